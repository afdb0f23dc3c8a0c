/*
 * Holds Android drawable resource ids as int constants. Most fields get their number in the
 * declaration, which makes them compile-time constants: the compiler copies the number into any
 * class that reads the field, and such reads do not load this class. The other forty fields are
 * blank finals. They are assigned once in the static block at the end, so other classes read them
 * from this class at run time, and the first such read runs the block. In declaration order the
 * values climb, with gaps, so no id can be worked out from a neighbour's number.
 */
package com.jalrenia.thaipbs;

/** Drawable resource ids. */
public final class DrawableIds {
  /**
   * Initialized in place with a literal, so this is a constant variable. A class compiled against
   * it holds 2131230726 itself, and changing the number here has no effect on that class until it
   * is also recompiled.
   */
  public static final int _iconcancel = 2131230726;

  /**
   * Like every field with an initializer here, reading it from elsewhere does not run the static
   * block. A read of a constant variable is resolved at compile time, not through class
   * initialization.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

  public static final int abc_action_bar_item_background_material = 2131230728;

  public static final int abc_btn_borderless_material = 2131230729;

  public static final int abc_btn_check_material = 2131230730;

  public static final int abc_btn_check_material_anim = 2131230731;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

  public static final int abc_btn_colored_material = 2131230734;

  public static final int abc_btn_default_mtrl_shape = 2131230735;

  public static final int abc_btn_radio_material = 2131230736;

  public static final int abc_btn_radio_material_anim = 2131230737;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

  public static final int abc_cab_background_internal_bg = 2131230742;

  public static final int abc_cab_background_top_material = 2131230743;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230744;

  public static final int abc_control_background_material = 2131230745;

  public static final int abc_dialog_material_background = 2131230746;

  public static final int abc_edit_text_material = 2131230747;

  public static final int abc_ic_ab_back_material = 2131230748;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

  public static final int abc_ic_clear_material = 2131230750;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

  public static final int abc_ic_go_search_api_material = 2131230752;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;

  public static final int abc_ic_menu_overflow_material = 2131230755;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;

  public static final int abc_ic_search_api_material = 2131230759;

  public static final int abc_ic_voice_search_api_material = 2131230760;

  public static final int abc_item_background_holo_dark = 2131230761;

  public static final int abc_item_background_holo_light = 2131230762;

  public static final int abc_list_divider_material = 2131230763;

  public static final int abc_list_divider_mtrl_alpha = 2131230764;

  public static final int abc_list_focused_holo = 2131230765;

  public static final int abc_list_longpressed_holo = 2131230766;

  public static final int abc_list_pressed_holo_dark = 2131230767;

  public static final int abc_list_pressed_holo_light = 2131230768;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230769;

  public static final int abc_list_selector_background_transition_holo_light = 2131230770;

  public static final int abc_list_selector_disabled_holo_dark = 2131230771;

  public static final int abc_list_selector_disabled_holo_light = 2131230772;

  public static final int abc_list_selector_holo_dark = 2131230773;

  public static final int abc_list_selector_holo_light = 2131230774;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;

  public static final int abc_popup_background_mtrl_mult = 2131230776;

  public static final int abc_ratingbar_indicator_material = 2131230777;

  public static final int abc_ratingbar_material = 2131230778;

  public static final int abc_ratingbar_small_material = 2131230779;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230784;

  public static final int abc_seekbar_thumb_material = 2131230785;

  public static final int abc_seekbar_tick_mark_material = 2131230786;

  public static final int abc_seekbar_track_material = 2131230787;

  public static final int abc_spinner_mtrl_am_alpha = 2131230788;

  public static final int abc_spinner_textfield_background_material = 2131230789;

  public static final int abc_star_black_48dp = 2131230790;

  public static final int abc_star_half_black_48dp = 2131230791;

  public static final int abc_switch_thumb_material = 2131230792;

  public static final int abc_switch_track_mtrl_alpha = 2131230793;

  public static final int abc_tab_indicator_material = 2131230794;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230795;

  public static final int abc_text_cursor_material = 2131230796;

  public static final int abc_text_select_handle_left_mtrl = 2131230797;

  public static final int abc_text_select_handle_middle_mtrl = 2131230798;

  public static final int abc_text_select_handle_right_mtrl = 2131230799;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230800;

  public static final int abc_textfield_default_mtrl_alpha = 2131230801;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;

  public static final int abc_textfield_search_material = 2131230804;

  public static final int abc_vector_test = 2131230805;

  /**
   * The value skips from 2131230805 on abc_vector_test to 2131230807 here, and no field in this
   * class holds 2131230806. Ids therefore cannot be found by counting from a neighbour.
   */
  public static final int arrow_01 = 2131230807;

