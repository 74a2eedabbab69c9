/*
 * Screen contract that receives the presenter through onData and the loaded report.
 */
package id.co.dorvefen.ui.course.certificate;

import id.co.dorvefen.base.ResultCallback;
import id.co.dorvefen.model.CourseReport;

public interface CertificateView extends ResultCallback<CertificatePresenter> {

    void showCertificate(CourseReport report);
}
