/*
 * Presenter contract: start shows the outcome, and onRecapClick opens the recap.
 */
package id.co.dorvefen.ui.quiz_result;

import id.co.dorvefen.base.Startable;

public interface QuizResultPresenter extends Startable {
    void onRecapClick();
}
