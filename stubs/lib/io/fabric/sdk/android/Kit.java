package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit: a part that Fabric.with is handed. The stand-in kits do nothing.
 */
public abstract class Kit {
}
