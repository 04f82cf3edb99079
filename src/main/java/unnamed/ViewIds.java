/*
 * Holds named int constants only: there are no methods or state, and each field is public, static
 * and final with a literal value. The values lie between 2131623936 and 2131624285 in runs of
 * consecutive numbers, but they do not follow name order across the class, and only in places do
 * the names inside a run sort alphabetically. Every field is a compile-time constant, so readers
 * in other classes carry their own copy of the number and see a change only after recompiling, and
 * the fields can serve as switch case labels.
 */
package unnamed;

/**
 * Final class with only static literal fields, so nothing here is computed at run time.
 */
public final class ViewIds {

    /**
     * Button01 through Button05 hold 2131624179, 2131624176, 2131624177, 2131624175 and
     * 2131624178, so no button's value can be derived from another's by its numeric suffix.
     */
    public static final int Button01 =
            2131624179;

    public static final int Button02 =
            2131624176;

    public static final int Button03 =
            2131624177;

    public static final int Button04 =
            2131624175;

    public static final int Button05 =
            2131624178;

    /**
     * ImageView01, ScrollView01 and TextView01 take 2131624172 to 2131624174, and the five Button
     * fields fill 2131624175 to 2131624179, making these eight fields one unbroken run.
     */
    public static final int ImageView01 =
            2131624172;

    public static final int ScrollView01 =
            2131624173;

    public static final int TextView01 =
            2131624174;

    public static final int action0 =
            2131624193;

    /**
     * action_bar, at 2131624022, is one above action_bar_container even though its name sorts
     * first.
     */
    public static final int action_bar =
            2131624022;

    /**
     * Smallest value in the class, 2131623936; action_bar_spinner, action_menu_divider and
     * action_menu_presenter follow at 2131623937 to 2131623939.
     */
    public static final int action_bar_activity_content =
            2131623936;

    public static final int action_bar_container =
            2131624021;

    /**
     * action_bar_root, action_mode_bar_stub, action_mode_bar, decor_content_parent,
     * action_bar_container, action_bar and action_context_bar take 2131624017 through 2131624023
     * in that order.
     */
    public static final int action_bar_root =
            2131624017;

    public static final int action_bar_spinner =
            2131623937;

    /**
     * One above action_bar_title's 2131623987, even though subtitle sorts first by name.
     */
    public static final int action_bar_subtitle =
            2131623988;

    public static final int action_bar_title =
            2131623987;

    public static final int action_container =
            2131624188;

    public static final int action_context_bar =
            2131624023;

    public static final int action_divider =
            2131624197;

    public static final int action_image =
            2131624189;

    public static final int action_menu_divider =
            2131623938;

    public static final int action_menu_presenter =
            2131623939;

    public static final int action_mode_bar =
            2131624019;

    public static final int action_mode_bar_stub =
            2131624018;

    public static final int action_mode_close_button =
            2131623989;

    public static final int action_text =
            2131624190;

    public static final int actions =
            2131624206;

    public static final int activity_chooser_view_content =
            2131623990;

    /**
     * Begins the run 2131623958 to 2131623964, with multiply, screen, src_atop, src_in, src_over
     * and wrap_content following in alphabetical order.
     */
    public static final int add =
            2131623958;

    /**
     * adjust_height and adjust_width are adjacent at 2131623972 and 2131623973, and always,
     * collapseActionView, ifRoom, never and withText follow at 2131623974 to 2131623978.
     */
    public static final int adjust_height =
            2131623972;

    public static final int adjust_width =
            2131623973;

    public static final int alertTitle =
            2131624010;

    public static final int always =
            2131623974;

    public static final int appIcon =
            2131624113;

    public static final int appName =
            2131624124;

    public static final int auto =
            2131623982;

    public static final int avg =
            2131624075;

    /**
     * backuplist and mlinear, at 2131624138 and 2131624139, open a run that continues without a
     * break to translation at 2131624150.
     */
    public static final int backuplist =
            2131624138;

    /**
     * beginning, end and middle sit at 2131623969 to 2131623971; 2131623965 through 2131623968
     * belong to no field in this class.
     */
    public static final int beginning =
            2131623969;

    public static final int bottom =
            2131623985;

    public static final int bp =
            2131624140;

    public static final int bpr =
            2131624142;

    /**
     * buttonPanel, spacer, parentPanel and contentPanel take 2131623997 to 2131624000, so this run
     * crosses 2131624000 without a break.
     */
    public static final int buttonPanel =
            2131623997;

    public static final int cancel =
            2131624117;

    /**
     * Sits between action0 at 2131624193 and status_bar_latest_event_content at 2131624195.
     */
    public static final int cancel_action =
            2131624194;

