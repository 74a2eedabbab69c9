/*
 * Displays a learning path certificate fetched by a presenter and lets the user share its image.
 * onCreate reads the "uuid" extra and builds the presenter, and every onResume calls
 * presenter.start(). The presenter then calls back onFinished for the loading state, onFailure for
 * the empty view with a message, or showCertificate to fill the card. showCertificate also stores
 * the title, uuid and image URL that sharing uses later. Sharing asks for storage permission,
 * loads the image as a bitmap, saves it to the media store and opens a share chooser.
 */
package id.co.dorvefen.ui.learning_path.certificate;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.LearningPathCertificate;
import id.co.dorvefen.model.Organization;
import id.co.dorvefen.util.DateFormatter;

import java.util.HashMap;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public final class LearningPathCertificateActivity extends BaseNotificationActivity implements LearningPathCertificateView{

    private LearningPathCertificatePresenter presenter;
    /**
     * These three fields are set by showCertificate and read by shareCertificate; they stay null
     * until a certificate has been shown.
     */
    private String certificateUrl;
    private String title;
    private String uuid;
    private HashMap<Integer, View> viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_learning_path_ceritificate);

        setSupportActionBar((Toolbar) findCachedViewById(ViewIds.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        String lpUuid = getIntent().getStringExtra("uuid");
        // The presenter's constructor calls onData with itself, so the field is already set before
        // this assignment stores the same object.
        presenter = new LearningPathCertificatePresenterImpl(lpUuid, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_certificate, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_share:
                shareCertificate();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. A presenter that already holds a certificate redraws it instead of
        // fetching it again.
        presenter.start();
    }

    /**
     * Despite its name, this is the loading state: the presenter calls it right after queueing the
     * request, so only the progress bar is visible.
     */
    @Override
    public void onFinished() {
        ((ProgressBar) findCachedViewById(ViewIds.pgBar)).setVisibility(View.VISIBLE);
        ((CardView) findCachedViewById(ViewIds.cvCertificate)).setVisibility(View.GONE);
        ((LinearLayout) findCachedViewById(ViewIds.llEmptyView)).setVisibility(View.GONE);
    }

    /**
     * Shows the empty view with the given title and message and keeps the card hidden.
     */
    @Override
    public void onFailure(String title, String message) {
        ((ProgressBar) findCachedViewById(ViewIds.pgBar)).setVisibility(View.GONE);
        ((CardView) findCachedViewById(ViewIds.cvCertificate)).setVisibility(View.GONE);
        ((LinearLayout) findCachedViewById(ViewIds.llEmptyView)).setVisibility(View.VISIBLE);
        ((TextView) findCachedViewById(ViewIds.tvTitle)).setText(title);
        ((TextView) findCachedViewById(ViewIds.tvMessage)).setText(message);
    }

    /**
     * Fills the card from the certificate. For example, an average score of 85 and 120 PAC points
     * show as "85%" and "120 PAC", and the creation date is formatted as "dd MMM yyyy".
     */
    @Override
    public void showCertificate(LearningPathCertificate learningPathCertificate) {
        ((ProgressBar) findCachedViewById(ViewIds.pgBar)).setVisibility(View.GONE);
        ((LinearLayout) findCachedViewById(ViewIds.llEmptyView)).setVisibility(View.GONE);
        ((CardView) findCachedViewById(ViewIds.cvCertificate)).setVisibility(View.VISIBLE);
        ((TextView) findCachedViewById(ViewIds.tvName)).setText(learningPathCertificate.getStudentName());
        ((TextView) findCachedViewById(ViewIds.tvLPTitle)).setText(learningPathCertificate.getTitle());
        ((TextView) findCachedViewById(ViewIds.tvScore)).setText(learningPathCertificate.getAverageScore() + "%");
        ((TextView) findCachedViewById(ViewIds.tvPAC)).setText(learningPathCertificate.getTotalPacPoint() + " PAC");
        ((TextView) findCachedViewById(ViewIds.tvEventDate)).setText(DateFormatter.format(
                learningPathCertificate.getCreatedAt(),
                "dd MMM yyyy"));
        ((TextView) findCachedViewById(ViewIds.tvCertNumber)).setText(learningPathCertificate.getCertificateNumber());

        // Kept for sharing: the title and uuid go into the analytics share event, and the URL
        // points to the image that gets shared.
        this.title = learningPathCertificate.getTitle();
        this.uuid = learningPathCertificate.getUuid();
        this.certificateUrl = learningPathCertificate.getCertificateUrl();

        ((LinearLayout) findCachedViewById(ViewIds.llOrganization)).removeAllViews();
        ((LinearLayout) findCachedViewById(ViewIds.llSign)).removeAllViews();

        // Both rows are emptied just before this loop, so a repeat call (one per resume) replaces
        // the logos and signatures instead of appending to them. Each organization adds one logo
        // and one signature entry, in list order.
        for (Organization organization : learningPathCertificate.getOrganizations()) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((LinearLayout) findCachedViewById(ViewIds.llOrganization)).addView(imageView);

            Glide.with(this)
                    .load(organization.getLogo())
                    .into(imageView);

            // The item is inflated without a parent, so its root layout attributes are not applied
            // and addView gives it llSign's default layout parameters.
            View signView = LayoutInflater.from(this).inflate(R.layout.item_signature, null, false);
            ((TextView) signView.findViewById(ViewIds.tvName)).setText(organization.getName());
            ((TextView) signView.findViewById(ViewIds.tvFunction)).setText(organization.getTitle());
            Glide.with(this)
                    .load(organization.getHandsign())
                    .into((ImageView) signView.findViewById(ViewIds.ivSign));
            ((LinearLayout) findCachedViewById(ViewIds.llSign)).addView(signView);
        }
    }

    @Override
    public void onData(LearningPathCertificatePresenter presenter) {
        // Called from the presenter's constructor to hand the presenter to this screen.
        this.presenter = presenter;
    }

    // The image is saved to the media store before sharing, which needs storage permission.
    @AfterPermissionGranted(2001)
    private void shareCertificate() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without the permissions, the method requests them with code 2001 and returns. The
        // matching @AfterPermissionGranted(2001) lets EasyPermissions call the method again once
        // they are granted.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_rationale), 2001, perms);
            return;
        }
        // The image at certificateUrl is decoded as a bitmap with a 512 by 512 target size, and
        // the share starts only when the bitmap is ready.
        Glide.with(this)
                .load(certificateUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(512, 512) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        // insertImage saves the bitmap with an empty title and no description and
                        // returns its content URI as a string, which is parsed and attached as the
                        // stream.
                        share.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse(MediaStore.Images.Media.insertImage(
                                        getContentResolver(),
                                        resource, "", null)));
                        share.setType("image/*");
                        startActivity(Intent.createChooser(share, "Share via..."));
                        // The share is logged once the chooser opens, whether or not the user
                        // picks a target, using the title and uuid of the certificate shown last.
                        Answers answers = Answers.getInstance();
                        ShareEvent event = new ShareEvent();
                        event.putContentName(title);
                        event.putContentType("lp_certificate");
                        event.putContentId(uuid);
                        answers.logShare(event);
                    }
                });
    }

    // Looks up a view by id once and caches it for later calls.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
