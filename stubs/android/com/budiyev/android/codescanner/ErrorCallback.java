// Stand-in for budiyev code-scanner's com.budiyev.android.codescanner.ErrorCallback (not served here).
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

public interface ErrorCallback {
   void onError(@NonNull Exception error);
}
