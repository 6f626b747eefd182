/*
 * Wraps an error code the view defines itself, such as -1020 for a loading timeout.
 */
package com.easefun.polyv.businesssdk.api.common.player;

public class PolyvPlayError {
    public final int errorCode;

    public PolyvPlayError(int errorCode) {
        this.errorCode = errorCode;
    }
}