  public static final int arrow_011 = 2131230808;

  public static final int arrow_02 = 2131230809;

  public static final int arrow_022 = 2131230810;

  public static final int arrow_new_01 = 2131230812;

  public static final int arrow_new_02 = 2131230813;

  public static final int arrow_new_03 = 2131230814;

  public static final int arrow_new_04 = 2131230815;

  /**
   * Blank final, set to 2131230816 in the static block. That places it between arrow_new_04
   * (2131230815) and avd_hide_password (2131230817), which keeps the ascending run. It is not a
   * compile-time constant, so it cannot serve as a switch case label or an annotation value.
   */
  public static final int audio_book;

  public static final int avd_hide_password = 2131230817;

  public static final int avd_show_password = 2131230818;

  public static final int background = 2131230819;

  /**
   * First of five blank finals whose values run from 2131230820 to 2131230824, in step with the
   * suffixes 1 to 5. Today background1 + 2 equals background3, but that relation comes only from
   * the literals in the static block.
   */
  public static final int background1;

  /**
   * Gets 2131230821 from the static block. A class that reads it fetches the field at run time, so
   * it sees the value this class holds when loaded, unlike the inlined constants.
   */
  public static final int background2;

  /**
   * Assigned 2131230822 in the static block. Reading this field from another class starts
   * initialization of this class if that has not happened yet, which runs the whole block and
   * assigns all forty blank finals together.
   */
  public static final int background3;

  /**
   * Holds 2131230823 once the static block has run. Java forbids any second assignment to a blank
   * final, so the block's single line is the only source of its value.
   */
  public static final int background4;

  /**
   * Last of the background run at 2131230824. The inline background_preview_653_338 that follows
   * continues at 2131230825.
   */
  public static final int background5;

  public static final int background_preview_653_338 = 2131230825;

  public static final int background_preview_655_340 = 2131230826;

  public static final int background_slide = 2131230827;

  public static final int backup_disable = 2131230829;

  public static final int backup_enable = 2131230830;

  public static final int backup_press = 2131230831;

  public static final int banner = 2131230832;

  public static final int banner_slide = 2131230833;

  public static final int bar_back = 2131230834;

  public static final int bar_logo = 2131230835;

  public static final int bczcode = 2131230836;

  public static final int bg_background = 2131230837;

  public static final int bg_bookgift = 2131230838;

  public static final int bg_btn_menu = 2131230839;

  public static final int bg_btn_sync_highlight_no = 2131230840;

  public static final int bg_btn_sync_highlight_yes = 2131230841;

  public static final int bg_delete_ink = 2131230843;

  public static final int bg_edittext = 2131230844;

  /**
   * Blank final assigned 2131230845 in the static block, between bg_edittext (2131230844) and
   * bg_library (2131230846). Code that branches on it must use if comparisons, since a case label
   * needs a constant expression.
   */
  public static final int bg_gray;

  public static final int bg_library = 2131230846;

  public static final int bg_menu = 2131230847;

  public static final int bg_playlist = 2131230848;

  /**
   * One of three consecutive blank finals, 2131230849 to 2131230851, all numbered in the static
   * block. bg_preview_img then carries on inline at 2131230852.
   */
  public static final int bg_preview_audio_book;

  /**
   * Its value 2131230850 comes from the static block, so it is not inlined into callers and is
   * read through this class at run time.
   */
  public static final int bg_preview_book;

  /**
   * Set to 2131230851 in the static block. As a blank final it must be assigned there exactly
   * once, or the class fails to compile.
   */
  public static final int bg_preview_ebook;

  public static final int bg_preview_img = 2131230852;

  public static final int bg_red = 2131230853;

  public static final int bg_redo = 2131230854;

  /**
   * Jumps from 2131230854 on bg_redo to 2131230856, and no field here holds 2131230855.
   */
  public static final int bg_transparent = 2131230856;

  public static final int bg_undo = 2131230857;

  public static final int bg_white = 2131230858;

  public static final int bgprogress = 2131230859;

  public static final int blue_button_background = 2131230860;

  public static final int book_shadow = 2131230861;

  /**
   * Blank final given 2131230862 in the static block, one below the inline bookcaze_splash at
   * 2131230863.
   */
  public static final int bookcaze;

  public static final int bookcaze_splash = 2131230863;

  public static final int bookmark_button_selector = 2131230864;

  public static final int bookmark_button_selector_reverse = 2131230865;

  public static final int bookmark_content_button_selector = 2131230866;

  public static final int border = 2131230867;

  public static final int border_editnote = 2131230868;

  public static final int border_shadow = 2131230869;

  public static final int borderbtn_newsletter = 2131230870;

