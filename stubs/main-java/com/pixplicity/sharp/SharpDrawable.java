/*
 * Stand-in for the Sharp SVG library (see Sharp): draws a plain grey circle in its bounds.
 */
package com.pixplicity.sharp;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class SharpDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    SharpDrawable() {
        paint.setColor(0xFF9E9E9E);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The real Sharp drawable renders the parsed SVG picture; this circle only fits the
        // shorter side of the bounds.
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
