package com.facebook.ads;

public final class R {
    public static final class style {
        public static final int Theme_IAPTheme=0x7f060010;    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int buttonSize = 0x7f01000f;
        public static final int circleCrop = 0x7f01000e;
        public static final int colorScheme = 0x7f010010;
        public static final int imageAspectRatio = 0x7f01000d;
        public static final int imageAspectRatioAdjust = 0x7f01000c;
        public static final int scopeUris = 0x7f010011;
    }
    public static final class dimen {
        public static final int notification_action_icon_size = 0x7f070009;
        public static final int notification_action_text_size = 0x7f07000a;
        public static final int notification_big_circle_margin = 0x7f07000b;
        public static final int notification_content_margin_start = 0x7f070001;
        public static final int notification_large_icon_height = 0x7f07000c;
        public static final int notification_large_icon_width = 0x7f07000d;
        public static final int notification_main_column_padding_top = 0x7f070002;
        public static final int notification_media_narrow_margin = 0x7f070003;
        public static final int notification_right_icon_size = 0x7f07000e;
        public static final int notification_right_side_padding_top = 0x7f070000;
        public static final int notification_small_icon_background_padding = 0x7f07000f;
        public static final int notification_small_icon_size_as_large = 0x7f070010;
        public static final int notification_subtext_size = 0x7f070011;
        public static final int notification_top_pad = 0x7f070012;
        public static final int notification_top_pad_large_text = 0x7f070013;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone=0x7f020002;
        public static final int common_google_signin_btn_icon_dark=0x7f020003;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f020004;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f020005;
        public static final int common_google_signin_btn_icon_light=0x7f020008;
        public static final int common_google_signin_btn_icon_light_focused=0x7f020009;
        public static final int common_google_signin_btn_icon_light_normal=0x7f02000a;
        public static final int common_google_signin_btn_text_dark=0x7f02000c;
        public static final int common_google_signin_btn_text_dark_focused=0x7f02000d;
        public static final int common_google_signin_btn_text_dark_normal=0x7f02000e;
        public static final int common_google_signin_btn_text_light=0x7f020011;
        public static final int common_google_signin_btn_text_light_focused=0x7f020012;
        public static final int common_google_signin_btn_text_light_normal=0x7f020013;
        public static final int notification_action_background=0x7f020018;
        public static final int notification_bg=0x7f020019;
        public static final int notification_bg_low=0x7f02001a;
        public static final int notification_bg_low_normal=0x7f02001b;
        public static final int notification_bg_low_pressed=0x7f02001c;
        public static final int notification_bg_normal=0x7f02001d;
        public static final int notification_bg_normal_pressed=0x7f02001e;
        public static final int notification_icon_background=0x7f02001f;
        public static final int notification_template_icon_bg=0x7f020023;
        public static final int notification_template_icon_low_bg=0x7f020024;
        public static final int notification_tile_bg=0x7f020020;
        public static final int notify_panel_notification_icon_bg=0x7f020021;


    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs=0x7f050000;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha=0x7f0a0000;
        public static final int google_play_services_version=0x7f0a0001;
        public static final int status_bar_notification_info_maxnum=0x7f0a0002;
    }


