package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Api (play-services-base): names a service a GoogleApiClient is built
 * for, such as Wearable.API.
 */
public final class Api {
    public final String name;

    public Api(String name) {
        this.name = name;
    }
}
