// Stand-in for budiyev code-scanner's com.budiyev.android.codescanner.CodeScannerView (not served
// here). There is no camera: the view shows a plain frame and is handed the decoded text through
// decode(String), which reaches the CodeScanner bound to it as a real camera scan would.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CodeScannerView extends FrameLayout {
   private CodeScanner scanner;

   public CodeScannerView(@NonNull Context context) {
      super(context);
   }

   public CodeScannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
   }

   public CodeScannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   void setCodeScanner(CodeScanner scanner) {
      this.scanner = scanner;
   }

   /** Delivers text the camera would have decoded; returns false if the preview is not running. */
   public boolean decode(@NonNull String text) {
      return scanner != null && scanner.deliver(text);
   }
}
