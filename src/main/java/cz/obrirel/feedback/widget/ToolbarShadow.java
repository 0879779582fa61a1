/*
 * A thin view that draws a one-pixel translucent line along its top edge and, below it, a vertical
 * gradient fading to transparent, forming a shadow. Every constructor calls init, which builds the
 * paint and gradient once; onDraw reuses them on each pass.
 */
package cz.obrirel.feedback.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class ToolbarShadow extends View {

    private int mLineColor = 0x40000000;
    private int mGradientStart = 0x26000000;
    private int mGradientEnd = 0x0;
    private GradientDrawable mGradientDrawable;
    private Paint mPaint;


    //region CONSTRUCTOR(S)
    public ToolbarShadow(Context context) {
        super(context);
        init(context, null);
    }

    public ToolbarShadow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ToolbarShadow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ToolbarShadow(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }
    //endregion CONSTRUCTOR(S)


    //region INIT
    private void init(Context context, @Nullable AttributeSet attrs) {

        mPaint = new Paint();
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(1);

        // TOP_BOTTOM runs from the start colour at the top to mGradientEnd, zero, which is fully
        // transparent.
        mGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{mGradientStart, mGradientEnd});
    }
    //endregion INit


    //region DRAW
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line spans the full width at y=0, using the paint's colour and one-pixel stroke.
        canvas.drawLine(0, 0, getWidth(), 0, mPaint);

        // Bounds begin at y=1, leaving the top row to the line; on a view one pixel high the
        // gradient gets empty bounds and draws nothing.
        mGradientDrawable.setBounds(0, 1, getWidth(), getHeight());
        mGradientDrawable.draw(canvas);
    }
    //endregion Draw


    public void setBottomShadow(){
        // Rebuilds the gradient with the same colours and orientation; with no invalidate call
        // here, it shows on the next draw.
        mGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{mGradientStart, mGradientEnd});
    }
}
