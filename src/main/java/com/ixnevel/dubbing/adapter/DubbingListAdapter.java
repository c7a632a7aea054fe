/*
 * Binds dubbing sentence rows: each row shows its index out of the total, the English and Chinese
 * lines, an optional score with a tier icon, and three RecordProgress buttons in a bottom panel.
 * Only the row at mLastPostion shows that panel; tapping another row's layout or English text goes
 * through updateItem, which moves mLastPostion, asks the old row to rebind and tells
 * OnDubbingItemClickListener. Button taps go straight to OnRecordProgressClickListener, while
 * playback start, stop and success from each button reach OnPlayClickCallback through
 * PrivateRecordProgressCallback. The first bound row's play button is kept in mItemRecordProgress
 * for getRecordProgress.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapter.BaseAdapter;
import com.example.ui.utils.FontUtils;
import com.example.ui.widget.RecordProgress;
import com.example.ui.widget.multiactiontextview.InputObject;
import com.example.ui.widget.multiactiontextview.MultiActionTextView;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.mod_dub.R;
import com.galnerex.library.adapter.base.BaseViewHolder;
import com.galnerex.mrouter.entity.SentenceDetail;

import java.util.ArrayList;
import java.util.List;

public class DubbingListAdapter extends BaseAdapter<VideoLetterEntity> {


    /**
     * Type codes passed as the first argument to OnPlayClickCallback and
     * OnRecordProgressClickListener, so one handler can tell which of the three buttons fired.
     */
    public static final int TYPE_PLAY = 1;
    /**
     * 录制回放
     */
    public static final int TYPE_RECORD_PLAY = 2;
    /**
     * 我的回放
     */
    public static final int TYPE_MY_PLAY = 3;

    /**
     * Adapter position of the row whose bottom panel is open; -1 means none. Read in convert and
     * changed by updateItem or setLastPostion.
     */
    public int mLastPostion = -1;
    /**
     * Set on the first convert call only, so mItemRecordProgress keeps the first bound row's play
     * button and stays null before any row binds.
     */
    public boolean mInitRecordProgress = false;
    public RecordProgress mItemRecordProgress;
    /**
     * When false, updateItem ignores row taps, so the open row cannot change.
     */
    public boolean mIsItemClick = true;
    private OnDubbingItemClickListener mOnDubbingItemClickListener;
    private OnRecordProgressClickListener mOnRecordProgressClickListener;
    private OnPlayClickCallback mOnPlayClickListener;

    public DubbingListAdapter(Context mBaseContext, List<VideoLetterEntity> mData) {
        super(mBaseContext, R.layout.ssound_item_dubbing_list, mData);
    }


    @Override
    protected void convert(BaseViewHolder viewHolder, VideoLetterEntity itemEntity) {
        // Shows a 1-based index, e.g. position 2 of 10 items reads "3/10".
        viewHolder.setText(R.id.index, (viewHolder.getAdapterPosition() + 1) + "/" + getData().size());
        ViewGroup bottomPlay = (ViewGroup) viewHolder.getView(R.id.bottom_play);

        // Visibility is set in both branches because row views are reused; a reused view could
        // otherwise keep an open panel from another row.
        if (mLastPostion != -1 && mLastPostion == viewHolder.getAdapterPosition()) {
            bottomPlay.setVisibility(View.VISIBLE);
        } else {
            bottomPlay.setVisibility(View.GONE);
        }
        TextView overall = (TextView) viewHolder.getView(R.id.overall);
        ImageView gradeScoreVelLevel = (ImageView) viewHolder.getView(R.id.id_grade_score_level);
        if (!itemEntity.isEvaluation) {
            overall.setVisibility(View.GONE);
            gradeScoreVelLevel.setVisibility(View.GONE);
        } else {
            overall.setVisibility(View.VISIBLE);
            gradeScoreVelLevel.setVisibility(View.VISIBLE);
            // An empty score is written back into the entity as "0", so it parses and shows as
            // 0.0分 in the lowest tier.
            if (TextUtils.isEmpty(itemEntity.overall)) {
                itemEntity.overall = "0";
            }
            float overallPoint = XSNumberFormatUtils.stringFormatFloat(itemEntity.overall);
            int overallBack;
            int gradeScoreLevel = R.drawable.ssound_ic_grade_level_0_60;
            // Tiers are 85 and up, 60 up to below 85, and below 60. For "72.5" the middle color
            // and icon apply and the text reads 72.5分; a float always prints with a decimal, so 90
            // shows as 90.0分.
            if (overallPoint >= 85) {
                overallBack = R.color.ssound_color_dubbing_grade_80;
                gradeScoreLevel = R.drawable.ssound_ic_grade_level_80;
            } else if (overallPoint >= 60) {
                overallBack = R.color.ssound_color_dubbing_grade_60_80;
                gradeScoreLevel = R.drawable.ssound_ic_grade_level_60_80;
            } else {
                overallBack = R.color.ssound_color_dubbing_grade_0_60;
                gradeScoreLevel = R.drawable.ssound_ic_grade_level_0_60;
            }
            gradeScoreVelLevel.setImageResource(gradeScoreLevel);
            overall.setTextColor(ContextCompat.getColor(overall.getContext(), overallBack));
            overall.setText(overallPoint + "分");
        }

        RecordProgress btnPlay = (RecordProgress) viewHolder.getView(R.id.btn_play);
        RecordProgress btnRecordPlay = (RecordProgress) viewHolder.getView(R.id.btn_record_play);
        RecordProgress btnMyPlay = (RecordProgress) viewHolder.getView(R.id.btn_my_play);

        // The same clip length, end time minus begin time, is given to all three buttons.
        long duration = itemEntity.endTime - itemEntity.beginTime;
        btnPlay.setContinuedTime(duration);
        btnRecordPlay.setContinuedTime(duration);
        btnMyPlay.setContinuedTime(duration);

        // Each button is enabled from its own entity flag, so the entity decides which actions a
        // sentence allows.
        btnPlay.setEnabled(itemEntity.isPlayClick);
        btnRecordPlay.setEnabled(itemEntity.isRecordPlayClick);
        btnMyPlay.setEnabled(itemEntity.isMyPlay);

        TextView engText = (TextView) viewHolder.getView(R.id.eng_text);
        FontUtils.setTimesNewRomanTypeFace(engText);
        // With no per-word details the plain English text is shown; otherwise the words are
        // colored by score.
        if (itemEntity.sentenceDetails == null || itemEntity.sentenceDetails.size() == 0) {
            engText.setText(itemEntity.engText);
        } else {
            showResultTextView(engText, itemEntity.sentenceDetails);
        }
        viewHolder.setText(R.id.ch_text, itemEntity.chText);
        FontUtils.setTimesNewRomanTypeFace((TextView) viewHolder.getView(R.id.ch_text));

        // These callbacks keep the position from bind time, whereas the click lambdas below read
        // getAdapterPosition when tapped.
        btnPlay.setRecordProgressCallback(new PrivateRecordProgressCallback(TYPE_PLAY, btnPlay, itemEntity, viewHolder.getAdapterPosition()));
        btnRecordPlay.setRecordProgressCallback(new PrivateRecordProgressCallback(TYPE_RECORD_PLAY, btnRecordPlay, itemEntity, viewHolder.getAdapterPosition()));
        btnMyPlay.setRecordProgressCallback(new PrivateRecordProgressCallback(TYPE_MY_PLAY, btnMyPlay, itemEntity, viewHolder.getAdapterPosition()));

        // Taps are passed on whether or not mIsItemClick is set, and do nothing when no listener
        // is registered.
        btnPlay.setRecordProgressListener(v -> {
            if (mOnRecordProgressClickListener != null) {
                mOnRecordProgressClickListener.onRecordProgressClick(TYPE_PLAY, btnPlay, itemEntity, viewHolder.getAdapterPosition());
            }
        });
        btnRecordPlay.setRecordProgressListener(v -> {
            if (mOnRecordProgressClickListener != null) {
                mOnRecordProgressClickListener.onRecordProgressClick(TYPE_RECORD_PLAY, btnRecordPlay, itemEntity, viewHolder.getAdapterPosition());
            }
        });
        btnMyPlay.setRecordProgressListener(v -> {
            if (mOnRecordProgressClickListener != null) {
                mOnRecordProgressClickListener.onRecordProgressClick(TYPE_MY_PLAY, btnMyPlay, itemEntity, viewHolder.getAdapterPosition());
            }
        });
        ViewGroup baseLayout = (ViewGroup) viewHolder.getView(R.id.base_layout);
        // Both the row layout and the English text lead to updateItem with the same arguments.
        baseLayout.setOnClickListener(v -> {
            updateItem(viewHolder.getAdapterPosition(), bottomPlay, btnPlay, v, itemEntity);
        });

        engText.setOnClickListener(v -> {
            updateItem(viewHolder.getAdapterPosition(), bottomPlay, btnPlay, v, itemEntity);
        });

        if (!mInitRecordProgress) {
            mItemRecordProgress = btnPlay;
            mInitRecordProgress = true;
        }
    }

    /**
     * Opens the tapped row: shows its panel at once, asks the previously open row to rebind so
     * convert hides its panel, then records the new position and notifies the item listener.
     * Tapping the row that is already open, or any row while mIsItemClick is false, does nothing.
     */
    public void updateItem(int postion, ViewGroup bottomPlay, RecordProgress btnPlay, View v, VideoLetterEntity itemEntity) {
        if (mIsItemClick && mLastPostion != postion) {
            bottomPlay.setVisibility(View.VISIBLE);
            // Queued before mLastPostion changes; when the old row rebinds, convert no longer
            // finds its position matching and hides its panel.
            notifyItemChanged(mLastPostion, 0);
            mLastPostion = postion;
            if (mOnDubbingItemClickListener != null) {
                mOnDubbingItemClickListener.onDubbingItemClick(btnPlay, v, itemEntity, postion);
            }
        }
    }

    /**
     * Only stores the position; panels change on the next bind of the affected rows.
     */
    public void setLastPostion(int postion) {
        mLastPostion = postion;
    }

    /**
     * Returns the play button saved by the first convert call, or null if no row has bound yet.
     */
    public RecordProgress getRecordProgress() {
        return mItemRecordProgress;
    }

    public void setIsItemClick(boolean isItemClick) {
        mIsItemClick = isItemClick;
    }

    /**
     * Forwards one button's progress events to OnPlayClickCallback with the type, view, entity and
     * position fixed at bind time. Start and stop both report state 1, and success reports 3.
     */
    private class PrivateRecordProgressCallback implements RecordProgress.RecordProgressCallback {

        private int mType;
        private View mView;
        private VideoLetterEntity mEntity;
        private int mPostion;

        public PrivateRecordProgressCallback(int type, View view, VideoLetterEntity entity, int postion) {
            this.mType = type;
            this.mView = view;
            this.mEntity = entity;
            this.mPostion = postion;
        }

        @Override
        public void recordProgressStart() {
            updatePlayClick(1);
        }

        @Override
        public void recordProgressStop() {
            updatePlayClick(1);
        }

        @Override
        public void recordProgressSuccess() {
            updatePlayClick(3);
        }

        /**
         * Does nothing when no OnPlayClickCallback is set.
         */
        private void updatePlayClick(int state) {
            if (mOnPlayClickListener != null) {
                mOnPlayClickListener.onPlayCallback(mType, state, mView, mEntity, mPostion);
            }
        }
    }


    /**
     * 设置评测结果列表
     *
     * @param itemView
     * @param list
     */
    private void showResultTextView(TextView itemView, ArrayList<SentenceDetail> list) {
        // Returns with the TextView unchanged when there are no details.
        if (list == null || list.size() == 0) return;
        String strText = "";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // strText mirrors the builder's text, so start and end are each word's offsets including
        // its trailing space. For words "I" scoring 90 and "am" scoring 70, "I " spans 0 to 2 in
        // green and "am " spans 2 to 5 in blue; below 65 is red.
        for (int i = 0; i < list.size(); i++) {
            int start = strText.length();
            strText += list.get(i).getCharX() + " ";
            double s_sore = list.get(i).getScore();
            int end = strText.length();
            stringBuilder.append(list.get(i).getCharX() + " ");
            InputObject nameClick = new InputObject();
            nameClick.setStartSpan(start);
            nameClick.setEndSpan(end);
            nameClick.setStringBuilder(stringBuilder);
            if (s_sore >= 85) {
                nameClick.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_green_bg));
            } else if (s_sore >= 65) {
                nameClick.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_blue_bg));
            } else {
                nameClick.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_red_bg));
            }
            MultiActionTextView.addActionOnTextViewWithoutLink(nameClick);
            // The TextView receives the builder on each pass, so after the loop it holds every
            // word with its span.
            MultiActionTextView.setSpannableText(itemView, stringBuilder, Color.RED);
        }
    }

    public void setOnPlayClickCallback(OnPlayClickCallback onPlayClickCallback) {
        this.mOnPlayClickListener = onPlayClickCallback;
    }

    public void setOnDubbingItemClickListener(OnDubbingItemClickListener onDubbingItemClickListener) {
        this.mOnDubbingItemClickListener = onDubbingItemClickListener;
    }

    public void setOnRecordProgressClickListener(OnRecordProgressClickListener onRecordProgressClickListener) {
        this.mOnRecordProgressClickListener = onRecordProgressClickListener;
    }

    /**
     * Type is one of the TYPE_ codes; state is 1 when playback starts or stops and 3 when it
     * succeeds.
     */
    public interface OnPlayClickCallback {
        /**
         * @param type      开启录音播放器的类型
         * @param state     状态是开始和结束
         * @param recordPro
         * @param entity
         */
        void onPlayCallback(int type, int state, View recordPro, VideoLetterEntity entity, int position);
    }

    /**
     * Called only when a different row is opened while item taps are enabled.
     */
    public interface OnDubbingItemClickListener {
        void onDubbingItemClick(RecordProgress btnPlay, View v, VideoLetterEntity itemEntity, int postion);
    }

    /**
     * Called on every tap of any of the three buttons, with that button's type code.
     */
    public interface OnRecordProgressClickListener {
        void onRecordProgressClick(int type, View v, VideoLetterEntity itemEntity, int postion);
    }
}
