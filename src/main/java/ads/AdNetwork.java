package ads;

/**
 * The ad networks whose SDKs the ad wrappers drive.
 */
public enum AdNetwork {
    IRON_SOURCE
}
