/*
 * Lists the plain files of one folder as sorted file URIs for the attached view; subfolders are
 * left out and no file type is checked.
 */
package com.galnerex.my.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.my.ui.ui.BrowseImageUIOption;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 浏览图片: lists the pictures in a folder as file URIs.
 */
public class BrowseImagePresenter extends XSCommonPresenter<BrowseImageUIOption> {

    public void refresh(String path) {
        List<String> uris = new ArrayList<>();
        File[] files = new File(path).listFiles(File::isFile);
        if (files != null) {
            for (File file : files) {
                uris.add("file://" + file.getAbsolutePath());
            }
        }
        uris.sort(null);
        if (isAttached()) {
            mUIOption.refresh(uris);
        }
    }
}