    public static final int cancel_button =
            2131624048;

    public static final int carrier =
            2131624183;

    public static final int checkBox1 =
            2131624125;

    public static final int checkbox =
            2131624013;

    public static final int chronometer =
            2131624202;

    public static final int collapseActionView =
            2131623975;

    public static final int color_picker_view =
            2131624044;

    public static final int contentPanel =
            2131624000;

    public static final int custom =
            2131624007;

    public static final int customPanel =
            2131624006;

    public static final int dark =
            2131623983;

    public static final int days =
            2131624187;

    public static final int decor_content_parent =
            2131624020;

    public static final int default_activity_button =
            2131623993;

    public static final int desc =
            2131624057;

    public static final int disableHome =
            2131623951;

    public static final int edit_query =
            2131624024;

    public static final int end =
            2131623970;

    public static final int end_padder =
            2131624212;

    public static final int expand_activities_button =
            2131623991;

    public static final int expanded_menu =
            2131624012;

    /**
     * One above notifaccount's 2131624180; textdatamain, carrier, textdata, valuedata,
     * valuepercent and days continue to 2131624187.
     */
    public static final int fromperiod =
            2131624181;

    public static final int getcode =
            2131624149;

    public static final int home =
            2131623942;

    public static final int homeAsUp =
            2131623952;

    public static final int icon =
            2131623995;

    public static final int icon_group =
            2131624207;

    public static final int icon_only =
            2131623979;

    public static final int ifRoom =
            2131623976;

    public static final int image =
            2131623992;

    public static final int info =
            2131624203;

    public static final int item_touch_helper_previous_elevation =
            2131623943;

    public static final int kodaktywacyjny =
            2131624147;

    public static final int light =
            2131623984;

    /**
     * like, nlike and ratingBar run 2131624231 to 2131624233, directly after message_question at
     * 2131624230.
     */
    public static final int like =
            2131624231;

    /**
     * line1, text2 and line3 take 2131624208 to 2131624210 in that order.
     */
    public static final int line1 =
            2131624208;

    public static final int line3 =
            2131624210;

    public static final int listMode =
            2131623948;

    public static final int list_item =
            2131623994;

    public static final int m_elapsed_title =
            2131624143;

    public static final int m_title =
            2131624056;

    public static final int mainlinear =
            2131624283;

    public static final int media_actions =
            2131624196;

    public static final int message =
            2131624114;

    public static final int message_question =
            2131624230;

    public static final int middle =
            2131623971;

    public static final int mlinear =
            2131624139;

    public static final int multiply =
            2131623959;

    public static final int my_recycler_view =
            2131624037;

    public static final int napis =
            2131624145;

    public static final int napisid =
            2131624146;

    public static final int never =
            2131623977;

    public static final int new_color_panel =
            2131624046;

    public static final int nlike =
            2131624232;

    public static final int no =
            2131624112;

    public static final int none =
            2131623953;

    public static final int normal =
            2131623949;

    public static final int notifaccount =
            2131624180;

    public static final int notifapp =
            2131624213;

    public static final int notifbaralarm =
            2131624191;

    public static final int notifbarelapsedprog =
            2131624219;

    public static final int notifbargsm =
            2131624192;

    public static final int notifcal =
            2131624216;

    /**
     * notification_main_column_container at 2131624198 precedes notification_main_column at
     * 2131624199, the reverse of their name order. right_side, time, chronometer, info,
     * notification_background, right_icon, actions and icon_group follow at 2131624200 to
     * 2131624207.
     */
    public static final int notification_background =
            2131624204;

    public static final int notification_main_column =
            2131624199;

    public static final int notification_main_column_container =
            2131624198;

    public static final int ok_button =
            2131624047;

    public static final int old_color_panel =
            2131624045;

    public static final int parentPanel =
            2131623999;

    public static final int preview_bitmap =
            2131624285;

    public static final int preview_desc =
            2131624284;

    public static final int progressBar1 =
            2131624094;

    /**
     * One above notifbarelapsedprog's 2131624219.
     */
    public static final int progressBarElapsed =
            2131624220;

    public static final int progress_circular =
            2131623944;

    public static final int progress_horizontal =
            2131623945;

    public static final int ra =
            2131624141;

    public static final int radio =
            2131624015;

    public static final int rate =
            2131624115;

    public static final int rateLater =
            2131624116;

    public static final int rateapp =
            2131624144;

    public static final int ratingBar =
            2131624233;

    /**
     * res1 through res6 hold 2131624118 to 2131624123 in suffix order, so for these six alone resN
     * equals 2131624117 plus N; res4, for example, is 2131624121.
     */
    public static final int res1 =
            2131624118;

    public static final int res2 =
            2131624119;

