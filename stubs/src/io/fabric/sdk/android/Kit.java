// Stand-in for the Fabric crash-report SDK, which no registry here serves: a kit that Fabric.with
// takes. It reports nothing.
package io.fabric.sdk.android;

/**
 * Declares none of the SDK's abstract methods.
 */
public abstract class Kit {
}
