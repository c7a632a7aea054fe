/*
 * Helpers that turn a cloze question's HTML text and its list of answers into styled TextView
 * content. The answer entities are first mapped, in order, into FillAnswer holders by format or
 * formatKeepingRawAnswer. One of the two show methods then walks the question text, pairs the i-th
 * placeholder with the i-th FillAnswer, and gives it an underline span colored by correctness. The
 * placeholder is the replacement tag, wrapped in non-breaking spaces in replacementFlag, while
 * replaceUnderLine separately normalizes underline markup and line breaks.
 */
package com.galnerex.interactive.ui.adapter.answer.details.util;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.span.UnderlineSpan;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

public class QuestionUIUtils {


    private static final String TAG_UNDERLINE_U_START = "<u>";
    private static final String TAG_UNDERLINE_U_END = "</u>";


    private static final String TAG_UNDERLINE_START = "<span style=\"text-decoration: underline;\">";
    private static final String TAG_UNDERLINE_END = "</span>";

    private static final String TAG_UNDERLINE_NEXT_LINE = "\r\n";

    private static final String TAG_UNDERLINE_NEXT_LINE_BR = "<br>";

    private static final String TAG_UNDERLINE_NEXT_LINE_P = "<p>";
    private static final String TAG_UNDERLINE_NEXT_LINE_P_ = "</p>";

    /**
     * Regex for a run of digits between hash signs, such as "#12#".
     */
    public static String reg = "#[0-9]+#";

    /**
     * Name of the placeholder tag; Html.fromHtml does not know it, so it reaches the custom tag
     * handler, where it is compared ignoring case.
     */
    public static String replacement = "a123wtf321a";

    /**
     * Exact placeholder text that showBySplitting cuts on; it embeds the replacement tag between
     * non-breaking space entities.
     */
    public static String replacementFlag = "&nbsp;&nbsp;<a123wtf321a>&nbsp;";

    /**
     * Turns underline spans into &lt;u&gt; tags and line breaks into &lt;br&gt;.
     */
    public static String replaceUnderLine(@NonNull String txt) {
        // TextUtils.isEmpty is also true for null, so null input yields an empty string despite
        // the annotation.
        if (TextUtils.isEmpty(txt)) {
            return "";
        }
        // Each argument is a regex, and none of these tags holds a metacharacter, so they match
        // literally. Only CR LF pairs become <br>, so a lone newline is kept, and every closing
        // span tag becomes </u>.
        return txt.replaceAll(TAG_UNDERLINE_START, TAG_UNDERLINE_U_START)
                .replaceAll(TAG_UNDERLINE_NEXT_LINE, TAG_UNDERLINE_NEXT_LINE_BR)
                .replaceAll(TAG_UNDERLINE_END, TAG_UNDERLINE_U_END);
    }

    public static List<FillAnswer> format(@NonNull List<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerClassList) {
        ArrayList<FillAnswer> fillAnswers = new ArrayList<>();
        // One FillAnswer per entity in list order, so index i lines up with the i-th placeholder
        // in the question text.
        for (XSAnswerDetailsClozeQuestionEntity.AnswerClass answerClass : answerClassList) {
            String myAnswer = answerClass.myAnswer;
            String empty = XSResourceUtil.getString(R.string.ssound_txt_interactive_not_fill);
            // A null or empty answer is shown as the localized not-filled text, while the
            // correctness flag is kept as the entity reports it.
            if (TextUtils.isEmpty(myAnswer)) {
                myAnswer = empty;
            }
            fillAnswers.add(FillAnswer.instance(answerClass.prompt,myAnswer, answerClass.isCorrect()));
        }
        return fillAnswers;

    }



    public static List<FillAnswer> formatKeepingRawAnswer(@NonNull List<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerClassList) {
        ArrayList<FillAnswer> fillAnswers = new ArrayList<>();
        for (XSAnswerDetailsClozeQuestionEntity.AnswerClass answerClass : answerClassList) {
            // Unlike format, a null or empty answer is passed through unchanged.
            fillAnswers.add(FillAnswer.instance(answerClass.prompt,answerClass.myAnswer, answerClass.isCorrect()));
        }
        return fillAnswers;
    }


