/*
 * Holds 180 named int constants and nothing else: there are no methods and no state beyond the
 * static final fields. The names appear in ascending ASCII order, and the values rise by exactly
 * one in that same order, from 2131623936 to 2131624115. Each value therefore equals 2131623936
 * plus the constant's position counted from zero. Every field is static final with a literal
 * initializer, so each is a compile-time constant that Java copies into the classes that read it,
 * and those classes see a changed value only after they are recompiled.
 */
package drawables;

/**
 * Declared final, so no subclass can add to or shadow these constants. In hex the run spans
 * 0x7F0E0000 to 0x7F0E00B3: the upper 16 bits stay 0x7F0E and only the low bits count from 0 to
 * 179.
 */
public final class DrawableIds {
    /**
     * Position 0 is the base of the run. The last constant, at position 179, is 2131623936 + 179 =
     * 2131624115, about 15.9 million below Integer.MAX_VALUE (2147483647), so every value is a
     * positive int.
     */
    public static final int aboutus = 2131623936;

    public static final int add_fill = 2131623937;

    /**
     * add_fill_1 sorts right after add_fill because the shorter name is a prefix of the longer
     * one, which gives 2131623937 and then 2131623938.
     */
    public static final int add_fill_1 = 2131623938;

    public static final int arrow_down_pic = 2131623939;

    public static final int arrow_up = 2131623940;

    public static final int arrow_up_pic = 2131623941;

    public static final int back_icon_pic = 2131623942;

    public static final int cha_delete_pic = 2131623943;

    /**
     * The three checkbox_off names sort before the three checkbox_on names, so each on value sits
     * 3 above its off counterpart: 2131623944 + 3 = 2131623947, and the same gap holds for the
     * circle and paycircle pairs.
     */
    public static final int checkbox_off = 2131623944;

    public static final int checkbox_off_circle = 2131623945;

    public static final int checkbox_off_paycircle = 2131623946;

    public static final int checkbox_on = 2131623947;

    public static final int checkbox_on_circle = 2131623948;

    public static final int checkbox_on_paycircle = 2131623949;

    public static final int cloud_pay = 2131623950;

    public static final int confirm_order_pic = 2131623951;

    public static final int default_empty_pic = 2131623952;

    public static final int delete_pic = 2131623953;

    public static final int detail_need_pack_pic = 2131623954;

    public static final int detail_need_shipin_pic = 2131623955;

    public static final int double_second_pic = 2131623956;

    public static final int edit_pic = 2131623957;

    public static final int eyes_pic = 2131623958;

    public static final int eyes_select_pic = 2131623959;

    public static final int fly_plus_bg = 2131623960;

    public static final int flyto_line = 2131623961;

    public static final int flyto_linesmall_pic = 2131623962;

    public static final int flyto_pic = 2131623963;

    public static final int go_icon_pic = 2131623964;

    public static final int head_default_pic = 2131623965;

    public static final int help_center_pic = 2131623966;

    public static final int hf_pay_pic = 2131623967;

    public static final int home_arrow_pic = 2131623968;

    public static final int home_rule_pic = 2131623969;

    public static final int home_select_pic = 2131623970;

    public static final int home_unselect_pic = 2131623971;

    /**
     * Names starting with ic_ sort before icom_ and icon_ because '_' (95) is below 'o' (111) in
     * ASCII. This is position 36, giving 2131623936 + 36 = 2131623972.
     */
    public static final int ic_chevron_right_black_36dp = 2131623972;

    public static final int ic_keyboard_arrow_left_black_36dp = 2131623973;

    public static final int ic_launcher = 2131623974;

    public static final int ic_mine_collection = 2131623975;

    public static final int ic_page_indicator = 2131623976;

    public static final int ic_page_indicator_focused = 2131623977;

    public static final int icom_bagage = 2131623978;

    public static final int icon_change = 2131623979;

    public static final int icon_content_loading = 2131623980;

    public static final int icon_down_rec = 2131623981;

    public static final int icon_downgrey = 2131623982;

    public static final int icon_expand_close = 2131623983;

    public static final int icon_expand_open = 2131623984;

    public static final int icon_finish = 2131623985;

    public static final int icon_flight_hotel_flag = 2131623986;

