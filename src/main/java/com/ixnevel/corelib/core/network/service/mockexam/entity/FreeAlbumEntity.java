package com.ixnevel.corelib.core.network.service.mockexam.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A free mock-exam album with its papers.
 */
public class FreeAlbumEntity {

    public String name;
    @SerializedName("paper")
    public List<AlbumPaperBean> papers;

    /**
     * One paper of the album.
     */
    public static class AlbumPaperBean {
        /**
         * The JSON key is spelled pager_id. The field name must not be changed to match it.
         */
        @SerializedName("pager_id")
        public String paperId;
        public String aname;
        @SerializedName("total_score")
        public String totalScore;
    }
}
