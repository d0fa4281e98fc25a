package com.android.databinding.library;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968791, 2130968799, 2130968800, 2130968801, 2130969085};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689745;
        public static final int TextAppearance_Compat_Notification_Info = 2131689746;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689748;
        public static final int TextAppearance_Compat_Notification_Time = 2131689751;
        public static final int TextAppearance_Compat_Notification_Title = 2131689753;
        public static final int Widget_Compat_NotificationActionContainer = 2131689876;
        public static final int Widget_Compat_NotificationActionText = 2131689877;

        private style() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624108;

        private string() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427420;
        public static final int notification_action_tombstone = 2131427421;
        public static final int notification_template_custom_big = 2131427428;
        public static final int notification_template_icon_group = 2131427429;
        public static final int notification_template_part_chronometer = 2131427433;
        public static final int notification_template_part_time = 2131427434;

        private layout() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361802;

        private integer() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296271;
        public static final int action_divider = 2131296273;
        public static final int action_image = 2131296275;
        public static final int action_text = 2131296281;
        public static final int actions = 2131296284;
        public static final int async = 2131296296;
        public static final int blocking = 2131296307;
        public static final int chronometer = 2131296335;
        public static final int dataBinding = 2131296374;
        public static final int forever = 2131296425;
        public static final int icon = 2131296444;
        public static final int icon_group = 2131296445;
        public static final int info = 2131296458;
        public static final int italic = 2131296467;
        public static final int line1 = 2131296478;
        public static final int line3 = 2131296479;
        public static final int normal = 2131296524;
        public static final int notification_background = 2131296525;
        public static final int notification_main_column = 2131296526;
        public static final int notification_main_column_container = 2131296527;
        public static final int right_icon = 2131296576;
        public static final int right_side = 2131296577;
        public static final int text = 2131296665;
        public static final int text2 = 2131296669;
        public static final int time = 2131296693;
        public static final int title = 2131296696;

        private id() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230986;
        public static final int notification_bg = 2131230987;
        public static final int notification_bg_low = 2131230988;
        public static final int notification_bg_low_normal = 2131230989;
        public static final int notification_bg_low_pressed = 2131230990;
        public static final int notification_bg_normal = 2131230991;
        public static final int notification_bg_normal_pressed = 2131230992;
        public static final int notification_icon_background = 2131230993;
        public static final int notification_template_icon_bg = 2131230994;
        public static final int notification_template_icon_low_bg = 2131230995;
        public static final int notification_tile_bg = 2131230996;
        public static final int notify_panel_notification_icon_bg = 2131230997;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165266;
        public static final int compat_button_inset_vertical_material = 2131165267;
        public static final int compat_button_padding_horizontal_material = 2131165268;
        public static final int compat_button_padding_vertical_material = 2131165269;
        public static final int compat_control_corner_material = 2131165270;
        public static final int notification_action_icon_size = 2131165364;
        public static final int notification_action_text_size = 2131165365;
        public static final int notification_big_circle_margin = 2131165366;
        public static final int notification_content_margin_start = 2131165367;
        public static final int notification_large_icon_height = 2131165368;
        public static final int notification_large_icon_width = 2131165369;
        public static final int notification_main_column_padding_top = 2131165370;
        public static final int notification_media_narrow_margin = 2131165371;
        public static final int notification_right_icon_size = 2131165372;
        public static final int notification_right_side_padding_top = 2131165373;
        public static final int notification_small_icon_background_padding = 2131165374;
        public static final int notification_small_icon_size_as_large = 2131165375;
        public static final int notification_subtext_size = 2131165376;
        public static final int notification_top_pad = 2131165377;
        public static final int notification_top_pad_large_text = 2131165378;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099813;
        public static final int notification_icon_bg_color = 2131099814;
        public static final int ripple_material_light = 2131099838;
        public static final int secondary_text_default_material_light = 2131099844;

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class attr {
        public static final int font = 2130968791;
        public static final int fontProviderAuthority = 2130968793;
        public static final int fontProviderCerts = 2130968794;
        public static final int fontProviderFetchStrategy = 2130968795;
        public static final int fontProviderFetchTimeout = 2130968796;
        public static final int fontProviderPackage = 2130968797;
        public static final int fontProviderQuery = 2130968798;
        public static final int fontStyle = 2130968799;
        public static final int fontWeight = 2130968801;

        private attr() {
        }
    }
}
