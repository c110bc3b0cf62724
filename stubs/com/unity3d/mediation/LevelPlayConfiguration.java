package com.unity3d.mediation;

/**
 * Stand-in for Unity LevelPlay's LevelPlayConfiguration (LevelPlay is not served here).
 */
public class LevelPlayConfiguration {
}
