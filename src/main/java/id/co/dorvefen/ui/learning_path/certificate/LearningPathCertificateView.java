/*
 * The screen side of the certificate flow: it takes the presenter callbacks from ResultCallback
 * and adds showCertificate for a loaded certificate.
 */
package id.co.dorvefen.ui.learning_path.certificate;

import id.co.dorvefen.base.ResultCallback;
import id.co.dorvefen.model.LearningPathCertificate;

public interface LearningPathCertificateView extends ResultCallback<LearningPathCertificatePresenter> {
    void showCertificate(LearningPathCertificate learningPathCertificate);
}
