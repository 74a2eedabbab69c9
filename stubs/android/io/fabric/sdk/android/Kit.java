// Stand-in for io.fabric.sdk.android.Kit (Fabric 1.4.8, not served): the base of what Fabric.with() sets up.
package io.fabric.sdk.android;

public abstract class Kit {
}
