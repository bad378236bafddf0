package com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.Activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenroro.romantic.photo.frames.valentine.quotes.calculator.greetings.messages.name.editor.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picture at the "galleryuri" extra and, on confirm, leaves the result in the static
 * croppedBitmap, which the caller reads after RESULT_OK (the result intent carries nothing).
 * With "croptype" = "circle" the centre square is cut to a circle, transparent outside it; the
 * editors use that for photo stickers. Without it the picture stays uncut, as MainFrames uses it
 * for the background behind a frame.
 */
public class CircleCrop extends AppCompatActivity {

    /** Longest side, in pixels, that a picked picture is decoded at. */
    private static final int maxSide = 1080;

    public static Bitmap croppedBitmap;

    Bitmap sourceBitmap;
    String cropType;
    ImageView cropImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_crop);

        Uri uri = getIntent().getParcelableExtra("galleryuri");
        cropType = getIntent().getStringExtra("croptype");
        sourceBitmap = decodeSampled(uri);
        if (sourceBitmap == null) {
            Toast.makeText(this, "Sorry, this picture can't be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        cropImage = findViewById(R.id.crop_image);
        cropImage.setImageBitmap(sourceBitmap);

        findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                croppedBitmap = "circle".equals(cropType) ? cropCircle(sourceBitmap) : sourceBitmap;
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Decodes the picture twice: first its bounds only, then at the smallest power-of-two
     * sample size that brings its longer side down to maxSide, so large camera pictures are
     * never held at full size. Returns null when the Uri cannot be read or holds no picture.
     */
    private Bitmap decodeSampled(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            int longer = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            while (longer / sample > maxSide) {
                sample *= 2;
            }

            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The centre square of source as a circle on a transparent ARGB_8888 square. */
    private static Bitmap cropCircle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The shader is moved so the centre square of the source lands on the output.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        return output;
    }
}
