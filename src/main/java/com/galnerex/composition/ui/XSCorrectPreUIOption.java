package com.galnerex.composition.ui;

import com.galnerex.composition.entity.CorrectResultEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;

import java.util.List;

/**
 * The correction preview: the composition word by word with its mistakes, and a card for each
 * mistake.
 */
public interface XSCorrectPreUIOption extends IUIOption {

    /**
     * Every word of the composition. A mistake's cardIndex is its place in the list that
     * showErrorByCard receives.
     */
    void showCompositionListData(List<CorrectResultEntity> data);

    void showErrorByCard(List<CorrectResultEntity> data);

    void showSubmitDialog(String submitInfo);

    void showLoadingDialog(String text);

    void dismissLoadingDialog();

    void showMsg(String msg);

    /**
     * The choices are saved as a record: the record list opens.
     */
    void startCorrectRecordPager();

    void showWorkDeleteDialig();

    void showWorkRedoDialig(String completedDesc);

    void submitWorkComplete(CompositionWorkDataEntity workParms);

    void notifyListData();

    /**
     * The card of this mistake is brought up, so cardIndex must be set.
     */
    void autoUpCard(CorrectResultEntity currentData);

    void showCard();
}
