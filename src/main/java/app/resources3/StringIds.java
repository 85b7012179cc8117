/*
 * Holds fixed int IDs for string resources as public static final fields, one per name, with
 * values rising down the file in the same order as the names. Most fields are given their value
 * where they are declared. The growing_circler fields are left blank and filled once by the static
 * initializer at the end of the class, so those values are read only after the class has been
 * initialized. Nothing here looks up or formats text; callers pass these numbers elsewhere.
 */
package app.resources3;

/**
 * String resource IDs.
 */
public final class StringIds {

  /**
   * Like the other fields set at their declaration, this is a constant variable, so javac copies
   * the number into every class that reads it; changing it here has no effect on callers until
   * they are recompiled too.
   */
  public static final int abc_action_bar_home_description = 2131755009;

  public static final int abc_action_bar_up_description = 2131755010;

  public static final int abc_action_menu_overflow_description = 2131755011;

  public static final int abc_action_mode_done = 2131755012;

  public static final int abc_activity_chooser_view_see_all = 2131755013;

  public static final int abc_activitychooserview_choose_application = 2131755014;

  public static final int abc_capital_off = 2131755015;

  public static final int abc_capital_on = 2131755016;

  public static final int abc_menu_alt_shortcut_label = 2131755017;

  /**
   * The values in the abc_menu group run one apart, from 2131755017 to 2131755025, but that
   * spacing holds only inside such runs and is not a rule for the whole class.
   */
  public static final int abc_menu_ctrl_shortcut_label = 2131755018;

  public static final int abc_menu_delete_shortcut_label = 2131755019;

  public static final int abc_menu_enter_shortcut_label = 2131755020;

  public static final int abc_menu_function_shortcut_label = 2131755021;

  public static final int abc_menu_meta_shortcut_label = 2131755022;

  public static final int abc_menu_shift_shortcut_label = 2131755023;

  public static final int abc_menu_space_shortcut_label = 2131755024;

  public static final int abc_menu_sym_shortcut_label = 2131755025;

  public static final int abc_prepend_shortcut_label = 2131755026;

  public static final int abc_search_hint = 2131755027;

  public static final int abc_searchview_description_clear = 2131755028;

  public static final int abc_searchview_description_query = 2131755029;

  public static final int abc_searchview_description_search = 2131755030;

  public static final int abc_searchview_description_submit = 2131755031;

  public static final int abc_searchview_description_voice = 2131755032;

  public static final int abc_shareactionprovider_share_with = 2131755033;

  public static final int abc_shareactionprovider_share_with_application = 2131755034;

  /**
   * This is the last of the consecutive abc_ run; the next field jumps from 2131755035 to
   * 2131755076, a gap of 41. An ID therefore cannot be worked out by adding an offset to its
   * neighbour.
   */
  public static final int abc_toolbar_collapse_description = 2131755035;

  public static final int appbar_scrolling_view_behavior = 2131755076;

  public static final int bottom_sheet_behavior = 2131755093;

  public static final int bottomsheet_action_expand_halfway = 2131755096;

  public static final int character_counter_content_description = 2131755135;

  public static final int character_counter_overflowed_content_description = 2131755136;

  public static final int character_counter_pattern = 2131755137;

  public static final int clear_text_end_icon_content_description = 2131755148;

  public static final int error_icon_content_description = 2131755188;

  public static final int exposed_dropdown_menu_content_description = 2131755190;

  public static final int fab_transformation_scrim_behavior = 2131755197;

  public static final int fab_transformation_sheet_behavior = 2131755198;

  // Assigned in the static initializer, so these are not compile-time constants.
  public static final int growing_circler_app_version;

  /**
   * Unlike the constants above, this blank final is read from StringIds at run time, and its first
   * read triggers the class's static initializer. It is not a constant expression, so it cannot
   * serve as a switch case label or an annotation value.
   */
  public static final int growing_circler_connected_to_web_failed;

