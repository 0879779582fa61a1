/*
 * The TextureView counterpart of the SurfaceView output, with the same ratio storage and the same
 * mode 0 and mode 1 sizing in onMeasure, reporting the resolved size to the listener. Surface
 * readiness, transforms and bitmaps come from TextureView's own isAvailable, setTransform and
 * getBitmap. The holder callbacks of the interface are ignored.
 */
package cz.obrirel.lib_player.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.TextureView;

public class VideoTextureView extends TextureView implements SurfaceManager.ISurface {

    private SurfaceListener listener;
    /**
     * Defaults to 0, the fit-inside sizing, until setVideoWidthHeightRatio is first called.
     */
    private int mode;

    private float videoAspectRatio;

    // Amount of deformation of aspect ratio that will be tolerated before forcing it to correct value.
    // 0.01 means 1% difference between current layout ratio and desired. This compensates for
    // precision errors in aspect ratio calculation.
    private static final float MAX_ASPECT_RATIO_DEFORMATION_PERCENT = 0.01f;

    public VideoTextureView(Context context) {
        super(context);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setListener(SurfaceListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVideoWidthHeightRatio(float videoWidthHeightRatio, int mode) {
        this.mode = mode;
        // A mode change with an unchanged ratio requests no layout.
        if (this.videoAspectRatio != videoWidthHeightRatio) {
            this.videoAspectRatio = videoWidthHeightRatio;
            requestLayout();
        }
    }

    @Override
    public float getCurrentAspect() {
        return videoAspectRatio;
    }

    @Override
    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        // Passes straight to TextureView, which calls the listener when its SurfaceTexture becomes
        // available, changes size or is destroyed.
        super.setSurfaceTextureListener(listener);
    }

    @Override
    public void setSurfaceCallbacks(SurfaceHolder.Callback callback) {
        // Not used in TextureView
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewAspectRatio = (float) width / height;
        if (0 != videoAspectRatio) {
            if (mode == 0) {
                // Positive when the video is wider than the view. With a 1280x720 view and a 4:3
                // video (1.333), 1.333 / 1.778 - 1 = -0.25, so width becomes 720 * 1.333 = 960.
                float aspectDeformation = videoAspectRatio / viewAspectRatio - 1;
                if (aspectDeformation > MAX_ASPECT_RATIO_DEFORMATION_PERCENT) {
                    // fit it to width and set height
                    height = (int) ((float) width / videoAspectRatio);
                } else if (aspectDeformation < -MAX_ASPECT_RATIO_DEFORMATION_PERCENT){
                    width = (int) ((float) height * videoAspectRatio);
                }
            } else if (mode == 1) {
                // In mode 1, a 720x1280 portrait view and a 1.778 video give width = 1280 * 1.778
                // = 2275, which exceeds the offered width.
                if (viewAspectRatio <= videoAspectRatio) {
                    width = (int) ((float) height * videoAspectRatio);
                } else {
                    // fit it to width and set height
                    height = (int) ((float) width / videoAspectRatio);
                }
            }
        }
        setMeasuredDimension(width, height);
        // Receives the final size after any adjustment.
        if (listener != null) {
            listener.onDimensResolved(width, height);
        }
    }
}
