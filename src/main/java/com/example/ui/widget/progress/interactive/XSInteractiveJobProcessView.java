/*
 * Shows progress as a bar plus a count label. The constructor inflates a layout into this
 * horizontal LinearLayout and caches its ProgressBar and TextView, and setProcess drives both from
 * a total and a current count. The label comes from a formatted string resource, and the part
 * before its first slash is tinted with the primary color.
 */
package com.example.ui.widget.progress.interactive;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.ui.R;

public class XSInteractiveJobProcessView extends LinearLayout {
    public XSInteractiveJobProcessView(@NonNull Context context) {
        this(context,null);
    }

    public XSInteractiveJobProcessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public XSInteractiveJobProcessView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);

        LayoutInflater.from(context).inflate(R.layout.ssound_item_layout_interactive_process,this);
        mPbProgress=  (ProgressBar)findViewById(R.id.id_interactive_process_pb);
        mTvProcess=(TextView) findViewById(R.id.id_interactive_process_tv) ;
    }

    private ProgressBar mPbProgress;
    private TextView mTvProcess;


    public   void setProcess(int total,int curr){

        // The max is set before the progress so the bar clamps the new value against the new
        // total, not the previous one.
        mPbProgress.setMax(total);
        mPbProgress.setProgress(curr);

        Resources resources = getResources();
        String txt=resources.getString(R.string.ssound_txt_task_job_scroll_process,curr,total);
        SpannableStringBuilder sb=new SpannableStringBuilder(txt);
        // len is the span end: if the formatted text were "3/10", len is 1 and only "3" is tinted;
        // indexOf gives -1 when there is no slash, and the clamp keeps the end from going
        // negative.
        int len = txt.indexOf("/");
        if(len<0){
            len=0;
        }

        int color = ContextCompat.getColor(getContext(), R.color.ssound_colorPrimary);
        ForegroundColorSpan colorSpan=new ForegroundColorSpan(color);
        sb.setSpan(colorSpan,0,len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvProcess.setText(sb);
    }
}