  public static final int growing_circler_connecting_to_web;

  public static final int growing_circler_continue;

  public static final int growing_circler_device_unconnected;

  public static final int growing_circler_exit;

  public static final int growing_circler_progress;

  public static final int growing_circler_sdk_version;

  public static final int growing_circler_unconnected;

  /**
   * The value skips from 2131755198, the last constant before the blank finals, to 2131755240. The
   * blank finals fill part of that range, from 2131755215 to 2131755223, so their numbers still
   * fall between their alphabetical neighbours.
   */
  public static final int hide_bottom_view_on_scroll_behavior = 2131755240;

  public static final int icon_content_description = 2131755246;

  public static final int item_view_role_description = 2131755257;

  public static final int m3_ref_typeface_brand_medium = 2131755331;

  public static final int m3_ref_typeface_brand_regular = 2131755332;

  public static final int m3_ref_typeface_plain_medium = 2131755333;

  public static final int m3_ref_typeface_plain_regular = 2131755334;

  /**
   * The m3_sys_motion_easing fields take eleven consecutive values, 2131755335 through 2131755345,
   * with no gap inside the run.
   */
  public static final int m3_sys_motion_easing_emphasized = 2131755335;

  public static final int m3_sys_motion_easing_emphasized_accelerate = 2131755336;

  public static final int m3_sys_motion_easing_emphasized_decelerate = 2131755337;

  public static final int m3_sys_motion_easing_emphasized_path_data = 2131755338;

  public static final int m3_sys_motion_easing_legacy = 2131755339;

  public static final int m3_sys_motion_easing_legacy_accelerate = 2131755340;

  public static final int m3_sys_motion_easing_legacy_decelerate = 2131755341;

  public static final int m3_sys_motion_easing_linear = 2131755342;

  public static final int m3_sys_motion_easing_standard = 2131755343;

  public static final int m3_sys_motion_easing_standard_accelerate = 2131755344;

  public static final int m3_sys_motion_easing_standard_decelerate = 2131755345;

  /**
   * The material_ run skips 2131755346 and 2131755349, so the clock and hour fields are not one
   * apart throughout.
   */
  public static final int material_clock_display_divider = 2131755347;

  public static final int material_clock_toggle_content_description = 2131755348;

  public static final int material_hour_selection = 2131755350;

  public static final int material_hour_suffix = 2131755351;

  public static final int material_minute_selection = 2131755352;

  public static final int material_minute_suffix = 2131755353;

  public static final int material_motion_easing_accelerated = 2131755354;

  public static final int material_motion_easing_decelerated = 2131755355;

  public static final int material_motion_easing_emphasized = 2131755356;

  public static final int material_motion_easing_linear = 2131755357;

  public static final int material_motion_easing_standard = 2131755358;

  /**
   * The slider pair runs start before end in value, 2131755359 then 2131755360, because the names
   * sort with range_end first.
   */
  public static final int material_slider_range_end = 2131755359;

  public static final int material_slider_range_start = 2131755360;

  public static final int material_timepicker_am = 2131755362;

  public static final int material_timepicker_clock_mode_description = 2131755363;

  public static final int material_timepicker_hour = 2131755364;

  public static final int material_timepicker_minute = 2131755365;

  public static final int material_timepicker_pm = 2131755366;

  public static final int material_timepicker_select_time = 2131755367;

  public static final int material_timepicker_text_input_mode_description = 2131755368;

  /**
   * In the mtrl_ group, gaps such as 2131755382 to 2131755394 mean lookups must use the named
   * field, never the badge value plus a count.
   */
  public static final int mtrl_badge_numberless_content_description = 2131755382;

  public static final int mtrl_chip_close_icon_content_description = 2131755394;

  public static final int mtrl_exceed_max_badge_number_content_description = 2131755395;

  public static final int mtrl_exceed_max_badge_number_suffix = 2131755396;

  public static final int mtrl_picker_a11y_next_month = 2131755397;

