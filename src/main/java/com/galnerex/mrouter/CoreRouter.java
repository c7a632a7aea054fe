/*
 * Maps screens to ARouter path strings plus named extras, so callers open pages without referring
 * to the target activity classes. Each public method builds a request for a fixed path, attaches
 * its arguments under keys the receiving screen has to read with exactly the same names, and calls
 * navigation; methods taking a Context and RouterNavCallback pass both to ARouter. Overloads fill
 * default values and delegate to a fuller version. The two pay methods first compare the app id
 * from BuildConfigs with one literal and show a toast instead of navigating when it matches. The
 * single instance, created on first getInstance call, holds no state.
 */
package com.galnerex.mrouter;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;

import java.util.ArrayList;


public class CoreRouter {

    private static final String TAG = "CoreRouter";
    /**
     * Created lazily by getInstance; the class has no other fields, so every call path behaves the
     * same whichever instance it uses.
     */
    private static CoreRouter sCoreRouter;

    private CoreRouter() {
    }

    public static CoreRouter getInstance() {
        if (sCoreRouter == null) {
            sCoreRouter = new CoreRouter();
        }

        return sCoreRouter;
    }

    /**
     * The url goes under the key "URL"; the context and callback are handed straight to ARouter's
     * navigation.
     */
    public void h5ActivityBrowser(Context content, String url, RouterNavCallback callback) {
        ARouter.getInstance().build("/h5/activity_browser").withString("URL", url)
                .navigation(content, callback);
    }

    /**
     * Uses the same "URL" key as h5ActivityBrowser but a path in the home_work group.
     */
    public void h5ActivityProviderHomeWork(Context content, String url, RouterNavCallback callback) {
        ARouter.getInstance().build("/home_work/activity_homework_provider").withString("URL", url)
                .navigation(content, callback);
    }



    /**
     * Opens the login screen with no extras and without a caller context or callback.
     */
    public void loginActivityLogin() {
        ARouter.getInstance().build("/login/activity_login").navigation();
    }

    public void loginActivityFindByEmail() {
        ARouter.getInstance().build("/login/activity_find_by_email").navigation();
    }

    public void loginActivityFindPassword() {
        ARouter.getInstance().build("/login/activity_find_password").navigation();
    }

    /**
     * All four values are sent as strings, and the reset-password screen must read them under
     * TOKEN, UID, MOBILE and CODE exactly.
     */
    public void loginActivityResetPassword(String token, String uid, String mobile, String code) {
        ARouter.getInstance()
                .build("/login/activity_reset_password")
                .withString("TOKEN", token)
                .withString("UID", uid)
                .withString("MOBILE", mobile)
                .withString("CODE", code)
                .navigation();
    }



    /**
     * The mobile number goes under "MOBILE", the same key the register and reset-password routes
     * use.
     */
    public void loginActivityFindPasswordByMobile(String mobile) {
        ARouter.getInstance().build("/login/activity_find_password_by_mobile").withString("MOBILE", mobile).navigation();
    }

    public void loginActivityRegisterOne(String mobile) {
        ARouter.getInstance().build("/login/activity_register_one").withString("MOBILE", mobile).navigation();
    }


    /**
     * Carries the mobile number and the code from the first register step under "MOBILE" and
     * "CODE".
     */
    public void loginActivityRegisterTwo(String mobile, String code) {
        ARouter.getInstance().build("/login/activity_register_two").withString("MOBILE", mobile).withString("CODE", code).navigation();
    }

    public void loginActivityRegister() {
        ARouter.getInstance().build("/login/activity_register").navigation();
    }

    /**
     * Goes to the /my/activity_my path with no extras.
     */
    public void myActivitySetting() {
        ARouter.getInstance().build("/my/activity_my").navigation();
    }

    public void myActivityCommonProblem() {

        ARouter.getInstance().build("/my/activity_common_problem").navigation();
    }

    public void myActivityUserNeedKnow() {

        ARouter.getInstance().build("/my/activity_user_need_know").navigation();
    }

    public void myActivitySettingAddClass() {

        ARouter.getInstance().build("/my/activity_add_class").navigation();
    }


    public void myActivityMyClass() {

        ARouter.getInstance().build("/my/activity_my_class").navigation();
    }


    public void myActivityFeedBack() {

        ARouter.getInstance().build("/my/activity_feed_back").navigation();
    }

    /**
     * Passes a null url, which the fuller overload turns into "".
     */
    public void payActivityVipInfo(Context context, RouterNavCallback callback) {
        payActivityVipInfo(context,null,callback);
    }

