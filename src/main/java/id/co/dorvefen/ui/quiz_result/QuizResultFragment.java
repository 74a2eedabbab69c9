/*
 * Renders the pass or fail outcome supplied by a QuizResultPresenter and routes button clicks.
 * Views are bound in onCreateView. Each onResume asks the presenter to start, which calls back
 * showPassed or showFailed to fill the score, the message and the retake button. The recap button
 * goes through presenter.onRecapClick, which comes back through showRecap to the hosting activity.
 */
package id.co.dorvefen.ui.quiz_result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import de.hdodenhof.circleimageview.CircleImageView;

import id.co.dorvefen.R;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.model.QuizResult;
import id.co.dorvefen.model.Topic;
import id.co.dorvefen.ui.quiz.QuizActivity;

/**
 * Shows the pass or fail outcome of one QuizResult. setPresenter must run before onResume,
 * because onResume calls presenter.start.
 */
public class QuizResultFragment extends Fragment implements QuizResultView{
    /**
     * Set by the presenter's constructor and used by onResume and by the recap click.
     */
    QuizResultPresenter presenter;

    private TextView correctText;
    private TextView scorePercentText;
    private CircleImageView profileImage;
    private TextView messageText;
    private TextView chapterTitleText;
    private TextView infoText;
    private ImageView confettiImage;
    private Button retakeButton;
    private Button recapButton;

    /**
     * Fills the score views shared by both outcomes. The avatar is requested through Glide only
     * when the stored image string is non-empty; otherwise the layout's own image stays.
     */
    private void bindResult(QuizResult result)
    {
        if (!PreferenceManager.getInstance().getImage().equals(""))
        {
            DrawableTypeRequest<String> profileRequest = Glide.with(getActivity()).load(PreferenceManager.getInstance().getImage());
            profileRequest.placeholder(R.drawable.img_avatar_default);
            profileRequest.into(profileImage);
        }

        correctText.setText(result.getCorrectAnswerCount() + "/" + result.getQuestionCount());
        // Integer division truncates: 7 correct of 9 gives 700 / 9 = 77, shown as "77%".
        scorePercentText.setText((result.getCorrectAnswerCount() * 100 / result.getQuestionCount()) + "%");
    }

    /**
     * The arguments are an empty Bundle; the result reaches this fragment through the presenter,
     * not through its arguments.
     */
    public static QuizResultFragment newInstance()
    {
        Bundle args = new Bundle();
        QuizResultFragment fragment = new QuizResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-binds the outcome. The retake listener is replaced rather than added
        // to.
        presenter.start();
    }

    @Override
    public void showFailed(final QuizResult result) {
        bindResult(result);
        infoText.setText("BELUM LULUS!");
        messageText.setText("Sayang sekali, Anda belum dinyatakan lulus dari kuis pada chapter ini. Namun jangan khawatir. Kami memberikan kesempatan untuk mengikuti kuis ulang. Anda dapat membuka kembali materi-materi sebelumnya.");
        chapterTitleText.setVisibility(View.GONE);
        confettiImage.setVisibility(View.GONE);
        retakeButton.setText("Ulangi Kuis");
        // Retake restarts the quiz: a Topic built from the result's quiz uuid and title is passed
        // to QuizActivity as "quiz", and this activity then finishes with RESULT_OK.
        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), QuizActivity.class);
                Topic topic = new Topic();
                topic.setUuid(result.getQuizUuid());
                topic.setTitle(result.getTitle());
                intent.putExtra("quiz", topic);
                startActivity(intent);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    @Override
    public void showPassed(final QuizResult result) {
        bindResult(result);
        infoText.setText("LULUS!");
        messageText.setText("Selamat Anda telah menyelesaikan kuis pada chapter ini");
        chapterTitleText.setText(result.getChapterTitle());
        retakeButton.setText("Kembali ke Course");
        // On a pass the same button becomes a plain exit that finishes with RESULT_OK.
        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz_result, container, false);
        profileImage = view.findViewById(R.id.civProfile);
        infoText = view.findViewById(R.id.tvInfo);
        confettiImage = view.findViewById(R.id.ivConfetti);
        correctText = view.findViewById(R.id.tvCorrect);
        scorePercentText = view.findViewById(R.id.tvScorePercent);
        messageText = view.findViewById(R.id.tvMessage);
        chapterTitleText = view.findViewById(R.id.tvChapterTitle);
        recapButton = view.findViewById(R.id.btnRecapQuiz);
        retakeButton = view.findViewById(R.id.btnRetakeQuiz);
        // Clicks go through the presenter, which answers by calling showRecap on this view.
        recapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onRecapClick();
            }
        });
        return view;
    }

    @Override
    public void setPresenter(QuizResultPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Assumes the host is QuizResultActivity; the cast fails in any other activity. Passing true
     * stacks the recap so that back returns here.
     */
    @Override
    public void showRecap(QuizResult result) {
        ((QuizResultActivity) getActivity()).showRecap(result, true);
    }
}
