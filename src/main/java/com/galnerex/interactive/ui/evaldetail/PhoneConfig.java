/*
 * Builds lookup tables from phone codes such as "ih" or "sh" to IPA-style symbols, one for US and
 * one for UK pronunciation, and returns each as an org.json JSONObject. Each method fills a
 * LinkedHashMap with the same 49 keys in the same order, turns it into a JSON string with Gson and
 * parses that string back into a JSONObject. A new table is built on every call, and the two
 * methods share no state. The two tables agree on consonants and differ mainly in vowels, where
 * the UK table adds ":" length marks and two-letter glides.
 */
package com.galnerex.interactive.ui.evaldetail;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneConfig {

    /**
     * 美式
     */
    public static JSONObject getUSMapJSON() {
        // The LinkedHashMap keeps the put order, so the Gson string lists the keys in the order
        // written here.
        LinkedHashMap<String, String> lmap = new LinkedHashMap<>();
        // Stays null if parsing throws, so callers get null rather than an empty object on
        // failure.
        JSONObject jsonObject = null;
        try {
            lmap.put("ih", "ɪ");
            lmap.put("ax", "\u04d9");
            lmap.put("oo", "ɔ");
            lmap.put("aa", "ɑ");
            lmap.put("uh", "ʊ");
            lmap.put("ah", "ʌ");
            lmap.put("eh", "ɛ");
            lmap.put("ae", "æ");
            lmap.put("iy", "i");
            lmap.put("er", "\u025d\u02d0");
            // "ao" gets the same symbol as "oo", and "yuw" below the same as "uw", so a symbol
            // does not identify a single code.
            lmap.put("ao", "ɔ");
            lmap.put("uw", "u");
            lmap.put("yuw", "u");
            lmap.put("ey", "e");
            lmap.put("ay", "aɪ");
            lmap.put("oy", "ɔɪ");
            lmap.put("aw", "aʊ");
            lmap.put("ow", "o");
            lmap.put("ir", "ɪə");
            lmap.put("ar", "eə");
            lmap.put("ur", "ʊr");
            // Most consonant codes map to themselves; the others map to one IPA letter or pair,
            // e.g. "sh" gives "ʃ" and "ch" gives "tʃ".
            lmap.put("p", "p");
            lmap.put("k", "k");
            lmap.put("m", "m");
            lmap.put("s", "s");
            lmap.put("f", "f");
            lmap.put("sh", "ʃ");
            lmap.put("ts", "ts");
            lmap.put("b", "b");
            lmap.put("g", "g");
            lmap.put("n", "n");
            lmap.put("z", "z");
            lmap.put("v", "v");
            lmap.put("zh", "ʒ");
            lmap.put("dz", "dz");
            lmap.put("t", "t");
            lmap.put("l", "l");
            lmap.put("ng", "ŋ");
            lmap.put("th", "θ");
            lmap.put("w", "w");
            lmap.put("ch", "tʃ");
            lmap.put("tr", "tr");
            lmap.put("d", "d");
            lmap.put("r", "r");
            lmap.put("hh", "h");
            lmap.put("dh", "ð");
            lmap.put("y", "j");
            lmap.put("jh", "dʒ");
            lmap.put("dr", "dr");

            Gson gson = new Gson();
            // Gson yields a flat object string such as {"ih":"ɪ","ax":...}, with one string value
            // per key.
            String json = gson.toJson(lmap);
            jsonObject = new JSONObject(json);


        } catch (JSONException e) {
            // The exception is only printed, and the method then returns null.
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * 英式
     */
    public static JSONObject getUKMapJSON() {
        // Same keys and order as the US table; only some vowel values differ, e.g. "iy" gives "i:"
        // here but "i" there, and "ey" gives "eɪ" here but "e" there.
        LinkedHashMap<String, String> lmap = new LinkedHashMap<>();
        JSONObject jsonObject = null;
        try {
            lmap.put("ih", "ɪ");
            lmap.put("ax", "ə");
            lmap.put("oo", "ɒ");
            lmap.put("aa", "\u0251:");
            lmap.put("uh", "ʊ");
            lmap.put("ah", "ʌ");
            lmap.put("eh", "e");
            lmap.put("ae", "æ");
            lmap.put("iy", "i:");
            lmap.put("er", "\u025c:");
            lmap.put("ao", "\u0254:");
            lmap.put("uw", "u:");
            // Unlike the US table, "yuw" differs from "uw" here: "ju:" against "u:".
            lmap.put("yuw", "ju:");
            lmap.put("ey", "eɪ");
            lmap.put("ay", "aɪ");
            lmap.put("oy", "ɔɪ");
            lmap.put("aw", "aʊ");
            lmap.put("ow", "\u04d9\u028a");
            lmap.put("ir", "ɪə");
            lmap.put("ar", "eə");
            lmap.put("ur", "ʊə");
            lmap.put("p", "p");
            lmap.put("k", "k");
            lmap.put("m", "m");
            lmap.put("s", "s");
            lmap.put("f", "f");
            lmap.put("sh", "ʃ");
            lmap.put("ts", "ts");
            lmap.put("b", "b");
            lmap.put("g", "g");
            lmap.put("n", "n");
            lmap.put("z", "z");
            lmap.put("v", "v");
            lmap.put("zh", "ʒ");
            lmap.put("dz", "dz");
            lmap.put("t", "t");
            lmap.put("l", "l");
            lmap.put("ng", "ŋ");
            lmap.put("th", "θ");
            lmap.put("w", "w");
            lmap.put("ch", "tʃ");
            lmap.put("tr", "tr");
            lmap.put("d", "d");
            lmap.put("r", "r");
            lmap.put("hh", "h");
            lmap.put("dh", "ð");
            lmap.put("y", "j");
            lmap.put("jh", "dʒ");
            lmap.put("dr", "dr");

            Gson gson = new Gson();
            String json = gson.toJson(lmap);
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null only when the JSONObject constructor threw.
        return jsonObject;
    }
}
