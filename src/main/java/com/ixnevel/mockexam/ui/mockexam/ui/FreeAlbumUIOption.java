package com.ixnevel.mockexam.ui.mockexam.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;

import java.util.List;

/**
 * What the free album screen shows for its presenter.
 */
public interface FreeAlbumUIOption extends IUIOption {

    /**
     * The name and the papers arrive together in one call, so both can be shown at once.
     */
    void showData(String name, List<FreeAlbumEntity.AlbumPaperBean> list);

    void dismissDialog();
}
