/*
 * Screen operations the quiz result presenter calls to show outcomes and the recap.
 */
package id.co.dorvefen.ui.quiz_result;

import id.co.dorvefen.model.QuizResult;

public interface QuizResultView {
    void setPresenter(QuizResultPresenter presenter);

    void showFailed(QuizResult result);

    void showPassed(QuizResult result);

    void showRecap(QuizResult result);
}