  public static final int borderbtn_newsletter_red = 2131230871;

  public static final int bottom_navigation_color_selector = 2131230872;

  /**
   * Assigned 2131230873 in the static block. Its neighbour browse_icon_home2x (2131230874) is
   * inline, while the six browse fields after it are blank finals again. The group therefore mixes
   * inlined reads and run-time reads.
   */
  public static final int browse_free2x;

  public static final int browse_icon_home2x = 2131230874;

  /**
   * Gets 2131230875 in the static block, the start of six consecutive blank finals that end at
   * browse_publisher_2x (2131230880).
   */
  public static final int browse_icon_latest2x;

  /**
   * Holds 2131230876 once the class is initialized. Callers compiled against this class load it
   * with a field read rather than a copied literal.
   */
  public static final int browse_icon_read2x;

  /**
   * Set to 2131230877 in the static block, so, like the rest of this run, it cannot label a switch
   * case.
   */
  public static final int browse_icon_recommend2x;

  /**
   * Gets 2131230878 in the static block. Being a blank final, it is fixed after initialization and
   * cannot change later.
   */
  public static final int browse_icon_sale2x;

  public static final int browse_icon_star2x;

  /**
   * Last of the browse blank finals at 2131230880. btn_add_bookmark resumes the inline constants
   * at 2131230881.
   */
  public static final int browse_publisher_2x;

  public static final int btn_add_bookmark = 2131230881;

  public static final int btn_annot_editbox = 2131230882;

  public static final int btn_annot_ellipse = 2131230883;

  public static final int btn_annot_ink = 2131230884;

  public static final int btn_annot_line = 2131230885;

  public static final int btn_annot_note = 2131230886;

  public static final int btn_annot_polygon = 2131230887;

  public static final int btn_annot_polyline = 2131230888;

  public static final int btn_annot_rect = 2131230889;

  public static final int btn_annot_stamp = 2131230890;

  public static final int btn_annots = 2131230891;

  public static final int btn_back = 2131230892;

  public static final int btn_cancel = 2131230893;

  public static final int btn_checkbox_checked_mtrl = 2131230894;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230895;

  public static final int btn_checkbox_unchecked_mtrl = 2131230896;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230897;

  public static final int btn_done = 2131230898;

  public static final int btn_ink = 2131230899;

  public static final int btn_left = 2131230900;

  public static final int btn_media_player = 2131230901;

  public static final int btn_media_player_disabled = 2131230902;

  public static final int btn_media_player_disabled_selected = 2131230903;

  public static final int btn_media_player_pressed = 2131230904;

  public static final int btn_media_player_selected = 2131230905;

  public static final int btn_more = 2131230906;

  public static final int btn_outline = 2131230907;

  public static final int btn_perform = 2131230908;

  public static final int btn_print = 2131230909;

  public static final int btn_radio_off_mtrl = 2131230910;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230911;

  public static final int btn_radio_on_mtrl = 2131230912;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230913;

  public static final int btn_redo = 2131230914;

  public static final int btn_remove = 2131230915;

  public static final int btn_right = 2131230916;

  public static final int btn_save = 2131230917;

  public static final int btn_search = 2131230918;

  public static final int btn_select = 2131230919;

  public static final int btn_settings = 2131230920;

  public static final int btn_share = 2131230921;

  public static final int btn_show_bookmarks = 2131230922;

  public static final int btn_undo = 2131230923;

  public static final int btn_view = 2131230924;

  public static final int btn_view_dual = 2131230925;

  public static final int btn_view_horz = 2131230926;

  public static final int btn_view_single = 2131230927;

  public static final int btn_view_vert = 2131230928;

  public static final int button_bg_backup = 2131230929;

  public static final int button_bg_restore = 2131230930;

  public static final int button_round2x = 2131230931;

  public static final int button_round_press2x = 2131230932;

  public static final int category_name_tag = 2131230934;

  public static final int collection = 2131230935;

  public static final int collection2 = 2131230936;

  /**
   * The value leaps from 2131230936 on collection2 to 2131230960, so the common_google_signin run
   * does not follow on from the collection fields by number.
   */
  public static final int common_full_open_on_phone = 2131230960;

  public static final int common_google_signin_btn_icon_dark = 2131230961;

  public static final int common_google_signin_btn_icon_dark_focused = 2131230962;

  public static final int common_google_signin_btn_icon_dark_normal = 2131230963;

  public static final int common_google_signin_btn_icon_dark_normal_background = 2131230964;

  public static final int common_google_signin_btn_icon_disabled = 2131230965;

  public static final int common_google_signin_btn_icon_light = 2131230966;

  public static final int common_google_signin_btn_icon_light_focused = 2131230967;

