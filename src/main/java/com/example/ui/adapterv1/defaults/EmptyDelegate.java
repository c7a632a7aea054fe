/*
 * Supplies a RecyclerView item delegate that draws a placeholder row: either an empty-state row
 * with a logo, a tip text and an optional action button, or a loading row. Each static factory
 * fills a logo and a tip (as a string or a string resource) and picks the layout. The layout id
 * also serves as the item's view type. When binding, the logo, tip and listener shown come from
 * the EmptyEntity passed in, while the background choice comes from this delegate's own isTrans
 * flag. Only the empty layout is bound; the loading layout is shown as inflated.
 */
package com.example.ui.adapterv1.defaults;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;

import java.util.List;

public class EmptyDelegate implements ItemDataDelegates<EmptyEntity> {

    /**
     * Layout resource id, returned as the view type, so any two delegates with the same layout
     * report the same type.
     */
    @LayoutRes
    protected int layout;

    @DrawableRes
    public int defaultLogo;
    @StringRes
    public int tipsRes;
    public String tips;
    public View.OnClickListener listener;
    public boolean isTrans;

    /**
     * Builds an empty-layout delegate whose tip is a literal string; tipsRes stays 0.
     */
    private static EmptyDelegate create(@DrawableRes int logo, String tips) {
        EmptyDelegate emptyEntity = new EmptyDelegate();
        emptyEntity.defaultLogo = logo;
        emptyEntity.tips = tips;
        emptyEntity.layout = R.layout.ssound_adapter_empty_layout;
        return emptyEntity;
    }

    /**
     * Builds an empty-layout delegate whose tip is a string resource. Passing an R.string constant
     * selects this overload because the argument is an int.
     */
    private static EmptyDelegate create(@DrawableRes int logo, int tips) {
        EmptyDelegate emptyEntity = new EmptyDelegate();
        emptyEntity.defaultLogo = logo;
        emptyEntity.tipsRes = tips;
        emptyEntity.layout = R.layout.ssound_adapter_empty_layout;
        return emptyEntity;
    }

    public static EmptyDelegate createPracticeRecordEmpty() {
        return create(R.drawable.ssound_ic_practice_no_record, R.string.ssound_txt_practice_record_empty);
    }

    public static EmptyDelegate createMockRecordEmpty() {
        return create(R.drawable.ssound_ic_mock_no_record, R.string.ssound_txt_tips_no_mock_record);
    }

    public static EmptyDelegate createDubbingRecordEmpty() {
        return create(R.drawable.ssound_ic_mock_no_record, R.string.ssound_txt_tips_no_dubbing_record);
    }

    public static EmptyDelegate createNormalRecordRecordEmpty() {
        return create(R.drawable.ssound_ic_mock_no_record, R.string.ssound_string_base_empty_title);
    }

    public static EmptyDelegate createWorkRecordEmpty() {
        return create(R.drawable.ssound_ic_mock_no_record, R.string.ssound_txt_work_record_empty);
    }

    public static EmptyDelegate createNoNetEmpty() {
        return create(R.drawable.ssound_ic_practice_no_wifi, R.string.ssound_txt_tips_no_net);
    }

    public static EmptyDelegate createLoading() {
        // Reuses the empty factory, then swaps in the loading layout. The logo and tip it sets are
        // never displayed, because binding only fills the empty layout.
        EmptyDelegate emptyDelegate = create(R.drawable.ssound_ic_practice_no_wifi, R.string.ssound_txt_tips_no_net);
        emptyDelegate.layout = R.layout.ssound_adapter_loading;
        return emptyDelegate;
    }

    public int getLayout() {
        return layout;
    }

    @Override
    public int getItemType(List items, int position) {
        return layout;
    }

    @Override
    public void handlerWayForItem(EmptyEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // The loading layout has none of these views, so binding is limited to the empty layout.
        if (layout == R.layout.ssound_adapter_empty_layout) {
            ImageView ivLogo = holder.itemView.findViewById(R.id.id_empty_logo);
            TextView tvTitle = holder.itemView.findViewById(R.id.id_empty_title);
            TextView tvInputOk = holder.itemView.findViewById(R.id.id_empty_input_ok);
            // The button is made visible only when the entity carries a listener; otherwise the
            // layout's own visibility is left as is.
            if (data.listener != null) {
                tvInputOk.setOnClickListener(data.listener);
                tvInputOk.setVisibility(View.VISIBLE);
            }
            ivLogo.setImageResource(data.defaultLogo);
            // A non-empty tips string wins; a null or "" tips falls back to the tipsRes resource.
            if (!TextUtils.isEmpty(data.tips)) {
                tvTitle.setText(data.tips);
            } else {
                tvTitle.setText(data.tipsRes);
            }
            View view = holder.getView(R.id.id_empty_root);
            Context context = view.getContext();
            // The colour resource is loaded as a drawable: transparent when isTrans is true, white
            // otherwise.
            ViewCompat.setBackground(view, ContextCompat.getDrawable(context, isTrans?R.color.ssound_color_transparent:R.color.ssound_white));
        }
    }
}
