// Stand-in for the Fabric crash-report SDK, which no registry here serves: with() keeps the kits it
// is given and lets the app's calls run; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static Fabric fabric;
    private final List<Kit> kits;

    private Fabric(Kit[] kits) {
        this.kits = Arrays.asList(kits);
    }

    public static Fabric with(Context context, Kit... kits) {
        fabric = new Fabric(kits);
        return fabric;
    }
}
