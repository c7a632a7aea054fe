/*
 * Binds one dubbing entry row from a DubbingEntity: the video title, the video's topics joined
 * into a single line, and the video description. The presenter passed in is kept for the lifetime
 * of the delegate.
 */
package com.galnerex.task.ui.adapter;

import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.entity.DubbingEntity;
import com.ixnevel.corelib.entity.TopicListEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.galnerex.task.R;
import com.galnerex.task.ui.presenter.XSRecordDetailPresenter;

import java.util.List;

public class XSDubbingDetailDelegate implements
		ItemDataDelegates<DubbingEntity> {
	private final XSRecordDetailPresenter mCoreHandler;

	public XSDubbingDetailDelegate(XSRecordDetailPresenter coreHandler) {
		this.mCoreHandler = coreHandler;
	}

	@Override
	public int getItemType(List list, int position) {
		// Every dubbing row uses the same layout, whatever the list or position.
		return R.layout.ssound_item_dubbing_task;
	}

	@Override
	public void handlerWayForItem(DubbingEntity dubbingEntity,
			BaseRecyclerAdapter.BaseViewHolder holder, final int position) {
		// videoInfoEntity is dereferenced straight away, so an entity without video info fails
		// here.
		final VideoInfoEntity videoInfoEntity = dubbingEntity.videoInfoEntity;
		final XSCompleteWorkScoreDetailEntity.CategoryBean categoryBean = dubbingEntity.categoryBean;
		String title = videoInfoEntity.title;
		List<TopicListEntity> topicList = videoInfoEntity.topicList;
		// Each topic is followed by a space, so topics "A" and "B" give "A B "; an empty or
		// missing list gives "".
		StringBuilder builder = new StringBuilder();
		if (CollectionUtils.isNotEmpty(topicList)) {
			for (int i = 0; i < topicList.size(); i++) {
				TopicListEntity topicListEntity = topicList.get(i);
				builder.append(topicListEntity.topic1).append(" ");
			}
		}
		String videoDesc = videoInfoEntity.videoDesc;
		holder.setText(R.id.tvTitle, title);
		holder.setText(R.id.tvTopic, builder.toString());
		holder.setText(R.id.tvVideoDesc, videoDesc);

		holder.getItemView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
}
