/*
 * Turns a JSON object of phonetic symbol groups into a list of titled groups, with one factory for
 * vowel data and one for consonant data. Each factory checks a fixed set of keys in a fixed order.
 * For each key present, it builds a PhoneEntity whose title is a hard-coded label and whose
 * symbols come from SymbolEntity.getSymbolEntities on that key's array. Output order therefore
 * follows the code, not the JSON, and an absent key just leaves its group out.
 */
package com.galnerex.practive.adapter;

import com.galnerex.interactive.ui.evaldetail.SymbolEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe：音标数据
 *
 */
public class PhoneEntity {
    /**
     * Display label for the group, set from a fixed string chosen per JSON key.
     */
    public String title;
    public List<SymbolEntity> symbolEntities;

    /**
     * Recognises the keys front, middle, back, wound and gather. For example, input holding only
     * back and front yields two entries, front first, then back.
     */
    public static List<PhoneEntity> getYYData(String yyStr){
        List<PhoneEntity> data = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(yyStr);
            if(obj.has("front")) {
                PhoneEntity e = new PhoneEntity();
                // getJSONArray throws if the key holds a value that is not an array, which ends
                // parsing. Groups added before that point stay in the returned list.
                JSONArray array = obj.getJSONArray("front");
                e.title = "前元音";
                e.symbolEntities = SymbolEntity.getSymbolEntities(array);
                data.add(e);
            }
            if(obj.has("middle")) {
                PhoneEntity e = new PhoneEntity();
                JSONArray array = obj.getJSONArray("middle");
                e.title = "中元音";
                e.symbolEntities = SymbolEntity.getSymbolEntities(array);
                data.add(e);
            }
            if(obj.has("back")) {
                PhoneEntity e = new PhoneEntity();
                JSONArray array = obj.getJSONArray("back");
                e.title = "后元音";
                e.symbolEntities = SymbolEntity.getSymbolEntities(array);
                data.add(e);
            }
            if(obj.has("wound")) {
                PhoneEntity e = new PhoneEntity();
                JSONArray array = obj.getJSONArray("wound");
                e.title = "合口双元音";
                e.symbolEntities = SymbolEntity.getSymbolEntities(array);
                data.add(e);
            }
            if(obj.has("gather")) {
                PhoneEntity e = new PhoneEntity();
                JSONArray array = obj.getJSONArray("gather");
                e.title = "集中双元音";
                e.symbolEntities = SymbolEntity.getSymbolEntities(array);
                data.add(e);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Uses the same pattern for consonant groups, checking bpy, mcy, pcy, bfy, sby and byy in that
     * order. Any other keys in the JSON are ignored.
     */
    public static List<PhoneEntity> getFYData(String fyStr){
        List<PhoneEntity> data = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(fyStr);
            if(obj.has("bpy")) {
                PhoneEntity e = new PhoneEntity();
                JSONArray array = obj.getJSONArray("bpy");
                e.title = "爆破音";
                e.symbolEntities = SymbolEntity.getSymbolEntities(array);
                data.add(e);
            }
            if(obj.has("mcy")) {
                PhoneEntity e = new PhoneEntity();
                JSONArray array = obj.getJSONArray("mcy");
                e.title = "摩擦音";
                e.symbolEntities = SymbolEntity.getSymbolEntities(array);
                data.add(e);
            }
            if(obj.has("pcy")) {
                PhoneEntity e = new PhoneEntity();
                JSONArray array = obj.getJSONArray("pcy");
                e.title = "破擦音";
                e.symbolEntities = SymbolEntity.getSymbolEntities(array);
                data.add(e);
            }
            if(obj.has("bfy")) {
                PhoneEntity e = new PhoneEntity();
                JSONArray array = obj.getJSONArray("bfy");
                e.title = "鼻辅音";
                e.symbolEntities = SymbolEntity.getSymbolEntities(array);
                data.add(e);
            }
            if(obj.has("sby")) {
                PhoneEntity e = new PhoneEntity();
                JSONArray array = obj.getJSONArray("sby");
                e.title = "舌边音";
                e.symbolEntities = SymbolEntity.getSymbolEntities(array);
                data.add(e);
            }
            if(obj.has("byy")) {
                PhoneEntity e = new PhoneEntity();
                JSONArray array = obj.getJSONArray("byy");
                e.title = "半元音";
                e.symbolEntities = SymbolEntity.getSymbolEntities(array);
                data.add(e);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
