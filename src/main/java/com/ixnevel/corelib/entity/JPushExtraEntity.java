package com.ixnevel.corelib.entity;

/**
 * What a push message carries. type: 0 default, 1 marking result, 2 teacher's comment, 3 ranking;
 * paper_id "0" means a homework task, any other a mock exam's paper.
 */
public class JPushExtraEntity {
    public int type;
    public String task_id;
    /**
     * A string, so the "0" test is a text comparison.
     */
    public String paper_id;
    public String result_id;
    public String created;
    public String astring;
}
