/*
 * Maps each symbolic name to one fixed integer identifier through public static final int fields,
 * with no logic of its own. Most fields carry an initializer on their declaration, so they are
 * constant expressions that the code reading them embeds when it is built. Twenty fields are
 * declared without a value and assigned in the static block near the end, so their values are read
 * from this class at run time, after it has been initialized. When those twenty are placed at
 * their declarations, the values rise strictly in declaration order, with gaps where no field
 * exists.
 */
package com.jalrenia.thaipbs;

/**
 * Being final, the class cannot be subclassed, and every field is static, so callers read values
 * as StringResources.name and need no instance.
 */
public final class StringResources
{
	/**
	 * Java names are case-sensitive, so LOADING (2131820544) and the lower-case loading further
	 * down (2131820789) are two separate fields with different values. Because this field is a
	 * constant expression, its value is copied into each class that reads it when that class is
	 * built. If the number here changes, those classes keep the old value until they are rebuilt.
	 */
	public static final int LOADING = 2131820544;
	/**
	 * From LOADING down to clear_text_end_icon_content_description, each field is one higher than
	 * the one above it, blank fields included. For example, abc_action_bar_home_description is
	 * 2131820544 + 1 = 2131820545, and app_id, 41 fields below LOADING, is 2131820585.
	 */
	public static final int abc_action_bar_home_description = 2131820545;
	public static final int abc_action_bar_up_description = 2131820546;
	public static final int abc_action_menu_overflow_description = 2131820547;
	public static final int abc_action_mode_done = 2131820548;
	public static final int abc_activity_chooser_view_see_all = 2131820549;
	public static final int abc_activitychooserview_choose_application = 2131820550;
	public static final int abc_capital_off = 2131820551;
	public static final int abc_capital_on = 2131820552;
	public static final int abc_menu_alt_shortcut_label = 2131820553;
	public static final int abc_menu_ctrl_shortcut_label = 2131820554;
	public static final int abc_menu_delete_shortcut_label = 2131820555;
	public static final int abc_menu_enter_shortcut_label = 2131820556;
	public static final int abc_menu_function_shortcut_label = 2131820557;
	public static final int abc_menu_meta_shortcut_label = 2131820558;
	public static final int abc_menu_shift_shortcut_label = 2131820559;
	public static final int abc_menu_space_shortcut_label = 2131820560;
	public static final int abc_menu_sym_shortcut_label = 2131820561;
	public static final int abc_prepend_shortcut_label = 2131820562;
	public static final int abc_search_hint = 2131820563;
	public static final int abc_searchview_description_clear = 2131820564;
	public static final int abc_searchview_description_query = 2131820565;
	public static final int abc_searchview_description_search = 2131820566;
	public static final int abc_searchview_description_submit = 2131820567;
	public static final int abc_searchview_description_voice = 2131820568;
	public static final int abc_shareactionprovider_share_with = 2131820569;
	public static final int abc_shareactionprovider_share_with_application = 2131820570;
	public static final int abc_toolbar_collapse_description = 2131820571;
	public static final int about = 2131820572;
	public static final int action_settings = 2131820573;
	public static final int advance = 2131820574;
	public static final int alpha = 2131820575;
	public static final int androidx_startup = 2131820576;
	public static final int annot_color = 2131820577;
	public static final int annot_edit = 2131820578;
	public static final int annot_lock = 2131820579;
	public static final int annot_perform = 2131820580;
	public static final int annot_property = 2131820581;
	public static final int annot_remove = 2131820582;
	public static final int annotation_failed = 2131820583;
	public static final int app_code = 2131820584;
	public static final int app_id = 2131820585;
	/**
	 * No initializer here: the static block assigns 2131820586, which fills the slot between
	 * app_id (2131820585) and appbar_scrolling_view_behavior (2131820587). Because the field is
	 * not a constant expression, readers fetch it at run time, and it cannot serve as a switch
	 * case label.
	 */
	public static final int app_name;
	public static final int appbar_scrolling_view_behavior = 2131820587;
	/**
	 * Also blank and set in the static block, to 2131820588, which sits between
	 * appbar_scrolling_view_behavior (2131820587) and book_info_text_1line (2131820589).
	 */
	public static final int association;
	public static final int book_info_text_1line = 2131820589;
	public static final int book_info_text_2line = 2131820590;
	/**
	 * This field and the next are blank and become 2131820591 and 2131820592, filling the two
	 * values between book_info_text_2line (2131820590) and bookmark_add (2131820593).
	 */
	public static final int book_info_text_html;
	public static final int book_info_text_sale_html;
	public static final int bookmark_add = 2131820593;
	public static final int bookmark_already_added = 2131820594;
	public static final int bookmark_error = 2131820595;
	public static final int bookmark_label = 2131820596;
	public static final int bookmark_remove_error = 2131820597;
	public static final int bookmark_show = 2131820598;
	public static final int bookmark_success = 2131820599;
	public static final int bookmarks = 2131820600;
	public static final int bottom_sheet_behavior = 2131820601;
	public static final int bottomsheet_action_expand_halfway = 2131820602;
	public static final int browse_open_file = 2131820603;
	public static final int browse_open_glfile = 2131820604;
	public static final int browser_file_delete = 2131820605;
	public static final int browser_file_delete_confirm = 2131820606;
	public static final int browser_file_delete_recent = 2131820607;
	public static final int browser_file_delete_recent_list_confirm = 2131820608;
	public static final int browser_file_recent = 2131820609;
	public static final int browser_file_share = 2131820610;
	public static final int button_ok_label = 2131820611;
	public static final int cancel = 2131820612;
	public static final int cannot_write_or_encrypted = 2131820613;
	public static final int catalog_not_found = 2131820614;
	public static final int character_counter_content_description = 2131820615;
	public static final int character_counter_overflowed_content_description = 2131820616;
	public static final int character_counter_pattern = 2131820617;
	public static final int chip_text = 2131820618;
	public static final int clear = 2131820619;
	public static final int clear_text_end_icon_content_description = 2131820620;
	/**
	 * Here the sequence jumps from 2131820620 to 2131820644, so the 23 values 2131820621 through
	 * 2131820643 belong to no field in this class.
	 */
	public static final int common_google_play_services_enable_button = 2131820644;
	public static final int common_google_play_services_enable_text = 2131820645;
	public static final int common_google_play_services_enable_title = 2131820646;
	public static final int common_google_play_services_install_button = 2131820647;
	public static final int common_google_play_services_install_text = 2131820648;
	public static final int common_google_play_services_install_title = 2131820649;
	public static final int common_google_play_services_notification_channel_name = 2131820650;
	public static final int common_google_play_services_notification_ticker = 2131820651;
	public static final int common_google_play_services_unknown_issue = 2131820652;
	public static final int common_google_play_services_unsupported_text = 2131820653;
	public static final int common_google_play_services_update_button = 2131820654;
	public static final int common_google_play_services_update_text = 2131820655;
	public static final int common_google_play_services_update_title = 2131820656;
	public static final int common_google_play_services_updating_text = 2131820657;
	public static final int common_google_play_services_wear_update_text = 2131820658;
	public static final int common_open_on_phone = 2131820659;
	public static final int common_signin_button_text = 2131820660;
	public static final int common_signin_button_text_long = 2131820661;
	public static final int confirm = 2131820662;
	/**
	 * The value 2131820663, between confirm (2131820662) and copy_text (2131820664), has no field
	 * here.
	 */
	public static final int copy_text = 2131820664;
	public static final int copy_text_to_clipboard = 2131820665;
	/**
	 * Skips 2131820666; the next field, delete, likewise skips 2131820671.
	 */
	public static final int create_pdf = 2131820667;
	public static final int curl = 2131820668;
	public static final int curl_pages = 2131820669;
	public static final int default_progressbar = 2131820670;
	public static final int delete = 2131820672;
	public static final int delete_signature_message = 2131820673;
	/**
	 * dialog_cancel (2131820680) and cancel (2131820612) are distinct identifiers, so code that
	 * switches from one name to the other gets a different value. The six values 2131820674
	 * through 2131820679 are unused here.
	 */
	public static final int dialog_cancel = 2131820680;
	public static final int dialog_default_title = 2131820681;
	/**
	 * dialog_ok, ok (2131820930) and button_ok_label (2131820611) are three separate values
	 * despite the similar names.
	 */
	public static final int dialog_ok = 2131820682;
	public static final int done = 2131820683;
	public static final int download_button_text = 2131820684;
	public static final int dual_page = 2131820685;
	public static final int edit_catalog_failed = 2131820686;
	/**
	 * Skips 2131820687 after edit_catalog_failed (2131820686).
	 */
	public static final int error_confirm_password_not_match = 2131820688;
	public static final int error_icon_content_description = 2131820689;
	public static final int error_login = 2131820690;
	public static final int error_login_authen = 2131820691;
	public static final int error_mandatory_field = 2131820692;
	public static final int error_register = 2131820693;
	public static final int error_wrong_email_format = 2131820694;
	public static final int exiting = 2131820695;
	/**
	 * The exo_ group that starts here runs without gaps from 2131820696 to 2131820732 at
	 * exo_track_unknown, one value per field.
	 */
	public static final int exo_controls_fastforward_description = 2131820696;
	public static final int exo_controls_fullscreen_description = 2131820697;
	public static final int exo_controls_next_description = 2131820698;
	public static final int exo_controls_pause_description = 2131820699;
	public static final int exo_controls_play_description = 2131820700;
	public static final int exo_controls_previous_description = 2131820701;
	public static final int exo_controls_repeat_all_description = 2131820702;
	public static final int exo_controls_repeat_off_description = 2131820703;
	public static final int exo_controls_repeat_one_description = 2131820704;
	public static final int exo_controls_rewind_description = 2131820705;
	public static final int exo_controls_shuffle_description = 2131820706;
	public static final int exo_controls_stop_description = 2131820707;
	public static final int exo_controls_vr_description = 2131820708;
	public static final int exo_download_completed = 2131820709;
	public static final int exo_download_description = 2131820710;
	public static final int exo_download_downloading = 2131820711;
	public static final int exo_download_failed = 2131820712;
	public static final int exo_download_notification_channel_name = 2131820713;
	public static final int exo_download_removing = 2131820714;
	public static final int exo_item_list = 2131820715;
	public static final int exo_track_bitrate = 2131820716;
	public static final int exo_track_mono = 2131820717;
	public static final int exo_track_resolution = 2131820718;
	public static final int exo_track_role_alternate = 2131820719;
	public static final int exo_track_role_closed_captions = 2131820720;
	public static final int exo_track_role_commentary = 2131820721;
	public static final int exo_track_role_supplementary = 2131820722;
	public static final int exo_track_selection_auto = 2131820723;
	public static final int exo_track_selection_none = 2131820724;
	public static final int exo_track_selection_title_audio = 2131820725;
	public static final int exo_track_selection_title_text = 2131820726;
	public static final int exo_track_selection_title_video = 2131820727;
	public static final int exo_track_stereo = 2131820728;
	public static final int exo_track_surround = 2131820729;
	public static final int exo_track_surround_5_point_1 = 2131820730;
	public static final int exo_track_surround_7_point_1 = 2131820731;
	public static final int exo_track_unknown = 2131820732;
	public static final int exposed_dropdown_menu_content_description = 2131820733;
	public static final int fab_transformation_scrim_behavior = 2131820734;
	public static final int fab_transformation_sheet_behavior = 2131820735;
	public static final int facebook_app_id = 2131820736;
	public static final int facebook_cancel = 2131820737;
	public static final int facebook_client_token = 2131820738;
	public static final int facebook_dialog_title = 2131820739;
	public static final int facebook_post = 2131820740;
	public static final int failed_encryption = 2131820741;
	public static final int failed_invalid_format = 2131820742;
	public static final int failed_invalid_password = 2131820743;
	public static final int failed_invalid_path = 2131820744;
	public static final int failed_unknown = 2131820745;
	public static final int fbLogoutButton = 2131820746;
	public static final int fb_login_protocol_scheme = 2131820747;
	public static final int fb_logout_text = 2131820748;
	/**
	 * 2131820749 is skipped between fb_logout_text (2131820748) and this field (2131820750).
	 */
	public static final int file_not_exist = 2131820750;
	public static final int file_not_exist_error = 2131820751;
	public static final int file_not_opened = 2131820752;
	public static final int file_thumbnail = 2131820753;
	public static final int fill_color = 2131820754;
	/**
	 * Two values, 2131820755 and 2131820756, are skipped after fill_color (2131820754).
	 */
	public static final int flurry_key = 2131820757;
	public static final int foo = 2131820758;
	/**
	 * Blank and set in the static block to 2131820761, between foo (2131820758) and
	 * gcm_fallback_notification_channel_label (2131820763). No field here holds 2131820759,
	 * 2131820760 or 2131820762.
	 */
	public static final int free_book;
	public static final int gcm_fallback_notification_channel_label = 2131820763;
	public static final int get_started = 2131820764;
	/**
	 * The four values 2131820765 through 2131820768 are skipped after get_started (2131820764).
	 */
	public static final int hello_blank_fragment = 2131820769;
	public static final int hello_world = 2131820770;
	public static final int hide_bottom_view_on_scroll_behavior = 2131820771;
	public static final int highlight_texts = 2131820772;
	public static final int horizontal = 2131820773;
	/**
	 * Blank and set in the static block to 2131820774, the one slot between horizontal
	 * (2131820773) and icon (2131820775).
	 */
	public static final int hospital;
	public static final int icon = 2131820775;
	public static final int icon_content_description = 2131820776;
	public static final int input_password = 2131820777;
	public static final int item_view_role_description = 2131820778;
	public static final int javascript = 2131820779;
	public static final int label = 2131820780;
	/**
	 * 2131820781 and 2131820782 are unused between label (2131820780) and line (2131820783).
	 */
	public static final int line = 2131820783;
	public static final int line_color = 2131820784;
	public static final int line_end = 2131820785;
	public static final int line_start = 2131820786;
	public static final int line_style = 2131820787;
	public static final int line_width = 2131820788;
	public static final int loading = 2131820789;
	public static final int loading_pdf = 2131820790;
	/**
	 * The values 2131820791 through 2131820794 are unused after loading_pdf (2131820790), and
	 * 2131820797 through 2131820800 are unused before login_choice_description.
	 */
	public static final int login_alert_dialog_close = 2131820795;
	public static final int login_alert_dialog_failed = 2131820796;
	public static final int login_choice_description = 2131820801;
	public static final int login_choice_title = 2131820802;
	public static final int login_email = 2131820803;
	public static final int login_email_cancel = 2131820804;
	public static final int login_email_confirm = 2131820805;
	public static final int login_email_title = 2131820806;
	public static final int login_email_user_info = 2131820807;
	public static final int login_fail_user_duplicate_register = 2131820808;
	public static final int login_fail_user_duplicate_register_title = 2131820809;
	public static final int login_password = 2131820810;
	public static final int login_register_title = 2131820811;
	public static final int login_success_register = 2131820812;
	public static final int login_success_register_title = 2131820813;
	public static final int logout_email_alert = 2131820814;
	public static final int logout_email_cancel = 2131820815;
	public static final int logout_email_confirm = 2131820816;
	public static final int m3_ref_typeface_brand_medium = 2131820817;
	public static final int m3_ref_typeface_brand_regular = 2131820818;
	public static final int m3_ref_typeface_plain_medium = 2131820819;
	public static final int m3_ref_typeface_plain_regular = 2131820820;
	public static final int m3_sys_motion_easing_emphasized = 2131820821;
	public static final int m3_sys_motion_easing_emphasized_accelerate = 2131820822;
	public static final int m3_sys_motion_easing_emphasized_decelerate = 2131820823;
	public static final int m3_sys_motion_easing_emphasized_path_data = 2131820824;
	public static final int m3_sys_motion_easing_legacy = 2131820825;
	public static final int m3_sys_motion_easing_legacy_accelerate = 2131820826;
	public static final int m3_sys_motion_easing_legacy_decelerate = 2131820827;
	public static final int m3_sys_motion_easing_linear = 2131820828;
	public static final int m3_sys_motion_easing_standard = 2131820829;
	public static final int m3_sys_motion_easing_standard_accelerate = 2131820830;
	public static final int m3_sys_motion_easing_standard_decelerate = 2131820831;
	public static final int material_clock_display_divider = 2131820832;
	public static final int material_clock_toggle_content_description = 2131820833;
	public static final int material_hour_selection = 2131820834;
	public static final int material_hour_suffix = 2131820835;
	public static final int material_minute_selection = 2131820836;
	public static final int material_minute_suffix = 2131820837;
	public static final int material_motion_easing_accelerated = 2131820838;
	public static final int material_motion_easing_decelerated = 2131820839;
	public static final int material_motion_easing_emphasized = 2131820840;
	public static final int material_motion_easing_linear = 2131820841;
	public static final int material_motion_easing_standard = 2131820842;
	public static final int material_slider_range_end = 2131820843;
	public static final int material_slider_range_start = 2131820844;
	public static final int material_timepicker_am = 2131820845;
	public static final int material_timepicker_clock_mode_description = 2131820846;
	public static final int material_timepicker_hour = 2131820847;
	public static final int material_timepicker_minute = 2131820848;
	public static final int material_timepicker_pm = 2131820849;
	public static final int material_timepicker_select_time = 2131820850;
	public static final int material_timepicker_text_input_mode_description = 2131820851;
	public static final int menu_about = 2131820852;
	/**
	 * Blank and set in the static block to 2131820853, between menu_about (2131820852) and
	 * menu_category (2131820854). It is a separate value from both menu_about and about
	 * (2131820572).
	 */
	public static final int menu_about_app;
	public static final int menu_category = 2131820854;
	public static final int menu_contact = 2131820855;
	public static final int menu_contact_address = 2131820856;
	public static final int menu_contact_facebook = 2131820857;
	public static final int menu_contact_twitter = 2131820858;
	public static final int menu_contact_website = 2131820859;
	public static final int menu_contact_youtube = 2131820860;
	public static final int menu_feedback = 2131820861;
	public static final int menu_home = 2131820862;
	public static final int menu_library = 2131820863;
	public static final int menu_login = 2131820864;
	public static final int menu_menu = 2131820865;
	public static final int menu_other = 2131820866;
	public static final int menu_personal = 2131820867;
	public static final int menu_share_app = 2131820868;
	public static final int menu_store = 2131820869;
	public static final int menu_thaipbs_app = 2131820870;
	public static final int menu_user_guide = 2131820871;
	/**
	 * 2131820872 and 2131820873 are skipped after menu_user_guide (2131820871).
	 */
	public static final int mtrl_badge_numberless_content_description = 2131820874;
	public static final int mtrl_chip_close_icon_content_description = 2131820875;
	public static final int mtrl_exceed_max_badge_number_content_description = 2131820876;
	public static final int mtrl_exceed_max_badge_number_suffix = 2131820877;
	public static final int mtrl_picker_a11y_next_month = 2131820878;
	public static final int mtrl_picker_a11y_prev_month = 2131820879;
	public static final int mtrl_picker_announce_current_selection = 2131820880;
	public static final int mtrl_picker_cancel = 2131820881;
	public static final int mtrl_picker_confirm = 2131820882;
	public static final int mtrl_picker_date_header_selected = 2131820883;
	public static final int mtrl_picker_date_header_title = 2131820884;
	public static final int mtrl_picker_date_header_unselected = 2131820885;
	public static final int mtrl_picker_day_of_week_column_header = 2131820886;
	public static final int mtrl_picker_invalid_format = 2131820887;
	public static final int mtrl_picker_invalid_format_example = 2131820888;
	public static final int mtrl_picker_invalid_format_use = 2131820889;
	public static final int mtrl_picker_invalid_range = 2131820890;
	public static final int mtrl_picker_navigate_to_year_description = 2131820891;
	public static final int mtrl_picker_out_of_range = 2131820892;
	public static final int mtrl_picker_range_header_only_end_selected = 2131820893;
	public static final int mtrl_picker_range_header_only_start_selected = 2131820894;
	public static final int mtrl_picker_range_header_selected = 2131820895;
	public static final int mtrl_picker_range_header_title = 2131820896;
	public static final int mtrl_picker_range_header_unselected = 2131820897;
	public static final int mtrl_picker_save = 2131820898;
	public static final int mtrl_picker_text_input_date_hint = 2131820899;
	public static final int mtrl_picker_text_input_date_range_end_hint = 2131820900;
	public static final int mtrl_picker_text_input_date_range_start_hint = 2131820901;
	public static final int mtrl_picker_text_input_day_abbr = 2131820902;
	public static final int mtrl_picker_text_input_month_abbr = 2131820903;
	public static final int mtrl_picker_text_input_year_abbr = 2131820904;
	public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820905;
	public static final int mtrl_picker_toggle_to_day_selection = 2131820906;
	public static final int mtrl_picker_toggle_to_text_input_mode = 2131820907;
	public static final int mtrl_picker_toggle_to_year_selection = 2131820908;
	public static final int mtrl_timepicker_confirm = 2131820909;
	/**
	 * The seven blank my_ fields from here to my_school are set in the static block to 2131820910
	 * through 2131820916 in declaration order. They close the run from mtrl_timepicker_confirm
	 * (2131820909) to mybook (2131820917).
	 */
	public static final int my_audio_books;
	public static final int my_book_shelf;
	public static final int my_library;
	public static final int my_library_books;
	public static final int my_massage;
	public static final int my_non_formal_education;
	public static final int my_school;
	/**
	 * mybook (2131820917), sc_mybook (2131820996) and my_book_shelf (2131820911) are three
	 * separate values.
	 */
	public static final int mybook = 2131820917;
	/**
	 * Blank, like news_letter below: the static block sets them to 2131820918 and 2131820919, just
	 * before no (2131820920).
	 */
	public static final int new_release;
	public static final int news_letter;
	public static final int no = 2131820920;
	public static final int no_bookmarks = 2131820921;
	public static final int no_more_found = 2131820922;
	public static final int no_more_redo = 2131820923;
	public static final int no_more_undo = 2131820924;
	public static final int no_pdf_outlines = 2131820925;
	public static final int no_search_reflow = 2131820926;
	public static final int note_content = 2131820927;
	public static final int note_subject = 2131820928;
	public static final int note_text = 2131820929;
	public static final int ok = 2131820930;
	/**
	 * Blank and set in the static block to 2131820931, between ok (2131820930) and open_asset
	 * (2131820932).
	 */
	public static final int on_sale;
	public static final int open_asset = 2131820932;
	public static final int open_camera = 2131820933;
	public static final int open_http = 2131820934;
	public static final int open_sdcard = 2131820935;
	public static final int page_change_block = 2131820936;
	public static final int pages_list = 2131820937;
	/**
	 * 2131820938 is skipped after pages_list (2131820937).
	 */
	public static final int password_toggle_content_description = 2131820939;
	public static final int path_password_eye = 2131820940;
	public static final int path_password_eye_mask_strike_through = 2131820941;
	public static final int path_password_eye_mask_visible = 2131820942;
	public static final int path_password_strike_through = 2131820943;
	public static final int pause = 2131820944;
	public static final int pdf_outline = 2131820945;
	public static final int pdf_print_calculation_failed = 2131820946;
	public static final int pdf_print_not_available = 2131820947;
	public static final int pdf_share_not_available = 2131820948;
	public static final int permission_denied_content = 2131820949;
	public static final int permission_dialog_content = 2131820950;
	public static final int permission_dialog_title = 2131820951;
	public static final int permission_not_given = 2131820952;
	public static final int play = 2131820953;
	public static final int please_wait = 2131820954;
	public static final int print = 2131820955;
	/**
	 * 2131820956 is skipped here. The next field, publisher, is blank and set to 2131820959,
	 * leaving 2131820958 unused.
	 */
	public static final int process_selected_text = 2131820957;
	public static final int publisher;
	public static final int qc_code_close = 2131820960;
	public static final int qr_code_auto_scan_notification = 2131820961;
	public static final int qr_code_camera_not_found = 2131820962;
	public static final int qr_code_camera_not_open = 2131820963;
	public static final int qr_code_close_flash_light = 2131820964;
	public static final int qr_code_could_not_read_qr_code_from_picture = 2131820965;
	public static final int qr_code_could_not_read_qr_code_from_scanner = 2131820966;
	public static final int qr_code_notification = 2131820967;
	public static final int qr_code_open_flash_light = 2131820968;
	public static final int qr_code_positive_button_confirm = 2131820969;
	public static final int qr_code_positive_button_know = 2131820970;
	public static final int qr_code_select_picture = 2131820971;
	public static final int read_only_annotation = 2131820972;
	/**
	 * Blank and set in the static block to 2131820973, between read_only_annotation (2131820972)
	 * and reflow (2131820974). 2131820975, after reflow, is unused.
	 */
	public static final int recommended;
	public static final int reflow = 2131820974;
	public static final int register_confirm_password = 2131820976;
	public static final int register_email = 2131820977;
	public static final int register_email_cancel = 2131820978;
	public static final int register_email_confirm = 2131820979;
	public static final int register_password = 2131820980;
	/**
	 * The s_ fields are separate from the unprefixed ones: s_save (2131820990), s_saveas
	 * (2131820991) and save (2131820992) are three distinct values.
	 */
	public static final int s_act = 2131820981;
	public static final int s_edit = 2131820982;
	public static final int s_end = 2131820983;
	public static final int s_find = 2131820984;
	public static final int s_ink = 2131820985;
	public static final int s_next = 2131820986;
	public static final int s_prev = 2131820987;
	public static final int s_rect = 2131820988;
	public static final int s_remove = 2131820989;
	public static final int s_save = 2131820990;
	public static final int s_saveas = 2131820991;
	public static final int save = 2131820992;
	public static final int save_msg = 2131820993;
	public static final int saved_message = 2131820994;
	public static final int sc_home = 2131820995;
	public static final int sc_mybook = 2131820996;
	public static final int search_menu_title = 2131820997;
	public static final int selection_count = 2131820998;
	/**
	 * 2131820999 is skipped after selection_count (2131820998), and 2131821002 is skipped after
	 * share.
	 */
	public static final int sender_id = 2131821000;
	public static final int share = 2131821001;
	public static final int show_password = 2131821003;
	public static final int sign_certificate = 2131821004;
	public static final int sign_certificate_filetype = 2131821005;
	public static final int sign_certificate_hand = 2131821006;
	public static final int sign_certificate_password = 2131821007;
	public static final int sign_certificate_select = 2131821008;
	public static final int sign_error_fail = 2131821009;
	public static final int sign_error_fail_certificate = 2131821010;
	public static final int sign_is_empty = 2131821011;
	public static final int sign_select_certificate = 2131821012;
	public static final int sign_title = 2131821013;
	public static final int simple_open_gl = 2131821014;
	public static final int single_page = 2131821015;
	public static final int squiggly = 2131821016;
	public static final int status_bar_notification_info_overflow = 2131821017;
	public static final int strikeout = 2131821018;
	public static final int success_register = 2131821019;
	public static final int tag_files = 2131821020;
	public static final int tag_navigate = 2131821021;
	public static final int tag_recent = 2131821022;
	public static final int textAllChapters = 2131821023;
	public static final int textMB = 2131821024;
	public static final int text_cancel_label = 2131821025;
	public static final int thumbnail_creation_running = 2131821026;
	public static final int title_activity_scan_qr_code = 2131821027;
	public static final int title_activity_shelf_category = 2131821028;
	public static final int todo_3d = 2131821029;
	public static final int todo_attachment = 2131821030;
	public static final int todo_java_script = 2131821031;
	public static final int todo_open_url = 2131821032;
	public static final int todo_play_movie = 2131821033;
	public static final int todo_play_sound = 2131821034;
	public static final int top_seller;
	public static final int txtChapterIndex = 2131821036;
	public static final int txtColon = 2131821037;
	public static final int txtSlash = 2131821038;
	public static final int txt_chapter = 2131821039;
	public static final int txt_chapter_all = 2131821040;
	public static final int txt_chapter_current = 2131821041;
	public static final int txt_download = 2131821042;
	public static final int txt_download_current = 2131821043;
	public static final int txt_download_total = 2131821044;
	public static final int txt_files_title = 2131821045;
	public static final int txt_no_files = 2131821046;
	public static final int txt_no_recent = 2131821047;
	public static final int txt_songname = 2131821048;
	public static final int txt_start = 2131821049;
	public static final int txt_stop = 2131821050;
	public static final int underline = 2131821051;
	public static final int using_RGB_4444 = 2131821052;
	public static final int using_RGB_565 = 2131821053;
	public static final int vertical = 2131821054;
	public static final int view_pager = 2131821055;
	public static final int views = 2131821056;
	public static final int vin_remove_bn = 2131821057;
	public static final int vin_select_title = 2131821058;
	public static final int vin_update_bn = 2131821059;
	public static final int warning = 2131821060;
	public static final int welcome_messages = 2131821061;
	/**
	 * At 2131821062, this is the largest value in the class. Its counterpart no (2131820920) is
	 * not adjacent to it.
	 */
	public static final int yes = 2131821062;