    public void payActivityVipInfo(Context context,String url,RouterNavCallback callback) {
        // one app id gets a toast instead of the pay page
        if ("YOUR_APP_ID".equals(BuildConfigs.getInstance().getAppId())) {
            Toast.makeText(context, "请去支付", Toast.LENGTH_SHORT).show();
        } else {
            // A null or empty url becomes "", so the extra is always sent as a string.
            if (TextUtils.isEmpty(url)) {
                url = "";
            }
            // The url travels under "vipinfoactivity.url", and the caller's context and callback
            // go to ARouter.
            ARouter.getInstance().build("/pay/activity_vip_info").withString("vipinfoactivity.url", url).navigation(context,callback);
        }
    }

    /**
     * Same app id check as payActivityVipInfo with a different toast text; any other id opens the
     * VIP centre with the caller's callback.
     */
    public void payActivityVipCenter(Context context,RouterNavCallback callback) {
        if ("YOUR_APP_ID".equals(BuildConfigs.getInstance().getAppId())) {
            Toast.makeText(context, "会员已过期，请重新购买", Toast.LENGTH_SHORT).show();
        } else {
            ARouter.getInstance().build("/pay/activity_vip_center").navigation(context,callback);
        }
    }


    /**
     * Delegates with created set to "", so the receiving screen always gets that extra.
     */
    public void mockExamActivityAnswerHome(Context context,String paperId,String taskId,String examName,boolean isH5,RouterNavCallback callback) {
        mockExamActivityAnswerHome(context,"",paperId,taskId,examName,isH5,callback);
    }

    /**
     * Five extras under the "answer_home_a." prefix; the paper id is sent under
     * "answer_home_a.pager_id" and isH5 as a boolean.
     */
    public void mockExamActivityAnswerHome(Context context,String created,String paperId,String taskId,String examName,boolean isH5,RouterNavCallback callback) {
        ARouter.getInstance().build("/mock_exam/activity_answer_home").withString("answer_home_a.created", created).withString("answer_home_a.pager_id", paperId).withString("answer_home_a.task_id", taskId)
                .withString("answer_home_a.exam_name",examName).withBoolean("answer_home_a.is_h5",isH5).navigation(context,callback);
    }


    /**
     * Delegates with an eType of 0.
     */
    public void mockExamActivitySchoolReport(Context context,String resultId,boolean isH5,RouterNavCallback callback) {
        mockExamActivitySchoolReport(context,resultId,isH5,0,callback);
    }


    /**
     * Sends the result id, the isH5 flag and eType as an int under the "school_report_a." prefix.
     */
    public void mockExamActivitySchoolReport(Context context,String resultId,boolean isH5,int eType, RouterNavCallback callback) {
        ARouter.getInstance().build("/mock_exam/activity_school_report").withString("school_report_a.result_id", resultId)
                .withBoolean("school_report_a.is_h5", isH5).withInt("school_report_a.e_type",eType).navigation(context,callback);
    }

    public void mockExamActivityPendingUpload() {
        ARouter.getInstance().build("/mock_exam/activity_pending_upload").navigation();
    }

    /**
     * Routes into the interactive group, sending the flag under "xs_wroog_book_is_wroog".
     */
    public void mockExamActivityWroogBook(boolean isWroog) {
        ARouter.getInstance().build("/interactive/activity_wroog_book").withBoolean("xs_wroog_book_is_wroog", isWroog).navigation();
    }

    public void mockExamActivityWroogBookCorrect() {
        ARouter.getInstance().build("/interactive/activity_wroog_book_correct").navigation();
    }

    public void mainActivityHome() {
        ARouter.getInstance().build("/main/activity_home").navigation();
    }

    /**
     * The parcelable goes under "practice_period"; the receiving screen has to read it back as the
     * same type that was sent.
     */
    public void jumpToChooseTextBookActivity(Parcelable parcelable) {
        ARouter.getInstance().build("/practice/activity_choose_book").withParcelable("practice_period", parcelable).navigation();
    }

    /**
     * Uses the h5 group path, not the /my/activity_add_class path that myActivitySettingAddClass
     * opens.
     */
    public void jumpToAddClassActivity() {
        ARouter.getInstance().build("/h5/activity_add_class").navigation();
    }

    /**
     * The list is sent as a parcelable array list under "task_not_started.list".
     */
    public void jumpToNotStartedTask(ArrayList<Parcelable> arrayList) {
        ARouter.getInstance().build("/task/activity_not_started")
                .withParcelableArrayList("task_not_started.list", arrayList).navigation();
    }

    /**
     * Delegates with "" for unit, book and lesson ids, so all four extras are always present.
     */
    public void jumpToPhoneSkill(String phone) {
        jumpToPhoneSkill(phone, "", "", "");
    }

    public void jumpToPhoneSkill(String phone, String unitId, String bookId, String lessonId) {
        ARouter.getInstance().build("/interactive/activity_phone_skill")
                .withString("phone_skill.phone", phone)
                .withString("phone_skill.unit_id", unitId)
                .withString("phone_skill.book_id", bookId)
                .withString("phone_skill.lesson_id", lessonId)
                .navigation();
    }

