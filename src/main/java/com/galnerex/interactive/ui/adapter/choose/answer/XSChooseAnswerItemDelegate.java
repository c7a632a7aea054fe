/*
 * Renders one XSChooseAnswerItemEntity as a nested RecyclerView. Each bind builds a fresh
 * XSChooseAnswerItemAdapter and registers the title, children and option delegates by entity
 * class. It sets an empty layout, then adds whichever of itemTitle, itemAnswer and
 * itemChooseAnswer are non-null, in that order. Reading-comprehension items then scroll to their
 * last row.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description：选词填空 Item 直接是内嵌RecyclerView
 */

public class XSChooseAnswerItemDelegate implements ItemDataDelegates<XSChooseAnswerItemEntity> {

    @Override
    public int getItemType(List t, int position) {
        return R.layout.ssound_item_choose_answer_rv;
    }

    @Override
    public void handlerWayForItem(XSChooseAnswerItemEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        Context context = holder.getItemView().getContext();
        RecyclerView rv = holder.getView(R.id.id_interactive_choose_answer_item_rv);
        // A new layout manager and adapter are made on every bind, so a reused holder does not
        // keep the rows of the item it showed before.
        rv.setLayoutManager(new WrapperLinerLayoutManager(context));
        XSChooseAnswerItemAdapter adapter = new XSChooseAnswerItemAdapter();
        // The keys are the classes of the three objects that may be added to entities below.
        HashMap<Class, ItemDataDelegates> delegateMap = new HashMap<>();
        delegateMap.put(XSFinishSentenceEntity.class, new XSFinishSentenceTitleDelegate());
        delegateMap.put(XSFinishSentenceEntity.ChildrenBean.class, new XSFinishSentenceChildrenDelegate());
        delegateMap.put(XSFinishSentenceItemEntity.class, new XSFinishSentenceItemDelegate());
        adapter.addItemDelegate(delegateMap);
        // The empty layout pairs the base empty-title text with the normal empty delegate.
        EmptyEntity empty = new EmptyEntity();
        EmptyDelegate future = EmptyDelegate.createNormalRecordRecordEmpty();
        empty.tipsRes = R.string.ssound_string_base_empty_title;
        Pair<EmptyEntity, EmptyDelegate> create = Pair.create(empty, future);
        adapter.setEmptyLayout(create);
        rv.setAdapter(adapter);
        // Order matters: title first, then the sub-question, then the option list. For example, a
        // title plus answer gives two rows.
        List<Object> entities = new ArrayList<>();
        if (null != data.itemTitle) {
            entities.add(data.itemTitle);
        }
        if (null != data.itemAnswer) {
            entities.add(data.itemAnswer);
        }
        if (null != data.itemChooseAnswer) {
            entities.add(data.itemChooseAnswer);
        }
        adapter.addAll(entities);
        // post runs the scroll on a later turn of the UI thread, after this bind has returned.
        // getItemCount() - 1 targets the last row, so three rows scroll to index 2.
        if (data.category == QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION) {
            rv.post(new Runnable() {
                @Override
                public void run() {
                    rv.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
            });
        }

    }
}
