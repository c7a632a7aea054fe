/*
 * Turns a speech-evaluation JSON result into a SentenceEntity and serves its fields as display
 * values. parseJson first reads params.request.coreType to tell sentence ("sent") from word
 * ("word") requests; any other type takes the paragraph path. It then walks result: the pron
 * score, per-item low-score and dp_type counts, averaged speed, up to three low-scoring phones,
 * and fluency and integrity. The single shared instance keeps only the latest parse in
 * sentenceEntity, and every getter reads from it.
 */
package com.galnerex.interactive.ui.evaldetail;

import android.text.TextUtils;

import com.example.ui.R;
import com.example.ui.entity.PhoneEntity;
import com.example.ui.entity.SentenceEntity;
import com.example.ui.utils.XSResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton, so callers share one parse result; getters dereference sentenceEntity
 * and throw if parseJson has never run.
 */
public class EvalDetailHelper {

  /**
   * Replaced by a fresh entity at the start of each parseJson call, so a new result discards the
   * previous one entirely.
   */
  private SentenceEntity sentenceEntity;


  private static EvalDetailHelper helper;

  /**
   * Phone-name lookup table, read once in the private constructor and consulted by addPhone for
   * every low-scoring phone.
   */
  private final JSONObject mapJSON;

  private EvalDetailHelper() {
    mapJSON = PhoneConfig.getUKMapJSON();
  }

  public static EvalDetailHelper getInstance() {
    // Locking on the class object makes lazy creation happen at most once even when several
    // threads call first at the same time.
    synchronized (EvalDetailHelper.class) {
      if (helper == null) {
        helper = new EvalDetailHelper();
      }
      return helper;
    }
  }

