package id.co.dorvefen.ui.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import id.co.dorvefen.R;
import id.co.dorvefen.base.BaseNotificationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a picked or captured picture so it can be rotated or cropped to a square before it is
 * used. Saving writes the picture into the caller's storage folder and returns its path under
 * "image_path".
 */
public class ImagePreviewActivity extends BaseNotificationActivity {

    private Bitmap bitmap;
    private ImageView previewImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Pratinjau");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        previewImage = findViewById(R.id.ivPreview);
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("image_path"));
        if (bitmap == null) {
            Toast.makeText(this, "Gambar tidak dapat dibuka", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        previewImage.setImageBitmap(bitmap);

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_preview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (itemId == R.id.action_rotate) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            showBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
            return true;
        }
        if (itemId == R.id.action_crop) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            showBitmap(Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showBitmap(Bitmap edited) {
        bitmap = edited;
        previewImage.setImageBitmap(bitmap);
    }

    private void saveImage() {
        File directory = new File(getIntent().getStringExtra("storage_path"));
        directory.mkdirs();
        File file = new File(directory, "preview_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "Gambar gagal disimpan", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("image_path", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
