// Stand-in for com.crashlytics.android.Crashlytics (crashlytics 2.10.1, not served): the kit handed to Fabric.with().
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
