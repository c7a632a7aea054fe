/*
 * Binds a tip row: the tip text is shown or hidden by the entity's isShow flag, plus an optional
 * picture that opens a full-screen preview when tapped.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

public class TipDelegate implements ItemDataDelegates<TipEntity> {

	@Override
	public int getItemType(List list, int position) {
		return R.layout.ssound_item_tip;
	}

	@Override
	public void handlerWayForItem(TipEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
		TextView tipTv = holder.getView(R.id.tipTv);
		FontUtils.setTimesNewRomanTypeFace(tipTv);
		tipTv.setText(data.tip);
		// Visibility comes only from isShow, not from whether the tip is empty.
		tipTv.setVisibility(data.isShow ? View.VISIBLE : View.GONE);

		final String imageUrl = data.pic;
		SimpleDraweeView ivUrl = holder.getView(R.id.id_tp_paper_title_pic_content);
		if (!TextUtils.isEmpty(imageUrl)) {
			ivUrl.setVisibility(View.VISIBLE);
			// The URL is parsed into a Uri and set directly, without the wrap-content sizing the
			// stem row uses.
			ivUrl.setImageURI(Uri.parse(imageUrl));
			ivUrl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<String> urls = new ArrayList<>();
					urls.add(imageUrl);
					CoreRouter.getInstance().jumpToPreview(urls);
				}
			});
		} else {
			ivUrl.setVisibility(View.GONE);
		}

	}


}
