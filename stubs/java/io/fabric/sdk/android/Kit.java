/*
 * Stand-in for Fabric's Kit: the base type of the services (Crashlytics, Answers) that
 * Fabric.with registers.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
