/*
 * Activity that shows one pronunciation-skill lesson: a title, an intro video behind a tap-to-play
 * cover, a picture, and four wrapping lists of sounds, words, phrases and sentences. getData hands
 * the launching intent to mCoreHandler, and that handler then fills the screen through the
 * PronSkillUIOption callbacks implemented here (titles, URLs, lists, dialogs, toasts). User
 * actions go the other way: the back arrow, the play cover, the practice button and word items
 * call into mCoreHandler or stop the video. The video is reset to its cover by stopPlay, which
 * runs on back, on playback completion and when the handler asks for it.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.example.ui.widget.dialog.XSDownloadProgressDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.pronskill.PronDelegate;
import com.galnerex.interactive.ui.adapter.pronskill.PronEntity;
import com.galnerex.interactive.ui.adapter.pronskill.WordDelegate;
import com.galnerex.interactive.ui.evaldetail.SymbolEntity;
import com.galnerex.interactive.ui.presenter.PronSkillPresenter;
import com.galnerex.interactive.ui.view.PronSkillUIOption;
import com.galnerex.mrouter.CoreRouter;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * Registers this screen under the router path so it can be opened by path rather than by class.
 */
@Route(path = "/interactive/activity_phone_skill")
public class PronSkillActivity extends XSBaseActivity<PronSkillPresenter> implements PronSkillUIOption {

