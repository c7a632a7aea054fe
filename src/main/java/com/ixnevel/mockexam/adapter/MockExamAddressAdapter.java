/*
 * Draws each area as a titled row. Its city buttons are built at bind time inside the row's
 * container, one inflated TextView per city. A city's selected look comes from its isSelect field.
 * A tap is passed to the single listener set from outside; the adapter itself changes no
 * selection.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.adapter.BaseAdapter;
import com.galnerex.library.adapter.base.BaseViewHolder;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.address.AreaEntity;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;

import java.util.List;

/**
 * The areas of the city window, one row each with its cities; the chosen city is highlighted.
 */
public class MockExamAddressAdapter extends BaseAdapter<AreaEntity> {

    private AreaItemOnClickListener mListener;

    public MockExamAddressAdapter(Context context, List<AreaEntity> data) {
        super(context, R.layout.ssound_item_mock_exam_area, data);
    }

    public void setAreaItemOnClickListener(AreaItemOnClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, AreaEntity area) {
        holder.setText(R.id.title, area.name);
        ViewGroup citys = holder.getView(R.id.item_layout);
        // Rows are recycled, so cities of the area bound before are cleared first; without this
        // they would pile up.
        citys.removeAllViews();
        // An area with no city list shows its title over an empty container.
        if (area.citys == null) {
            return;
        }
        for (MockExamAreaEntity city : area.citys) {
            // Inflated against the container without attaching, so its layout params apply;
            // addView below attaches it.
            TextView cityView = (TextView) LayoutInflater.from(mBaseContext)
                    .inflate(R.layout.ssound_item_mock_exam_city, citys, false);
            cityView.setText(city.name);
            cityView.setSelected(city.isSelect);
            cityView.setOnClickListener(v -> {
                // Taps made before a listener is set do nothing.
                if (mListener != null) {
                    mListener.onAreaClick(city);
                }
            });
            citys.addView(cityView);
        }
    }

    /**
     * Hears the city the pupil taps.
     */
    public interface AreaItemOnClickListener {
        void onAreaClick(MockExamAreaEntity city);
    }
}
