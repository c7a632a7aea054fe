/*
 * Binds one complete-the-sentence item to its row layout. Each bind wires the row's summary view
 * to the shared keyboard and routes typed text back into the item entity through
 * updateChildrenAnswer. It also posts a scroll event when a blank is clicked. It then shows or
 * hides the title picture, and finally fills the view with the question, the current answers and
 * the prompts.
 */
package com.galnerex.interactive.ui.adapter.finish.sentence;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.example.ui.widget.keyboard.SafeKeyboard;
import com.example.ui.widget.summary.XSSummaryTestView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

public class XSInteractiveItemCompleteSentenceDelegate implements ItemDataDelegates<XSInteractiveItemCompleteSentenceEntity> {

    private SafeKeyboard safeKeyboard;

    public XSInteractiveItemCompleteSentenceDelegate(SafeKeyboard safeKeyboard) {
        this.safeKeyboard = safeKeyboard;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_layout_complete_sentence;
    }

    @Override
    public void handlerWayForItem(XSInteractiveItemCompleteSentenceEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        XSSummaryTestView xsSummaryTestView = holder.getView(R.id.id_interactive_summary_tv);
        xsSummaryTestView.setSafeKeyboard(safeKeyboard);
        // position1 from the view is used as the blank index into the entity's lists, not as the
        // adapter row position.
        xsSummaryTestView.setTextWatcher((position1, text) -> data.updateChildrenAnswer(position1, text));
        xsSummaryTestView.setOnItemClick((int position1) -> {
            EventBusManager.MessageEvent messageEvent = new EventBusManager.MessageEvent(EventType.EVENT_INTERACTIVE_COMPLETE_SENTENCE_SCROLL_TO);
            messageEvent.data = position1;
            // The event carries the clicked blank index in data and the fixed value -2 in data2
            // for the handler of the scroll event.
            messageEvent.data2 = -2;
            EventBusManager.getInstance().post(messageEvent);
        });
        XSFinishSentenceEntity finishSentenceEntity = data.finishSentenceEntity;
        SimpleDraweeView idTitlePic = holder.getView(R.id.id_title_pic);
        // The picture is hidden when there is no source entity or its pic is null or empty; in
        // those cases the click-to-preview listener and the image load are skipped.
        if (finishSentenceEntity != null) {
            String pic = finishSentenceEntity.getPic();
            boolean hasValidUrl = !TextUtils.isEmpty(pic);
            if (hasValidUrl) {
                idTitlePic.setOnClickListener(view -> {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(pic);
                    CoreRouter.getInstance().jumpToPreview(images);
                });
                SimpleDraweeViewUtil.getinstance().loadWithMachParent(pic, idTitlePic);
            }
            idTitlePic.setVisibility(hasValidUrl ? View.VISIBLE : View.GONE);
        } else {
            idTitlePic.setVisibility(View.GONE);
        }
        xsSummaryTestView.fillData(data.question, data.customAnswers, data.prompts);
    }

}
