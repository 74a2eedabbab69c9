/*
 * Contract for the object that loads the learning-path list on behalf of the view.
 */
package id.co.dorvefen.ui.main.learningpath;

import id.co.dorvefen.base.Startable;

public interface LearningPathPresenter extends Startable {

    void loadLearningPaths();
}
