/*
 * Inflates footer views for adapter lists, one with a loading progress layout and one without.
 */
package com.example.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;

public class AdapterViewUtils {
    public static View setLoadingMoreView(Context context){
        View footview = LayoutInflater.from(context).inflate(R.layout.ssound_adapter_buttom_empty_progress,null);
        // Inflated without a parent, the view has no layout params, so full width and wrapped
        // height are set here.
        ViewGroup.LayoutParams layoutParams= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        footview.setLayoutParams(layoutParams);
        return footview;
    }
    public static View setNoLoadingMoreView(Context context, ViewGroup mWordRoot){
        return LayoutInflater.from(context).inflate(R.layout.ssound_adapter_bottom_not_loading,mWordRoot,false);
    }
}
