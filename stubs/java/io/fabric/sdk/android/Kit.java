// Stand-in for Fabric's Kit (not served by any registry): the base of the kits Fabric.with
// accepts, e.g. Crashlytics.
package io.fabric.sdk.android;

public abstract class Kit {
}