    /**
     * Used only by the log line in getEncodeStr.
     */
    private static final String TAG = "PronSkillActivity";
    private SToolBar sToolBar;
    private VideoView video;
    private SimpleDraweeView sdvPic;
    private RecyclerView rvPro;
    private RecyclerView rvWord;
    private RecyclerView rvPhrase;
    private RecyclerView rvSent;
    private TextView tvPhone;
    private Button btStart;
    private RelativeLayout rlStart;
    private ImageView ivStart;
    /**
     * Created once in onInitView and reused for every download, so showDownLoadingDialog and
     * downloadProgress work only after onInitView has run.
     */
    private XSDownloadProgressDialog mDownloadProgressDialog;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_pron_skill;
    }

    @Override
    public PronSkillPresenter getPresenter() {
        return new PronSkillPresenter();
    }

    @Override
    public PronSkillUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        video = (VideoView) findViewById(R.id.video);
        sdvPic = (SimpleDraweeView) findViewById(R.id.sdvPic);
        rvPro = (RecyclerView) findViewById(R.id.rvPro);
        rvWord = (RecyclerView) findViewById(R.id.rvWord);
        rvPhrase = (RecyclerView) findViewById(R.id.rvPhrase);
        rvSent = (RecyclerView) findViewById(R.id.rvSent);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        rlStart = (RelativeLayout) findViewById(R.id.rlStart);
        ivStart = (ImageView) findViewById(R.id.ivStart);
        btStart = (Button) findViewById(R.id.btStart);
        mDownloadProgressDialog = new XSDownloadProgressDialog(this);
    }

    @Override
    public void onInitListener() {
        // Stops the video before finishing, so the player is released as the screen closes.
        sToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                stopPlay();
                finish();
            }
        });
        // When the clip ends, the cover and play icon come back, ready for the next tap.
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlay();
            }
        });
        // Tapping the cover swaps it for the video and starts playback, which needs a path already
        // given through videoUrl.
        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlStart.setVisibility(View.GONE);
                video.setVisibility(View.VISIBLE);
                video.start();
            }
        });
        btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler decides what practice needs and calls back startPractice with the
                // ids to open.
                mCoreHandler.startPractice();
            }
        });
    }


    @Override
    public void getData() {
        // The handler receives the launching intent; everything shown on screen arrives later
        // through the callbacks below.
        mCoreHandler.init(getIntent());
    }

    @Override
    public void showLoadingdialog() {
        DialogUtilsV1.showLoadingDialog(this);
    }

    @Override
    public void dismissLoadingdialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showDownLoadingDialog() {
        mDownloadProgressDialog.show();
        // The listener is set again on every show, and it fires on any dismissal, including
        // dismissDownLoadingDialog, so cancelDownload is called whenever the dialog closes.
        mDownloadProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mCoreHandler.cancelDownload();
            }
        });
    }

    @Override
    public void showDownloadAudioFailed() {
        ToastUtils.showCenterToast("音频下载失败");
    }

    @Override
    public void downloadProgress(String progress) {
        mDownloadProgressDialog.setProgress(progress);
    }

    @Override
    public void dismissDownLoadingDialog() {
        mDownloadProgressDialog.dismiss();
    }

    @Override
    public void setTitle(String title) {
        tvPhone.setText(title);
    }

    @Override
    public void videoUrl(String url) {
        video.setVideoPath(url);
    }

    @Override
    public void picUrl(String url) {
        // Leading and trailing spaces are removed before the last two path segments are checked
        // for encoding.
        url = getEncodeStr(url.trim());
        SimpleDraweeViewUtil.getinstance().loadWithMachParent(url,sdvPic,58);
    }

    // URL-encodes the last two path segments when they don't look encoded yet
    private String getEncodeStr(String url) {
        String temp = url;
        String[] split = temp.split("/");
        // The URL needs at least two '/'-separated segments and a dot in the last one, otherwise
        // these index lookups throw ArrayIndexOutOfBoundsException.
        String allName = split[split.length - 1];
        String name = allName.split("\\.")[0];
        // Only the text between the first and second dot is kept as the extension.
        String extension=allName.split("\\.")[1];
        String file = split[split.length - 2];
        // Cuts "folder/file.ext" out of the URL, leaving the prefix that ends in '/', which the
        // encoded segments are appended to.
        temp = temp.replace(file + "/" + allName, "");
        // A name that decodes to itself holds no escapes, so it is taken as not yet encoded.
        boolean nameNotEncoded = TextUtils.equals(name, URLDecoder.decode(name));
        // True when the name has no '%' or the folder decodes to itself.
        boolean folderNotEncoded = !name.contains("%") || TextUtils.equals(file, URLDecoder.decode(file));
        boolean folderHasNoPercent = !file.contains("%");
        if (nameNotEncoded && folderNotEncoded && folderHasNoPercent) {
            // URLEncoder form-encodes the text, so the "+" it writes for a space is turned into "%20".
            name = URLEncoder.encode(name).replace("+", "%20");
            file = URLEncoder.encode(file).replace("+", "%20");
            temp = temp + file + "/" + name + "." +extension;
            Log.e(TAG, "getEncodeStr: "+temp );
            url = temp;
        }
        return url;
    }

    @Override
    public void pron(List<PronEntity> list) {
        MultiItemAdapter adapter = new MultiItemAdapter();
        HashMap<Class, ItemDataDelegates> delegate = new HashMap<>();
        delegate.put(PronEntity.class, new PronDelegate());
        adapter.addItemDelegate(delegate);
        // Items flow left to right and wrap onto new rows, and this list never scrolls vertically
        // on its own.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvPro.setLayoutManager(manager);
        rvPro.setAdapter(adapter);
        adapter.addAll(list);
        // Sets a fresh adapter and layout manager on rvPro with the same list, replacing the ones
        // set just above.
        initRv(rvPro, list);
    }

    /**
     * Shared setup for PronEntity lists, used for sounds, phrases and sentences; each call builds
     * a new adapter, so calling it again replaces the list's earlier content.
     */
    private void initRv(RecyclerView rv, List<PronEntity> list) {
        MultiItemAdapter adapter = new MultiItemAdapter();
        HashMap<Class, ItemDataDelegates> delegate = new HashMap<>();
        delegate.put(PronEntity.class, new PronDelegate());
        adapter.addItemDelegate(delegate);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        adapter.addAll(list);
    }

    @Override
    public void word(List<SymbolEntity.WordBean> list) {
        MultiItemAdapter adapter = new MultiItemAdapter();
        HashMap<Class, ItemDataDelegates> delegate = new HashMap<>();
        // The word delegate gets the handler so that item views can call into it directly.
        delegate.put(SymbolEntity.WordBean.class, new WordDelegate(mCoreHandler));
        adapter.addItemDelegate(delegate);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvWord.setLayoutManager(manager);
        rvWord.setAdapter(adapter);
        adapter.addAll(list);
    }

    @Override
    public void phrase(List<PronEntity> list) {
        initRv(rvPhrase, list);
    }

    @Override
    public void sent(List<PronEntity> list) {
        initRv(rvSent, list);
    }

    @Override
    public void toast(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void stopPlay() {
        // Releases playback, then shows the cover again and hides the video so the play icon can
        // restart it.
        video.stopPlayback();
        rlStart.setVisibility(View.VISIBLE);
        video.setVisibility(View.GONE);
    }

    @Override
    public void showPracticeBt() {
        // The practice button stays hidden until the handler calls this.
        btStart.setVisibility(View.VISIBLE);
    }

    @Override
    public void startPractice(String unitId, String bookId, String lessionId, String phone) {
        // phone is passed for both of the last two arguments.
        CoreRouter.getInstance().jumpToTaskDetailForPractice(unitId,bookId,lessionId,phone,phone);
    }
}
