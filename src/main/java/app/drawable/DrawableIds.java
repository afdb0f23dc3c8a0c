/*
 * Gives each named drawable a fixed int identifier that other code reads as a static field, so it
 * can pass a number around instead of a name. The class holds no methods and no state beyond these
 * constants. Of its 410 fields, 406 get a literal in their own declaration, which makes them
 * compile-time constants that javac copies into every class that reads them. The other four
 * (background, background_slide, banner, banner_slide) are blank finals set by the static block at
 * the end, so reading one of them runs this class's initializer first. Values rise strictly from
 * top to bottom, with gaps between many neighbours, and no two fields share a value.
 */
package app.drawable;

/**
 * Declared final and given only static members, so callers read DrawableIds.name directly and no
 * subclass can add names; the set of identifiers is exactly what is listed here.
 */
public final class DrawableIds {
  /**
   * Smallest value in the table, 2131230727; every later field holds a larger number. Because the
   * literal sits on the declaration, a class that reads this field has the number compiled into
   * it, so a change here reaches that class only after it is recompiled too.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
  public static final int abc_action_bar_item_background_material = 2131230728;
  public static final int abc_btn_borderless_material = 2131230729;
  public static final int abc_btn_check_material = 2131230730;
  public static final int abc_btn_check_material_anim = 2131230731;
  /**
   * These two names differ only in their suffix and their values are adjacent, 2131230732 and
   * 2131230733. Adjacency is not a rule of the table, though: the left and right keyboard arrow
   * entries further down are three apart, at 2131231248 and 2131231251. One id therefore cannot in
   * general be computed from another by adding one.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
  public static final int abc_btn_colored_material = 2131230734;
  public static final int abc_btn_default_mtrl_shape = 2131230735;
  public static final int abc_btn_radio_material = 2131230736;
  public static final int abc_btn_radio_material_anim = 2131230737;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
  /**
   * The suffixes 00001 and 00012 are not consecutive, yet the values 2131230740 and 2131230741
   * are, so a suffix bears no arithmetic relation to its value.
   */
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
  /**
   * The thumb, tick mark and track entries take 2131230785 to 2131230787 in a row, and the run
   * continues unbroken to 2131230805 at the end of this prefix group.
   */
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
   * Value jumps from 2131230805 on the line above to 2131230807 here, leaving 2131230806 with no
   * field. Code that searches by value must handle numbers inside the range that match no name.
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
   * 2131230817 follows 2131230815 with 2131230816 skipped, another gap of one.
   */
  public static final int avd_hide_password = 2131230817;
  public static final int avd_show_password = 2131230818;
  /**
   * Blank final: there is no initializer here, and the value 2131230819 comes from the static
   * block below. Such a field is not a constant variable. It cannot serve as a switch case label,
   * it is read at run time instead of being copied into callers, and its first read triggers this
   * class's static initialization.
   */
  public static final int background;
  /**
   * Also set in the static block, to 2131230827. The seven numbers 2131230820 to 2131230826 lie
   * between it and the field above and match no field here.
   */
  public static final int background_slide;
  /**
   * Set to 2131230832 in the static block. Like the other three assigned there, it must receive
   * exactly one assignment, since a blank final left unassigned or assigned twice fails to
   * compile.
   */
  public static final int banner;
  public static final int banner_slide;
  /**
   * 2131230834 is one above the value banner_slide gets in the static block, 2131230833. The
   * rising order therefore holds across fields initialized in both places, and declaration order
   * still matches value order.
   */
  public static final int bar_back = 2131230834;
  public static final int bg_background = 2131230837;
  public static final int bg_bookgift = 2131230838;
  public static final int bg_btn_menu = 2131230839;
  public static final int bg_btn_sync_highlight_no = 2131230840;
  public static final int bg_btn_sync_highlight_yes = 2131230841;
  /**
   * 2131230842 is skipped between the entry above, 2131230841, and this one.
   */
  public static final int bg_delete_ink = 2131230843;
  public static final int bg_library = 2131230846;
  public static final int bg_menu = 2131230847;
  public static final int bg_playlist = 2131230848;
  public static final int bg_redo = 2131230854;
  public static final int bg_transparent = 2131230856;
  public static final int bg_undo = 2131230857;
  public static final int blue_button_background = 2131230860;
  public static final int bookcaze = 2131230862;
  public static final int bookcaze_splash = 2131230863;
  public static final int bookmark_button_selector = 2131230864;
  public static final int bookmark_button_selector_reverse = 2131230865;
  public static final int bookmark_content_button_selector = 2131230866;
  public static final int border = 2131230867;
  public static final int border_editnote = 2131230868;
  public static final int border_shadow = 2131230869;
  public static final int bottom_navigation_color_selector = 2131230872;
  /**
   * Gap of eight: the previous field ends at 2131230872 and this one is 2131230881, so 2131230873
   * through 2131230880 have no name in this class.
   */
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
  /**
   * The four entries from here take the consecutive values 2131230894 to 2131230897. The four
   * radio entries below do the same from 2131230910 to 2131230913.
   */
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
  /**
   * 2131230934 sits alone between 2131230928 above and 2131230960 below. The 25 unnamed values
   * after it, 2131230935 to 2131230959, form the widest gap anywhere in the table.
   */
  public static final int category_name_tag = 2131230934;
  /**
   * Nineteen entries from here down take the unbroken values 2131230960 through 2131230978.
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
  /**
   * 2131230979 directly follows that run; the next field jumps to 2131230985, leaving five numbers
   * unnamed.
   */
  public static final int credit = 2131230979;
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
  public static final int edit_text_border = 2131231004;
  public static final int edittext_rounded_corner = 2131231005;
  public static final int email = 2131231008;
  public static final int error_center_x = 2131231009;
  public static final int error_circle = 2131231010;
  public static final int error_html = 2131231011;
  /**
   * Twenty-nine entries from here down run without gaps, from 2131231012 to 2131231040.
   */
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
  /**
   * 2131231042 skips 2131231041 after the run above.
   */
  public static final int facebook = 2131231042;
  public static final int fav_icon = 2131231044;
  public static final int file03 = 2131231045;
  public static final int folder = 2131231048;
  public static final int folder0 = 2131231049;
  public static final int folder1 = 2131231050;
  public static final int folder2 = 2131231051;
  public static final int googleg_disabled_color_18 = 2131231053;
  public static final int googleg_standard_color_18 = 2131231054;
  public static final int gray_button_background = 2131231055;
  public static final int green_button_background = 2131231058;
  /**
   * 2131231063 is followed by a gap of thirteen values, 2131231064 to 2131231076, before the next
   * field.
   */
  public static final int highlight = 2131231063;
  public static final int ic_action_before = 2131231077;
  public static final int ic_action_bookmark = 2131231078;
  public static final int ic_action_bookmark2 = 2131231079;
  public static final int ic_action_btn_view_dual = 2131231082;
  public static final int ic_action_btn_view_horz = 2131231083;
  public static final int ic_action_btn_view_single = 2131231084;
  public static final int ic_action_btn_view_vert = 2131231085;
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
  public static final int ic_black_cancel = 2131231117;
  public static final int ic_black_cancel2 = 2131231118;
  public static final int ic_bookmarks = 2131231119;
  public static final int ic_close_white = 2131231124;
  public static final int ic_copy_white = 2131231125;
  public static final int ic_custom_stamp = 2131231126;
  /**
   * Three delete entries take 2131231127 to 2131231129 in a row, whatever their suffixes.
   */
  public static final int ic_delete = 2131231127;
  public static final int ic_delete_red = 2131231128;
  public static final int ic_delete_red2 = 2131231129;
  public static final int ic_download = 2131231130;
  public static final int ic_edit = 2131231131;
  public static final int ic_forward_10 = 2131231133;
  public static final int ic_gray = 2131231134;
  public static final int ic_gray2 = 2131231135;
  public static final int ic_gray_cancel = 2131231136;
  public static final int ic_grid_file = 2131231137;
  public static final int ic_grid_folder0 = 2131231138;
  public static final int ic_grid_folder1 = 2131231139;
  public static final int ic_grid_folder2 = 2131231140;
  /**
   * 2131231142 skips 2131231141. The three entries below that share this name as a prefix take the
   * next three values, 2131231143 to 2131231145.
   */
  public static final int ic_launcher = 2131231142;
  public static final int ic_launcher_highlight_color = 2131231143;
  public static final int ic_launcher_highlight_white = 2131231144;
  public static final int ic_launcher_sync = 2131231145;
  public static final int ic_more = 2131231149;
  public static final int ic_mtrl_checked_circle = 2131231150;
  public static final int ic_mtrl_chip_checked_black = 2131231151;
  public static final int ic_mtrl_chip_checked_circle = 2131231152;
  public static final int ic_mtrl_chip_close_circle = 2131231153;
  public static final int ic_next = 2131231155;
  public static final int ic_pause_circle = 2131231157;
  public static final int ic_perform = 2131231158;
  public static final int ic_play = 2131231159;
  public static final int ic_playlist = 2131231160;
  public static final int ic_previous = 2131231161;
  public static final int ic_replay_10 = 2131231164;
  public static final int ic_search_72px_white = 2131231165;
  public static final int ic_settings = 2131231169;
  public static final int ic_share = 2131231170;
  public static final int ic_translat_white = 2131231173;
  public static final int ic_volume_down = 2131231175;
  public static final int ic_volume_up = 2131231176;
  public static final int ic_wb_cloudy_black_110dp = 2131231177;
  public static final int ic_wb_cloudy_black_24dp = 2131231178;
  public static final int ic_wraning = 2131231179;
  public static final int icon_back2x = 2131231181;
  public static final int icon_bookmark2x = 2131231184;
  public static final int icon_bookmark_active2x = 2131231185;
  public static final int icon_bookmark_list2x = 2131231186;
  public static final int icon_del_draw_on = 2131231190;
  public static final int icon_delete = 2131231191;
  public static final int icon_draw_close = 2131231193;
  public static final int icon_draw_off = 2131231194;
  public static final int icon_draw_on = 2131231195;
  public static final int icon_draw_open = 2131231196;
  public static final int icon_eraser_2 = 2131231197;
  public static final int icon_eraser_close = 2131231198;
  public static final int icon_eraser_open = 2131231199;
  public static final int icon_fab = 2131231200;
  /**
   * Twelve values, 2131231201 to 2131231212, separate this field from the one above.
   */
  public static final int icon_redo = 2131231213;
  public static final int icon_redo_click = 2131231214;
  public static final int icon_redo_notclick = 2131231215;
  public static final int icon_share2x = 2131231219;
  public static final int icon_table_content2x = 2131231220;
  public static final int icon_undo = 2131231222;
  public static final int icon_undo_click = 2131231223;
  public static final int icon_undo_notclick = 2131231224;
  public static final int launcher2 = 2131231231;
  /**
   * Declared before logo_bg even though that name sorts earlier, because its value 2131231234 is
   * one below logo_bg's 2131231235. Declaration order follows the numbers, not the names, so
   * placing a new field by name alone could break the rising sequence.
   */
  public static final int logo_jalrenia = 2131231234;
  public static final int logo_bg = 2131231235;
  public static final int material_ic_calendar_black_24dp = 2131231245;
  public static final int material_ic_clear_black_24dp = 2131231246;
  public static final int material_ic_edit_black_24dp = 2131231247;
  /**
   * Left is 2131231248 and the matching right entry below is 2131231251, so 2131231249 and
   * 2131231250 lie between them with no field. Paired names do not imply paired values.
   */
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231248;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231251;
  public static final int material_ic_menu_arrow_down_black_24dp = 2131231252;
  public static final int material_ic_menu_arrow_up_black_24dp = 2131231253;
  public static final int media_button_background = 2131231254;
  public static final int menu_back = 2131231256;
  /**
   * 2131231269 comes after a twelve-value gap, 2131231257 to 2131231268, following the entry above
   * at 2131231256.
   */
  public static final int mtrl_dialog_background = 2131231269;
  public static final int mtrl_dropdown_arrow = 2131231270;
  public static final int mtrl_ic_arrow_drop_down = 2131231271;
  public static final int mtrl_ic_arrow_drop_up = 2131231272;
  public static final int mtrl_ic_cancel = 2131231273;
  public static final int mtrl_ic_error = 2131231274;
  public static final int mtrl_popupmenu_background = 2131231276;
  public static final int mtrl_tabs_default_indicator = 2131231278;
  public static final int nav_background_portrait2x = 2131231279;
  public static final int navigation_empty_icon = 2131231280;
  /**
   * Fifteen entries from here down take the unbroken values 2131231284 through 2131231298.
   */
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
  /**
   * A gap of ten, 2131231299 to 2131231308, comes before this value.
   */
  public static final int pt_end = 2131231309;
  public static final int pt_start = 2131231310;
  public static final int red_button_background = 2131231313;
  public static final int save = 2131231319;
  public static final int scrubber_control_normal_holo = 2131231320;
  public static final int search_icon = 2131231321;
  public static final int seekbar = 2131231322;
  public static final int seekbar_progress = 2131231323;
  public static final int seekbar_style = 2131231324;
  public static final int settings_icon = 2131231325;
  public static final int share_icon = 2131231326;
  public static final int success_bow = 2131231329;
  public static final int success_circle = 2131231330;
  public static final int sync_cloud = 2131231331;
  public static final int test_custom_background = 2131231332;
  public static final int text_selector = 2131231333;
  public static final int tooltip_frame_dark = 2131231334;
  public static final int tooltip_frame_light = 2131231335;
  public static final int twitter = 2131231339;
  public static final int warning_circle = 2131231347;
  public static final int warning_sigh = 2131231348;
  /**
   * Largest value, 2131231353. The 410 fields span 2131230727 to 2131231353, a range of 627
   * numbers, so 217 values in that range belong to no field here. All values are positive and
   * below Integer.MAX_VALUE, 2147483647, so none wraps around.
   */
  public static final int youtube_play = 2131231353;

  static {
    // Assigns the four blank finals declared without values above, in their declaration order.
    // Each value falls between its neighbours' literals; for example, 2131230819 lies between
    // avd_show_password's 2131230818 and background_slide's 2131230827.
    background = 2131230819;
    // Runs only during class initialization. Reading a literal-valued field from another class
    // does not start it, because such reads compile to the number itself, but reading any of these
    // four does.
    background_slide = 2131230827;
    // 2131230832 leaves 2131230828 to 2131230831 unnamed between background_slide and banner.
    banner = 2131230832;
    // 2131230833 is one above banner, and bar_back's literal 2131230834 continues directly from
    // it.
    banner_slide = 2131230833;
  }
}
