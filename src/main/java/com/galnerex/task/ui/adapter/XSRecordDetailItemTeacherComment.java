/*
 * Puts a teacher comment string into the comment TextView of the teacher-comment row layout. Every
 * position uses that one layout, and the text is set as given, including empty strings.
 */
package com.galnerex.task.ui.adapter;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.task.R;

import java.util.List;

/**
 * Description：老师评语item
 */
public class XSRecordDetailItemTeacherComment implements ItemDataDelegates<String> {


    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_layout_record_detail_teacher_comment;
    }

    @Override
    public void handlerWayForItem(String data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView view = holder.getView(R.id.id_record_detail_teacher_comment);
        view.setText(data);
    }
}
