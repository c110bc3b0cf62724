package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * The backend's ads routes (part of the stand-in backend, see Backend): the ads config of the side
 * panel, and the ad stats (banner clicks and impressions, the panel's ad events and the banner
 * SDK's events). The data is ads.json: the config, and the banner SDK events it knows.
 */
final class AdsRoutes {

    static void register(Backend backend) {
        backend.route("ads/config", request -> {
            JsonObject answer = new JsonObject();
            answer.add("config", data(backend).get("config"));
            return answer.toString();
        });
        backend.route("ads/banner_click", request -> bannerStat(request, "_click"));
        backend.route("ads/banner_impression", request -> bannerStat(request, "_impression"));
        backend.route("ads/event", request -> accepted(request.param("type"), !request.param("type").isEmpty()
                && !request.param("package_name").isEmpty()));
        backend.route("ads/sdk_event", request -> {
            boolean known = false;
            for (JsonElement event : data(backend).getAsJsonArray("sdk_events")) {
                known |= event.getAsString().equals(request.param("event"));
            }
            return accepted(request.param("event"), known && !request.param("package_name").isEmpty());
        });
    }

    private static JsonObject data(Backend backend) throws IOException {
        return JsonParser.parseString(backend.data("ads.json")).getAsJsonObject();
    }

    /** A banner click or impression: its event is the stat prefix plus this suffix, e.g. "bs5_sidepanel_click". */
    private static String bannerStat(Backend.Request request, String suffix) {
        String event = request.param("event");
        return accepted(event, event.endsWith(suffix) && event.length() > suffix.length()
                && !request.param("package_name").isEmpty());
    }

    /** The answer to an accepted stat, or null (404) for one that lacks what it needs. */
    private static String accepted(String event, boolean valid) {
        if (!valid) {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        answer.addProperty("event", event);
        return answer.toString();
    }
}
