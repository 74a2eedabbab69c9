/*
 * Hosts the quiz result screens in one container. onCreate reads the QuizResult and a recap flag
 * from the launching intent, then shows either the recap directly or the pass/fail fragment wired
 * to a new presenter. That fragment can later call showRecap, and onBackPressed treats the two
 * cases differently.
 */
package id.co.dorvefen.ui.quiz_result;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import id.co.dorvefen.R;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.QuizResult;

public class QuizResultActivity extends BaseNotificationActivity {
    private boolean recapMode;

    /**
     * fromOtherFragment chooses between two modes: an add plus back stack when the recap is opened
     * from the result screen, or a plain replace when the recap is the first screen.
     */
    protected void showRecap(QuizResult result, boolean fromOtherFragment) {
        QuizResultRecapFragment recapFragment = QuizResultRecapFragment.newInstance(result);
        if (fromOtherFragment)
        {
            // kept on the back stack so back returns to the result screen
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_container, recapFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
        else
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_container, recapFragment);
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // With the recap added on top, findFragmentById returns the recap, so this branch is
        // skipped and the default handling pops back to the result fragment.
        if (f instanceof QuizResultFragment)
        {
            setResult(RESULT_OK);
            finish();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_result);
        QuizResult result = getIntent().getParcelableExtra("quiz_result");
        recapMode = getIntent().getBooleanExtra("display_recap", false);
        if (recapMode)
        {
            showRecap(result, false);
        }
        else
        {
            QuizResultFragment resultFragment = QuizResultFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_container, resultFragment);
            transaction.commit();
            // The constructor hands itself to the fragment through setPresenter. The commit runs
            // later, so this happens before the fragment's onResume.
            new QuizResultPresenterImpl(result, resultFragment);
        }

    }
}
