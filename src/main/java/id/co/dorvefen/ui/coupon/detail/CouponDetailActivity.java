/*
 * Shows the coupon passed in the intent under "coupon": its course image, code, course title and
 * remaining uses (quota minus used count). Two buttons copy the code and share it. Sharing sends a
 * plain-text message through a chooser and then logs a share event to Crashlytics Answers. Views
 * are reached through findCachedViewById, which caches each lookup by id.
 */
package id.co.dorvefen.ui.coupon.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.util.Constants;
import id.co.dorvefen.model.Coupon;
import id.co.dorvefen.util.DateFormatter;

import java.util.HashMap;

public final class CouponDetailActivity extends BaseNotificationActivity {
    private HashMap<Integer, View> viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get intent extra
        Coupon coupon = getIntent().getParcelableExtra("coupon");

        // Set content view
        setContentView(R.layout.activity_coupon_detail);

        // Set action bar and back button
        setSupportActionBar((Toolbar) findCachedViewById(ViewIds.toolbar));
        // The toolbar was just installed as the action bar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Load image with Glide
        Glide.with(this)
                .load(coupon.getCourseImage())
                .into((ImageView) findCachedViewById(ViewIds.ivCoupon));

        // Set texts
        ((TextView) findCachedViewById(ViewIds.tvCouponCode)).setText(coupon.getCode());
        ((TextView) findCachedViewById(ViewIds.tvCourseName)).setText(coupon.getCourseTitle());
        ((TextView) findCachedViewById(ViewIds.tvCouponLeft)).setText("" + (coupon.getQuota() - coupon.getUsedCount()));

        // Handle click copy button
        ((ImageButton) findCachedViewById(ViewIds.btnCopy)).setOnClickListener(v ->
                DateFormatter.copyToClipboard(CouponDetailActivity.this, coupon.getCode(), "Kode berhasil disalin"));

        // Handle click share button
        ((Button) findCachedViewById(ViewIds.btnShareCode)).setOnClickListener(v -> {
            // Any exception while building or starting the share, or while logging it, is printed
            // and swallowed so the click cannot crash the activity.
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Kupon Kuliah " + coupon.getCourseTitle());
                // The code and the course title are wrapped in asterisks. The last line links to
                // the course page on the API host by the course UUID.
                String shareMessage = "Silahkan gunakan kode berikut *" + coupon.getCode() + "*\n";
                shareMessage += "untuk dapat mempelajari kuliah *" + coupon.getCourseTitle() + "*\n";
                shareMessage += Constants.API_BASE_URL + "/course.php?uuid=" + coupon.getCourseUuid();
                intent.putExtra(Intent.EXTRA_TEXT, shareMessage);

                // The event is logged only after the chooser starts. If startActivity throws,
                // nothing is reported.
                startActivity(Intent.createChooser(intent, "Bagikan Menggunakan"));

                // Report share event to Answers
                Answers answers = Answers.getInstance();
                ShareEvent shareEvent = new ShareEvent();
                shareEvent.putContentName(coupon.getCourseTitle());
                shareEvent.putContentType("Coupon");
                shareEvent.putContentId(coupon.getCourseUuid());
                answers.logShare(shareEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    // Looks up a view of the activity's layout once and caches it by id
    public View findCachedViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(viewId);
        if (view == null) {
            // Nothing clears this cache, since the activity sets its layout once in onCreate and
            // keeps it for its lifetime.
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }
}
