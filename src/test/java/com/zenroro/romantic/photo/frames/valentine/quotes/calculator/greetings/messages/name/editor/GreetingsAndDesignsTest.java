/*
 * Robolectric tests that drive the greeting and name-art design screens through their views and
 * check what each screen starts, saves, stores and draws. Each test starts an activity with the
 * AppTestBase helpers (start, idle, click, nextStarted), acts on its views, then inspects the next
 * started intent, the JPEG written under StorageUtils' image folder, or rows read back from
 * NameArtDatabase. Pictures are compared pixel by pixel through render and decode, and assertClose
 * allows for the small colour shifts that JPEG introduces. Work done on worker threads or by image
 * loading is awaited by loops that sleep and idle for a bounded number of rounds. The static
 * fields on Splash are swapped for one test and restored in a finally block, so later tests see
 * them unchanged.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.CircleCrop;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.MainDesigns;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.MainGreetings;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.MyDesigns;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.MyGreetings;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.ShareImage;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.Splash;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Videomaker.StorageUtils;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.AppUtils;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.database.NameArtDatabase;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.drawing.DrawingView;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.sticker.StickerInfo;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Greetings and name-art designs: list, open, edit, save and share, driven through the screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class GreetingsAndDesignsTest extends AppTestBase {

    @Test
    public void greetingListTapOpensMainGreetingsAtThatGreeting() throws Exception {
        MyGreetings list = start(MyGreetings.class);
        idle(100);
        RecyclerView recycler = list.findViewById(R.id.recycleview);
        // The adapter must hold one row per entry in AppUtils.greetingImages, so adding an image
        // to that array grows the list.
        assertEquals(AppUtils.greetingImages.length, recycler.getAdapter().getItemCount());

        // The last row is used so that holderAt has to scroll and bind a row beyond the first
        // screen; its index must come back unchanged as the "position" extra.
        int last = AppUtils.greetingImages.length - 1;
        ImageView image = holderAt(recycler, last).itemView.findViewById(R.id.iv_recycle);
        assertShows(AppUtils.greetingImages[last], image);
        image.performClick();
        Intent next = nextStarted(list);
        assertEquals(MainGreetings.class.getName(), next.getComponent().getClassName());
        // A default of -1 keeps a missing extra from passing as a real position such as 0.
        assertEquals(last, next.getIntExtra("position", -1));
    }

    @Test
    public void greetingOpensAtItsPositionAndSavesAJpegForShareImage() throws Exception {
        // Position 1 is the second greeting, because positions are 0-based indexes into
        // greetingImages.
        MainGreetings editor = openGreeting(1);
        click(editor.findViewById(R.id.save));

        Intent next = nextStarted(editor);
        assertEquals(ShareImage.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("savedpath"));
        // The file must sit directly in the image folder, with a name of "My Art-" followed by
        // digits and ".jpg".
        assertEquals(StorageUtils.getImageFolder(), saved.getParent());
        assertTrue(saved.getName(), saved.getName().matches("My Art-\\d+\\.jpg"));
        Bitmap image = decode(saved);
        assertNotNull("a readable JPEG", image);
        // the middle of the picture is the middle of greeting 2, not of another greeting
        Bitmap greeting = BitmapFactory.decodeResource(app().getResources(), AppUtils.greetingImages[1]);
        assertClose(greeting.getPixel(greeting.getWidth() / 2, greeting.getHeight() / 2),
                image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
    }

    @Test
    public void addPhotoPicksFromGalleryCropsToACircleAndAddsASticker() throws Exception {
        MainGreetings editor = openGreeting(0);
        click(editor.findViewById(R.id.add_photo));
        // The add-photo button starts a chooser for a result, and that chooser wraps an
        // ACTION_PICK for any image type.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        Intent inner = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, inner.getAction());
        assertEquals("image/*", inner.getType());

        // The picked photo is a solid blue 200x100 PNG in a temp file, so every pixel that
        // survives the crop is pure blue.
        File photo = File.createTempFile("photo", ".png");
        Bitmap blue = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(photo);
        // The pick result is handed back against the chooser intent, with the file Uri as its
        // data.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CircleCrop.class.getName(), crop.intent.getComponent().getClassName());
        // The picked Uri must be passed on unchanged under "galleryuri", along with the "circle"
        // crop type.
        assertEquals(uri, crop.intent.getParcelableExtra("galleryuri"));
        assertEquals("circle", crop.intent.getStringExtra("croptype"));

        // The cropper is started with the very intent the editor produced, so it reads the same
        // extras.
        CircleCrop cropper = start(CircleCrop.class, crop.intent);
        click(cropper.findViewById(R.id.crop_done));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop result is delivered with no data intent, so the editor gets only the result
        // code.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, null);
        idle(100);

        ViewGroup stickers = editor.findViewById(R.id.stickerviewlayout);
        // Exactly one sticker must be added to the sticker layer after the crop.
        assertEquals(1, stickers.getChildCount());
        StickerView sticker = (StickerView) stickers.getChildAt(0);
        Bitmap drawn = render(sticker);
        // The centre of the sticker keeps the photo's blue.
        assertEquals(Color.BLUE, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        // A point 4 px in from the bottom-left corner lies outside the circle inscribed in the
        // sticker, so it must be fully transparent.
        assertEquals("cut to a circle", 0, Color.alpha(drawn.getPixel(4, drawn.getHeight() - 4)));
    }

    @Test
    public void undoRemovesTheStrokeAndRedoPutsItBack() {
        MainGreetings editor = openGreeting(0);
        click(editor.findViewById(R.id.draw));
        // The draw button is expected to put the drawing surface in as the first child of
        // drawlayout.
        DrawingView drawing = (DrawingView) ((ViewGroup) editor.findViewById(R.id.drawlayout)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // The stroke runs from (60,60) to (120,60) as a down, a move and an up, 10 ms apart, so
        // (60,60) is on the stroke.
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 60, 60, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 120, 60, 0));
        // The expected brush colour is the pixel at (32,32) of the first magic brush drawable,
        // which the drawing must reproduce exactly.
        int brush = BitmapFactory.decodeResource(app().getResources(), AppUtils.magicDrawables[0]).getPixel(32, 32);
        assertEquals(brush, render(drawing).getPixel(60, 60));

        click(editor.findViewById(R.id.draw_undo));
        // After undo the start point must be fully transparent again, which shows the stroke is
        // gone and not merely painted over.
        assertEquals(Color.TRANSPARENT, render(drawing).getPixel(60, 60));
        click(editor.findViewById(R.id.draw_redo));
        assertEquals(brush, render(drawing).getPixel(60, 60));
    }

    @Test
    public void designListShowsEveryDesignWithItsStoredTextAndSticker() throws Exception {
        MyDesigns list = start(MyDesigns.class);
        idle(100);
        RecyclerView recycler = list.findViewById(R.id.recycleview);
        // One row per entry in AppUtils.loveArtBackgrounds.
        assertEquals(AppUtils.loveArtBackgrounds.length, recycler.getAdapter().getItemCount());
        NameArtDatabase database = NameArtDatabase.create(app());
        for (int i = 0; i < AppUtils.loveArtBackgrounds.length; i++) {
            View item = holderAt(recycler, i).itemView;
            assertShows(AppUtils.loveArtBackgrounds[i], item.findViewById(R.id.iv_recycle));
            ViewGroup content = item.findViewById(R.id.content_layout);
            // Database ids are 1-based, so row i shows design i + 1; get(0) fails with an
            // exception if a design has no stored text.
            String stored = database.getTexts(i + 1).get(0).getText();
            assertTrue("design " + (i + 1) + " has a text", stored.length() > 0);
            // Each row must show exactly the one stored text and nothing else.
            assertEquals("design " + (i + 1), List.of(stored), textsIn(content));
            // The "STICKER" type must give exactly one stored sticker per design, matching the
            // single sticker view in the row.
            assertEquals("design " + (i + 1), 1, database.getStickers(i + 1, "STICKER").size());
            assertEquals("design " + (i + 1), 1, stickersIn(content));
        }
        database.close();
    }

    @Test
    public void optionSaveWritesTheDesignAsJpegAndOpensShareImage() throws Exception {
        MyDesigns list = start(MyDesigns.class);
        // Row 0 is design id 1 in the database, which is why the saved picture is checked against
        // design 1.
        Dialog dialog = openOptions(list, 0);
        dialog.findViewById(R.id.save).performClick();
        idle(100);

        // The dialog must be dismissed once save is chosen.
        assertFalse(dialog.isShowing());
        Intent next = nextStarted(list);
        assertEquals(ShareImage.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("savedpath"));
        assertEquals(StorageUtils.getImageFolder(), saved.getParent());
        assertTrue(saved.getName(), saved.getName().matches("My Art-\\d+\\.jpg"));
        assertStickerDrawnIn(decode(saved), 1);
    }

    @Test
    public void optionEditOpensMainDesignsAtThatDesign() {
        MyDesigns list = start(MyDesigns.class);
        // The position extra keeps the 0-based row index, unlike the 1-based database id.
        Dialog dialog = openOptions(list, 1);
        dialog.findViewById(R.id.edit).performClick();
        idle(100);

        Intent next = nextStarted(list);
        assertEquals(MainDesigns.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));
    }

    @Test
    public void optionShareSendsTheSavedImageThroughAChooser() throws Exception {
        MyDesigns list = start(MyDesigns.class);
        Dialog dialog = openOptions(list, 0);
        dialog.findViewById(R.id.share).performClick();
        idle(100);

        Intent chooser = nextStarted(list);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri comes from the app's FileProvider, whose authority is the package name
        // plus ".fileprovider"; its path starts with "/external/".
        assertEquals(app().getPackageName() + ".fileprovider", stream.getAuthority());
        assertTrue(stream.getPath(), stream.getPath().startsWith("/external/"));
        // The last segment of the Uri is the file name, which must resolve to a file in the image
        // folder.
        File shared = new File(StorageUtils.getImageFolder(), stream.getLastPathSegment());
        assertStickerDrawnIn(decode(shared), 1);
    }

    @Test
    public void designOpensWithItsStoredTextAndStickerAndSaves() throws Exception {
        // The last design is used; its database id is position + 1.
        int position = AppUtils.loveArtBackgrounds.length - 1;
        Intent intent = new Intent(app(), MainDesigns.class).putExtra("position", position);
        MainDesigns editor = start(MainDesigns.class, intent);
        ViewGroup layer = editor.findViewById(R.id.stickerviewlayout);
        // the texts and stickers come from the database on a worker thread
        for (int i = 0; i < 100 && layer.getChildCount() < 2; i++) {
            Thread.sleep(50);
            idle(50);
        }

        NameArtDatabase database = NameArtDatabase.create(app());
        String stored = database.getTexts(position + 1).get(0).getText();
        database.close();
        // The layer must hold exactly the stored text and a single sticker.
        assertEquals(List.of(stored), textsIn(layer));
        assertEquals(1, stickersIn(layer));

        click(editor.findViewById(R.id.save));
        Intent next = nextStarted(editor);
        assertEquals(ShareImage.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("savedpath"));
        assertEquals(StorageUtils.getImageFolder(), saved.getParent());
        // The sticker check uses the 1-based id matching this position.
        assertStickerDrawnIn(decode(saved), position + 1);
    }

    @Test
    public void withoutAnInterstitialSaveOpensShareImageOnceAndExitFinishes() {
        // The current interstitial is saved so the finally block can put it back for later tests.
        InterstitialAd ad = Splash.interstitialAd;
        Splash.interstitialAd = null; // as after a process restart, Splash never ran
        // The flag is set only for this test and reset to false in finally.
        Splash.timerElapsed = true;
        try {
            MainGreetings greeting = openGreeting(0);
            click(greeting.findViewById(R.id.save));
            // Without an interstitial, save must start ShareImage exactly once, not once directly
            // and again from an ad callback.
            assertSharesOnce(greeting);
            // Back shows the exit prompt, and its yes button must finish the editor.
            greeting.onBackPressed();
            click(greeting.findViewById(R.id.yes));
            assertTrue(greeting.isFinishing());

            MainDesigns design = start(MainDesigns.class);
            // The 500 ms idle lets the design editor finish loading before save.
            idle(500);
            click(design.findViewById(R.id.save));
            assertSharesOnce(design);
            design.onBackPressed();
            click(design.findViewById(R.id.yes));
            assertTrue(design.isFinishing());

            MyDesigns list = start(MyDesigns.class);
            // The list's save option follows the same path without an ad.
            openOptions(list, 0).findViewById(R.id.save).performClick();
            idle(100);
            assertSharesOnce(list);
        } finally {
            Splash.interstitialAd = ad;
            Splash.timerElapsed = false;
        }
    }

    @Test
    public void aCaptureThatFailsSavesNoFileAndShowsTheError() {
        MainGreetings greeting = openGreeting(0);
        // A 0x0 layout leaves nothing to capture, so the capture step fails.
        greeting.findViewById(R.id.content_layout).layout(0, 0, 0, 0); // no size: nothing to capture
        // The file count taken before saving proves afterwards that a failed save leaves no
        // partial file.
        int files = savedFiles();
        click(greeting.findViewById(R.id.save));
        // The two editors show different messages, which differ in the case of "Image", so each
        // text is checked exactly.
        assertEquals("Sorry facing error while saving Image..", ShadowToast.getTextOfLatestToast());
        // A failed save must not start ShareImage.
        assertNull(nextStarted(greeting));

        MainDesigns design = start(MainDesigns.class);
        idle(500);
        design.findViewById(R.id.content_layout).layout(0, 0, 0, 0);
        click(design.findViewById(R.id.save));
        assertEquals("Sorry facing error while saving image..", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(design));
        assertEquals("no empty file is left", files, savedFiles());
    }

    @Test
    public void addedTextBecomesTheOnlySelectedSticker() {
        MainGreetings editor = openGreeting(0);
        // The first add leaves the text options open, and back closes them before the sticker is
        // tapped.
        addText(editor, "One");
        editor.onBackPressed(); // closes the text options
        TextStickerView one = (TextStickerView) ((ViewGroup) editor.findViewById(R.id.stickerviewlayout)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // The tap lands in the sticker's centre, in its own coordinates, with a 50 ms press.
        int x = one.getWidth() / 2;
        one.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, one.getHeight() / 2, 0));
        one.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, one.getHeight() / 2, 0));
        // The 500 ms idle lets any posted selection work run before the border is read.
        idle(500);
        assertTrue(one.getBorderVisibility());

        addText(editor, "Two");
        // Adding a second text must clear the first one's border, so style changes reach only the
        // new text.
        assertFalse("style controls act on the new text alone", one.getBorderVisibility());
    }

    /** Each test gets its own Application. */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static MainGreetings openGreeting(int position) {
        Intent intent = new Intent(app(), MainGreetings.class).putExtra("position", position);
        // The extra selects which greeting the editor opens with.
        MainGreetings editor = start(MainGreetings.class, intent);
        // The 500 ms idle lets the editor finish its posted setup before tests click anything.
        idle(500);
        return editor;
    }

    private static void addText(MainGreetings editor, String text) {
        click(editor.findViewById(R.id.add_text));
        // The text entry dialog is taken as the most recent dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        click(dialog.findViewById(R.id.add));
    }

    private static void assertSharesOnce(Activity activity) {
        // nextStarted consumes one started intent, so a second call returning null proves there
        // was only one.
        assertEquals(ShareImage.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertNull("ShareImage opens once", nextStarted(activity));
    }

    /** Taps design position of the list and returns the options dialog it opens. */
    private static Dialog openOptions(MyDesigns list, int position) {
        // The first idle lets the list lay out its rows before one is tapped.
        idle(100);
        RecyclerView recycler = list.findViewById(R.id.recycleview);
        holderAt(recycler, position).itemView.findViewById(R.id.content_layout).performClick();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static RecyclerView.ViewHolder holderAt(RecyclerView recycler, int position) {
        // RecyclerView binds only the rows near the screen, so it scrolls first; without that,
        // rows far down give a null holder.
        recycler.scrollToPosition(position);
        idle(100);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is bound", holder);
        return holder;
    }

    /** The middle of the design's stored sticker, in the saved picture, has the sticker's colour. */
    private static void assertStickerDrawnIn(Bitmap image, int designId) {
        assertNotNull("a readable JPEG", image);
        NameArtDatabase database = NameArtDatabase.create(app());
        // The first stored sticker of the design is used, and its resource name is turned back
        // into a drawable id.
        StickerInfo info = database.getStickers(designId, "STICKER").get(0);
        database.close();
        int id = app().getResources().getIdentifier(info.getResourceName(), "drawable", app().getPackageName());
        Bitmap sticker = BitmapFactory.decodeResource(app().getResources(), id);
        // The saved picture is expected to keep the stored coordinates; for example, posX 100 and
        // width 50 give x = 125 as the sticker's centre.
        assertClose(sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2),
                image.getPixel(info.getPosX() + info.getWidth() / 2, info.getPosY() + info.getHeight() / 2));
    }

    /** decodeFile would close a FileDescriptor in a way the JVM here refuses. */
    private static Bitmap decode(File file) throws IOException {
        // The whole file is read into memory, so no descriptor is handed to the decoder.
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static Bitmap render(View view) {
        // The bitmap matches the view's current size; a view with zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The texts the text stickers in layer draw; the view keeps its text to itself. */
    private static List<String> textsIn(ViewGroup layer) throws Exception {
        // The private field "text" is read by reflection.
        Field text = TextStickerView.class.getDeclaredField("text");
        text.setAccessible(true);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layer.getChildCount(); i++) {
            // Only text stickers count; any other children are skipped.
            if (layer.getChildAt(i) instanceof TextStickerView) {
                texts.add((String) text.get(layer.getChildAt(i)));
            }
        }
        return texts;
    }

    private static int stickersIn(ViewGroup layer) {
        int count = 0;
        // Counts only StickerView children, which is what the one-sticker checks rely on.
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof StickerView) {
                count++;
            }
        }
        return count;
    }

    /** Waits for Glide to fill image, then compares a corner and the middle with the drawable. */
    private static void assertShows(int drawable, ImageView image) throws Exception {
        // The loop polls until a drawable is set, for at most 100 rounds; if none arrives, the
        // pixel check below fails.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle(50);
        }
        Bitmap expected = BitmapFactory.decodeResource(app().getResources(), drawable);
        Bitmap shown = render(image);
        // The pixel at (2,2) and the centre are checked, because the image may be scaled to the
        // view's size.
        assertClose(expected.getPixel(2, 2), shown.getPixel(2, 2));
        assertClose(expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2),
                shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /** JPEG shifts colours a little. */
    private static void assertClose(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        // Each colour channel must differ by less than 16, and alpha is ignored; for example,
        // 0x3050a0 against 0x3a4a99 differs by 10, 6 and 7 and passes.
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
    }
}
