/*
 * Tests the ticket page for the officer account's e-8 ticket: its booking code, participant name,
 * QR image and link back to the event, and the PDF download. The download test does the system
 * download manager's part itself. It checks the queued request's URL and destination, fetches the
 * PDF from the backend, writes it to that destination and sends the completion broadcast. After
 * that the page opens the file through a content URI, and a later tap opens the stored file again
 * without queueing another download.
 */
package id.co.dorvefen.ui.event_ticket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.model.EventTicket;
import id.co.dorvefen.model.Profile;
import id.co.dorvefen.ui.course.DeviceStorageShadow;
import id.co.dorvefen.ui.event.EventsTestData;
import id.co.dorvefen.ui.event.detail.EventDetailActivity;
import id.co.dorvefen.util.Constants;

/**
 * One bought ticket, opened from the ticket list with the ticket's "uuid" and the event "name".
 */
@RunWith(RobolectricTestRunner.class)
public class TicketDetailActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Returns once the booking code shown equals the ticket's own, so the ticket's data has
     * loaded.
     */
    private static TicketDetailActivity open(EventTicket ticket) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketDetailActivity.class)
                .putExtra("uuid", ticket.getUuid()).putExtra("name", ticket.getTitle());
        TicketDetailActivity activity = Robolectric.buildActivity(TicketDetailActivity.class, intent).setup().get();
        assertTrue(TestBackend.waitFor(() -> ticket.getBookingCode().equals(
                ((TextView) activity.findViewById(R.id.tvBookingCode)).getText().toString())));
        return activity;
    }

    @Test
    public void showsBookingCodeAsQrAndOpensEvent() throws Exception {
        Profile budi = EventsTestData.loginBudi();
        // buyTicket reuses the held e-8 ticket, paying with an empty payment code only if none is
        // held yet.
        EventTicket ticket = EventsTestData.buyTicket(budi, "e-8", "");
        TicketDetailActivity activity = open(ticket);

        assertEquals("Budi Santoso", ((TextView) activity.findViewById(R.id.tvParticipantName)).getText().toString());
        ImageView qr = activity.findViewById(R.id.ivQR);
        // A bitmap of nonzero width shows the QR image was drawn.
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);

        // Tapping the event name starts the event page with the ticket's event id.
        activity.findViewById(R.id.tvEventName).performClick();
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("e-8", event.getStringExtra("uuid"));
    }

    @Test
    @Config(shadows = DeviceStorageShadow.class)
    public void downloadsTicketThenOpensPdf() throws Exception {
        Profile budi = EventsTestData.loginBudi();
        EventTicket ticket = EventsTestData.buyTicket(budi, "e-8", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Permissions are granted before opening, so the download tap queues a request instead of
        // asking for them.
        TicketDetailActivity activity = open(ticket);
        // FileProvider keeps the paths it resolved in a static cache; an earlier test's Robolectric
        // storage directory is gone now.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();

        activity.findViewById(R.id.btnDownload).performClick();

        // Robolectric's download manager only records requests, so nothing is downloaded unless
        // the test does it.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // The download URL is the API base followed by ticket/<uuid>/download.
        assertEquals(Constants.API_URL + "ticket/" + ticket.getUuid() + "/download", request.getUri().toString());
        File pdfFile = new File(request.getDestination().getPath());
        // The destination is a folder named for the event title, with the file named by the
        // ticket's uuid.
        assertTrue(pdfFile.getPath().endsWith("/Acme Learning/Events/" + ticket.getTitle() + "/" + ticket.getUuid() + ".pdf"));
        // Nothing opens until the download completes.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // The download manager's work: the served PDF lands at the destination, then it broadcasts.
        HttpURLConnection pdf = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        assertEquals("application/pdf", pdf.getContentType());
        // Files.copy needs the folders to exist and throws if the file is already there.
        pdfFile.getParentFile().mkdirs();
        try (InputStream in = pdf.getInputStream()) {
            Files.copy(in, pdfFile.toPath());
        }
        // The completion broadcast is what makes the page open the saved PDF.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Running the main looper delivers the broadcast to the page's receiver.
        shadowOf(Looper.getMainLooper()).idle();

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The file is offered through the app's FileProvider authority, not as a file path.
        assertTrue(viewer.getData().toString().startsWith("content://id.co.dorvefen.provider/external_files/"));
        assertTrue(viewer.getData().toString().endsWith(ticket.getUuid() + ".pdf"));

        // Downloaded once, the ticket opens at once on later taps.
        activity.findViewById(R.id.btnDownload).performClick();
        // The count stays at 1, so the stored file is reused instead of being downloaded again.
        assertEquals(1, downloads.getRequestCount());
        // The second tap opens the same URI as the first viewer did.
        assertEquals(viewer.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
