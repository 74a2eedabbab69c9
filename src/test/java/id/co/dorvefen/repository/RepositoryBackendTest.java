/*
 * Calls FaqRepository and HomeRepository against the in-process backend through the app's
 * Retrofit. It idles the main looper until each LiveData leaves LOADING. The FAQ case checks
 * seeded topics and their order, and the home-user case expects an ERROR carrying the server's
 * session message.
 */
package id.co.dorvefen.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import id.co.dorvefen.TestBackend;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.FaqResponse;
import id.co.dorvefen.api.response.HomeUserResponse;
import id.co.dorvefen.model.FAQ;

/** Repository calls go through the app's Retrofit to the backend replacement and back. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryBackendTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void faqRepositoryBringsThePublishedTopicsInOrder() {
        LiveData<DataWrapper<FaqResponse>> faq = new FaqRepository().getFaq();
        // The lambda calls getValue() without a null check, so it relies on the repository having
        // set a first value before returning.
        assertTrue(TestBackend.waitFor(() -> faq.getValue().getStatus() != DataWrapper.Status.LOADING));

        List<FAQ> topics = faq.getValue().getData().getPayload();
        assertEquals(2, topics.size());
        assertEquals("Akun", topics.get(0).getTitle());
        assertEquals("Bagaimana cara daftar?", topics.get(0).getContents().get(0).getQuestion());
        assertEquals("Pembayaran", topics.get(1).getTitle());
    }

    @Test
    public void aGuestAskingForTheHomeUserGetsTheServersMessage() {
        // "Bearer null" is what string concatenation gives when a guest's token is null.
        LiveData<DataWrapper<HomeUserResponse>> user = new HomeRepository().getHomeUser("Bearer null");
        assertTrue(TestBackend.waitFor(() -> user.getValue().getStatus() != DataWrapper.Status.LOADING));

        assertEquals(DataWrapper.Status.ERROR, user.getValue().getStatus());
        // The message comes from the server's error body, not a local fallback.
        assertEquals("Sesi Anda telah habis, silakan login kembali", user.getValue().getException().getMessage());
    }
}
