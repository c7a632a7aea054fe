package com.galnerex.practive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.practive.adapter.PhoneEntity;

import java.util.List;

/**
 * What the phonics page offers its presenter: the groups of vowels or of consonants.
 */
public interface PhoneUIOption extends IUIOption {

    void toast(String str);

    void showDialogLoading();

    void closeDialogLoading();

    void showYYData(List<PhoneEntity> yyEntities);

    void showFYData(List<PhoneEntity> fyEntities);
}
