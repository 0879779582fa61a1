/*
 * Renders a LinkModel as a TextView whose entire description is one URLSpan pointing at
 * destination, so tapping anywhere on the text opens that URL.
 */
package cz.obrirel.about.recycler.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cz.obrirel.about.model.LinkModel;

/**
 * Text that is a single hyperlink.
 */
public class LinkVH extends AboutVH<LinkModel> {

    public LinkVH(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(LinkModel model) {
        SpannableString text = new SpannableString(model.description);
        text.setSpan(new URLSpan(model.destination), 0, model.description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView txt = (TextView) itemView;
        txt.setText(text);
        // Needed for the TextView to route taps to the URLSpan.
        txt.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
