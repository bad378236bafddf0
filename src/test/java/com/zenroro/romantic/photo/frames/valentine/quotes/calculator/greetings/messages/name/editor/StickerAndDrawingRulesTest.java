/*
 * Robolectric tests with native graphics, so drawn bitmaps hold real pixels. They check
 * DrawingView brush, erase, undo and redo, and when it reports touches; StickerView drag, double
 * tap, delete, rotate, scale and border; RepeatTouchListener timing; and ImageTouchListener pan
 * and pinch zoom. Each test builds a view at a fixed size through layout, feeds it synthetic
 * MotionEvents, then renders it with draw or reads its matrix or layout params. drawingView and
 * sticker wrap the listeners in ListeningContext or Recorder, which append names to a list the
 * test inspects.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.RepeatTouchListener;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.drawing.DrawingView;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.StickerInfo;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.StickerView;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.touch.ImageTouchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The rules the editors' stickers, drawing layer and repeat buttons rest on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class StickerAndDrawingRulesTest extends AppTestBase {

    /**
     * Paints onto a 200x100 canvas whose draw image is solid red, so any painted pixel reads back
     * red.
     */
    @Test
    public void brushStampsAtItsSizeAndOpacityAndEraseClearsPixels() {
        DrawingView view = drawingView(null);
        view.setDrawImage(solid(100, Color.RED));
        view.setDrawEnable(true);
        // The asserts below pin the brush size. At 0.2 the stamp is clear 15 px from its centre;
        // at 0.5 it still covers 20 px from its centre.
        view.setDrawSize(0.2f);
        view.setOpacity(128);
        // Start and end are the same point, so the stroke is a single stamp centred on (50, 50).
        stroke(view, 50, 50, 50, 50);
        Bitmap drawn = draw(view);
        // Opacity 128 should give alpha 128; the delta of 2 absorbs rounding in blending.
        assertEquals("half-opaque red at the stamp", 128, Color.alpha(drawn.getPixel(50, 50)), 2);
        assertEquals(255, Color.red(drawn.getPixel(50, 50)), 2);
        assertEquals("a 20 px stamp", 0, Color.alpha(drawn.getPixel(50 + 15, 50)));

        view.setDrawSize(0.5f);
        view.setOpacity(255);
        stroke(view, 150, 50, 150, 50);
        drawn = draw(view);
        assertEquals("a 50 px stamp", Color.RED, drawn.getPixel(150 + 20, 50));

        // Erase is switched on and draw off, so the next stroke removes paint instead of adding
        // it.
        view.setEraseEnable(true);
        view.setDrawEnable(false);
        view.setEraseSize(10);
        // The horizontal stroke from 130 to 170 crosses the 50 px stamp at 150. The pixel 15 px
        // below must survive, which bounds the reach of erase size 10.
        stroke(view, 130, 50, 170, 50);
        drawn = draw(view);
        assertEquals("erased along the stroke", 0, Color.alpha(drawn.getPixel(150, 50)));
        assertEquals("kept beside it", Color.RED, drawn.getPixel(150, 65));
    }

    /**
     * Each single-point stroke is one undo step, so the two dots at x=30 and x=100 can be checked
     * apart.
     */
    @Test
    public void undoRedoGoInStrokeOrderAndANewStrokeDropsTheRedo() {
        DrawingView view = drawingView(null);
        view.setDrawImage(solid(100, Color.RED));
        view.setDrawEnable(true);
        stroke(view, 30, 30, 30, 30);
        stroke(view, 100, 30, 100, 30);

        view.undo();
        assertTrue(painted(view, 30, 30));
        assertFalse(painted(view, 100, 30));
        view.undo();
        assertFalse(painted(view, 30, 30));
        view.redo();
        assertTrue(painted(view, 30, 30));
        assertFalse(painted(view, 100, 30));

        // Drawing after an undo must clear the redo history. The redo that follows then brings
        // nothing back at (100, 30).
        stroke(view, 170, 30, 170, 30);
        view.redo();
        assertFalse("the undone stroke is gone once a new one is drawn", painted(view, 100, 30));
        assertTrue(painted(view, 170, 30));
    }

    /**
     * told is filled by ListeningContext, which stands in for the editor Activity.
     */
    @Test
    public void canvasTellsTheEditorOfATouchOnlyWhileDrawingOrErasing() {
        List<String> told = new ArrayList<>();
        DrawingView view = drawingView(told);
        view.setDrawImage(solid(100, Color.RED));
        long t = SystemClock.uptimeMillis();
        // With neither draw nor erase enabled, dispatchTouchEvent returns false, so the touch can
        // reach views underneath.
        assertFalse("idle: touches pass through",
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0)));
        assertTrue(told.isEmpty());

        view.setEraseEnable(true);
        // Enabling erase alone is enough for the canvas to take the touch and report one
        // onTouchStarted.
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0)));
        assertEquals(1, told.size());
    }

    /**
     * The sticker starts at the translation given by its info; the start values are read rather
     * than assumed.
     */
    @Test
    public void stickerDragsDoubleTapsAndDeletesByItsHandle() {
        List<String> told = new ArrayList<>();
        RelativeLayout parent = new RelativeLayout(RuntimeEnvironment.getApplication());
        StickerView sticker = sticker(parent, told, Color.BLUE);
        float startX = sticker.getTranslationX();
        float startY = sticker.getTranslationY();

        long t = SystemClock.uptimeMillis();
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 70, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 80, 70, 0));
        // The finger moved from (50, 50) to (80, 70), so the translation must grow by exactly 30
        // and 20.
        assertEquals(startX + 30, sticker.getTranslationX(), 0.01);
        assertEquals(startY + 20, sticker.getTranslationY(), 0.01);
        assertEquals(List.of("down", "move", "up"), told);

        told.clear();
        // The second down comes 130 ms after the first, within the platform's double-tap window,
        // so the sticker must report doubleTap.
        sticker.dispatchTouchEvent(MotionEvent.obtain(t + 200, t + 200, MotionEvent.ACTION_DOWN, 50, 50, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t + 200, t + 230, MotionEvent.ACTION_UP, 50, 50, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t + 330, t + 330, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertTrue(told.contains("doubleTap"));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t + 330, t + 350, MotionEvent.ACTION_UP, 50, 50, 0));

        told.clear();
        sticker.setBorderVisibility(true);
        // Converts 12 dp to pixels, giving a point inside the top-left corner where the delete
        // handle sits once the border shows.
        float corner = 12 * sticker.getResources().getDisplayMetrics().density;
        sticker.dispatchTouchEvent(MotionEvent.obtain(t + 1000, t + 1000, MotionEvent.ACTION_DOWN, corner, corner, 0));
        assertNull("the delete handle removes it", sticker.getParent());
        assertEquals(0, parent.getChildCount());
        // The delete handle fires only onDelete; no plain down is reported for that touch.
        assertEquals(List.of("delete"), told);
    }

    /**
     * The sticker is 100x100, so its centre is (50, 50). From the centre, (95, 5) lies at (45,
     * -45) and (95, 95) at (45, 45); dragging the rotate handle between them sweeps 90 degrees.
     */
    @Test
    public void stickerRotatesAndScalesByItsHandles() {
        List<String> told = new ArrayList<>();
        StickerView sticker = sticker(new RelativeLayout(RuntimeEnvironment.getApplication()), told, Color.BLUE);
        sticker.setBorderVisibility(true);
        long t = SystemClock.uptimeMillis();
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 95, 5, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 95, 95, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 95, 95, 0));
        assertEquals("the rotate handle turned a quarter round the centre", 90, sticker.getRotation(), 0.5);

        // A fresh sticker, so the earlier rotation does not skew the scale arithmetic.
        sticker = sticker(new RelativeLayout(RuntimeEnvironment.getApplication()), told, Color.BLUE);
        sticker.setBorderVisibility(true);
        // The scale handle at (95, 95) is 45,45 from the centre. Dragging it to (140, 140) makes
        // that 90,90, twice the distance, so the 100 px sides become 200.
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 95, 95, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 140, 140, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 140, 140, 0));
        assertEquals("twice as far from the centre, twice as large", 200, sticker.getLayoutParams().width);
        assertEquals(200, sticker.getLayoutParams().height);
        // told is not cleared between the two stickers, so it holds both sequences in order.
        assertEquals(List.of("rotateDown", "rotateMove", "rotateUp", "scaleDown", "scaleMove", "scaleUp"), told);
    }

    @Test
    public void hiddenBorderDrawsNothingAndDisabledTouchIsIgnored() {
        List<String> told = new ArrayList<>();
        RelativeLayout parent = new RelativeLayout(RuntimeEnvironment.getApplication());
        // A transparent bitmap, so every pixel drawn below comes from the border alone.
        StickerView sticker = sticker(parent, told, Color.TRANSPARENT);
        sticker.setBorderVisibility(true);
        assertTrue(count(draw(sticker)) > 0);
        sticker.setBorderVisibility(false);
        assertEquals("an empty sticker without its border draws nothing", 0, count(draw(sticker)));

        // With touch disabled, dispatch returns false, a later move must not translate the
        // sticker, and no listener call may happen.
        sticker.setTouchEnabled(false);
        float x = sticker.getTranslationX();
        long t = SystemClock.uptimeMillis();
        assertFalse(sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0)));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 90, 50, 0));
        assertEquals(x, sticker.getTranslationX(), 0.01);
        assertTrue(told.isEmpty());
    }

    /**
     * RepeatTouchListener(200, 100, ...) clicks once on press, again 200 ms later, then every 100
     * ms. The clock runs 199 → 1, 200 → 2, 300 → 3, 400 → 4; the release at 450 ms ends it, and
     * 1000 ms more adds nothing.
     */
    @Test
    public void repeatButtonClicksOnPressAfter200MsThenEvery100MsUntilRelease() {
        int[] clicks = {0};
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnTouchListener(new RepeatTouchListener(200, 100, v -> clicks[0]++));
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(1, clicks[0]);
        idle(199);
        assertEquals(1, clicks[0]);
        idle(1);
        assertEquals(2, clicks[0]);
        idle(100);
        assertEquals(3, clicks[0]);
        idle(100);
        assertEquals(4, clicks[0]);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(1000);
        assertEquals(4, clicks[0]);
    }

    @Test
    public void photoPansWithOneFingerAndZoomsWithTwo() {
        Context context = RuntimeEnvironment.getApplication();
        ImageView photo = new ImageView(context);
        photo.setImageBitmap(solid(100, Color.RED));
        // The ImageView needs a size before its image matrix means anything.
        layout(photo, 0, 0, 100, 100);
        photo.setOnTouchListener(new ImageTouchListener(context));
        // Filled from Matrix.getValues. Index 0 and 4 hold the x and y scale, 2 and 5 the x and y
        // translation.
        float[] values = new float[9];

        long t = SystemClock.uptimeMillis();
        // A one-finger drag from (10, 10) to (40, 30) should translate the image by (30, 20).
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 30, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 40, 30, 0));
        photo.getImageMatrix().getValues(values);
        assertEquals(30, values[2], 0.01);
        assertEquals(20, values[5], 0.01);

        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
        // The second finger goes down as pointer index 1. The two fingers sit at x=20 and x=80, 60
        // px apart.
        photo.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 80));
        // Moving them to -10 and 110 puts them 120 px apart, double the start gap, so the scale
        // must become 2 on both axes.
        photo.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, -10, 110));
        photo.getImageMatrix().getValues(values);
        assertEquals("fingers twice as far apart", 2, values[0], 0.01);
        assertEquals(2, values[4], 0.01);
    }

    // ---- helpers ----

    private static MotionEvent twoFingers(long t, int action, float x0, float x1) {
        // Builds one event with two pointers, ids 0 and 1, both at y=50, at the x values given. It
        // is used for the pinch in the zoom test.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xs = {x0, x1};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 50;
        }
        // Arguments after the coords are meta state, button state, x and y precision, device id,
        // edge flags, source and flags. All are left neutral.
        return MotionEvent.obtain(t, t, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A 200x100 canvas; told, when given, records the editor's onTouchStarted calls. */
    private static DrawingView drawingView(List<String> told) {
        // When told is given, the canvas is built on a ListeningContext, so its onTouchStarted
        // calls land in told.
        Context context = RuntimeEnvironment.getApplication();
        if (told != null) {
            context = new ListeningContext(context, told);
        }
        DrawingView view = new DrawingView(context);
        // Laying out at 200x100 gives draw and painted a non-zero size; Bitmap.createBitmap throws
        // on a zero width or height.
        layout(view, 0, 0, 200, 100);
        return view;
    }

    /** Stands for the editor Activity, which the canvas tells of touches. */
    private static class ListeningContext extends ContextWrapper implements DrawingView.DrawingListener {
        /**
         * The test's own list, appended to here and read back by the test.
         */
        private final List<String> told;

        ListeningContext(Context base, List<String> told) {
            super(base);
            this.told = told;
        }

        @Override
        public void onTouchStarted() {
            told.add("touch");
        }
    }

    /** A 100x100 sticker of one colour at (20, 20) in a 300x300 parent. */
    private static StickerView sticker(RelativeLayout parent, List<String> told, int color) {
        // The 10 px bitmap is set into a sticker 100x100 at (20, 20). The touch tests count
        // coordinates from the sticker's own top-left corner.
        StickerInfo info = new StickerInfo();
        info.setPosX(20);
        info.setPosY(20);
        info.setWidth(100);
        info.setHeight(100);
        info.setOpacity(255);
        info.setBitmap(solid(10, color));
        StickerView sticker = new StickerView(parent.getContext());
        sticker.setComponentInfo(info);
        // The sticker is added before the parent is laid out at 300x300, so it receives its size
        // from that layout.
        parent.addView(sticker);
        sticker.setStickerListener(new Recorder(told));
        layout(parent, 0, 0, 300, 300);
        return sticker;
    }

    /**
     * EXACTLY specs force the view to the given size, whatever its own measuring would prefer.
     */
    private static void layout(View view, int left, int top, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(left, top, left + width, top + height);
    }

    private static Bitmap solid(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Down, move and up share one down time, 20 ms apart, so each call counts as one stroke from
     * (x0, y0) to (x1, y1).
     */
    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Any non-zero alpha counts as painted, so half-opaque pixels count too.
     */
    private static boolean painted(View view, int x, int y) {
        return Color.alpha(draw(view).getPixel(x, y)) != 0;
    }

    /**
     * Renders the view at its laid-out size; the view must have been laid out first.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Pixels that are not fully transparent. */
    private static int count(Bitmap bitmap) {
        // Counts pixels with any alpha, so faint anti-aliased border pixels count as drawn.
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Records the listener calls a sticker makes, by short name. */
    private static class Recorder implements StickerView.StickerListener {
        private final List<String> told;

        Recorder(List<String> told) {
            this.told = told;
        }

        @Override public void onTouchDown(View view) { told.add("down"); }
        @Override public void onTouchMove(View view) { told.add("move"); }
        @Override public void onTouchUp(View view) { told.add("up"); }
        @Override public void onDoubleTap(View view) { told.add("doubleTap"); }
        @Override public void onDelete(View view) { told.add("delete"); }
        @Override public void onRotateDown(View view) { told.add("rotateDown"); }
        @Override public void onRotateMove(View view) { told.add("rotateMove"); }
        @Override public void onRotateUp(View view) { told.add("rotateUp"); }
        @Override public void onScaleDown(View view) { told.add("scaleDown"); }
        @Override public void onScaleMove(View view) { told.add("scaleMove"); }
        @Override public void onScaleUp(View view) { told.add("scaleUp"); }
    }
}
