package com.ixnevel.mockexam.entity.v0.choice;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

import java.util.List;

/**
 * A choice question as the choice view draws it: its title, pictures and audio, and its options.
 */
public class ChoiceEntity {

    public String id;
    /**
     * The paper plays its audio itself, so the view offers no play buttons.
     */
    public boolean isAuto;
    public TPCorePresenter presenter;
    /**
     * Pictures and audio of the question, shown in list order.
     */
    public List<String> picUrls;
    public List<String> audioUrls;
    public String title;
    public String display;
    public List<ChoiceItemEntity> choiceItems;
}
