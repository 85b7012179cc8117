/*
 * Holds integer ids for drawable resources, one public static final int per drawable, with no
 * methods or instance state. The ids ascend in declaration order, with gaps, and no value repeats.
 * Most fields get their value from an initializer, so each one is a compile-time constant. Fifteen
 * fields are blank finals that the static block assigns when the class is initialized, so reads of
 * them stay field reads at run time. Code that looks an id up by name or compares ids depends on
 * these exact values.
 */
package app.resources2;

/**
 * Ids of the drawable resources.
 */
public final class DrawableIds {
  /**
   * Because this initializer is a constant expression, javac copies the literal into every class
   * that reads the field. Changing the value therefore only takes effect after those classes are
   * recompiled. The ids from here count up by one, 2131165224, 2131165225, 2131165226.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165224;

  public static final int abc_action_bar_item_background_material = 2131165225;

  public static final int abc_btn_borderless_material = 2131165226;

  /**
   * Blank final with no initializer, so the static block must assign it exactly once or the class
   * will not compile. Other classes read it at run time, which initializes DrawableIds first. It
   * cannot serve as a switch case label, because that needs a constant expression.
   */
  public static final int abc_btn_check_material;

  /**
   * Also a blank final. The static block gives it 2131165228, one past abc_btn_check_material,
   * which keeps the run from 2131165226 to 2131165229 unbroken.
   */
  public static final int abc_btn_check_material_anim;

  /**
   * The literal sequence resumes at 2131165229, after the two values that are assigned in the
   * static block.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131165229;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131165230;

  public static final int abc_btn_colored_material = 2131165231;

  public static final int abc_btn_default_mtrl_shape = 2131165232;

  public static final int abc_btn_radio_material = 2131165233;

  public static final int abc_btn_radio_material_anim = 2131165234;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165235;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165236;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165237;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165238;

  public static final int abc_cab_background_internal_bg = 2131165239;

  public static final int abc_cab_background_top_material = 2131165240;

  public static final int abc_cab_background_top_mtrl_alpha = 2131165241;

  public static final int abc_control_background_material = 2131165242;

  public static final int abc_dialog_material_background = 2131165243;

  public static final int abc_edit_text_material = 2131165244;

  public static final int abc_ic_ab_back_material = 2131165245;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165246;

  public static final int abc_ic_clear_material = 2131165247;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165248;

  public static final int abc_ic_go_search_api_material = 2131165249;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165250;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165251;

  public static final int abc_ic_menu_overflow_material = 2131165252;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165253;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165254;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131165255;

  public static final int abc_ic_search_api_material = 2131165256;

  public static final int abc_ic_voice_search_api_material = 2131165257;

  public static final int abc_item_background_holo_dark = 2131165258;

  public static final int abc_item_background_holo_light = 2131165259;

  public static final int abc_list_divider_material = 2131165260;

  public static final int abc_list_divider_mtrl_alpha = 2131165261;

  public static final int abc_list_focused_holo = 2131165262;

  public static final int abc_list_longpressed_holo = 2131165263;

  public static final int abc_list_pressed_holo_dark = 2131165264;

  public static final int abc_list_pressed_holo_light = 2131165265;

  public static final int abc_list_selector_background_transition_holo_dark = 2131165266;

  public static final int abc_list_selector_background_transition_holo_light = 2131165267;

  public static final int abc_list_selector_disabled_holo_dark = 2131165268;

  public static final int abc_list_selector_disabled_holo_light = 2131165269;

  public static final int abc_list_selector_holo_dark = 2131165270;

  public static final int abc_list_selector_holo_light = 2131165271;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165272;

  public static final int abc_popup_background_mtrl_mult = 2131165273;

  public static final int abc_ratingbar_indicator_material = 2131165274;

  public static final int abc_ratingbar_material = 2131165275;

  public static final int abc_ratingbar_small_material = 2131165276;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165277;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165278;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165279;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131165280;

  public static final int abc_scrubber_track_mtrl_alpha = 2131165281;

  public static final int abc_seekbar_thumb_material = 2131165282;

  public static final int abc_seekbar_tick_mark_material = 2131165283;

  public static final int abc_seekbar_track_material = 2131165284;

  public static final int abc_spinner_mtrl_am_alpha = 2131165285;

  public static final int abc_spinner_textfield_background_material = 2131165286;

  public static final int abc_star_black_48dp = 2131165287;

  public static final int abc_star_half_black_48dp = 2131165288;

  public static final int abc_switch_thumb_material = 2131165289;

  public static final int abc_switch_track_mtrl_alpha = 2131165290;

  public static final int abc_tab_indicator_material = 2131165291;

  public static final int abc_tab_indicator_mtrl_alpha = 2131165292;

  public static final int abc_text_cursor_material = 2131165293;

  public static final int abc_text_select_handle_left_mtrl = 2131165294;

  public static final int abc_text_select_handle_middle_mtrl = 2131165295;

  public static final int abc_text_select_handle_right_mtrl = 2131165296;

  public static final int abc_textfield_activated_mtrl_alpha = 2131165297;

  public static final int abc_textfield_default_mtrl_alpha = 2131165298;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165299;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131165300;

  public static final int abc_textfield_search_material = 2131165301;

  /**
   * Value 2131165302 ends the unbroken run that starts at abc_ab_share_pack_mtrl_alpha. The two
   * avd_ ids below continue it to 2131165304.
   */
  public static final int abc_vector_test = 2131165302;

