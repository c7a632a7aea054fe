/*
 * Row model for a selectable textbook entry, holding a label, a selection flag, an attached
 * textbook list and a period number. Equality and hash code use only period. Two entries with the
 * same period are therefore equal even when their label or selected flag differ, which matters in
 * hash-based collections and in List.indexOf or remove.
 */
package com.galnerex.practive.adapter.delegate;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;

import java.util.List;

/**
 * description：选择教材实体类
 *
 */
public class ChooseBookEntity {


    public String txt;

    public boolean selected;

    public List<TextBookSelectInfo> textBookSelectInfo;

    public int period;//学期数据


    /**
     * Builds an entry with textBookSelectInfo left null.
     */
    public static ChooseBookEntity instance(int term, String title, boolean selected) {
        ChooseBookEntity chooseBookEntity = new ChooseBookEntity();
        chooseBookEntity.txt = title;
        chooseBookEntity.period = term;
        chooseBookEntity.selected = selected;
        return chooseBookEntity;
    }


    @Override
    public int hashCode() {
        return period;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChooseBookEntity) {
            return period == ((ChooseBookEntity) obj).period;
        } else {
            return super.equals(obj);
        }
    }
}
