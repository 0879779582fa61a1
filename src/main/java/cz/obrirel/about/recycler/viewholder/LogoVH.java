/*
 * Shows a LogoModel's resource id in the ImageView that is looked up once at construction.
 */
package cz.obrirel.about.recycler.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cz.obrirel.about.model.LogoModel;
import cz.obrirel.feedback.R;

/**
 * ImageView that presents App logo on an 'About' page.
 */
public class LogoVH extends AboutVH<LogoModel> {

    private final ImageView image;

    public LogoVH(@NonNull View itemView) {
        super(itemView);
        // Found once here so each bind only sets the image, which requires the inflated layout to
        // contain about_logo.
        image = itemView.findViewById(R.id.about_logo);
    }

    @Override
    public void bind(LogoModel model) {
        image.setImageResource(model.id);
    }
}
