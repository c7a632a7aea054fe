/*
 * Lists the names of the subfolders of one folder, sorted, and hands them to the view if it is
 * attached.
 */
package com.galnerex.my.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.my.ui.ui.BrowseFileUIOption;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 浏览文件夹: lists the folders inside a folder, by name.
 */
public class BrowseFilePresenter extends XSCommonPresenter<BrowseFileUIOption> {

    public void getFileData(String path) {
        List<String> names = new ArrayList<>();
        // listFiles gives null when the path is not a readable folder; the list then stays empty
        // and an empty list is sent.
        File[] files = new File(path).listFiles(File::isDirectory);
        if (files != null) {
            for (File file : files) {
                names.add(file.getName());
            }
        }
        names.sort(null);
        if (isAttached()) {
            mUIOption.refresh(names);
        }
    }
}
