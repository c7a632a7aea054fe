/*
 * Supports the wrong-book detail screens: it sorts a question's category into speaking, grammar or
 * listening, tests stitleType codes, and renders question HTML whose blank markers become numbered
 * spans. getSpanned is the rendering path: it rewrites the source through QuestionUIUtils, and a
 * tag handler then labels each replacement tag in order. The smaller helpers pick out answer text
 * and audio for display.
 */
package com.galnerex.interactive.core;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;

import com.example.ui.widget.span.WroogBookReplaceSpan;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.util.QuestionUIUtils;
import com.galnerex.interactive.ui.utils.HelpUtils;

import org.xml.sax.XMLReader;

public class WroogBookDetailHelper {

  /**
   * Returns null for any category no case lists. ALL is never returned here; it exists only as a
   * filter value.
   */
  public static TYPE getQuestionType(WroogBookDetailEntity.QuantionBean bean) {
    TYPE type = null;
    switch (bean.category) {
      case QuestionType.MOCK_TYPE_ORAL_READING:
      case QuestionType.MOCK_TYPE_SITUATIONAL_RESPONSE:
      case QuestionType.MOCK_TYPE_ORAL_EXPRESSION:
      case QuestionType.MOCK_TYPE_ORAL_LISTENING_INFORMATION:
      case QuestionType.MOCK_TYPE_ORAL_INFORMATION_RECORD:
      case QuestionType.MOCK_TYPE_SPOKEN_INFORMATION:
      case QuestionType.MOCK_TYPE_SPOKEN_INQUIRY_INFORMATION:
        type = TYPE.SPEAK;
        break;
      case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
      case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
      case QuestionType.TASK_JOB_TYPE_CLOSE:
      case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
      case QuestionType.TASK_JOB_TYPE_COMPLETION:
      case QuestionType.TASK_JOB_TYPE_TRANSLATION:
        type = TYPE.GRAMMAR;
        break;
      case QuestionType.MOCK_TYPE_LISTENING_JUDGMENT:
      case QuestionType.MOCK_TYPE_LISTENING_CHOICE:
      case QuestionType.MOCK_TYPE_LISTENING_FILL_BLANK:
        type = TYPE.LISTEN;
        break;
    }

    return type;
  }

  /**
   * True only for stitleType 3.
   */
  public static boolean isQuestion(int stitleType) {
    return stitleType == 3;
  }

  /**
   * True only for stitleType 7 or 9.
   */
  public static boolean isOriginal(int stitleType) {
    return stitleType == 7 || stitleType == 9;
  }

  /**
   * True only for stitleType 2.
   */
  public static boolean isTopic(int stitleType) {
    return stitleType == 2;
  }

  /**
   * 转换成带下划线的内容
   *
   * @param original
   * @return
   */
  public static Spanned getSpanned(String original) {


    // First QuestionUIUtils.replaceUnderLine rewrites the text. Every match of QuestionUIUtils.reg
    // then becomes replacementFlag, so Html.fromHtml meets those markers as tags and passes them
    // to the handler below.
    Spanned fromHtml = Html.fromHtml(QuestionUIUtils.replaceUnderLine(original)
            .replaceAll(QuestionUIUtils.reg, QuestionUIUtils.replacementFlag),
        null,
        new Html.TagHandler() {
          // Numbering starts at 1 on every call, because each call creates a new handler. Three
          // markers in one string get the labels 1, 2 and 3, in order.
          int i = 1;

          @Override
          public void handleTag(boolean opening, String tag, Editable output,
              XMLReader xmlReader) {
            int len = output.length();
            if (opening) {
              if (tag.equalsIgnoreCase(QuestionUIUtils.replacement)) {
                // Only opening replacement tags are handled. The span covers the single character
                // emitted just before the tag, from len - 1 to len.
                output.setSpan(new WroogBookReplaceSpan(String.valueOf(i)), len - 1, len,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                i++;
              }
            }
          }
        });

    return fromHtml;
  }

  /**
   * Each constant carries a lower-case string value, which getValue returns.
   */
  public enum TYPE {
    ALL("all"), SPEAK("speak"), GRAMMAR("grammar"), LISTEN("listen");
    private String value;

    TYPE(String value) {
      this.setValue(value);
    }

    public String getValue() {
      return value;
    }

    public void setValue(String value) {
      this.value = value;
    }
  }


  /**
   * True when any of the QuestionType checks for translation, fill-blank, cloze, reading
   * comprehension or complete-sentence matches the category.
   */
  public static boolean isWorkDetailStructure(int category){
      return QuestionType.isTranslation(category)
              ||QuestionType.isFillBlank(category)
              ||QuestionType.isCloze(category)
              ||QuestionType.isReadingComprehension(category)
              ||QuestionType.isCompleteSentence(category);
  }

  /**
   * Passes the stored quality string to HelpUtils to get the recording's audio URL.
   */
  public static String getMyVoiceAudioUrl(String quality) {
    return HelpUtils.getAudioUrl(quality);
  }

  /**
   * A null or empty answer is shown as the placeholder 未填; any other answer is returned unchanged.
   */
  public static String getMyAnswer(String myanswer) {
    return TextUtils.isEmpty(myanswer) ? "未填":myanswer;
  }
}