    public static final int icon_flight_pin_money_label = 2131623987;

    public static final int icon_gray_close = 2131623988;

    public static final int icon_help = 2131623989;

    public static final int icon_hotel = 2131623990;

    public static final int icon_hotel_checked = 2131623991;

    public static final int icon_hotel_flight_order = 2131623992;

    public static final int icon_linkman_manage = 2131623993;

    /**
     * The three icon_loading names take the consecutive values 2131623994, 2131623995 and
     * 2131623996, because the bare name is a prefix of the other two and sorts first.
     */
    public static final int icon_loading = 2131623994;

    public static final int icon_loading_fail = 2131623995;

    public static final int icon_loading_success = 2131623996;

    public static final int icon_location = 2131623997;

    public static final int icon_logo = 2131623998;

    /**
     * Position 63 gives 2131623936 + 63 = 2131623999, the last value below 2131624000. The next
     * constant continues the same +1 step across that decimal carry.
     */
    public static final int icon_main_color_loading = 2131623999;

    public static final int icon_mine_suggest = 2131624000;

    public static final int icon_my_vip_card = 2131624001;

    public static final int icon_orange_text_flag = 2131624002;

    public static final int icon_plus_vip_flag = 2131624003;

    public static final int icon_plus_vip_month_flag = 2131624004;

    public static final int icon_plus_vip_year_flag = 2131624005;

    public static final int icon_purple_check = 2131624006;

    public static final int icon_question = 2131624007;

    public static final int icon_red_price_flag = 2131624008;

    public static final int icon_reduce = 2131624009;

    public static final int icon_refund_permission = 2131624010;

    public static final int icon_single_question = 2131624011;

    public static final int icon_user_center_safe_setting = 2131624012;

    public static final int icon_user_center_user_info = 2131624013;

    public static final int icon_vip = 2131624014;

    public static final int icon_white_auth_head_flag = 2131624015;

    public static final int icon_white_close = 2131624016;

    public static final int icon_white_triangle = 2131624017;

    public static final int icon_white_uncheck = 2131624018;

    public static final int icon_yellow_circle = 2131624019;

    public static final int icon_yellow_flag = 2131624020;

    public static final int icon_yellow_plus_vip_head_flag = 2131624021;

    public static final int img_auth_user_default_head = 2131624022;

    public static final int img_normal_user_defalut_head = 2131624023;

    public static final int img_plus_vip_price_flag = 2131624024;

    public static final int img_plus_vip_user_default_head = 2131624025;

    public static final int img_sync_user_info_top = 2131624026;

    public static final int img_user_center_normal_or_auth_bg = 2131624027;

    public static final int img_user_center_plus_vip_bg = 2131624028;

    public static final int img_user_center_plus_vip_bg1 = 2131624029;

    public static final int img_value_add_gbt = 2131624030;

    public static final int img_value_add_luggage = 2131624031;

    public static final int img_value_add_meat = 2131624032;

    /**
     * Position 97 gives 2131623936 + 97 = 2131624033. The img_ names end just above this line
     * because 'm' sorts before 'n' in insurance_desc.
     */
    public static final int insurance_desc = 2131624033;

    /**
     * itinerart_wangfan precedes itinerary_dancheng because the names first differ at 't' versus
     * 'y', and 't' is lower.
     */
    public static final int itinerart_wangfan = 2131624034;

    public static final int itinerary_dancheng = 2131624035;

    public static final int itinerary_plain = 2131624036;

    public static final int left_arrow = 2131624037;

    public static final int load_default_pic = 2131624038;

    public static final int load_fail_pic = 2131624039;

    public static final int loading = 2131624040;

    public static final int location_pic = 2131624041;

    public static final int login_delete_pic = 2131624042;

    public static final int loungestatus_booking = 2131624043;

    public static final int loungestatus_handle = 2131624044;

    public static final int loungestatus_success = 2131624045;

    public static final int member_focus = 2131624046;

    public static final int message_check_pic = 2131624047;

    public static final int mine_cancle_pic = 2131624048;

    public static final int mine_line_pic = 2131624049;

    public static final int mine_msg_pic = 2131624050;

    public static final int mine_pay_pic = 2131624051;

