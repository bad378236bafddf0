/*
 * Robolectric tests that drive the main menu activity through its real views. Each test starts a
 * fresh menu, clicks an entry and checks which activity intent comes out; where the menu asks for
 * a result, the test feeds one back through the shadow activity. The photo-frame test walks the
 * whole chain: gallery pick, then the crop screen, then the frames screen. It passes the crop
 * screen's own result intent back into the menu and reads the crop from the static
 * CircleCrop.croppedBitmap. Promotion tests start the promotions screen directly and check the
 * built-in app list, a JSON file in app storage that replaces that list while online, and the
 * cancel and exit buttons.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.AfterLauncher;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.CircleCrop;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.LoveCalculatorPrank;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.LoveQuotes;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.MyDesigns;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.MyGreetings;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.MyPhotoFrames;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.SavedImages;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.PromotionApps.PromotionAppsActivity;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Videomaker.Audiopicker;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.List;

/**
 * The main menu (AfterLauncher), the photo crop before the frames, and the exit screen. Native
 * graphics, so the crop's canvas drawing lands in its bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest extends AppTestBase {

    /**
     * The menu activity under test, started anew before every test by openMenu.
     */
    private AfterLauncher menu;

    @Before
    public void openMenu() {
        // croppedBitmap is static, so it outlives a test; clearing it first stops the crop
        // assertions from passing on a bitmap left by an earlier test.
        CircleCrop.croppedBitmap = null;
        menu = start(AfterLauncher.class);
    }

    /**
     * The not-null message makes a missing start fail with a clear reason instead of a
     * NullPointerException from getComponent.
     */
    private static void assertStarts(Class<?> cls, Intent intent) {
        assertNotNull("nothing was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /** A picture on disk, as a gallery pick would return it: left tenth green, the rest red. */
    private static Uri pictureFile(int width, int height) throws Exception {
        // pictureFile(60, 40) gives width / 10 = 6, so columns 0 to 5 are green and columns 6 to
        // 59 are red.
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int x = 0; x < width / 10; x++) {
            for (int y = 0; y < height; y++) {
                picture.setPixel(x, y, Color.GREEN);
            }
        }
        // PNG is lossless and ignores the quality argument, so the crop screen reads back exactly
        // these colours.
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file Uri stands where a gallery result would put the picked image's Uri in the result
        // data.
        return Uri.fromFile(file);
    }

    private static PromotionAppsActivity startPromotions() {
        PromotionAppsActivity promotions = start(PromotionAppsActivity.class);
        idle(100);
        return promotions;
    }

    /**
     * Each entry is checked right after its own click, so every started intent is matched to the
     * entry that caused it.
     */
    @Test
    public void menuEntriesStartTheirScreens() {
        click(menu.findViewById(R.id.greetings));
        assertStarts(MyGreetings.class, nextStarted(menu));
        click(menu.findViewById(R.id.designs));
        assertStarts(MyDesigns.class, nextStarted(menu));
        click(menu.findViewById(R.id.quotes));
        assertStarts(LoveQuotes.class, nextStarted(menu));
        click(menu.findViewById(R.id.creations));
        assertStarts(SavedImages.class, nextStarted(menu));
    }

    @Test
    public void audioIsPickedForAResult() {
        click(menu.findViewById(R.id.audio));
        // The audio picker is started for a result, so its intent is taken from the for-result
        // queue, and the same intent is passed to receiveResult so the menu sees a matching
        // request.
        Intent request = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertStarts(Audiopicker.class, request);

        // The picker answers with the file path in a "path" extra, and the menu is expected to
        // show that path as a toast.
        shadowOf(menu).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("path", "/tmp/song.mp3"));
        assertEquals("/tmp/song.mp3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoFramesOpenWithThePickedPictureCropped() throws Exception {
        click(menu.findViewById(R.id.photo_frames));
        Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri picture = pictureFile(60, 40);
        // The picked Uri goes back as the result data; the menu must then start CircleCrop for a
        // result, carrying the Uri as the "galleryuri" extra.
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent cropRequest = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertStarts(CircleCrop.class, cropRequest);
        assertEquals(picture, cropRequest.getParcelableExtra("galleryuri"));

        // The crop screen is started with the exact intent the menu built, so it sees the same
        // extras.
        CircleCrop crop = start(CircleCrop.class, cropRequest);
        click(crop.findViewById(R.id.crop_done));
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // This request has no "croptype" extra, and the crop keeps the picture's full 60 by 40
        // size, unlike the circle case below.
        assertEquals(60, CircleCrop.croppedBitmap.getWidth());
        assertEquals(40, CircleCrop.croppedBitmap.getHeight());

        // Only after the crop's own result intent returns to the menu does the frames screen
        // start.
        shadowOf(menu).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertStarts(MyPhotoFrames.class, nextStarted(menu));
    }

    @Test
    public void circleCropCutsTheCentreSquareToACircle() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleCrop.class);
        intent.putExtra("galleryuri", pictureFile(60, 40));
        // With "croptype" set to "circle", the 60x40 picture is cut to its 40x40 centre square,
        // taken from source columns 10 to 49.
        intent.putExtra("croptype", "circle");
        CircleCrop crop = start(CircleCrop.class, intent);
        click(crop.findViewById(R.id.crop_done));

        Bitmap circle = CircleCrop.croppedBitmap;
        assertEquals(40, circle.getWidth());
        assertEquals(40, circle.getHeight());
        // Corner (0, 0) lies about 28 px from the centre (20, 20), beyond the radius of 20, so it
        // is transparent; (2, 20) lies 18 px away, inside the circle.
        assertEquals("outside the circle", 0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(Color.RED, circle.getPixel(20, 20));
        // The green strip lies left of the centre square, so the circle's left edge is red.
        assertEquals(Color.RED, circle.getPixel(2, 20));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
    }

    @Test
    public void loveCalculatorGetsBothNames() {
        ((EditText) menu.findViewById(R.id.name)).setText("Ann");
        ((EditText) menu.findViewById(R.id.partner_name)).setText("Bob");
        click(menu.findViewById(R.id.calculate));
        Intent intent = nextStarted(menu);
        assertStarts(LoveCalculatorPrank.class, intent);
        assertEquals("Ann", intent.getStringExtra("name"));
        assertEquals("Bob", intent.getStringExtra("partnerName"));
    }

    /**
     * Only the first name is filled and the partner field stays empty, so the menu must start
     * nothing; the toast text is not pinned.
     */
    @Test
    public void anEmptyNameStartsNothing() {
        ((EditText) menu.findViewById(R.id.name)).setText("Ann");
        click(menu.findViewById(R.id.calculate));
        assertNull(nextStarted(menu));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnTheMenuShowsThePromotedApps() {
        // A full press is dispatched, down then up, so a back handler tied to either phase runs.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
        assertStarts(PromotionAppsActivity.class, nextStarted(menu));
        assertTrue("the menu stays", !menu.isFinishing());
    }

    @Test
    public void builtInPromotedAppsOpenTheirMarketLinks() {
        PromotionAppsActivity promotions = startPromotions();
        RecyclerView list = promotions.findViewById(R.id.recyclerview);
        // The built-in list is AppUtils.appNames, with marketLinks holding each app's link at the
        // same index.
        assertEquals(AppUtils.appNames.length, list.getAdapter().getItemCount());
        List<String> labels = labels(list);
        for (String name : AppUtils.appNames) {
            assertTrue(name, labels.contains(name));
        }

        // getChildAt uses a child index, so this relies on every row being laid out as a child of
        // the list.
        int last = AppUtils.appNames.length - 1;
        click(list.getChildAt(last).findViewById(R.id.ad1));
        Intent view = nextStarted(promotions);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(AppUtils.marketLinks[last]), view.getData());
    }

    @Test
    public void promotionsFileIsShownOnlyOnline() throws Exception {
        // A one-entry "PromotionExit" array with AppName, AppUrl and AppIcon fields is written
        // where the promotions screen reads it.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Love Photo Frames-Examplesoft/PromotionalAdsData.txt");
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write("{\"PromotionExit\":[{\"AppName\":\"Love Letters\",\"AppUrl\":\"market://details?id=com.example.letters\",\"AppIcon\":\"\"}]}");
        }

        // Robolectric's default connectivity reports an active connection, so this start counts as
        // online and shows the file's single entry.
        PromotionAppsActivity online = startPromotions();
        RecyclerView list = online.findViewById(R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(labels(list).contains("Love Letters"));
        click(list.getChildAt(0).findViewById(R.id.ad1));
        assertEquals(Uri.parse("market://details?id=com.example.letters"), nextStarted(online).getData());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the network disconnected, the same file is still on disk, but the screen falls back
        // to the built-in list.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        PromotionAppsActivity offline = startPromotions();
        assertEquals(AppUtils.appNames.length, ((RecyclerView) offline.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void promotionsCancelReturnsAndExitClosesTheApp() {
        // Cancel and exit are each checked on a fresh screen, since the first click finishes the
        // screen it was made on.
        PromotionAppsActivity promotions = startPromotions();
        click(promotions.findViewById(R.id.cancel));
        assertTrue(promotions.isFinishing());

        promotions = startPromotions();
        click(promotions.findViewById(R.id.exit));
        assertTrue(promotions.isFinishing());
    }
}