	// Assigned at class initialization rather than as compile-time constants
	static
	{
		// The block runs once, when the class is first initialized. Every blank final above must
		// be assigned exactly once here, so dropping or repeating an assignment fails to compile.
		// Reading one of these fields from another class causes this class to be initialized,
		// while reading a constant field with an initializer does not.
		app_name = 2131820586;
		association = 2131820588;
		book_info_text_html = 2131820591;
		book_info_text_sale_html = 2131820592;
		free_book = 2131820761;
		hospital = 2131820774;
		menu_about_app = 2131820853;
		// These seven assignments follow the declaration order of the my_ fields, so each value is
		// one higher than the one before it: my_audio_books is 2131820910 and my_school is
		// 2131820916.
		my_audio_books = 2131820910;
		my_book_shelf = 2131820911;
		my_library = 2131820912;
		my_library_books = 2131820913;
		my_massage = 2131820914;
		my_non_formal_education = 2131820915;
		my_school = 2131820916;
		new_release = 2131820918;
		news_letter = 2131820919;
		on_sale = 2131820931;
		publisher = 2131820959;
		recommended = 2131820973;
		// This is the last assignment. After the block finishes, the twenty fields it sets hold
		// values that fit the gaps their declarations occupy in the ascending sequence.
		top_seller = 2131821035;
	}

	/**
	 * The public no-argument constructor lets instances be created, but an instance holds no
	 * state, because every field is static.
	 */
	public StringResources()
	{
	}
}
