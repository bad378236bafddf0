package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Sticker picker. The editors start it for a result (request 135) and pass the returned
 * "stickerpos" straight to BitmapFactory.decodeResource, so the extra is the drawable resource
 * id of the tapped sticker, not its index in the grid.
 */
public class MyStickers extends AppCompatActivity {

    /** No AppUtils array holds stickers, so the picker keeps its own list. */
    public static final int[] stickers = {
            R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6
    };

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_stickers);

        recyclerView = findViewById(R.id.sticker_grid);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new StickerAdapter());
    }

    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {

        @Override
        public int getItemCount() {
            return stickers.length;
        }

        @Override
        public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Three square cells across the grid's width.
            int size = getResources().getDisplayMetrics().widthPixels / 3;
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            int padding = size / 8;
            image.setPadding(padding, padding, padding, padding);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new StickerHolder(image);
        }

        @Override
        public void onBindViewHolder(StickerHolder holder, final int position) {
            holder.image.setImageResource(stickers[position]);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent output = new Intent();
                    output.putExtra("stickerpos", stickers[position]);
                    setResult(RESULT_OK, output);
                    finish();
                }
            });
        }

        class StickerHolder extends RecyclerView.ViewHolder {
            private final ImageView image;

            StickerHolder(ImageView itemView) {
                super(itemView);
                image = itemView;
            }
        }
    }
}
