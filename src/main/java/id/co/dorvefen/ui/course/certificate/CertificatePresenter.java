/*
 * Presenter for the certificate screen; start begins loading the report.
 */
package id.co.dorvefen.ui.course.certificate;

import id.co.dorvefen.base.Startable;

public interface CertificatePresenter extends Startable {}
