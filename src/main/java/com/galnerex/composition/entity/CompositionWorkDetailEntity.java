/*
 * Pairs a description with an image reference for one work-detail row.
 */
package com.galnerex.composition.entity;

import com.example.ui.utils.StringUtil;

public class CompositionWorkDetailEntity {
    public String desc;
    public String image;

    public static CompositionWorkDetailEntity create(String desc, String image) {
        CompositionWorkDetailEntity entity = new CompositionWorkDetailEntity();
        // The description is passed through StringUtil.replaceNextLine before it is stored; the
        // image is kept exactly as given.
        entity.desc = StringUtil.replaceNextLine(desc);
        entity.image = image;
        return entity;
    }
}
