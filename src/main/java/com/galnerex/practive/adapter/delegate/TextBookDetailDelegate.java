/*
 * Binds one lesson row of a textbook detail list. The row gets a circle tinted from a six-colour
 * cycle chosen by the entry's parentPos, plus the lesson name. A tap on a synchronous-class entry
 * routes to the practice task page with a title built by getTitleStr. Any other entry asks its
 * presenter to check space, first requesting microphone permission when an activity was supplied.
 */
package com.galnerex.practive.adapter.delegate;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.callback.PermissionReturn;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.practive.R;

import java.util.List;

public class TextBookDetailDelegate implements ItemDataDelegates<TextDetailLessonEntity> {

    /**
     * Null when the no-argument constructor is used, which makes taps skip the permission request.
     */
    private Activity activity;

    public TextBookDetailDelegate(Activity activity) {

        this.activity = activity;
    }

    public TextBookDetailDelegate() {
    }

    /**
     * Six tints, cycled through by parentPos so consecutive groups get different colours.
     */
    @ColorRes
    private int[] colors = {
            R.color.ssound_color_practice_0,
            R.color.ssound_color_practice_1,
            R.color.ssound_color_practice_2,
            R.color.ssound_color_practice_3,
            R.color.ssound_color_practice_4,
            R.color.ssound_color_practice_5
    };

    @Override
    public int getItemType(List mDatas, int position) {
        return R.layout.ssound_item_practice_detail;
    }

    @Override
    public void handlerWayForItem(TextDetailLessonEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        Drawable drawable = XSResourceUtil.getDrawableCompat(R.drawable.ssound_xs_shape_circle);
        // parentPos counts from 1; for example, 1 and 7 both give 0 and 8 gives 1. A parentPos of
        // 0 or less gives a negative index, which fails the array lookup.
        int index = (data.parentPos - 1) % 6;
        LogUtils.error("index:" + index);
        XSResourceUtil.setDrawablesTint(drawable, colors[index]);
        TextView textView = holder.getView(R.id.shapTv);
        textView.setBackgroundDrawable(drawable);
        holder.setText(R.id.sectionTv, data.lessonsBean.getAname());
        FontUtils.setTimesNewRomanTypeFace(holder.getView(R.id.sectionTv));
        holder.getItemView().setOnClickListener(v -> {
            if (XSScreenUtils.isFastClick()) return;
            if (data.isSynClass) {
                CoreRouter.getInstance().jumpToTaskDetailForPractice(
                        data.textBookDetail.getUnit_id(),
                        data.textBookDetail.getBook_id(),
                        data.lessonsBean.getLesson_id(),
                        data.fullName,
                        getTitleStr(data.textBookDetail.getUnit_name(), data.lessonsBean.getAname()));
            } else {
                // Without an activity no permission prompt can be shown, so the space check runs
                // directly.
                if (activity == null) {

                    data.presenter.checkSpace(data);
                    return;
                }
                // The space check runs only from the success callback, after RECORD_AUDIO is
                // granted.
                PermissionHelp.with(activity)
                        .permissions(new String[]{Manifest.permission.RECORD_AUDIO})
                        .request(new PermissionReturn() {
                            @Override
                            public void success() {
                                data.presenter.checkSpace(data);
                            }
                        });
            }
        });
    }

    /**
     * Appends the unit name's space-separated words until the first word that
     * XSNumberFormatUtils.isNumber accepts, then appends "-" and the lesson name and stops. For
     * example, "Unit 3 Hello" with "Lesson A" gives "Unit 3-Lesson A". If no word is numeric, the
     * result is every word followed by a space, and the lesson name is left out.
     */
    private String getTitleStr(String unitName, String aName) {
        StringBuilder builder = new StringBuilder();
        String[] split = unitName.split(" ");
        for (int i = 0; i < split.length; i++) {
            builder.append(split[i]);
            boolean number = XSNumberFormatUtils.isNumber(split[i]);
            if (number) {
                builder.append("-").append(aName);
                break;
            } else {
                builder.append(" ");
            }
        }
        return builder.toString();


    }
}