    public static final int res3 =
            2131624120;

    public static final int res4 =
            2131624121;

    public static final int res5 =
            2131624122;

    public static final int res6 =
            2131624123;

    public static final int right_icon =
            2131624205;

    public static final int right_side =
            2131624200;

    public static final int save =
            2131624110;

    public static final int screen =
            2131623960;

    public static final int scrollIndicatorDown =
            2131624005;

    public static final int scrollIndicatorUp =
            2131624001;

    public static final int scrollView =
            2131624002;

    /**
     * The search_ fields fill 2131624025 through 2131624035 in an order that does not follow their
     * names, and submit_area alone breaks the prefix at 2131624033.
     */
    public static final int search_badge =
            2131624026;

    public static final int search_bar =
            2131624025;

    public static final int search_button =
            2131624027;

    public static final int search_close_btn =
            2131624032;

    public static final int search_edit_frame =
            2131624028;

    public static final int search_go_btn =
            2131624034;

    public static final int search_mag_icon =
            2131624029;

    public static final int search_plate =
            2131624030;

    public static final int search_src_text =
            2131624031;

    public static final int search_voice_btn =
            2131624035;

    public static final int select_dialog_listview =
            2131624036;

    public static final int setcode =
            2131624148;

    public static final int shortcut =
            2131624014;

    public static final int showCustom =
            2131623954;

    public static final int showHome =
            2131623955;

    public static final int showTitle =
            2131623956;

    public static final int spacer =
            2131623998;

    public static final int split_action_bar =
            2131623946;

    public static final int src_atop =
            2131623961;

    public static final int src_in =
            2131623962;

    public static final int src_over =
            2131623963;

    public static final int standard =
            2131623980;

    public static final int status_bar_latest_event_content =
            2131624195;

    public static final int submenuarrow =
            2131624016;

    public static final int submit_area =
            2131624033;

    public static final int swipe_finger =
            2131624163;

    public static final int tabMode =
            2131623950;

    public static final int text =
            2131624211;

    public static final int text2 =
            2131624209;

    public static final int textSpacerNoButtons =
            2131624004;

    public static final int textSpacerNoTitle =
            2131624003;

    /**
     * textToday and valueToday at 2131624217 and 2131624218, and textdate and valuedate at
     * 2131624214 and 2131624215, each pair a text field with a value field one above it, as
     * textdata and valuedata do at 2131624184 and 2131624185.
     */
    public static final int textToday =
            2131624217;

    public static final int textdata =
            2131624184;

    public static final int textdatamain =
            2131624182;

    public static final int textdate =
            2131624214;

    public static final int time =
            2131624201;

    public static final int title =
            2131623996;

    public static final int titleDividerNoCustom =
            2131624011;

    public static final int title_template =
            2131624009;

    public static final int top =
            2131623986;

    public static final int topPanel =
            2131624008;

    public static final int translation =
            2131624150;

    public static final int up =
            2131623947;

    public static final int useLogo =
            2131623957;

    public static final int valueToday =
            2131624218;

    public static final int valuedata =
            2131624185;

    public static final int valuedate =
            2131624215;

    public static final int valuepercent =
            2131624186;

    public static final int wide =
            2131623981;

    public static final int widget =
            2131624282;

    /**
     * Each widget_conf_btn_color_ field is one below its matching color view: background is
     * 2131624274 and 2131624275, standard_bold 2131624276 and 2131624277, accentuated 2131624278
     * and 2131624279, and standard 2131624280 and 2131624281.
     */
    public static final int widget_conf_btn_color_accentuated =
            2131624278;

    public static final int widget_conf_btn_color_background =
            2131624274;

    public static final int widget_conf_btn_color_standard =
            2131624280;

    public static final int widget_conf_btn_color_standard_bold =
            2131624276;

    public static final int widget_conf_color_accentuated_view =
            2131624279;

    public static final int widget_conf_color_background_view =
            2131624275;

    public static final int widget_conf_color_standard_view =
            2131624281;

    public static final int widget_conf_color_standardbold_view =
            2131624277;

    public static final int widget_conf_seekbar_background =
            2131624271;

    public static final int widget_conf_seekbar_fontsize =
            2131624273;

    public static final int widget_conf_textview_background =
            2131624270;

    public static final int widget_conf_textview_textsize =
            2131624272;

    /**
     * Opens the run 2131624269 to 2131624285, which ends at preview_bitmap, the largest value in
     * the class.
     */
    public static final int widget_preview =
            2131624269;

    public static final int withText =
            2131623978;

    public static final int wrap_content =
            2131623964;

    /**
     * One above save's 2131624110.
     */
    public static final int yes =
            2131624111;
}
