package cz.obrirel.error.widget;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import java.lang.reflect.Method;

/**
 * Custom underline span that's color is loaded from provided parameter
 */
public final class ColoredUnderlineSpan extends CharacterStyle implements UpdateAppearance {
    private final int mColor;

    public ColoredUnderlineSpan(int color) {
        mColor = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // Any failure to find or call the method, including a missing method, lands in the catch
        // and gives a plain underline instead.
        try {
            // setUnderlineText(int, float) is not part of the public API, so it is called through reflection
            Method setUnderline = TextPaint.class.getMethod("setUnderlineText", Integer.TYPE, Float.TYPE);
            // Raw pixels, so the line looks thinner on denser screens.
            float strokeWidth = 3; //px stroke
            setUnderline.invoke(tp, mColor, strokeWidth);
        } catch (Exception e) {
            tp.setUnderlineText(true);//fall back to a plain underline
        }
    }
}
