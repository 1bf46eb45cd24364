// Stand-in for the uCrop library: shows the source image with a Crop button. Crop cuts the
// largest centred area of the given aspect ratio, scales it down to the maximum size when one
// is given, writes it to the destination with the compression quality, and returns its Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        try (InputStream in = getContentResolver().openInputStream(input)) {
            source = BitmapFactory.decodeStream(in);
            if (source == null) {
                throw new IOException("Can't decode " + input);
            }
        } catch (IOException e) {
            finishWithError(e);
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(source);
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> cropAndSave());
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(crop);
        setContentView(layout);
    }

    private void cropAndSave() {
        Bundle extras = getIntent().getExtras();
        Bitmap result = source;
        float ratioX = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        if (ratioX > 0 && ratioY > 0) {
            int width = Math.min(result.getWidth(), Math.round(result.getHeight() * ratioX / ratioY));
            int height = Math.min(result.getHeight(), Math.round(width * ratioY / ratioX));
            // The crop is always this centred area, unlike uCrop, where the user moves and zooms
            // the image under the crop frame.
            result = Bitmap.createBitmap(result, (result.getWidth() - width) / 2, (result.getHeight() - height) / 2, width, height);
        }
        int maxWidth = extras.getInt(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxHeight = extras.getInt(UCrop.EXTRA_MAX_SIZE_Y, 0);
        if (maxWidth > 0 && maxHeight > 0 && (result.getWidth() > maxWidth || result.getHeight() > maxHeight)) {
            float scale = Math.min(maxWidth / (float) result.getWidth(), maxHeight / (float) result.getHeight());
            result = Bitmap.createScaledBitmap(result, Math.round(result.getWidth() * scale), Math.round(result.getHeight() * scale), true);
        }
        Uri output = extras.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            result.compress(Bitmap.CompressFormat.JPEG, extras.getInt(UCrop.EXTRA_COMPRESSION_QUALITY, 90), out);
        } catch (IOException e) {
            finishWithError(e);
            return;
        }
        // Only the output Uri goes back here, whereas uCrop also returns the crop's aspect ratio,
        // size and offsets.
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }

    private void finishWithError(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }
}
