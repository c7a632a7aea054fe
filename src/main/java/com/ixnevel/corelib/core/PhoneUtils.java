/*
 * Builds a JSON object that maps phone labels, such as "ih", "sh" or the two-token "ao r", to
 * display symbols, many written as Unicode escapes. The pairs go into a LinkedHashMap, which Gson
 * serialises to a JSON string that is then parsed into an org.json JSONObject.
 */
package com.ixnevel.corelib.core;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneUtils {
    /**
     * Builds a new map and JSONObject on every call, and returns null if parsing the Gson output
     * throws JSONException.
     */
    public static JSONObject getMapJSONObject() {
        JSONObject jsonObject = null;
        LinkedHashMap<String, String> hashmap = new LinkedHashMap<>();
        try {
            hashmap.put("ih", "\u026a");
            hashmap.put("ax", "\u04d9");
            // Several labels share one symbol, for example "oo" and "aa" here and "ir" and "ih r"
            // below, so the mapping cannot be inverted to a single label.
            hashmap.put("oo", "\u0252");
            hashmap.put("aa", "\u0252");
            hashmap.put("uh", "\u028a");
            hashmap.put("ah", "\u028c");
            hashmap.put("eh", "e");
            hashmap.put("ae", "\u00e6");
            hashmap.put("iy", "i:");
            hashmap.put("er", "\u025c:");
            hashmap.put("axr", "\u025d:");
            hashmap.put("ao", "\u0254:");
            // Keys can contain a space, as in "ao r", so a lookup has to use the exact two-token
            // label, not its separate parts.
            hashmap.put("ao r", "\u0254r");
            hashmap.put("uw", "u:");
            hashmap.put("y uw", "ju:");
            hashmap.put("aa r", "\u0251r");
            hashmap.put("ey", "e\u026a");
            hashmap.put("ay", "a\u026a");
            hashmap.put("oy", "\u0254\u026a");
            hashmap.put("aw", "a\u028a");
            hashmap.put("ow", "\u04d9\u028a");
            hashmap.put("ir", "\u026a\u0259");
            hashmap.put("ih r", "\u026a\u0259");
            hashmap.put("ar", "e\u0259");
            hashmap.put("eh r", "e\u0259");
            hashmap.put("ur", "\u028a\u0259");
            hashmap.put("uh r", "\u028a\u0259");
            // For these consonant labels the symbol is the label itself.
            hashmap.put("p", "p");
            hashmap.put("k", "k");
            hashmap.put("m", "m");
            hashmap.put("s", "s");
            hashmap.put("f", "f");
            hashmap.put("sh", "\u0283");
            hashmap.put("ts", "ts");
            hashmap.put("b", "b");
            hashmap.put("g", "g");
            hashmap.put("n", "n");
            hashmap.put("z", "z");
            hashmap.put("v", "v");
            hashmap.put("zh", "\u0292");
            hashmap.put("dz", "dz");
            hashmap.put("t", "t");
            hashmap.put("l", "l");
            hashmap.put("ng", "\u014b");
            hashmap.put("th", "\u03b8");
            hashmap.put("w", "w");
            hashmap.put("ch", "t\u0283");
            hashmap.put("tr", "tr");
            hashmap.put("d", "d");
            hashmap.put("r", "r");
            hashmap.put("hh", "h");
            hashmap.put("dh", "\u00f0");
            hashmap.put("y", "j");
            hashmap.put("jh", "d\u0292");
            hashmap.put("dr", "dr");

            // Gson writes the map as JSON text in insertion order; JSONObject then parses that
            // text, so every value in the result is a string.
            Gson gson = new Gson();
            String json = gson.toJson(hashmap);
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
