/*
 * Shows the mentor web page inside a WebView, or an offline placeholder when no network is
 * available. onCreate sets up the toolbar and the WebView, checks connectivity once and picks one
 * of the two states. Tapping the message text runs the same check again and switches to whichever
 * state it finds. The back key steps back through the WebView's history before the key gets its
 * default handling. Every view is reached through findCachedViewById, which keeps the views it has
 * looked up in one map.
 */
package id.co.dorvefen.ui.kkm;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.util.Constants;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.util.CustomWebview;
import id.co.dorvefen.util.Helper;

import java.util.HashMap;

public final class KkmActivity extends BaseNotificationActivity {

    /**
     * Maps a view id to its view; the map is created on the first lookup and kept for the life of
     * the activity.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kkm);

        setSupportActionBar((Toolbar) findCachedViewById(ViewIds.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Mentor");
        }

        ((CustomWebview) findCachedViewById(ViewIds.webview)).setWebViewClient(new WebViewClient());
        // JavaScript is enabled for the loaded page. Setting a plain WebViewClient just before
        // this keeps link navigation inside this WebView instead of handing it to another app.
        WebSettings webSettings = ((CustomWebview) findCachedViewById(ViewIds.webview)).getSettings();
        webSettings.setJavaScriptEnabled(true);
        ((SwipeRefreshLayout) findCachedViewById(ViewIds.srlKkm)).setEnabled(false);

        Boolean isNetworkAvailable = Helper.isNetworkAvailable();

        // When online, the placeholder is hidden and the page is loaded from the base URL plus
        // "/mentor/" plus the stored token, so a token abc gives API_BASE_URL + "/mentor/abc".
        // When offline, the WebView is hidden and the placeholder's title, message and offline
        // image are filled in.
        if (isNetworkAvailable) {
            ((LinearLayout) findCachedViewById(ViewIds.llEmptyView)).setVisibility(View.GONE);
            ((CustomWebview) findCachedViewById(ViewIds.webview)).setVisibility(View.VISIBLE);
            ((CustomWebview) findCachedViewById(ViewIds.webview)).loadUrl(Constants.API_BASE_URL + "/mentor/" + PreferenceManager.getInstance().getToken());
        } else {
            ((CustomWebview) findCachedViewById(ViewIds.webview)).setVisibility(View.GONE);
            ((LinearLayout) findCachedViewById(ViewIds.llEmptyView)).setVisibility(View.VISIBLE);
            ((TextView) findCachedViewById(ViewIds.tvTitle)).setText("Periksa Kembali Koneksi Internet Anda");
            ((TextView) findCachedViewById(ViewIds.tvMessage)).setText("klik disini untuk memuat ulang");
            ((ImageView) findCachedViewById(ViewIds.ivNoData)).setImageResource(R.drawable.ic_offline_mode);
        }

        ((TextView) findCachedViewById(ViewIds.tvMessage)).setOnClickListener(view -> {

            ((SwipeRefreshLayout) findCachedViewById(ViewIds.srlKkm)).setRefreshing(true);
            // Connectivity is read again when the text is tapped, so the result reflects the
            // current state rather than the one from onCreate. The refresh spinner is shown only
            // while this check runs and is cleared in both branches, even though pull-to-refresh
            // itself is disabled.
            Boolean isNetworkAvailableNow = Helper.isNetworkAvailable();

            if (isNetworkAvailableNow) {
                ((SwipeRefreshLayout) findCachedViewById(ViewIds.srlKkm)).setRefreshing(false);
                ((LinearLayout) findCachedViewById(ViewIds.llEmptyView)).setVisibility(View.GONE);
                ((CustomWebview) findCachedViewById(ViewIds.webview)).setVisibility(View.VISIBLE);
                ((CustomWebview) findCachedViewById(ViewIds.webview)).loadUrl(Constants.API_BASE_URL + "/mentor/" + PreferenceManager.getInstance().getToken());
            } else {
                ((SwipeRefreshLayout) findCachedViewById(ViewIds.srlKkm)).setRefreshing(false);
                ((CustomWebview) findCachedViewById(ViewIds.webview)).setVisibility(View.GONE);
                ((LinearLayout) findCachedViewById(ViewIds.llEmptyView)).setVisibility(View.VISIBLE);
                ((TextView) findCachedViewById(ViewIds.tvTitle)).setText("Periksa Kembali Koneksi Internet Anda");
                ((TextView) findCachedViewById(ViewIds.tvMessage)).setText("klik disini untuk memuat ulang");
                ((ImageView) findCachedViewById(ViewIds.ivNoData)).setImageResource(R.drawable.ic_offline_mode);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back goes to the previous page while the WebView has history, and returning true
        // consumes the key. Otherwise the key is passed on to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && ((CustomWebview) findCachedViewById(ViewIds.webview)).canGoBack()) {
            ((CustomWebview) findCachedViewById(ViewIds.webview)).goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Looks up a view by id once and caches it for later calls.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // On a miss, findViewById is called and its result stored. If the id is not in the layout,
        // the stored null is read as another miss, so the lookup repeats on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
