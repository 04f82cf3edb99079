/*
 * Holds named int constants and nothing else: there are no methods and no mutable state, and every
 * field is public, static and final. The values rise strictly as the field names sort by character
 * code, from 2130903040 to 2130903167, one apart except at the gaps noted below. Each field is a
 * compile-time constant, so Java copies its number into every class that reads it. A changed value
 * reaches those readers only after they are recompiled, and the fields can serve as switch case
 * labels.
 */
package unnamed;

/**
 * Declared final, so it cannot be subclassed; callers only read its static fields.
 */
public final class LayoutIds {

    /**
     * Smallest value, 2130903040; the next 26 fields continue one apart in name order up to
     * abc_select_dialog_material at 2130903066.
     */
    public static final int abc_action_bar_title_item =
            2130903040;

    public static final int abc_action_bar_up_container =
            2130903041;

    public static final int abc_action_bar_view_list_nav_layout =
            2130903042;

    public static final int abc_action_menu_item_layout =
            2130903043;

    public static final int abc_action_menu_layout =
            2130903044;

    public static final int abc_action_mode_bar =
            2130903045;

    public static final int abc_action_mode_close_item_material =
            2130903046;

    public static final int abc_activity_chooser_view =
            2130903047;

    public static final int abc_activity_chooser_view_list_item =
            2130903048;

    public static final int abc_alert_dialog_button_bar_material =
            2130903049;

    public static final int abc_alert_dialog_material =
            2130903050;

    public static final int abc_alert_dialog_title_material =
            2130903051;

    public static final int abc_dialog_title_material =
            2130903052;

    public static final int abc_expanded_menu_layout =
            2130903053;

    public static final int abc_list_menu_item_checkbox =
            2130903054;

    public static final int abc_list_menu_item_icon =
            2130903055;

    public static final int abc_list_menu_item_layout =
            2130903056;

    public static final int abc_list_menu_item_radio =
            2130903057;

    public static final int abc_popup_menu_header_item_layout =
            2130903058;

    public static final int abc_popup_menu_item_layout =
            2130903059;

    public static final int abc_screen_content_include =
            2130903060;

    public static final int abc_screen_simple =
            2130903061;

    public static final int abc_screen_simple_overlay_action_mode =
            2130903062;

    public static final int abc_screen_toolbar =
            2130903063;

    public static final int abc_search_dropdown_item_icons_2line =
            2130903064;

    public static final int abc_search_view =
            2130903065;

    public static final int abc_select_dialog_material =
            2130903066;

    /**
     * 2130903068 skips 2130903067, which no field here holds, so code cannot treat these constants
     * as one unbroken range.
     */
    public static final int activity_color_picker =
            2130903068;

    /**
     * Jumps from 2130903068 to 2130903077, leaving 2130903069 through 2130903076 unused by this
     * class.
     */
    public static final int activity_purchase =
            2130903077;

    /**
     * Skips 2130903078 to 2130903084 before this field's 2130903085.
     */
    public static final int appirater =
            2130903085;

    public static final int appirater_negative =
            2130903086;

    public static final int applistexcitem =
            2130903087;

    public static final int backup_list =
            2130903095;

    public static final int buy_dialog =
            2130903096;

    /**
     * buy_dialog and buy_dialog_blue sit one apart at 2130903096 and 2130903097. The same
     * one-apart pairing holds for changes, help, internetdialog, restartapp and spinner_item with
     * their _blue names, because the suffix sorts right after the base name.
     */
    public static final int buy_dialog_blue =
            2130903097;

    public static final int changes =
            2130903098;

    public static final int changes_blue =
            2130903099;

    public static final int codeactivate =
            2130903100;

    /**
     * 2130903104 follows codeactivate's 2130903100, skipping three values.
     */
    public static final int dialog_color_picker =
            2130903104;

    public static final int help =
            2130903107;

    public static final int help_blue =
            2130903108;

    public static final int internetdialog =
            2130903110;

    public static final int internetdialog_blue =
            2130903111;

    /**
     * Follows internetdialog_blue's 2130903111 and skips four values; from here through
     * notificationelapsedprogress the 22 fields run unbroken to 2130903137.
     */
    public static final int maindialoglite =
            2130903116;

    /**
     * Names beginning notification_ sort before notificationapp_new because the underscore's
     * character code is below any lowercase letter's, which is why 2130903117 to 2130903134 come
     * first.
     */
    public static final int notification_account =
            2130903117;

    public static final int notification_action =
            2130903118;

    public static final int notification_action_tombstone =
            2130903119;

    public static final int notification_alarm =
            2130903120;

    public static final int notification_gsm =
            2130903121;

    public static final int notification_media_action =
            2130903122;

    public static final int notification_media_cancel_action =
            2130903123;

    public static final int notification_template_big_media =
            2130903124;

    public static final int notification_template_big_media_custom =
            2130903125;

    public static final int notification_template_big_media_narrow =
            2130903126;

    public static final int notification_template_big_media_narrow_custom =
            2130903127;

    public static final int notification_template_custom_big =
            2130903128;

    public static final int notification_template_icon_group =
            2130903129;

    public static final int notification_template_lines_media =
            2130903130;

    public static final int notification_template_media =
            2130903131;

    public static final int notification_template_media_custom =
            2130903132;

    public static final int notification_template_part_chronometer =
            2130903133;

    public static final int notification_template_part_time =
            2130903134;

    public static final int notificationapp_new =
            2130903135;

    public static final int notificationappcal =
            2130903136;

    public static final int notificationelapsedprogress =
            2130903137;

    /**
     * Skips 2130903138 through 2130903142.
     */
    public static final int propopup =
            2130903143;

    public static final int question =
            2130903144;

    public static final int question_popup =
            2130903145;

    public static final int rate_stars =
            2130903146;

    /**
     * Leaves 2130903147 unused.
     */
    public static final int restartapp =
            2130903148;

    public static final int restartapp_blue =
            2130903149;

    public static final int select_dialog_item_material =
            2130903150;

    public static final int select_dialog_multichoice_material =
            2130903151;

    public static final int select_dialog_singlechoice_material =
            2130903152;

    /**
     * Skips 2130903153 through 2130903155.
     */
    public static final int spinner_item =
            2130903156;

    public static final int spinner_item_blue =
            2130903157;

    public static final int support_simple_spinner_dropdown_item =
            2130903158;

    /**
     * Skips 2130903159 and 2130903160; the seven fields from here run one apart to the class
     * maximum.
     */
    public static final int widget_conf =
            2130903161;

    public static final int widget_list =
            2130903162;

    public static final int widget_message =
            2130903163;

    public static final int widget_standard =
            2130903164;

    public static final int widget_standard_high =
            2130903165;

    public static final int widget_standard_small =
            2130903166;

    /**
     * Largest value, 2130903167; this name sorts after every widget_ name because l has a higher
     * character code than the underscore.
     */
    public static final int widgetl_list_item =
            2130903167;
}
