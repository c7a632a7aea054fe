/*
 * Holds one parsed "symbol" entry from an evaluation JSON: some text fields plus lists of
 * pronunciation clips, words, phrases and sentences, each a small bean carrying an audio URL.
 * getSymbol parses the whole JSON string and passes its "symbol" array to getSymbolEntities, which
 * builds one SymbolEntity per array element, keeping the array order. Top-level fields and lists
 * are set only when their key is present, so an absent key leaves null. Keys inside each list item
 * are required, and one missing key fails the whole parse.
 */
package com.galnerex.interactive.ui.evaldetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SymbolEntity {
    public String title;
    public String unit_id;
    public String book_id;
    public String lesssonId;
    public String picUrl;
    public String videoUrl;
    /**
     * Null, not empty, when the entry has no "pro" key; the same holds for word, phrase and sent.
     */
    public List<ProBean> pro;
    public List<WordBean> word;
    public List<PhraseBean> phrase;
    public List<SentBean> sent;

    public SymbolEntity() {
        super();
    }

    public static class PhraseBean {
        public String en;
        public String cn;
        public String audioUrl;
    }

    public static class WordBean {
        public String en;
        public String cn;
        public String audioUrl;
    }

    public static class SentBean {
        public String en;
        public String cn;
        public String audioUrl;
    }

    public static class ProBean {
        public String name;
        public String audioUrl;
    }


    /**
     * Returns null when the string is not valid JSON, has no "symbol" key, or any nested item
     * lacks a required key, because the JSONException from getSymbolEntities is caught here.
     */
    public static List<SymbolEntity> getSymbol(String evalJSON) {
        try {
            JSONObject jsonObject = new JSONObject(evalJSON);
            if (jsonObject.has("symbol")) {
                JSONArray rootObject = jsonObject.getJSONArray("symbol");
                return getSymbolEntities(rootObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Throws instead of skipping bad items: a single word item without "cn" aborts the whole list,
     * so callers must handle JSONException.
     */
    public static List<SymbolEntity> getSymbolEntities(JSONArray rootObject) throws JSONException {
        List<SymbolEntity> mUnitWordCaches = new ArrayList<>();

        // Every element must be a JSON object; getJSONObject throws for anything else.
        for (int i = 0; i < rootObject.length(); i++) {
            SymbolEntity cache = new SymbolEntity();
            JSONObject array = rootObject.getJSONObject(i);
            if (array.has("title")) {

                cache.title = array.getString("title");
            }
            if (array.has("unit_id")) {
                cache.unit_id = array.getString("unit_id");
            }
            if (array.has("book_id")) {
                cache.book_id = array.getString("book_id");
            }
            // The key is matched exactly as "lesssonId", the same spelling as the field.
            if (array.has("lesssonId")) {
                cache.lesssonId = array.getString("lesssonId");
            }
            if (array.has("picUrl")) {
                cache.picUrl = array.getString("picUrl");
            }
            if (array.has("videoUrl")) {
                cache.videoUrl = array.getString("videoUrl");
            }
            if (array.has("pro")) {
                JSONArray pro = array.getJSONArray("pro");
                List<ProBean> proBeans = new ArrayList<>();
                for (int j = 0; j < pro.length(); j++) {
                    JSONObject word = pro.getJSONObject(j);
                    ProBean wordBean = new ProBean();
                    // Both "name" and "audioUrl" must exist in each pro item, or getString throws.
                    wordBean.name = word.getString("name");
                    wordBean.audioUrl = word.getString("audioUrl");
                    proBeans.add(wordBean);
                }
                cache.pro = proBeans;
            }
            if (array.has("word")) {
                JSONArray word = array.getJSONArray("word");
                List<WordBean> beanList = new ArrayList<>();
                for (int j = 0; j < word.length(); j++) {
                    JSONObject wordJSON = word.getJSONObject(j);
                    WordBean wordBean = new WordBean();
                    wordBean.en = wordJSON.getString("en");
                    wordBean.cn = wordJSON.getString("cn");
                    wordBean.audioUrl = wordJSON.getString("audioUrl");
                    beanList.add(wordBean);
                }
                cache.word = beanList;
            }
            if (array.has("phrase")) {
                JSONArray phrase = array.getJSONArray("phrase");
                List<PhraseBean> phraseBeen = new ArrayList<>();
                for (int j = 0; j < phrase.length(); j++) {
                    JSONObject phraseBean = phrase.getJSONObject(j);
                    PhraseBean p = new PhraseBean();
                    p.en = phraseBean.getString("en");
                    p.cn = phraseBean.getString("cn");
                    p.audioUrl = phraseBean.getString("audioUrl");
                    phraseBeen.add(p);
                }
                cache.phrase = phraseBeen;
            }
            // Sentence items are read with the same en/cn/audioUrl shape as phrase items.
            if (array.has("sent")) {
                JSONArray phrase = array.getJSONArray("sent");
                List<SentBean> phraseBeen = new ArrayList<>();
                for (int j = 0; j < phrase.length(); j++) {
                    JSONObject phraseBean = phrase.getJSONObject(j);
                    SentBean p = new SentBean();
                    p.en = phraseBean.getString("en");
                    p.cn = phraseBean.getString("cn");
                    p.audioUrl = phraseBean.getString("audioUrl");
                    phraseBeen.add(p);
                }
                cache.sent = phraseBeen;
            }
            // Each element is added even if none of the keys were present, giving an entity whose
            // fields are all null.
            mUnitWordCaches.add(cache);
        }
        return mUnitWordCaches;
    }
}
