/*
 * Holds an ad unit id, code and message; only the message has a getter.
 */
package com.unity3d.mediation;

/**
 * Stand-in for Unity LevelPlay's LevelPlayAdError (LevelPlay is not served here).
 */
public class LevelPlayAdError {

    private final String adUnitId;
    private final int errorCode;
    private final String errorMessage;

    public LevelPlayAdError(String adUnitId, int errorCode, String errorMessage) {
        this.adUnitId = adUnitId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "LevelPlayAdError(" + adUnitId + ", " + errorCode + ", " + errorMessage + ")";
    }
}
