/*
 * Binds one textbook cover in a grid and handles picking a new textbook through a confirm dialog.
 * On bind, it asks ChooseBookPresenter whether this entity is the current selection and dims the
 * cover to 0.7 with a check mark if so. A tap on a different book clears the highlight on the last
 * tapped cover, dims this cover to 0.3 and remembers its views. It then hands the confirm and
 * cancel actions to the presenter's dialog. Cancel restores the normal look.
 */
package com.galnerex.practive.adapter.delegate;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.example.ui.utils.XSResourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.practive.R;
import com.galnerex.practive.presenter.ChooseBookPresenter;

import java.util.List;

public class TextBookSelectInfoDetailDelegate implements ItemDataDelegates<TextBookSelectInfoDetail> {

    private final ChooseBookPresenter mCoreHandler;
    /**
     * Views of the most recently tapped cover; both are null until the first tap, which the null
     * checks in performUnSelected allow for.
     */
    private View                      lastCoverContent;
    private View                      lastCheckedCoverContent;

    public TextBookSelectInfoDetailDelegate(ChooseBookPresenter coreHandler) {
        this.mCoreHandler = coreHandler;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_practice_grid_detail;
    }

    @Override
    public void handlerWayForItem(TextBookSelectInfoDetail entity,
            BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        SimpleDraweeView iconIv = holder.getView(R.id.id_practice_text_book_icon);
        Drawable placeHolder = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_bg_practice_book);
        SimpleDraweeViewUtil.getinstance().showPic(iconIv, entity.getPic(), placeHolder);
        //选中教材
        View coverContent = holder.getView(R.id.id_practice_cover_content);
        View checked = holder.getView(R.id.id_practice_text_book_checked);
        // Selection state comes from the presenter, not the view, so a recycled holder is redrawn
        // to match the entity it now shows.
        if (selected(entity)) {
            performSelectedOld(coverContent,checked);
        }else{
            performUnSelected(coverContent,checked);
        }
        //点击以整个Item为准
        holder.getItemView().setOnClickListener(v->{
            // Rapid repeat taps are dropped entirely, so they cannot open a second dialog.
            if (!XSScreenUtils.isFastClick()) {
                // The previous tap's highlight is cleared before the already-selected check, so it
                // is cleared even when the tapped book is the current one.
                performUnSelected(lastCoverContent,lastCheckedCoverContent);
                //已选中的就不响应了。
                if (!selected(entity)) {
                    performSelected(coverContent,checked);
                    this.lastCoverContent = coverContent;
                    this.lastCheckedCoverContent = checked;
                    //取消
                    DialogInterface.OnClickListener cancelClickListener = (dialog, which) -> performUnSelected(coverContent,checked);
                    mCoreHandler.ensureDialog(entity, (dialog, which) -> mCoreHandler.performConfirmChooseTextBook(entity,cancelClickListener), cancelClickListener);
                }
            }
        });
    }

    /**
     * Restores full opacity and hides the check mark; either view may be null.
     */
    private void performUnSelected(@Nullable View coverContent, View checked) {
        if (coverContent != null) {
            coverContent.setAlpha(1f);
        }
        if (checked != null) {
            checked.setVisibility(View.GONE);
        }
    }

    /**
     * Look for the book that is already chosen when the row is bound: check shown and 0.7 alpha.
     */
    private void performSelectedOld(View coverContent, View checked) {
        if (checked != null) {
            checked.setVisibility(View.VISIBLE);
        }
        if (coverContent != null) {
            coverContent.setAlpha(0.7f);
        }
    }

    /**
     * Look for a freshly tapped book awaiting confirmation: check shown and a stronger 0.3
     * dimming.
     */
    private void performSelected(View coverContent, View checked) {
        if (checked != null) {
            checked.setVisibility(View.VISIBLE);
        }
        if (coverContent != null) {
            coverContent.setAlpha(0.3f);
        }
    }

    private boolean selected(TextBookSelectInfoDetail entity) {
        return mCoreHandler.selectedTextBookDetail(entity);
    }
}
