/*
 * Robolectric tests for the love calculator, the quotes list and the single-quote chooser.
 * Calculator tests start LoveCalculatorPrank with "name" and "partnerName" extras, poll until the
 * result row appears in LoveCalculatorDatabase, and then wait for the on-screen percent to reach
 * that score. The stored record's fields, the rule that a known pair reuses its stored score, the
 * 5 s delayed message and the shared square JPEG are each checked. Quote tests walk every entry of
 * AppUtils.quotes, then check copy to the clipboard, text share intents and how previous and next
 * behave at the ends of the list. Polling loops sleep in real time and idle the main looper, so
 * background threads and posted work both advance within a fixed number of rounds.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.LoveCalculatorPrank;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.LoveQuotes;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities.QuotesChooser;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Videomaker.StorageUtils;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.AppUtils;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.database.LoveCalculatorDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

/** The love calculator and the love quotes, reached from the menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoveCalculatorAndQuotesTest extends AppTestBase {

    private static LoveCalculatorPrank calculator(String name, String partnerName) {
        // The two names are passed only as intent extras, which the activity reads when it is
        // created.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoveCalculatorPrank.class);
        intent.putExtra("name", name);
        intent.putExtra("partnerName", partnerName);
        return start(LoveCalculatorPrank.class, intent);
    }

    /** Lets the counting thread run (bounded) until the percent shows the given text. */
    private static void waitForPercent(TextView percent, String text) throws InterruptedException {
        // Polls for at most 200 rounds; the assert after the loop reports the last text seen if
        // the count never arrives.
        for (int i = 0; i < 200 && !percent.getText().toString().equals(text); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertEquals(text, percent.getText().toString());
    }

    private static List<String> history() {
        // The database is closed in finally even if the read throws, so each call leaves no open
        // handle.
        LoveCalculatorDatabase database = new LoveCalculatorDatabase(RuntimeEnvironment.getApplication());
        try {
            return database.getAllResults();
        } finally {
            database.close();
        }
    }

    /** Width of a sample text in the typeface, to tell the bundled fonts apart. */
    private static float width(Typeface typeface) {
        Paint paint = new Paint();
        // At size 40, the sample string gets a measurably different width in different fonts; this
        // width is how the tests tell which font a view uses.
        paint.setTextSize(40);
        paint.setTypeface(typeface);
        return paint.measureText("Ann & Bob forever");
    }

    @Test
    public void calculatorCountsToANewScoreAndStoresItOnce() throws Exception {
        LoveCalculatorPrank activity = calculator("Ann", "Bob");
        TextView first = activity.findViewById(R.id.t1);
        TextView second = activity.findViewById(R.id.t2);
        assertEquals("Ann", first.getText().toString());
        assertEquals("Bob", second.getText().toString());
        float font2 = width(Typeface.createFromAsset(activity.getAssets(), "font/font2.ttf"));
        // font2 must differ from the default font; otherwise matching widths below would prove
        // nothing.
        assertTrue(font2 != width(Typeface.DEFAULT));
        // Both name views must use font2, within 0.01 of its width.
        assertEquals(font2, width(first.getTypeface()), 0.01f);
        assertEquals(font2, width(second.getTypeface()), 0.01f);

        // The calculation thread stores its result asynchronously, so the loop waits, for at most
        // 150 rounds, until a row exists.
        for (int i = 0; i < 150 && history().isEmpty(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        List<String> history = history();
        assertEquals(1, history.size());
        // The record is split on "-": field 0 is "1", fields 1 and 2 are the lowercased names,
        // field 3 is the score and field 4 is the names joined; for example,
        // "1-ann-bob-87-annbob".
        String[] parts = history.get(0).split("-");
        assertEquals(Arrays.asList("1", "ann", "bob"), Arrays.asList(parts).subList(0, 3));
        assertEquals("annbob", parts[4]);
        int score = Integer.parseInt(parts[3]);
        // A pair with no history gets a new score between 80 and 100 inclusive.
        assertTrue("score " + score, score >= 80 && score <= 100);
        waitForPercent(activity.findViewById(R.id.percent), score + "%");
        // The extra wait after the count ends checks that no second row is written later.
        Thread.sleep(200);
        idle(200);
        assertEquals(1, history().size());
    }

    @Test
    public void aStoredPairCountsToItsScoreInEitherOrderAndStoresNothing() throws Exception {
        // 42 is outside the 80..100 a new score takes, so only the history can give it.
        LoveCalculatorDatabase database = new LoveCalculatorDatabase(RuntimeEnvironment.getApplication());
        // 42 is stored for the lowercased pair before the activity starts.
        database.addResult("ann", "bob", 42, "annbob");
        database.close();

        // The names are swapped and differently cased, so the lookup must ignore both order and
        // case.
        LoveCalculatorPrank activity = calculator("Bob", "ANN");
        waitForPercent(activity.findViewById(R.id.percent), "42%");
        // The extra wait shows the percent stays at 42 and that no new row is added.
        Thread.sleep(300);
        idle(300);
        assertEquals("42%", ((TextView) activity.findViewById(R.id.percent)).getText().toString());
        assertEquals(1, history().size());
    }

    @Test
    public void afterFiveSecondsTheMessageShowsAndShareSendsTheSavedResult() throws Exception {
        // Built in steps, so the test knows when onCreate posted the 5 s delay.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoveCalculatorPrank.class);
        intent.putExtra("name", "Priya");
        intent.putExtra("partnerName", "Tomasz");
        ActivityController<LoveCalculatorPrank> controller = Robolectric.buildActivity(LoveCalculatorPrank.class, intent);
        // Clock readings before and after create bound when the 5 s delay was posted.
        long before = SystemClock.uptimeMillis();
        controller.create();
        long created = SystemClock.uptimeMillis();
        // The remaining lifecycle steps run after create, so the delay is measured from create
        // alone.
        LoveCalculatorPrank activity = controller.start().postCreate(null).resume().visible().get();
        TextView message = activity.findViewById(R.id.t3);
        View share = activity.findViewById(R.id.share);
        // The clock is idled to 10 ms short of 5 s from before create, so the delay cannot have
        // fired yet; for example, before = 1000 idles to 5990.
        idle(before + 4990 - SystemClock.uptimeMillis());
        assertEquals(View.GONE, message.getVisibility());
        assertEquals(View.GONE, share.getVisibility());
        // It is then idled to at least 5 s after create returned, so the delay must have fired.
        idle(created + 5000 - SystemClock.uptimeMillis());
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(View.VISIBLE, share.getVisibility());
        String text = message.getText().toString();
        assertTrue(text, text.startsWith("Priya & Tomasz both are "));
        // The message is the two names, " both are ", and one entry of AppUtils.coupleTexts.
        assertTrue(text, Arrays.asList(AppUtils.coupleTexts).contains(text.substring("Priya & Tomasz both are ".length())));
        // On the host's 320 dp screen the two-line message stays clear of the partner's name.
        idle(100);
        TextView partner = activity.findViewById(R.id.t2);
        assertEquals(2, message.getLineCount());
        // The message's top must be at or below the partner name's bottom, so the two do not
        // overlap.
        assertTrue(message.getTop() + " < " + partner.getBottom(), message.getTop() >= partner.getBottom());
        // Share is tapped only after the result row exists.
        for (int i = 0; i < 150 && history().isEmpty(); i++) {
            Thread.sleep(50);
            idle(50);
        }

        click(share);
        // Exactly one file must be in the image folder, which assumes the folder starts empty for
        // each test.
        File[] saved = new File(StorageUtils.getImageFolder()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("My Art-\\d+\\.jpg"));
        Bitmap image;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            image = BitmapFactory.decodeStream(in);
        }
        // The saved picture is a square whose side is the screen width in pixels.
        int side = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(side, image.getWidth());
        assertEquals(side, image.getHeight());

        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The expected Uri is built through the same FileProvider authority the app uses.
        Uri expected = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", saved[0]);
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static RecyclerView.ViewHolder quoteAt(LoveQuotes activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycleview);
        // The list scrolls first so the requested row is bound and has a holder.
        list.scrollToPosition(position);
        idle(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("quote " + position, holder);
        return holder;
    }

    private static String quoteText(RecyclerView.ViewHolder holder) {
        return ((TextView) holder.itemView.findViewById(R.id.iv_text)).getText().toString();
    }

    @Test
    public void loveQuotesListsEveryQuote() {
        LoveQuotes activity = start(LoveQuotes.class);
        RecyclerView list = activity.findViewById(R.id.recycleview);
        // One row per quote, each showing its quote text in order.
        assertEquals(AppUtils.quotes.length, list.getAdapter().getItemCount());
        for (int i = 0; i < AppUtils.quotes.length; i++) {
            assertEquals(AppUtils.quotes[i], quoteText(quoteAt(activity, i)));
        }
    }

    @Test
    public void loveQuotesCopyPutsTheQuoteOnTheClipboard() {
        LoveQuotes activity = start(LoveQuotes.class);
        // The copy button of row 2 must copy exactly quotes[2] and show the copy toast.
        click(quoteAt(activity, 2).itemView.findViewById(R.id.copy_text));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppUtils.quotes[2], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Quote Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loveQuotesShareOpensATextChooser() {
        LoveQuotes activity = start(LoveQuotes.class);
        // The share button of row 1 sends quotes[1] as plain text through a chooser.
        click(quoteAt(activity, 1).itemView.findViewById(R.id.share_text));
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(AppUtils.quotes[1], send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tappingAQuoteOpensTheChooserAtIt() {
        LoveQuotes activity = start(LoveQuotes.class);
        int last = AppUtils.quotes.length - 1;
        // Tapping the last row must open the chooser on that same quote.
        click(quoteAt(activity, last).itemView.findViewById(R.id.text_item));
        Intent next = nextStarted(activity);
        assertEquals(QuotesChooser.class.getName(), next.getComponent().getClassName());

        // The chooser is started with the very intent the list produced, so it reads the same
        // extras.
        QuotesChooser chooser = start(QuotesChooser.class, next);
        assertEquals(AppUtils.quotes[last], ((TextView) chooser.findViewById(R.id.selected_quote)).getText().toString());
    }

    private static QuotesChooser chooserAt(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotesChooser.class);
        intent.putExtra("position", position);
        // The "position" extra picks the quote the chooser shows first.
        return start(QuotesChooser.class, intent);
    }

    @Test
    public void chooserPreviousAndNextStopAtTheEnds() {
        // Starting at 1, one previous step reaches quote 0 and a second step stays there.
        QuotesChooser first = chooserAt(1);
        TextView quote = first.findViewById(R.id.selected_quote);
        click(first.findViewById(R.id.prev));
        assertEquals(AppUtils.quotes[0], quote.getText().toString());
        click(first.findViewById(R.id.prev));
        assertEquals(AppUtils.quotes[0], quote.getText().toString());

        int last = AppUtils.quotes.length - 1;
        // Starting one before the last quote, one next step reaches the last quote and a second
        // step stays there.
        QuotesChooser end = chooserAt(last - 1);
        quote = end.findViewById(R.id.selected_quote);
        click(end.findViewById(R.id.next));
        assertEquals(AppUtils.quotes[last], quote.getText().toString());
        click(end.findViewById(R.id.next));
        assertEquals(AppUtils.quotes[last], quote.getText().toString());
    }

    @Test
    public void chooserCopyAndShareActOnTheQuoteShown() {
        QuotesChooser activity = chooserAt(0);
        // After one next step from 0, copy and share must both act on quotes[1], the quote now
        // shown.
        click(activity.findViewById(R.id.next));
        click(activity.findViewById(R.id.copy_text));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppUtils.quotes[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Quote Copied", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.share));
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(AppUtils.quotes[1], send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
