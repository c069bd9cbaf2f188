package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Result: the answer of a PendingResult, with its Status.
 */
public interface Result {
    Status getStatus();
}
