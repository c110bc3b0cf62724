package com.unity3d.mediation;

/**
 * Stand-in for Unity LevelPlay's LevelPlayInitError (LevelPlay is not served here).
 */
public class LevelPlayInitError {

    private final int errorCode;
    private final String errorMessage;

    public LevelPlayInitError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "LevelPlayInitError(" + errorCode + ", " + errorMessage + ")";
    }
}
