/*
 * Binds one paper row of an album list. Every item uses the same paper layout, showing the paper's
 * name, its total score formatted into a string resource, and a VIP badge. The album's vip flag is
 * fixed at construction and is the same for all rows, while the pupil's VIP state is read again at
 * each bind.
 */
package com.ixnevel.mockexam.adapter;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;
import com.ixnevel.mockexam.R;

import java.util.List;

/**
 * A paper of a free album: its name and total score, marked VIP when the album is paid ("0") and
 * the pupil is no VIP.
 */
public class FreeAlbumTestPaperDelegate implements ItemDataDelegates<FreeAlbumEntity.AlbumPaperBean> {

    private final String mVip;

    public FreeAlbumTestPaperDelegate(String vip) {
        mVip = vip;
    }

    @Override
    public int getItemType(List<FreeAlbumEntity.AlbumPaperBean> list, int position) {
        // The layout id serves as the item type, so every paper row shares one view type.
        return R.layout.ssound_item_mock_exam_paper;
    }

    @Override
    public void handlerWayForItem(FreeAlbumEntity.AlbumPaperBean data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.title, data.aname);
        holder.setText(R.id.score, holder.getItemView().getContext()
                .getString(R.string.ssound_txt_mock_exam_total_score, data.totalScore));
        // Locked only when the album flag equals "0" and the pupil's isVip is not 1. Flag "0" with
        // isVip 0 shows the badge; flag "1" or a null flag never does.
        boolean locked = TextUtils.equals("0", mVip) && UserInfoConfigs.getInstance().getIsVip() != 1;
        holder.getView(R.id.id_mock_exam_vip).setVisibility(locked ? View.VISIBLE : View.GONE);
    }
}
