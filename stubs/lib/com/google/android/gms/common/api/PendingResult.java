package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' PendingResult: a result that is handed to the callback set
 * on it.
 */
public abstract class PendingResult<R extends Result> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
