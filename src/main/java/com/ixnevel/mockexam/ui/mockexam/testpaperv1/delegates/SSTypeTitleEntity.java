package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * A title row: its number (flag), text and optional picture.
 */
public class SSTypeTitleEntity extends SSTypeEntity {

    public String flag;
    public String title;
    public String pic;

    /**
     * Takes flag, title and pic in that order; pic may be null when the title has no picture.
     */
    public static SSTypeTitleEntity instance(String flag, String title, String pic) {
        SSTypeTitleEntity entity = new SSTypeTitleEntity();
        entity.flag = flag;
        entity.title = title;
        entity.pic = pic;
        return entity;
    }
}
