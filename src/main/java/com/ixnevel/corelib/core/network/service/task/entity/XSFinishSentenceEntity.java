/*
 * Holds one sentence-completion question as a plain data object, with its own question data, a
 * list of child questions, a list of answer options and a list of attribute entries. Nesting goes
 * one level deep: ChildrenBean repeats the parent's scalar fields and carries its own AnswerBean
 * list, but has no children or attribute list of its own, and the top level reuses
 * ChildrenBean.AnswerBean for its answer list. Every accessor only reads or writes one field; the
 * sole computed value is AnswerBean.isFinish(), which is derived from the option's title. No field
 * is set in a constructor, so every reference stays null until a setter or a reflective mapper
 * fills it.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * Carries no annotations, so a name-based mapper such as Gson, used elsewhere in this package,
 * would bind each field to a key spelled exactly like it, underscores included; renaming a field
 * would silently stop it from being filled.
 */
public class XSFinishSentenceEntity {

  /**
   * Every scalar except path_id is a String, so a caller doing arithmetic or comparisons on any of
   * them has to parse it and handle null or non-numeric text itself.
   */
  private String id;
  private String qname;
  private String category;
  private String flag;
  private String pid;
  private String q_type;
  private String audio_url;
  private String pic;
  private String engine_text;
  private String explained;
  private String skey_point;
  private String wait_time;
  private String answer_time;
  private String playnumber;
  private String playtime;
  private String difficulty;
  private String pro_type;
  private String is_important;
  private String pro_source;
  private String template_id;
  private String order_time;
  private String order_auxiliary;
  private String stitle_type;
  private String year;
  private String month;
  private String created;
  private String state;
  /**
   * Typed as Object, so it accepts any shape the source delivers (text, number, map or list);
   * readers must check the runtime type before casting.
   */
  private Object path_id;
  private String display;
  private String pager_id;
  /**
   * Stays null rather than empty when never assigned, so iterate only after a null check.
   */
  private List<ChildrenBean> children;
  /**
   * Element type is the nested ChildrenBean.AnswerBean, so top-level options and child options
   * share one class and its isFinish() rule.
   */
  private List<ChildrenBean.AnswerBean> answer;
  /**
   * Null until set, like the other lists.
   */
  private List<AttributeBean> attribute;
  /**
   * Public with no accessor, unlike the private customAnswer in ChildrenBean; a name-based mapper
   * would still try to fill it from a key of the same name.
   */
  public ChildrenBean.AnswerBean customAnswer;

  /**
   * Stores the caller's list reference as is, so later changes the caller makes to that list show
   * up here too.
   */
  public void setAnswer(List<ChildrenBean.AnswerBean> answer) {
    this.answer = answer;
  }

