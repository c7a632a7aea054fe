/*
 * Declares int codes that identify events by number; the class holds only constants. Most codes
 * have eight digits, and the leading digit follows the area comments: 1 for the entry pair, 2 for
 * h5, 3 for me, 4 for login, 5 for pay, 6 for homework and mock exams, 7 for pay navigation,
 * practice, tasks and interactive items, 8 for finishing a page and 9 for the wrong-question book.
 * Receivers compare the int directly, so two codes with the same value cannot be told apart.
 */
package com.ixnevel.corelib.core;

/**
 * 事件类型
 */

public class EventType {
    /**
     * Inside an area, numbering starts at xxxx0100 and counts up by one, as with this pair ending
     * in 0100 and 0101.
     */
    public static final int EVENT_MY_ENTER_FRONT = 10000100;
    public static final int EVENT_MY_ENTER_BACK = 10000101;
    //h5
    public static final int EVENT_H5_UPDATE_MY_FRAGMENT = 20000100;
    public static final int EVENT_H5_UPDATE_CLASS = 20000101;
    public static final int EVENT_H5_MANIFEST_PERMISSION_CODE = 20000102;
    public static final int EVENT_H5_RESPONSE_SUCCESS = 20000103;
    //me
    public static final int EVENT_MY_USER_LOGOUT = 30000100;
    public static final int EVENT_MY_UPDATE_MY_FRAGMENT = 30000101;
    public static final int EVENT_ME_LOAD_USER_INFO = 30000102;
    public static final int EVENT_MY_UPDATE_STUDENT_INFO = 30000103;
    public static final int EVENT_MY_UPDATE_STUDENT_NAME = 30000104;
    /*头像更新*/
    public static final int EVENT_MY_UPDATE_AVATAR_SUCCESS = 30000105;
    /*我的课程更新*/
    public static final int EVENT_MY_UPDATE_MY_CLASS = 30000106;
    //login
    public static final int EVENT_LOGIN_REGISTER_SUCCESS = 40000100;
    public static final int EVENT_LOGIN_RESET_PASSWORD_SUCCESS = 40000101;
    //pay
    public static final int EVENT_PAY_SUCCESS = 50000100;
    //homework
    public static final int EVENT_MOCK_EXAM_REFRESH_HOMEWORK = 60000100;
    /**
     * The homework and mock codes continue one by one from 60000100 to 60000116 through the
     * commented entries below.
     */
    public static final int EVENT_MOCK_REFRESH = 60000101;
    public static final int EVENT_MOCK_EXAM_FILTER_SELECTED = 60000102;
    public static final int EVENT_CITY_UPDATE = 60000103;
    public static final int EVENT_CITY_SELECT = 60000104;
    public static final int EVENT_SCHOOL_REPORT_HOME = 60000105;
    /*关闭特训项目*/
    public static final int EVENT_CLOSE_TP_HOME = 60000106;
    /*打开特训详情*/
    public static final int EVENT_OPEN_TP_INFO = 60000107;
    /*开通VIP*/
    public static final int EVENT_OPEN_VIP_ACTIVITY = 60000108;
    /*刷新运营弹框*/
    public static final int EVENT_REFRESH_UN_COMPLETE = 60000109;
    /*刷新试卷*/
    public static final int EVENT_REFRESH_TEST_PAPER = 60000110;
    /*更新用户信息*/
    public static final int EVENT_REFRESH_USER_INFO = 60000111;
    /*更新登陆*/
    public static final int EVENT_HYT_UPDATE_LOGIN = 60000112;
    /*更改应用名称*/
    public static final int EVENT_HYT_UPDATE_APP_NAME = 60000113;
    /*模考大赛*/
    public static final int EVENT_HYT_UPDATE_MOCK_OPERATION = 60000114;
    /*返回首页并刷新数据*/
    public static final int MOCK_BACK_TO_HOME_AND_REFRESH_DATA = 60000115;
    /*弹出删除作品弹框*/
    public static final int MOCK_SHOW_WORK_DELETE_DIALOG = 60000116;


    //  拉起 支付二级弹框  跳支付页面
    public static final int EVENT_GO_PAY = 70000101;
    //  tabFragment最外层finish页面
    public static final int EVENT_FINISH_PAGER = 80000100;
    /*刷新练习*/
    public static final int EVENT_REFRESH_PRACTICE_DATA = 70000100;
    /*刷新任务*/
    public static final int EVENT_REFRESH_TASK_DATA = 70000104;
    //打开主页
    public static final int EVENT_START_MAIN = 70000107;
    /*强制跳转页面*/
    public static final int EVENT_JUMP_PAGER = 70000108;


    /**
     * The three-digit codes 100 to 102 sit outside the eight-digit ranges used elsewhere.
     */
    public static final int EVENT_COMPOSE_VIDEO_FINISH = 101;
    public static final int EVENT_REFRESH_DUBBING = 102;
    public static final int EVENT_COMPOSE_VIDEO_UPLOAD_SUCCESS = 100;
    /**
     * Has the same value as EVENT_GO_PAY, 70000101, so the two cannot both be case labels in one
     * switch, and a handler matching one also matches the other.
     */
    public static final int EVENT_INTERACTIVE_SUBMIT_ONE_CONTINUE = 70000101;
    public static final int EVENT_INTERACTIVE_SUBMIT_ONE_BACK_TO_LIST = 70000102;
    public static final int EVENT_INTERACTIVE_ROLE_PLAY_NEXT_QUESTION = 70000103;
    public static final int EVENT_INTERACTIVE_ROLE_PLAY_UPDATE_EVAL_RESULT = 70000109;
    /**
     * Equal to EVENT_REFRESH_PRACTICE_DATA, 70000100, with the same effect on handlers.
     */
    public static final int EVENT_INTERACTIVE_COMPLETE_SENTENCE_SCROLL_TO = 70000100;
    public static final int EVENT_INTERACTIVE_SET_NEXT_VISIBLE = 70000106;
    /**
     * 70000015 follows another pattern than the other 7000xxxx codes, which all end in 01xx.
     */
    public static final int EVENT_INTERACTIVE_REFRESH_DATA = 70000015;

    // 错题本
    public static final int EVENT_WROOG_BOOK_TIME = 90000100;
    /**
     * The wrong-question book codes run one by one from 90000100 to 90000103.
     */
    public static final int EVENT_WROOG_BOOK_DETAIL_RESON = 90000101;
    public static final int EVENT_WROOG_BOOK_LIST_REFRESH = 90000102;
    public static final int EVENT_WROOG_BOOK_DETAIL_DIALOG = 90000103;

}
