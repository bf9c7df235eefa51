package com.baidu.android.pushservice.sdk;

public final class R {
    public static final class id {
        public static final int bpush_download_progress = 0x7f0c00d5;
        public static final int bpush_progress_percent = 0x7f0c00d2;
        public static final int bpush_download_icon = 0x7f0c00d1;
        public static final int bpush_progress_title = 0x7f0c00d3;
        public static final int bpush_progress_text = 0x7f0c00d4;
        public static final int bpush_type_listview = 0x7f0c00d8;
        public static final int bpush_media_none_layout = 0x7f0c00d7;
        public static final int bpush_media_list_return_btn = 0x7f0c00d6;
        public static final int bpush_media_list_img = 0x7f0c00d9;
        public static final int bpush_media_list_title = 0x7f0c00da;
        public static final int bpush_media_list_from_text = 0x7f0c00db;
        public static final int bpush_media_list_time_text = 0x7f0c00dc;
        public static final int notification_icon = 0x7f0c017a;
        public static final int notification_title = 0x7f0c017b;
        public static final int notification_text = 0x7f0c017c;
        public static final int notification_time = 0x7f0c017d;
    }
    public static final class drawable {
        public static final int bpush_gray_logo = 0x7f020046;
        public static final int bpush_list_item_bg = 0x7f020047;
        public static final int bpush_message_prompt = 0x7f020048;
        public static final int bpush_return_btn = 0x7f020049;
        public static final int bpush_top_bg = 0x7f02004a;
        public static final int simple_notification_icon = 0x7f0200d1;
    }
    public static final class layout {
        public static final int bpush_download_progress = 0x7f030031;
        public static final int bpush_media_list = 0x7f030032;
        public static final int bpush_media_list_item = 0x7f030033;
        public static final int notification_custom_builder = 0x7f030069;
    }
}
