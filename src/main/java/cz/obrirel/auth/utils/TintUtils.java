/*
 * Loads a drawable resource and tints it with a color filter; overloads take the color as a
 * resource id or an ARGB int, and the shortest one defaults copy to false.
 */
package cz.obrirel.auth.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class TintUtils {

    public static Drawable getTintedDrawable(@NonNull Context context, @DrawableRes int id, @ColorRes int color)
    {
        return getTintedDrawable(context, id, color, false);
    }

    public static Drawable getTintedDrawable(@NonNull Context context, @DrawableRes int id, @ColorRes int color, boolean copy)
    {
        return getTintedDrawableByColor(context, id, context.getResources().getColor(color), copy);
    }

    public static Drawable getTintedDrawableByColor(@NonNull Context context, @DrawableRes int id, @ColorInt int color, boolean copy)
    {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if(copy)
        {
            // mutate() gives the drawable its own state, so the filter set below does not also
            // tint other drawables loaded from the same resource.
            drawable = drawable.mutate();
        }
        // SRC_ATOP paints the color only where the drawable is opaque, keeping its shape and
        // alpha.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }
}