  public static final int common_google_signin_btn_icon_light_normal = 2131230968;

  public static final int common_google_signin_btn_icon_light_normal_background = 2131230969;

  public static final int common_google_signin_btn_text_dark = 2131230970;

  public static final int common_google_signin_btn_text_dark_focused = 2131230971;

  public static final int common_google_signin_btn_text_dark_normal = 2131230972;

  public static final int common_google_signin_btn_text_dark_normal_background = 2131230973;

  public static final int common_google_signin_btn_text_disabled = 2131230974;

  public static final int common_google_signin_btn_text_light = 2131230975;

  public static final int common_google_signin_btn_text_light_focused = 2131230976;

  public static final int common_google_signin_btn_text_light_normal = 2131230977;

  public static final int common_google_signin_btn_text_light_normal_background = 2131230978;

  public static final int credit = 2131230979;

  public static final int custom_btn_goto_library = 2131230980;

  public static final int custom_checkbox = 2131230981;

  public static final int custom_checkbox_fortablet = 2131230982;

  public static final int custom_facebook_button = 2131230983;

  public static final int custom_progress = 2131230984;

  public static final int custom_thumb = 2131230985;

  public static final int custom_thumb_download = 2131230986;

  public static final int custom_thumb_volume = 2131230987;

  public static final int default_menu_icon = 2131230988;

  public static final int delete = 2131230989;

  public static final int delete2 = 2131230990;

  public static final int delete_button = 2131230991;

  public static final int delete_button_normal = 2131230992;

  public static final int delete_button_pressed = 2131230993;

  public static final int design_fab_background = 2131230994;

  public static final int design_ic_visibility = 2131230995;

  public static final int design_ic_visibility_off = 2131230996;

  public static final int design_password_eye = 2131230997;

  public static final int design_snackbar_background = 2131230998;

  public static final int dialog_background = 2131230999;

  public static final int dialog_background_dark = 2131231000;

  public static final int dialog_sync_highlight = 2131231001;

  public static final int download_button_selector = 2131231002;

  /**
   * Blank final, 2131231003 from the static block, between download_button_selector (2131231002)
   * and edit_text_border (2131231004).
   */
  public static final int drawer_shadow;

  public static final int edit_text_border = 2131231004;

  public static final int edittext_rounded_corner = 2131231005;

  public static final int edittext_style = 2131231006;

  public static final int ednewsletter_bg = 2131231007;

  public static final int email = 2131231008;

  public static final int error_center_x = 2131231009;

  public static final int error_circle = 2131231010;

  public static final int error_html = 2131231011;

  public static final int exo_controls_fastforward = 2131231012;

  public static final int exo_controls_fullscreen_enter = 2131231013;

  public static final int exo_controls_fullscreen_exit = 2131231014;

  public static final int exo_controls_next = 2131231015;

  public static final int exo_controls_pause = 2131231016;

  public static final int exo_controls_play = 2131231017;

  public static final int exo_controls_previous = 2131231018;

  public static final int exo_controls_repeat_all = 2131231019;

  public static final int exo_controls_repeat_off = 2131231020;

  public static final int exo_controls_repeat_one = 2131231021;

  public static final int exo_controls_rewind = 2131231022;

  public static final int exo_controls_shuffle = 2131231023;

  public static final int exo_edit_mode_logo = 2131231024;

  public static final int exo_icon_fastforward = 2131231025;

  public static final int exo_icon_next = 2131231026;

  public static final int exo_icon_pause = 2131231027;

  public static final int exo_icon_play = 2131231028;

  public static final int exo_icon_previous = 2131231029;

  public static final int exo_icon_rewind = 2131231030;

  public static final int exo_icon_stop = 2131231031;

  public static final int exo_icon_vr = 2131231032;

  public static final int exo_notification_fastforward = 2131231033;

  public static final int exo_notification_next = 2131231034;

  public static final int exo_notification_pause = 2131231035;

  public static final int exo_notification_play = 2131231036;

  public static final int exo_notification_previous = 2131231037;

  public static final int exo_notification_rewind = 2131231038;

  public static final int exo_notification_small_icon = 2131231039;

  public static final int exo_notification_stop = 2131231040;

  public static final int facebook = 2131231042;

  public static final int facebook_btn = 2131231043;

  public static final int fav_icon = 2131231044;

  public static final int file03 = 2131231045;

  public static final int flashlight_turn_off = 2131231046;

  public static final int flashlight_turn_on = 2131231047;

  public static final int folder = 2131231048;

  public static final int folder0 = 2131231049;

  public static final int folder1 = 2131231050;

  public static final int folder2 = 2131231051;