  public static final int avd_hide_password = 2131165303;

  public static final int avd_show_password = 2131165304;

  /**
   * The values jump from 2131165304 to 2131165315, so neighbouring fields are not always one
   * apart. Code that finds a drawable by adding an offset to another id would land on a value no
   * field here holds.
   */
  public static final int btn_checkbox_checked_mtrl = 2131165315;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165316;

  public static final int btn_checkbox_unchecked_mtrl = 2131165317;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165318;

  public static final int btn_radio_off_mtrl = 2131165319;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131165320;

  public static final int btn_radio_on_mtrl = 2131165321;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131165322;

  /**
   * Another gap, from 2131165322 to 2131165341. Within the design_ group the values again step by
   * one.
   */
  public static final int design_fab_background = 2131165341;

  public static final int design_ic_visibility = 2131165342;

  public static final int design_ic_visibility_off = 2131165343;

  /**
   * Blank final, assigned 2131165344 in the static block. That value fills the slot between
   * design_ic_visibility_off (2131165343) and design_snackbar_background (2131165345).
   */
  public static final int design_password_eye;

  public static final int design_snackbar_background = 2131165345;

  /**
   * Blank final, set to 2131165355 in the static block. That falls between 2131165345 above and
   * 2131165363 below, so ascending order holds.
   */
  public static final int ic_arrow_back_black_24;

  public static final int ic_clear_black_24 = 2131165363;

  public static final int ic_clock_black_24dp = 2131165364;

  public static final int ic_keyboard_black_24dp = 2131165368;

  public static final int ic_m3_chip_check = 2131165369;

  public static final int ic_m3_chip_checked_circle = 2131165370;

  public static final int ic_m3_chip_close = 2131165371;

  public static final int ic_mtrl_checked_circle = 2131165373;

  public static final int ic_mtrl_chip_checked_black = 2131165374;

  public static final int ic_mtrl_chip_checked_circle = 2131165375;

  public static final int ic_mtrl_chip_close_circle = 2131165376;

  /**
   * Blank final, set to 2131165380 in the static block, which is above ic_mtrl_chip_close_circle
   * (2131165376) and below m3_avd_hide_password (2131165389).
   */
  public static final int ic_search_black_24;

  public static final int m3_avd_hide_password = 2131165389;

  public static final int m3_avd_show_password = 2131165390;

  public static final int m3_bottom_sheet_drag_handle = 2131165391;

  public static final int m3_password_eye = 2131165392;

  public static final int m3_popupmenu_background_overlay = 2131165393;

  public static final int m3_radiobutton_ripple = 2131165394;

  public static final int m3_selection_control_ripple = 2131165395;

  public static final int m3_tabs_background = 2131165396;

  public static final int m3_tabs_line_indicator = 2131165397;

  public static final int m3_tabs_rounded_line_indicator = 2131165398;

  public static final int m3_tabs_transparent_background = 2131165399;

  public static final int material_cursor_drawable = 2131165400;

  /**
   * Blank final, set to 2131165401 in the static block, between material_cursor_drawable
   * (2131165400) and material_ic_clear_black_24dp (2131165402).
   */
  public static final int material_ic_calendar_black_24dp;

  public static final int material_ic_clear_black_24dp = 2131165402;

  /**
   * Blank final, set to 2131165403 in the static block, which sits between the clear id
   * (2131165402) and the arrow_left id (2131165404).
   */
  public static final int material_ic_edit_black_24dp;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165404;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165405;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165406;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165407;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131165408;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131165409;

  public static final int mtrl_bottomsheet_drag_handle = 2131165410;

  /**
   * This field and the next two are blank finals, set to 2131165411, 2131165412 and 2131165413.
   * Those three values sit between mtrl_bottomsheet_drag_handle (2131165410) and the literal
   * 2131165414 that follows.
   */
  public static final int mtrl_checkbox_button;

  public static final int mtrl_checkbox_button_checked_unchecked;

  public static final int mtrl_checkbox_button_icon;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131165414;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131165415;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131165416;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131165417;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131165418;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131165419;

  public static final int mtrl_checkbox_button_unchecked_checked = 2131165420;

  public static final int mtrl_dialog_background = 2131165421;

