package com.library;

public final class R {
    public static final class anim {
        public static final int library_framework_dialog_fade_enter=0x7f040000;
        public static final int library_framework_dialog_fade_exit=0x7f040001;
        public static final int library_framework_dialog_scale_enter=0x7f040002;
        public static final int library_framework_dialog_scale_exit=0x7f040003;
        public static final int library_framework_push_bottom_in=0x7f040004;
        public static final int library_framework_push_bottom_out=0x7f040005;
        public static final int library_framework_push_left_in=0x7f040006;
        public static final int library_framework_push_left_out=0x7f040007;
        public static final int library_framework_push_right_in=0x7f040008;
        public static final int library_framework_push_right_out=0x7f040009;
        public static final int library_framework_push_top_in=0x7f04000a;
        public static final int library_framework_push_top_out=0x7f04000b;
        public static final int library_framework_roll=0x7f04000c;
        public static final int library_framework_roll_down=0x7f04000d;
        public static final int library_framework_roll_up=0x7f04000e;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int spinner=0x7f020001;
        public static final int spinner_inner=0x7f020002;
        public static final int spinner_outer=0x7f020003;
    }
    public static final class id {
        public static final int button1=0x7f090000;
        public static final int button2=0x7f090001;
        public static final int button3=0x7f090002;
        public static final int listView1=0x7f090003;
        public static final int animation=0x7f090004;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class raw {
        public static final int error_code=0x7f050000;
    }
    public static final class string {
        public static final int http_error=0x7f080000;
        public static final int io_error=0x7f080001;
        public static final int code_error=0x7f080002;
        public static final int oom_error=0x7f080003;
        public static final int error=0x7f080004;
        public static final int data_empty=0x7f080005;
        public static final int about=0x7f080006;
        public static final int update_info=0x7f080007;
        public static final int update_is_none=0x7f080008;
        public static final int dialog_progress=0x7f080009;
        public static final int no_sd_card=0x7f08000a;
        public static final int no_usb_storage=0x7f08000b;
        public static final int data_is_progress=0x7f08000c;
        public static final int sweet_warn=0x7f08000d;
        public static final int sweet_confirm=0x7f08000e;
        public static final int sweet_cancel=0x7f08000f;
        public static final int app_name=0x7f080010;
        public static final int hello_world=0x7f080011;
        public static final int action_settings=0x7f080012;
    }
    public static final class style {
        public static final int dialogWindowFadeAnim=0x7f070000;
        public static final int dialogWindowScaleAnim=0x7f070001;
        public static final int AppBaseTheme=0x7f070002;
        public static final int AppTheme=0x7f070003;
    }
}
