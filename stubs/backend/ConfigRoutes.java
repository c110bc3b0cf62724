package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * The backend's config routes (part of the stand-in backend, see Backend), answered from
 * config.json:
 * <ul>
 * <li>launcher/remote_config: the launcher's remote config, like a remote-config service: the
 * "defaults" values, overridden in order by each of the "conditions" whose "when" parameters all
 * equal the request's (the app sends its device properties, e.g. campaign_hash from
 * bst.campaign_hash and country from bst.country, on every request).</li>
 * <li>launcher/notifications: the notifications that any of the request's queries (a JSON array
 * of {target_type, operator, target_value} in the "queries" parameter) matches. target_type names
 * a notification key; operator is equals, not_equals or contains (substring of a text value, or
 * an element of a list).</li>
 * </ul>
 */
final class ConfigRoutes {

    static void register(Backend backend) {
        backend.route("launcher/remote_config", request -> remoteConfig(data(backend), request).toString());
        backend.route("launcher/notifications", request -> notifications(data(backend), request).toString());
    }

    private static JsonObject data(Backend backend) throws java.io.IOException {
        return JsonParser.parseString(backend.data("config.json")).getAsJsonObject();
    }

    private static JsonObject remoteConfig(JsonObject data, Backend.Request request) {
        JsonObject config = data.getAsJsonObject("remote_config");
        JsonObject values = config.getAsJsonObject("defaults").deepCopy();
        for (JsonElement element : config.getAsJsonArray("conditions")) {
            JsonObject condition = element.getAsJsonObject();
            boolean applies = true;
            for (Map.Entry<String, JsonElement> when : condition.getAsJsonObject("when").entrySet()) {
                applies &= when.getValue().getAsString().equals(request.param(when.getKey()));
            }
            if (applies) {
                condition.getAsJsonObject("values").entrySet().forEach(value -> values.add(value.getKey(), value.getValue()));
            }
        }
        return values;
    }

    private static JsonArray notifications(JsonObject data, Backend.Request request) {
        String queriesParam = request.param("queries");
        JsonArray queries = queriesParam.isEmpty() ? new JsonArray() : JsonParser.parseString(queriesParam).getAsJsonArray();
        JsonArray selected = new JsonArray();
        for (JsonElement notification : data.getAsJsonArray("notifications")) {
            for (JsonElement query : queries) {
                if (matches(notification.getAsJsonObject(), query.getAsJsonObject())) {
                    selected.add(notification);
                    break;
                }
            }
        }
        return selected;
    }

    private static boolean matches(JsonObject notification, JsonObject query) {
        JsonElement field = notification.get(text(query, "target_type"));
        String value = text(query, "target_value");
        if (field == null || field.isJsonNull()) {
            return false;
        }
        boolean equal = false;
        boolean contains = false;
        if (field.isJsonArray()) {
            for (JsonElement element : field.getAsJsonArray()) {
                equal |= element.getAsString().equals(value);
            }
            contains = equal;
        } else {
            equal = field.getAsString().equals(value);
            contains = field.getAsString().contains(value);
        }
        switch (text(query, "operator")) {
            case "equals":
                return equal;
            case "not_equals":
                return !equal;
            case "contains":
                return contains;
            default:
                return false;
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