    /**
     * Uses the same "composition_work_detail." keys as jumpToCompositionWorkDetail for the result
     * id and category.
     */
    public void jumpToDubbingDesc(String resultId, String category) {
        ARouter.getInstance().build("/dubbing/activity_dubbing_desc")
                .withString("composition_work_detail.result_id", resultId)
                .withString("composition_work_detail.category", category)
                .navigation();
    }

    /**
     * The whole entity goes as one parcelable under "DubbingPreviewListActivity.videoDubbing" to
     * the exercise-record path.
     */
    public void jumpToDubbingDetail(VideoDubbingInfoEntity videoDubbingInfoEntity) {
        ARouter.getInstance().build("/dubbing/activity_exercise_record")
                .withParcelable("DubbingPreviewListActivity.videoDubbing", videoDubbingInfoEntity)
                .navigation();
    }


    public void jumpToCompositionWorkDetail(String resultId, String title, String category) {
        ARouter.getInstance().build("/mcomposition/activity_composition_work_Detail")
                .withString("composition_work_detail.result_id", resultId)
                .withString("composition_work_detail.title", title)
                .withString("composition_work_detail.category", category)
                .navigation();
    }

    /**
     * The result id key uses the "composition_work_score_detail." prefix while category and title
     * use "composition_work_scoredetail."; the receiving screen must read each exactly as written.
     */
    public void jumpToCompositionWorkScoreDetail(String resultId, String category, String title) {
        ARouter.getInstance().build("/mcomposition/activity_composition_work_score_Detail")
                .withString("composition_work_score_detail.result_id", resultId)
                .withString("composition_work_scoredetail.category", category)
                .withString("composition_work_scoredetail.title", title)
                .navigation();
    }


    /**
     * This overload and the practice, JSON and command variants below all open
     * /interactive/activity_interactive_task and differ only in which "task_detail." extras they
     * attach.
     */
    public void jumpToTaskDetail(String taskId) {
        ARouter.getInstance().build("/interactive/activity_interactive_task")
                .withString("task_detail.result_id", taskId)
                .navigation();
    }

    /**
     * Sends the unit, book and lesson ids plus the full and title names, and no result id.
     */
    public void jumpToTaskDetailForPractice(String unitId, String bookId, String lessonId, String fullName, String titlenName) {
        ARouter.getInstance().build("/interactive/activity_interactive_task")
                .withString("task_detail.unit_id", unitId)
                .withString("task_detail.book_id", bookId)
                .withString("task_detail.lesson_id", lessonId)
                .withString("task_detail.full_name", fullName)
                .withString("task_detail.title_name", titlenName)
                .navigation();
    }

    /**
     * Sends the content as one JSON string under "task_detail.content_json".
     */
    public void jumpToTaskDetailJsonForPractice(String contentJson) {
        ARouter.getInstance().build("/interactive/activity_interactive_task")
                .withString("task_detail.content_json", contentJson)
                .navigation();
    }

    /**
     * Adds the command string under "xs_parcelable_role_play_cmd_continue" next to the result id.
     */
    public void jumpToTaskDetail(String taskId, String cmd) {
        ARouter.getInstance().build("/interactive/activity_interactive_task")
                .withString("task_detail.result_id", taskId)
                .withString("xs_parcelable_role_play_cmd_continue", cmd)
                .navigation();
    }

