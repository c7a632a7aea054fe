/*
 * Maps short error-type codes such as "typo" or "article" to Chinese display texts: a short title
 * through getTitle and a longer explanation through getDes. Both methods are stateless static
 * lookups that switch on the same code constants, and they share no state beyond the public
 * description fields. Some of those fields hold a %s slot, which getDes fills with the caller's
 * correction text. A code handled in only one switch gets an empty string from the other method.
 */
package com.galnerex.composition.spot.config;

public class AIErrorCorrectionConfig {


    /**
     * 拼写
     */
    public static final String TYPO = "typo";
    /**
     * 拼写建议
     */
    public static final String TYPO_SUGGESTION = "typo_suggestion";
    /**
     * 大小写
     */
    public static final String UPPERCASE = "uppercase";
    /**
     * 名词单复数
     */
    public static final String SINGULAR_PLURAL = "singular-plural";
    /**
     * 冠词
     */
    public static final String ARTICLE = "article";
    /**
     * 词性错误
     */
    public static final String POS_ERROR = "pos-error";
    /**
     * 情态动词
     */
    public static final String MODAL_VERBS = "modal-verbs";
    /**
     * 动词形式
     */
    public static final String VERB_FORM = "verb-form";
    /**
     * 介词
     */
    public static final String PREPOSITION = "preposition";
    /**
     * 多词
     */
    public static final String DELETION = "deletion";
    /**
     * 标点
     */
    public static final String PUNCTUATION = "punctuation";
    /**
     * 少词
     */
    public static final String INSERTION = "insertion";
    /**
     * 多词--连词
     */
    public static final String DELETION_CONJUNCTION = "deletion-conjunction";
    /**
     * 少词--连词
     */
    public static final String INSERTION_CONJUNCTION = "insertion-conjunction";
    /**
     * 代词
     */
    public static final String PRONOUN = "pronoun";
    /**
     * 多词连续删除
     */
    public static final String DELETION_MULTIPLE = "deletion-multiple";
    /**
     * 多词替换多词
     */
    public static final String SUBSTITUTION = "substitution";
    /**
     * 连词
     */
    public static final String CONJUNCTION = "conjunction";
    /**
     * 其他
     */
    public static final String OTHERS = "others";


    /**
     * 大小写
     */
    public static String UPPERCASE_DESC = "大小写使用不规范。在英语中，一般情况下，句首单词或专有名词等，首字母需要大写。";
    /**
     * 冠词
     */
    public static String ARTICLE_DESC = "冠词使用错误。英语中的冠词有两种，包括不定冠词 (a / an) 和 定冠词 (the) 。不定冠词 (a / an) 用来表示一类人或物，并且当后面接元音时，需要使用不定冠词 an。定冠词一般用来表示特定的人或物。也请注意零冠词的用法，比如专有名词前不加冠词。";
    /**
     * 名词单复数
     */
    public static String SINGULAR_PLURAL_DESC = "名词单复数使用不正确。请加强学习名词的数的概念与形式，注意名词是否可数，以及名词复数的变化规则。";
    /**
     * 动词形式
     */
    public static String VERB_FORM_DESC = "使用了错误的动词形式。请复习英语动词的5种基本形式，包括原型、第三人称单数、过去式、过去分词、现在分词。";

    /**
     * 介词
     */
    public static String PREPOSITION_DESC = "使用了错误的介词。介词一般用于名词或者代词前，表示该词与句中其他词的关系。请复习常见介词 on, in, at, to, of, for 等的用法。";
    /**
     * 拼写
     */
    public static String TYPO_DESC = "拼写不正确。请加强对该单词的记忆，并了解发音规则与单词拼写之间的联系。";
    /**
     * 词性错误
     */
    public static String POS_ERROR_DESC = "使用了错误的词性。英语的词性共十大类，包括名词、动词、代词、形容词、副词、数词、冠词、介词、连词和感叹词。请复习不同词性的使用方法。";
    /**
     * 情态动词
     */
    public static String MODAL_VERBS_DESC = "情态动词使用错误。在英语中，情态动词表示说话人对动作或状态的看法或主观设想。情态动词后面接动词原型，一起构成句子的谓语。请复习常见情态动词的用法，包括 can, may, must, need, shall, will, have to 等。";
    /**
     * 多词
     */
    public static String DELETION_DESC = "在本句话中，%s 是多余的，请考虑将其删除。";
    /**
     * 少词
     */
    public static String INSERTION_DESC = "请考虑在本句话中添加 %s。";
    /**
     * 标点
     */
    public static String PUNCTUATION_DESC = "标点使用错误。请复习常见的英文标点符号使用规则。";
    /**
     * 代词
     */
    public static String PRONOUN_DESC = "代词使用错误。英语中的代词分为人称代词、物主代词、反身代词、指示代词、关系代词、疑问代词、连接代词、不定代词等。请特别注意人称代词主格和宾格的用法，以及形容词性物主代词和名词性物主代词的区别。";
    /**
     * 多词对多词替换
     */
    public static String SUBSTITUTION_DESC = "在英文中，%s是更常见的用法";
    /**
     * 连词
     */
    public static String CONJUNCTION_DESC = "连词使用错误。英语中，连词分为两类：并列连词和从属连词。连词起连接词与词，短语与短语以及句与句的作用。请注意复习常用连词的用法，例如：although, though, but, as, such, so, because, not only...but also等。";
    /**
     * 其他
     */
    public static String OTHERS_DESC = "请注意该类词的用法，避免出现同样的错误。";

