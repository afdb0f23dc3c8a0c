/*
 * Holds integer identifiers for drawable resources as public static final int fields, with no
 * methods or mutable state. Most fields get a literal value where they are declared, which makes
 * them compile-time constants that javac copies into every class that reads them. A smaller set is
 * declared blank and assigned once in the static initializer at the end of the class, so code that
 * reads those fields fetches the value at run time, after the class has been initialized.
 */
package app.res;

/**
 * Declared final, so it cannot be subclassed. No constructor is declared, so the implicit public
 * one exists, but an instance would carry no state because every field is static.
 */
public final class DrawableRes {
    /**
     * Because this initializer is a literal, its value is copied into callers at compile time.
     * Editing a number here has no effect on callers that are already compiled until they are
     * recompiled too.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    /**
     * Values rise but are not always consecutive: abc_btn_check_material is 2131230730 and this
     * one is 2131230732. No code may derive one identifier by adding an offset to another.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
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
    /**
     * Another gap: abc_spinner_textfield_background_material is 2131230789 and this field is
     * 2131230792, so two values are skipped.
     */
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
    public static final int abc_textfield_default_mtrl_alpha = 2131230801;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_material = 2131230804;
    public static final int abc_vector_test = 2131230805;
    /**
     * The sequence jumps here from 2131230805 to 2131230901, a difference of 96, so these fields
     * are a sparse selection rather than a full range.
     */
    public static final int btn_media_player = 2131230901;
    public static final int btn_media_player_disabled = 2131230902;
    public static final int btn_media_player_disabled_selected = 2131230903;
    public static final int btn_media_player_pressed = 2131230904;
    public static final int btn_media_player_selected = 2131230905;
    public static final int category_name_tag = 2131230934;
    /**
     * Constant <code>delete=2131230989</code>
     */
    public static final int delete;
    /**
     * delete, just above, is blank and set in the static block, but delete2 is a constant
     * expression. That means delete2 can appear as a switch case label or an annotation value
     * while delete cannot, even though 2131230990 is only one more than delete's 2131230989.
     */
    public static final int delete2 = 2131230990;
    public static final int delete_button = 2131230991;
    public static final int delete_button_normal = 2131230992;
    public static final int delete_button_pressed = 2131230993;
    public static final int edittext_rounded_corner = 2131231005;
    /**
     * Blank final: the compiler requires exactly one assignment, supplied in the static block, and
     * rejects both a second assignment and a missing one.
     */
    public static final int email;
    public static final int error_html = 2131231011;
    /**
     * The exo_ fields from here through exo_notification_stop run consecutively from 2131231012 to
     * 2131231040, which is twenty-nine values.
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
     * facebook and the five ic_action_ fields after it are all blank finals. Each gets its value
     * in the static block, in the same relative order as declared here.
     */
    public static final int facebook;
    public static final int ic_action_cancel;
    public static final int ic_action_fast_forward;
    public static final int ic_action_pause;
    public static final int ic_action_play;
    public static final int ic_action_rewind;
    /**
     * ic_launcher is an inline constant, while launcher2 on the next line is assigned in the
     * static block. Only reads of launcher2 touch this class at run time.
     */
    public static final int ic_launcher = 2131231142;
    public static final int launcher2;
    /**
     * logo_jalrenia holds 2131231234 inline, and logo_bg below is given the next value,
     * 2131231235, in the static block.
     */
    public static final int logo_jalrenia = 2131231234;
    public static final int logo_bg;
    public static final int media_button_background = 2131231254;
    /**
     * The fields from here through notify_panel_notification_icon_bg run consecutively from
     * 2131231284 to 2131231295, which is twelve values.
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
    /**
     * Constant <code>scrubber_control_normal_holo=2131231320</code>
     */
    public static final int scrubber_control_normal_holo;
    /**
     * seekbar and the two tooltip_frame_ fields are inline constants, unlike
     * scrubber_control_normal_holo above them.
     */
    public static final int seekbar = 2131231322;
    public static final int tooltip_frame_dark = 2131231334;
    public static final int tooltip_frame_light = 2131231335;
    /**
     * Constant <code>twitter=2131231339</code>
     */
    public static final int twitter;
    /**
     * Constant <code>youtube_play=2131231353</code>
     */
    public static final int youtube_play;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // This block runs once, when the class is initialized. Reading any field assigned here,
        // such as twitter, triggers that initialization and yields 2131231339. Reading an inline
        // constant such as abc_vector_test does not load the class at all.
        delete = 2131230989;
        email = 2131231008;
        facebook = 2131231042;
        ic_action_cancel = 2131231087;
        ic_action_fast_forward = 2131231093;
        ic_action_pause = 2131231099;
        ic_action_play = 2131231101;
        ic_action_rewind = 2131231105;
        launcher2 = 2131231231;
        logo_bg = 2131231235;
        // The values in this block match those quoted in the javadoc of delete,
        // scrubber_control_normal_holo, twitter and youtube_play. The compiler does not check
        // those comments, so a value changed here must also be edited there by hand.
        scrubber_control_normal_holo = 2131231320;
        twitter = 2131231339;
        // This is the last assignment. Once the block finishes, all thirteen blank fields hold
        // their values and cannot change afterwards.
        youtube_play = 2131231353;
    }
}
