/*
 * Holds what an empty-state row displays: a logo resource, a tip as either a string or a string
 * resource, and an optional click listener for the row's button. EmptyDelegate reads these fields
 * when it binds its empty layout.
 */
package com.example.ui.adapterv1.defaults;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

import com.example.ui.R;

public class EmptyEntity {

    @DrawableRes
    public int defaultLogo;
    @StringRes
    public int tipsRes;
    public String tips;
    public View.OnClickListener listener;

    private static EmptyEntity create(@DrawableRes int logo, String tips) {
        EmptyEntity emptyEntity = new EmptyEntity();
        emptyEntity.defaultLogo = logo;
        emptyEntity.tips = tips;
        return emptyEntity;
    }

    /**
     * The int overload sets tipsRes and leaves tips null, so the binder falls back to the
     * resource.
     */
    private static EmptyEntity create(@DrawableRes int logo, int tips) {
        EmptyEntity emptyEntity = new EmptyEntity();
        emptyEntity.defaultLogo = logo;
        emptyEntity.tipsRes = tips;
        return emptyEntity;
    }

    public static EmptyEntity createMockRecordEmpty() {
        return create(R.drawable.ssound_ic_mock_no_record, R.string.ssound_txt_tips_no_mock_record);
    }

    public static EmptyEntity createDubbingRecordEmpty() {
        return create(R.drawable.ssound_ic_mock_no_record, R.string.ssound_txt_tips_no_dubbing_record);
    }

    public static EmptyEntity createNoNetEmpty() {
        return create(R.drawable.ssound_ic_practice_no_wifi, R.string.ssound_txt_tips_no_net);
    }
}
