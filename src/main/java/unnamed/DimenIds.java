/*
 * Holds named int constants and no behaviour: every member is a static final, most assigned inline
 * and three (text_size12, text_size14, text_size15) assigned in the static initializer at the end.
 * Callers read them as DimenIds.name. The inline ones are compile-time constants, so their values
 * are copied into any code that uses them. The three set in the static block are read from this
 * class when it initialises, so changing one of them takes effect without recompiling its users.
 */
package unnamed;

public final class DimenIds {
    
    /**
     * The public constructor builds an object with no state; since all members are static, no
     * instance is needed to read them.
     */
    public DimenIds() {
    }
    /**
     * The text_size10 to text_size29 values rise by one per step, from 2131296381 to 2131296400,
     * with the three values left blank here supplied by the static block so the run has no gaps.
     */
    public static final int text_size10 = 2131296381;
    public static final int text_size11 = 2131296382;
    /**
     * Declared without an initializer, so it is not a compile-time constant and cannot serve as a
     * switch case label; the static block assigns 2131296383, between text_size11 (2131296382) and
     * text_size13 (2131296384).
     */
    public static final int text_size12;
    public static final int text_size13 = 2131296384;
    /**
     * Also blank here; the static block gives it 2131296385, one above text_size13.
     */
    public static final int text_size14;
    /**
     * Blank as well; set to 2131296386 below, one under text_size16 (2131296387).
     */
    public static final int text_size15;
    public static final int text_size16 = 2131296387;
    public static final int text_size17 = 2131296388;
    public static final int text_size18 = 2131296389;
    public static final int text_size19 = 2131296390;
    public static final int text_size20 = 2131296391;
    public static final int text_size21 = 2131296392;
    public static final int text_size22 = 2131296393;
    public static final int text_size23 = 2131296394;
    public static final int text_size24 = 2131296395;
    public static final int text_size25 = 2131296396;
    public static final int text_size26 = 2131296397;
    public static final int text_size27 = 2131296398;
    public static final int text_size28 = 2131296399;
    public static final int text_size29 = 2131296400;
    /**
     * Declaration order does not follow value order: these three (2131296360 to 2131296362) are
     * listed before entries such as abc_alert_dialog_button_bar_height at 2131296256, so nothing
     * should infer a value from its position in the source.
     */
    public static final int highlight_alpha_material_colored = 2131296360;
    public static final int highlight_alpha_material_dark = 2131296361;
    public static final int highlight_alpha_material_light = 2131296362;
    public static final int notification_subtext_size = 2131296378;
    public static final int abc_alert_dialog_button_bar_height = 2131296256;
    public static final int abc_action_bar_default_height_material = 2131296257;
    public static final int abc_action_bar_progress_bar_size = 2131296258;
    public static final int abc_text_size_subtitle_material_toolbar = 2131296259;
    public static final int abc_text_size_title_material_toolbar = 2131296260;
    public static final int abc_config_prefDialogWidth = 2131296261;
    public static final int abc_dialog_fixed_height_major = 2131296262;
    public static final int abc_dialog_fixed_height_minor = 2131296263;
    public static final int abc_dialog_fixed_width_major = 2131296264;
    public static final int abc_dialog_fixed_width_minor = 2131296265;
    public static final int abc_dialog_min_width_major = 2131296266;
    public static final int abc_dialog_min_width_minor = 2131296267;
    public static final int disabled_alpha_material_dark = 2131296358;
    public static final int disabled_alpha_material_light = 2131296359;
    public static final int hint_pressed_alpha_material_dark = 2131296365;
    public static final int hint_pressed_alpha_material_light = 2131296366;
    public static final int hint_alpha_material_dark = 2131296363;
    public static final int hint_alpha_material_light = 2131296364;
    /**
     * The order is mixed within this group too: notification_action_text_size is 2131296371 but is
     * listed before notification_action_icon_size at 2131296370.
     */
    public static final int notification_action_text_size = 2131296371;
    public static final int notification_action_icon_size = 2131296370;
    public static final int notification_big_circle_margin = 2131296372;
    public static final int notification_small_icon_background_padding = 2131296376;
    public static final int notification_right_icon_size = 2131296375;
    public static final int notification_small_icon_size_as_large = 2131296377;
    public static final int notification_top_pad_large_text = 2131296380;
    public static final int notification_top_pad = 2131296379;
    public static final int notification_large_icon_width = 2131296374;
    public static final int notification_large_icon_height = 2131296373;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296367;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131296368;
    public static final int item_touch_helper_swipe_escape_velocity = 2131296369;
    /**
     * The end variant (2131296290) is one below the start variant (2131296291) even though it is
     * listed after it.
     */
    public static final int abc_action_bar_default_padding_start_material = 2131296291;
    public static final int abc_action_bar_default_padding_end_material = 2131296290;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131296298;
    public static final int abc_action_bar_overflow_padding_end_material = 2131296299;
    public static final int abc_action_bar_overflow_padding_start_material = 2131296300;
    public static final int abc_action_bar_stacked_max_height = 2131296301;
    public static final int abc_action_bar_stacked_tab_max_width = 2131296302;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131296303;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131296304;
    public static final int abc_action_button_min_height_material = 2131296305;
    public static final int abc_action_button_min_width_material = 2131296306;
    public static final int abc_action_button_min_width_overflow_material = 2131296307;
    public static final int abc_button_inset_horizontal_material = 2131296308;
    public static final int abc_button_inset_vertical_material = 2131296309;
    public static final int abc_button_padding_horizontal_material = 2131296310;
    public static final int abc_button_padding_vertical_material = 2131296311;
    public static final int abc_cascading_menus_min_smallest_width = 2131296312;
    public static final int abc_control_corner_material = 2131296313;
    public static final int abc_control_inset_material = 2131296314;
    public static final int abc_control_padding_material = 2131296315;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131296316;
    public static final int abc_dialog_list_padding_top_no_title = 2131296317;
    public static final int abc_dialog_padding_material = 2131296318;
    public static final int abc_dialog_padding_top_material = 2131296319;
    public static final int abc_dialog_title_divider_material = 2131296320;
    public static final int abc_disabled_alpha_material_dark = 2131296321;
    public static final int abc_disabled_alpha_material_light = 2131296322;
    public static final int abc_dropdownitem_icon_width = 2131296323;
    public static final int abc_dropdownitem_text_padding_left = 2131296324;
    public static final int abc_dropdownitem_text_padding_right = 2131296325;
    public static final int abc_edit_text_inset_bottom_material = 2131296326;
    public static final int abc_edit_text_inset_horizontal_material = 2131296327;
    public static final int abc_edit_text_inset_top_material = 2131296328;
    public static final int abc_floating_window_z = 2131296329;
    public static final int abc_list_item_padding_horizontal_material = 2131296330;
    public static final int abc_panel_menu_list_width = 2131296331;
    public static final int abc_progress_bar_height_material = 2131296332;
    public static final int abc_search_view_preferred_height = 2131296333;
    public static final int abc_search_view_preferred_width = 2131296334;
    public static final int abc_seekbar_track_background_height_material = 2131296335;
    public static final int abc_seekbar_track_progress_height_material = 2131296336;
    public static final int abc_select_dialog_padding_start_material = 2131296337;
    /**
     * abc_switch_padding has 2131296293, which falls among the values of the last entries in the
     * class rather than next to its abc neighbours around 2131296338.
     */
    public static final int abc_switch_padding = 2131296293;
    public static final int abc_text_size_body_1_material = 2131296338;
    public static final int abc_text_size_body_2_material = 2131296339;
    public static final int abc_text_size_button_material = 2131296340;
    public static final int abc_text_size_caption_material = 2131296341;
    public static final int abc_text_size_display_1_material = 2131296342;
    public static final int abc_text_size_display_2_material = 2131296343;
    public static final int abc_text_size_display_3_material = 2131296344;
    public static final int abc_text_size_display_4_material = 2131296345;
    public static final int abc_text_size_headline_material = 2131296346;
    public static final int abc_text_size_large_material = 2131296347;
    public static final int abc_text_size_medium_material = 2131296348;
    public static final int abc_text_size_menu_header_material = 2131296349;
    public static final int abc_text_size_menu_material = 2131296350;
    public static final int abc_text_size_small_material = 2131296351;
    public static final int abc_text_size_subhead_material = 2131296352;
    public static final int abc_text_size_title_material = 2131296353;
    /**
     * The last seven entries hold values from 2131296288 to 2131296297, below most of the abc
     * entries listed above them.
     */
    public static final int abc_action_bar_content_inset_material = 2131296288;
    public static final int abc_action_bar_content_inset_with_nav = 2131296289;
    public static final int abc_action_bar_elevation_material = 2131296297;
    public static final int notification_media_narrow_margin = 2131296296;
    public static final int notification_content_margin_start = 2131296294;
    public static final int notification_main_column_padding_top = 2131296295;
    public static final int notification_right_side_padding_top = 2131296292;

    static {
        // Runs once when the class initialises, before any caller can read these three fields;
        // moving the values inline would make them compile-time constants without changing the
        // values.
        text_size12 = 2131296383;
        text_size14 = 2131296385;
        text_size15 = 2131296386;
    }
}
