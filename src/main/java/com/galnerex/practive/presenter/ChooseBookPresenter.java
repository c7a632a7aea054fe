/*
 * Drives a two-level textbook picker: a list of period entries, each expandable to its textbook
 * versions, and then a detail list of books for one version. loadData stores the entries in mDatas
 * and fetches the versions of every period in parallel. Once all of them have data, it splices the
 * versions of the entry the caller marked selected directly under that entry, so the view gets one
 * flat mixed list. operationChild toggles which entry is expanded and records it in laseSelect.
 * handleTextBookDetails switches to the detail level, backToTextBookList returns from it, and
 * performConfirmChooseTextBook saves the choice and closes the view.
 */
package com.galnerex.practive.presenter;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.practive.adapter.delegate.ChooseBookEntity;
import com.galnerex.practive.ui.view.XSChooseBookUIOption;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChooseBookPresenter extends XSCommonPresenter<XSChooseBookUIOption> {
    /**
     * Flat list for the view, mixing ChooseBookEntity rows with the TextBookSelectInfo rows of the
     * expanded entry placed directly below it; the same list object is passed to the view each
     * time.
     */
    private List<Object> mDatas = new ArrayList<>();
    private List<ChooseBookEntity> chooseBookEntities;
    private TextBookInfo textBookInfo;
    /**
     * Entry last expanded or toggled, or null before any expansion; operationChild uses it to find
     * which child rows to remove.
     */
    private ChooseBookEntity laseSelect;

    /**
     * True while the detail level of one version is shown; handleTextBookDetails ignores further
     * calls until backToTextBookList clears it.
     */
    private boolean selectTextBookDetails;


    public boolean isSelectTextBookDetails() {
        return selectTextBookDetails;
    }

    /**
     * Null until loadData has run, or when the caller passed no current textbook.
     */
    @Nullable
    public TextBookInfo getTextBookInfo() {
        return textBookInfo;
    }

    /**
     * 加载数据
     */
    public void loadData(List<ChooseBookEntity> chooseBookEntities, TextBookInfo parcelableExtra) {
        // mDatas is appended to, not replaced; refresh re-runs only the private fetch below, so it
        // adds no rows.
        this.textBookInfo = parcelableExtra;
        this.chooseBookEntities = chooseBookEntities;
        mDatas.addAll(chooseBookEntities);
        loadData();
    }

    /**
     * One period request per entry, merged, so responses arrive in completion order rather than
     * entry order; each response is matched back to its entry by its period string.
     */
    private void loadData() {
        List<Observable<List<TextBookSelectInfo>>> observables = new ArrayList<>();
        for (ChooseBookEntity chooseBookEntity : chooseBookEntities) {
            // The entity holds the period as a number, but the request and the response use
            // strings, hence String.valueOf; only the data payload of the response envelope is
            // passed on.
            Observable<List<TextBookSelectInfo>> textBookPeriodInfo = Api.instance().getPracticeService().getTextBookPeriodInfo(String.valueOf(chooseBookEntity.period)).map(listBaseEntity -> listBaseEntity.data);
            observables.add(textBookPeriodInfo);
        }

        Observable.merge(observables).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<List<TextBookSelectInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<TextBookSelectInfo> textBookSelectInfo) {
                if (CollectionUtils.isNotEmpty(textBookSelectInfo)) {
                    // All items in one response are taken to share one period, so the first item
                    // identifies the owning entry; an empty response leaves its entry unfilled.
                    TextBookSelectInfo selectInfo = textBookSelectInfo.get(0);
                    String period = selectInfo.getPeriod();
                    for (ChooseBookEntity chooseBookEntity : chooseBookEntities) {
                        if (TextUtils.equals(String.valueOf(chooseBookEntity.period), period)) {
                            chooseBookEntity.textBookSelectInfo = textBookSelectInfo;
                            break;
                        }
                    }
                }
                // Runs after every response, not only the last, so early calls usually find
                // unfilled entries and show the empty state until the remaining responses arrive.
                onMyComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request ends the merged stream; whatever has loaded is still shown (or
                // the empty state), and then the error state is shown over it.
                onMyComplete();
                notifyErrorNet();
            }

            // The list is shown only when every entry has a non-empty version list; in either case
            // load completion is signalled afterwards.
            private void onMyComplete() {
                boolean onEmpty = false;
                for (ChooseBookEntity chooseBookEntity : chooseBookEntities) {
                    if (!CollectionUtils.isNotEmpty(chooseBookEntity.textBookSelectInfo)) {
                        onEmpty = true;
                        break;
                    }
                }
                if (onEmpty)
                    notifyEmptyNet();
                else {
                    // Auto-expands the entry the caller preselected. Example: [A, B(selected), C]
                    // gives index 1, and B's versions v1, v2 are inserted at 2, giving [A, B, v1,
                    // v2, C]; if B were last, index + 1 equals size and they are appended. The
                    // laseSelect == null check stops later onNext calls and refreshes from
                    // inserting them again.
                    int index = selectedIndex();
                    if (index != -1) {
                        Object object = mDatas.get(index);
                        if (object instanceof ChooseBookEntity && laseSelect == null) {
                            laseSelect = (ChooseBookEntity) object;
                            int size = mDatas.size();
                            if (index + 1 < size) {
                                mDatas.addAll(index + 1, ((ChooseBookEntity) object).textBookSelectInfo);
                            } else {
                                mDatas.addAll(((ChooseBookEntity) object).textBookSelectInfo);
                            }
                        }
                    }
                    notifyShowLoadDataUI(mDatas);
                }
                notifyLoadDataCompleteUI();
            }
        });

    }

    private void notifyErrorNet() {
        if (isAttached()) {
            mUIOption.showUIErrorNetState();
        }
    }

    private void notifyEmptyNet() {
        if (isAttached()) {
            mUIOption.showUIEmptyState();
        }
    }

    /**
     * Position of the first ChooseBookEntity in mDatas whose selected flag is set, or -1; version
     * rows fail the instanceof check and are skipped.
     */
    private int selectedIndex() {
        int selectedIndex = -1;
        for (int i = 0, size = mDatas.size(); i < size; i++) {
            Object object = mDatas.get(i);
            if (object instanceof ChooseBookEntity && ((ChooseBookEntity) object).selected) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }


    /**
     * True for the version row that matches the current textbook by period and version id; false
     * when no current textbook is known.
     */
    public boolean selectedTextBook(TextBookSelectInfo data) {
        return textBookInfo != null && TextUtils.equals(data.getPeriod(), textBookInfo.getPeriod()) && TextUtils.equals(data.getId(), textBookInfo.getVersion_id());

    }

    /**
     * Same match for a book row, which must also match the book id.
     */
    public boolean selectedTextBookDetail(TextBookSelectInfoDetail data) {
        return textBookInfo != null && TextUtils.equals(data.getPeriod(), textBookInfo.getPeriod()) && TextUtils.equals(data.getVersion_id(), textBookInfo.getVersion_id()) && TextUtils.equals(data.getId(), textBookInfo.getBook_id());
    }

    private void notifyShowLoadDataUI(List<Object> chooseBookEntities) {
        if (isAttached()) {
            mUIOption.showUILoadDataUI(chooseBookEntities);
        }
    }

    private void notifyLoadDataCompleteUI() {
        if (isAttached()) {
            mUIOption.showUILoadComplete();
        }
    }

    /**
     * Gives the caller the previously expanded entry to collapse, or null when that entry is the
     * one now tapped, or when there is none.
     */
    public ChooseBookEntity getLastSelect(ChooseBookEntity chooseBookEntity) {
        if (laseSelect == chooseBookEntity) {
            return null;
        }
        return laseSelect;
    }

    /**
     * Collapses the previous entry first, so indexOf below already reflects the removed rows.
     * Example: [A, a1, a2, B] with A expanded; tapping B removes a1 and a2, clears A.selected,
     * finds B at 1 with size 2, and appends b1, giving [A, B, b1]. Tapping B again removes b1 and
     * clears its flag.
     */
    public List<Object> operationChild(ChooseBookEntity chooseBookEntity) {
        if (laseSelect != null && laseSelect != chooseBookEntity) {
            mDatas.removeAll(laseSelect.textBookSelectInfo);
            laseSelect.selected = false;
        }
        if (chooseBookEntity.selected) {
            mDatas.removeAll(chooseBookEntity.textBookSelectInfo);
            chooseBookEntity.selected = false;
        } else {
            chooseBookEntity.selected = true;
            int indexOf = mDatas.indexOf(chooseBookEntity);
            int size = mDatas.size();
            if (indexOf + 1 < size) {
                mDatas.addAll(indexOf + 1, chooseBookEntity.textBookSelectInfo);
            } else {
                mDatas.addAll(chooseBookEntity.textBookSelectInfo);
            }
        }
        // Recorded even when the tap collapsed the entry; removing its rows again on a later tap
        // finds nothing to remove.
        laseSelect = chooseBookEntity;
        return mDatas;
    }

    private void notifyRemoveLastSelected(ChooseBookEntity chooseBookEntity) {
        if (isAttached()) {
            mUIOption.removeLastList(chooseBookEntity);
        }
    }

    /**
     * 处理课本详情
     *
     * @param data
     */
    public void handleTextBookDetails(TextBookSelectInfo data) {
        // The guard stops repeated taps from opening the detail level twice. Details are stored on
        // the version object after the first fetch, so revisiting that version skips the request.
        if (!selectTextBookDetails) {
            selectTextBookDetails = true;
            List<TextBookSelectInfoDetail> textBookSelectInfoDetails = data.getTextBookSelectInfoDetails();
            if (CollectionUtils.isNotEmpty(textBookSelectInfoDetails)) {
                notifyShowTextBookDetails(textBookSelectInfoDetails);
            } else {
                notifyShowLoadingDialog();
                Api.instance().getPracticeService().getTextBookVersionInfo(data.getPeriod(), data.getId())
                        .map(listBaseEntity -> listBaseEntity.data)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new XSObserver<List<TextBookSelectInfoDetail>>() {
                            @Override
                            public void onNext(List<TextBookSelectInfoDetail> textBookSelectInfoDetails) {
                                data.setTextBookSelectInfoDetails(textBookSelectInfoDetails);
                                notifyShowTextBookDetails(textBookSelectInfoDetails);
                                notifyHideLoadingDialog();

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                notifyHideLoadingDialog();
                            }
                        });
            }
        }
    }

    private void notifyShowTextBookDetails(List<TextBookSelectInfoDetail> textBookSelectInfoDetails) {
        if (isAttached()) {
            mUIOption.showTextBookDetails(textBookSelectInfoDetails);
        }
    }

    private void notifyHideLoadingDialog() {
        if (isAttached()) {
            mUIOption.hideUILoadingDialog();
        }
    }

    private void notifyShowLoadingDialog() {
        if (isAttached()) {
            mUIOption.showUILoadingDialog();
        }
    }

    public boolean isDetails() {
        return selectTextBookDetails;
    }

    /**
     * Re-sends the kept mDatas, so the version list returns with the same entry expanded.
     */
    public void backToTextBookList() {
        selectTextBookDetails = false;
        notifySetLoadDataUI(mDatas);

    }

    private void notifySetLoadDataUI(List<Object> chooseBookEntities) {
        if (isAttached()) {
            mUIOption.notifySetLoadData(chooseBookEntities);
        }
    }

    public void ensureDialog(TextBookSelectInfoDetail data, DialogInterface.OnClickListener positiveOnClickListener, DialogInterface.OnClickListener negativeButtonClickListener) {
        notifyShowConfirmDialog(data, positiveOnClickListener, negativeButtonClickListener);
    }

    private void notifyShowConfirmDialog(TextBookSelectInfoDetail data, DialogInterface.OnClickListener positiveOnClickListener, DialogInterface.OnClickListener negativeButtonClickListener) {
        if (isAttached()) {
            mUIOption.showUIConfirmDialog(data, positiveOnClickListener, negativeButtonClickListener);
        }
    }

    public void performConfirmChooseTextBook(TextBookSelectInfoDetail data, DialogInterface.OnClickListener cancelClickListener) {
        notifyShowLoadingDialog();
        Api.instance().getPracticeService().setUseTextBookVersion("", data.getPeriod(), data.getVersion_id(), data.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<Boolean>>() {
            @Override
            public void onNext(BaseEntity<Boolean> listBaseEntity) {
                // The refresh event is posted before the view closes, so subscribers can reload
                // practice data for the new choice; the Boolean in the response is not inspected.
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_PRACTICE_DATA));
                notifyHideLoadingDialog();
                notifyUIClose();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyHideLoadingDialog();
                // On failure the caller's cancel listener runs with a null dialog and -1 as the
                // button, so it must accept a null DialogInterface.
                cancelClickListener.onClick(null, -1);
            }
        });

    }

    private void notifyUIClose() {
        if (isAttached()) {
            mUIOption.performUIClose();
        }
    }

    /**
     * Keeps mDatas and laseSelect, so a refetch neither duplicates rows nor repeats the
     * auto-expansion.
     */
    public void refresh() {
        loadData();
    }
}
