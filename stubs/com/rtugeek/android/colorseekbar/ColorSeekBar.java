// Stand-in for the ColorSeekBar library (not served here): a bar of colours; a touch picks the
// colour under it, reports it to the listener, and getColor returns it.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE};
    private static final int BAR_POSITIONS = 100;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener listener;
    private int colorBarPosition;
    private int color = COLORS[0];

    public ColorSeekBar(Context context, AttributeSet attrs) {
        // The attribute set goes to View, but none of the library's own attributes, such as its
        // colour seeds, are read here.
        super(context, attrs);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(4);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barPaint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getHeight() / 4f;
        canvas.drawRect(0, top, getWidth(), getHeight() - top, barPaint);
        float x = getWidth() * colorBarPosition / (float) BAR_POSITIONS;
        canvas.drawCircle(x, getHeight() / 2f, getHeight() / 2f - 2, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        float fraction = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        colorBarPosition = Math.round(fraction * BAR_POSITIONS);
        color = colorAt(fraction);
        if (listener != null) {
            // The alpha position is always 0 because this stub has no alpha bar, while the library
            // reports its alpha bar's position.
            listener.onColorChangeListener(colorBarPosition, 0, color);
        }
        invalidate();
        return true;
    }

    /** The colour of the gradient at a fraction of the bar's width. */
    private static int colorAt(float fraction) {
        float scaled = fraction * (COLORS.length - 1);
        int index = Math.min((int) scaled, COLORS.length - 2);
        float t = scaled - index;
        int from = COLORS[index];
        int to = COLORS[index + 1];
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }
}