  public static final int googleg_disabled_color_18 = 2131231053;

  public static final int googleg_standard_color_18 = 2131231054;

  public static final int gray_button_background = 2131231055;

  public static final int green = 2131231056;

  /**
   * Given 2131231057 in the static block, one above green (2131231056) and one below
   * green_button_background (2131231058). Of these three, only green2 is a blank final, so only it
   * is read at run time.
   */
  public static final int green2;

  public static final int green_button_background = 2131231058;

  /**
   * Jumps from 2131231058 to 2131231063, and no field here holds any of the four numbers in
   * between.
   */
  public static final int highlight = 2131231063;

  public static final int html_back = 2131231064;

  public static final int html_back_button = 2131231065;

  public static final int html_back_disabled = 2131231066;

  public static final int html_back_disabled2 = 2131231067;

  public static final int html_back_pressed = 2131231068;

  public static final int html_close = 2131231069;

  public static final int html_close_button = 2131231070;

  public static final int html_close_pressed = 2131231071;

  public static final int html_forward = 2131231072;

  public static final int html_forward_button = 2131231073;

  public static final int html_forward_disabled = 2131231074;

  public static final int html_forward_pressed = 2131231075;

  public static final int html_forward_pressed2 = 2131231076;

  public static final int ic_action_before = 2131231077;

  public static final int ic_action_bookmark = 2131231078;

  public static final int ic_action_bookmark2 = 2131231079;

  public static final int ic_action_btn_view_dual = 2131231082;

  public static final int ic_action_btn_view_horz = 2131231083;

  public static final int ic_action_btn_view_single = 2131231084;

  public static final int ic_action_btn_view_vert = 2131231085;

  public static final int ic_action_buy_playstore = 2131231086;

  public static final int ic_action_cancel = 2131231087;

  public static final int ic_action_close = 2131231088;

  public static final int ic_action_close_white = 2131231089;

  public static final int ic_action_closed = 2131231090;

  public static final int ic_action_copy = 2131231091;

  public static final int ic_action_copy_white = 2131231092;

  public static final int ic_action_fast_forward = 2131231093;

  public static final int ic_action_green = 2131231094;

  public static final int ic_action_list_highlight = 2131231095;

  public static final int ic_action_list_unhighlight = 2131231096;

  public static final int ic_action_next = 2131231097;

  public static final int ic_action_orange = 2131231098;

  public static final int ic_action_pause = 2131231099;

  public static final int ic_action_pink = 2131231100;

  public static final int ic_action_play = 2131231101;

  public static final int ic_action_popup_black = 2131231102;

  public static final int ic_action_popup_white = 2131231103;

  public static final int ic_action_purple = 2131231104;

  public static final int ic_action_rewind = 2131231105;

  public static final int ic_action_search = 2131231106;

  public static final int ic_action_sync = 2131231107;

  public static final int ic_action_translat_white = 2131231108;

  public static final int ic_action_translate = 2131231109;

  public static final int ic_action_unbookmark = 2131231110;

  public static final int ic_action_unbookmark2 = 2131231111;

  public static final int ic_action_yellow = 2131231112;

  public static final int ic_add = 2131231113;

  public static final int ic_arrow_down = 2131231114;

  public static final int ic_arrow_up = 2131231115;

  public static final int ic_audio = 2131231116;

  /**
   * Blank final set to 2131231117. Its sibling ic_black_cancel2 at 2131231118 is an inline
   * constant, so the two differ in whether callers inline them.
   */
  public static final int ic_black_cancel;

  public static final int ic_black_cancel2 = 2131231118;

  public static final int ic_bookmarks = 2131231119;

  public static final int ic_camera = 2131231120;

  public static final int ic_clock_black_24dp = 2131231121;

  public static final int ic_close_24px = 2131231122;

  public static final int ic_close_24px_bg = 2131231123;

  public static final int ic_close_white = 2131231124;

  public static final int ic_copy_white = 2131231125;

  public static final int ic_custom_stamp = 2131231126;

  public static final int ic_delete = 2131231127;

  public static final int ic_delete_red = 2131231128;

  public static final int ic_delete_red2 = 2131231129;

  public static final int ic_download = 2131231130;

  public static final int ic_edit = 2131231131;

  public static final int ic_file = 2131231132;

  public static final int ic_forward_10 = 2131231133;

  /**
   * Assigned 2131231134 in the static block, while ic_gray2 just below takes 2131231135 inline.
   */
  public static final int ic_gray;

  public static final int ic_gray2 = 2131231135;

  public static final int ic_gray_cancel = 2131231136;

  public static final int ic_grid_file = 2131231137;

  public static final int ic_grid_folder0 = 2131231138;

