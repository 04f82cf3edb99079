package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' PendingResult (play-services-base): the result of a call, here
 * always already there, so await() returns at once.
 */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }
}
