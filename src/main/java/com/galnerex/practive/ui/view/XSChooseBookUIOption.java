package com.galnerex.practive.ui.view;

import android.content.DialogInterface;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.galnerex.practive.adapter.delegate.ChooseBookEntity;

import java.util.List;

/**
 * What the textbook picker offers its presenter: the school stages with the versions of the open
 * one, the books of a version, and the confirmation of a book.
 */
public interface XSChooseBookUIOption extends IUIOption {

    void showUILoadComplete();

    /**
     * Stages and versions as one list of rows of mixed types.
     */
    void showUILoadDataUI(List<Object> chooseBookEntities);

    void removeLastList(ChooseBookEntity chooseBookEntity);

    void hideUILoadingDialog();

    void showUILoadingDialog();

    void showTextBookDetails(List<TextBookSelectInfoDetail> selectInfoDetails);

    /**
     * Back from the books of a version to the stages.
     */
    void notifySetLoadData(List<Object> datas);

    /**
     * The presenter supplies both listeners, so it alone decides what confirming or cancelling a
     * book does.
     */
    void showUIConfirmDialog(TextBookSelectInfoDetail data, DialogInterface.OnClickListener positiveOnClickListener,
            DialogInterface.OnClickListener negativeButtonClickListener);

    void performUIClose();

    void showUIEmptyState();

    void showUIErrorNetState();
}
