// Stand-in for budiyev code-scanner's com.budiyev.android.codescanner.ScanMode (not served here).
package com.budiyev.android.codescanner;

public enum ScanMode {
   SINGLE,
   CONTINUOUS,
   PREVIEW
}
