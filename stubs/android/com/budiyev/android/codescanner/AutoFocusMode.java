// Stand-in for budiyev code-scanner's com.budiyev.android.codescanner.AutoFocusMode (not served here).
package com.budiyev.android.codescanner;

public enum AutoFocusMode {
   SAFE,
   CONTINUOUS
}
