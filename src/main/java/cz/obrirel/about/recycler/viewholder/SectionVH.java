/*
 * Binds a TextModel to the item's TextView with the same logic as TextVH, but the adapter inflates
 * it from the about_section layout.
 */
package cz.obrirel.about.recycler.viewholder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cz.obrirel.about.model.TextModel;

/**
 * TextView containing input text.
 */
public class SectionVH extends AboutVH<TextModel> {

    public SectionVH(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(TextModel model) {
        if (model.data != null) {
            TextView txt = (TextView) itemView;
            txt.setText(model.data);
        } else if (model.dataId > 0) {
            TextView txt = (TextView) itemView;
            txt.setText(itemView.getContext().getString(model.dataId));

        }

        TextView txt = (TextView) itemView;
        // Applied on every bind so that link spans in the view's text respond to taps.
        txt.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
