package com.android.volley;

public final class R {

    public static final class dimen {
        public static final int photo_crop_stroke_width = 2131361960;
        public static final int photo_crop_width = 2131361961;
        public static final int photo_preview_size = 2131361962;
    }

    public static final class color {
        public static final int photo_crop_dim_color = 2131624786;
        public static final int photo_crop_highlight_color = 2131624787;
        public static final int solid_black = 2131624921;
    }

    public static final class string {
        public static final int auth_failed = 2131230849;
        public static final int generic_error = 2131230864;
        public static final int generic_server_down = 2131230865;
        public static final int generic_server_timeout = 2131230866;
        public static final int no_internet = 2131230903;
        public static final int no_network_connection = 2131230904;
        public static final int parsing_failed = 2131230905;
    }
}
