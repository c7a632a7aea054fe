/*
 * Binds a single-choice list of popup entries, where each row shows its title and shows its icon
 * only when the entry is selected. A tap on a row's base layout goes through updateSelect, which
 * moves the selection from the position held in mLastSelectPostion to the tapped row and clears
 * the old entry's flag. Only when the selection really moved is the tap reported to the listener,
 * together with the tag given at construction. Binding also records the position of any selected
 * entry, so the stored position follows the data as rows are bound.
 */
package com.example.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.ui.R;
import com.example.ui.entity.PopupEntity;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PopupAdapter extends BaseAdapter<PopupEntity> {
    public interface OnItemClickListener {
        void onItemClick(View view, int tag, PopupEntity popupEntity, int postion);
    }

    /**
     * -1 means no row is selected, and updateSelect then skips clearing an old row.
     */
    private int mLastSelectPostion = -1;
    private OnItemClickListener mOnItemClickListener;
    private int mPopupTag;

    public PopupAdapter(Context context, List<PopupEntity> datas, int popupTag) {
        super(context, R.layout.ssound_item_popup_view, datas);
        this.mPopupTag = popupTag;
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, final PopupEntity itemEntity) {
        // Captured at bind time; the click lambda reports this value, not the position the row has
        // when tapped.
        final int currentPosition = viewHolder.getAdapterPosition();
        viewHolder.setText(R.id.title, itemEntity.title);
        final ImageView icon = viewHolder.getView(R.id.icon);
        icon.setVisibility(itemEntity.isSelect ? View.VISIBLE : View.INVISIBLE);
        // An unselected entry leaves the stored position as it was; a selected one takes it over.
        mLastSelectPostion = itemEntity.isSelect ? currentPosition : mLastSelectPostion;
        final ViewGroup baseLayout = viewHolder.getView(R.id.base_layout);
        baseLayout.setOnClickListener(v -> {
            // Tapping the row that is already selected changes nothing and calls no listener.
            if (updateSelect(icon, itemEntity, currentPosition) && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, mPopupTag, itemEntity, currentPosition);
            }
        });
    }

    private boolean updateSelect(ImageView icon, PopupEntity itemEntity, int currentPostion) {
        boolean result = false;
        if (mLastSelectPostion != currentPostion) {
            itemEntity.isSelect = true;
            icon.setVisibility(View.VISIBLE);
            if (mLastSelectPostion >= 0) {
                // The old entry's flag is cleared before its row is marked changed, so the rebind
                // sees it unselected.
                getData().get(mLastSelectPostion).isSelect = false;
                notifyItemChanged(mLastSelectPostion, 0);
            }
            mLastSelectPostion = currentPostion;
            result = true;
        }
        return result;
    }

    /**
     * Overwrites the stored position without touching any isSelect flag and returns the argument
     * unchanged; for example, passing -1 makes the next tap on any row count as a change.
     */
    public int setLastSelectPostion(int postion) {
        mLastSelectPostion = postion;
        return postion;
    }

    public int getLastSelectPostion() {
        return mLastSelectPostion;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;

    }
}
