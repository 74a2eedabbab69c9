package id.co.dorvefen.ui.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.R;
import id.co.dorvefen.api.request.QuizApi;
import id.co.dorvefen.api.response.QuizResponse;
import id.co.dorvefen.api.response.QuizResultResponse;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.Answer;
import id.co.dorvefen.model.Question;
import id.co.dorvefen.model.Quiz;
import id.co.dorvefen.model.QuizResult;
import id.co.dorvefen.model.Topic;
import id.co.dorvefen.ui.quiz_result.QuizResultActivity;
import id.co.dorvefen.util.PreferenceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the quiz of a quiz topic: loads its questions, pages through them keeping each chosen
 * answer in its Question, submits them all and opens the result. A quiz already passed opens the
 * recap of the last attempt instead.
 */
public class QuizActivity extends BaseNotificationActivity {

    private static final int REQUEST_RESULT = 1;

    private QuizApi quizApi;
    private String token;
    private Topic topic;
    private Quiz quiz;
    private int position;

    private ProgressBar progressBar;
    private LinearLayout emptyView;
    private TextView questionNumberText;
    private TextView questionText;
    private RadioGroup choiceGroup;
    private Button prevButton;
    private Button nextButton;
    private Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        topic = getIntent().getParcelableExtra("quiz");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(topic.getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = findViewById(R.id.pgBar);
        emptyView = findViewById(R.id.llEmptyView);
        questionNumberText = findViewById(R.id.tvQuestionNumber);
        questionText = findViewById(R.id.tvQuestion);
        choiceGroup = findViewById(R.id.rgMultipleChoice);
        prevButton = findViewById(R.id.btnPrev);
        nextButton = findViewById(R.id.btnNext);
        startButton = findViewById(R.id.btnStart);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startButton.setVisibility(View.GONE);
                showQuestion(0);
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuestion(position - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < quiz.getQuestions().size() - 1) {
                    showQuestion(position + 1);
                } else {
                    submit();
                }
            }
        });
        choiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton choice = group.findViewById(checkedId);
                if (choice != null && choice.isChecked()) {
                    quiz.getQuestions().get(position).setChosenAnswerUUID((String) choice.getTag());
                }
            }
        });

        token = "Bearer " + PreferenceManager.getInstance().getToken();
        quizApi = DorveFenApplication.getInstance().getRetrofit().create(QuizApi.class);
        progressBar.setVisibility(View.VISIBLE);
        quizApi.getLastSubmission(topic.getUuid(), token).enqueue(new Callback<QuizResultResponse>() {
            @Override
            public void onResponse(Call<QuizResultResponse> call, Response<QuizResultResponse> response) {
                if (response.isSuccessful() && response.body().getPayload().isPassed()) {
                    openResult(response.body().getPayload(), true);
                } else {
                    loadQuiz();
                }
            }

            @Override
            public void onFailure(Call<QuizResultResponse> call, Throwable t) {
                loadQuiz();
            }
        });
    }

    private void loadQuiz() {
        quizApi.getQuiz(topic.getUuid(), token).enqueue(new Callback<QuizResponse>() {
            @Override
            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    quiz = response.body().getPayload();
                    questionText.setText(quiz.getChapterTitle() + "\n" + quiz.getTitle() + "\n"
                            + quiz.getQuestions().size() + " pertanyaan");
                    questionText.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.VISIBLE);
                } else {
                    showError("Kuis belum dapat dibuka");
                }
            }

            @Override
            public void onFailure(Call<QuizResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showError("Terjadi kesalahan, coba lagi nanti");
            }
        });
    }

    private void showQuestion(int index) {
        position = index;
        Question question = quiz.getQuestions().get(index);
        questionNumberText.setVisibility(View.VISIBLE);
        questionNumberText.setText("Pertanyaan " + (index + 1) + " dari " + quiz.getQuestions().size());
        questionText.setText(question.getContent());
        choiceGroup.setVisibility(View.VISIBLE);
        choiceGroup.clearCheck();
        choiceGroup.removeAllViews();
        for (Answer answer : question.getAnswers()) {
            RadioButton choice = new RadioButton(this);
            choice.setId(View.generateViewId());
            choice.setTag(answer.getUuid());
            choice.setText(answer.getContent());
            choiceGroup.addView(choice);
            if (answer.getUuid().equals(question.getChosenAnswerUUID())) {
                choice.setChecked(true);
            }
        }
        prevButton.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(index < quiz.getQuestions().size() - 1 ? "Selanjutnya" : "Selesai");
    }

    private void submit() {
        nextButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // All answers go in one field: the questions as JSON, each carrying its chosenAnswerUUID.
        String answers = new Gson().toJson(quiz.getQuestions());
        quizApi.submit(topic.getUuid(), token, answers).enqueue(new Callback<QuizResultResponse>() {
            @Override
            public void onResponse(Call<QuizResultResponse> call, Response<QuizResultResponse> response) {
                progressBar.setVisibility(View.GONE);
                nextButton.setEnabled(true);
                if (response.isSuccessful()) {
                    openResult(response.body().getPayload(), false);
                } else {
                    showError("Jawaban gagal dikirim, coba lagi nanti");
                }
            }

            @Override
            public void onFailure(Call<QuizResultResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                nextButton.setEnabled(true);
                showError("Jawaban gagal dikirim, coba lagi nanti");
            }
        });
    }

    private void openResult(QuizResult result, boolean displayRecap) {
        Intent intent = new Intent(this, QuizResultActivity.class);
        intent.putExtra("quiz_result", result);
        intent.putExtra("display_recap", displayRecap);
        startActivityForResult(intent, REQUEST_RESULT);
    }

    private void showError(String message) {
        emptyView.setVisibility(View.VISIBLE);
        ((TextView) emptyView.findViewById(R.id.tvTitle)).setText("Terjadi kesalahan");
        ((TextView) emptyView.findViewById(R.id.tvMessage)).setText(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whichever way the result screen is left, the attempt is over and the course is shown again.
        if (requestCode == REQUEST_RESULT) {
            setResult(RESULT_OK);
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