  /**
   * Blank final, set to 2131165422, one past mtrl_dialog_background.
   */
  public static final int mtrl_dropdown_arrow;

  /**
   * Blank final, set to 2131165423. The literal 2131165424 on the next field follows on directly.
   */
  public static final int mtrl_ic_arrow_drop_down;

  public static final int mtrl_ic_arrow_drop_up = 2131165424;

  /**
   * Blank final, set to 2131165425, between 2131165424 and mtrl_ic_check_mark (2131165426).
   */
  public static final int mtrl_ic_cancel;

  public static final int mtrl_ic_check_mark = 2131165426;

  public static final int mtrl_ic_checkbox_checked = 2131165427;

  public static final int mtrl_ic_checkbox_unchecked = 2131165428;

  public static final int mtrl_ic_error = 2131165429;

  public static final int mtrl_ic_indeterminate = 2131165430;

  /**
   * Blank final, set to 2131165431, between mtrl_ic_indeterminate (2131165430) and
   * mtrl_popupmenu_background (2131165432).
   */
  public static final int mtrl_navigation_bar_item_background;

  public static final int mtrl_popupmenu_background = 2131165432;

  public static final int mtrl_popupmenu_background_overlay = 2131165433;

  public static final int mtrl_switch_thumb = 2131165434;

  public static final int mtrl_switch_thumb_checked = 2131165435;

  public static final int mtrl_switch_thumb_checked_pressed = 2131165436;

  public static final int mtrl_switch_thumb_checked_unchecked = 2131165437;

  public static final int mtrl_switch_thumb_pressed = 2131165438;

  public static final int mtrl_switch_thumb_pressed_checked = 2131165439;

  public static final int mtrl_switch_thumb_pressed_unchecked = 2131165440;

  public static final int mtrl_switch_thumb_unchecked = 2131165441;

  public static final int mtrl_switch_thumb_unchecked_checked = 2131165442;

  public static final int mtrl_switch_thumb_unchecked_pressed = 2131165443;

  public static final int mtrl_switch_track = 2131165444;

  public static final int mtrl_switch_track_decoration = 2131165445;

  public static final int mtrl_tabs_default_indicator = 2131165446;

  /**
   * Blank final, set to 2131165447, right after mtrl_tabs_default_indicator (2131165446).
   */
  public static final int navigation_empty_icon;

  public static final int notification_action_background = 2131165448;

  public static final int notification_bg = 2131165449;

  public static final int notification_bg_low = 2131165450;

  public static final int notification_bg_low_normal = 2131165451;

  public static final int notification_bg_low_pressed = 2131165452;

  public static final int notification_bg_normal = 2131165453;

  public static final int notification_bg_normal_pressed = 2131165454;

  public static final int notification_icon_background = 2131165455;

  /**
   * The values skip from 2131165455 to 2131165457, so no field here holds 2131165456.
   */
  public static final int notification_template_icon_bg = 2131165457;

  public static final int notification_template_icon_low_bg = 2131165458;

  public static final int notification_tile_bg = 2131165459;

  public static final int notify_panel_notification_icon_bg = 2131165460;

  /**
   * Large jump, from 2131165460 to 2131165543.
   */
  public static final int test_level_drawable = 2131165543;

  public static final int tooltip_frame_dark = 2131165549;

  /**
   * The highest id in the class, 2131165550. It is below Integer.MAX_VALUE (2147483647), so every
   * id here is a positive int.
   */
  public static final int tooltip_frame_light = 2131165550;

  // Assigned here so these ids are not compile-time constants.
  static {
    // Runs once, when the class is initialized, in textual order. Each blank final above gets
    // exactly one assignment here, and Java allows no second one. Every value fits the ascending
    // order of the literal ids around it, so the two styles of declaration share one sequence with
    // no duplicates.
    abc_btn_check_material = 2131165227;
    abc_btn_check_material_anim = 2131165228;
    design_password_eye = 2131165344;
    ic_arrow_back_black_24 = 2131165355;
    ic_search_black_24 = 2131165380;
    material_ic_calendar_black_24dp = 2131165401;
    material_ic_edit_black_24dp = 2131165403;
    mtrl_checkbox_button = 2131165411;
    mtrl_checkbox_button_checked_unchecked = 2131165412;
    mtrl_checkbox_button_icon = 2131165413;
    mtrl_dropdown_arrow = 2131165422;
    mtrl_ic_arrow_drop_down = 2131165423;
    mtrl_ic_cancel = 2131165425;
    mtrl_navigation_bar_item_background = 2131165431;
    // Final assignment in the block. Java requires every blank static final to be definitely
    // assigned by the end of the static initializers. Removing any line in this block therefore
    // stops the class from compiling, and adding a blank final above means adding its assignment
    // here.
    navigation_empty_icon = 2131165447;
  }
}
