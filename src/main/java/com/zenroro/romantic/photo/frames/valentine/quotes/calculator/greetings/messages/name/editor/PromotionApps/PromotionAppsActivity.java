/*
 * Shows a one-column list of promoted apps, each row an icon and a name, where a tap opens a link
 * with ACTION_VIEW. onCreate picks the source: a JSON text file in the app's files directory if
 * one exists, otherwise arrays held in AppUtils. When the file parses, its entries are shown only
 * while the network is available; offline, or when the JSON is bad, the built-in list is used.
 * Cancel finishes this activity and exit calls finishAffinity.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.PromotionApps;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionAppsActivity extends AppCompatActivity {
    LinearLayout cancelButton;
    RecyclerView recyclerView;
    LinearLayout exitButton;
    /**
     * Filled by loadPromotions and read by AppListAdapter; it is reset at the start of each load,
     * so entries read before a JSON error remain but are not shown by the built-in adapter.
     */
    ArrayList<PromotionApp> apps;
    /**
     * Read in onCreate before any adapter is set, since both view holders size their rows from it.
     */
    private DisplayMetrics metrics;
    private String dataPath;
    private JSONObject config;

    /**
     * Each PromotionExit entry needs string values for AppName, AppUrl and AppIcon. Bad JSON or a
     * missing key is printed and the built-in list is shown; any other exception leaves no adapter.
     */
    public void loadPromotions() {
        try {
            this.apps = new ArrayList<>();
            StringBuilder text = new StringBuilder();
            // The whole file is read into text, one newline per line, before parsing, so the JSON
            // may span lines.
            BufferedReader reader = new BufferedReader(new FileReader(new File(dataPath)));
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    text.append(line);
                    text.append('\n');
                } else {
                    // Closed at end of file before parsing starts, so a later JSON error cannot
                    // leave it open.
                    reader.close();
                    config = new JSONObject(text.toString());
                    JSONArray entries = this.config.getJSONArray("PromotionExit");
                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject app = entries.getJSONObject(i);
                        // getString throws JSONException for a missing key, so one incomplete
                        // entry, say a third without AppIcon, switches the whole screen to the
                        // built-in list.
                        String appName = app.getString("AppName");
                        String appUrl = app.getString("AppUrl");
                        String appIcon = app.getString("AppIcon");
                        PromotionApp promotionApp = new PromotionApp();
                        promotionApp.setAppName(appName);
                        promotionApp.setAppUrl(appUrl);
                        promotionApp.setAppIcon(appIcon);
                        this.apps.add(promotionApp);
                    }
                    // Offline, the parsed entries stay in apps but the built-in rows are shown.
                    if (AppUtils.isNetworkAvailable(this)) {
                        recyclerView.setAdapter(new AppListAdapter());
                        return;
                    } else {
                        recyclerView.setAdapter(new BuiltinAdapter());
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            recyclerView.setAdapter(new BuiltinAdapter());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity, the same as the cancel button.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotions);
        cancelButton = findViewById(R.id.cancel);
        recyclerView = findViewById(R.id.recyclerview);
        exitButton = findViewById(R.id.exit);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity.
                finishAffinity();
            }
        });
        metrics = getResources().getDisplayMetrics();
        // A span count of 1 makes the grid a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        dataPath = getFilesDir().getAbsolutePath() + java.io.File.separator + "/Love Photo Frames-Examplesoft" + java.io.File.separator + "PromotionalAdsData.txt";
        // The existence check sends the no-file case straight to the built-in list; otherwise
        // FileReader would throw an IOException in loadPromotions and leave no adapter.
        if (new File(this.dataPath).exists()) {
            this.loadPromotions();
        } else {
            this.recyclerView.setAdapter(new BuiltinAdapter());
        }
    }

    /**
     * Rows come from apps, which holds entries only after loadPromotions has read the file.
     */
    public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
        private LayoutInflater inflater;

        public AppListAdapter() {
            this.inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            // app is final so the click listener opens the URL of the entry bound here.
            final PromotionApp app = apps.get(position);
            // Glide shows the reload drawable until the AppIcon image loads, and cancels an
            // earlier request when a recycled holder is bound again.
            RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(app.getAppIcon()).placeholder(R.drawable.reload);
            request.into(holder.iconView);
            holder.nameView.setText(app.getAppName());
            holder.adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Uri link = Uri.parse(app.getAppUrl());
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(link);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = this.inflater.inflate(R.layout.promotion_apps_item, null);
            return new AppViewHolder(itemView);
        }

        class AppViewHolder extends RecyclerView.ViewHolder {
            private final ImageView iconView;
            private final TextView nameView;
            private final RelativeLayout adLayout;

            AppViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.papp1);
                nameView = itemView.findViewById(R.id.pappname);
                adLayout = itemView.findViewById(R.id.ad1);
                // Rows are a seventh of the screen height, so 1920 px gives 274 px after integer
                // division.
                adLayout.getLayoutParams().height = metrics.heightPixels / 7;
            }
        }
    }

    /**
     * Rows come from three parallel AppUtils arrays indexed by position; the count comes from
     * appNames, so appIcons and marketLinks need at least as many entries.
     */
    public class BuiltinAdapter extends RecyclerView.Adapter<BuiltinAdapter.BuiltinViewHolder> {
        private LayoutInflater inflater;

        public BuiltinAdapter() {
            this.inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getItemCount() {
            return AppUtils.appNames.length;
        }

        @Override
        public void onBindViewHolder(BuiltinViewHolder holder, int position) {
            RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(AppUtils.appIcons[position]).placeholder(R.drawable.reload);
            request.into(holder.iconView);
            holder.nameView.setText(AppUtils.appNames[position]);
            holder.adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Uses the position captured at bind time to pick the market link.
                        Uri link = Uri.parse(AppUtils.marketLinks[position]);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(link);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public BuiltinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = this.inflater.inflate(R.layout.promotion_apps_item, null);
            return new BuiltinViewHolder(itemView);
        }

        class BuiltinViewHolder extends RecyclerView.ViewHolder {
            private final ImageView iconView;
            private final TextView nameView;
            private final RelativeLayout adLayout;

            BuiltinViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.papp1);
                nameView = itemView.findViewById(R.id.pappname);
                adLayout = itemView.findViewById(R.id.ad1);
                // Same one-seventh row height as in AppListAdapter.
                adLayout.getLayoutParams().height = metrics.heightPixels / 7;
            }
        }
    }
}