    /**
     * 获取title
     */
    public static String getTitle(String type) {
        // Stays empty when the code matches no case. Matching uses String equality and is
        // case-sensitive, so an unknown code such as "Typo" returns "" rather than throwing.
        String title = "";
        // A switch on a String throws NullPointerException when type is null, so callers must pass
        // a non-null code.
        switch (type) {
            case UPPERCASE:
                title = "大小写错误";
                break;
            case ARTICLE:
                title = "冠词错误";
                break;
            case SINGULAR_PLURAL:
                title = "单复数错误";
                break;
            case VERB_FORM:
                title = "动词形式错误";
                break;
            case PREPOSITION:
                title = "介词错误";
                break;
            case TYPO:
                title = "拼写错误";
                break;
            // TYPO_SUGGESTION gets a title of its own here, while getDes gives it the same text as
            // TYPO.
            case TYPO_SUGGESTION:
                title = "拼写建议";
                break;
            case POS_ERROR:
                title = "词性错误";
                break;
            case MODAL_VERBS:
                title = "情态动词错误";
                break;
            case DELETION:
                title = "删除多余词";
                break;
            case INSERTION:
                title = "丢失目标单词";
                break;
            case PUNCTUATION:
                title = "标点错误";
                break;
            case PRONOUN:
                title = "代词错误";
                break;
            case DELETION_MULTIPLE:
                title = "多词连续删除";
                break;
            case SUBSTITUTION:
                title = "多词对多词替换";
                break;
            case CONJUNCTION:
                title = "连词错误";
                break;
            case DELETION_CONJUNCTION:
                title = "删除连词";
                break;
            case INSERTION_CONJUNCTION:
                title = "丢失目标连词";
                break;
            case OTHERS:
                title = "其他错误";
                break;
        }
        // Only the fixed literals above can come back, and unmatched codes give the empty default.
        return title;
    }

    /**
     * 获取描述
     */
    public static String getDes(String type,String correct) {
        // Uses the same empty default as getTitle: unmatched codes return "", and a null type
        // throws before any case is tried.
        String des = "";
        switch (type) {
            case UPPERCASE:
                des = UPPERCASE_DESC;
                break;
            case ARTICLE:
                des = ARTICLE_DESC;
                break;
            case SINGULAR_PLURAL:
                des = SINGULAR_PLURAL_DESC;
                break;
            case VERB_FORM:
                des = VERB_FORM_DESC;
                break;
            case PREPOSITION:
                des = PREPOSITION_DESC;
                break;
            case TYPO:
                des = TYPO_DESC;
                break;
            case TYPO_SUGGESTION:
                des = TYPO_DESC;
                break;
            case POS_ERROR:
                des = POS_ERROR_DESC;
                break;
            case MODAL_VERBS:
                des = MODAL_VERBS_DESC;
                break;
            // The three deletion codes fall through to one template, with correct inserted as the
            // superfluous word. For example, type "deletion" with correct "the" gives 在本句话中，the
            // 是多余的，请考虑将其删除。
            case DELETION_CONJUNCTION:
            case DELETION:
            case DELETION_MULTIPLE:
                // String.format renders a null correct as the text "null" inside the message, so
                // callers should pass the word itself.
                des = String.format(DELETION_DESC, correct);
                break;
            // Both insertion codes share INSERTION_DESC, with correct filled in as the word to
            // add. For example, correct "an" gives 请考虑在本句话中添加 an。
            case INSERTION:
            case INSERTION_CONJUNCTION:
                des = String.format(INSERTION_DESC, correct);
                break;
            case PUNCTUATION:
                des = PUNCTUATION_DESC;
                break;
            case PRONOUN:
                des = PRONOUN_DESC;
                break;
            // SUBSTITUTION_DESC has the %s directly before the Chinese text with no space. For
            // example, correct "take part in" yields "在英文中，take part in是更常见的用法".
            case SUBSTITUTION:
                des = String.format(SUBSTITUTION_DESC, correct);
                break;
            // CONJUNCTION_DESC contains no format specifier, so String.format returns it unchanged
            // and the correct argument has no effect on the result.
            case CONJUNCTION:
                des = String.format(CONJUNCTION_DESC, correct);
                break;
            // Only the plain descriptions in this switch are returned as stored. The deletion,
            // insertion and substitution templates are never returned with their raw %s slot.
            case OTHERS:
                des = OTHERS_DESC;
                break;
        }
        return des;
    }

}
