/*
 * Checks the search client against a local OkHttp mock server. System properties point the client
 * at the server and set the OEM value. A service interface then makes two suggested-apps calls.
 * The test expects both calls to return the parsed body while only one request reaches the
 * network, and that request to carry the device parameters and the User-Agent.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.norrelia.SystemPropertyReader;

import com.mirino.launcher.model.search.SearchPopularGamesResponse;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchClientTest {

    @Test
    public void addsDeviceParametersAndServesSuggestedAppsFromCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"apps\":[{\"app_label\":\"Chess\"}],\"default_search_term\":\"chess\"}"));
            server.start();
            // The properties are written before the client is created, so its requests go to the
            // mock server and carry the test OEM value.
            SystemPropertyReader.set(context, "bst.bluestacks_cloud_url", server.url("/").toString());
            SystemPropertyReader.set(context, "bst.oem", "test-oem");

            SearchService service = SearchClient.getInstance(context, "com.example.pkg", "1073").create(SearchService.class);
            SearchPopularGamesResponse first = service.getSuggestedApps().execute().body();
            SearchPopularGamesResponse second = service.getSuggestedApps().execute().body();

            assertEquals("Chess", first.getApps().get(0).getAppLabel());
            assertEquals("chess", second.getDefaultSearchTerm());
            // Only one response is enqueued and only one request arrives for two calls, so the
            // second body must come from a response cache.
            assertEquals(1, server.getRequestCount());
            RecordedRequest request = server.takeRequest();
            HttpUrl url = request.getRequestUrl();
            // The query parameters come from the device properties and the getInstance arguments:
            // oem from bst.oem, the version code and package from the third and second arguments.
            assertEquals("test-oem", url.queryParameter("oem"));
            assertEquals("1073", url.queryParameter("android_home_version_code"));
            assertEquals("com.example.pkg", url.queryParameter("app_pkg"));
            assertEquals("false", url.queryParameter("is_complete_search_term"));
            // The User-Agent must end with a launcher token that carries the same version code
            // passed to getInstance.
            assertTrue(request.getHeader("User-Agent").endsWith("AndroidLauncher/1073"));
        }
    }
}
