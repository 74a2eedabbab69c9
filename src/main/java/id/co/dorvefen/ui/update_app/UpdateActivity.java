/*
 * Screen that asks the user to update the app and opens its store listing through a view intent. A
 * boolean intent extra, "forced", decides whether the update can be skipped. When it is set, the
 * later link is hidden, and Back opens a dialog that offers only updating or leaving. Otherwise
 * the later link and Back both just close this screen. Views come from an id-to-view cache that is
 * filled on first lookup.
 */
package id.co.dorvefen.ui.update_app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.base.BaseNotificationActivity;

import java.util.HashMap;

public final class UpdateActivity extends BaseNotificationActivity {

    /**
     * Set from the "forced" intent extra in onCreate and read again by onBackPressed.
     */
    private boolean forced;
    private HashMap<Integer, View> viewCache;

    private void openPlayStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=id.co.dorvefen"));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // In forced mode, Back never closes the screen directly. "Keluar" finishes this activity,
        // and "Ok" opens the store while leaving this screen in place.
        if (forced) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogTheme);
            builder.setTitle("Perhatian");
            builder.setMessage("Mohon update aplikasi atau pilih keluar untuk keluar dari aplikasi");
            builder.setPositiveButton("Ok", (dialog, which) -> openPlayStore());
            builder.setNegativeButton("Keluar", (dialog, which) -> finish());
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);

        // A missing extra gives false, so the update is optional unless the caller asks otherwise.
        forced = getIntent().getBooleanExtra("forced", false);

        ((Button) findCachedViewById(ViewIds.btnUpdate)).setOnClickListener(view -> openPlayStore());
        if (forced) {
            ((TextView) findCachedViewById(ViewIds.tvLater)).setVisibility(View.GONE);
        } else {
            ((TextView) findCachedViewById(ViewIds.tvLater)).setVisibility(View.VISIBLE);
            ((TextView) findCachedViewById(ViewIds.tvLater)).setOnClickListener(view -> finish());
        }
    }

    // Looks a view up once and keeps it for later calls.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A lookup that found nothing is stored as null and retried on the next call. The cache is
        // never cleared and lives as long as the activity.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
