package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The backend's dock routes (part of the stand-in backend, see Backend): the dock's promoted apps,
 * their CPMStar creatives and impressions, the search popup's popular games and search, the b2b
 * sign-in list, the launcher stats, and the icons all of these point at. The data is dock.json.
 */
final class DockRoutes {

    static void register(Backend backend) {
        backend.route("launcher/get_promoted_apps", request -> promotedApps(data(backend), request));
        backend.route("cpmstar/creatives", request -> creatives(data(backend), request));
        backend.route("cpmstar/impression", request -> impression(data(backend), request));
        backend.route("launcher/get_suggested_apps", request -> data(backend).get("popular_games").toString());
        backend.route("launcher/search/v1", request -> search(data(backend), request));
        backend.route("app_player/get_b2b_apps", request -> data(backend).get("b2b_apps").toString());
        backend.route("launcher/stats", DockRoutes::stats);
        backend.route("icon", request -> icon(request.param("color")));
    }

    private static JsonObject data(Backend backend) throws IOException {
        return JsonParser.parseString(backend.data("dock.json")).getAsJsonObject();
    }

    /**
     * The promoted apps whose package is not among installed_apps (a JSON list of
     * {"app_package": ...}), at most count of them, with the CPMStar block.
     */
    private static String promotedApps(JsonObject data, Backend.Request request) {
        Set<String> installed = new HashSet<>();
        if (!request.param("installed_apps").isEmpty()) {
            for (JsonElement app : JsonParser.parseString(request.param("installed_apps")).getAsJsonArray()) {
                installed.add(app.getAsJsonObject().get("app_package").getAsString());
            }
        }
        int count = request.param("count").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(request.param("count"));
        JsonArray apps = new JsonArray();
        for (JsonElement app : data.getAsJsonArray("promoted_apps")) {
            if (apps.size() < count && !installed.contains(app.getAsJsonObject().get("app_package").getAsString())) {
                apps.add(app);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("suggested_apps", apps);
        answer.add("cpm_star", data.get("cpm_star"));
        return answer.toString();
    }

    /**
     * The creatives, each with its title and those of its image macros that the requiredmacros
     * parameter names (comma-separated).
     */
    private static String creatives(JsonObject data, Backend.Request request) {
        JsonArray creatives = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("creatives")) {
            JsonObject creative = element.getAsJsonObject();
            JsonObject allMacros = creative.getAsJsonObject("creativemacros");
            JsonObject macros = new JsonObject();
            macros.add("TITLE", allMacros.get("TITLE"));
            for (String name : request.param("requiredmacros").toUpperCase(Locale.ROOT).split(",")) {
                if (allMacros.has(name.trim())) {
                    macros.add(name.trim(), allMacros.get(name.trim()));
                }
            }
            JsonObject served = new JsonObject();
            served.add("click", creative.get("click"));
            served.add("px_cr", creative.get("px_cr"));
            served.add("creativemacros", macros);
            creatives.add(served);
        }
        JsonObject answer = new JsonObject();
        answer.add("creatives", creatives);
        answer.add("poolmacros", new JsonObject());
        answer.add("syncs", new JsonArray());
        return answer.toString();
    }

    /** Takes the impression of a known creative (Backend records the request); others are not found. */
    private static String impression(JsonObject data, Backend.Request request) {
        for (JsonElement creative : data.getAsJsonArray("creatives")) {
            if (creative.getAsJsonObject().get("id").getAsString().equals(request.param("creative"))) {
                return "{\"success\":true}";
            }
        }
        return null;
    }

    /** The catalogue's games whose name or package contains the query, ignoring case. */
    private static String search(JsonObject data, Backend.Request request) {
        String query = request.param("query").trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("catalogue")) {
            JsonObject game = element.getAsJsonObject();
            if (!query.isEmpty() && (game.get("game_name").getAsString().toLowerCase(Locale.ROOT).contains(query)
                    || game.get("package_name").getAsString().contains(query))) {
                found.add(game);
            }
        }
        JsonObject result = new JsonObject();
        result.add("search_result", found);
        result.addProperty("total_page", found.isEmpty() ? 0 : 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", found.size() + " results");
        answer.add("result", result);
        return answer.toString();
    }

    /** Acknowledges a click or impression event; Backend keeps the request for a run to read. */
    private static String stats(Backend.Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("event_id", request.param("event_id"));
        return answer.toString();
    }

    /**
     * A 48 x 48 icon of one colour (RRGGBB), as a 24-bit BMP. Backend sends answers as text, so
     * every byte must stay below 0x80: each colour channel is halved, and the header's numbers
     * are small enough already.
     */
    private static String icon(String color) {
        if (!color.matches("[0-9a-fA-F]{6}")) {
            return null;
        }
        int rgb = (Integer.parseInt(color, 16) >> 1) & 0x7F7F7F;
        int side = 48;
        int pixelBytes = side * side * 3;
        StringBuilder bmp = new StringBuilder("BM");
        // File header: size, reserved, pixel offset; then the 40-byte info header: its size,
        // width, height, one plane and 24 bits per pixel, no compression, the pixel data size,
        // and zero resolution and palette counts.
        for (int value : new int[]{54 + pixelBytes, 0, 54, 40, side, side, 1 | (24 << 16), 0, pixelBytes, 0, 0, 0, 0}) {
            for (int i = 0; i < 4; i++) {
                bmp.append((char) ((value >> (8 * i)) & 0xFF));
            }
        }
        for (int i = 0; i < side * side; i++) {
            bmp.append((char) (rgb & 0xFF)).append((char) ((rgb >> 8) & 0xFF)).append((char) ((rgb >> 16) & 0xFF));
        }
        return bmp.toString();
    }
}
