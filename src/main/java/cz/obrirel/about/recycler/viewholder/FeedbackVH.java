/*
 * Binds a FeedbackModel to a TextView whose whole text is one clickable span. On click, the span
 * takes the Activity from the IFeedback callback, asks FeedbackRouteActivity for the default
 * feedback section for the model's appId, and starts that section's first action as an Intent.
 * Both the holder and each span hold the callback weakly, and a cleared reference or a null
 * Activity makes the click do nothing.
 */
package cz.obrirel.about.recycler.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cz.obrirel.about.model.FeedbackModel;
import cz.obrirel.feedback.FeedbackRouteActivity;

import java.lang.ref.WeakReference;

/**
 * Text that presents button for Feedback operations.
 */
public class FeedbackVH extends AboutVH<FeedbackModel> {

    /**
     * Read once per bind and passed to a new span, so each span keeps the callback that was
     * current at bind time.
     */
    private final WeakReference<IFeedback> cb;

    public FeedbackVH(@NonNull View itemView, IFeedback cb) {
        super(itemView);
        this.cb = new WeakReference<>(cb);
    }

    @Override
    public void bind(FeedbackModel model) {
        IFeedback cb = this.cb.get();
        SpannableString text = new SpannableString(model.description);
        // The span runs from 0 to description.length(), for example 0 to 8 for an 8-character
        // text, so a tap anywhere on the text triggers it.
        text.setSpan(new FeedbackSpan(model.appId, cb), 0, model.description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView txt = (TextView) itemView;
        txt.setText(text);
        // Without LinkMovementMethod the TextView would not deliver taps to ClickableSpan.onClick.
        txt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static class FeedbackSpan extends ClickableSpan {
        private static final String TAG = "FeedbackSpan";
        private final String appId;
        private final WeakReference<IFeedback> cb;

        public FeedbackSpan(String appId, IFeedback cb) {
            this.appId = appId;
            this.cb = new WeakReference<>(cb);
        }

        @Override
        public void onClick(View widget) {
            IFeedback callback = cb.get();
            if (callback != null) {
                Activity ctx = callback.getActivity();
                if (ctx != null) {
                    // Only the first action of the returned section is launched, and the cast
                    // throws ClassCastException if that action is not an Intent.
                    Intent intent = (Intent) FeedbackRouteActivity.getDefaultFeedbackSection(ctx, appId).getActions().get(0);
                    ctx.startActivity(intent);
                }
            }
        }
    }

    /**
     * Callback interface for Feedback operations.
     */
    public interface IFeedback {

        Activity getActivity();
    }
}
