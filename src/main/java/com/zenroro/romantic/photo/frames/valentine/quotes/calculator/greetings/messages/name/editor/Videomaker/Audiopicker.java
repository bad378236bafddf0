/*
 * Lets the user choose one audio track and hands it back to the calling screen in a result Intent
 * with a "musicuri" Uri and a "path" string. On creation it indexes audio files already saved in a
 * hidden folder, and when online it fetches a JSON list of remote sounds into a one-column list.
 * Tapping a row streams a preview through the single shared mediaPlayer, behind a spinner that the
 * timer or the player listeners close. The use button returns a saved copy whose title matches the
 * sound's name, or else runs DownloadTask first, and a storage picker copies the chosen content
 * into tempFile instead. The Activity shares mediaPlayer, progressBuilder, timer, sounds and the
 * local-file lists across these paths.
 */
package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Videomaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.CustomDialog.ProgressDialogBuilder;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;
import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.config.AppUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Audiopicker extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    /**
     * One entry per file in folderPath: the title is the file name cut at its first dot, and the
     * content is the absolute path. It is rebuilt by loadLocalFiles.
     */
    ArrayList<Quote> quotes = new ArrayList<>();
    /**
     * Titles checked by the use button before it downloads. loadLocalFiles appends to this list
     * without clearing it.
     */
    ArrayList<String> fileNames = new ArrayList<>();
    /**
     * Remote sounds in server order, so an adapter position indexes this list directly.
     */
    ArrayList<NamedValue> sounds = new ArrayList<>();
    private File[] files;
    private String folderPath;
    /**
     * Tags the storage-picker launch so onActivityResult can recognise its answer.
     */
    private int requestCode = 100;
    /**
     * The spinner now on screen. Each preview or download replaces it, and the timer, the player
     * listeners or onPostExecute dismiss it.
     */
    ProgressDialogBuilder progressBuilder;
    MediaPlayer mediaPlayer;
    CountDownTimer timer;

    /**
     * Reads up to 1024 bytes per pass and writes exactly the count read, until read returns -1.
     * Neither stream is closed here, so the caller owns both. A 2500-byte input is written as
     * 1024, 1024 and 452 bytes.
     */
    public void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                return;
            }
            outputStream.write(buffer, 0, read);
        }
    }

    public void loadLocalFiles() {
        // A fresh list on every call, so files deleted from the folder since the last call drop
        // out.
        this.quotes = new ArrayList<>();
        File file = new File(this.folderPath);
        // When the folder does not exist yet, quotes stays empty and the use button falls through
        // to a download.
        if (file.isDirectory()) {
            this.files = file.listFiles();
            for (File child : this.files) {
                Quote quote = new Quote();
                String name = child.getName();
                // The title stops at the first dot: "Rain.mp3" gives index 4 and the title "Rain",
                // which is the name DownloadTask saves a sound under.
                int dotIndex = name.indexOf(".");
                String title = name.substring(0, dotIndex);
                quote.setTitle(title);
                this.fileNames.add(title);
                quote.setContent(child.getAbsolutePath());
                this.quotes.add(quote);
            }
        }
    }

    public void fetchSounds() {
        // The spinner stays up until the response or error listener runs.
        ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Please hold on...");
        pDialog.show();
        // A new request queue is made per call. The URL comes from a string resource, and the
        // reply must be a JSON object holding a "Sounds" array.
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET,
                getString(R.string.resourcelink), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        pDialog.dismiss();
                        // If the "Sounds" key is absent, optJSONArray yields null, and the
                        // exception from songs.length() reaches the general catch, which closes
                        // the spinner.
                        JSONArray songs = new JSONObject(response).optJSONArray("Sounds");
                        //Iterate the jsonArray and collect name and url of each sound
                        for (int i = 0; i < songs.length(); i++) {
                            NamedValue namedValue = new NamedValue();
                            JSONObject jsonObject = songs.getJSONObject(i);
                            // Each entry needs both "soundUrl" and "name". A missing one throws
                            // JSONException, so entries already added stay in sounds, but the
                            // adapter is attached only when every entry parses.
                            String value = jsonObject.getString("soundUrl");
                            namedValue.setName(jsonObject.getString("name"));
                            namedValue.setValue(value);
                            sounds.add(namedValue);
                        }
                        // The list appears only once the fetch succeeds, and creating the adapter
                        // also creates the first MediaPlayer.
                        AudioAdapter adapter = new AudioAdapter();
                        recyclerView.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure only the spinner closes, and the list stays empty;
                // the storage picker still works.
                pDialog.dismiss();
            }
        }) {

        });
    }

    /**
     * Handles an OK result for requestCode from the storage picker. The picked content is
     * copied to tempFile, and both the original Uri and the copy's path are returned. On an
     * IOException no result is set and the activity stays open; both streams are closed either way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            // Creates the folder so FileOutputStream can create the file. tempFile sits inside
            // folderPath, so a later loadLocalFiles lists it under the title "TempAudio".
            this.tempFile.getParentFile().mkdirs();
            try (InputStream openInputStream = getContentResolver().openInputStream(data.getData());
                 FileOutputStream fileOutputStream = new FileOutputStream(this.tempFile)) {
                if (openInputStream != null) {
                    copyStream(openInputStream, fileOutputStream);
                }
                Intent output = new Intent();
                // Carries the picker's original Uri, while "path" points at the local copy, which
                // stays readable after the picker's grant ends.
                output.putExtra("musicuri", data.getData());
                output.putExtra("path", tempFile.getAbsolutePath());
                setResult(Activity.RESULT_OK, output);
                finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public File tempFile;
    CardView pickFromStorage;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_audiopicker);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Select Audio");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        //Timer: hides the progress dialog once playback has started
        timer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // progressBuilder is never null here, because the click handler assigns it before
                // it starts the timer.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    if (progressBuilder.isShowing()) {
                        progressBuilder.dismiss();
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        };
        // The same directory as folderPath, so picked audio and downloads share one folder.
        tempFile = new File(Environment.getExternalStorageDirectory() + "/Love Photo Frames-ExampleStudio/.TempFolder", "TempAudio.mp3");

        recyclerView = findViewById(R.id.audio_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        folderPath = Environment.getExternalStorageDirectory() + "/Love Photo Frames-ExampleStudio/.TempFolder";
        // Runs before the fetch, so saved titles are known by the time a use button can be tapped.
        loadLocalFiles();

        // When offline, no remote list is requested, and only the storage picker is offered.
        if (AppUtils.isNetworkAvailable(this)) {
            fetchSounds();
        }
        pickFromStorage = findViewById(R.id.pick_from_storage);
        pickFromStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("audio/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, requestCode);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // No result is set on this path, so the caller receives RESULT_CANCELED.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a running preview when the screen is left. A preview still preparing is held back
        // by the RESUMED check in startWhenPrepared.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    //Audio Adapter
    public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.ItemHolder> {
        /**
         * -1 is used as "no row selected", since every row index is 0 or more.
         */
        int selectedPosition = -1;

        // prepareAsync buffers the sound off the UI thread; it starts once ready, unless the
        // screen was left meanwhile, when only the spinner is closed.
        final MediaPlayer.OnPreparedListener startWhenPrepared = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    player.start();
                } else {
                    progressBuilder.dismiss();
                }
            }
        };

        // Nothing plays after a failed prepare, so the timer would never close the spinner.
        final MediaPlayer.OnErrorListener closeSpinnerOnError = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                progressBuilder.dismiss();
                return true;
            }
        };

        AudioAdapter() {
            // Starts with an idle player, so the click handler always has an instance to release.
            mediaPlayer = new MediaPlayer(); //Initializing media player
        }

        @Override
        public int getItemCount() {
            return sounds.size();
        }

        @Override
        public void onBindViewHolder(final ItemHolder holder, final int position) {
            final NamedValue namedValue = sounds.get(position);
            holder.name.setText(namedValue.getName());

            // position is fixed at bind time. notifyDataSetChanged after each tap rebinds every
            // row, so these listeners stay matched to their rows.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        final NamedValue sound = sounds.get(position);
                        // A second tap on the selected row clears the selection and stops
                        // playback, and shows no spinner.
                        if (selectedPosition == position) {
                            selectedPosition = -1;
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }
                        } else {
                            // Picking a different row shows a non-cancelable spinner and starts
                            // the timer that polls for playback.
                            ProgressDialogBuilder builder = ProgressDialogBuilder.create(Audiopicker.this);
                            builder.setStyle(ProgressDialogBuilder.Style.SPIN_DETERMINATE);
                            builder.setMessage("Playing audio...");
                            builder.setCancelable(false);
                            builder.setDimAmount(0.5f);
                            builder.show();
                            progressBuilder = builder;
                            //Start Timer
                            timer.start();
                            selectedPosition = position;
                            // Both branches release the old player and prepare a new one. The
                            // first branch also stops it first, because it is still playing.
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                //Play music
                                mediaPlayer = new MediaPlayer();
                                // The value is the remote soundUrl, so the preview streams it
                                // without saving a file.
                                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(sound.getValue()));
                                mediaPlayer.setOnPreparedListener(startWhenPrepared);
                                mediaPlayer.setOnErrorListener(closeSpinnerOnError);
                                mediaPlayer.prepareAsync();
                            } else {
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                }
                                //Play music
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(sound.getValue()));
                                mediaPlayer.setOnPreparedListener(startWhenPrepared);
                                mediaPlayer.setOnErrorListener(closeSpinnerOnError);
                                mediaPlayer.prepareAsync();
                            }
                        }
                        // Rebinds all rows, so only the selected row shows the pause icon and the
                        // use button.
                        notifyDataSetChanged();
                    } catch (IOException e) {
                        // setDataSource failed, so no listener will ever run, and the spinner is
                        // closed here.
                        e.printStackTrace();
                        progressBuilder.dismiss();
                    }
                }
            });

            holder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NamedValue namedValue = sounds.get(position);
                    // Does nothing while offline, even if a saved copy exists.
                    if (AppUtils.isNetworkAvailable(Audiopicker.this)) {
                        if (quotes.size() > 0) {
                            // A saved file counts as a match when its title equals the sound's
                            // name: a sound named "Rain" matches "Rain.mp3" in folderPath.
                            if (fileNames.contains(namedValue.getName())) {
                                String name = namedValue.getName();
                                for (int i = 0; i < quotes.size(); i++) {
                                    Quote quote = quotes.get(i);
                                    if (quote.getTitle().equals(name)) {
                                        Intent output = new Intent();
                                        String fname = quote.getContent();
                                        Uri uri;
                                        // Above API 22 the file goes out as a content Uri from
                                        // this app's FileProvider, whose authority is the package
                                        // name plus ".fileprovider". Older versions get a plain
                                        // file Uri.
                                        if (Build.VERSION.SDK_INT > 22) {
                                            uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", new File(fname));
                                        } else {
                                            uri = Uri.fromFile(new File(fname));
                                        }
                                        output.putExtra("musicuri", uri);
                                        output.putExtra("path", fname);
                                        setResult(Activity.RESULT_OK, output);
                                        finish();
                                    }
                                }
                            } else {
                                // No saved copy is found, so the sound is downloaded, and
                                // DownloadTask returns the result once the download finishes.
                                new DownloadTask(namedValue.getName(), namedValue.getValue()).execute();
                            }
                        } else {
                            new DownloadTask(namedValue.getName(), namedValue.getValue()).execute();
                        }
                    }
                }
            });

            // Set on every bind, because recycled views keep the icon and visibility of their
            // previous row.
            if (selectedPosition == position) {
                holder.icon.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                holder.useButton.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                holder.useButton.setVisibility(View.GONE);
            }
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_item, parent, false);
            return new ItemHolder(view);
        }

        class ItemHolder extends RecyclerView.ViewHolder {

            ImageView icon;
            TextView name;
            RelativeLayout container;
            CardView useButton;

            ItemHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.play_pause);
                name = itemView.findViewById(R.id.file_name);
                container = itemView.findViewById(R.id.use_audio);
                useButton = itemView.findViewById(R.id.use_music);
            }
        }
    }

    //DownloadTask class
    class DownloadTask extends AsyncTask<String, String, String> {
        /**
         * fileName is the sound's display name, which becomes the saved file's base name, and
         * fileUrl is the remote soundUrl.
         */
        String fileUrl, fileName;

        /**
         * The name comes before the URL, the reverse of the order in the JSON entry.
         */
        public DownloadTask(String fileName, String fileUrl) {
            this.fileName = fileName;
            this.fileUrl = fileUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //showing the dialog
            ProgressDialogBuilder builder = ProgressDialogBuilder.create(Audiopicker.this);
            builder.setStyle(ProgressDialogBuilder.Style.SPIN_DETERMINATE);
            builder.setMessage("Downloading audio...");
            builder.setCancelable(false);
            builder.setDimAmount(0.5f);
            builder.show();
            progressBuilder = builder;
        }

        @Override
        protected String doInBackground(String... params) {
            int count;

            File direct = new File(folderPath);
            // Creates the folder on first use, so the FileOutputStream below can create its file.
            direct.mkdirs();

            // getName keeps only the last path segment, so "a/Rain" is saved as "Rain.mp3", which
            // loadLocalFiles later lists as "Rain".
            File theFile = new File(direct, new File(fileName).getName() + ".mp3");
            try {
                URL url = new URL(fileUrl);
                // This connection is used only to read the content length. The bytes come through
                // a second stream from url.openStream.
                URLConnection conection = url.openConnection();
                conection.connect();
                // Taken from the connection's headers to scale the progress percentages.
                int lenghtOfFile = conection.getContentLength();

                // download the file; both streams are closed however it ends
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(theFile.getAbsolutePath())) {

                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                }

            } catch (Exception e) {
                // A failed download leaves no partial file and returns no choice.
                e.printStackTrace();
                // Removes any partly written file, so a later loadLocalFiles does not list a
                // broken track.
                theFile.delete();
                return null;
            }
            // Returned to onPostExecute on the UI thread, where it becomes the result's "path".
            return theFile.getAbsolutePath();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String fname) {
            // Closes the spinner before the null check, so a failed download also clears it.
            progressBuilder.dismiss();
            if (fname == null) {
                return;
            }
            Uri uri;
            if (Build.VERSION.SDK_INT > 22) {
                uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", new File(fname));
            } else {
                uri = Uri.fromFile(new File(fname));
            }
            //Load local files.
            loadLocalFiles();
            Intent output = new Intent();
            // Uses the same extras as the saved-file and picker paths, so the caller reads every
            // choice the same way.
            output.putExtra("musicuri", uri);
            output.putExtra("path", fname);
            setResult(Activity.RESULT_OK, output);
            finish();
        }
    }
}
