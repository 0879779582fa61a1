/*
 * A SurfaceView video output that sizes itself to the video's width-to-height ratio.
 * setVideoWidthHeightRatio stores the ratio and a scaling mode and requests a layout. onMeasure
 * then takes the size the parent offers, changes one side according to the mode, and reports the
 * final size to the registered listener. The interface members that only apply to texture output
 * do nothing here.
 */
package cz.obrirel.lib_player.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

public class VideoSurfaceView extends SurfaceView implements SurfaceManager.ISurface {

    /**
     * Width divided by height of the video; 0 means not yet known, and onMeasure then keeps the
     * size the parent offered.
     */
    private float videoAspectRatio;
    /**
     * Mode 0 shrinks one side so the whole video fits, and mode 1 grows one side so the view is
     * filled; any other value leaves the measured size unchanged.
     */
    private int mode = 0;

    private SurfaceListener listener;

    // Amount of deformation of aspect ratio that will be tolerated before forcing it to correct value.
    // 0.01 means 1% difference between current layout ratio and desired. This compensates for
    // precision errors in aspect ratio calculation.
    private static final float MAX_ASPECT_RATIO_DEFORMATION_PERCENT = 0.01f;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setListener(SurfaceListener listener) {
        this.listener = listener;
    }

    @Override
    public float getCurrentAspect() {
        return videoAspectRatio;
    }

    @Override
    public void setVideoWidthHeightRatio(float videoWidthHeightRatio, int mode) {
        this.mode = mode;
        // The mode is stored on every call, but only a changed ratio requests a layout, so a mode
        // change alone waits for the next measure pass.
        if (this.videoAspectRatio != videoWidthHeightRatio) {
            this.videoAspectRatio = videoWidthHeightRatio;
            requestLayout();
        }
    }

    @Override
    public void setSurfaceCallbacks(SurfaceHolder.Callback callback) {
        // This adds rather than replaces, so each call registers one more callback on the holder.
        getHolder().addCallback(callback);
    }

    @Override
    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        // Not used in SurfaceView
    }

    @Override
    public boolean isAvailable() {
        // True while the holder's surface exists, that is, between its created and destroyed
        // callbacks.
        return getHolder().getSurface().isValid();
    }

    @Override
    public void setTransform(Matrix matrix) {
        // Not used in SurfaceView
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewAspectRatio = (float) width / height;
        if (0 != videoAspectRatio) {
            if (mode == 0) {
                // Example for mode 0: a 1000x1000 view and a 16:9 video (1.778) give a deformation
                // of 0.778, so height becomes 1000 / 1.778 = 562. A deformation within plus or
                // minus 1% keeps the parent's size.
                float aspectDeformation = videoAspectRatio / viewAspectRatio - 1;
                if (aspectDeformation > MAX_ASPECT_RATIO_DEFORMATION_PERCENT) {
                    // fit it to width and set height
                    height = (int) ((float) width / videoAspectRatio);
                } else if (aspectDeformation < -MAX_ASPECT_RATIO_DEFORMATION_PERCENT){
                    width = (int) ((float) height * videoAspectRatio);
                }
            } else if (mode == 1) {
                // Example for mode 1: the same 1000x1000 view with a 1.778 video takes this branch
                // and widens to 1777x1000, which is larger than the view offered.
                if (viewAspectRatio <= videoAspectRatio) {
                    width = (int) ((float) height * videoAspectRatio);
                } else {
                    // fit it to width and set height
                    height = (int) ((float) width / videoAspectRatio);
                }
            }
        }
        setMeasuredDimension(width, height);
        // Called on every measure pass, including repeated passes where the size has not changed.
        if (listener != null) {
            listener.onDimensResolved(width, height);
        }
    }

    @Override
    public Bitmap getBitmap() {
        // No frame is captured from a SurfaceView here, so callers of the interface receive null.
        return null;
    }
}
