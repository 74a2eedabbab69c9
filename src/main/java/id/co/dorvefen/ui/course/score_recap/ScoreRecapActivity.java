package id.co.dorvefen.ui.course.score_recap;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.R;
import id.co.dorvefen.api.request.CourseApi;
import id.co.dorvefen.api.response.CourseReportResponse;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.CourseReport;
import id.co.dorvefen.model.Score;
import id.co.dorvefen.ui.course.certificate.CertificateActivity;
import id.co.dorvefen.util.PreferenceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The score recap of a completed course: the score of each quiz and the final grade, with a way on
 * to the certificate when the course gives one.
 */
public class ScoreRecapActivity extends BaseNotificationActivity implements Callback<CourseReportResponse> {

    private static final int REQUEST_CERTIFICATE = 1;

    private String courseUuid;
    private int pac;
    private boolean showCertificate;
    private ProgressBar progressBar;
    private LinearLayout recapLayout;
    private LinearLayout emptyView;
    private TextView accumulatedScoreText;
    private Button certificateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_recap);
        courseUuid = getIntent().getStringExtra("uuid");
        pac = getIntent().getIntExtra("pac", 0);
        showCertificate = getIntent().getBooleanExtra("show_certificate", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Rekap Nilai");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = findViewById(R.id.pgBar);
        recapLayout = findViewById(R.id.llRecap);
        emptyView = findViewById(R.id.llEmptyView);
        accumulatedScoreText = findViewById(R.id.tvAccumulatedScore);
        certificateButton = findViewById(R.id.btnCertificate);
        certificateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScoreRecapActivity.this, CertificateActivity.class);
                intent.putExtra("course", courseUuid);
                intent.putExtra("pac", pac);
                startActivityForResult(intent, REQUEST_CERTIFICATE);
            }
        });

        progressBar.setVisibility(View.VISIBLE);
        String token = "Bearer " + PreferenceManager.getInstance().getToken();
        DorveFenApplication.getInstance().getRetrofit().create(CourseApi.class)
                .getCourseReport(courseUuid, token).enqueue(this);
    }

    @Override
    public void onResponse(Call<CourseReportResponse> call, Response<CourseReportResponse> response) {
        progressBar.setVisibility(View.GONE);
        if (!response.isSuccessful()) {
            showError();
            return;
        }
        CourseReport report = response.body().getPayload();
        LayoutInflater inflater = getLayoutInflater();
        for (Score score : report.getScoreHistory()) {
            View row = inflater.inflate(R.layout.item_score_recap, recapLayout, false);
            ((TextView) row.findViewById(R.id.tvTitle)).setText(score.getChapterTitle() + " - " + score.getTitle());
            ((TextView) row.findViewById(R.id.tvScore)).setText(String.valueOf(score.getScore()));
            recapLayout.addView(row);
        }
        accumulatedScoreText.setText(String.valueOf((int) report.getFinalGrade()));
        recapLayout.setVisibility(View.VISIBLE);
        certificateButton.setVisibility(showCertificate ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Call<CourseReportResponse> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
        showError();
    }

    private void showError() {
        emptyView.setVisibility(View.VISIBLE);
        ((TextView) emptyView.findViewById(R.id.tvTitle)).setText("Terjadi kesalahan");
        ((TextView) emptyView.findViewById(R.id.tvMessage)).setText("Tidak dapat memuat rekap nilai\ncoba lagi nanti");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // "Kembali ke course" on the certificate closes the recap as well.
        if (requestCode == REQUEST_CERTIFICATE && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
