package com.galnerex.mrouter;

public final class R {

    public static final class string{
        public static final int app_name = 0x7f08003d;
    }

    public static final class layout {
        public static final int star_rating_layout = 0x7f0401c0;
    }

    public static final class id {
        public static final int ratingBar = 0x7f0f04bb;
    }
}
