/*
 * Lets the user cut a bitmap out by editing an alpha mask the same size as the source, and shows
 * the source multiplied by that mask. Touches are mapped from view coordinates to image pixels.
 * Depending on the mode, they become erase or repair paths, a color-select seed point, or pinch
 * zoom. The next draw writes the paths into the mask, and after a finger lift the mask is
 * PNG-encoded into a capped history that undo, redo, clear and color select read back. The view's
 * size sets a fit scale, which zoom multiplies.
 */
package com.ixdetix.santacalling.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class EraserView extends View implements View.OnTouchListener {
   private Mode mode;
   private Paint originalPaint;
   private Paint erasePaint;
   private Paint maskPaint;
   private Paint strokePaint;
   private Paint cursorPaint;
   private Paint outlinePaint;
   private Path erasePath;
   private Path repairPath;
   private Bitmap maskBitmap;
   private Bitmap sourceBitmap;
   private Canvas maskCanvas;
   private Rect drawRect;
   private int centerX;
   private int centerY;
   private float strokeWidth;
   private float smoothWidth;
   /**
    * Vertical distance in view pixels between the finger and the point being edited, so the edit
    * point stays visible above the finger.
    */
   private float displacement = 0.0F;
   private int activePointerId = -1;
   private float[] touchPoint;
   private float[] offset;
   private float lastX;
   private float lastY;
   /**
    * Row-major ARGB copy of the source, read by color select for every pixel's color.
    */
   private int[] sourcePixels;
   private int magicThreshold;
   /**
    * Mask pixels captured when color select is entered; they are the baseline for deciding which
    * cleared pixels to restore.
    */
   private int[] maskPixels;
   public PointF seedPoint;
   public float zoom = 1.0F;
   private ScaleGestureDetector scaleDetector;
   private float baseScale;
   private ArrayList<byte[]> history;
   /**
    * Position of the current mask in history; it is -1 only while history is empty.
    */
   private int historyIndex;
   private Handler handler;
   private Bitmap resultBitmap;
   private Canvas resultCanvas;
   /**
    * Set on finger lift so the next draw schedules a history snapshot.
    */
   private boolean needsSnapshot;
   /**
    * Tells the next draw to reuse the last composed result instead of recomposing it.
    */
   boolean showResult;
   /**
    * Set while the finger is outside the image, so the first touch back inside starts a fresh
    * stroke instead of drawing a line from the old point.
    */
   boolean pendingStart;

   public EraserView(Context context, Bitmap content) {
      super(context);
      this.mode = Mode.ERASE;
      this.touchPoint = new float[2];
      this.offset = new float[2];
      this.baseScale = 1.0F;
      this.historyIndex = -1;
      this.showResult = false;
      this.pendingStart = false;
      this.initialize(content);
   }

   /**
    * Returns -1 outside the image. For example, with centerX 540, no offset, width 1000 and scale
    * 0.5, the left margin is 290, so a touch at x 390 maps to (390 - 290) / 0.5 = 200.
    */
   private float toImageX(float x) {
      float offsetX = this.centerX + this.offset[0];
      float leftMargin = offsetX - this.sourceBitmap.getWidth() * this.getScale() / 2.0F;
      float imageX = -1.0F;
      if (x >= leftMargin && x <= leftMargin + this.sourceBitmap.getWidth() * this.getScale()) {
         imageX = (x - leftMargin) / this.getScale();
      } else {
         imageX = -1.0F;
      }

      return imageX;
   }

   /**
    * Ends a stroke on finger lift and flags a snapshot; a lift outside the image adds nothing and
    * saves nothing.
    */
   private void lineToPoint(float x, float y) {
      if (x >= 0.0F && y >= 0.0F) {
         Path targetPath = this.mode == Mode.ERASE ? this.erasePath : this.repairPath;
         targetPath.lineTo(x, y);
         this.needsSnapshot = true;
      }

   }

   /**
    * The mask starts opaque white, meaning nothing is erased, and is saved as the first history
    * entry so undo always has a base to return to. CLEAR on the erase paint zeroes mask alpha
    * along the stroke, with the shadow layer softening its edge. Repair strokes are wider by the
    * smooth width, which makes them cover that soft edge.
    */
   private void initialize(Bitmap content) {
      this.setOnTouchListener(this);
      this.scaleDetector = new ScaleGestureDetector(this.getContext(), new EraserView.ScaleListener());
      this.erasePath = new Path();
      this.repairPath = new Path();
      this.history = new ArrayList<>();
      this.handler = new Handler();
      this.sourceBitmap = content;
      this.resultBitmap = this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
      this.resultCanvas = new Canvas(this.resultBitmap);
      this.sourcePixels = new int[this.sourceBitmap.getWidth() * this.sourceBitmap.getHeight()];
      this.sourceBitmap.getPixels(this.sourcePixels, 0, this.sourceBitmap.getWidth(), 0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
      this.maskBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
      this.maskCanvas = new Canvas(this.maskBitmap);
      this.maskCanvas.drawARGB(255, 255, 255, 255);
      this.saveSnapshot();
      this.maskPixels = new int[this.sourceBitmap.getWidth() * this.sourceBitmap.getHeight()];
      this.captureMaskPixels();
      this.erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
      this.erasePaint.setAntiAlias(true);
      this.erasePaint.setFilterBitmap(true);
      this.erasePaint.setDither(true);
      this.erasePaint.setColor(Color.TRANSPARENT);
      this.erasePaint.setStyle(Paint.Style.STROKE);
      this.erasePaint.setStrokeJoin(Paint.Join.ROUND);
      this.erasePaint.setStrokeCap(Paint.Cap.ROUND);
      this.erasePaint.setStrokeWidth(this.strokeWidth);
      this.erasePaint.setShadowLayer(this.smoothWidth, 0.0F, 0.0F, Color.BLACK);
      this.strokePaint = new Paint();
      this.strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
      this.strokePaint.setAntiAlias(true);
      this.strokePaint.setStyle(Paint.Style.STROKE);
      this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
      this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
      this.strokePaint.setStrokeWidth(this.strokeWidth + this.smoothWidth);
      this.originalPaint = new Paint();
      this.originalPaint.setAntiAlias(true);
      this.maskPaint = new Paint();
      this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
      this.maskPaint.setAntiAlias(true);
      this.cursorPaint = new Paint();
      this.cursorPaint.setAntiAlias(true);
      this.cursorPaint.setColor(Color.RED);
      this.cursorPaint.setStyle(Paint.Style.FILL);
      this.cursorPaint.setStrokeJoin(Paint.Join.ROUND);
      this.cursorPaint.setStrokeWidth(8.0F);
      this.outlinePaint = new Paint();
      this.outlinePaint.setAntiAlias(true);
      this.outlinePaint.setColor(Color.RED);
      this.outlinePaint.setStyle(Paint.Style.STROKE);
      this.outlinePaint.setStrokeJoin(Paint.Join.ROUND);
      this.outlinePaint.setStrokeWidth(2.0F);
   }

   private void handleMove(MotionEvent event) {
      // Pinch gestures adjust the zoom level
      this.scaleDetector.onTouchEvent(event);
      this.invalidate();
   }

   /**
    * Mirrors toImageX on the vertical axis, returning -1 above or below the image.
    */
   private float toImageY(float y) {
      float offsetY = this.centerY + this.offset[1];
      float topMargin = offsetY - this.sourceBitmap.getHeight() * this.getScale() / 2.0F;
      float imageY = -1.0F;
      if (y >= topMargin && y <= topMargin + this.sourceBitmap.getHeight() * this.getScale()) {
         imageY = (y - topMargin) / this.getScale();
      } else {
         imageY = -1.0F;
      }

      return imageY;
   }

   /**
    * Points closer than 4 image pixels on both axes are skipped. Otherwise a quadratic curve runs
    * through the previous point to the midpoint, which smooths the stroke: from last (10,10) to
    * (20,10), the curve ends at (15,10) with (10,10) as its control.
    */
   private void continueStroke(float x, float y) {
      if (x >= 0.0F && y >= 0.0F && this.pendingStart) {
         this.pendingStart = false;
         this.startStroke(x, y);
      } else if (x >= 0.0F && y >= 0.0F) {
         float deltaX = Math.abs(x - this.lastX);
         float deltaY = Math.abs(y - this.lastY);
         if (deltaX >= 4.0F || deltaY >= 4.0F) {
            Path targetPath;
            if (this.mode == Mode.ERASE) {
               targetPath = this.erasePath;
            } else {
               targetPath = this.mode == Mode.REPAIR ? this.repairPath : null;
            }
            float nextX = (x + this.lastX) / 2.0F;
            float nextY = (y + this.lastY) / 2.0F;
            targetPath.quadTo(this.lastX, this.lastY, nextX, nextY);
            this.lastX = x;
            this.lastY = y;
         }
      } else {
         this.pendingStart = true;
      }

   }

   private void handleStrokeEvent(MotionEvent event) {
      float x = this.toImageX(event.getX());
      // Shifts the touch up by the displacement before mapping, so strokes land where the offset
      // cursor ring is drawn.
      float y = this.toImageYWithDisplacement(event.getY());
      // Any other action only redraws.
      switch(event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
         this.startStroke(x, y);
         break;
      case MotionEvent.ACTION_UP:
         this.lineToPoint(x, y);
         break;
      case MotionEvent.ACTION_MOVE:
         this.continueStroke(x, y);
      }

      this.invalidate();
   }

   private float toImageYWithDisplacement(float y) {
      return this.toImageY(y - this.displacement);
   }

   /**
    * Both paths start at the same point, and only the one for the current mode gets extended
    * afterward.
    */
   private void startStroke(float x, float y) {
      if (x >= 0.0F && y >= 0.0F) {
         this.erasePath.reset();
         this.repairPath.reset();
         this.erasePath.moveTo(x, y);
         this.repairPath.moveTo(x, y);
         this.lastX = x;
         this.lastY = y;
      } else {
         this.pendingStart = true;
      }

   }

   /**
    * While the finger is down or moving, only a redraw of the cached result happens. The heavy
    * recolor runs on the draw after lift, using the new seed.
    */
   private void handleMagic(MotionEvent event) {
      if (event.getActionMasked() == MotionEvent.ACTION_UP) {
         this.seedPoint.x = this.toImageX(event.getX());
         this.seedPoint.y = this.toImageYWithDisplacement(event.getY());
      } else {
         this.showResult = true;
      }

      this.invalidate();
   }

   /**
    * Redo entries past the current position are discarded before the new mask is added. When the
    * list exceeds 30 entries, the oldest is dropped and the index shifted back so it still points
    * at the newest entry. The pending paths are reset because their effect is now part of the
    * saved mask.
    */
   public void saveSnapshot() {
      // Drop redo entries past the current position
      if (this.historyIndex < this.history.size() - 1) {
         for(int i = this.history.size() - 1; i > this.historyIndex; --i) {
            this.history.remove(i);
         }
      }

      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      this.maskBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
      byte[] imageBytes = outputStream.toByteArray();
      this.history.add(imageBytes);
      ++this.historyIndex;
      if (this.historyIndex >= this.history.size()) {
         this.historyIndex = this.history.size() - 1;
      }

      if (this.history.size() > 30) {
         this.history.remove(0);
         --this.historyIndex;
      }

      this.erasePath.reset();
      this.repairPath.reset();
   }

   /**
    * Fit scale from the view size times pinch zoom, which is clamped to 0.5 to 5.
    */
   private float getScale() {
      return this.baseScale * this.zoom;
   }

   /**
    * The decoded PNG is copied into a mutable ARGB_8888 bitmap so a new canvas can draw on it.
    * This replaces the mask bitmap and canvas objects, while maskPixels keeps its old capture.
    */
   private void restoreFromHistory() {
      this.erasePath.reset();
      this.repairPath.reset();
      if (this.historyIndex > -1) {
         this.maskBitmap = BitmapFactory.decodeByteArray(this.history.get(this.historyIndex), 0, this.history.get(this.historyIndex).length).copy(Bitmap.Config.ARGB_8888, true);
         this.maskCanvas = new Canvas(this.maskBitmap);
      } else {
         // Opaque white is a mask with nothing erased.
         this.maskCanvas.drawColor(Color.WHITE);
      }

   }

   /**
    * Builds the screen rectangle of the scaled image, centred on the view plus offset, with the
    * offset rounded by adding 0.5.
    */
   private void updateDrawRect() {
      int scaledWidth = Math.round(this.sourceBitmap.getWidth() * this.getScale());
      int scaledHeight = Math.round(this.sourceBitmap.getHeight() * this.getScale());
      int left = this.centerX + (int)(this.offset[0] + 0.5F) - scaledWidth / 2;
      int top = this.centerY + (int)(this.offset[1] + 0.5F) - scaledHeight / 2;
      this.drawRect = new Rect(left, top, left + scaledWidth, top + scaledHeight);
   }

   /**
    * The index never drops below 0, so the first saved mask stays reachable.
    */
   public void undo() {
      this.historyIndex = this.historyIndex > 0 ? this.historyIndex - 1 : 0;
      if (this.historyIndex >= this.history.size()) {
         this.historyIndex = this.history.size() - 1;
      }

      this.restoreFromHistory();
      this.invalidate();
   }

   public void redo() {
      this.historyIndex = this.historyIndex < this.history.size() - 1 ? this.historyIndex + 1 : this.history.size() - 1;
      this.restoreFromHistory();
      this.invalidate();
   }

   /**
    * Leaves history holding exactly one all-white entry at index 0.
    */
   public void clear() {
      this.erasePath.reset();
      this.repairPath.reset();
      this.maskCanvas.drawColor(Color.WHITE);
      this.history.clear();
      this.historyIndex = -1;
      this.saveSnapshot();
      this.invalidate();
   }

   /**
    * Writes any pending stroke into the mask before composing. Because the mask's default paint
    * color is opaque, repair's SRC restores full mask alpha. DST_IN then keeps the source only
    * where the mask has alpha, so a mask alpha of 0 makes that result pixel transparent.
    */
   public Bitmap getResultBitmap() {
      if (this.mode != Mode.MAGIC) {
         this.strokePaint.setXfermode(this.mode == Mode.ERASE ? new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP) : new PorterDuffXfermode(PorterDuff.Mode.SRC));
         this.maskCanvas.drawPath(this.erasePath, this.erasePaint);
         this.maskCanvas.drawPath(this.repairPath, this.strokePaint);
      } else {
         this.applyMagicSelection();
      }

      this.resultBitmap.setHasAlpha(true);
      this.resultCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      this.resultCanvas.drawBitmap(this.sourceBitmap, 0.0F, 0.0F, this.originalPaint);
      this.resultCanvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, this.maskPaint);
      return this.resultBitmap;
   }

   /**
    * Matches every pixel in the image against the seed's color, not only connected pixels, and
    * always starts from the history entry at the current index, so moving the seed replaces the
    * previous selection instead of adding to it. A pixel matches when each of red, green and blue
    * differs from the seed by less than the threshold: with threshold 30 and seed red 200, red 215
    * passes and red 235 fails. Visible matching pixels are cleared. Pixels visible at mode entry
    * but cleared in the snapshot, that no longer match, are restored to the source color.
    */
   public void applyMagicSelection() {
      int bitmapWidth = this.maskBitmap.getWidth();
      int bitmapHeight = this.maskBitmap.getHeight();
      if (this.seedPoint != null) {
         int[] pixels = new int[this.maskBitmap.getWidth() * this.maskBitmap.getHeight()];
         if (this.historyIndex >= this.history.size()) {
            this.historyIndex = this.history.size() - 1;
         }

         BitmapFactory.decodeByteArray(this.history.get(this.historyIndex), 0, this.history.get(this.historyIndex).length).getPixels(pixels, 0, this.maskBitmap.getWidth(), 0, 0, this.maskBitmap.getWidth(), this.maskBitmap.getHeight());
         int originalX = (int)this.seedPoint.x;
         int originalY = (int)this.seedPoint.y;
         if (originalX < bitmapWidth && originalX >= 0 && originalY < bitmapHeight && originalY >= 0) {
            int seedPixel = this.sourcePixels[originalY * bitmapWidth + originalX];
            int seedRed = seedPixel >> 16 & 255;
            int seedGreen = seedPixel >> 8 & 255;
            int seedBlue = seedPixel & 255;

            for(int y = 0; y < bitmapHeight; ++y) {
               for(int x = 0; x < bitmapWidth; ++x) {
                  int currentMaskPixel = pixels[y * bitmapWidth + x];
                  int maskAlpha = currentMaskPixel >> 24 & 255;
                  currentMaskPixel = this.sourcePixels[y * bitmapWidth + x];
                  int originalAlpha = currentMaskPixel >> 24 & 255;
                  int currentRed = currentMaskPixel >> 16 & 255;
                  int currentGreen = currentMaskPixel >> 8 & 255;
                  int currentBlue = currentMaskPixel & 255;
                  int previousMaskAlpha = this.maskPixels[y * bitmapWidth + x] >> 24 & 255;
                  if (maskAlpha > 0 && Math.abs(currentRed - seedRed) < this.magicThreshold && Math.abs(currentGreen - seedGreen) < this.magicThreshold && Math.abs(currentBlue - seedBlue) < this.magicThreshold) {
                     pixels[y * bitmapWidth + x] = 0;
                  } else if (previousMaskAlpha > 0 && maskAlpha == 0 && (Math.abs(currentRed - seedRed) >= this.magicThreshold || Math.abs(currentGreen - seedGreen) >= this.magicThreshold || Math.abs(currentBlue - seedBlue) >= this.magicThreshold)) {
                     pixels[y * bitmapWidth + x] = (originalAlpha << 24 & 0xFF000000) + ((currentRed << 16 & 0xFF0000) + (currentGreen << 8 & 0xFF00) + (currentBlue & 255));
                  }
               }
            }

            this.maskBitmap.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
         }
      }

   }

   public void captureMaskPixels() {
      this.maskBitmap.getPixels(this.maskPixels, 0, this.maskBitmap.getWidth(), 0, 0, this.maskBitmap.getWidth(), this.maskBitmap.getHeight());
   }

   @Override
   public void onDraw(Canvas canvas) {
      // A draw while showResult is set skips recomposition once, then clears the flag.
      this.updateDrawRect();
      if (!this.showResult) {
         canvas.drawBitmap(this.getResultBitmap(), null, this.drawRect, null);
      } else {
         canvas.drawBitmap(this.resultBitmap, null, this.drawRect, null);
         this.showResult = false;
      }

      // Draws a dot under the finger and an outline ring at the displaced edit point, sized to the
      // repair or erase width times zoom, or a fixed 20 in color select.
      if (this.mode != Mode.MOVE) {
         canvas.drawCircle(this.touchPoint[0], this.touchPoint[1], 10.0F, this.cursorPaint);
         float circleX;
         float circleY;
         float radius;
         if (this.mode == Mode.MAGIC) {
            circleX = this.touchPoint[0];
            circleY = this.touchPoint[1] - this.displacement;
            radius = 20.0F;
         } else {
            circleX = this.touchPoint[0];
            circleY = this.touchPoint[1] - this.displacement;
            if (this.mode == Mode.REPAIR) {
               radius = (this.strokeWidth + this.smoothWidth) * this.zoom / 2.0F;
            } else {
               radius = this.strokeWidth * this.zoom / 2.0F;
            }
         }

         canvas.drawCircle(circleX, circleY, radius, this.outlinePaint);
      }

      // The snapshot is posted, not run here, so it happens after this draw has written the
      // finished stroke into the mask.
      if (this.needsSnapshot) {
         this.handler.post(new Runnable() {
            @Override
            public void run() {
               EraserView.this.saveSnapshot();
            }
         });
         this.needsSnapshot = false;
      }

   }

   @Override
   public void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      this.centerX = w / 2;
      this.centerY = h / 2;
      if (this.sourceBitmap != null) {
         float imageAspect = (float)this.sourceBitmap.getWidth() / this.sourceBitmap.getHeight();
         float viewAspect = (float)w / h;
         if (imageAspect > viewAspect) {
            this.baseScale = (float)w / this.sourceBitmap.getWidth();
         } else {
            this.baseScale = (float)h / this.sourceBitmap.getHeight();
         }

         this.seedPoint = new PointF(this.centerX, this.centerY);
         this.invalidate();
      }

   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      this.touchPoint = new float[]{event.getX(), event.getY()};
      switch(this.mode) {
      case MAGIC:
         this.handleMagic(event);
         break;
      case ERASE:
      case REPAIR:
         this.handleStrokeEvent(event);
         break;
      case MOVE:
         this.handleMove(event);
      }

      return true;
   }

   public void setDisplacement(float displacement) {
      this.displacement = displacement;
      this.invalidate();
   }

   public void setMagicThreshold(int threshold) {
      this.magicThreshold = threshold;
      this.invalidate();
   }

   /**
    * Entering color select records the current mask as its baseline and recenters the seed.
    * Leaving it saves the recolored mask to history.
    */
   public void setMode(Mode mode) {
      if (mode == Mode.MAGIC) {
         this.captureMaskPixels();
         this.seedPoint.x = this.centerX;
         this.seedPoint.y = this.centerY;
      }

      if (this.mode == Mode.MAGIC) {
         this.saveSnapshot();
      }

      this.mode = mode;
      this.invalidate();
   }

   /**
    * Updates both paints at once, keeping the repair width equal to the stroke width plus the soft
    * edge.
    */
   public void setSmoothWidth(int smooth) {
      this.smoothWidth = smooth;
      this.erasePaint.setShadowLayer(this.smoothWidth, 0.0F, 0.0F, Color.BLACK);
      this.strokePaint.setStrokeWidth(this.strokeWidth + this.smoothWidth);
      this.invalidate();
   }

   public void setStrokeWidth(int width) {
      this.strokeWidth = width;
      this.erasePaint.setStrokeWidth(this.strokeWidth);
      this.strokePaint.setStrokeWidth(this.strokeWidth + this.smoothWidth);
      this.invalidate();
   }

   public static enum Mode {
      MAGIC,
      ERASE,
      REPAIR,
      MOVE;
   }

   private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
         EraserView.this.zoom *= detector.getScaleFactor();
         EraserView.this.zoom = Math.max(0.5F, Math.min(EraserView.this.zoom, 5.0F));
         EraserView.this.invalidate();
         return true;
      }
   }
}
