/*
 * Static helpers that load or take a drawable, optionally mutate it, and tint it with a colour
 * filter, plus one helper that tints a view's background. The resource-id overloads resolve the
 * colour and forward to the by-colour form, so the mutate flag and filter mode act alike on every
 * path.
 */
package cz.obrirel.feedback.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

public class TintUtils {

    /**
     * Passes mutate as false, so the tint lands on the drawable as loaded and can also show on
     * other drawables that share its state.
     */
    public static Drawable getTintedDrawable(Context context, @DrawableRes int iconResId, @ColorRes int colorResId) {
        return getTintedDrawable(context, iconResId, colorResId, false);
    }

    public static Drawable getTintedDrawable(Context context, @DrawableRes int iconResId, @ColorRes int colorResId, boolean mutate) {
        int color = context.getResources().getColor(colorResId);
        return getTintedDrawableByColor(context, iconResId, color, mutate);
    }

    public static Drawable getTintedDrawableByColor(Context context, @DrawableRes int iconResId, @ColorInt int color, boolean mutate) {
        Drawable icon = context.getResources().getDrawable(iconResId);

        // mutate() gives this drawable its own state, so the colour filter set next stays off
        // other copies loaded from the same resource.
        if (mutate) {
            icon = icon.mutate();
        }
        // SRC_ATOP paints the colour only over the icon's own pixels, keeping its alpha, so the
        // shape stays and transparent areas stay clear.
        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return icon;
    }

    public static Drawable getTintedDrawable(@NonNull Context context, @NonNull Drawable icon, @ColorRes int colorResId, boolean mutate) {
        int color = context.getResources().getColor(colorResId);
        if (mutate) {
            icon = icon.mutate();
        }

        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return icon;
    }

    public static Drawable getTintedDrawableByColor(Context context, Drawable drawable, @ColorInt int color, boolean mutate) {
        Drawable icon;
        if (mutate) {
            icon = drawable.mutate();
        } else {
            icon = drawable;
        }
        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return icon;
    }

    public static void tintWidget(View button, @ColorRes int colorId) {
        // A view with no background is left untouched; the background is wrapped so DrawableCompat
        // tinting works across platform levels, then set back on the view.
        if (button.getBackground() != null) {
            Drawable wrappedDrawable = DrawableCompat.wrap(button.getBackground());
            DrawableCompat.setTint(wrappedDrawable.mutate(),
                    button.getContext().getResources().getColor(colorId));
            button.setBackground(wrappedDrawable);
        }
    }
}
