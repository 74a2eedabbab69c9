// Stand-in for budiyev code-scanner's com.budiyev.android.codescanner.CodeScanner (not served
// here): only the members ScannerActivity calls. There is no camera; the decoded text comes from
// CodeScannerView.decode(String) and reaches the DecodeCallback while the preview runs. In SINGLE
// scan mode the preview stops after one result until startPreview() is called again, as the library does.
package com.budiyev.android.codescanner;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CodeScanner {
   public static final List<BarcodeFormat> ALL_FORMATS = Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));
   public static final int CAMERA_BACK = -1;
   public static final int CAMERA_FRONT = -2;

   private final CodeScannerView view;
   private int cameraId = CAMERA_BACK;
   private List<BarcodeFormat> formats = ALL_FORMATS;
   private AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
   private ScanMode scanMode = ScanMode.SINGLE;
   private boolean autoFocusEnabled = true;
   private boolean flashEnabled;
   private DecodeCallback decodeCallback;
   private ErrorCallback errorCallback;
   private boolean previewActive;

   public CodeScanner(@NonNull Context context, @NonNull CodeScannerView view) {
      this.view = view;
      view.setCodeScanner(this);
   }

   /**
    * This setter and the others only store values that nothing in this stub reads, and the error
    * callback is never called. In the library these settings drive the camera, and camera errors
    * reach the error callback.
    */
   public void setCamera(int cameraId) {
      this.cameraId = cameraId;
   }

   public void setFormats(@NonNull List<BarcodeFormat> formats) {
      this.formats = formats;
   }

   public void setAutoFocusMode(@NonNull AutoFocusMode autoFocusMode) {
      this.autoFocusMode = autoFocusMode;
   }

   public void setScanMode(@NonNull ScanMode scanMode) {
      this.scanMode = scanMode;
   }

   public void setAutoFocusEnabled(boolean autoFocusEnabled) {
      this.autoFocusEnabled = autoFocusEnabled;
   }

   public void setFlashEnabled(boolean flashEnabled) {
      this.flashEnabled = flashEnabled;
   }

   public void setDecodeCallback(@Nullable DecodeCallback decodeCallback) {
      this.decodeCallback = decodeCallback;
   }

   public void setErrorCallback(@Nullable ErrorCallback errorCallback) {
      this.errorCallback = errorCallback;
   }

   /**
    * Only sets a flag here, whereas the library's startPreview opens the camera and starts
    * decoding frames.
    */
   public void startPreview() {
      previewActive = true;
   }

   public void stopPreview() {
      previewActive = false;
   }

   public void releaseResources() {
      previewActive = false;
   }

   public boolean isPreviewActive() {
      return previewActive;
   }

   boolean deliver(String text) {
      if (!previewActive || scanMode == ScanMode.PREVIEW) {
         return false;
      }
      if (scanMode == ScanMode.SINGLE) {
         previewActive = false;
      }
      DecodeCallback callback = decodeCallback;
      if (callback != null) {
         callback.onDecoded(new Result(text, null, null, BarcodeFormat.QR_CODE));
      }
      return true;
   }
}
