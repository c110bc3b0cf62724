/*
 * Turns an outgoing request payload in JSON into a list of ValidationRule entries, one per field
 * path, each holding the value found as a string or null. Every lookup sits in its own
 * try/finally, so a missing or mistyped field is logged and still yields a rule with a null value;
 * the rule flags decide what that null means. Five rules are always produced. Banner formats add
 * two, and video or rewarded formats add two more, so a format that is both gives nine.
 */
package app.device;

import android.util.Log;

import app.format.AdFormat;
import app.validation.RuleFlag;
import app.validation.ValidationRule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValidationDataExtractor {

    /**
     * Wraps the constructor so each call site stays on one line.
     */
    private static ValidationRule createValidationRule(final String field, final String val, final RuleFlag... flags) {
        return new ValidationRule(field, val, flags);
    }

    public ArrayList<ValidationRule> extractValidationRules(final JSONObject payload, final AdFormat adFormat) {
        final ArrayList<ValidationRule> fields = new ArrayList<>();
        // ext and firstImp carry over between paired blocks, so the second field of a pair is read
        // from the object that the first lookup found.
        JSONObject ext = null, firstImp = null;
        JSONArray impArr = null;
        String value = null;

        // app.id is required
        try {
            value = payload.getJSONObject("app").getString("id");
        } catch (Exception e) {
            Log.e("ValidationDataExtractor", e.getMessage());
        } finally {
            // Runs even when the lookup throws, so the rule is added with a null value and the
            // list keeps the order of the checks.
            fields.add(createValidationRule("app.id", value, RuleFlag.REQUIRED));
        }

        // source.ext.omidpn is required
        value = null;
        try {
            // optJSONObject returns null for a missing "source", so the chained getJSONObject
            // throws a NullPointerException, which is caught like a JSON error.
            ext = payload.optJSONObject("source").getJSONObject("ext");
            value = ext.getString("omidpn");
        } catch (Exception e) {
            Log.e("ValidationDataExtractor", e.getMessage());
        } finally {
            fields.add(createValidationRule("source.ext.omidpn", value, RuleFlag.REQUIRED));
        }

        // source.ext.omidpv is required
        value = null;
        try {
            // Reuses ext from the block above; if that lookup failed, ext is null and this value
            // ends up null.
            value = ext.getString("omidpv");
        } catch (Exception e) {
            Log.e("ValidationDataExtractor", e.getMessage());
        } finally {
            fields.add(createValidationRule("source.ext.omidpv", value, RuleFlag.REQUIRED));
        }

        // events.ext.omidpn is required
        ext = null;
        value = null;
        try {
            ext = payload.getJSONObject("events").getJSONObject("ext");
            value = ext.getString("omidpn");
        } catch (Exception e) {
            Log.e("ValidationDataExtractor", e.getMessage());
        } finally {
            fields.add(createValidationRule("events.ext.omidpn", value, RuleFlag.REQUIRED));
        }

        // events.ext.omidpv is required
        value = null;
        try {
            value = ext.getString("omidpv");
        } catch (Exception e) {
            Log.e("ValidationDataExtractor", e.getMessage());
        } finally {
            fields.add(createValidationRule("events.ext.omidpv", value, RuleFlag.REQUIRED));
        }

        // banner.w and h are required
        if (adFormat.isBanner()) {
            value = null;
            try {
                impArr = payload.optJSONArray("imp");
                // Only the first impression is checked; for example, imp
                // [{"banner":{"w":320,"h":50}}] yields "320" here and "50" in the next block.
                firstImp = impArr.getJSONObject(0).getJSONObject("banner");
                value = String.valueOf(firstImp.getInt("w"));
            } catch (Exception e) {
                Log.e("ValidationDataExtractor", e.getMessage());
            } finally {
                // Besides requiring a value, the rule asks for it to be greater than zero.
                fields.add(createValidationRule("imp[]banner.w", value, RuleFlag.REQUIRED, RuleFlag.GREATER_THEN_ZERO));
            }

            value = null;
            try {
                value = String.valueOf(firstImp.getInt("h"));
            } catch (Exception e) {
                Log.e("ValidationDataExtractor", e.getMessage());
            } finally {
                fields.add(createValidationRule("imp[]banner.h", value, RuleFlag.REQUIRED, RuleFlag.GREATER_THEN_ZERO));
            }
        }

        // video.w and h are required
        if (adFormat.isVideo() || adFormat.isRewarded()) {
            // Reset so that a banner object from the block above is never read as the video
            // object.
            firstImp = null;
            value = null;
            try {
                impArr = payload.optJSONArray("imp");
                firstImp = impArr.getJSONObject(0).getJSONObject("video");
                value = String.valueOf(firstImp.getInt("w"));
            } catch (Exception e) {
                Log.e("ValidationDataExtractor", e.getMessage());
            } finally {
                fields.add(createValidationRule("imp[]video.w", value, RuleFlag.REQUIRED, RuleFlag.GREATER_THEN_ZERO));
            }

            value = null;
            try {
                value = String.valueOf(firstImp.getInt("h"));
            } catch (Exception e) {
                Log.e("ValidationDataExtractor", e.getMessage());
            } finally {
                fields.add(createValidationRule("imp[]video.h", value, RuleFlag.REQUIRED, RuleFlag.GREATER_THEN_ZERO));
            }
        }
        return fields;
    }
}
