package com.galnerex.interactive.ui.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnerex.caidou.AppRunner;
import com.galnerex.interactive.Exercises;
import com.galnerex.interactive.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A word read aloud is scored by the engine and its answer saved to the service.
 */
@RunWith(RobolectricTestRunner.class)
public class XSWordActivityTest {

    @Test
    public void aWordReadAloudIsScoredAndSavedToTheService() throws Exception {
        XSWordActivity word = Exercises.openItem("单词跟读", XSWordActivity.class);
        assertTrue(Exercises.texts(word).contains("apple"));

        Exercises.speak(true);
        word.findViewById(R.id.recordRp).performClick();
        Thread.sleep(800);
        word.findViewById(R.id.recordRp).performClick();
        AppRunner.waitFor(() -> Exercises.texts(word).stream().anyMatch(t -> t.matches("[1-9]\\d*分")));

        AppRunner.waitFor(() -> Exercises.savedAnswers("1").length() == 1);
        JSONObject answer = Exercises.savedAnswers("1").getJSONObject(0);
        assertEquals("1101", answer.getString("content_id"));
        assertTrue(answer.getInt("score") > 0);
        assertEquals("apple", answer.getJSONObject("quality").getJSONObject("params")
                .getJSONObject("request").getString("refText"));
    }
}
