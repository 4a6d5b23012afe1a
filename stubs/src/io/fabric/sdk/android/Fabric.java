// Stand-in for the Fabric crash-report SDK, which no registry here serves: with() takes the kits
// and lets the app's calls run; nothing is collected or sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    /**
     * Ignores the context and starts no kits, unlike the SDK.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(kits);
    }
}
