/*
 * Connects a TextureView or SurfaceView to one of PlayerView's two players, chosen once by the
 * advert flag: the main surface and video player, or the advert surface and advert player. When a
 * surface appears, its Surface is stored in the matching PlayerView field and handed to the
 * player; when it goes away, the player's video surface is cleared. ISurface abstracts the two
 * view kinds, and ScalingMode holds the int modes passed to setVideoWidthHeightRatio.
 */
package cz.obrirel.lib_player.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import cz.obrirel.lib_player.PlayerView;

import java.lang.ref.WeakReference;

public class SurfaceManager implements TextureView.SurfaceTextureListener, SurfaceHolder.Callback {

    private final WeakReference<PlayerView> mViewRef;
    private final boolean advert;

    public SurfaceManager(PlayerView context, boolean advert) {
        this.advert = advert;
        mViewRef = new WeakReference<>(context);
    }

    /**
     * The previous Surface is released before the field is overwritten, since after that it can no
     * longer be reached; setSurfaceToPlayer runs last because it reads the field just set.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        releaseSurface(advert);
        setSurface(new Surface(surfaceTexture), advert);
        setSurfaceToPlayer(advert);
    }



    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself once it is destroyed.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        clearSurface(advert);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * The released Surface stays in the field until setSurface replaces it.
     */
    private void releaseSurface(boolean advert) {
        PlayerView view = mViewRef.get();
        if (advert && view.mAdvertSurface != null) {
            view.mAdvertSurface.release();
        } else if (!advert && view.mSurface != null) {
            view.mSurface.release();
        }
    }

    private void clearSurface(boolean advert) {
        PlayerView view = mViewRef.get();
        if (advert && view.mAdvertPlayer != null) {
            view.mAdvertPlayer.clearVideoSurface();
        } else if (!advert &&  view.mVideoPlayer != null) {
            view.mVideoPlayer.clearVideoSurface();
        }
    }

    private void setSurface(Surface surface, boolean advert) {
        PlayerView view = mViewRef.get();

        if (advert) {
            view.mAdvertSurface = surface;
        } else {
            view.mSurface = surface;
        }
    }

    private void setSurfaceToPlayer(boolean advert) {
        PlayerView view = mViewRef.get();

        if (!advert && view.mVideoPlayer != null) {
            view.mVideoPlayer.setVideoSurface(view.mSurface);
        } else if (advert && view.mAdvertPlayer != null) {
            view.mAdvertPlayer.setVideoSurface(view.mAdvertSurface);
        }
    }


    /**
     * Unlike the texture path, the previous Surface is not released here, because the holder's
     * Surface belongs to the SurfaceView.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        setSurface(surfaceHolder.getSurface(), advert);
        setSurfaceToPlayer(advert);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        clearSurface(advert);
    }


    public interface ISurface {

        void setVisibility(int visibility);

        void setListener(SurfaceListener listener);

        void setTransform(Matrix matrix);

        void requestLayout();

        void setSurfaceCallbacks(SurfaceHolder.Callback callback);

        void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener);

        float getCurrentAspect();

        void setVideoWidthHeightRatio(float videoWidthHeightRatio, int ScalingMode);

        Bitmap getBitmap();

        boolean isAvailable();
    }

    public final class ScalingMode {
        public static final int FIT = 0;
        public static final int CROP = 1;
        public static final int STRETCH = 2;
    }
}