  private boolean isSent(JSONObject object) {
    boolean isSent = false;
    try {
      // A missing params, request or coreType key is caught and yields false, so such a result
      // takes the paragraph path.
      isSent = object.getJSONObject("params").getJSONObject("request").getString("coreType")
          .contains("sent");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return isSent;
  }

  private boolean isWord(JSONObject object) {
    boolean isWord = false;
    try {
      isWord = object.getJSONObject("params").getJSONObject("request").getString("coreType")
          .contains("word");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return isWord;
  }


  /**
   * 解析评测结果
   */
  public void parseJson(JSONObject object) {
    boolean isSent = isSent(object);
    //是否单词评测
    boolean isWord = isWord(object);
    sentenceEntity = new SentenceEntity();
    int tipId = 0;
    int accuracy = 0;
    int fluency = 0;
    int speed = 0;
    int pause = 0;
    int integrity = 0;
    int omissionNum = 0;
    int repeatNum = 0;
    int scoreLowNum = 0;
    // -999 is kept when the last detail item has no toneref, and getIntonation then falls through
    // to "无".
    int toneref = -999;
    int tonescore = -999;
    List<PhoneEntity> phones = new ArrayList<>();
    try {
      if (object.has("result")) {
        JSONObject result = object.getJSONObject("result");
        //获取tipid
        if (result.has("info")) {
          JSONObject info = result.getJSONObject("info");
          // tipId stays 0 when result has no info object, and the view reads 0 as "no suggestion".
          tipId = info.getInt("tipId");
        }
        //获取准度值
        accuracy = (int) result.getDouble("pron");
        if (!isWord) {
          //获取明细数组
          JSONArray details = result.getJSONArray("details");
          for (int i = 0; i < details.length(); i++) {
            JSONObject item = details.getJSONObject(i);
            //非句子评测时累加每段的流利度
            if (!isSent) {
              if (item.has("fluency")) {
                JSONObject fluencyObject = item.getJSONObject("fluency");
                speed += fluencyObject.getInt("speed");
                pause += fluencyObject.getInt("pause");
              }
            }
            if (item.has("snt_details")) {
              JSONArray sntDetails = item.getJSONArray("snt_details");
              for (int j = 0; j < sntDetails.length(); j++) {
                JSONObject sntDetailsJSONObject = sntDetails.getJSONObject(j);
                int score = sntDetailsJSONObject.getInt("score");
                // A low score is counted only for items without dp_type, so an item flagged with
                // dp_type never also counts as low-scoring.
                if (score < 60 && !sntDetailsJSONObject.has("dp_type")) {
                  scoreLowNum++;
                }
                if (sntDetailsJSONObject.has("dp_type")) {
                  int dpType = sntDetailsJSONObject.getInt("dp_type");
                  // dp_type 1 feeds omissionNum and 2 feeds repeatNum; any other value is ignored.
                  if (dpType == 1) {
                    omissionNum++;
                  } else if (dpType == 2) {
                    repeatNum++;
                  }
                }
              }
            } else {
              // Items without snt_details are scored directly, so the same counting rules apply
              // one level up.
              int score = item.getInt("score");
              if (score < 60 && !item.has("dp_type")) {
                scoreLowNum++;
              }
              if (item.has("dp_type")) {
                int dpType = item.getInt("dp_type");
                if (dpType == 1) {
                  omissionNum++;
                } else if (dpType == 2) {
                  repeatNum++;
                }
              }
            }
            // Only the last details item is checked for tone values.
            if ((details.length() - 1) == i) {
              //还有末尾字词的声调分
              if (item.has("toneref")) {
                toneref = item.getInt("toneref");
                tonescore = item.getInt("tonescore");
              }
            }
          }
          //非句子评测取各段流利度的平均值
          if (!isSent) {
            // Integer average over every details item, including those with no fluency object:
            // speeds 1, 2 and 2 over three items give 5 / 3 = 1, which getSpeed shows as "正常".
            // pause is kept as the summed total.
            if (speed > 0) {
              speed = speed / details.length();
            }
          }
        }
        //获取音素列表,从里面选前三组分数
        String key = "statics";
        // Word results carry phones nested inside details[].phone; other results list them flat in
        // statics.
        if (isWord) {
          key = "details";
        }
        if (result.has(key)) {
          JSONArray keyArray = result.getJSONArray(key);
          List<PhoneEntity> temp = new ArrayList<>();
          for (int i = 0; i < keyArray.length(); i++) {
            JSONObject item = keyArray.getJSONObject(i);
            if (isWord) {
              JSONArray phone = item.getJSONArray("phone");
              for (int j = 0; j < phone.length(); j++) {
                JSONObject phoneItem = phone.getJSONObject(j);
                addPhone(phoneItem, temp);
              }
            } else {
              addPhone(item, temp);
            }
          }
          // Ordering comes from PhoneEntity's own compareTo, and the loop below keeps at most the
          // first three entries.
          Collections.sort(temp);
          //遍历前三个
          for (int i = 0; i < temp.size() && i <= 2; i++) {
            phones.add(temp.get(i));
          }
        }
        //非单词评测才有流利度和完整度
        if (!isWord) {
          // For sentences the top-level fluency object overwrites speed and pause, replacing
          // anything the details loop summed.
          if (isSent) {
            JSONObject fluencyObject = result.getJSONObject("fluency");
            fluency = fluencyObject.getInt("overall");
            speed = fluencyObject.getInt("speed");
            pause = fluencyObject.getInt("pause");
          } else {
            fluency = result.getInt("fluency");
          }
          integrity = (int) result.getDouble("integrity");
        }
      }
      //赋值
      sentenceEntity.omissionNum = omissionNum;
      sentenceEntity.repeatNum = repeatNum;
      sentenceEntity.scoreLowNum = scoreLowNum;
      sentenceEntity.tipId = tipId;
      sentenceEntity.phones = phones;
      sentenceEntity.integrity = integrity;
      sentenceEntity.accuracy = accuracy;
      sentenceEntity.fluency = fluency;
      sentenceEntity.speed = speed;
      sentenceEntity.pause = pause;
      sentenceEntity.toneref = toneref;
      sentenceEntity.tonescore = tonescore;
      sentenceEntity.isSent = isSent;
      sentenceEntity.isWord = isWord;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Adds an entry only for scores below 60. The char value loses its apostrophes, and "y uw"
   * becomes "yuw" before the lookup.
   */
  private void addPhone(JSONObject item, List<PhoneEntity> temp) throws JSONException {
    int score = item.getInt("score");
    if (score < 60) {
      String replaceStr = item.getString("char")
          .replaceAll("'", "")
          .replaceAll("y uw", "yuw");
      // optString returns an empty string for an absent key, so unmapped phones fall back to the
      // cleaned text, for example "yuw".
      String phone = mapJSON.optString(replaceStr);
      if (TextUtils.isEmpty(phone)) {
        phone = replaceStr;
      }
      PhoneEntity entity = new PhoneEntity();
      // Wrapped as "/ x /" so the list shows it in phonetic slashes.
      entity.phone = "/ " + phone + " /";
      entity.score = score;
      temp.add(entity);
    }
  }

  /**
   * 样音和用户读的声调
   */
  public String getIntonation() {
    String intonationText = "无";
    int toneref = sentenceEntity.toneref;
    int tonescore = sentenceEntity.tonescore;
    // Matching toneref and tonescore (1/1 or 0/0) give "升调", differing values give "降调", and any
    // other pair, such as the -999 default, gives "无".
    if (toneref == 1) {
      if (tonescore == 1) {
        intonationText = "升调";
      } else if (tonescore == 0) {
        intonationText = "降调";
      }
    } else if (toneref == 0) {
      if (tonescore == 1) {
        intonationText = "降调";
      } else if (tonescore == 0) {
        intonationText = "升调";
      }
    }
    return intonationText;
  }

  public List<PhoneEntity> getPhone() {
    return sentenceEntity.phones;
  }

  public int getScoreLowNum() {
    return sentenceEntity.scoreLowNum;
  }

  public int getTipid() {
    return sentenceEntity.tipId;
  }

  /**
   * Only four tipId values have text; 10008 reuses the 10005 string, and any other code returns an
   * empty string.
   */
  public String getTipIdDesc() {
    String desc = "";
    switch (sentenceEntity.tipId) {
      case 10004:
        desc = XSResourceUtil.getString(R.string.ssound_txt_record_suggest_desc_10004);
        break;
      case 10005:
        desc = XSResourceUtil.getString(R.string.ssound_txt_record_suggest_desc_10005);
        break;
      case 10006:
        desc = XSResourceUtil.getString(R.string.ssound_txt_record_suggest_desc_10006);
        break;
      case 10008:
        desc = XSResourceUtil.getString(R.string.ssound_txt_record_suggest_desc_10005);
        break;
      default:
        break;
    }
    return desc;
  }

  public int getAccuracy() {
    return sentenceEntity.accuracy;
  }

  public int getFluency() {
    return sentenceEntity.fluency;
  }

  public String getSpeed() {
    int speed = sentenceEntity.speed;
    String speedText = "";
    // Only 0, 1 and 2 are mapped; any other value, including an averaged result above 2, shows an
    // empty string.
    if (speed == 0) {
      speedText = "慢";
    } else if (speed == 1) {
      speedText = "正常";
    } else if (speed == 2) {
      speedText = "快";
    }
    return speedText;
  }

  public int getPause() {
    return sentenceEntity.pause;
  }

  public int getIntegrity() {
    return sentenceEntity.integrity;
  }

  public int getOmissionNum() {
    return sentenceEntity.omissionNum;
  }

  public int getRepeatNum() {
    return sentenceEntity.repeatNum;
  }

  public boolean isSent() {
    return sentenceEntity.isSent;
  }

  public boolean isWord() {
    return sentenceEntity.isWord;
  }
}
