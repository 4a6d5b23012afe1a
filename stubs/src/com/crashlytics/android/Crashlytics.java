// Stand-in for the Crashlytics kit of the Fabric crash-report SDK, which no registry here serves.
// It collects and sends nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Lacks the SDK's static logging methods.
 */
public class Crashlytics extends Kit {
}
