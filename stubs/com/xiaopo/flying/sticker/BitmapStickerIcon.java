// Stand-in for the StickerView library (not served here): an icon drawn at one corner of the
// sticker being edited, with the event that its touch runs.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    /**
     * The library also defines LEFT_BOTTOM.
     */
    public static final int RIGHT_BOTTOM = 3;
    /**
     * This radius is fixed, while the library's icon radius can be set.
     */
    static final float RADIUS = 30f;

    private final Drawable drawable;
    final int position;
    StickerIconEvent iconEvent;
    float x;
    float y;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    void draw(Canvas canvas) {
        drawable.setBounds((int) (x - RADIUS), (int) (y - RADIUS), (int) (x + RADIUS), (int) (y + RADIUS));
        drawable.draw(canvas);
    }

    boolean contains(float touchX, float touchY) {
        float dx = touchX - x;
        float dy = touchY - y;
        return dx * dx + dy * dy <= RADIUS * RADIUS;
    }
}
