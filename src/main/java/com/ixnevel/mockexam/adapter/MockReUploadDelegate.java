/*
 * Binds one row of the mock re-upload list from a MockReUploadEvalParamsEntity: it shows the mock
 * name and publish time, then uses the entity state to choose between an "uploading" marker and a
 * retry control. Tapping the retry control marks the shared MockReUploadHelper as active, starts
 * an upload for this row's task id, and posts a refresh event on the event bus.
 */
package com.ixnevel.mockexam.adapter;

import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.mockexam.R;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;

/**
 * 模考重新上传列表的item
 */

public class MockReUploadDelegate implements ItemDataDelegates<MockReUploadEvalParamsEntity> {
    /**
     * Passed unchanged as the first argument of every startUploadMock call made from this
     * delegate.
     */
    private int UPLOAD_NUM = 5;

    /**
     * Always returns the same layout, whatever the list contents or position, so every item
     * handled here uses one view type.
     */
    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_mock_reupload;
    }

    @Override
    public void handlerWayForItem(MockReUploadEvalParamsEntity mockReUploadEvalParamsEntity,
                                  BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.mockNameTv, mockReUploadEvalParamsEntity.getMockName());
        holder.setText(R.id.createTimeTv, "发布时间: " + mockReUploadEvalParamsEntity.getCreateTime());
        View uploadIngTv = holder.getView(R.id.uploadIngTv);
        View againTv = holder.getView(R.id.againTv);
        // State 0 shows only the uploading marker and state 1 shows only the retry control; any
        // other state matches neither case and leaves both views as a previously bound row set
        // them.
        switch (mockReUploadEvalParamsEntity.getState()) {
            case 0: {
                uploadIngTv.setVisibility(View.VISIBLE);
                againTv.setVisibility(View.GONE);
                break;
            }
            case 1: {
                uploadIngTv.setVisibility(View.GONE);
                againTv.setVisibility(View.VISIBLE);
                break;
            }
        }
        // The listener is attached whatever the state, but it only takes effect while the retry
        // control is visible, which is state 1.
        againTv.setOnClickListener(v -> {
            // Marks the application-wide helper active before the upload is started on the next
            // call.
            MockReUploadHelper.getInstance(BuildConfigs.getInstance().getApplication()).setIsActive(true);
            MockReUploadHelper.getInstance(BuildConfigs.getInstance().getApplication()).startUploadMock(UPLOAD_NUM,
                    mockReUploadEvalParamsEntity.getTaskId());
            // Posts EVENT_MOCK_REFRESH with a false payload so listeners can refresh after the
            // retry starts.
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_MOCK_REFRESH, false));
        });
    }
}
