/*
 * Robolectric tests for the saved-creations screen SavedImages, the video player ShareVideo and
 * the picture screen ShareImage, pressing their own views and checking the intents they start. The
 * saved helper writes named files with chosen modification times into the image or video folder,
 * so a test can check which files each tab lists and in what order. Share checks look inside the
 * chooser for the ACTION_SEND intent and its EXTRA_STREAM, which must be a content URI under the
 * app's FileProvider authority. Deletion is observed through MediaRows, registered under the media
 * store authority, and ShareImage's app row is fed from the built-in AppUtils lists or from a
 * promotions file on disk.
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.AfterLauncher;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.SavedImages;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.ShareImage;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Videomaker.ShareVideo;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Videomaker.StorageUtils;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

/** My creations (SavedImages), ShareVideo and ShareImage, driven through their own buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // tall enough that every saved row is laid out
public class CreationsAndSharingTest extends AppTestBase {

    /**
     * The FileProvider authority: the package name followed by ".fileprovider".
     */
    private static final String AUTHORITY = RuntimeEnvironment.getApplication().getPackageName() + ".fileprovider";

    @Test
    public void opensOnVideoTabListingMyVideosNewestFirst() {
        // clip.mp4 is the newest file by time, but it is not among the three rows, which run 3000,
        // 2000, 1000.
        saved(StorageUtils.getVideoFolder(), "MyVideo-old.mp4", 1000);
        String newest = saved(StorageUtils.getVideoFolder(), "MyVideo-new.mp4", 3000);
        saved(StorageUtils.getVideoFolder(), "clip.mp4", 5000);
        String middle = saved(StorageUtils.getVideoFolder(), "MyVideo-mid.mp4", 2000);
        // The first saved call's result is not kept, so the oldest path is rebuilt from the folder
        // and its name.
        String oldest = StorageUtils.getVideoFolder() + "/MyVideo-old.mp4";
        // The image folder exists but is empty, so the image tab shows its empty message.
        new File(StorageUtils.getImageFolder()).mkdirs();

        SavedImages saved = start(SavedImages.class);
        assertTrue(saved.findViewById(R.id.video_content).isSelected());
        assertEquals(View.GONE, saved.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(3, list(saved).getAdapter().getItemCount());
        String[] expected = {newest, middle, oldest};
        for (int i = 0; i < expected.length; i++) {
            // Each click starts ShareVideo, and nextStarted takes the started intents in order,
            // one per row.
            click(row(saved, i).findViewById(R.id.savedimage));
            Intent play = nextStarted(saved);
            assertEquals(ShareVideo.class.getName(), play.getComponent().getClassName());
            assertEquals(expected[i], play.getStringExtra("savedpath"));
        }

        click(saved.findViewById(R.id.image_content));
        assertEquals(View.VISIBLE, saved.findViewById(R.id.empty_layout).getVisibility());
        assertEquals("No Images saved !", ((TextView) saved.findViewById(R.id.notfound)).getText().toString());
    }

    @Test
    public void imageTabListsMyArtNewestFirst() {
        saved(StorageUtils.getImageFolder(), "My Art-1.jpg", 1000);
        saved(StorageUtils.getImageFolder(), "My Art-2.jpg", 3000);
        // photo.jpg is newer than all three but is not listed, while the My Art files appear by
        // time: 3000, 2000, 1000.
        saved(StorageUtils.getImageFolder(), "photo.jpg", 5000);
        saved(StorageUtils.getImageFolder(), "My Art-3.jpg", 2000);
        new File(StorageUtils.getVideoFolder()).mkdirs();

        SavedImages saved = start(SavedImages.class);
        // The screen opens on the video tab, which is empty here.
        assertEquals(View.VISIBLE, saved.findViewById(R.id.empty_layout).getVisibility());
        assertEquals("No Videos saved !", ((TextView) saved.findViewById(R.id.notfound)).getText().toString());

        click(saved.findViewById(R.id.image_content));
        assertTrue(saved.findViewById(R.id.image_content).isSelected());
        assertFalse(saved.findViewById(R.id.video_content).isSelected());
        assertEquals(View.GONE, saved.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(3, list(saved).getAdapter().getItemCount());
        String[] expected = {"My Art-2.jpg", "My Art-3.jpg", "My Art-1.jpg"};
        for (int i = 0; i < expected.length; i++) {
            click(row(saved, i).findViewById(R.id.share_image));
            assertEquals(expected[i], streamOf(chooserTarget(saved)).getLastPathSegment());
        }
    }

    @Test
    public void videoShareAndWhatsappSendTheVideoAsVideo() {
        saved(StorageUtils.getVideoFolder(), "MyVideo-1.mp4", 1000);
        saved(StorageUtils.getVideoFolder(), "MyVideo-2.mp4", 2000);

        SavedImages saved = start(SavedImages.class);
        // Row 1 is the older of the two videos, MyVideo-1.mp4.
        click(row(saved, 1).findViewById(R.id.share_image));
        Intent chooser = nextStarted(saved);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = streamOf(send);
        assertEquals("content", stream.getScheme());
        assertEquals(AUTHORITY, stream.getAuthority());
        assertEquals("MyVideo-1.mp4", stream.getLastPathSegment());
        assertEquals("video/*", send.getType());

        // Only once the package is installed does the share_whatsapp button start an intent.
        installWhatsapp(saved);
        click(row(saved, 1).findViewById(R.id.share_whatsapp));
        Intent toWhatsapp = nextStarted(saved);
        assertEquals("com.whatsapp", toWhatsapp.getPackage());
        assertEquals("video/*", toWhatsapp.getType());
        assertEquals("MyVideo-1.mp4", streamOf(toWhatsapp).getLastPathSegment());
    }

    @Test
    public void whatsappShareGoesToWhatsappOnlyWhenInstalled() {
        saved(StorageUtils.getImageFolder(), "My Art-1.jpg", 1000);
        saved(StorageUtils.getImageFolder(), "My Art-2.jpg", 2000);
        SavedImages saved = start(SavedImages.class);
        click(saved.findViewById(R.id.image_content));

        // Without the package nothing is started and a toast reports the failure.
        click(row(saved, 0).findViewById(R.id.share_whatsapp));
        assertNull(nextStarted(saved));
        assertEquals("Sorry can't share", ShadowToast.getTextOfLatestToast());

        installWhatsapp(saved);
        click(row(saved, 0).findViewById(R.id.share_whatsapp));
        Intent send = nextStarted(saved);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        // The read-grant flag lets the receiving app open the content URI it is sent.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = streamOf(send);
        assertEquals(AUTHORITY, stream.getAuthority());
        assertEquals("My Art-2.jpg", stream.getLastPathSegment());
        assertEquals("image/*", send.getType());
    }

    @Test
    public void deleteAsksAndOnlyYesRemovesTheRowAndItsMediaEntry() {
        String older = saved(StorageUtils.getImageFolder(), "My Art-1.jpg", 1000);
        String newer = saved(StorageUtils.getImageFolder(), "My Art-2.jpg", 2000);
        new File(StorageUtils.getVideoFolder()).mkdirs();
        SavedImages saved = start(SavedImages.class);
        click(saved.findViewById(R.id.image_content));
        // paths mirrors the two files, and a matching delete on the resolver removes one path.
        MediaRows media = new MediaRows();
        media.paths.add(older);
        media.paths.add(newer);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);

        // Row 0 is the newer picture, My Art-2.jpg.
        click(row(saved, 0).findViewById(R.id.delete_image));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Answering no keeps both the row and its media entry.
        click(dialog.findViewById(R.id.no));
        assertFalse(dialog.isShowing());
        assertEquals(2, list(saved).getAdapter().getItemCount());
        assertEquals(2, media.paths.size());

        click(row(saved, 0).findViewById(R.id.delete_image));
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.yes));
        assertFalse(dialog.isShowing());
        assertEquals(1, list(saved).getAdapter().getItemCount());
        // Only the newer file's entry is gone, and the older picture now sits in row 0.
        assertEquals(Collections.singleton(older), media.paths);
        click(row(saved, 0).findViewById(R.id.share_image));
        assertEquals("My Art-1.jpg", streamOf(chooserTarget(saved)).getLastPathSegment());

        // Deleting the last row brings the empty layout back.
        click(row(saved, 0).findViewById(R.id.delete_image));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        assertEquals(0, list(saved).getAdapter().getItemCount());
        assertTrue(media.paths.isEmpty());
        assertEquals(View.VISIBLE, saved.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void createArtReturnsToTheMenu() {
        SavedImages saved = start(SavedImages.class);
        assertEquals(View.VISIBLE, saved.findViewById(R.id.empty_layout).getVisibility());
        click(saved.findViewById(R.id.create_art));
        Intent menu = nextStarted(saved);
        assertEquals(AfterLauncher.class.getName(), menu.getComponent().getClassName());
        // CLEAR_TOP together with finishing this screen leaves the menu on top instead of a second
        // copy of it.
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(saved.isFinishing());
    }

    @Test
    public void videoRowOpensShareVideoWhichPlaysAndSharesIt() {
        saved(StorageUtils.getVideoFolder(), "MyVideo-1.mp4", 1000);
        String newest = saved(StorageUtils.getVideoFolder(), "MyVideo-2.mp4", 2000);
        SavedImages saved = start(SavedImages.class);
        click(row(saved, 0).findViewById(R.id.savedimage));
        Intent open = nextStarted(saved);

        // ShareVideo is started with the exact intent SavedImages built, so it reads the same
        // savedpath.
        ShareVideo player = start(ShareVideo.class, open);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(newest, video.getVideoPath());
        // START means playback was requested as soon as the screen was created.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        click(player.findViewById(R.id.share_video));
        Intent send = chooserTarget(player);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType().startsWith("video/"));
        Uri stream = streamOf(send);
        assertEquals("content", stream.getScheme());
        assertEquals(AUTHORITY, stream.getAuthority());
        assertEquals("MyVideo-2.mp4", stream.getLastPathSegment());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // the host's default screen
    public void shareImageShowsThePictureAndSharesItWithTheLink() throws InterruptedException {
        // Two pictures of different colours let the test tell which file the screen loaded.
        String path = picture("My Art-5.png", Color.RED);
        picture("My Art-6.png", Color.BLUE);
        ShareImage share = start(ShareImage.class, new Intent(RuntimeEnvironment.getApplication(), ShareImage.class).putExtra("savedpath", path));

        ImageView image = share.findViewById(R.id.creation_image);
        // Glide decodes on its own threads: wait in real time, bounded.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(50);
        }
        Drawable shown = image.getDrawable();
        assertNotNull("the saved picture is loaded", shown);
        Bitmap bitmap = ((BitmapDrawable) shown.getCurrent()).getBitmap();
        // Robolectric's canvas draws Glide's scaled copy unscaled, so only the top-left corner holds
        // the picture; it tells the red saved file from the blue one beside it.
        assertEquals(Color.RED, bitmap.getPixel(0, 0));

        // One title bar, the screen's own, and the Share card shown whole on the short screen.
        assertNull(share.getSupportActionBar());
        View card = share.findViewById(R.id.share_image);
        int height = card.getHeight();
        // Measuring with UNSPECIFIED gives the card's natural height; an equal laid-out height
        // means it was not squeezed, and a visible rectangle of that height means none of it is
        // off screen.
        int unbounded = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        card.measure(unbounded, unbounded);
        assertTrue(height > 0);
        assertEquals(card.getMeasuredHeight(), height);
        Rect onScreen = new Rect();
        assertTrue(card.getGlobalVisibleRect(onScreen));
        assertEquals(height, onScreen.height());

        click(card);
        Intent send = chooserTarget(share);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = streamOf(send);
        assertEquals(AUTHORITY, stream.getAuthority());
        assertEquals("My Art-5.png", stream.getLastPathSegment());
        // The shared text must end with the app's own store link, details?id= followed by the
        // package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + share.getPackageName()));
    }

    @Test
    public void shareImageRowListsBuiltInAppsAndOpensTheirMarketLink() {
        String path = picture("My Art-5.png", Color.RED);
        picture("My Art-6.png", Color.BLUE);
        ShareImage share = start(ShareImage.class, new Intent(RuntimeEnvironment.getApplication(), ShareImage.class).putExtra("savedpath", path));

        RecyclerView apps = share.findViewById(R.id.recyclerview);
        // The idle lets the RecyclerView bind its rows before their texts are read.
        idle(100);
        assertEquals(Arrays.asList(AppUtils.appNames), labels(apps));
        // The second row opens the second market link, so positions and links are checked to line
        // up.
        click(apps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ad1));
        Intent market = nextStarted(share);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse(AppUtils.marketLinks[1]), market.getData());
    }

    @Test
    public void shareImageRowListsPromotionAppsOnlyWhenOnline() throws Exception {
        String path = picture("My Art-5.png", Color.RED);
        picture("My Art-6.png", Color.BLUE);
        Context app = RuntimeEnvironment.getApplication();
        File promotions = new File(app.getFilesDir(), "Love Photo Frames-Devstudio/PromotionalAdsData.txt");
        promotions.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(promotions)) {
            // Two PromotionShare entries; the test checks their names and the link of the second
            // one.
            out.write(("{\"PromotionShare\":["
                    + "{\"AppName\":\"Promo One\",\"AppUrl\":\"market://details?id=promo.one\",\"AppIcon\":\"http://127.0.0.1:1/one.png\"},"
                    + "{\"AppName\":\"Promo Two\",\"AppUrl\":\"market://details?id=promo.two\",\"AppIcon\":\"http://127.0.0.1:1/two.png\"}]}").getBytes("UTF-8"));
        }
        Intent open = new Intent(app, ShareImage.class).putExtra("savedpath", path);

        ShareImage online = start(ShareImage.class, open);
        RecyclerView apps = online.findViewById(R.id.recyclerview);
        idle(100);
        List<String> expected = new ArrayList<>();
        expected.add("Promo One");
        expected.add("Promo Two");
        assertEquals(expected, labels(apps));
        click(apps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ad1));
        assertEquals(Uri.parse("market://details?id=promo.two"), nextStarted(online).getData());

        // A null active network makes the new ShareImage fall back to the built-in app list.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShareImage offline = start(ShareImage.class, open);
        idle(100);
        assertEquals(Arrays.asList(AppUtils.appNames), labels(offline.findViewById(R.id.recyclerview)));
    }

    /** The device's media store as far as deleting goes: one row per scanned file, keyed by _data. */
    private static class MediaRows extends ContentProvider {
        final Set<String> paths = new HashSet<>();

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // Reports 1 only for the external files URI with the _data=? selection and a path
            // still held; any other call deletes nothing and reports 0.
            boolean files = MediaStore.Files.getContentUri("external").equals(uri) && "_data=?".equals(where);
            return files && paths.remove(args[0]) ? 1 : 0;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the resolver the provider is ready; the remaining methods are
            // never reached by the tests.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Writes a file into a folder with the given modification time; returns its absolute path. */
    private static String saved(String folder, String name, long modified) {
        File file = new File(folder, name);
        try {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The file's name becomes its content, so each file is non-empty and differs from
                // the others.
                out.write(name.getBytes("UTF-8"));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Lists are ordered by this time, so the test fails here if the file system refuses to set
        // it.
        assertTrue(file.setLastModified(modified));
        return file.getAbsolutePath();
    }

    /** Saves a one-colour PNG into the image folder; returns its absolute path. */
    private static String picture(String name, int color) {
        // A 40 by 40 bitmap of one colour, saved lossless as PNG so its colour survives exactly.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(StorageUtils.getImageFolder(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file.getAbsolutePath();
    }

    private static void installWhatsapp(Activity activity) {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing the package makes the package manager report it, which the whatsapp share
        // checks.
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.saved_items);
    }

    private static View row(Activity activity, int position) {
        // The idle lets the RecyclerView lay out first; findViewHolderForAdapterPosition returns
        // null for a position that is not bound.
        idle(100);
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The intent inside the chooser the activity started last. */
    private static Intent chooserTarget(Activity activity) {
        // Consumes the next started intent, which must be the chooser, and returns the intent it
        // wraps.
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static Uri streamOf(Intent send) {
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
