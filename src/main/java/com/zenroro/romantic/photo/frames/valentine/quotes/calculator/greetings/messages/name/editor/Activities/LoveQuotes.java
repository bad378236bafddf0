/*
 * Lists every quote in AppUtils.quotes in a one-column RecyclerView and offers three actions on
 * each row. Tapping the card opens QuotesChooser with the quote's index, the share button sends
 * its text through a chooser, and the copy button puts it on the clipboard. onCreate requests an
 * interstitial ad, sets up an adaptive banner and wires the back button before attaching the
 * adapter. The adapter reads AppUtils.quotes directly for both its item count and the text it
 * binds.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.AppUtils;

public class LoveQuotes extends AppCompatActivity {
    public DisplayMetrics displayMetrics;
    RecyclerView recyclerView;
    InterstitialAd interstitialAd;
    private void setupBackButton() {
        ImageView backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Adds a banner as wide as the screen in dp (pixels divided by density, for example 720 px at
     * 2.0 gives 360). The placeholder text hides when an ad arrives, and the container hides when
     * there is no network.
     */
    public void loadBannerAd() {

        // Setup admob banner
        LinearLayout adParent = findViewById(R.id.banner_layout);
        final TextView textView = findViewById(R.id.banner_text);

        final AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_unit_id));
        adParent.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                textView.setVisibility(View.GONE);
            }
        });

        if (!AppUtils.isNetworkAvailable(this)) {
            adParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the calculator screen, leaving here shows no interstitial; the default back
        // handling closes the screen.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes);

        // Requests an interstitial with the app's interstitial unit id as soon as the screen is
        // created.
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
        AdRequest adRequest=new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        loadBannerAd();
        displayMetrics = this.getResources().getDisplayMetrics();
        setupBackButton();
        recyclerView=findViewById(R.id.recycleview);
        // A GridLayoutManager with a span count of 1 lays the quotes out as a single vertical
        // column.
        recyclerView.setLayoutManager(new GridLayoutManager(LoveQuotes.this,1));
        recyclerView.setAdapter(new QuotesAdapter());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home item is routed through onBackPressed, and the item is then still passed
        // on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one row per entry of AppUtils.quotes, using an inflater taken from the application
     * context.
     */
    public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.QuoteViewHolder> {

        private LayoutInflater inflater;

        public QuotesAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());

        }

        @Override
        public int getItemCount() {
            return AppUtils.quotes.length;
        }

        @Override
        public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = inflater.inflate(R.layout.my_quotes_item, null);
            QuoteViewHolder viewHolder=new QuoteViewHolder(v);
            return viewHolder;

        }

        /**
         * Holds the text, card and two buttons of one row, so binding reuses them without looking
         * them up again.
         */
        class QuoteViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder
        {
            private final TextView quoteText;
            private final CardView quoteCard;
            private final ImageButton copyButton,shareButton;
            QuoteViewHolder(View itemView){
                super(itemView);
                quoteText = itemView.findViewById(R.id.iv_text);
                quoteCard = itemView.findViewById(R.id.text_item);
                copyButton = itemView.findViewById(R.id.copy_text);
                shareButton = itemView.findViewById(R.id.share_text);
            }
        }

        @Override
        public void onBindViewHolder(QuotesAdapter.QuoteViewHolder holder, final int position) {

            // Each listener captures the final position, so a card tap passes the index bound at
            // this time; for example, the third row opens QuotesChooser with position 2.
            holder.quoteText.setText(AppUtils.quotes[position]);
            holder.quoteCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(LoveQuotes.this,QuotesChooser.class);
                    intent.putExtra("position",position);
                    startActivity(intent);
                }
            });
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared text is read from the row's TextView, so it is whatever the row
                    // currently shows. Any failure while starting the chooser is only printed.
                    try {

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Love Quote:");
                        intent.putExtra(Intent.EXTRA_TEXT, holder.quoteText.getText().toString());
                        startActivity(Intent.createChooser(intent, "Share Quote Via:"));

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();

                    }
                }
            });
            holder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // Copies the row's text as plain text labelled "Love Quote:" and confirms
                        // with a short toast. Any exception is printed and no toast appears.
                        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Love Quote:", holder.quoteText.getText().toString());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(LoveQuotes.this, "Quote Copied", Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();

                    }
                }
            });


        }
    }
}
