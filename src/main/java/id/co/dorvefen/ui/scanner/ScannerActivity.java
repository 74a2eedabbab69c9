/*
 * Scans attendance codes with the back camera and checks each accepted code with the server for
 * the event passed in the launching intent. The decode callback hops to the UI thread, rejects
 * codes whose length is not 8, and hands the rest to validateAttendance. The LiveData that
 * validateAttendance observes then drives one of three outcomes: a progress dialog, a retry bottom
 * sheet, or opening ParticipantVerificationActivity with the participant's details. In single scan
 * mode the preview stops after each decode. It restarts only when the view is tapped, when the
 * activity resumes, or when the retry button is pressed. onPause releases the camera and onResume
 * starts the preview again.
 */
package id.co.dorvefen.ui.scanner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.budiyev.android.codescanner.AutoFocusMode;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.budiyev.android.codescanner.ErrorCallback;
import com.budiyev.android.codescanner.ScanMode;
import com.google.zxing.Result;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.EventAttendanceValidationResponse;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.bottomsheet.MessageBottomSheet;
import id.co.dorvefen.model.EventAttendance;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.ui.event.organizer.AttendanceViewModel;
import id.co.dorvefen.ui.event.organizer.ParticipantVerificationActivity;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScannerActivity extends BaseNotificationActivity {
   /**
    * Created in onCreate. onResume, onPause, the click listener and the retry button all use it,
    * so it must exist before any of them run.
    */
   private CodeScanner codeScanner;
   /**
    * Read from the "uuid" extra. It is null if the extra is absent, and it is used both as the
    * event id for validation and as the "event_id" extra passed on.
    */
   private String eventUuid;
   private String eventTitle;
   private String lastScannedCode;
   /**
    * Replaced by a new dialog each time a LOADING state arrives.
    */
   private ProgressDialog progressDialog;
   /**
    * Maps a view id to the view found for it, so repeated lookups skip findViewById.
    */
   private HashMap viewCache;

   private final void dismissProgress() {
      // Dismisses only a dialog that is still showing, so a second SUCCESS or ERROR after the
      // dialog is gone does nothing.
      if (this.progressDialog.isShowing()) {
         this.progressDialog.dismiss();
      }
   }

   private final void showProgressDialog() {
      // ProgressDialog.show both builds and displays the dialog. The field ends up pointing at the
      // newest one.
      this.progressDialog = ProgressDialog.show(this, "Loading", "Please Wait");
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_scanner);
      this.eventUuid = this.getIntent().getStringExtra("uuid");
      this.eventTitle = this.getIntent().getStringExtra("title");
      this.codeScanner = new CodeScanner(this, (CodeScannerView) this.findCachedView(ViewIds.codeScannerView));
      this.codeScanner.setCamera(CodeScanner.CAMERA_BACK);
      this.codeScanner.setFormats(CodeScanner.ALL_FORMATS);
      this.codeScanner.setAutoFocusMode(AutoFocusMode.SAFE);
      // SINGLE mode stops decoding after one result. That is why every exit path below ends with a
      // call to startPreview.
      this.codeScanner.setScanMode(ScanMode.SINGLE);
      this.codeScanner.setAutoFocusEnabled(true);
      this.codeScanner.setFlashEnabled(false);
      this.codeScanner.setDecodeCallback(new DecodeCallback() {
         @Override
         public final void onDecoded(final Result result) {
            Log.d("QRScanner", "debug: " + result.getText());
            // Decode results arrive off the main thread, and the dialogs, fragments and LiveData
            // observers below need the UI thread.
            ScannerActivity.this.runOnUiThread(new Runnable() {
               @Override
               public final void run() {
                  // attendance codes are exactly 8 characters long
                  if (result.getText().length() != 8) {
                     showRetryDialog("QR Code Tidak Dikenali", "Mohon periksa QR Code yang sesuai dengan event berlangsung");
                  } else {
                     // Any 8-character text is sent on, even without checking that it belongs to
                     // this event. The server's answer decides what happens next.
                     validateAttendance(eventUuid, result.getText());
                     lastScannedCode = result.getText();
                  }

               }
            });
         }
      });
      this.codeScanner.setErrorCallback(new ErrorCallback() {
         @Override
         public final void onError(final Exception it) {
            // Camera start-up failures are reported as a long toast showing the exception message.
            // No retry is attempted.
            ScannerActivity.this.runOnUiThread(new Runnable() {
               @Override
               public final void run() {
                  Toast.makeText(ScannerActivity.this, "Camera initialization error: " + it.getMessage(), Toast.LENGTH_LONG).show();
               }
            });
         }
      });
      ((CodeScannerView) this.findCachedView(ViewIds.codeScannerView)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Tapping the view is the manual way to resume scanning after a single-mode decode has
            // stopped the preview.
            codeScanner.startPreview();
         }
      });
   }

   @Override
   protected void onPause() {
      // The camera is released before the activity pauses so the device can be used elsewhere.
      // onResume acquires it again through startPreview.
      this.codeScanner.releaseResources();
      super.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.codeScanner.startPreview();
   }

   private final void showRetryDialog(String title, String message) {
      // This sheet serves both unrecognised codes and server errors, and its "Coba Lagi" button
      // closes it and restarts the preview.
      final MessageBottomSheet bottomSheet = MessageBottomSheet.factory.newInstance(title, message, R.drawable.ic_qr_unknown, "Coba Lagi");
      bottomSheet.show(this.getSupportFragmentManager(), bottomSheet.getTag());
      bottomSheet.setBtnListener(new Function0<Unit>() {
         @Override
         public Unit invoke() {
            this.retryScan();
            return Unit.INSTANCE;
         }

         public final void retryScan() {
            bottomSheet.dismiss();
            codeScanner.startPreview();
         }
      });
   }

   /**
    * Builds a Bearer header from the stored token. The view model is scoped to this activity, so
    * every scan reuses the same instance, and the LiveData it returns is observed only while the
    * activity is active.
    */
   private final void validateAttendance(String eventId, final String code) {
      PreferenceManager pref = PreferenceManager.getInstance();
      String authHeader = "Bearer " + pref.getToken();
      AttendanceViewModel viewModel = ViewModelProviders.of(this).get(AttendanceViewModel.class);
      viewModel.validateAttendance(authHeader, eventId, code).observe(this, new Observer<DataWrapper<EventAttendanceValidationResponse>>() {
         @Override
         public final void onChanged(DataWrapper<EventAttendanceValidationResponse> result) {
            if (result != null) {
               switch (result.getStatus()) {
               case SUCCESS:
                  dismissProgress();
                  Intent intentVerify = new Intent(ScannerActivity.this, ParticipantVerificationActivity.class);
                  EventAttendanceValidationResponse response = result.getData();
                  // A missing response or payload turns the name, email and sessions extras into
                  // null instead of throwing.
                  EventAttendance data = response != null ? response.getPayload() : null;
                  intentVerify.putExtra("name", data != null ? data.getName() : null);
                  intentVerify.putExtra("email", data != null ? data.getEmail() : null);
                  intentVerify.putExtra("code", code);
                  intentVerify.putExtra("title", eventTitle);
                  intentVerify.putExtra("event_id", eventUuid);
                  boolean[] sessions;
                  if (data != null) {
                     sessions = data.getSessions();
                  } else {
                     sessions = null;
                  }

                  intentVerify.putExtra("presence", sessions);
                  startActivity(intentVerify);
                  break;
               case ERROR:
                  dismissProgress();
                  Exception exception = result.getException();
                  String errorMessage;
                  if (exception != null) {
                     errorMessage = exception.getMessage();
                  } else {
                     errorMessage = null;
                  }

                  // String.valueOf turns a missing exception message into the literal text "null"
                  // in the sheet.
                  showRetryDialog("Terjadi Kesalahan", String.valueOf(errorMessage));
                  break;
               case LOADING:
                  showProgressDialog();
                  break;
               default:
                  break;
               }
            }

         }
      });
   }

   /**
    * Creates the map on first use. For example, onCreate looks up codeScannerView twice: the first
    * call runs findViewById and stores the view, and the second returns the stored view. An id
    * that finds nothing is looked up again next time, because a stored null reads as missing.
    */
   public View findCachedView(int viewId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View) this.viewCache.get(viewId);
      if (view == null) {
         view = this.findViewById(viewId);
         this.viewCache.put(viewId, view);
      }

      return view;
   }

}
