/*
 * Status-aware adapter for the practice record list. On construction it registers a custom empty
 * page that pairs an EmptyEntity with the delegate that renders it; the entity carries the
 * record-empty tip text and the no-record image. errorEmptyLayout is set to that delegate's layout
 * before the pair is handed to setErrorEmpty.
 */
package com.galnerex.practive.adapter;

import android.util.Pair;

import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.galnerex.practive.R;

/**
 * descrilbe：题目记录
 *
 */
public class PracticeTaskRecordAdapter extends MultiItemStatusAdapter {

    public PracticeTaskRecordAdapter() {
        //处理错误页面逻辑
        setDefaultState();
        EmptyEntity entity = new EmptyEntity();
        EmptyDelegate itemDelegate = EmptyDelegate.createPracticeRecordEmpty();
        entity.tipsRes=R.string.ssound_txt_practice_record_empty;
        entity.defaultLogo=com.example.ui.R.drawable.ssound_ic_practice_no_record;
        Pair<EmptyEntity, EmptyDelegate> create = Pair.create(entity, itemDelegate);
        errorEmptyLayout =itemDelegate.getLayout();
        setErrorEmpty(create);
    }
}