  public static final int mtrl_picker_a11y_prev_month = 2131755398;

  /**
   * The value 2131755399 is skipped between a11y_prev_month and this field, and 2131755401 is
   * skipped before mtrl_picker_cancel.
   */
  public static final int mtrl_picker_announce_current_selection = 2131755400;

  public static final int mtrl_picker_cancel = 2131755402;

  public static final int mtrl_picker_confirm = 2131755403;

  public static final int mtrl_picker_date_header_selected = 2131755404;

  public static final int mtrl_picker_date_header_title = 2131755405;

  public static final int mtrl_picker_date_header_unselected = 2131755406;

  public static final int mtrl_picker_day_of_week_column_header = 2131755407;

  public static final int mtrl_picker_invalid_format = 2131755409;

  public static final int mtrl_picker_invalid_format_example = 2131755410;

  public static final int mtrl_picker_invalid_format_use = 2131755411;

  public static final int mtrl_picker_invalid_range = 2131755412;

  public static final int mtrl_picker_navigate_to_year_description = 2131755414;

  public static final int mtrl_picker_out_of_range = 2131755415;

  public static final int mtrl_picker_range_header_only_end_selected = 2131755416;

  public static final int mtrl_picker_range_header_only_start_selected = 2131755417;

  public static final int mtrl_picker_range_header_selected = 2131755418;

  public static final int mtrl_picker_range_header_title = 2131755419;

  public static final int mtrl_picker_range_header_unselected = 2131755420;

  public static final int mtrl_picker_save = 2131755421;

  /**
   * These six text_input fields run consecutively, 2131755423 to 2131755428. This field is the
   * only one without a range end or start word, and it sorts first among them.
   */
  public static final int mtrl_picker_text_input_date_hint = 2131755423;

  public static final int mtrl_picker_text_input_date_range_end_hint = 2131755424;

  public static final int mtrl_picker_text_input_date_range_start_hint = 2131755425;

  public static final int mtrl_picker_text_input_day_abbr = 2131755426;

  public static final int mtrl_picker_text_input_month_abbr = 2131755427;

  public static final int mtrl_picker_text_input_year_abbr = 2131755428;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755430;

  public static final int mtrl_picker_toggle_to_day_selection = 2131755431;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2131755432;

  public static final int mtrl_picker_toggle_to_year_selection = 2131755433;

  public static final int mtrl_timepicker_confirm = 2131755443;

  /**
   * After mtrl_timepicker_confirm at 2131755443, the values jump to 2131755512. The four
   * path_password fields that follow are consecutive, 2131755513 to 2131755516.
   */
  public static final int password_toggle_content_description = 2131755512;

  public static final int path_password_eye = 2131755513;

  public static final int path_password_eye_mask_strike_through = 2131755514;

  public static final int path_password_eye_mask_visible = 2131755515;

  public static final int path_password_strike_through = 2131755516;

  public static final int search_menu_title = 2131755639;

  /**
   * This is the highest value in the class, 2131755673. Every other field, including the nine
   * assigned in the static initializer, holds a smaller number.
   */
  public static final int status_bar_notification_info_overflow = 2131755673;

  static {
    // Java requires each blank static final to be assigned exactly once before this block ends.
    // Leaving out one of these nine lines, or assigning a field twice, fails compilation rather
    // than leaving a default zero.
    growing_circler_app_version = 2131755215;
    growing_circler_connected_to_web_failed = 2131755216;
    growing_circler_connecting_to_web = 2131755217;
    growing_circler_continue = 2131755218;
    growing_circler_device_unconnected = 2131755219;
    growing_circler_exit = 2131755220;
    growing_circler_progress = 2131755221;
    growing_circler_sdk_version = 2131755222;
    // This is the last assignment, and its value 2131755223 ends the run that started at
    // 2131755215. The nine growing_circler values are consecutive and follow the same order as
    // their declarations above.
    growing_circler_unconnected = 2131755223;
  }
}