  public static final int ic_grid_folder1 = 2131231139;

  public static final int ic_grid_folder2 = 2131231140;

  public static final int ic_keyboard_black_24dp = 2131231141;

  public static final int ic_launcher = 2131231142;

  public static final int ic_launcher_highlight_color = 2131231143;

  public static final int ic_launcher_highlight_white = 2131231144;

  public static final int ic_launcher_sync = 2131231145;

  public static final int ic_m3_chip_check = 2131231146;

  public static final int ic_m3_chip_checked_circle = 2131231147;

  public static final int ic_m3_chip_close = 2131231148;

  public static final int ic_more = 2131231149;

  public static final int ic_mtrl_checked_circle = 2131231150;

  public static final int ic_mtrl_chip_checked_black = 2131231151;

  public static final int ic_mtrl_chip_checked_circle = 2131231152;

  public static final int ic_mtrl_chip_close_circle = 2131231153;

  /**
   * Holds 2131231154 after the static block runs. ic_next follows inline at 2131231155.
   */
  public static final int ic_navigation_drawer;

  public static final int ic_next = 2131231155;

  public static final int ic_pause_circle = 2131231157;

  public static final int ic_perform = 2131231158;

  public static final int ic_play = 2131231159;

  public static final int ic_playlist = 2131231160;

  public static final int ic_previous = 2131231161;

  public static final int ic_qrcode_24px = 2131231162;

  public static final int ic_qrcode_40px = 2131231163;

  public static final int ic_replay_10 = 2131231164;

  public static final int ic_search_72px_white = 2131231165;

  public static final int ic_search_72px_white2 = 2131231166;

  public static final int ic_search_72px_white3 = 2131231167;

  public static final int ic_selected = 2131231168;

  public static final int ic_settings = 2131231169;

  public static final int ic_share = 2131231170;

  public static final int ic_sort_24px = 2131231171;

  public static final int ic_translat_white = 2131231173;

  public static final int ic_videocam = 2131231174;

  public static final int ic_volume_down = 2131231175;

  public static final int ic_volume_up = 2131231176;

  public static final int ic_wb_cloudy_black_110dp = 2131231177;

  public static final int ic_wb_cloudy_black_24dp = 2131231178;

  public static final int ic_wraning = 2131231179;

  /**
   * Blank final at 2131231180, assigned in the static block. It is the first icon_ field, and
   * icon_back2x follows at 2131231181.
   */
  public static final int icon_association;

  public static final int icon_back2x = 2131231181;

  public static final int icon_background_shop = 2131231182;

  public static final int icon_background_type_ebook = 2131231183;

  public static final int icon_bookmark2x = 2131231184;

  public static final int icon_bookmark_active2x = 2131231185;

  public static final int icon_bookmark_list2x = 2131231186;

  public static final int icon_borrowing = 2131231187;

  public static final int icon_cart = 2131231188;

  public static final int icon_close = 2131231189;

  public static final int icon_del_draw_on = 2131231190;

  public static final int icon_delete = 2131231191;

  /**
   * Given 2131231192 in the static block, between icon_delete (2131231191) and icon_draw_close
   * (2131231193).
   */
  public static final int icon_download;

  public static final int icon_draw_close = 2131231193;

  public static final int icon_draw_off = 2131231194;

  public static final int icon_draw_on = 2131231195;

  public static final int icon_draw_open = 2131231196;

  public static final int icon_eraser_2 = 2131231197;

  public static final int icon_eraser_close = 2131231198;

  public static final int icon_eraser_open = 2131231199;

  public static final int icon_fab = 2131231200;

  public static final int icon_facebook_bookcaze = 2131231201;

  /**
   * Starts three consecutive blank finals, 2131231202 to 2131231204, all set in the static block
   * and read through this class at run time.
   */
  public static final int icon_hospital;

  public static final int icon_library;

  /**
   * Ends that run at 2131231204. icon_line_bookcaze resumes the inline constants at 2131231205.
   */
  public static final int icon_library_books;

  public static final int icon_line_bookcaze = 2131231205;

  public static final int icon_mail_bookcaze = 2131231206;

  public static final int icon_new = 2131231207;

  /**
   * icon_newslter (2131231208) and icon_non_formal_school (2131231209) are blank finals that sit
   * together between the inline icon_new (2131231207) and icon_open (2131231210).
   */
  public static final int icon_newslter;

  public static final int icon_non_formal_school;

  public static final int icon_open = 2131231210;

  public static final int icon_playstore_shop = 2131231211;

  public static final int icon_preview = 2131231212;

  public static final int icon_redo = 2131231213;

  public static final int icon_redo_click = 2131231214;

  public static final int icon_redo_notclick = 2131231215;

