/*
 * Pans and pinch-zooms the picture in an ImageView by rewriting its image matrix on each touch
 * event. onTouch is a small state machine over NONE, DRAG and ZOOM. A gesture starts in DRAG from
 * the view's current matrix, a second finger far enough from the first switches to ZOOM, lifting
 * one finger of several returns to DRAG, and up or cancel ends it. Each move rebuilds matrix from
 * savedMatrix, the snapshot taken when the current mode began, plus the whole offset or scale
 * since then, so small errors do not pile up across events.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.touch;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the photo of an ImageView with one finger and zooms it with two, through the view's
 * image matrix.
 */
public class ImageTouchListener implements View.OnTouchListener {

    /**
     * Value of mode: NONE between gestures, DRAG for one-finger panning, ZOOM while pinching.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * matrix is what the view shows; savedMatrix is the snapshot every move starts over from.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    /** Fingers closer than this give no usable scale. */
    private final float minPinchDistance;
    private int mode = NONE;
    private float startX;
    private float startY;
    private float startDistance;
    private float startMidX;
    private float startMidY;

    public ImageTouchListener(Context context) {
        // Ten density-independent pixels in real pixels, so 20 px on a screen of density 2.
        minPinchDistance = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The cast requires that this listener is attached only to an ImageView; any other view
        // throws ClassCastException here.
        ImageView imageView = (ImageView) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Start from the matrix the current scale type shows, so the fitted photo
                // does not jump when the view switches to a matrix of its own.
                matrix.set(imageView.getImageMatrix());
                // ImageView applies a matrix set by setImageMatrix only in the MATRIX scale type.
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                startDrag(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only past the threshold, because distance / startDistance jumps
                // wildly for tiny moves when the fingers nearly touch; below it the mode stays
                // DRAG.
                startDistance = distance(event);
                if (startDistance > minPinchDistance) {
                    savedMatrix.set(matrix);
                    startMidX = (event.getX(0) + event.getX(1)) / 2;
                    startMidY = (event.getY(0) + event.getY(1)) / 2;
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Keep dragging with the finger that stays down.
                int kept = event.getActionIndex() == 0 ? 1 : 0;
                startDrag(event.getX(kept), event.getY(kept));
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Finger moved from (100,100) to (130,90): the snapshot is translated by
                    // (30,-10).
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float distance = distance(event);
                    if (distance > minPinchDistance) {
                        float midX = (event.getX(0) + event.getX(1)) / 2;
                        float midY = (event.getY(0) + event.getY(1)) / 2;
                        // Fingers 200 px apart at the start and 300 px now give a scale of 1.5
                        // about the starting midpoint; the midpoint's shift then carries the photo
                        // along with the fingers.
                        float scale = distance / startDistance;
                        matrix.set(savedMatrix);
                        matrix.postScale(scale, scale, startMidX, startMidY);
                        matrix.postTranslate(midX - startMidX, midY - startMidY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With mode NONE, later MOVE events change nothing until the next ACTION_DOWN.
                mode = NONE;
                break;
        }
        imageView.setImageMatrix(matrix);
        // Returning true consumes ACTION_DOWN, which is what makes the view deliver the rest of
        // the gesture to this listener.
        return true;
    }

    private void startDrag(float x, float y) {
        savedMatrix.set(matrix);
        startX = x;
        startY = y;
        mode = DRAG;
    }

    /**
     * Callers must make sure two pointers are down, since pointer 1 is read.
     */
    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
