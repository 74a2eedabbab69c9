/*
 * Writes a 40-by-20 JPEG into the app cache and opens the preview screen on it with a target
 * storage folder in the extras. The test rotates once and saves. The screen must finish with
 * RESULT_OK and an image_path inside that folder that points at a non-empty file. The image view
 * must then show a bitmap whose width and height are swapped.
 */
package id.co.dorvefen.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void rotatedPictureIsSavedAndReturned() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // Unequal sides make the rotation visible: 40 wide by 20 tall must read back as 20 by 40
        // after the rotate action, which a square image could not show.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        File storage = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Pictures");
        // the extras the dream-image screen passes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putExtra("image_path", picked.getAbsolutePath()).putExtra("storage_path", storage.getAbsolutePath());
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();

        // clickMenuItem fires the options-menu item as if it had been tapped in the toolbar.
        shadowOf(activity).clickMenuItem(R.id.action_rotate);
        activity.findViewById(R.id.btnSave).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String saved = shadowOf(activity).getResultIntent().getStringExtra("image_path");
        // The saved file must sit directly in the storage folder that was passed in, not in the
        // cache where the picked image lives.
        assertEquals(storage.getAbsolutePath(), new File(saved).getParent());
        // A non-zero length shows that bytes were actually written, not just a path returned.
        assertTrue(new File(saved).length() > 0);
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivPreview)).getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
    }
}
