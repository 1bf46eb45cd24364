// Stand-in for the StickerView library (not served here): a sticker that draws a text with its
// colour, alignment, typeface and shadow layer.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {
    private static final int PADDING = 12;
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final int maxWidth;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout staticLayout;

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(28 * density);
        maxWidth = (int) (280 * density);
        resizeText();
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        resizeText();
        return this;
    }

    public TextSticker setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        resizeText();
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        resizeText();
        return this;
    }

    public TextSticker setTextShadowLayer(float radius, float dx, float dy, int color) {
        textPaint.setShadowLayer(radius, dx, dy, color);
        return this;
    }

    /** Lays the text out again, as wide as its longest line up to the maximum width. */
    public TextSticker resizeText() {
        // The text keeps its size and the sticker grows to fit it, up to the maximum width,
        // whereas the library's resizeText keeps the sticker's drawable bounds and shrinks the
        // text size until it fits.
        int width = 1;
        for (String line : text.split("\n")) {
            width = Math.max(width, (int) Math.ceil(textPaint.measureText(line)));
        }
        width = Math.min(width, maxWidth);
        staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                .setAlignment(alignment)
                .build();
        return this;
    }

    @Override
    public int getWidth() {
        return staticLayout.getWidth() + 2 * PADDING;
    }

    @Override
    public int getHeight() {
        return staticLayout.getHeight() + 2 * PADDING;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        canvas.translate(PADDING, PADDING);
        staticLayout.draw(canvas);
        canvas.restore();
    }
}
