/*
 * Binds a textbook unit row with a cycling background, its position number and its name. When the
 * user is locked out, it swaps the number for a lock icon. Access is open when the user is VIP. In
 * the synchronous-class fragment, access is also open when BuildConfigs.isCanUse() returns true. A
 * tap on an open row asks the entity's presenter to show its data. A tap on a locked row posts
 * event 70000101 on the event bus instead.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeAdapter;

import java.util.List;

public class TextUnitsDelegate implements ItemDataDelegates<TextUnitsEntity> {
    /**
     * Six backgrounds reused in turn by unit position.
     */
    private int[] bg = new int[]{
            R.mipmap.ssound_bg_practice_0,
            R.mipmap.ssound_bg_practice_1,
            R.mipmap.ssound_bg_practice_2,
            R.mipmap.ssound_bg_practice_3,
            R.mipmap.ssound_bg_practice_4,
            R.mipmap.ssound_bg_practice_5,
    };
    private PracticeAdapter mAdapter;
    /**
     * When true, BuildConfigs.isCanUse() can unlock rows for non-VIP users.
     */
    private boolean isSynClassFragment;

    public TextUnitsDelegate(PracticeAdapter adapter) {
        this(adapter,false);
    }

    public TextUnitsDelegate(PracticeAdapter adapter, boolean isSynClassFragment) {
        this.mAdapter = adapter;
        this.isSynClassFragment = isSynClassFragment;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_practice_text_unit;
    }

    @Override
    public void handlerWayForItem(TextUnitsEntity entity, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        RelativeLayout rl = holder.getView(R.id.posRl);
        ImageView lockIv = holder.getView(R.id.lockIv);
        TextView posTv = holder.getView(R.id.posTv);
        setViewVisibility(lockIv, posTv);
        // itemPos is 1-based: position 1 uses bg[0] and position 7 wraps to bg[0] again via (7 -
        // 1) % 6. itemPos must be at least 1 to stay in range.
        rl.setBackgroundDrawable(XSResourceUtil.getDrawableCompat(bg[(entity.itemPos - 1) % 6]));
        holder.setText(R.id.posTv, String.valueOf(entity.itemPos));
        holder.setText(R.id.unitNameTv, entity.unitsName);
        FontUtils.setTimesNewRomanTypeFace(holder.getView(R.id.unitNameTv));
        holder.getView(R.id.sectionLl).setOnClickListener(v -> {
            // VIP status is read again at tap time, so a change since binding takes effect without
            // a rebind.
            boolean vip = UserInfoConfigs.getInstance().isVip();
            if (!vip && !(isSynClassFragment && BuildConfigs.getInstance().isCanUse())) {
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000101));
            } else {
                // The NPracticePresenter wins when set; the synchronous presenter is used only
                // when it is null, and nothing happens if both are null.
                if (entity.presenter !=null) {
                    entity.presenter.showData(mAdapter,entity);
                }else if(entity.synPracticePresenter !=null){
                    entity.synPracticePresenter.showData(mAdapter,entity);
                }}});
    }
    /**
     * Uses the same unlock rule as the click handler, so the lock icon and the click behaviour
     * agree.
     */
    public void setViewVisibility(ImageView lockIv, TextView posTv) {
        boolean vip = UserInfoConfigs.getInstance().isVip();
        if (!vip && !(isSynClassFragment && BuildConfigs.getInstance().isCanUse())) {
            lockIv.setVisibility(View.VISIBLE);
            posTv.setVisibility(View.GONE);
        } else {
            lockIv.setVisibility(View.GONE);
            posTv.setVisibility(View.VISIBLE);
        }
    }
}
