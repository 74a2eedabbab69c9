package id.co.dorvefen.ui.event_ticket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.model.EventTicket;
import id.co.dorvefen.model.Profile;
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
        EventTicket ticket = EventsTestData.buyTicket(budi, "e-8", "");
        TicketDetailActivity activity = open(ticket);

        assertEquals("Budi Santoso", ((TextView) activity.findViewById(R.id.tvParticipantName)).getText().toString());
        ImageView qr = activity.findViewById(R.id.ivQR);
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);

        activity.findViewById(R.id.tvEventName).performClick();
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("e-8", event.getStringExtra("uuid"));
    }

    /**
     * Under Robolectric Environment.getExternalStoragePublicDirectory creates the directory it
     * returns, so the ticket's download path always "exists" and the screen takes its branch for a
     * ticket already downloaded: it hands the file to a PDF viewer through the FileProvider. The
     * DownloadManager branch cannot be reached here; the test checks the file the replacement serves.
     */
    @Test
    public void downloadOpensTicketPdf() throws Exception {
        Profile budi = EventsTestData.loginBudi();
        EventTicket ticket = EventsTestData.buyTicket(budi, "e-8", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TicketDetailActivity activity = open(ticket);
        // FileProvider keeps the paths it resolved in a static cache; an earlier test's Robolectric
        // storage directory is gone now.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();

        activity.findViewById(R.id.btnDownload).performClick();

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertTrue(viewer.getData().toString().startsWith("content://id.co.dorvefen.provider/external_files/"));
        assertTrue(viewer.getData().toString().endsWith(ticket.getUuid() + ".pdf"));
        HttpURLConnection pdf = (HttpURLConnection) new URL(Constants.SITE_KEY + "ticket/" + ticket.getUuid() + "/download").openConnection();
        assertEquals("application/pdf", pdf.getContentType());
        assertNotNull(pdf.getInputStream());
    }
}
