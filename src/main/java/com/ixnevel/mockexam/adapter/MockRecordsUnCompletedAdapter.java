/*
 * Lists unfinished mock exam records, binding only each record's title and deadline into a fixed
 * layout. When there are no records, it shows a take-a-paper prompt whose button tap is forwarded
 * to the host context.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;

import com.example.ui.adapter.BaseAdapter;
import com.example.ui.widget.adapterview.DubbingHistoryEmptyView;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 类描述：未完成考试记录
 */

public class MockRecordsUnCompletedAdapter extends BaseAdapter<MockExamRecordsEntity> {

    /**
     * All rows use the uncompleted-record layout, and the data list is handed to the base adapter.
     */
    public MockRecordsUnCompletedAdapter(Context context, List<MockExamRecordsEntity> mData) {
        super(context, R.layout.ssound_item_records_un_completed_new, mData);
    }

    /**
     * exaEnddate is shown here as a deadline ("截止时间"); no score or status fields are read.
     */
    @Override
    protected void convert(BaseViewHolder viewHolder, MockExamRecordsEntity choiceEntity) {
        viewHolder.setText(R.id.title, choiceEntity.astring);
        viewHolder.setText(R.id.time, "截止时间：" + choiceEntity.exaEnddate);

    }

    /**
     * Configures the empty state with the same icon and texts as the completed-records list.
     */
    @Override
    public void setEmptyDataView() {
        DubbingHistoryEmptyView dubbingHistoryEmptyView = new DubbingHistoryEmptyView(mBaseContext, getEmptyView());
        dubbingHistoryEmptyView.mIconResId = R.drawable.ssound_ic_base_empty;
        dubbingHistoryEmptyView.mTitle = mBaseContext.getString(R.string.ssound_string_empty_test_paper);
        dubbingHistoryEmptyView.mEmptyButton = mBaseContext.getString(R.string.ssound_string_empty_btn_go_test_paper);
        dubbingHistoryEmptyView.mEmptyButtonClickListener = v -> {

            // Forwards the button tap with code 2 only if the context implements
            // ExceptionViewCallBack; any other context ignores it.
            if (mBaseContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) mBaseContext).exceptionViewCallBack(v, 2);
            }
        };
        setEmptyView(dubbingHistoryEmptyView);
    }
}
