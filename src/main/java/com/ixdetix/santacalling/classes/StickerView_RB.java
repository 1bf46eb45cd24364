/*
 * Custom view holding one bitmap placed by a Matrix that only scales and translates. setBitmap
 * centres the bitmap once the view has a size. onDraw draws it, plus a frame and two controls
 * while inEdit. onTouchEvent uses corners() for hit tests and reports delete, edit and
 * bring-to-front through OperationListener. Each drag starts from a copy of the matrix saved on
 * touch-down.
 */
package com.ixdetix.santacalling.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixdetix.santacalling.R;

/**
 * An image sticker layered on the card. It draws its bitmap through a matrix; while in edit it
 * shows a frame with a delete control at the top left and a resize control at the bottom right,
 * and moves with a drag. A touch outside its bitmap passes to the views below.
 */
public class StickerView_RB extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView_RB stickerView);

        void onTop(StickerView_RB stickerView);
    }

    /**
     * Side in pixels of each control, used both to draw it and as its touch square, centred on a
     * corner.
     */
    private static final int CONTROL_SIZE = 60;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * The matrix as it was at touch-down; each move rebuilds matrix from it, so changes do not add
     * up across move events.
     */
    private final Matrix downMatrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable deleteControl;
    private final Drawable resizeControl;
    private OperationListener operationListener;
    private boolean inEdit;
    private boolean resizing;
    private float downX, downY;

    public StickerView_RB(Context context) {
        super(context);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        deleteControl = ContextCompat.getDrawable(context, R.drawable.icon_delete);
        resizeControl = ContextCompat.getDrawable(context, R.drawable.icon_resize);
    }

    /** Places the bitmap in the middle of the view once it has a size. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Until the view is laid out its width is 0, so the call re-posts itself and runs again
        // after layout.
        if (getWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    setBitmap(bitmap);
                }
            });
            return;
        }
        // Example: with a view 1000 wide and a bitmap 800 wide, scale is min(1, 600/800) = 0.75,
        // so the bitmap is drawn 600 wide and shifted (1000 - 600) / 2 = 200 to the right; smaller
        // bitmaps keep scale 1.
        float scale = Math.min(1f, getWidth() * 0.6f / bitmap.getWidth());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private float[] corners() {
        // Maps the top-left and bottom-right corners; with only scaling and translation they stay
        // top-left and bottom-right, so the frame and hit box are axis-aligned rectangles.
        float[] points = {0, 0, bitmap.getWidth(), bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            canvas.drawRect(c[0], c[1], c[2], c[3], framePaint);
            drawControl(canvas, deleteControl, c[0], c[1]);
            drawControl(canvas, resizeControl, c[2], c[3]);
        }
    }

    private void drawControl(Canvas canvas, Drawable control, float x, float y) {
        int half = CONTROL_SIZE / 2;
        control.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
        control.draw(canvas);
    }

    private static boolean near(float x, float y, float cx, float cy) {
        return Math.abs(x - cx) <= CONTROL_SIZE / 2f && Math.abs(y - cy) <= CONTROL_SIZE / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete control is tested first and consumes the touch without starting a
                // drag.
                if (inEdit && near(x, y, c[0], c[1])) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                resizing = inEdit && near(x, y, c[2], c[3]);
                // A touch on the resize control counts even when it lies outside the bitmap, since
                // the control extends half its size beyond the corner.
                if (!resizing && (x < c[0] || x > c[2] || y < c[1] || y > c[3])) {
                    return false;
                }
                if (operationListener != null) {
                    // onEdit fires only when the sticker was not already in edit; onTop fires on
                    // every accepted touch.
                    if (!inEdit) {
                        operationListener.onEdit(this);
                    }
                    operationListener.onTop(this);
                }
                bringToFront();
                downX = x;
                downY = y;
                downMatrix.set(matrix);
                return true;
            case MotionEvent.ACTION_MOVE:
                matrix.set(downMatrix);
                if (resizing) {
                    float[] start = {0, 0, bitmap.getWidth(), 0};
                    downMatrix.mapPoints(start);
                    // Example: a width of 200 at touch-down and a drag of 50 to the right give a
                    // scale of 1.25, anchored at the top-left corner. Only horizontal movement
                    // counts. The 1 px floor avoids dividing by zero, and the scale never drops
                    // below 0.1.
                    float width = Math.max(1f, start[2] - start[0]);
                    float scale = Math.max(0.1f, (width + x - downX) / width);
                    matrix.postScale(scale, scale, start[0], start[1]);
                } else {
                    matrix.postTranslate(x - downX, y - downY);
                }
                invalidate();
                return true;
            default:
                // Up, cancel and any other action end a resize; the next down decides the mode
                // afresh.
                resizing = false;
                return true;
        }
    }
}
