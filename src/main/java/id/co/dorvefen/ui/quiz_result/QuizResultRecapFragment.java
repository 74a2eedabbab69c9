/*
 * Lists which questions of a QuizResult were answered correctly and which were not. newInstance
 * stores the result in the fragment arguments. onActivityCreated runs after onCreateView has bound
 * the views, reads the result back and fills the toolbar title, the summary line and one dashed
 * TextView per question. The back-to-course button finishes the host with RESULT_OK.
 */
package id.co.dorvefen.ui.quiz_result;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import id.co.dorvefen.R;
import id.co.dorvefen.model.QuizResult;

public class QuizResultRecapFragment extends Fragment {

    private Toolbar toolbar;
    private TextView answerInfoText;
    private TextView correctAnswerText;
    private TextView incorrectAnswerText;
    private LinearLayout correctLayout;
    private LinearLayout incorrectLayout;
    private Button backToCourseButton;

    public static QuizResultRecapFragment newInstance(QuizResult result)
    {
        QuizResultRecapFragment fragment = new QuizResultRecapFragment();
        Bundle args = new Bundle();
        args.putParcelable("quiz_result", result);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz_result_recap, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        answerInfoText = view.findViewById(R.id.tvAnswerInfo);
        correctAnswerText = view.findViewById(R.id.tvCorrectAnswer);
        correctLayout= view.findViewById(R.id.llCorrect);
        incorrectAnswerText = view.findViewById(R.id.tvIncorrectAnswer);
        incorrectLayout= view.findViewById(R.id.llIncorrect);
        backToCourseButton = view.findViewById(R.id.btnBackToCourse);
        // Leaves the whole activity rather than popping back to the result fragment, even when the
        // recap sits on the back stack.
        backToCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // A fragment not created through newInstance has no arguments, so args would be null here.
        QuizResult result = args.getParcelable("quiz_result");

        populateRecap(result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void populateRecap(QuizResult result)
    {
        toolbar.setTitle("Ulasan " + result.getTitle());

        answerInfoText.setText("Anda menjawab " + result.getCorrectAnswerCount()
                + " dari " + result.getQuestionCount() + " pertanyaan dengan benar");
        // The correct header is hidden when the correct-answer count is zero, while the incorrect
        // header below is hidden when its list is empty; both lists are filled either way.
        if (result.getCorrectAnswerCount() == 0)
        {
            correctAnswerText.setVisibility(View.GONE);
        }

        // Each title becomes its own TextView, for example "- Question 1", appended under its
        // header; an empty list adds nothing.
        for (String questionTitle:result.getCorrectQuestions())
        {
            TextView questionText = new TextView(getContext());

            questionText.setText("- " + questionTitle);
            correctLayout.addView(questionText);
        }

        if (result.getIncorrectQuestions().size() == 0)
        {
            incorrectAnswerText.setVisibility(View.GONE);
        }

        // Incorrectly answered titles follow the same pattern and go into their own layout.
        for (String questionTitle:result.getIncorrectQuestions())
        {
            TextView questionText = new TextView(getContext());

            questionText.setText("- " + questionTitle);
            incorrectLayout.addView(questionText);
        }
    }
}
