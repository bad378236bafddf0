/*
 * Checks that the launcher intent opens Splash, and that Splash starts AfterLauncher only once its
 * delay has passed: nothing by 2900 ms, an intent by 3100 ms. The started menu is then built from
 * that intent, its labels are printed, and "Photo Frames" must be among them. A second test covers
 * a Splash that is torn down, and one that is recreated, during the delay, and expects a single
 * menu start.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.AfterLauncher;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Starts the app as Android would, from the launcher intent, and prints the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class StartFromSplashTest extends AppTestBase {

    @Test
    public void splashOpensTheMainMenuAfterItsDelay() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // Resolves the launcher component by name so Robolectric can build it. asSubclass throws
        // ClassCastException if the manifest's launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(Splash.class, launcher);

        // The launch intent is passed on so Splash runs with the same intent Android would give
        // it.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // The two idle steps bracket the delay. Nothing is started at 2900 ms, and a start is
        // expected by 3100 ms, so the delay must fall between the two.
        idle(2900);
        assertNull("the menu opens only after the delay", nextStarted(splash));
        idle(200);
        Intent next = nextStarted(splash);
        assertEquals(AfterLauncher.class.getName(), next.getComponent().getClassName());

        Activity menu = start(AfterLauncher.class, next);
        List<String> labels = labels(menu.getWindow().getDecorView());
        System.out.println("Splash opened: " + menu.getClass().getSimpleName());
        for (String label : labels) {
            System.out.println("  " + label);
        }
        assertTrue(labels.contains("Photo Frames"));
    }

    @Test
    public void splashLeftOrRecreatedDuringItsDelayOpensTheMenuOnce() {
        // This Splash is paused, stopped and destroyed before its delay ends. Its pending start
        // must not reach the recreated Splash below.
        Robolectric.buildActivity(Splash.class).setup().pause().stop().destroy();
        Splash rotated = Robolectric.buildActivity(Splash.class).setup().recreate().get();
        idle(3100);
        assertEquals(AfterLauncher.class.getName(), nextStarted(rotated).getComponent().getClassName());
        // A second read returning null shows that exactly one AfterLauncher start was queued for
        // the recreated Splash.
        assertNull("only the Splash on screen opens the menu", nextStarted(rotated));
    }
}
