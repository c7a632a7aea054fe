/*
 * Binds each PhoneEntity to a row of a multi-type RecyclerView adapter. The row shows the phone
 * text and its score with "分" appended, and its skill button asks the router to open a phone-skill
 * screen for that phone.
 */
package com.galnerex.interactive.ui.evaldetail;

import android.content.Context;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.entity.PhoneEntity;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.List;

public class PhoneDelegate implements ItemDataDelegates<PhoneEntity>{

    private Context context;

    public PhoneDelegate(Context context) {
        this.context = context;
    }


    @Override
    public int getItemType(List<PhoneEntity> list, int position) {
        // The same layout id is returned for every position, so all rows from this delegate share
        // one view type.
        return R.layout.ssound_item_eval_detail_phone;
    }

    @Override
    public void handlerWayForItem(PhoneEntity item, BaseRecyclerAdapter.BaseViewHolder vh, int position) {
        String phone = item.phone;
        vh.setText(R.id.tvPhone, phone);
        vh.setText(R.id.tvScore, item.score+"分");

        // Slashes are removed and the result trimmed before routing, e.g. "/ɪ/ " becomes "ɪ"; the
        // phone string is captured when the row is bound.
        vh.getView(R.id.tvPhoSkill).setOnClickListener((v) -> CoreRouter.getInstance().jumpToPhoneSkill(phone.replaceAll("/","").trim()));
    }
}
