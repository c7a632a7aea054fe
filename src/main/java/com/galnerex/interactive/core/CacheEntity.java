/*
 * Parses cached per-question answers, stored as JSON, into objects keyed by content id.
 * objectFromListData reads a JSON array whose elements are object strings and sends each one
 * through objectFromData. hasClickNext scans the same array form for an isPreview key. equals lets
 * a bare String match an entry by its content_id.
 */
package com.galnerex.interactive.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheEntity {

  /**
   * content_id : 115115
   * score : 10
   * quality : null
   * result : null
   * isClickNext : false
   */

  private String content_id;
  private String score;
  private String quality;
  private String result;
  private boolean isClickNext;

  /**
   * Missing keys fall back to optString's empty string and optBoolean's false. Malformed JSON is
   * caught and yields null.
   */
  @Nullable
  public static CacheEntity objectFromData(@NonNull String str) {

      CacheEntity cacheEntity;
      try {
          cacheEntity = new CacheEntity();
          JSONObject jsonObject = new JSONObject(str);
          cacheEntity.content_id = jsonObject.optString("content_id");
          cacheEntity.score = jsonObject.optString("score");
          cacheEntity.quality = jsonObject.optString("quality");
          cacheEntity.result = jsonObject.optString("result");
          cacheEntity.isClickNext = jsonObject.optBoolean("isClickNext");
      } catch (JSONException e) {
          cacheEntity = null;
          e.printStackTrace();
      }
      return cacheEntity;
  }

  /**
   * Returns null for a null or empty input. Otherwise it returns a map keyed by content_id, which
   * may be empty. If the array itself fails to parse, the map is still returned, as empty.
   */
  @Nullable
  public static Map<String,CacheEntity> objectFromListData(String str) {
    if(TextUtils.isEmpty(str)){
        return null;
    }
    Map<String,CacheEntity> map = new HashMap<>();
      try {
          JSONArray jsonArray = new JSONArray(str);
          int length = jsonArray.length();
          for (int i = 0; i < length; i++) {
              // Elements that fail to parse come back null from objectFromData and are skipped.
              String cacheJson = jsonArray.optString(i);
              if (cacheJson != null) {
                  CacheEntity cacheEntity = objectFromData(cacheJson);
                  if (cacheEntity != null) {
                      // A duplicate content_id overwrites the earlier entry. For example,
                      // [{"content_id":"1"},{"content_id":"1","score":"5"}] gives one entry with
                      // score "5".
                      map.put(cacheEntity.content_id, cacheEntity);
                  }
              }
          }
      } catch (JSONException e) {
          e.printStackTrace();
      }

    return map;
  }

  /**
   * 判断是否有isPreview
   *
   * @param cacheJson
   * @return
   */
  public static boolean hasClickNext(@NonNull String cacheJson) {
      boolean result = false;

      try {
          JSONArray jsonArray = new JSONArray(cacheJson);
          int length = jsonArray.length();
          for (int i = 0; i < length; i++) {
              String cacheStr = jsonArray.optString(i);
              if (!TextUtils.isEmpty(cacheStr)) {

                  JSONObject jsonObject = new JSONObject(cacheStr);
                  result = jsonObject.has("isPreview");
                  if (result) {
                      break;
                  }
              }
          }
      } catch (JSONException e) {
          e.printStackTrace();
      }
      return result;
  }

  public String getContent_id() {
    return content_id;
  }

  public void setContent_id(String content_id) {
    this.content_id = content_id;
  }

  public String getScore() {
    return score;
  }

  public void setScore(String score) {
    this.score = score;
  }

  public String getQuality() {
    return quality;
  }

  public void setQuality(String quality) {
    this.quality = quality;
  }

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public boolean isIsClickNext() {
    return isClickNext;
  }

  public void setIsClickNext(boolean isClickNext) {
    this.isClickNext = isClickNext;
  }

  /**
   * A String argument is compared with content_id, so an entry equals the string "115115" when
   * that is its id. Any other argument falls back to identity.
   */
  @Override
  public boolean equals(Object obj) {
      if (obj instanceof String) {
          return TextUtils.equals(content_id, (String) obj);
      } else {
          return super.equals(obj);
      }
  }

  @Override
  public int hashCode() {
    // Identity hash, matching the identity fallback in equals.
    return super.hashCode();
  }

  @Override
  public String toString() {
    return "CacheEntity{"
        + "content_id='"
        + content_id
        + '\''
        + ", score='"
        + score
        + '\''
        + ", quality='"
        + quality
        + '\''
        + ", result='"
        + result
        + '\''
        + ", isClickNext="
        + isClickNext
        + '}';
  }
}
