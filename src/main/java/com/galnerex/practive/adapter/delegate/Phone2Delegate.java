/*
 * Binds one phonetic symbol as a grid cell. It shows the symbol without its square brackets and
 * marks the cell with a VIP badge for non-VIP users. On tap, a VIP user is routed to the symbol's
 * skill page, and anyone else triggers an event posted on the shared event bus.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.interactive.ui.evaldetail.SymbolEntity;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.practive.R;

import java.util.List;

public class Phone2Delegate implements ItemDataDelegates<SymbolEntity> {

    @Override
    public int getItemType(List mDatas, int position) {
        return R.layout.ssound_item_phone_practice_2;
    }

    @Override
    public void handlerWayForItem(SymbolEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // For example, "[æ]" becomes "æ"; the stripped text is both displayed and passed to the
        // router.
        String temp = data.title.replace("[", "").replace("]", "");
        holder.setText(R.id.tvPhone, temp);
        // The badge reflects VIP status at bind time only.
        holder.setVisible(R.id.ivVip, !UserInfoConfigs.getInstance().isVip());
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read again at click time, so a user who became VIP after the bind is
                // routed without a rebind.
                boolean vip = UserInfoConfigs.getInstance().isVip();
                if (vip) {
                    CoreRouter.getInstance().jumpToPhoneSkill(temp, data.unit_id, data.book_id, data.lesssonId);
                } else {
                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000101));
                }
            }
        });
    }
}
