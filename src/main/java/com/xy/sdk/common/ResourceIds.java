/*
 * Holds Android resource ids as int constants, grouped by resource type in nested classes. The
 * values are fixed numbers and are not looked up at runtime.
 */
package com.xy.sdk.common;

public final class ResourceIds {
    public static final class StringIds {
        public static final int status_bar_notification_info_overflow = 2131361843;

        public static final int apk_is_lastest_tip = 2131361793;
        public static final int app_name = 2131361794;


        public static final int permission_name_calendar = 2131361834;
        public static final int permission_name_camera = 2131361835;
        public static final int permission_name_contacts = 2131361836;
        public static final int permission_name_location = 2131361837;
        public static final int permission_name_microphone = 2131361838;
        public static final int permission_name_phone = 2131361839;
        public static final int permission_name_sensors = 2131361840;
        public static final int permission_name_sms = 2131361841;
        public static final int permission_name_storage = 2131361842;

        public static final int update_cancel = 2131361844;
        public static final int update_ok = 2131361845;

        /**
         * showUpdateDialog resolves these two strings by name through ResourceUtils, not through
         * these constants.
         */
        public static final int download_title = 2131361826;
        public static final int download_dialog_content = 2131361825;
    }
}
