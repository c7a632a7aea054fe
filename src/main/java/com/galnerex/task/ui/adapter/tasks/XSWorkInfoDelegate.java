/*
 * Binds one pending assignment card on the home screen: progress among the total, end time, title,
 * urge and returned badges, a start button and a tinted background. Access depends on the user's
 * VIP status and the item's allow value. With either one, a tap opens a screen chosen by category;
 * with neither, it leads to VIP purchase. getTextBtn picks the button label from the same two
 * flags plus the past-due and returned states.
 */
package com.galnerex.task.ui.adapter.tasks;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.task.R;

import java.util.List;

/**
 * description: 首页作业的item
 */

public class XSWorkInfoDelegate implements ItemDataDelegates<XSUnFinishAppWorkListEntity.StartedBean> {
    private final int width;
    private final int[] screenParams;

    public XSWorkInfoDelegate() {
        screenParams = XSScreenUtils.getScreenParams();
        width = (int) (screenParams[0] * 0.85);
    }


    @Override
    public int getItemType(List list, int position) {

        return R.layout.ssound_item_task_layout;
    }

    @Override
    public void handlerWayForItem(XSUnFinishAppWorkListEntity.StartedBean bean, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView tvProcess = holder.getView(R.id.id_item_task_tv_process);
        // position + 1 makes the first card read as item 1 of bean.total.
        tvProcess.setText(XSResourceUtil.getString(R.string.ssound_txt_task_job_scroll_process, (position + 1), bean.total));
        View v = (View) holder.getItemView();
        Context context = v.getContext();
        holder.setText(R.id.id_task_tv_title_sub, XSResourceUtil.getString(R.string.ssound_txt_task_job_end_time, bean.getEnd_date()));
        holder.setText(R.id.id_task_tv_title, bean.getAstring());
        holder.setVisible(R.id.id_task_iv_rush_job, bean.getIsCui() == 1);
        holder.setVisible(R.id.id_task_iv_back_job, bean.getIs_return() == 1);
        TextView tvBtnStart = holder.getView(R.id.id_task_tv_start_job);
        boolean isVip = UserInfoConfigs.getInstance().isVip();
        // This is 0 exactly when the user is a VIP. The check below therefore drops the lock icon
        // for VIP users or free items and shows it in the left slot otherwise.
        Integer ic_lock_not_vip = isVip ? 0 : R.drawable.ssound_ic_lock_not_vip;
        boolean isFreeAlbum = bean.getAllow() == 1;
        if (ic_lock_not_vip == 0 || isFreeAlbum) {
            XSResourceUtil.setTvDrawables(tvBtnStart, new Drawable[]{null});
        } else {
//            左侧 drawable
            XSResourceUtil.setTvDrawables(tvBtnStart, new int[]{ic_lock_not_vip});
        }
        tvBtnStart.setText(getTextBtn(bean, isFreeAlbum));

        // isVip and isFreeAlbum are captured when the row is bound, so a change in VIP status
        // reaches the click only after the row is bound again.
        holder.getView(R.id.id_task_fl_start_job).setOnClickListener(v1 -> {
            if (isVip || isFreeAlbum) {
                String pagerId = bean.getPager_id();
                String category = bean.getCategory();
                // Categories "90" and "91" open the mock exam answer screen, and a toast appears
                // if that route cannot be found. Any other category is parsed as an int and
                // checked for writing, then for dubbing; if it is neither, the generic task detail
                // opens.
                if (TextUtils.equals("91", category) || TextUtils.equals("90", category)) {
                    CoreRouter.getInstance().mockExamActivityAnswerHome(context,
                            bean.getCreated(), pagerId, bean.getTask_id(), bean.getAstring(), true, new RouterNavCallback() {
                                @Override
                                public void onLost(Postcard postcard) {
                                    super.onLost(postcard);
                                    ToastUtils.showShort("未安装模考模块");
                                }
                            });
                } else {
                    if (QuestionType.isWriting(XSNumberFormatUtils.stringFormatInt(category))) {
                        CoreRouter.getInstance().jumpToCompositionWorkDetail(bean.getId(), bean.getAstring(), category);
                    } else if (QuestionType.isDubbing(XSNumberFormatUtils.stringFormatInt(category))) {
                        CoreRouter.getInstance().jumpToDubbingDesc(bean.getId(), category);
                    } else {
                        CoreRouter.getInstance().jumpToTaskDetail(bean.getId());
                    }
                }
            } else {
                // Neither VIP status nor a free item applies here, so the tap leads to buying VIP.
                payActivityVipCenter(context);
            }

        });

        ImageView ivBg = holder.getView(R.id.ivBg);
        Drawable drawableCompat = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_task_home_work_bg);

        XSResourceUtil.setDrawablesTint(drawableCompat, R.color.ssound_colorAccent);
        ivBg.setBackgroundDrawable(drawableCompat);
    }

    /**
     * When isTopay is set, the router opens the VIP center. If that route is lost, a registered
     * pay callback runs, or a toast appears when there is none. Otherwise a VIP dialog is shown,
     * which casts the context to Activity, so the row's context must be an Activity.
     */
    private void payActivityVipCenter(Context context) {
        boolean topay = BuildConfigs.getInstance().isTopay();
        if (topay) {
            CoreRouter.getInstance().payActivityVipCenter(context, new RouterNavCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                        BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                    } else {
                        ToastUtils.showShort("未添加支付页面");
                    }
                }
            });
        } else {
            XSDialogUtils.showVipDialog((Activity) context);
        }

    }

    /**
     * For VIP users or free items, past-due beats returned, and both beat the plain start label.
     * Everyone else always sees the upgrade label, whatever the item's state.
     */
    private String getTextBtn(XSUnFinishAppWorkListEntity.StartedBean bean, boolean isFreeAlbum) {
        String res;
        if (UserInfoConfigs.getInstance().isVip() || isFreeAlbum) {
            if (bean.getPast_due() == 1) {
                res = XSResourceUtil.getString(R.string.ssound_txt_task_fix_up_job);
            } else if (bean.getIs_return() == 1) {
                res = XSResourceUtil.getString(R.string.ssound_txt_task_redo_job_train);
            } else {
                res = XSResourceUtil.getString(R.string.ssound_txt_task_start_job);
            }
        } else {
            res = "升级VIP做作业";
        }
        return res;
    }
}
