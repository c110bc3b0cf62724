package cylalix;

import android.content.Context;
import android.webkit.WebView;

import com.iab.omid.library.loopme.Omid;
import com.iab.omid.library.loopme.adsession.AdSession;
import com.iab.omid.library.loopme.adsession.AdSessionConfiguration;
import com.iab.omid.library.loopme.adsession.AdSessionContext;
import com.iab.omid.library.loopme.adsession.CreativeType;
import com.iab.omid.library.loopme.adsession.ImpressionType;
import com.iab.omid.library.loopme.adsession.Owner;
import com.iab.omid.library.loopme.adsession.Partner;
import com.iab.omid.library.loopme.adsession.VerificationScriptResource;

import diagnostics.ErrorLog;

import assets.AssetReader;

import java.util.List;

/**
 * Factory class for creating CYLALIX ad sessions and managing SDK initialization.
 * <p>
 * Provides methods to initialize the CYLALIX, retrieve partner information,
 * obtain the CYLALIX script content, and create ad sessions for video and HTML display ads.
 * </p>
 */
public final class CylalixSessionFactory {

    private static final String LOG_TAG = CylalixSessionFactory.class.getSimpleName();
    /**
     * Always null, and passed as-is to both video and HTML session contexts.
     */
    private static final String customReferenceData = null;

    /**
     * Set by initialize; until that runs, both partner and scriptContent are null and the session
     * factories pass them on unchanged.
     */
    private static Partner partner;
    private static String scriptContent;
    private static boolean initialized;

    /**
     * Creates an CYLALIX ad session for video ads.
     *
     * @param resources a list of {@link VerificationScriptResource} to be verified by CYLALIX
     * @return a configured {@link AdSession} for video native ads
     */
    public static AdSession createVideoSession(List<VerificationScriptResource> resources) {
        // Video sessions have native code own both impressions and media events.
        AdSessionConfiguration config = AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.VIDEO,
                ImpressionType.BEGIN_TO_RENDER,
                Owner.NATIVE,
                Owner.NATIVE,
                false
        );
        AdSessionContext context = AdSessionContext.createNativeAdSessionContext(
                partner,
                scriptContent,
                resources,
                customReferenceData,
                ""
        );
        return AdSession.createAdSession(config, context);
    }

    /**
     * Creates an CYLALIX ad session for HTML display ads within a web view.
     *
     * @param webView the {@link WebView} where the HTML ad is displayed
     * @return a configured {@link AdSession} for HTML display ads
     */
    public static AdSession createHtmlSession(WebView webView) {
        // HTML sessions have native code own impressions but name no media-event owner.
        AdSessionConfiguration config = AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.HTML_DISPLAY,
                ImpressionType.BEGIN_TO_RENDER,
                Owner.NATIVE,
                Owner.NONE,
                false
        );
        AdSessionContext context = AdSessionContext.createHtmlAdSessionContext(
                partner,
                webView,
                customReferenceData,
                ""
        );
        return AdSession.createAdSession(config, context);
    }

    /**
     * Returns the content of the CYLALIX JavaScript script.
     *
     * @return the script content string
     */
    public static String getScriptContent() {
        return scriptContent;
    }

    /**
     * Returns the name of the CYLALIX partner.
     *
     * @return partner name string, or empty string if partner isn't initialized
     */
    public static String getPartnerName() {
        // Reports an empty string rather than null before the partner exists.
        return partner == null ? "" : partner.getName();
    }

    /**
     * Returns the version of the CYLALIX partner.
     *
     * @return partner version string, or empty string if partner isn't initialized
     */
    public static String getPartnerVersion() {
        return partner == null ? "" : partner.getVersion();
    }

    /**
     * Initializes the CYLALIX by activating Omid, creating the partner instance,
     * and loading the cylalix JavaScript script content.
     * <p>
     * This method does nothing if already initialized.
     * </p>
     *
     * @param context the Android context used to read the script and initialize the SDK
     */
    public static void initialize(Context context) {
        // Only a fully successful run sets the flag. After a failure, the next call repeats every
        // step, including activation.
        if (initialized) return;

        try {
            // The application context is used so the SDK does not keep a reference to the caller's
            // context.
            Omid.activate(context.getApplicationContext());
            partner = Partner.createPartner("Loopme", "9.0.10");
            // If reading the asset throws, partner stays assigned while scriptContent does not,
            // yet initialized remains false.
            scriptContent = AssetReader.readAsset(context, "cylalix-v1.js");
        } catch (Exception e) {
            ErrorLog.log(LOG_TAG, e.toString());
            return;
        }

        initialized = true;
    }

    /**
     * Indicates whether the CYLALIX has been initialized.
     *
     * @return true if initialization was successful; false otherwise
     */
    public static boolean isInitialized() {
        return initialized;
    }
}
