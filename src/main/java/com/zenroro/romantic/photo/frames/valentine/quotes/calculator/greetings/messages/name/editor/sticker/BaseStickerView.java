package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * What image and text stickers share: a place in a RelativeLayout, a selection border with three
 * handles (delete at top-left, rotate at top-right, scale at bottom-right), and the touch handling
 * that drags, rotates, resizes or deletes the sticker and reports each step to the listener.
 * Handles only act while the border shows; with touch disabled the sticker ignores touches.
 */
abstract class BaseStickerView extends View {

    private static final int DRAG = 0;
    private static final int DELETE = 1;
    private static final int ROTATE = 2;
    private static final int SCALE = 3;
    private static final int HANDLE_COLOR = 0xFFE91E63;

    StickerView.StickerListener listener;
    boolean borderVisible;
    /** Handles are circles of this radius sitting just inside the view's corners. */
    final float handleRadius;
    private boolean touchEnabled = true;
    private final GestureDetector gestureDetector;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mode;
    // Finger points are in the parent's coordinates, so they stay valid while the view moves.
    private float lastX;
    private float lastY;
    private float centerX;
    private float centerY;
    private float startAngle;
    private float startDistance;
    private int startWidth;
    private int startHeight;

    BaseStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(HANDLE_COLOR);
        handlePaint.setColor(HANDLE_COLOR);
        glyphPaint.setStyle(Paint.Style.STROKE);
        glyphPaint.setStrokeWidth(2 * density);
        glyphPaint.setColor(Color.WHITE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap(BaseStickerView.this);
                }
                return true;
            }
        });
    }

    /** Shows or hides the border and its handles; a shown border marks the selected sticker. */
    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Puts the view at (x, y) of its RelativeLayout parent with the given size in px. */
    void place(float x, float y, int width, int height) {
        setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        setTranslationX(x);
        setTranslationY(y);
    }

    abstract void drawContent(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
        if (!borderVisible) {
            return;
        }
        float r = handleRadius;
        float w = getWidth();
        float h = getHeight();
        float g = r / 2;
        canvas.drawRect(r, r, w - r, h - r, borderPaint);
        // Delete: a cross.
        canvas.drawCircle(r, r, r, handlePaint);
        canvas.drawLine(r - g, r - g, r + g, r + g, glyphPaint);
        canvas.drawLine(r - g, r + g, r + g, r - g, glyphPaint);
        // Rotate: an open circle.
        canvas.drawCircle(w - r, r, r, handlePaint);
        canvas.drawArc(w - r - g, g, w - g, r + g, 0, 270, false, glyphPaint);
        // Scale: a diagonal.
        canvas.drawCircle(w - r, h - r, r, handlePaint);
        canvas.drawLine(w - r - g, h - r - g, w - g, h - g, glyphPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        getMatrix().mapPoints(point);
        float x = point[0] + getLeft();
        float y = point[1] + getTop();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mode = borderVisible ? handleAt(event.getX(), event.getY()) : DRAG;
            centerX = getX() + getWidth() / 2f;
            centerY = getY() + getHeight() / 2f;
        }
        switch (mode) {
            case DELETE:
                if (action == MotionEvent.ACTION_DOWN) {
                    ((ViewGroup) getParent()).removeView(this);
                    if (listener != null) {
                        listener.onDelete(this);
                    }
                }
                break;
            case ROTATE:
                rotate(action, x, y);
                break;
            case SCALE:
                scale(action, x, y);
                break;
            default:
                gestureDetector.onTouchEvent(event);
                drag(action, x, y);
        }
        return true;
    }

    private int handleAt(float x, float y) {
        float size = 2 * handleRadius;
        boolean right = x > getWidth() - size;
        if (y < size) {
            return x < size ? DELETE : right ? ROTATE : DRAG;
        }
        return y > getHeight() - size && right ? SCALE : DRAG;
    }

    private void drag(int action, float x, float y) {
        if (action == MotionEvent.ACTION_MOVE) {
            setTranslationX(getTranslationX() + x - lastX);
            setTranslationY(getTranslationY() + y - lastY);
        }
        lastX = x;
        lastY = y;
        if (listener == null) {
            return;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            listener.onTouchDown(this);
        } else if (action == MotionEvent.ACTION_MOVE) {
            listener.onTouchMove(this);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            listener.onTouchUp(this);
        }
    }

    /** Turns the view about its centre so the handle follows the finger's angle. */
    private void rotate(int action, float x, float y) {
        float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        if (action == MotionEvent.ACTION_DOWN) {
            startAngle = angle - getRotation();
        } else if (action == MotionEvent.ACTION_MOVE) {
            setRotation(angle - startAngle);
        }
        if (listener == null) {
            return;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            listener.onRotateDown(this);
        } else if (action == MotionEvent.ACTION_MOVE) {
            listener.onRotateMove(this);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            listener.onRotateUp(this);
        }
    }

    /**
     * Resizes the view about its centre by the finger's distance from the centre against the
     * distance at touch-down, keeping the aspect ratio and room for the handles.
     */
    private void scale(int action, float x, float y) {
        float distance = (float) Math.hypot(x - centerX, y - centerY);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (action == MotionEvent.ACTION_DOWN) {
            startDistance = distance;
            startWidth = params.width;
            startHeight = params.height;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float factor = Math.max(distance / startDistance, 4 * handleRadius / Math.min(startWidth, startHeight));
            params.width = Math.round(startWidth * factor);
            params.height = Math.round(startHeight * factor);
            setLayoutParams(params);
            setTranslationX(centerX - getLeft() - params.width / 2f);
            setTranslationY(centerY - getTop() - params.height / 2f);
        }
        if (listener == null) {
            return;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            listener.onScaleDown(this);
        } else if (action == MotionEvent.ACTION_MOVE) {
            listener.onScaleMove(this);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            listener.onScaleUp(this);
        }
    }
}
