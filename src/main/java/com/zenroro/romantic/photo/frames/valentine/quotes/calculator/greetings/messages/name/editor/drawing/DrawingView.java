package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Finger drawing over a design. A draw stroke stamps the brush image along the finger's path,
 * an erase stroke clears what earlier strokes drew. Strokes are kept so they can be undone and
 * redone. Finished strokes live in an offscreen bitmap of the view's size, so erasing never
 * clears what lies behind the view.
 */
public class DrawingView extends View {

    /** Told when a stroke starts; the hosting Activity implements it. */
    public interface DrawingListener {
        void onTouchStarted();
    }

    private final DrawingListener listener;
    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private final ArrayList<Stroke> redoStack = new ArrayList<>();
    private Stroke currentStroke;
    private Bitmap layer;
    private Canvas layerCanvas;

    private boolean drawEnable;
    private boolean eraseEnable;
    private boolean paintingEnable;
    private int opacity = 255;
    private float drawSize = 0.1f;
    private float eraseSize = 80f;
    private Bitmap drawImage;

    public DrawingView(Context context) {
        super(context);
        // No caller sets a listener, so it is taken from the hosting Activity.
        listener = context instanceof DrawingListener ? (DrawingListener) context : null;
    }

    public void setDrawEnable(boolean enable) {
        drawEnable = enable;
    }

    public void setEraseEnable(boolean enable) {
        eraseEnable = enable;
    }

    /**
     * While drawing is enabled, painting draws a plain black line as wide as the scaled brush
     * instead of brush stamps. Every caller leaves it off.
     */
    public void setPaintingEnable(boolean enable) {
        paintingEnable = enable;
    }

    /** Alpha of new draw strokes, 0..255. */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    /** Scale of the brush image for new draw strokes, 0.1..0.5. */
    public void setDrawSize(float drawSize) {
        this.drawSize = drawSize;
    }

    /** Width in pixels of new erase strokes. */
    public void setEraseSize(float eraseSize) {
        this.eraseSize = eraseSize;
    }

    /** The brush image stamped by new draw strokes. */
    public void setDrawImage(Bitmap bitmap) {
        drawImage = bitmap;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            redoStack.add(strokes.remove(strokes.size() - 1));
            redrawLayer();
        }
    }

    public void redo() {
        if (!redoStack.isEmpty()) {
            strokes.add(redoStack.remove(redoStack.size() - 1));
            redrawLayer();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
            redrawLayer();
        }
    }

    private void redrawLayer() {
        if (layer != null) {
            layer.eraseColor(Color.TRANSPARENT);
            for (Stroke stroke : strokes) {
                stroke.draw(layerCanvas);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer == null) {
            return;
        }
        if (currentStroke == null) {
            canvas.drawBitmap(layer, 0, 0, null);
        } else {
            // The stroke in progress is drawn over a copy of the layer, so an erase stroke
            // clears only the strokes and not the view's background.
            int save = canvas.saveLayer(null, null);
            canvas.drawBitmap(layer, 0, 0, null);
            currentStroke.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    private Stroke newStroke(float x, float y) {
        if (eraseEnable) {
            Paint paint = linePaint(eraseSize);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            return new Stroke(paint, x, y);
        }
        if (paintingEnable) {
            Paint paint = linePaint(Math.max(1f, drawImage.getWidth() * drawSize));
            paint.setColor(Color.BLACK);
            paint.setAlpha(opacity);
            return new Stroke(paint, x, y);
        }
        return new Stroke(drawImage, drawSize, opacity, x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Idle: let touches through to the stickers.
        if (!drawEnable && !eraseEnable && currentStroke == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                redoStack.clear();
                currentStroke = newStroke(x, y);
                if (listener != null) {
                    listener.onTouchStarted();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    currentStroke.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentStroke != null) {
                    currentStroke.lineTo(x, y);
                    strokes.add(currentStroke);
                    if (layerCanvas != null) {
                        currentStroke.draw(layerCanvas);
                    }
                    currentStroke = null;
                }
                break;
        }
        invalidate();
        return true;
    }

    /** A line stroke's paint: round ends, so a tap still leaves a dot. */
    private static Paint linePaint(float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    /** One finger stroke: brush stamps along the path, or the path drawn as a line. */
    private static class Stroke {
        /** Null for a line stroke. */
        private final Bitmap brush;
        private final Paint paint;
        private final float stampWidth;
        private final float stampHeight;
        private final float spacing;
        private final ArrayList<PointF> stamps = new ArrayList<>();
        private final Path path = new Path();
        private final RectF dst = new RectF();

        /** Stamps of the brush scaled by scale, drawn with the given alpha. */
        Stroke(Bitmap brush, float scale, int alpha, float x, float y) {
            this.brush = brush;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setAlpha(alpha);
            stampWidth = brush.getWidth() * scale;
            stampHeight = brush.getHeight() * scale;
            // Stamps sit a little closer than their size, so neighbours overlap slightly.
            spacing = Math.max(1f, Math.min(stampWidth, stampHeight) * 0.8f);
            stamps.add(new PointF(x, y));
        }

        /** A line drawn with paint. */
        Stroke(Paint paint, float x, float y) {
            brush = null;
            this.paint = paint;
            stampWidth = stampHeight = spacing = 0;
            path.moveTo(x, y);
            path.lineTo(x, y);
        }

        void lineTo(float x, float y) {
            if (brush == null) {
                path.lineTo(x, y);
                return;
            }
            // Step from the last stamp towards the finger, one stamp per spacing.
            PointF last = stamps.get(stamps.size() - 1);
            float dx = x - last.x;
            float dy = y - last.y;
            float distance = (float) Math.hypot(dx, dy);
            int count = (int) (distance / spacing);
            for (int i = 1; i <= count; i++) {
                float t = i * spacing / distance;
                stamps.add(new PointF(last.x + dx * t, last.y + dy * t));
            }
        }

        void draw(Canvas canvas) {
            if (brush == null) {
                canvas.drawPath(path, paint);
                return;
            }
            for (PointF p : stamps) {
                dst.set(p.x - stampWidth / 2, p.y - stampHeight / 2, p.x + stampWidth / 2, p.y + stampHeight / 2);
                canvas.drawBitmap(brush, null, dst, paint);
            }
        }
    }
}
