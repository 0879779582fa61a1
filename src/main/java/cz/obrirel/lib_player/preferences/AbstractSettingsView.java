/*
 * Base class for settings panels that inflate a shared layout, show selectable items in a
 * FlexboxLayout, and briefly show a save notice after a choice. Subclasses call init from their
 * constructors, assign mListener, and add item views whose tags identify each choice. When an item
 * is tapped, SettingsClickListener highlights it through selectItem, shows the notice, and
 * schedules HideRunnable to hide it two seconds later. The close button hides the panel and calls
 * doOnClose so that subclasses can notify their own listeners.
 */
package cz.obrirel.lib_player.preferences;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import cz.obrirel.lib_player.R;

public abstract class AbstractSettingsView extends FrameLayout {

    /**
     * Static, so all instances share one handler, and each call to init replaces it with a new
     * main-thread handler.
     */
    protected static Handler sSaveHideHandler;
    protected ViewGroup mSaveInfo;
    protected ImageView mCloseBack;
    protected FlexboxLayout mFlexbox;
    /**
     * The highlight color is 0 until setColor is called, and selectItem applies it again on every
     * call.
     */
    protected int mColor;

    private OnBackPressedListener mBackPressedListener;

    HideRunnable mHideRunnable;

    protected View.OnClickListener mListener;


    public AbstractSettingsView(Context context) {
        super(context);
    }

    public AbstractSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inicialize listeners
     * @param context
     */
    protected void init(Context context) {
        inflate(context, R.layout.settings_quality, this);

        mFlexbox = findViewById(R.id.flexbox);
        mSaveInfo = findViewById(R.id.saveInfo);
        // created once the save info view is known, so it can actually hide it
        mHideRunnable = new HideRunnable(mSaveInfo);
        sSaveHideHandler = new Handler(Looper.getMainLooper());

        // The panel is hidden before doOnClose runs, so listeners already see it as gone.
        findViewById(R.id.close).setOnClickListener(view -> {
            setVisibility(GONE);
            doOnClose();
        });
    }

    /**
     * Compares object to each child's tag with equals, so object must be non-null and of the same
     * type as the tags. Every child must contain hd, label and highlight views. The matching item
     * is set to full opacity and its highlight fades in over 200 ms; all other items dim to 0.8
     * and hide their highlight.
     */
    protected void selectItem(Object object) {
        int cnt = mFlexbox.getChildCount();
        for (int i = 0 ; i < cnt ; i++) {
            View item = mFlexbox.getChildAt(i);
            TextView hd = item.findViewById(R.id.hd);
            TextView label = item.findViewById(R.id.label);

            View text = item.findViewById(R.id.highlight);
            text.setBackgroundColor(mColor);

            // Selected item visual
            if (object.equals(item.getTag())) {
                hd.setAlpha(1.0f);
                label.setAlpha(1.0f);
                text.setVisibility(VISIBLE);
                ObjectAnimator anim = ObjectAnimator.ofFloat(text, "alpha", 0, 1);
                anim.setDuration(200);
                anim.start();
            // Inactive item
            } else {
                hd.setAlpha(0.8f);
                label.setAlpha(0.8f);
                text.setAlpha(0);
                text.setVisibility(INVISIBLE);
            }
        }
    }

    abstract void doOnClose();

    public void setColor(int color) {
        mColor = color;
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.mBackPressedListener = onBackPressedListener;
    }

    class SettingsClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            selectItem(view.getTag());
            mSaveInfo.setVisibility(VISIBLE);
            // Removing the pending callback first restarts the timer, so repeated taps keep the
            // notice visible until two seconds after the last tap.
            sSaveHideHandler.removeCallbacks(mHideRunnable);
            sSaveHideHandler.postDelayed(mHideRunnable, 2000);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch on the panel, so touches do not reach the views
        // underneath.
        return true;
    }

    public interface OnBackPressedListener {

        void onBackPressed();
    }
}
