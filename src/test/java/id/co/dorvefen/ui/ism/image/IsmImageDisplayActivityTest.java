/*
 * Covers the mission image screen from the empty state through taking a photo, the preview, the
 * caption and the upload. takePhoto taps create, pulls the capture intent out of the chooser and
 * writes a real JPEG to its output URI. The test feeds the chooser result back, runs the preview
 * screen and feeds its result back in turn, then saves and checks the caption on screen and on the
 * server. The second test recreates the screen while the camera is out, then cancels the pending
 * image with back.
 */
package id.co.dorvefen.ui.ism.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.api.request.IsmApi;
import id.co.dorvefen.model.IsmImage;
import id.co.dorvefen.ui.ScreensSession;
import id.co.dorvefen.ui.image.ImagePreviewActivity;
import id.co.dorvefen.util.PreferenceManager;

/**
 * A mission's image: none yet, then a photo taken, previewed, described and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class IsmImageDisplayActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void takesDescribesAndUploadsTheImage() throws IOException {
        ScreensSession.newAccount("Dewi Anggraini");
        // Camera and storage permissions are granted before the screen starts, so the create tap
        // can open the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), IsmImageDisplayActivity.class)
                .putExtra("uuid", "ism-2").putExtra("title", "Dream Board");
        IsmImageDisplayActivity activity = Robolectric.buildActivity(IsmImageDisplayActivity.class, start).setup().get();
        TextView empty = activity.findViewById(R.id.tvEmptyMessage);
        // The empty message is filled only once loading has finished, so the test waits for it
        // before checking its text.
        assertTrue(TestBackend.waitFor(() -> empty.length() > 0));
        assertEquals("Anda belum mengunggah Dream Board.\nSilakan unggah sekarang!", empty.getText().toString());

        ShadowActivity.IntentForResult chooser = takePhoto(activity);
        // A null data intent is returned, so the screen must take the photo from the file
        // takePhoto wrote rather than from result data.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);

        // This intent is used twice: to build the preview screen and as the request to answer when
        // that screen's result is fed back.
        Intent previewIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImagePreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, previewIntent).setup().get();
        preview.findViewById(R.id.btnSave).performClick();
        // The preview's own result code and data are passed through unchanged, so the display
        // screen receives the saved path exactly as ImagePreviewActivity sets it.
        shadowOf(activity).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        activity.findViewById(R.id.btnSaveDream).performClick();
        // Saving with an empty description puts an error on the field; the later save goes through
        // only after text is entered.
        assertEquals("Harus diisi", ((EditText) activity.findViewById(R.id.etDescription)).getError().toString());
        ((EditText) activity.findViewById(R.id.etDescription)).setText("Rumah untuk keluarga");
        activity.findViewById(R.id.btnSaveDream).performClick();

        TextView description = activity.findViewById(R.id.tvDescription);
        // Polled because the upload finishes asynchronously; the description view must both become
        // visible and show the text entered.
        assertTrue(TestBackend.waitFor(() -> description.getVisibility() == View.VISIBLE
                && "Rumah untuk keluarga".equals(description.getText().toString())));
        // Reads the stored detail straight from the backend to confirm the caption was saved there
        // and not only shown.
        IsmImage stored = DorveFenApplication.getInstance().getRetrofit().create(IsmApi.class)
                .getIsmDetail("Bearer " + PreferenceManager.getInstance().getToken(), "ism-2").execute().body().getPayload();
        assertEquals("Rumah untuk keluarga", stored.getText());

        // On a later visit, changing only the description sends the caption alone.
        IsmImageDisplayActivity later = Robolectric.buildActivity(IsmImageDisplayActivity.class, start).setup().get();
        // A new activity from the same start intent loads the saved caption from the server.
        TextView shown = later.findViewById(R.id.tvDescription);
        assertTrue(TestBackend.waitFor(() -> "Rumah untuk keluarga".equals(shown.getText().toString())));
        // No new photo is taken before this save; only the description text changes.
        later.findViewById(R.id.btnEditDream).performClick();
        ((EditText) later.findViewById(R.id.etDescription)).setText("Rumah dan kebun");
        later.findViewById(R.id.btnSaveDream).performClick();
        assertTrue(TestBackend.waitFor(() -> "Rumah dan kebun".equals(shown.getText().toString())));
    }

    @Test
    public void cameraReturnsToARecreatedScreenThenBackCancelsTheFirstImage() throws IOException {
        ScreensSession.newAccount("Dewi Anggraini");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), IsmImageDisplayActivity.class)
                .putExtra("uuid", "ism-2").putExtra("title", "Dream Board");
        ActivityController<IsmImageDisplayActivity> controller = Robolectric.buildActivity(IsmImageDisplayActivity.class, start).setup();
        assertTrue(TestBackend.waitFor(() -> ((TextView) controller.get().findViewById(R.id.tvEmptyMessage)).length() > 0));
        ShadowActivity.IntentForResult chooser = takePhoto(controller.get());

        // the system recreates the screen while the camera is open
        IsmImageDisplayActivity activity = controller.recreate().get();
        // The camera result goes to the recreated instance, which must still know where the photo
        // was written, or the preview below could not start.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        Intent previewIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, previewIntent).setup().get();
        preview.findViewById(R.id.btnSave).performClick();
        shadowOf(activity).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // A visible save button shows that the pending image reached the new instance.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSaveDream).getVisibility());

        // cancelling the first image goes back to the empty state
        activity.onBackPressed();
        // The positive button confirms discarding the unsaved first image.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polled because the switch back to the empty state is not immediate; the content panel
        // must then be hidden.
        assertTrue(TestBackend.waitFor(() -> activity.findViewById(R.id.clDreamEmpty).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.llContent).getVisibility());
    }

    /** Taps "create" and has the chooser's camera write a photo where it was asked to; returns the chooser. */
    private static ShadowActivity.IntentForResult takePhoto(IsmImageDisplayActivity activity) throws IOException {
        activity.findViewById(R.id.tvCreateDream).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The first of the chooser's initial intents is taken as the capture intent, and its
        // EXTRA_OUTPUT URI's path is opened as the local file to write.
        Intent capture = ((Intent[]) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        File photo = new File(((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40-by-30 bitmap compressed as JPEG at quality 90 gives a small, decodable file for
            // the preview to load.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return chooser;
    }
}
