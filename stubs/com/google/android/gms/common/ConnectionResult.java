package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult (play-services-basement): why a GoogleApiClient
 * could not connect. The stand-in client always connects, so none is ever made.
 */
public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
