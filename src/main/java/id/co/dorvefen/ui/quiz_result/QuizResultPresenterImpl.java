/*
 * Holds one QuizResult and its view and registers itself with the view at construction. On each
 * start it shows the passed or failed screen according to isPassed, and a recap click passes the
 * same result back.
 */
package id.co.dorvefen.ui.quiz_result;

import id.co.dorvefen.model.QuizResult;

public class QuizResultPresenterImpl implements QuizResultPresenter {
    QuizResult result;
    QuizResultView view;

    public QuizResultPresenterImpl(QuizResult result, QuizResultView view)
    {
        this.result = result;
        this.view = view;
        view.setPresenter(this);
    }

    private void showResultView()
    {
        if (result.isPassed())
        {
            view.showPassed(result);
        }
        else
        {
            view.showFailed(result);
        }
    }

    @Override
    public void onRecapClick() {
        view.showRecap(result);
    }

    @Override
    public void start() {
        showResultView();
    }
}
