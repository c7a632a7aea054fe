/*
 * Binds the question-stem row: the describe text on a colored background, an optional play button
 * for the stem audio, and an optional picture that opens a full-screen preview. Each part is
 * hidden when its source is empty. Playback is handed to the presenter carried on the entity.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

 public class QuestionStemDelegate implements ItemDataDelegates<QuestionStemEntity> {

	@Override
	public int getItemType(List list, int position) {
		return R.layout.ssound_item_question_stem;
	}

	@Override
	public void handlerWayForItem(QuestionStemEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {

		TextView playTv = holder.getView(R.id.playTv);
		TextView qustionStemTv = holder.getView(R.id.qustionStemTv);
		FontUtils.setTimesNewRomanTypeFace(qustionStemTv);
		// data.color goes straight to setBackgroundColor, so it must be a packed ARGB color value,
		// not a resource id.
		qustionStemTv.setBackgroundColor(data.color);
		String describe = data.describe;
		if (TextUtils.isEmpty(describe)) {
			qustionStemTv.setVisibility(View.GONE);
		} else {
			qustionStemTv.setVisibility(View.VISIBLE);
			qustionStemTv.setText(describe);
		}

		// The play button shows only when the URL is non-empty and FileUtil.isExisted accepts it;
		// either check failing hides it.
		if (TextUtils.isEmpty(data.audioUrl) || !FileUtil.isExisted(data.audioUrl)) {
			playTv.setVisibility(View.GONE);
		} else {
			playTv.setVisibility(View.VISIBLE);
		}
		// The listener is attached even when the button is hidden, and it reads data.audioUrl at
		// click time rather than at bind time.
		playTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				data.xsOpenQuestionPresenter.playVoice(data.audioUrl);
			}
		});

		final String imageUrl = data.pic;
		SimpleDraweeView ivUrl = holder.getView(R.id.id_tp_paper_title_pic_content);
		// The wrap-content helper is used here so the picture keeps its own proportions instead of
		// a fixed size.
		if (!TextUtils.isEmpty(imageUrl)) {
			ivUrl.setVisibility(View.VISIBLE);
			SimpleDraweeViewUtil.getinstance().showImageWrapContent(ivUrl, imageUrl);
			ivUrl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<String> urls = new ArrayList<>();
					urls.add(imageUrl);
					CoreRouter.getInstance().jumpToPreview(urls);
				}
			});
		}else{
			// A listener from an earlier bind stays on the view, but a GONE view receives no
			// clicks.
			ivUrl.setVisibility(View.GONE);
		}
	}


}
