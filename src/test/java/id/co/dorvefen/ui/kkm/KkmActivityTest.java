package id.co.dorvefen.ui.kkm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.util.Constants;
import id.co.dorvefen.util.PreferenceManager;

/**
 * The mentor page is the website's mentor path built on the signed-in user's token.
 */
@RunWith(RobolectricTestRunner.class)
public class KkmActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void loadsTheMentorPageOfTheSignedInUser() {
        PreferenceManager.getInstance().setToken("token-budi");

        KkmActivity activity = Robolectric.buildActivity(KkmActivity.class).setup().get();

        WebView webview = activity.findViewById(R.id.webview);
        assertEquals(Constants.API_BASE_URL + "/mentor/token-budi", shadowOf(webview).getLastLoadedUrl());
    }
}
