/*
 * Shows a completed course's certificate and lets the user share it as an image. onCreate binds
 * the views and builds a CertificatePresenterImpl, which hands itself back through onData.
 * onResume then calls start, which switches the screen to the progress bar through onFinished and
 * later calls showCertificate or onFailure when the request answers. showCertificate also stores
 * the certificate URL and course title for the share menu item. shareCertificate asks for storage
 * permission, loads that URL as a bitmap, saves it to the media store, offers it in a share
 * chooser and logs a share event.
 */
package id.co.dorvefen.ui.course.certificate;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;

import id.co.dorvefen.R;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.CourseReport;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.util.DateFormatter;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class CertificateActivity extends BaseNotificationActivity implements CertificateView {

    private static final String TAG = CertificateActivity.class.getSimpleName();
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private ScrollView contentScroll;
    private TextView nameText;
    private TextView achievementText;
    private TextView titleText;
    private TextView categoryText;
    private TextView facilitatorInfoText;
    private TextView facilitatorText;
    private TextView scoreInfoText;
    private TextView scoreText;
    private TextView messageText;
    private TextView eventDateText;
    private TextView certNumberText;
    private TextView signNameText;
    private TextView functionText;
    private TextView pacText;
    private Button backButton;
    private LinearLayout emptyView;

    /**
     * Set only by onData, which the presenter constructor in onCreate calls; onResume checks for
     * null before using it.
     */
    private CertificatePresenter presenter;
    private String courseId;
    /**
     * Filled by showCertificate, so it stays null until a report has loaded.
     */
    private String certificateUrl;
    private String courseTitle;
    /**
     * Count shown before the " PAC" label, read from the "pac" intent extra and 0 when that extra
     * is absent.
     */
    private int pac;
    /**
     * EasyPermissions calls this method again after the user grants the permissions requested with
     * code 2001 below. Both numbers must stay equal or the retry after a grant never happens.
     */
    @AfterPermissionGranted(2001)
    private void shareCertificate() {

        String[] params = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without both permissions, the method asks for them and returns; the annotation above
        // runs it again once they are granted.
        if (!EasyPermissions.hasPermissions(this, params)) {

            EasyPermissions.requestPermissions(this,
                    getString(R.string.storage_rationale),
                    2001, params);
            return;
        }

        // Glide loads the image asynchronously; the callbacks below run when the load starts,
        // fails or delivers the bitmap.
        Glide.with(CertificateActivity.this)
                .load(certificateUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(512,512) {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Log.d(TAG, "shareCertificate: " + certificateUrl);
                        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        // insertImage stores the bitmap in the shared image collection and returns
                        // its content URI as a string, or null if the insert fails, which the else
                        // branch turns into an error toast.
                        String path = MediaStore.Images.Media.insertImage(getContentResolver(), resource,"", null);

                        if (path != null) {
                            // The stored image's URI is sent as the stream extra so the app the
                            // user picks can read the image.
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                            sendIntent.setType("image/*");
                            startActivity(Intent.createChooser(sendIntent, "Bagikan Melalui..."));

                            // Once the chooser is open, the share is recorded with Answers under
                            // the course title, the "certificate" type and the course id.
                            Answers answers = Answers.getInstance();
                            ShareEvent shareEvent = new ShareEvent();
                            shareEvent.putContentName(courseTitle);
                            shareEvent.putContentType("certificate");
                            shareEvent.putContentId(courseId);
                            answers.logShare(shareEvent);
                        } else {
                            Toast.makeText(CertificateActivity.this, "Terjadi kesalahan, coba lagi nanti", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        Toast.makeText(getApplicationContext(), "Terjadi kesalahan", Toast.LENGTH_SHORT).show();
                        super.onLoadFailed(e, errorDrawable);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        Toast.makeText(getApplicationContext(), "Memproses permintaan", Toast.LENGTH_SHORT).show();
                        super.onLoadStarted(placeholder);
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceritificate);
        // The "course" extra is the id the presenter uses for the report request.
        courseId = getIntent().getStringExtra("course");
        pac = getIntent().getIntExtra("pac", 0);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Lembar Prestasi");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = findViewById(R.id.pgBar);
        contentScroll = findViewById(R.id.svContent);
        nameText = findViewById(R.id.tvName);
        achievementText = findViewById(R.id.tvAchievement);
        titleText = findViewById(R.id.tvTitle);
        categoryText = findViewById(R.id.tvCategory);
        facilitatorInfoText = findViewById(R.id.tvFacilitatorInfo);
        facilitatorText = findViewById(R.id.tvFacilitator);
        scoreInfoText = findViewById(R.id.tvScoreInfo);
        scoreText = findViewById(R.id.tvScore);
        messageText = findViewById(R.id.tvMessage);
        eventDateText = findViewById(R.id.tvEventDate);
        certNumberText = findViewById(R.id.tvCertNumber);
        ImageView signImage = findViewById(R.id.ivSign);
        signNameText = findViewById(R.id.tvNameSign);
        functionText = findViewById(R.id.tvFunction);
        pacText = findViewById(R.id.tvPAC);
        backButton = findViewById(R.id.btnBackToCourse);
        // The back button reports RESULT_OK to the caller before closing.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        emptyView = findViewById(R.id.llEmptyView);
        // The presenter registers itself through onData in its constructor, so nothing is
        // assigned here. onResume then starts the load.
        new CertificatePresenterImpl(courseId, this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_certificate, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home behaves like back, the share item runs shareCertificate, and other items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_share:
                shareCertificate();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing results to EasyPermissions lets it call the method annotated with the matching
        // request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen fetches the report again.
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void showCertificate(CourseReport report) {
        // Content is shown, while the empty view and progress bar are hidden.
        contentScroll.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        // The name comes from stored preferences, not from the report.
        nameText.setText(PreferenceManager.init(this).getUsername());
        achievementText.setText("Telah menyelesaikan pembelajaran berjudul");
        titleText.setText(report.getTitle());
        categoryText.setText(report.getCategory().getName());
        facilitatorInfoText.setText("Pengajar");
        facilitatorText.setText(report.getInstructor());
        scoreInfoText.setText("Nilai Akhir");
        // The cast drops the fraction, so a grade of 87.6 is shown as "87%".
        scoreText.setText((int) report.getFinalGrade() + "%");
        messageText.setText("Pada online course yang resmi terdaftar dalam aplikasi Sinar Ilmu.");
        // The completion date is shown as day, short month name and four-digit year.
        eventDateText.setText(DateFormatter.format(report.getCompletedAt(), "dd MMM yyyy"));
        certNumberText.setText(report.getCertificateNumber());
        signNameText.setText("Dr. Arif Wibowo");
        functionText.setText("Headmaster");
        pacText.setText(pac+" PAC");

        // Kept for shareCertificate, which loads this URL and uses the title in its share event.
        certificateUrl = report.getCertificateUrl();
        courseTitle = report.getTitle();
    }

    @Override
    public void onFailure(String title, String message) {
        contentScroll.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // These lookups search only inside emptyView, so tvTitle and tvMessage resolve to its own
        // children rather than the certificate views with the same ids.
        TextView empTitle = emptyView.findViewById(R.id.tvTitle);
        TextView empMessage = emptyView.findViewById(R.id.tvMessage);
        empTitle.setText(title);
        empMessage.setText(message);
    }

    // shows the loading state
    @Override
    public void onFinished() {
        contentScroll.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onData(CertificatePresenter presenter) {
        // Keeps the presenter so onResume can start it.
        this.presenter = presenter;
    }
}
