package id.co.dorvefen.ui.event_ticket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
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
import org.robolectric.shadows.ShadowDownloadManager;

import java.net.HttpURLConnection;
import java.net.URL;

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

    @Test
    public void downloadsTicketPdf() throws Exception {
        Profile budi = EventsTestData.loginBudi();
        EventTicket ticket = EventsTestData.buyTicket(budi, "e-8", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TicketDetailActivity activity = open(ticket);

        activity.findViewById(R.id.btnDownload).performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        String url = shadowOf(downloads.getRequest(1)).getUri().toString();
        assertEquals(Constants.SITE_KEY + "ticket/" + ticket.getUuid() + "/download", url);
        HttpURLConnection pdf = (HttpURLConnection) new URL(url).openConnection();
        assertEquals("application/pdf", pdf.getContentType());
        assertNotNull(pdf.getInputStream());
    }
}
