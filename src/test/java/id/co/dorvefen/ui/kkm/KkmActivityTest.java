/*
 * Checks the mentor web page, which is built from a token stored before the screen starts. Online,
 * the WebView loads API_BASE_URL followed by /mentor/ and the token. With no active network the
 * WebView is hidden, the empty panel shows its title and no URL is loaded at all. Once a connected
 * network is set, a tap on the panel's message loads the same address and swaps the panels back.
 */
package id.co.dorvefen.ui.kkm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.util.Constants;
import id.co.dorvefen.util.PreferenceManager;

/**
 * The mentor page is the website's mentor path built on the signed-in user's token; offline, a
 * panel whose message retries.
 */
@RunWith(RobolectricTestRunner.class)
public class KkmActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void loadsTheMentorPageOfTheSignedInUser() {
        // Set before the activity is built because the address is formed at start-up, with the
        // stored token appended as the last path segment.
        PreferenceManager.getInstance().setToken("token-budi");

        KkmActivity activity = Robolectric.buildActivity(KkmActivity.class).setup().get();

        WebView webview = activity.findViewById(R.id.webview);
        assertEquals(Constants.API_BASE_URL + "/mentor/token-budi", shadowOf(webview).getLastLoadedUrl());
    }

    @Test
    public void offlineShowsTheOfflinePanelAndTheMessageRetries() {
        PreferenceManager.getInstance().setToken("token-budi");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the screen treats as offline; it is set before setup so
        // the first load decision sees it.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        KkmActivity activity = Robolectric.buildActivity(KkmActivity.class).setup().get();

        WebView webview = activity.findViewById(R.id.webview);
        assertEquals(View.GONE, webview.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEmptyView).getVisibility());
        assertEquals("Periksa Kembali Koneksi Internet Anda",
                ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // While offline nothing is loaded into the WebView, rather than a page loaded and hidden.
        assertNull(shadowOf(webview).getLastLoadedUrl());

        // A connected Wi-Fi network is restored before the tap so the retry finds the device
        // online.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The message view itself acts as the retry control.
        activity.findViewById(R.id.tvMessage).performClick();

        assertEquals(View.VISIBLE, webview.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llEmptyView).getVisibility());
        assertEquals(Constants.API_BASE_URL + "/mentor/token-budi", shadowOf(webview).getLastLoadedUrl());
    }
}