  /**
   * icon_return_book (2131231216) and icon_school (2131231217) form another pair of static-block
   * values. Neither can appear in a case label or an annotation.
   */
  public static final int icon_return_book;

  public static final int icon_school;

  public static final int icon_share = 2131231218;

  public static final int icon_share2x = 2131231219;

  public static final int icon_table_content2x = 2131231220;

  public static final int icon_txt_borrow = 2131231221;

  public static final int icon_undo = 2131231222;

  public static final int icon_undo_click = 2131231223;

  public static final int icon_undo_notclick = 2131231224;

  public static final int icon_update = 2131231225;

  public static final int icon_web_shop = 2131231226;

  public static final int icon_www_bookcaze = 2131231227;

  /**
   * indicator_selected (2131231228) and indicator_unselected (2131231229) are consecutive blank
   * finals, both assigned in the static block.
   */
  public static final int indicator_selected;

  public static final int indicator_unselected;

  public static final int launcher = 2131231230;

  public static final int launcher2 = 2131231231;

  public static final int login_button_selector_forlog = 2131231233;

  public static final int logo_jalrenia = 2131231234;

  /**
   * logo_bg comes after logo_jalrenia even though it sorts earlier by name, because the
   * declarations follow value order: 2131231234, then 2131231235.
   */
  public static final int logo_bg = 2131231235;

  public static final int m3_appbar_background = 2131231236;

  public static final int m3_popupmenu_background_overlay = 2131231237;

  public static final int m3_radiobutton_ripple = 2131231238;

  public static final int m3_selection_control_ripple = 2131231239;

  public static final int m3_tabs_background = 2131231240;

  public static final int m3_tabs_line_indicator = 2131231241;

  public static final int m3_tabs_rounded_line_indicator = 2131231242;

  public static final int m3_tabs_transparent_background = 2131231243;

  public static final int material_cursor_drawable = 2131231244;

  public static final int material_ic_calendar_black_24dp = 2131231245;

  public static final int material_ic_clear_black_24dp = 2131231246;

  public static final int material_ic_edit_black_24dp = 2131231247;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231248;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231249;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231250;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231251;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131231252;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131231253;

  public static final int media_button_background = 2131231254;

  public static final int menu_back = 2131231256;

  public static final int menu_selected = 2131231257;

  /**
   * Skips from 2131231257 on menu_selected to 2131231267, and no field here holds any of the nine
   * numbers in between.
   */
  public static final int metro_indicator_selector = 2131231267;

  public static final int metro_title_tag = 2131231268;

  public static final int mtrl_dialog_background = 2131231269;

  public static final int mtrl_dropdown_arrow = 2131231270;

  public static final int mtrl_ic_arrow_drop_down = 2131231271;

  public static final int mtrl_ic_arrow_drop_up = 2131231272;

  public static final int mtrl_ic_cancel = 2131231273;

  public static final int mtrl_ic_error = 2131231274;

  public static final int mtrl_navigation_bar_item_background = 2131231275;

  public static final int mtrl_popupmenu_background = 2131231276;

  public static final int mtrl_popupmenu_background_overlay = 2131231277;

  public static final int mtrl_tabs_default_indicator = 2131231278;

  public static final int nav_background_portrait2x = 2131231279;

  public static final int navigation_empty_icon = 2131231280;

  public static final int new_ribbon = 2131231281;

  public static final int new_ribbon_new = 2131231282;

  /**
   * Blank final at 2131231283, between new_ribbon_new (2131231282) and
   * notification_action_background (2131231284).
   */
  public static final int newsletter_iconnew;

  public static final int notification_action_background = 2131231284;

  public static final int notification_bg = 2131231285;

  public static final int notification_bg_low = 2131231286;

  public static final int notification_bg_low_normal = 2131231287;

  public static final int notification_bg_low_pressed = 2131231288;

  public static final int notification_bg_normal = 2131231289;

  public static final int notification_bg_normal_pressed = 2131231290;

  public static final int notification_icon_background = 2131231291;

  public static final int notification_template_icon_bg = 2131231292;

  public static final int notification_template_icon_low_bg = 2131231293;

  public static final int notification_tile_bg = 2131231294;

  public static final int notify_panel_notification_icon_bg = 2131231295;

  public static final int pdf_custom_stamp = 2131231296;

  public static final int pdf_icon = 2131231297;

  public static final int popup_background_facebook_login = 2131231298;

  public static final int preview_background = 2131231299;

  public static final int preview_bg_button_left_nonselect = 2131231300;

  public static final int preview_bg_button_left_select = 2131231301;

  public static final int preview_bg_button_right = 2131231302;

  public static final int preview_bg_button_right2 = 2131231303;

