/*
 * Robolectric tests that drive the Audiopicker screen against a Python sound server, started once
 * per class on a fixed local port and serving two generated files from a temporary folder. Before
 * each test, ShadowMediaPlayer is given the two sound URLs and records every player the screen
 * creates, so a test can read the state of the last one. The tests cover listing, previewing and
 * stopping a sound, downloading the chosen one into the app folder and returning it, failed
 * playback and download, reuse of a file already in that folder, starting offline, and picking
 * from storage. List requests and downloads run on real threads, so waitFor alternates main-looper
 * idling with real sleeps until its condition holds or ten seconds pass.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Videomaker.Audiopicker;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Audiopicker against the stub sound server (stubs/soundserver) serving two sounds. */
@RunWith(RobolectricTestRunner.class)
public class AudiopickerTest extends AppTestBase {

    /**
     * PORT must match the port inside both URLs; the space of the second file name appears
     * percent-encoded as %20.
     */
    private static final int PORT = 8769;
    private static final String HEARTBEAT_URL = "http://127.0.0.1:8769/files/Heartbeat.mp3";
    private static final String LOVE_SONG_URL = "http://127.0.0.1:8769/files/Love%20Song.mp3";

    /**
     * soundDir and server are static because one server serves the whole class, while players
     * belongs to the instance JUnit builds for each test.
     */
    private static File soundDir;
    private static Process server;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @BeforeClass
    public static void startSoundServer() throws Exception {
        // A successful connection means some other server already listens and would answer the
        // tests, so the class fails at once; the AssertionError is not an IOException, so the
        // catch below does not swallow it.
        try (Socket socket = new Socket("127.0.0.1", PORT)) {
            throw new AssertionError("port " + PORT + " is already taken by another server");
        } catch (java.io.IOException free) {
            // nobody answers yet: ours will
        }
        soundDir = Files.createTempDirectory("sounds").toFile();
        // Different lengths and seeds make the two files' bytes differ, so a byte comparison tells
        // which file was downloaded.
        Files.write(new File(soundDir, "Heartbeat.mp3").toPath(), bytes(1500, 7));
        Files.write(new File(soundDir, "Love Song.mp3").toPath(), bytes(3000, 11));
        // The script path is relative, so the tests must run from the directory that holds stubs;
        // output is discarded, so the child process never blocks on a full pipe.
        server = new ProcessBuilder("python3", "stubs/soundserver/soundserver.py",
                "--port", "" + PORT, "--dir", soundDir.getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls every 100 ms for up to ten seconds and fails early if the process has already
        // exited.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", PORT)) {
                break;
            } catch (java.io.IOException notYet) {
                assertTrue("sound server exited", server.isAlive());
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("sound server did not answer on port " + PORT);
                }
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopSoundServer() throws Exception {
        // Waiting for the process to end frees the port before any later class binds it.
        server.destroy();
        server.waitFor();
        for (File file : soundDir.listFiles()) {
            file.delete();
        }
        soundDir.delete();
    }

    @Before
    public void knowTheSounds() {
        // The media info gives 5000 ms and 8000 ms durations with a preparation delay of 0, so a
        // prepared player reaches STARTED after the smallest idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(HEARTBEAT_URL)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(LOVE_SONG_URL)), new ShadowMediaPlayer.MediaInfo(8000, 0));
        // The listener runs for each MediaPlayer the screen creates, in order, so the last entry
        // belongs to the latest tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void onlineListsTheServersSoundsByName() throws Exception {
        Audiopicker picker = start(Audiopicker.class);
        // The rows are expected in the order Heartbeat, then Love Song.
        List<View> rows = waitForRows(picker);
        assertEquals("Heartbeat", name(rows.get(0)));
        assertEquals("Love Song", name(rows.get(1)));
    }

    @Test
    public void tapPlaysTheSoundWithASpinnerAndASecondTapStopsIt() throws Exception {
        Audiopicker picker = start(Audiopicker.class);
        waitForRows(picker);

        row(picker, "Love Song").findViewById(R.id.use_audio).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        assertTrue(labels(spinner.getWindow().getDecorView()).contains("Playing audio..."));
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(Uri.parse(LOVE_SONG_URL), player.getSourceUri());
        // PREPARING right after the click shows the sound is prepared asynchronously; idling 10 ms
        // lets the zero-delay preparation finish and playback start.
        assertEquals("buffered off the UI thread", ShadowMediaPlayer.State.PREPARING, player.getState());
        idle(10);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        idle(1000);
        assertFalse("the spinner closes once the sound plays", spinner.isShowing());
        // The row's use button shows only while its sound plays and hides again once it is
        // stopped.
        assertEquals(View.VISIBLE, row(picker, "Love Song").findViewById(R.id.use_music).getVisibility());

        click(row(picker, "Love Song").findViewById(R.id.use_audio));
        assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
        assertEquals(View.GONE, row(picker, "Love Song").findViewById(R.id.use_music).getVisibility());
    }

    @Test
    public void useDownloadsTheSoundIntoTheFolderAndReturnsIt() throws Exception {
        Audiopicker picker = start(Audiopicker.class);
        waitForRows(picker);
        // The sound is started first so that the row's use button is visible.
        click(row(picker, "Love Song").findViewById(R.id.use_audio));

        // performClick instead of click, because the download runs on a real thread and waitFor
        // does the idling.
        row(picker, "Love Song").findViewById(R.id.use_music).performClick();
        waitFor(picker::isFinishing, "download finishes the picker");

        File saved = new File(folder(), "Love Song.mp3");
        assertArrayEquals(Files.readAllBytes(new File(soundDir, "Love Song.mp3").toPath()),
                Files.readAllBytes(saved.toPath()));
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(saved.getAbsolutePath(), result.getStringExtra("path"));
        // The saved file comes back as a content URI of the app's FileProvider authority as well
        // as a plain path.
        Uri uri = result.getParcelableExtra("musicuri");
        assertEquals("content", uri.getScheme());
        assertEquals(picker.getPackageName() + ".fileprovider", uri.getAuthority());
    }

    @Test
    public void aSoundThatCannotBeHadClosesItsSpinnerAndReturnsNothing() throws Exception {
        // Preparing the Heartbeat URL now throws this IOException, which is the playback failure
        // under test.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(HEARTBEAT_URL)), new IOException("unreachable"));
        Audiopicker picker = start(Audiopicker.class);
        waitForRows(picker);
        click(row(picker, "Heartbeat").findViewById(R.id.use_audio));
        assertFalse("the spinner closes", ShadowDialog.getLatestDialog().isShowing());

        click(row(picker, "Love Song").findViewById(R.id.use_audio));
        File song = new File(soundDir, "Love Song.mp3");
        assertTrue(song.delete()); // the server now answers 404
        try {
            row(picker, "Love Song").findViewById(R.id.use_music).performClick();
            Dialog download = ShadowDialog.getLatestDialog();
            // The dialog is captured before the download ends, since its closing is the signal
            // waited for.
            waitFor(() -> !download.isShowing(), "the download ends");
            assertFalse("no choice is returned", picker.isFinishing());
            assertFalse(new File(folder(), "Love Song.mp3").exists());
        } finally {
            // Writing the same bytes back keeps the served file unchanged for the tests that run
            // afterwards.
            Files.write(song.toPath(), bytes(3000, 11));
        }
    }

    @Test
    public void useReturnsASoundAlreadyInTheFolderWithoutDownloadingIt() throws Exception {
        File local = new File(folder(), "Heartbeat.mp3");
        local.getParentFile().mkdirs();
        // Content that differs from the served file, so any download would show up as changed
        // bytes.
        byte[] own = "an earlier copy".getBytes("UTF-8");
        Files.write(local.toPath(), own);

        Audiopicker picker = start(Audiopicker.class);
        waitForRows(picker);
        click(row(picker, "Heartbeat").findViewById(R.id.use_audio));
        click(row(picker, "Heartbeat").findViewById(R.id.use_music));

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(local.getAbsolutePath(), result.getStringExtra("path"));
        assertEquals("content", ((Uri) result.getParcelableExtra("musicuri")).getScheme());
        assertArrayEquals("the local file is not downloaded again", own, Files.readAllBytes(local.toPath()));
    }

    @Test
    public void offlineNoListIsFetched() throws Exception {
        // Going offline before start means the screen sees no network when it is created.
        goOffline();
        Audiopicker picker = start(Audiopicker.class);
        assertNull("no 'Please hold on...' dialog", ShadowDialog.getLatestDialog());
        // Twenty rounds of 50 ms idle plus 50 ms real sleep give a request on a real thread about
        // a second to deliver before the adapter is checked as still unset.
        for (int i = 0; i < 20; i++) {
            idle(50);
            Thread.sleep(50);
        }
        assertNull(((RecyclerView) picker.findViewById(R.id.audio_recyclerview)).getAdapter());
    }

    @Test
    public void pickFromStorageCopiesToTempAudioEvenWithoutTheFolder() throws Exception {
        goOffline(); // so that no list request is still in flight when the test ends
        // The folder is absent at first, so the copy must create it before writing TempAudio.mp3.
        assertFalse(folder().exists());
        File chosen = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosen.mp3");
        byte[] audio = bytes(2500, 3);
        Files.write(chosen.toPath(), audio);

        Audiopicker picker = start(Audiopicker.class);
        click(picker.findViewById(R.id.pick_from_storage));
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("audio/*", request.getType());
        // receiveResult delivers the chosen file's URI to the activity's result handler at once,
        // on the test thread.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));

        File temp = new File(folder(), "TempAudio.mp3");
        assertArrayEquals(audio, Files.readAllBytes(temp.toPath()));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(temp.getAbsolutePath(), result.getStringExtra("path"));
        // For a picked file the returned URI is the one the picker received, not a FileProvider
        // URI.
        assertEquals(Uri.fromFile(chosen), result.getParcelableExtra("musicuri"));
    }

    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "Love Photo Frames-ExampleStudio/.TempFolder");
    }

    /**
     * Byte i is the low eight bits of i * seed: seed 7 gives 0, 7, 14 and so on, wrapping into
     * negative bytes past 127.
     */
    private static byte[] bytes(int length, int seed) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[i] = (byte) (i * seed);
        }
        return out;
    }

    private static void goOffline() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Reports a disconnected Wi-Fi network as the active network.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** Volley and the download run on real threads and deliver on the main looper. */
    private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        // Each round runs 50 ms of main-looper time, then sleeps 20 ms of real time for the worker
        // threads.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < deadline);
            idle(50);
            Thread.sleep(20);
        }
    }

    private static List<View> waitForRows(Audiopicker picker) throws InterruptedException {
        RecyclerView list = picker.findViewById(R.id.audio_recyclerview);
        // Waits until both rows are laid out, not only until the adapter is set.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2, "the sound list");
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Only rows that are laid out as children are searched, so the name must be on screen.
     */
    private static View row(Audiopicker picker, String name) {
        RecyclerView list = picker.findViewById(R.id.audio_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(name(list.getChildAt(i)))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.file_name)).getText().toString();
    }
}
