/*
 * Displays a corrected essay: the raw result string passed in the Intent is run through
 * ParseUtils.getEssayContent and shown in a TextView. Leaving, by the toolbar back button or the
 * hardware back key, goes through backToRecord. backToRecord opens the correction record page only
 * when the caller set isFromPre, then posts a finish-pager event, which onEventHandler answers by
 * finishing.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.composition.spot.ParseUtils;

public class XSCorrectEndActivity extends XSBaseActivity {
    private SToolBar sToolBar;
    private TextView tvCompositionContent;
    private static final String TAG = "XSCorrectEndActivity";
    private static final String EXTRA_COMPOSITION_CONTENT = "composition_composition_content";
    private static final String EXTRA_IS_FROM_PRE = "composition_is_from_pre";
    private boolean isFromPre;

    /**
     * Stores the raw result unchanged; it is parsed only when the view is built.
     */
    public static void startActivity(Context context, String result, boolean isFromPre) {
        Intent intent = new Intent(context, XSCorrectEndActivity.class);
        intent.putExtra(EXTRA_COMPOSITION_CONTENT, result);
        intent.putExtra(EXTRA_IS_FROM_PRE, isFromPre);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xscorrect_end;
    }

    @Override
    public XSCommonPresenter getPresenter() {
        // No presenter and no UI option: this page shows only the Intent content.
        return null;
    }

    @Override
    public IUIOption getUIOperational() {
        return null;
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        tvCompositionContent = (TextView) findViewById(R.id.tvCompositionContent);
        String content = getIntent().getStringExtra(EXTRA_COMPOSITION_CONTENT);
        content = ParseUtils.getEssayContent(content);
        tvCompositionContent.setText(content);
        // Defaults to false when the extra is missing, so backToRecord then skips the record page.
        isFromPre = getIntent().getBooleanExtra(EXTRA_IS_FROM_PRE, false);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(view -> backToRecord());
    }

    @Override
    public void getData() {

    }

    private void backToRecord() {
        if (isFromPre) {
            XSCorrectRecordActivity.startActivity(this);
        }
        // this event also finishes this activity, see onEventHandler
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_FINISH_PAGER));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as consumed so the default back handling is skipped and leaving
        // goes through backToRecord; other keys fall through to super.
        boolean isConsume = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backToRecord();
                break;
            default:
                isConsume = super.onKeyDown(keyCode, event);
                break;
        }
        return isConsume;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        // The base handling runs first, then a finish-pager event closes this page.
        super.onEventHandler(messageEvent);
        switch (messageEvent.eventType) {
            case EventType.EVENT_FINISH_PAGER:
                finish();
                break;
            default:
                break;
        }
    }
}
