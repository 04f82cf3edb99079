/*
 * Integer constants, one per string resource name, all sharing the upper bits 0x7f07. As static
 * final int values they are inlined into any class that uses them, so changing one here without
 * recompiling those classes leaves them holding the old number. Declarations are ordered by name,
 * with uppercase names first, not by value. For example, Roaming_checkbox (0x7f07003a) comes
 * before abc_action_bar_home_description (0x7f070000). The numbers are unique, so two names never
 * share a value. The empty constructor is the only member that is not a constant.
 */
package unnamed;

public final class StringIds {

    public StringIds() {
    }

    /**
     * These two values directly follow the highest value among the lower block, search_menu_title
     * and the store_picture entries ending at 0x7f070039. The values from here through your_id at
     * 0x7f070135 form the main consecutive run.
     */
    public static final int Roaming_checkbox = 0x7f07003a;
    public static final int Tethering_checkbox = 0x7f07003b;
    /**
     * The abc_ entries run from 0x7f070000 to 0x7f070012 in value order, except the font family
     * group listed next.
     */
    public static final int abc_action_bar_home_description = 0x7f070000;
    public static final int abc_action_bar_home_description_format = 0x7f070001;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f070002;
    public static final int abc_action_bar_up_description = 0x7f070003;
    public static final int abc_action_menu_overflow_description = 0x7f070004;
    public static final int abc_action_mode_done = 0x7f070005;
    public static final int abc_activity_chooser_view_see_all = 0x7f070006;
    public static final int abc_activitychooserview_choose_application = 0x7f070007;
    public static final int abc_capital_off = 0x7f070008;
    public static final int abc_capital_on = 0x7f070009;
    /**
     * This font family group takes 0x7f070139 to 0x7f070144, above your_id, rather than sitting
     * with the other abc_ values.
     */
    public static final int abc_font_family_body_1_material = 0x7f070139;
    public static final int abc_font_family_body_2_material = 0x7f07013a;
    public static final int abc_font_family_button_material = 0x7f07013b;
    public static final int abc_font_family_caption_material = 0x7f07013c;
    public static final int abc_font_family_display_1_material = 0x7f07013d;
    public static final int abc_font_family_display_2_material = 0x7f07013e;
    public static final int abc_font_family_display_3_material = 0x7f07013f;
    public static final int abc_font_family_display_4_material = 0x7f070140;
    public static final int abc_font_family_headline_material = 0x7f070141;
    public static final int abc_font_family_menu_material = 0x7f070142;
    public static final int abc_font_family_subhead_material = 0x7f070143;
    public static final int abc_font_family_title_material = 0x7f070144;
    public static final int abc_search_hint = 0x7f07000a;
    public static final int abc_searchview_description_clear = 0x7f07000b;
    public static final int abc_searchview_description_query = 0x7f07000c;
    public static final int abc_searchview_description_search = 0x7f07000d;
    public static final int abc_searchview_description_submit = 0x7f07000e;
    public static final int abc_searchview_description_voice = 0x7f07000f;
    public static final int abc_shareactionprovider_share_with = 0x7f070010;
    public static final int abc_shareactionprovider_share_with_application = 0x7f070011;
    public static final int abc_toolbar_collapse_description = 0x7f070012;
    /**
     * Shares the low block 0x7f070000–0x7f070039 with the abc_ and common_ entries, unlike most
     * plain names.
     */
    public static final int accept = 0x7f070013;
    public static final int activated = 0x7f07003c;
    public static final int alarm_def_title = 0x7f07003d;
    public static final int app_about = 0x7f07003e;
    public static final int app_activity_title = 0x7f07003f;
    public static final int app_dotate_msg = 0x7f070040;
    public static final int app_getextra = 0x7f070041;
    public static final int app_sort_name = 0x7f070042;
    public static final int app_sort_total = 0x7f070043;
    public static final int app_total = 0x7f070044;
    public static final int app_total_gsm = 0x7f070045;
    public static final int app_total_wifi = 0x7f070046;
    /**
     * Only these two appirator entries use 0x7f070147 and 0x7f070148.
     */
    public static final int appirator_app_title = 0x7f070147;
    public static final int appirator_market_url = 0x7f070148;
    public static final int applist_lastrestart = 0x7f070047;
    public static final int applist_progressbar_content = 0x7f070048;
    public static final int applist_tab_system_title = 0x7f070049;
    public static final int applist_tab_user_title = 0x7f07004a;
    public static final int appslist_column_apps = 0x7f07004b;
    public static final int appslist_column_received = 0x7f07004c;
    public static final int appslist_column_sent = 0x7f07004d;
    public static final int appslist_progresbar_title = 0x7f07004e;
    public static final int avg = 0x7f07004f;
    public static final int billing = 0x7f070050;
    public static final int billing_period = 0x7f070051;
    public static final int billing_period_and = 0x7f070052;
    public static final int billing_period_for = 0x7f070053;
    public static final int buy_premium = 0x7f070054;
    public static final int buy_remove_ads = 0x7f070055;
    public static final int buy_title = 0x7f070056;
    public static final int buy_unlock = 0x7f070057;
    public static final int buyprodesc = 0x7f070058;
    public static final int buyprotitle = 0x7f070059;
    public static final int calendarDataInApp = 0x7f07005a;
    public static final int calendarDataTxt = 0x7f07005b;
    public static final int calendarDataTxtBar = 0x7f07005c;
    public static final int cancel = 0x7f07005d;
    public static final int changesdesc = 0x7f07005e;
    public static final int changestitle = 0x7f07005f;
    public static final int clear_all_data = 0x7f070060;
    public static final int close = 0x7f070061;
    /**
     * The common_google_play_services_ group is numbered consecutively from 0x7f070014 to
     * 0x7f07002f, and the common_ entries after it continue to 0x7f070032.
     */
    public static final int common_google_play_services_api_unavailable_text = 0x7f070014;
    public static final int common_google_play_services_enable_button = 0x7f070015;
    public static final int common_google_play_services_enable_text = 0x7f070016;
    public static final int common_google_play_services_enable_title = 0x7f070017;
    public static final int common_google_play_services_install_button = 0x7f070018;
    public static final int common_google_play_services_install_text_phone = 0x7f070019;
    public static final int common_google_play_services_install_text_tablet = 0x7f07001a;
    public static final int common_google_play_services_install_title = 0x7f07001b;
    public static final int common_google_play_services_invalid_account_text = 0x7f07001c;
    public static final int common_google_play_services_invalid_account_title = 0x7f07001d;
    public static final int common_google_play_services_network_error_text = 0x7f07001e;
    public static final int common_google_play_services_network_error_title = 0x7f07001f;
    public static final int common_google_play_services_notification_ticker = 0x7f070020;
    public static final int common_google_play_services_resolution_required_text = 0x7f070021;
    public static final int common_google_play_services_resolution_required_title = 0x7f070022;
    public static final int common_google_play_services_restricted_profile_text = 0x7f070023;
    public static final int common_google_play_services_restricted_profile_title = 0x7f070024;
    public static final int common_google_play_services_sign_in_failed_text = 0x7f070025;
    public static final int common_google_play_services_sign_in_failed_title = 0x7f070026;
    public static final int common_google_play_services_unknown_issue = 0x7f070027;
    public static final int common_google_play_services_unsupported_text = 0x7f070028;
    public static final int common_google_play_services_unsupported_title = 0x7f070029;
    public static final int common_google_play_services_update_button = 0x7f07002a;
    public static final int common_google_play_services_update_text = 0x7f07002b;
    public static final int common_google_play_services_update_title = 0x7f07002c;
    public static final int common_google_play_services_updating_text = 0x7f07002d;
    public static final int common_google_play_services_updating_title = 0x7f07002e;
    public static final int common_google_play_services_wear_update_text = 0x7f07002f;
    public static final int common_open_on_phone = 0x7f070030;
    public static final int common_signin_button_text = 0x7f070031;
    public static final int common_signin_button_text_long = 0x7f070032;
    public static final int continuef = 0x7f070062;
    public static final int create_calendar_message = 0x7f070033;
    public static final int create_calendar_title = 0x7f070034;
    public static final int data_refreshed = 0x7f070063;
    public static final int data_saved = 0x7f070064;
    public static final int days_prompt = 0x7f070065;
    /**
     * Sits at 0x7f070035 in the low block, away from accept at 0x7f070013.
     */
    public static final int decline = 0x7f070035;
    public static final int desc_list_item_icon = 0x7f070066;
    public static final int elapsed = 0x7f070067;
    public static final int elapsed_data = 0x7f070068;
    public static final int enableinternet = 0x7f070069;
    public static final int export_app = 0x7f07006a;
    public static final int font_size = 0x7f07006b;
    public static final int font_type = 0x7f07006c;
    public static final int format_date_str = 0x7f07006d;
    public static final int format_font_str = 0x7f07006e;
    public static final int get_code = 0x7f07006f;
    public static final int gsm_activity_title = 0x7f070070;
    public static final int help_settings_app_calendar_data = 0x7f070071;
    public static final int help_settings_notification_calendar_data = 0x7f070072;
    public static final int help_settings_reset_transfer = 0x7f070073;
    public static final int help_settings_separate_rounding = 0x7f070074;
    public static final int help_settings_show_notification = 0x7f070075;
    public static final int help_settings_widget_calendar_data = 0x7f070076;
    public static final int help_settings_widget_open = 0x7f070077;
    public static final int hotspot_activity_title = 0x7f070078;
    public static final int hotspot_checkbox = 0x7f070079;
    public static final int hotspot_def_text = 0x7f07007a;
    public static final int hotspot_def_title = 0x7f07007b;
    public static final int hotspot_desc = 0x7f07007c;
    public static final int hotspot_name_str = 0x7f07007d;
    public static final int import_app = 0x7f07007e;
    public static final int info_title_msg = 0x7f07007f;
    public static final int input_there = 0x7f070080;
    public static final int language_desc = 0x7f070081;
    public static final int last7days = 0x7f070082;
    public static final int loading = 0x7f070083;
    public static final int logs_activity_title = 0x7f070084;
    public static final int logs_desc = 0x7f070085;
    public static final int logs_hours = 0x7f070086;
    public static final int logs_menu = 0x7f070087;
    public static final int logs_traffic = 0x7f070088;
    public static final int logs_type = 0x7f070089;
    public static final int m_date_period_account = 0x7f07008a;
    public static final int m_date_period_since = 0x7f07008b;
    public static final int m_include_not_used_transfer_txt = 0x7f07008c;
    public static final int m_limit_period = 0x7f07008d;
    public static final int m_resetTransfer_txt = 0x7f07008e;
    public static final int m_show_calendar_type = 0x7f07008f;
    public static final int m_split_round_txt = 0x7f070090;
    public static final int m_tranfer_to_date = 0x7f070091;
    public static final int m_tranfer_to_use = 0x7f070092;
    public static final int maingui_last30 = 0x7f070093;
    public static final int maingui_last7 = 0x7f070094;
    public static final int menu_alarm_def = 0x7f070095;
    public static final int menu_appslist = 0x7f070096;
    public static final int menu_close_app = 0x7f070097;
    public static final int menu_filter_app = 0x7f070098;
    public static final int menu_hotspot = 0x7f070099;
    public static final int menu_hotspot_def = 0x7f07009a;
    public static final int menu_logs = 0x7f07009b;
    public static final int menu_plan_def = 0x7f07009c;
    public static final int menu_plan_reset = 0x7f07009d;
    public static final int menu_refresh = 0x7f07009e;
    public static final int menu_roaming = 0x7f07009f;
    public static final int menu_settings = 0x7f0700a0;
    public static final int menu_tethering = 0x7f0700a1;
    public static final int mobile_network = 0x7f0700a2;
    public static final int mobile_stats = 0x7f0700a3;
    public static final int mobile_transfer_used = 0x7f0700a4;
    public static final int month = 0x7f0700a5;
    /**
     * month_01 to month_12 are consecutive, 0x7f0700a6 to 0x7f0700b1, so each value minus month_01
     * equals the month number minus one. For example, month_05 is 0x7f0700aa, four above
     * 0x7f0700a6.
     */
    public static final int month_01 = 0x7f0700a6;
    public static final int month_02 = 0x7f0700a7;
    public static final int month_03 = 0x7f0700a8;
    public static final int month_04 = 0x7f0700a9;
    public static final int month_05 = 0x7f0700aa;
    public static final int month_06 = 0x7f0700ab;
    public static final int month_07 = 0x7f0700ac;
    public static final int month_08 = 0x7f0700ad;
    public static final int month_09 = 0x7f0700ae;
    public static final int month_10 = 0x7f0700af;
    public static final int month_11 = 0x7f0700b0;
    public static final int month_12 = 0x7f0700b1;
    public static final int month_calendar_charts = 0x7f0700b2;
    public static final int month_calendar_charts_last_month = 0x7f0700b3;
    public static final int month_calendar_charts_this_month = 0x7f0700b4;
    public static final int network_menu = 0x7f0700b5;
    public static final int network_round = 0x7f0700b6;
    public static final int next = 0x7f0700b7;
    public static final int no = 0x7f0700b8;
    public static final int not_market = 0x7f0700b9;
    public static final int notif_interval_view = 0x7f0700ba;
    public static final int notif_intervalcheckbox_txt = 0x7f0700bb;
    public static final int notification_days = 0x7f0700bc;
    public static final int notification_month = 0x7f0700bd;
    public static final int notification_prompt = 0x7f0700be;
    public static final int notification_show_app = 0x7f0700bf;
    public static final int notification_text_data = 0x7f0700c0;
    public static final int notification_text_data_progress = 0x7f0700c1;
    public static final int notification_text_date = 0x7f0700c2;
    public static final int notification_text_expire = 0x7f0700c3;
    public static final int notification_text_expired2 = 0x7f0700c4;
    public static final int notification_text_expired3 = 0x7f0700c5;
    public static final int notification_text_mobile_transfer = 0x7f0700c6;
    public static final int notification_title = 0x7f0700c7;
    public static final int notification_today = 0x7f0700c8;
    public static final int notification_total = 0x7f0700c9;
    public static final int of = 0x7f0700ca;
    public static final int permissionText = 0x7f0700cb;
    public static final int permissionTitle = 0x7f0700cc;
    public static final int plan_activity_title = 0x7f0700cd;
    public static final int plan_available = 0x7f0700ce;
    public static final int plan_day = 0x7f0700cf;
    public static final int plan_days = 0x7f0700d0;
    public static final int plan_def_title = 0x7f0700d1;
    public static final int plan_main_wnd = 0x7f0700d2;
    public static final int plan_remaining = 0x7f0700d3;
    public static final int plan_wifi_activity_title = 0x7f0700d4;
    public static final int plan_wrong_date_text = 0x7f0700d5;
    public static final int rate = 0x7f0700d6;
    /**
     * rate_avg, rate_like, rate_nlike and response take 0x7f07014c to 0x7f07014f, outside the run
     * the other rate_ entries use.
     */
    public static final int rate_avg = 0x7f07014c;
    public static final int rate_cancel = 0x7f0700d7;
    public static final int rate_later = 0x7f0700d8;
    public static final int rate_like = 0x7f07014d;
    public static final int rate_message = 0x7f0700d9;
    /**
     * rate_msg, restartapp and reset_plan take 0x7f070136 to 0x7f070138, just above your_id,
     * rather than their alphabetical neighbours' range.
     */
    public static final int rate_msg = 0x7f070136;
    public static final int rate_nlike = 0x7f07014e;
    public static final int rate_title = 0x7f0700da;
    public static final int refresh_menu = 0x7f0700db;
    public static final int reset_def_title = 0x7f0700dc;
    public static final int reset_plan = 0x7f070138;
    public static final int reset_plan_text = 0x7f0700dd;
    public static final int response = 0x7f07014f;
    public static final int restartapp = 0x7f070137;
    public static final int roaming_activity_title = 0x7f0700de;
    public static final int save = 0x7f0700df;
    public static final int saved = 0x7f0700e0;
    public static final int search_menu_title = 0x7f070036;
    public static final int set_code = 0x7f0700e1;
    public static final int settings_advanced = 0x7f0700e2;
    public static final int settings_alarm_earlier_days = 0x7f0700e3;
    public static final int settings_alarm_earlier_percent = 0x7f0700e4;
    public static final int settings_alarm_notif_enable = 0x7f0700e5;
    public static final int settings_alarm_notif_enable_earlier = 0x7f0700e6;
    public static final int settings_alarm_notif_enable_earlier_data_days = 0x7f0700e7;
    public static final int settings_alert_desc = 0x7f0700e8;
    public static final int settings_backup = 0x7f0700e9;
    public static final int settings_cancel = 0x7f0700ea;
    public static final int settings_clear = 0x7f0700eb;
    public static final int settings_clear_msg = 0x7f0700ec;
    public static final int settings_data_exported = 0x7f0700ed;
    public static final int settings_data_imported = 0x7f0700ee;
    public static final int settings_display_type_desc = 0x7f0700ef;
    public static final int settings_enable_vibrate = 0x7f0700f0;
    /**
     * These two names differ only in letter case, and each has its own value, 0x7f0700f1 and
     * 0x7f0700f2.
     */
    public static final int settings_excludeApps = 0x7f0700f1;
    public static final int settings_excludeapps = 0x7f0700f2;
    public static final int settings_gui = 0x7f0700f3;
    public static final int settings_limit_desc = 0x7f0700f4;
    public static final int settings_original_package = 0x7f0700f5;
    public static final int settings_prefroyo = 0x7f0700f6;
    public static final int settings_prefroyo_desc = 0x7f0700f7;
    public static final int settings_rounding_desc = 0x7f0700f8;
    public static final int settings_save = 0x7f0700f9;
    public static final int settings_separate_rounding_desc = 0x7f0700fa;
    public static final int settings_str_dont_calculate_roaming_data = 0x7f0700fb;
    public static final int settings_str_dont_calculate_sent_data = 0x7f0700fc;
    public static final int settings_str_keep_session = 0x7f0700fd;
    public static final int settings_time_unit = 0x7f0700fe;
    public static final int show_app_bar = 0x7f0700ff;
    public static final int show_app_bar_enable_disable = 0x7f070100;
    public static final int shutdown_app_msg = 0x7f070101;
    public static final int sort_app = 0x7f070102;
    public static final int speed_activity_title = 0x7f070103;
    public static final int speed_speed = 0x7f070104;
    public static final int speed_total = 0x7f070105;
    public static final int statistics_billing_last_period = 0x7f070106;
    public static final int statistics_billing_this_period = 0x7f070107;
    public static final int statistics_billing_title = 0x7f070108;
    public static final int stats_day = 0x7f070109;
    public static final int stats_menu = 0x7f07010a;
    public static final int status_bar_notification_info_overflow = 0x7f070037;
    public static final int stop_counting_checkbox_txt = 0x7f07010b;
    public static final int stop_counting_checkbox_txt_apps = 0x7f07010c;
    public static final int stop_counting_period = 0x7f07010d;
    public static final int storage_info = 0x7f07010e;
    public static final int store_picture_message = 0x7f070038;
    public static final int store_picture_title = 0x7f070039;
    public static final int style_prompt = 0x7f07010f;
    public static final int tethering_activity_title = 0x7f070110;
    public static final int textViewTapToOpenApp = 0x7f070111;
    public static final int theme = 0x7f070112;
    public static final int title_info = 0x7f070113;
    public static final int today = 0x7f070114;
    public static final int total_chart_str = 0x7f070115;
    public static final int transfer_available_date = 0x7f070116;
    public static final int transfer_unit = 0x7f070117;
    public static final int used = 0x7f070118;
    public static final int viewDisplay = 0x7f070119;
    public static final int warning = 0x7f07011a;
    public static final int week = 0x7f07011b;
    public static final int widget_accentuated_style1 = 0x7f07011c;
    public static final int widget_conf_background_desc = 0x7f07011d;
    public static final int widget_conf_btn_color = 0x7f07011e;
    public static final int widget_conf_btn_color_acc = 0x7f07011f;
    public static final int widget_conf_btn_color_main = 0x7f070120;
    public static final int widget_conf_btn_color_st = 0x7f070121;
    public static final int widget_conf_btn_font = 0x7f070122;
    public static final int widget_conf_btn_size = 0x7f070123;
    public static final int widget_conf_textview_background = 0x7f070124;
    public static final int widget_data_qty = 0x7f070125;
    public static final int widget_data_style_assign = 0x7f070126;
    public static final int widget_data_today = 0x7f070127;
    public static final int widget_data_used = 0x7f070128;
    public static final int widget_date = 0x7f070129;
    public static final int widget_desc_style_assign = 0x7f07012a;
    public static final int widget_main_accentuated_style = 0x7f07012b;
    public static final int widget_prompt = 0x7f07012c;
    public static final int widget_refresh = 0x7f07012d;
    public static final int widget_unit_style_assign = 0x7f07012e;
    public static final int wifi_activity_title = 0x7f07012f;
    public static final int wifi_network = 0x7f070130;
    public static final int wifi_stats = 0x7f070131;
    public static final int wizard_period_title = 0x7f070132;
    public static final int wizard_plan_title = 0x7f070133;
    public static final int yes = 0x7f070134;
    /**
     * Highest value of the main consecutive run. The entries above it are the late additions noted
     * earlier.
     */
    public static final int your_id = 0x7f070135;
}