  /**
   * Returns the held list itself, not a copy, so callers that add or remove options change this
   * entity's state; null if nothing was ever set.
   */
  public List<ChildrenBean.AnswerBean> getAnswer() {
    return answer;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getQname() {
    return qname;
  }

  public void setQname(String qname) {
    this.qname = qname;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getFlag() {
    return flag;
  }

  public void setFlag(String flag) {
    this.flag = flag;
  }

  public String getPid() {
    return pid;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }

  public String getQ_type() {
    return q_type;
  }

  public void setQ_type(String q_type) {
    this.q_type = q_type;
  }

  public String getAudio_url() {
    return audio_url;
  }

  public void setAudio_url(String audio_url) {
    this.audio_url = audio_url;
  }

  public String getPic() {
    return pic;
  }

  public void setPic(String pic) {
    this.pic = pic;
  }

  public String getEngine_text() {
    return engine_text;
  }

  public void setEngine_text(String engine_text) {
    this.engine_text = engine_text;
  }

  public String getExplained() {
    return explained;
  }

  public void setExplained(String explained) {
    this.explained = explained;
  }

  public String getSkey_point() {
    return skey_point;
  }

  public void setSkey_point(String skey_point) {
    this.skey_point = skey_point;
  }

  public String getWait_time() {
    return wait_time;
  }

  public void setWait_time(String wait_time) {
    this.wait_time = wait_time;
  }

  public String getAnswer_time() {
    return answer_time;
  }

  public void setAnswer_time(String answer_time) {
    this.answer_time = answer_time;
  }

  public String getPlaynumber() {
    return playnumber;
  }

  public void setPlaynumber(String playnumber) {
    this.playnumber = playnumber;
  }

  public String getPlaytime() {
    return playtime;
  }

  public void setPlaytime(String playtime) {
    this.playtime = playtime;
  }

  public String getDifficulty() {
    return difficulty;
  }

  public void setDifficulty(String difficulty) {
    this.difficulty = difficulty;
  }

  public String getPro_type() {
    return pro_type;
  }

  public void setPro_type(String pro_type) {
    this.pro_type = pro_type;
  }

  public String getIs_important() {
    return is_important;
  }

  public void setIs_important(String is_important) {
    this.is_important = is_important;
  }

  public String getPro_source() {
    return pro_source;
  }

  public void setPro_source(String pro_source) {
    this.pro_source = pro_source;
  }

  public String getTemplate_id() {
    return template_id;
  }

  public void setTemplate_id(String template_id) {
    this.template_id = template_id;
  }

  public String getOrder_time() {
    return order_time;
  }

  public void setOrder_time(String order_time) {
    this.order_time = order_time;
  }

  public String getOrder_auxiliary() {
    return order_auxiliary;
  }

  public void setOrder_auxiliary(String order_auxiliary) {
    this.order_auxiliary = order_auxiliary;
  }

  public String getStitle_type() {
    return stitle_type;
  }

  public void setStitle_type(String stitle_type) {
    this.stitle_type = stitle_type;
  }

  public String getYear() {
    return year;
  }

  public void setYear(String year) {
    this.year = year;
  }

  public String getMonth() {
    return month;
  }

  public void setMonth(String month) {
    this.month = month;
  }

  public String getCreated() {
    return created;
  }

  public void setCreated(String created) {
    this.created = created;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  /**
   * Hands back whatever object was stored; with a mapper this may be a String, a number or a
   * collection, so cast only after an instanceof check.
   */
  public Object getPath_id() {
    return path_id;
  }

  public void setPath_id(Object path_id) {
    this.path_id = path_id;
  }

  public String getDisplay() {
    return display;
  }

  public void setDisplay(String display) {
    this.display = display;
  }

  public String getPager_id() {
    return pager_id;
  }

  public void setPager_id(String pager_id) {
    this.pager_id = pager_id;
  }

  /**
   * Returns the live list; changes made through it, including setting a child's isFinish flag, are
   * seen by every other holder of this entity.
   */
  public List<ChildrenBean> getChildren() {
    return children;
  }

  public void setChildren(List<ChildrenBean> children) {
    this.children = children;
  }

  /**
   * Same live-reference and null-until-set behaviour as getChildren.
   */
  public List<AttributeBean> getAttribute() {
    return attribute;
  }

  public void setAttribute(List<AttributeBean> attribute) {
    this.attribute = attribute;
  }

  /**
   * Mirrors the parent's scalar fields one for one, so a change to the question shape usually has
   * to be made in both classes to keep them aligned.
   */
  public static class ChildrenBean {
    /**
     * Public mutable flag with no accessor; it starts false and nothing in this class sets it, so
     * its value comes only from outside code or a mapper.
     */
    public boolean isFinish;
    private String id;
    private String qname;
    private String category;
    private String flag;
    private String pid;
    private String q_type;
    private String audio_url;
    private String pic;
    private String engine_text;
    private String explained;
    private String skey_point;
    private String wait_time;
    private String answer_time;
    private String playnumber;
    private String playtime;
    private String difficulty;
    private String pro_type;
    private String is_important;
    private String pro_source;
    private String template_id;
    private String order_time;
    private String order_auxiliary;
    private String stitle_type;
    private String year;
    private String month;
    private String created;
    private String state;
    private Object path_id;
    private String display;
    private String pager_id;
    /**
     * Option list for this child; null until assigned.
     */
    private List<AnswerBean> answer;
    /**
     * Element type is unknown (List<?>), so it can be read but nothing except null can be added
     * through this reference; callers must cast elements after checking their type.
     */
    private List<?> my_answer;
    /**
     * Private here, so it is reached only through its getter and setter, unlike the parent's
     * public field of the same name.
     */
    private AnswerBean customAnswer;

    /**
     * Stores the reference without copying, so the option object stays shared with whoever passed
     * it in.
     */
    public void setCustomAnswer(AnswerBean customAnswer) {
      this.customAnswer = customAnswer;
    }

    /**
     * Returns null until setCustomAnswer has been called.
     */
    public AnswerBean getCustomAnswer() {
      return customAnswer;
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getQname() {
      return qname;
    }

    public void setQname(String qname) {
      this.qname = qname;
    }

    public String getCategory() {
      return category;
    }

    public void setCategory(String category) {
      this.category = category;
    }

    public String getFlag() {
      return flag;
    }

    public void setFlag(String flag) {
      this.flag = flag;
    }

    public String getPid() {
      return pid;
    }

    public void setPid(String pid) {
      this.pid = pid;
    }

    public String getQ_type() {
      return q_type;
    }

    public void setQ_type(String q_type) {
      this.q_type = q_type;
    }

    public String getAudio_url() {
      return audio_url;
    }

    public void setAudio_url(String audio_url) {
      this.audio_url = audio_url;
    }

    public String getPic() {
      return pic;
    }

    public void setPic(String pic) {
      this.pic = pic;
    }

    public String getEngine_text() {
      return engine_text;
    }

    public void setEngine_text(String engine_text) {
      this.engine_text = engine_text;
    }

    public String getExplained() {
      return explained;
    }

    public void setExplained(String explained) {
      this.explained = explained;
    }

    public String getSkey_point() {
      return skey_point;
    }

    public void setSkey_point(String skey_point) {
      this.skey_point = skey_point;
    }

    public String getWait_time() {
      return wait_time;
    }

    public void setWait_time(String wait_time) {
      this.wait_time = wait_time;
    }

    public String getAnswer_time() {
      return answer_time;
    }

    public void setAnswer_time(String answer_time) {
      this.answer_time = answer_time;
    }

    public String getPlaynumber() {
      return playnumber;
    }

    public void setPlaynumber(String playnumber) {
      this.playnumber = playnumber;
    }

    public String getPlaytime() {
      return playtime;
    }

    public void setPlaytime(String playtime) {
      this.playtime = playtime;
    }

    public String getDifficulty() {
      return difficulty;
    }

    public void setDifficulty(String difficulty) {
      this.difficulty = difficulty;
    }

    public String getPro_type() {
      return pro_type;
    }

    public void setPro_type(String pro_type) {
      this.pro_type = pro_type;
    }

    public String getIs_important() {
      return is_important;
    }

    public void setIs_important(String is_important) {
      this.is_important = is_important;
    }

    public String getPro_source() {
      return pro_source;
    }

    public void setPro_source(String pro_source) {
      this.pro_source = pro_source;
    }

    public String getTemplate_id() {
      return template_id;
    }

    public void setTemplate_id(String template_id) {
      this.template_id = template_id;
    }

    public String getOrder_time() {
      return order_time;
    }

    public void setOrder_time(String order_time) {
      this.order_time = order_time;
    }

    public String getOrder_auxiliary() {
      return order_auxiliary;
    }

    public void setOrder_auxiliary(String order_auxiliary) {
      this.order_auxiliary = order_auxiliary;
    }

    public String getStitle_type() {
      return stitle_type;
    }

    public void setStitle_type(String stitle_type) {
      this.stitle_type = stitle_type;
    }

    public String getYear() {
      return year;
    }

    public void setYear(String year) {
      this.year = year;
    }

    public String getMonth() {
      return month;
    }

    public void setMonth(String month) {
      this.month = month;
    }

    public String getCreated() {
      return created;
    }

    public void setCreated(String created) {
      this.created = created;
    }

    public String getState() {
      return state;
    }

    public void setState(String state) {
      this.state = state;
    }

    public Object getPath_id() {
      return path_id;
    }

    public void setPath_id(Object path_id) {
      this.path_id = path_id;
    }

    public String getDisplay() {
      return display;
    }

    public void setDisplay(String display) {
      this.display = display;
    }

    public String getPager_id() {
      return pager_id;
    }

    public void setPager_id(String pager_id) {
      this.pager_id = pager_id;
    }

    public List<AnswerBean> getAnswer() {
      return answer;
    }

    public void setAnswer(List<AnswerBean> answer) {
      this.answer = answer;
    }

    /**
     * Returns the same wildcard list that was stored, or null.
     */
    public List<?> getMy_answer() {
      return my_answer;
    }

    public void setMy_answer(List<?> my_answer) {
      this.my_answer = my_answer;
    }

    /**
     * One answer option; used both inside ChildrenBean and in the top-level answer list.
     */
    public static class AnswerBean {

      private String id;
      private String q_id;
      private String title;
      private String flag;
      /**
       * Kept as a String like the other scalar values, so any check on it is a text comparison,
       * not a boolean test.
       */
      private String is_ok;
      private String pic;
      private String audio_url;
      private String playnumber;
      private String type;
      private String prompt;
      /**
       * Written by setFinish but never read by isFinish(), which works from the title instead.
       */
      private boolean isFinish;

      /**
       * Updates only the stored field; it has no effect on what isFinish() returns.
       */
      public void setFinish(boolean finish) {
        isFinish = finish;
      }

      /**
       * Derives the result from title alone via TextUtils.isEmpty: a null or "" title gives false
       * and any non-empty title gives true, so a title of " " (one space) still counts as
       * finished. Filling the title is therefore the only way to switch this to true.
       */
      public boolean isFinish() {
        return !TextUtils.isEmpty(title);
      }

      public String getId() {
        return id;
      }

      public void setId(String id) {
        this.id = id;
      }

      public String getQ_id() {
        return q_id;
      }

      public void setQ_id(String q_id) {
        this.q_id = q_id;
      }

      public String getTitle() {
        return title;
      }

      public void setTitle(String title) {
        this.title = title;
      }

      public String getFlag() {
        return flag;
      }

      public void setFlag(String flag) {
        this.flag = flag;
      }

      public String getIs_ok() {
        return is_ok;
      }

      public void setIs_ok(String is_ok) {
        this.is_ok = is_ok;
      }

      public String getPic() {
        return pic;
      }

      public void setPic(String pic) {
        this.pic = pic;
      }

      public String getAudio_url() {
        return audio_url;
      }

      public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
      }

      public String getPlaynumber() {
        return playnumber;
      }

      public void setPlaynumber(String playnumber) {
        this.playnumber = playnumber;
      }

      public String getType() {
        return type;
      }

      public void setType(String type) {
        this.type = type;
      }

      public String getPrompt() {
        return prompt;
      }

      public void setPrompt(String prompt) {
        this.prompt = prompt;
      }
    }
  }

  /**
   * Attribute entry attached to the top-level question; it links back through q_id and has no
   * nested lists, so it is a flat record.
   */
  public static class AttributeBean {

    private String id;
    private String q_id;
    /**
     * Held as a String, so ordering entries by it needs parsing first; sorting the raw text would
     * place "10" before "2".
     */
    private String position;
    private String title;
    private String stitle_type;
    private String audio_url;
    private String playnumber;
    private String playtime;
    private String answer_time;
    private String wait_time;
    private String order_time;
    private String display;
    /**
     * Like every other field here, null until set.
     */
    private String pic;

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getQ_id() {
      return q_id;
    }

    public void setQ_id(String q_id) {
      this.q_id = q_id;
    }

    public String getPosition() {
      return position;
    }

    public void setPosition(String position) {
      this.position = position;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getStitle_type() {
      return stitle_type;
    }

    public void setStitle_type(String stitle_type) {
      this.stitle_type = stitle_type;
    }

    public String getAudio_url() {
      return audio_url;
    }

    public void setAudio_url(String audio_url) {
      this.audio_url = audio_url;
    }

    public String getPlaynumber() {
      return playnumber;
    }

    public void setPlaynumber(String playnumber) {
      this.playnumber = playnumber;
    }

    public String getPlaytime() {
      return playtime;
    }

    public void setPlaytime(String playtime) {
      this.playtime = playtime;
    }

    public String getAnswer_time() {
      return answer_time;
    }

    public void setAnswer_time(String answer_time) {
      this.answer_time = answer_time;
    }

    public String getWait_time() {
      return wait_time;
    }

    public void setWait_time(String wait_time) {
      this.wait_time = wait_time;
    }

    public String getOrder_time() {
      return order_time;
    }

    public void setOrder_time(String order_time) {
      this.order_time = order_time;
    }

    public String getDisplay() {
      return display;
    }

    public void setDisplay(String display) {
      this.display = display;
    }

    public String getPic() {
      return pic;
    }

    public void setPic(String pic) {
      this.pic = pic;
    }
  }
}
