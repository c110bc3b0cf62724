package ads;

/**
 * What an ad wrapper reports about its SDK and its banner. The banner calls carry the network that
 * served the ad and its eCPM as text.
 */
public interface AdListener {

    /** The SDK is ready for ad requests; sent to every listener, also when init had already run. */
    void onSdkReady(AdNetwork type);

    /** The SDK has just finished its own init. */
    void onSdkInitialized(AdNetwork type);

    void onBannerLoaded(AdNetwork type, String adNetwork, String eCpm, int adId);

    void onBannerLoadFailed(AdNetwork type, String error);

    void onAdClicked();

    void onImpressionRevenue(AdNetwork type, String adNetwork, String eCpm);

    /** Whether the SDK's test suite is to be enabled at init. */
    boolean isTestSuiteEnabled();
}
