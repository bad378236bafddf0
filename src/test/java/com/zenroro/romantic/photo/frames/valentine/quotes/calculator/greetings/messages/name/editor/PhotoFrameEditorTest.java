/*
 * Robolectric tests for the photo-frame editor (MainFrames) and the screens around it. They run
 * with native graphics so views can be drawn into bitmaps and their pixels read back. Most tests
 * open the editor through openEditor, which first places a solid 200x100 PHOTO bitmap in the
 * static CircleCrop.croppedBitmap, the way the crop screen hands on its result, and then starts
 * the editor with a frame "position". Helpers add text stickers through the add-text dialog, tap
 * and stroke views with synthetic MotionEvents, and count pixels with a per-channel tolerance,
 * since antialiased text edges and lossy JPEGs never match exactly. The tests cover the frame
 * list, text styling and shadows, the sticker picker, drawing with undo and redo, saving, back
 * navigation and a failed save.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.CircleCrop;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.MainFrames;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.MyPhotoFrames;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.ShareImage;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Videomaker.StorageUtils;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.AppUtils;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.drawing.DrawingView;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.StickerView;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.TextStickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/**
 * The photo-frame editor: one test per job, through the real screens. Native graphics,
 * so drawn and saved pixels can be read back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PhotoFrameEditorTest extends AppTestBase {

    /**
     * An opaque blue, distinct from white text and pink handles, so the photo can be recognised in
     * drawn and saved images.
     */
    private static final int PHOTO = Color.rgb(30, 90, 200);

    @Test
    public void framesListOpensTheEditorWithTheTappedFrameOverTheFittedPhoto() throws InterruptedException {
        MyPhotoFrames list = start(MyPhotoFrames.class);
        RecyclerView grid = list.findViewById(R.id.recycleview);
        assertEquals(AppUtils.frameImages.length, grid.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the grid is scrolled to position 2 first and given idle time.
        grid.scrollToPosition(2);
        idle(100);
        click(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_recycle));
        Intent open = nextStarted(list);
        assertEquals(MainFrames.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("position", -1));

        MainFrames editor = openEditor(open);
        Bitmap photo = ((BitmapDrawable) editor.backgroundImage.getDrawable()).getBitmap();
        int screenWidth = editor.getResources().getDisplayMetrics().widthPixels;
        // The width is scaled to the screen and the 2:1 ratio kept; a 320 px screen, for example,
        // gives a 320x160 photo.
        assertEquals("the 200x100 photo is fitted to the screen width", screenWidth, photo.getWidth());
        assertEquals(screenWidth / 2, photo.getHeight());
        assertEquals(PHOTO, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));

        ImageView frameView = editor.findViewById(R.id.foreground_img);
        // Glide decodes on its own threads: wait in real time, bounded.
        for (int i = 0; i < 200 && frameView.getDrawable() == null; i++) {
            // The loop runs at most 200 rounds of 20 ms sleep plus idle time, roughly four seconds
            // of real time; if the drawable never arrives, the cast below fails on null.
            Thread.sleep(20);
            idle(50);
        }
        Bitmap frame = ((BitmapDrawable) frameView.getDrawable()).getBitmap();
        Bitmap expected = BitmapFactory.decodeResource(editor.getResources(), AppUtils.frameImages[2]);
        Bitmap other = BitmapFactory.decodeResource(editor.getResources(), AppUtils.frameImages[0]);
        // The corner pixel is compared with frame 2's resource and must differ from frame 0's;
        // this only proves the right frame while those two resources differ at (2, 2).
        assertEquals(expected.getPixel(2, 2), frame.getPixel(2, 2));
        assertNotEquals(other.getPixel(2, 2), frame.getPixel(2, 2));
    }

    @Test
    public void addTextDialogAddsASelectedWhiteTextStickerAndRefusesEmptyText() {
        MainFrames editor = openEditor(0);
        Dialog dialog = openAddTextDialog(editor);
        EditText input = dialog.findViewById(R.id.edittext);

        // Spaces alone must count as empty, which the toast and the unchanged container confirm.
        input.setText("   ");
        click(dialog.findViewById(R.id.add));
        assertEquals("Text should not be empty !", ShadowToast.getTextOfLatestToast());
        assertTrue("the dialog stays for another try", dialog.isShowing());
        assertEquals(0, editor.stickerContainer.getChildCount());

        input.setText("  Love  ");
        click(dialog.findViewById(R.id.add));
        assertFalse(dialog.isShowing());
        assertEquals(1, editor.stickerContainer.getChildCount());
        TextStickerView text = (TextStickerView) editor.stickerContainer.getChildAt(0);
        // Border visibility is the selected state, and a selected text brings up the text_options
        // panel.
        assertTrue("a new text sticker starts selected", text.getBorderVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.text_options).getVisibility());
        Bitmap drawn = draw(text);
        assertTrue("white text", count(drawn, Color.WHITE) > 0);
        // With a tolerance of 0x30, this accepts alpha 128 to 224 and each colour channel from 0
        // to 48, a translucent black.
        assertTrue("with a black shadow", count(drawn, 0xB0000000, 0x30) > 0);

        // Back closes the text options, and the tap reselects the first sticker, so adding a
        // second one must clear that selection.
        editor.onBackPressed();
        tap(text);
        addText(editor, "Two");
        assertFalse("the new text is the only selected one", text.getBorderVisibility());
    }

    @Test
    public void gradientSwatchRestylesOnlyTheSelectedTextSticker() {
        MainFrames editor = openEditor(0);
        addText(editor, "One");
        addText(editor, "Two");
        TextStickerView one = (TextStickerView) editor.stickerContainer.getChildAt(0);
        TextStickerView two = (TextStickerView) editor.stickerContainer.getChildAt(1);
        tap(two);
        assertFalse("touching a sticker selects it alone", one.getBorderVisibility());
        assertTrue(two.getBorderVisibility());
        // A snapshot of the unselected sticker is taken before the swatch, to compare pixel for
        // pixel afterwards.
        Bitmap oneBefore = draw(one);
        // inner drops the corners, so handle pixels cannot add to or hide the white count.
        assertTrue(count(inner(two), Color.WHITE) > 0);

        click(editor.findViewById(R.id.text_color));
        RecyclerView swatches = editor.findViewById(R.id.text_colors_recyclerview);
        idle(100);
        // Swatch 0 uses gradient index 0, so its start colour must show up in the text, within 40
        // per channel.
        click(swatches.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview));

        Bitmap twoAfter = inner(two);
        assertEquals("the white text now runs through the gradient", 0, count(twoAfter, Color.WHITE));
        assertTrue(count(twoAfter, Color.parseColor(AppUtils.gradientStartColors[0]), 40) > 0);
        assertTrue("the unselected sticker is unchanged", oneBefore.sameAs(draw(one)));
    }

    @Test
    public void heldShadowArrowStepsTheSelectedTextShadowBy2() {
        MainFrames editor = openEditor(0);
        addText(editor, "Hi");
        TextStickerView text = (TextStickerView) editor.stickerContainer.getChildAt(0);
        click(editor.findViewById(R.id.text_shadow));
        int start = text.getLeftRightShadow();

        View right = editor.findViewById(R.id.shadow_right);
        long t = SystemClock.uptimeMillis();
        // The press is held through 250 ms of idle time, then released; the 500 ms idle afterwards
        // shows that no more steps come after release.
        right.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(250);
        right.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(500);
        assertEquals("a step on press and one at 200 ms", start + 4, text.getLeftRightShadow());

        // Clearing the border deselects the text, so a quick press on the arrow must leave its
        // shadow at start + 4.
        text.setBorderVisibility(false);
        right.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        right.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("an unselected text keeps its shadow", start + 4, text.getLeftRightShadow());
    }

    @Test
    public void chosenStickerComesBackAsASelectedStickerView() {
        MainFrames editor = openEditor(0);
        click(editor.findViewById(R.id.select_sticker));
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MyStickers.class.getName(), request.intent.getComponent().getClassName());
        // The editor asks MyStickers for a result with request code 135, and the test replays that
        // same intent through receiveResult below.
        assertEquals(135, request.requestCode);

        MyStickers picker = start(MyStickers.class, request.intent);
        RecyclerView grid = picker.findViewById(R.id.sticker_grid);
        click(grid.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The result carries the drawable resource id of the tapped art under "stickerpos", not
        // the grid position 1.
        assertEquals(R.drawable.sticker_2, result.getIntExtra("stickerpos", 0));
        assertTrue(picker.isFinishing());

        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle(100);
        assertEquals(1, editor.stickerContainer.getChildCount());
        StickerView sticker = (StickerView) editor.stickerContainer.getChildAt(0);
        Bitmap drawn = draw(sticker);
        Bitmap art = BitmapFactory.decodeResource(editor.getResources(), R.drawable.sticker_2);
        assertEquals("the chosen art", art.getPixel(art.getWidth() / 2, art.getHeight() / 2),
                drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        // The handle sits 12 dp in from the corner, so at density 1 the pink pixel is read at (12,
        // 3).
        int handle = (int) (12 * editor.getResources().getDisplayMetrics().density);
        assertEquals("selected: its border handles show", 0xFFE91E63, drawn.getPixel(handle, handle / 4));
    }

    @Test
    public void strokeDrawsIntoTheImageAndUndoRedoTakeItOutAndBack() {
        MainFrames editor = openEditor(0);
        click(editor.findViewById(R.id.draw));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.draw_options).getVisibility());
        DrawingView canvas = (DrawingView) ((ViewGroup) editor.findViewById(R.id.drawlayout)).getChildAt(0);
        View content = editor.findViewById(R.id.content_layout);
        // The sample point (60, y) lies on the stroke drawn from x 40 to 120 along the middle row
        // of the content.
        int y = content.getHeight() / 2;
        int before = editor.captureView(content).getPixel(60, y);

        stroke(canvas, 40, y, 120, y);
        int drawn = editor.captureView(content).getPixel(60, y);
        assertNotEquals("brush pixels in the image", before, drawn);

        // Undo must restore the exact pre-stroke pixel, and redo the exact drawn one, in the
        // editor's own capture of the content layout.
        click(editor.findViewById(R.id.draw_undo));
        assertEquals(before, editor.captureView(content).getPixel(60, y));
        click(editor.findViewById(R.id.draw_redo));
        assertEquals(drawn, editor.captureView(content).getPixel(60, y));
    }

    @Test
    public void saveWritesTheJpegWithoutBordersAndOpensShareImage() throws Exception {
        MainFrames editor = openEditor(0);
        addText(editor, "Love");
        click(editor.findViewById(R.id.save));

        Intent share = nextStarted(editor);
        assertEquals(ShareImage.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("savedpath"));
        assertEquals(new File(StorageUtils.getImageFolder()), saved.getParentFile());
        // The file goes straight into StorageUtils' image folder, named "My Art-" plus digits plus
        // ".jpg".
        assertTrue(saved.getName().matches("My Art-\\d+\\.jpg"));
        Bitmap image;
        try (FileInputStream in = new FileInputStream(saved)) {
            image = BitmapFactory.decodeStream(in);
        }
        View content = editor.findViewById(R.id.content_layout);
        assertEquals(content.getWidth(), image.getWidth());
        assertEquals(content.getHeight(), image.getHeight());
        TextStickerView text = (TextStickerView) editor.stickerContainer.getChildAt(0);
        assertFalse("saving clears the selection", text.getBorderVisibility());
        // The same 12 dp handle point, offset by the text sticker's position, must show the photo
        // colour, proving the border was hidden before capture.
        int handle = (int) (12 * editor.getResources().getDisplayMetrics().density);
        Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), AppUtils.frameImages[0]);
        assertTrue("the frame", near(frame.getPixel(2, 2), image.getPixel(2, 2)));
        assertTrue("the photo", near(PHOTO, image.getPixel(image.getWidth() / 8, image.getHeight() / 2)));
        // A tolerance of 24 per channel allows for JPEG error around pure white.
        assertTrue("the text", count(image, Color.WHITE, 24) > 0);
        assertTrue("no border handle, the photo shows there",
                near(PHOTO, image.getPixel((int) text.getX() + handle, (int) text.getY() + handle / 4)));
    }

    @Test
    public void backClosesTheOpenPanelThenTogglesTheExitPrompt() {
        MainFrames editor = openEditor(0);
        View exit = editor.findViewById(R.id.exit_layout);
        click(editor.findViewById(R.id.draw));
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.draw_options).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.footer).getVisibility());
        assertEquals(View.GONE, exit.getVisibility());

        // With no panel open, back toggles the exit prompt: the second back shows it and the third
        // hides it.
        editor.onBackPressed();
        assertEquals(View.VISIBLE, exit.getVisibility());
        editor.onBackPressed();
        assertEquals(View.GONE, exit.getVisibility());
        // A fourth back shows the prompt again but never finishes the editor; only the yes button
        // does.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        click(editor.findViewById(R.id.yes));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void withoutACroppedPhotoTheFrameOpensAndAFailedCaptureSavesNothing() {
        CircleCrop.croppedBitmap = null; // as after a process restart
        MainFrames editor = start(MainFrames.class);
        idle(500);
        assertNull(editor.backgroundImage.getDrawable());

        // Laying the content out at zero size leaves nothing to capture, so saving must show the
        // error toast, start nothing and leave the count from savedFiles unchanged.
        editor.findViewById(R.id.content_layout).layout(0, 0, 0, 0); // no size: nothing to capture
        int files = savedFiles();
        click(editor.findViewById(R.id.save));
        assertEquals("Sorry facing error while saving Image..", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(editor));
        assertEquals("no empty file is left", files, savedFiles());
    }

    // ---- helpers ----

    private static MainFrames openEditor(int position) {
        // The "position" extra selects the frame by its index in AppUtils.frameImages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFrames.class);
        intent.putExtra("position", position);
        return openEditor(intent);
    }

    /** As the app's photo-frames path does, the cropped photo is left in CircleCrop first. */
    private static MainFrames openEditor(Intent intent) {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        CircleCrop.croppedBitmap = photo;
        MainFrames editor = start(MainFrames.class, intent);
        // The 500 ms of idle time lets the editor load the photo and frame before the test reads
        // views.
        idle(500);
        return editor;
    }

    private static Dialog openAddTextDialog(MainFrames editor) {
        click(editor.findViewById(R.id.add_text));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void addText(MainFrames editor, String text) {
        // A hidden footer means a tool panel is open; one back closes it, as the back test shows,
        // so the add_text button can be reached.
        if (editor.findViewById(R.id.footer).getVisibility() != View.VISIBLE) {
            editor.onBackPressed();
        }
        Dialog dialog = openAddTextDialog(editor);
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        click(dialog.findViewById(R.id.add));
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // A tap at the view's centre: down, then up 50 ms later, followed by idle time for any
        // delayed handling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // The stroke is three events at the start, midpoint and end; stroke(canvas, 40, y, 120, y)
        // moves through (80, y).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, y1, 0));
        idle(100);
    }

    private static Bitmap draw(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out;
        // Bitmap.createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** JPEG keeps colours only roughly. */
    private static boolean near(int expected, int actual) {
        // Each colour channel must be strictly less than 24 apart; alpha is not compared, since
        // JPEG stores none.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    /** The drawn view without the corners, where the border handles sit. */
    private static Bitmap inner(View view) {
        // A 24 dp margin is cut from every side; at density 1, a 200x100 view yields 152x52
        // starting at (24, 24). Views narrower than 48 dp would make the size negative.
        int margin = (int) (24 * view.getResources().getDisplayMetrics().density);
        return Bitmap.createBitmap(draw(view), margin, margin, view.getWidth() - 2 * margin, view.getHeight() - 2 * margin);
    }

    private static int count(Bitmap bitmap, int color) {
        // A tolerance of 0 counts only exact matches, alpha included.
        return count(bitmap, color, 0);
    }

    /** Pixels whose channels are each within tolerance of color's, alpha included. */
    private static int count(Bitmap bitmap, int color, int tolerance) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // The bounds are inclusive: a tolerance of 40 accepts a channel value 40 above or
                // below the target.
                if (Math.abs(Color.alpha(p) - Color.alpha(color)) <= tolerance
                        && Math.abs(Color.red(p) - Color.red(color)) <= tolerance
                        && Math.abs(Color.green(p) - Color.green(color)) <= tolerance
                        && Math.abs(Color.blue(p) - Color.blue(color)) <= tolerance) {
                    n++;
                }
            }
        }
        return n;
    }
}