    /**
     * Renders the HTML question text, marking each placeholder tag with a colored underline span
     * holding the prompt and the given answer.
     */
    public static void showWithTagHandler(@NonNull final List<FillAnswer> fillAnswers,TextView tvContent,String qName){
        Spanned spanned = Html.fromHtml(qName, null, new Html.TagHandler() {
            // Counts the placeholders seen. It lives in this handler instance, so each call starts
            // at zero; more placeholders than answers makes get throw IndexOutOfBoundsException.
            int i = 0;

            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                // Only the opening tag is acted on; the closing call for the same tag is ignored.
                if (tag.equalsIgnoreCase(replacement) && opening) {
                    FillAnswer fillAnswer = fillAnswers.get(i);
                    // Prompt and answer are joined with no separator, so prompt "1." and answer
                    // "went" give "1.went" before being placed into the formatted string.
                    String answerFillText = fillAnswer.prompt+fillAnswer.answer;
                    //~填空下划线～
                    String text = XSResourceUtil.getString(R.string.ssound_txt_interactive_cloze_empty,answerFillText);
                    UnderlineSpan what = UnderlineSpan.createSpan(text,
                            fillAnswer.isCorrect ? XSResourceUtil.getColor(R.color.ssound_color_answer_detail_correct) :
                                    XSResourceUtil.getColor(R.color.ssound_color_answer_detail_not_correct));
                    // The span covers just the last character written so far, which is the
                    // non-breaking space before the tag in replacementFlag; the answer text is
                    // handed to the span rather than appended to output.
                    output.setSpan(what, output.length() - 1, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i++;
                }
            }
        });
        tvContent.setText(spanned);
    }


    /**
     * Splits the question text at the placeholders and inserts each answer as a colored underline span.
     */
    public static void showBySplitting(@NonNull final List<FillAnswer> fillAnswers,TextView tvContent,String qName) {
        // split takes a regex; the flag holds no special characters, so it matches literally.
        // The negative limit keeps trailing empty pieces, so a flag at the very end still yields
        // its gap.
        String[] split = qName.split(replacementFlag, -1);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // i indexes both the current piece and the answer for the gap after it, and n pieces leave
        // n - 1 gaps. For example, "A&nbsp;&nbsp;<a123wtf321a>&nbsp;B" splits into "A" and "B", so
        // answer 0 goes between them.
        int i = 0;
        int length = split.length;
        ArrayList<XSAnswerDetailsClozeQuestionDelegate.SpanInfo> pairs = new ArrayList<>();
        for (String s : split) {
            // Pieces are appended as plain text, not parsed as HTML, so any other tags or entities
            // in qName show literally.
            sb.append(s);
            if (i == length - 1) {//最后一个
                break;
            }
            int start = sb.length();
            FillAnswer fillAnswer = fillAnswers.get(i);
            // Only the answer is shown here; the prompt that showWithTagHandler adds is left out.
            String answerFillText = fillAnswer.answer;
            //~填空下划线～
            String text = XSResourceUtil.getString(R.string.ssound_txt_interactive_cloze_empty,answerFillText);
            sb.append(text);
            int end = sb.length();
            UnderlineSpan what = UnderlineSpan.createSpan(text,
                    fillAnswer.isCorrect ? XSResourceUtil.getColor(R.color.ssound_color_answer_detail_correct) :
                            XSResourceUtil.getColor(R.color.ssound_color_answer_detail_not_correct));
            // Spans are only recorded here and set after the loop, because with
            // SPAN_EXCLUSIVE_INCLUSIVE a span set now would grow over the next piece appended at
            // its end.
            pairs.add(XSAnswerDetailsClozeQuestionDelegate.SpanInfo.create(start, end, what));
            i++;
        }
        for (XSAnswerDetailsClozeQuestionDelegate.SpanInfo pair : pairs) {
            sb.setSpan(pair.span, pair.start, pair.end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tvContent.setText(sb);
    }

    /**
     * Holder for one blank: its prompt, the text to show, and whether it is correct, which picks
     * the span color.
     */
    public static class FillAnswer{
        public String prompt;
        public String answer;
        public boolean isCorrect;


        public static FillAnswer instance(String prompt,String answer, boolean isCorrect) {
            FillAnswer fillAnswer = new FillAnswer();
            fillAnswer.prompt = prompt;
            fillAnswer.answer = answer;
            fillAnswer.isCorrect = isCorrect;
            return fillAnswer;
        }
    }

}