  public static final int preview_button_selector = 2131231304;

  public static final int preview_button_selector_cancel = 2131231305;

  public static final int preview_gradient_left = 2131231306;

  public static final int preview_gradient_right = 2131231307;

  public static final int previewbg = 2131231308;

  public static final int pt_end = 2131231309;

  public static final int pt_start = 2131231310;

  /**
   * Gets 2131231312 from the static block. pt_start before it stops at 2131231310, so no field
   * here holds 2131231311.
   */
  public static final int red2;

  public static final int red_button_background = 2131231313;

  public static final int restore_disable = 2131231314;

  public static final int restore_enable = 2131231315;

  public static final int restore_press = 2131231316;

  public static final int return_book = 2131231317;

  /**
   * Blank final at 2131231318 from the static block, between return_book (2131231317) and save
   * (2131231319).
   */
  public static final int ripbonnew_new;

  public static final int save = 2131231319;

  public static final int scrubber_control_normal_holo = 2131231320;

  public static final int search_icon = 2131231321;

  public static final int seekbar = 2131231322;

  public static final int seekbar_progress = 2131231323;

  public static final int seekbar_style = 2131231324;

  public static final int settings_icon = 2131231325;

  public static final int share_icon = 2131231326;

  /**
   * Assigned 2131231327 in the static block. success_bow follows at 2131231329, so no field here
   * holds 2131231328.
   */
  public static final int shortcut_button_selector;

  public static final int success_bow = 2131231329;

  public static final int success_circle = 2131231330;

  public static final int sync_cloud = 2131231331;

  public static final int test_custom_background = 2131231332;

  public static final int text_selector = 2131231333;

  public static final int tooltip_frame_dark = 2131231334;

  public static final int tooltip_frame_light = 2131231335;

  public static final int transparent_background = 2131231336;

  public static final int trash_messege = 2131231337;

  public static final int true_check_icon = 2131231338;

  public static final int twitter = 2131231339;

  public static final int unread = 2131231340;

  /**
   * unselect_categoty (2131231341) and update_new (2131231342) are both blank finals, and they
   * follow the inline unread (2131231340).
   */
  public static final int unselect_categoty;

  public static final int update_new;

  public static final int update_ribbon = 2131231343;

  public static final int update_ribbonnew = 2131231344;

  public static final int visit_library_big = 2131231345;

  public static final int visit_library_small = 2131231346;

  public static final int warning_circle = 2131231347;

  public static final int warning_sigh = 2131231348;

  /**
   * Jumps from 2131231348 on warning_sigh to 2131231353, the largest number in this class.
   */
  public static final int youtube_play = 2131231353;

  static {
    // The block runs once, when the class is initialized. That happens on the first read of any of
    // these forty fields or on another active use of the class, while reads of inline constants
    // alone never start it. Each line assigns an independent literal and reads no other field, so
    // the order of the lines does not change any value.
    audio_book = 2131230816;
    background1 = 2131230820;
    background2 = 2131230821;
    background3 = 2131230822;
    background4 = 2131230823;
    background5 = 2131230824;
    bg_gray = 2131230845;
    bg_preview_audio_book = 2131230849;
    bg_preview_book = 2131230850;
    bg_preview_ebook = 2131230851;
    bookcaze = 2131230862;
    browse_free2x = 2131230873;
    browse_icon_latest2x = 2131230875;
    browse_icon_read2x = 2131230876;
    browse_icon_recommend2x = 2131230877;
    browse_icon_sale2x = 2131230878;
    browse_icon_star2x = 2131230879;
    browse_publisher_2x = 2131230880;
    // drawer_shadow gets 2131231003 here. Moving this line within the block would not change any
    // value, since no assignment depends on another.
    drawer_shadow = 2131231003;
    green2 = 2131231057;
    ic_black_cancel = 2131231117;
    ic_gray = 2131231134;
    ic_navigation_drawer = 2131231154;
    icon_association = 2131231180;
    icon_download = 2131231192;
    icon_hospital = 2131231202;
    icon_library = 2131231203;
    icon_library_books = 2131231204;
    icon_newslter = 2131231208;
    icon_non_formal_school = 2131231209;
    icon_return_book = 2131231216;
    icon_school = 2131231217;
    indicator_selected = 2131231228;
    indicator_unselected = 2131231229;
    newsletter_iconnew = 2131231283;
    red2 = 2131231312;
    ripbonnew_new = 2131231318;
    shortcut_button_selector = 2131231327;
    unselect_categoty = 2131231341;
    // After this last assignment all forty blank finals hold their values. A read from another
    // class that started initialization sees a value only after the whole block has finished.
    update_new = 2131231342;
  }
}
