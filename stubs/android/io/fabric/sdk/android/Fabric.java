// Stand-in for io.fabric.sdk.android.Fabric (Fabric 1.4.8, not served): with() keeps the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static Fabric singleton;
    private final List<Kit> kits = new ArrayList<>();

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        // Later calls add kits too; real Fabric ignores them.
        singleton.kits.addAll(Arrays.asList(kits));
        return singleton;
    }
}