    public static final class id {
        public static final int action0 = 0x7f090016;
        public static final int action_container = 0x7f090013;
        public static final int action_divider = 0x7f09001a;
        public static final int action_image = 0x7f090014;
        public static final int action_text = 0x7f090015;
        public static final int actions = 0x7f090024;
        public static final int adjust_height = 0x7f09000a;
        public static final int adjust_width = 0x7f09000b;
        public static final int auto = 0x7f090010;
        public static final int cancel_action = 0x7f090017;
        public static final int chronometer = 0x7f09001f;
        public static final int dark = 0x7f090011;
        public static final int end_padder = 0x7f090026;
        public static final int icon = 0x7f090021;
        public static final int icon_group = 0x7f090025;
        public static final int icon_only = 0x7f09000d;
        public static final int info = 0x7f090020;
        public static final int light = 0x7f090012;
        public static final int line1 = 0x7f090000;
        public static final int line3 = 0x7f090001;
        public static final int media_actions = 0x7f090019;
        public static final int none = 0x7f09000c;
        public static final int normal = 0x7f090009;
        public static final int notification_background = 0x7f090022;
        public static final int notification_main_column = 0x7f09001c;
        public static final int notification_main_column_container = 0x7f09001b;
        public static final int right_icon = 0x7f090023;
        public static final int right_side = 0x7f09001d;
        public static final int standard = 0x7f09000e;
        public static final int status_bar_latest_event_content = 0x7f090018;
        public static final int text = 0x7f090002;
        public static final int text2 = 0x7f090003;
        public static final int time = 0x7f09001e;
        public static final int title = 0x7f090004;
        public static final int wide = 0x7f09000f;
    }
    public static final class layout {
        public static final int notification_action=0x7f030000;
        public static final int notification_action_tombstone=0x7f030001;
        public static final int notification_media_action=0x7f030002;
        public static final int notification_media_cancel_action=0x7f030003;
        public static final int notification_template_big_media=0x7f030004;
        public static final int notification_template_big_media_custom=0x7f030005;
        public static final int notification_template_big_media_narrow=0x7f030006;
        public static final int notification_template_big_media_narrow_custom=0x7f030007;
        public static final int notification_template_custom_big=0x7f030008;
        public static final int notification_template_icon_group=0x7f030009;
        public static final int notification_template_lines_media=0x7f03000a;
        public static final int notification_template_media=0x7f03000b;
        public static final int notification_template_media_custom=0x7f03000c;
        public static final int notification_template_part_chronometer=0x7f03000d;
        public static final int notification_template_part_time=0x7f03000e;

    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f08000f;
        public static final int common_google_signin_btn_text_dark_default = 0x7f080001;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f080002;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f080003;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f080004;
        public static final int common_google_signin_btn_text_light = 0x7f080010;
        public static final int common_google_signin_btn_text_light_default = 0x7f080005;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f080006;
        public static final int common_google_signin_btn_text_light_focused = 0x7f080007;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f080008;
        public static final int notification_action_color_filter = 0x7f080000;
        public static final int notification_icon_bg_color = 0x7f080009;
        public static final int notification_material_background_media_default_color = 0x7f08000a;
        public static final int primary_text_default_material_dark = 0x7f08000b;
        public static final int ripple_material_light = 0x7f08000c;
        public static final int secondary_text_default_material_dark = 0x7f08000d;
        public static final int secondary_text_default_material_light = 0x7f08000e;
    }
    public static final class string {
        public static final int common_google_play_services_enable_button = 0x7f040000;
        public static final int common_google_play_services_enable_text = 0x7f040001;
        public static final int common_google_play_services_enable_title = 0x7f040002;
        public static final int common_google_play_services_install_button = 0x7f040003;
        public static final int common_google_play_services_install_text = 0x7f040004;
        public static final int common_google_play_services_install_title = 0x7f040005;
        public static final int common_google_play_services_notification_ticker = 0x7f040007;
        public static final int common_google_play_services_unknown_issue = 0x7f040008;
        public static final int common_google_play_services_unsupported_text = 0x7f040009;
        public static final int common_google_play_services_update_button = 0x7f04000a;
        public static final int common_google_play_services_update_text = 0x7f04000b;
        public static final int common_google_play_services_update_title = 0x7f04000c;
        public static final int common_google_play_services_updating_text = 0x7f04000d;
        public static final int common_google_play_services_wear_update_text = 0x7f04000e;
        public static final int common_open_on_phone = 0x7f04000f;
        public static final int common_signin_button_text = 0x7f040010;
        public static final int common_signin_button_text_long = 0x7f040011;
        public static final int status_bar_notification_info_overflow = 0x7f040012;
    }
    public static final class styleable {

        public static final int[] AdsAttrs = {
                0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int AdsAttrs_adSize=0;
        public static final int AdsAttrs_adSizes=1;
        public static final int AdsAttrs_adUnitId=2;
        public static final int[] LoadingImageView={0x7f01000c, 0x7f01000d,0x7f01000e};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int[] SignInButton = {
                0x7f01000f, 0x7f010010, 0x7f010011
        };
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

    }
}
