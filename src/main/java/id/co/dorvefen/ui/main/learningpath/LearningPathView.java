/*
 * Receives the loaded learning paths; presenter hand-over and failure reporting come from
 * ResultCallback.
 */
package id.co.dorvefen.ui.main.learningpath;

import id.co.dorvefen.base.ResultCallback;
import id.co.dorvefen.model.LearningPath;

import java.util.List;

public interface LearningPathView extends ResultCallback<LearningPathPresenter>{

    void showLearningPaths(List<LearningPath> learningPaths);
}
