/*
 * Adds nothing to Startable; the certificate screen drives it only through start().
 */
package id.co.dorvefen.ui.learning_path.certificate;

import id.co.dorvefen.base.Startable;

public interface LearningPathCertificatePresenter extends Startable {
}
