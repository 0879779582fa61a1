/*
 * Fills the title and subtitle TextViews of one row from a TitleSubtitleModel. For each line, a
 * non-null CharSequence is shown as is. Otherwise an id above zero is loaded as a string and
 * parsed with Html.fromHtml, so resource strings can carry HTML markup.
 */
package cz.obrirel.about.recycler.viewholder;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cz.obrirel.about.model.TitleSubtitleModel;
import cz.obrirel.feedback.R;

/**
 * Text includes title with small subtitle.
 */
public class TitleSubtitleVH extends AboutVH<TitleSubtitleModel> {

    private final TextView title;
    private final TextView subtitle;

    public TitleSubtitleVH(@NonNull View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.about_title);
        subtitle = itemView.findViewById(R.id.about_subtitle);
    }

    @Override
    public void bind(TitleSubtitleModel model) {
        if (model.title != null) {
            title.setText(model.title);
        } else if (model.titleId > 0) {
            // getString returns plain text, and fromHtml turns its markup into spans, so an anchor
            // tag in the resource becomes a link span.
            title.setText(Html.fromHtml(itemView.getContext().getString(model.titleId)));
        }
        if (model.subtitle != null) {
            subtitle.setText(model.subtitle);
        } else if (model.subtitleId > 0) {
            subtitle.setText(Html.fromHtml(itemView.getContext().getString(model.subtitleId)));
        }
        // Only the subtitle gets LinkMovementMethod, so link spans in the title are displayed but
        // do not react to taps.
        subtitle.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