    public static final int mine_picket_pic = 2131624052;

    public static final int mine_select_pic = 2131624053;

    public static final int mine_setting_pic = 2131624054;

    public static final int mine_unselect_pic = 2131624055;

    public static final int myitinerary = 2131624056;

    public static final int order_cancel = 2131624057;

    public static final int order_luggage = 2131624058;

    public static final int order_manager_icon = 2131624059;

    public static final int order_meal = 2131624060;

    public static final int order_paid = 2131624061;

    public static final int order_puperline = 2131624062;

    /**
     * order_ticket_pic (2131624063) precedes order_ticketed (2131624064) because at the first
     * differing character '_' (95) is lower than 'e' (101).
     */
    public static final int order_ticket_pic = 2131624063;

    public static final int order_ticketed = 2131624064;

    public static final int order_value_pic = 2131624065;

    public static final int order_waitingpay = 2131624066;

    public static final int other_lounge = 2131624067;

    public static final int passenger_manager_pic = 2131624068;

    public static final int password_pic = 2131624069;

    public static final int pay_result_pic = 2131624070;

    public static final int phone_flag_pic = 2131624071;

    public static final int phone_pic = 2131624072;

    public static final int plane_line_dan = 2131624073;

    public static final int pocket_item_bg = 2131624074;

    public static final int pub_error = 2131624075;

    /**
     * The pub_ names sort before publi_return_pic for the same reason, '_' against a letter, so
     * these three run from 2131624075 to 2131624077.
     */
    public static final int pub_return1_pic = 2131624076;

    public static final int publi_return_pic = 2131624077;

    public static final int quanyi_pic = 2131624078;

    public static final int question_pic = 2131624079;

    public static final int radiu_checked = 2131624080;

    public static final int radiu_unchecked = 2131624081;

    public static final int recommend_city_pic = 2131624082;

    public static final int refreshgif_img = 2131624083;

    /**
     * right_arrow (2131624084) and right_arrow_pic (2131624085) sit side by side because the bare
     * name is a prefix of the other; arrow_up and arrow_up_pic above follow the same rule.
     */
    public static final int right_arrow = 2131624084;

    public static final int right_arrow_pic = 2131624085;

    public static final int sale_default_pic = 2131624086;

    public static final int sale_pocket_pic = 2131624087;

    public static final int sale_select_pic = 2131624088;

    public static final int sale_unselect_pic = 2131624089;

    public static final int sale_vip_pic = 2131624090;

    public static final int search_bar_icon_normal = 2131624091;

    public static final int serve_select_pic = 2131624092;

    public static final int serve_unselect_pic = 2131624093;

    public static final int share_linkcopy_pic = 2131624094;

    public static final int share_pic = 2131624095;

    public static final int share_wx_pic = 2131624096;

    public static final int share_wxfriend_pic = 2131624097;

    public static final int sub_fill_1 = 2131624098;

    public static final int timer_bg_pic = 2131624099;

    public static final int tips_delete_pic = 2131624100;

    public static final int travel_icon = 2131624101;

    public static final int tui_radio_checked = 2131624102;

    public static final int tui_radio_unchecked = 2131624103;

    /**
     * The uoko_guide block takes positions 168 to 172, which are 2131624104 through 2131624108.
     * background_0 comes first because 'b' sorts before 'f'.
     */
    public static final int uoko_guide_background_0 = 2131624104;

    public static final int uoko_guide_foreground_0 = 2131624105;

    public static final int uoko_guide_foreground_1 = 2131624106;

    public static final int uoko_guide_foreground_2 = 2131624107;

    public static final int uoko_guide_foreground_3 = 2131624108;

    public static final int userhead_pic = 2131624109;

    public static final int username_pic = 2131624110;

    public static final int vip_default_pic = 2131624111;

    public static final int wait_pay_pic = 2131624112;

    public static final int wx_pay_pic = 2131624113;

    public static final int yellow_line_pic = 2131624114;

    /**
     * This is the last constant, at position 179. A name appended after it in sort order would
     * take 2131624116. Keeping one value per position for a name sorted into the middle means
     * shifting every later value up by one.
     */
    public static final int zhifubao_pay_pic = 2131624115;
}
