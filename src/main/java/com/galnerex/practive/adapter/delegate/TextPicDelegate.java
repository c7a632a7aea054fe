/*
 * Binds a practice picture row with three tappable areas, wordLl, sentLl and predLl. Each tap
 * forwards the entity and the codes 1, 2 or 4 to an optional StartSynPracticeListener.
 */
package com.galnerex.practive.adapter.delegate;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.TextPicEntity;

import java.util.List;

public class TextPicDelegate implements ItemDataDelegates<TextPicEntity> {
    private StartSynPracticeListener listener;

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_practice_pic;
    }

    @Override
    public void handlerWayForItem(TextPicEntity picEntity, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.getView(R.id.wordLl).setOnClickListener(view -> startActivity(picEntity, 1));
        holder.getView(R.id.sentLl).setOnClickListener(view -> startActivity(picEntity, 2));
        holder.getView(R.id.predLl).setOnClickListener(view -> startActivity(picEntity, 4));
    }

    /**
     * Taps are silently ignored while no listener has been set.
     */
    private void startActivity(TextPicEntity picEntity, int langConstants) {
        if (null != listener) {
            listener.openSynPracitce(picEntity, langConstants);
        }
    }

    public void setListener(StartSynPracticeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped entity and which of the three areas was pressed, as 1, 2 or 4.
     */
    public interface StartSynPracticeListener {
        void openSynPracitce(TextPicEntity picEntity, int langConstants);
    }
}