    /**
     * Each task-type method from here on passes only a fixed path to one of the two private
     * helpers, so none of them sends extras.
     */
    public void jumpToTaskDetailWords() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_words");
    }

    public void jumpToTaskDetailWordsPreview() {
        jumpToTaskDetailPreviewInteractiveTarget("/interactive/activity_job_task_words_preview");
    }

    public void jumpToTaskDetailSentencePreview() {
        jumpToTaskDetailPreviewInteractiveTarget("/interactive/activity_job_task_sentence_preview");
    }

    public void jumpToTaskDetailTextPreview() {
        jumpToTaskDetailPreviewInteractiveTarget("/interactive/activity_job_task_text_preview");
    }

    public void jumpToTaskDetailDictationPreview() {
        jumpToTaskDetailPreviewInteractiveTarget("/interactive/activity_job_task_dictation_preview");
    }


    /**
     * Builds the given path and navigates with no extras, context or callback;
     * jumpToTaskDetailInteractiveTarget does the same.
     */
    private void jumpToTaskDetailPreviewInteractiveTarget(String target) {
        ARouter.getInstance().build(target).navigation();
    }


    private void jumpToTaskDetailInteractiveTarget(String target) {
        ARouter.getInstance().build(target).navigation();
    }


    public void jumpToTaskDetailSentence() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_sentence");
    }

    public void jumpToTaskDetailText() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_text");
    }

    public void jumpToTaskDetailRolePlay() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_role_play");
    }

    public void jumpToTaskDetailDictation() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_dictation");
    }

    public void jumpToTaskDetailSingleChoice() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_choice_single");
    }

    public void jumpToTaskDetailReadingComprehension() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_reading_comprehension");
    }

    public void jumpToTaskDetailCompleteSentence() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_complete_sentence");
    }

    public void jumpToTaskDetailTranslation(JobCacheEntity entity) {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_translation");
    }

    public void jumpToTaskDetailClose() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_close");
    }

    public void jumpToTaskDetailCompletion() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_completion");
    }

    public void jumpToTaskDetailWriting() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_writing");
    }

    public void jumpToTaskDetailOpen() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_open_question");
    }

    public void jumpToTaskAnswerMenu() {
        ARouter.getInstance().build("/interactive/activity_interactive_answer_menu").navigation();
    }

    /**
     * Both overloads send the entity under "xs_parcelable_data", so the receiving screen has to
     * check which of the two types it was given.
     */
    public void jumpToTaskAnswerDetails(DataTagEntity dataTagEntity) {
        ARouter.getInstance().build("/interactive/activity_interactive_answer_details")
                .withParcelable("xs_parcelable_data", dataTagEntity)
                .navigation();
    }

    public void jumpToTaskAnswerDetails(JobCacheEntity dataTagEntity) {
        ARouter.getInstance().build("/interactive/activity_interactive_answer_details")
                .withParcelable("xs_parcelable_data", dataTagEntity)
                .navigation();
    }

    /**
     * The image urls are sent as a string array list under "xs_preview_urls".
     */
    public void jumpToPreview(ArrayList<String> urls) {
        ARouter.getInstance().build("/ui/activity_preview")
                .withStringArrayList("xs_preview_urls", urls)
                .navigation();
    }


    public void jumpToTaskRecord() {
        ARouter.getInstance().build("/task/activity_task_record").navigation();
    }

    /**
     * Delegates with -1 for category and score, "" for the memo and isPractice false.
     */
    public void jumpToTaskRecordDetail(String resultId) {
        jumpToTaskRecordDetail(resultId, -1, -1, "", false);
    }

    /**
     * Same screen as the one-argument overload, but with real category, score and memo values and
     * isPractice true.
     */
    public void jumpToTaskRecordDetail(String recordId, int category, int score, String memo) {
        jumpToTaskRecordDetail(recordId, category, score, memo, true);
    }

    /**
     * Both public overloads end here; the record id goes under "task_detail.result_id" and
     * isPractice tells the two callers apart.
     */
    private void jumpToTaskRecordDetail(String recordId, int category, int score, String memo, boolean isPractice) {
        ARouter.getInstance().build("/task/activity_task_record_detail")
                .withString("task_detail.result_id", recordId)
                .withInt("task_detail.score", score)
                .withInt("task_detail.category_id", category)
                .withString("task_detail.memo", memo)
                .withBoolean("task_detail.is_practice",isPractice)
                .navigation();
    }

    /**
     * Sends six extras under "xs_parcelable_role_play_data"-prefixed keys, with the item list as a
     * parcelable array list and the time as a long.
     */
    public void jumpToRolePlayPreview(PreviewCacheEntity entity, ArrayList<? extends Parcelable> combiningEntities, boolean dataComplete, String resultId, String category, long time) {
        ARouter.getInstance().build("/interactive/activity_job_task_role_play_preview")
                .withBoolean("xs_parcelable_role_play_data_complete", dataComplete)
                .withParcelableArrayList("xs_parcelable_role_play_data", combiningEntities)
                .withString("xs_parcelable_role_play_data_result_id", resultId)
                .withString("xs_parcelable_role_play_data_category", category)
                .withParcelable("xs_parcelable_role_play_data_preview_entity", entity)
                .withLong("xs_parcelable_role_play_data_time", time)
                .navigation();
    }

    /**
     * Opens the main group's operation screen with no extras.
     */
    public void mainActivityOperation() {
        ARouter.getInstance().build("/main/activity_operation").navigation();
    }


    /**
     * This and jumpToNetCheck open the two net screens with no extras.
     */
    public void jumpToNetHelp() {
        ARouter.getInstance().build("/net/activity_net_help").navigation();
    }

    public void jumpToNetCheck() {
        ARouter.getInstance().build("/net/activity_net_check").navigation();
    }

    /**
     * Opens the composition correction screen with no extras.
     */
    public void jumpToComposition(){
        ARouter.getInstance().build("/mcomposition/activity_composition_correct").navigation();
    }
}
