/*
 * Binds a TextModel to the item's TextView, using the literal string when present and otherwise
 * resolving the resource id.
 */
package cz.obrirel.about.recycler.viewholder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cz.obrirel.about.model.TextModel;

/**
 * TextView containing input text.
 * Note: This text view doesn't contain any specific styling.
 */
public final class TextVH extends AboutVH<TextModel> {

    public TextVH(@NonNull View itemView) {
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
        // LinkMovementMethod lets link spans in the view's text handle taps, and it is set
        // whichever branch ran above.
        txt.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
