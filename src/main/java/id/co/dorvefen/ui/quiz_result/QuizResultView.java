package id.co.dorvefen.ui.quiz_result;

import id.co.dorvefen.base.ResultCallback;
import id.co.dorvefen.model.QuizResult;

/**
 * Screen contract. Each start of the presenter calls exactly one of showFailed or showPassed.
 */
public interface QuizResultView extends ResultCallback<QuizResultPresenter> {
    void showFailed(QuizResult result);

    void showPassed(QuizResult result);

    void showRecap(QuizResult result);
}
