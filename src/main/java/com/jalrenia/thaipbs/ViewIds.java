/*
 * Maps names to fixed int values in a flat list of public static final int fields, with no
 * methods, no instance state and no logic. Other code can write a name here instead of a bare
 * integer. Each field is a compile-time constant, so javac copies its value into every class that
 * reads it. A changed value reaches those classes only when they are compiled again. The same
 * property lets the names serve as case labels in a switch.
 */
package com.jalrenia.thaipbs;

/**
 * Being final, the class can't be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would carry nothing because every member is static.
 */
public final class ViewIds {
        /**
         * Every value is a plain int literal, not computed from another field. They lie between
         * 2131296256 here and 2131297617 at zoom, all positive and well inside the int range. That
         * span covers 1362 integers, but the class declares 1188 constants, so the values are not
         * one unbroken run.
         */
        public static final int ALT = 2131296256;
        public static final int BOTTOM_END = 2131296257;
        public static final int BOTTOM_START = 2131296258;
        /**
         * Names are laid out in character-code order, and values rise by one along that order
         * where no gap occurs. Uppercase letters sort before '_', which sorts before lowercase
         * letters. That is why BOTTOM_START (2131296258) precedes B_Dialog_btnCancle (2131296259):
         * 'O' comes before '_'.
         */
        public static final int B_Dialog_btnCancle = 2131296259;
        public static final int B_Dialog_btnSave = 2131296260;
        public static final int B_Submit = 2131296261;
        public static final int B_Sycn = 2131296262;
        public static final int B_goto_page = 2131296263;
        public static final int BlueH = 2131296264;
        public static final int CTRL = 2131296265;
        public static final int E_Dialog_Note = 2131296266;
        public static final int E_dialog = 2131296267;
        public static final int E_goto_page = 2131296268;
        public static final int FUNCTION = 2131296269;
        public static final int GreenH = 2131296270;
        public static final int Image_Popup = 2131296271;
        public static final int List = 2131296272;
        public static final int META = 2131296273;
        public static final int NO_DEBUG = 2131296274;
        public static final int OrengeH = 2131296275;
        public static final int PDFThumb = 2131296276;
        public static final int PDFView = 2131296277;
        public static final int PinkH = 2131296278;
        public static final int SHIFT = 2131296279;
        public static final int SHOW_ALL = 2131296280;
        public static final int SHOW_PATH = 2131296281;
        public static final int SHOW_PROGRESS = 2131296282;
        public static final int SYM = 2131296283;
        public static final int TOP_END = 2131296284;
        public static final int TOP_START = 2131296285;
        public static final int T_ColorHighlight = 2131296286;
        public static final int T_Highlight = 2131296287;
        public static final int T_Note = 2131296288;
        public static final int T_Status = 2131296289;
        /**
         * This follows T_Status because '_' sorts after 'S', and its value, 2131296290, is exactly
         * one above T_Status's 2131296289. T_maxpage then follows it with 2131296291.
         */
        public static final int T__Group_ColorHighlight = 2131296290;
        public static final int T_maxpage = 2131296291;
        public static final int T_message_gift = 2131296292;
        public static final int T_slash = 2131296293;
        public static final int Tabslider = 2131296294;
        /**
         * The lowercase names begin here, right after the last uppercase one. The value 2131296295
         * continues one above Tabslider's 2131296294.
         */
        public static final int a01 = 2131296295;
        public static final int a02 = 2131296296;
        public static final int aaa = 2131296297;
        public static final int accelerate = 2131296298;
        public static final int accessibility_action_clickable_span = 2131296299;
        /**
         * The numbered suffixes run in text order (0, 1, 10 to 19, 2, 20 to 29, 3, 30, 31, 4 to
         * 9), not numeric order, and the values follow the text order. So _1 is 2131296301, _10 is
         * 2131296302 and _2 is 2131296312. Adding n to _0 does not give _n, so look each one up by
         * name.
         */
        public static final int accessibility_custom_action_0 = 2131296300;
        public static final int accessibility_custom_action_1 = 2131296301;
        public static final int accessibility_custom_action_10 = 2131296302;
        public static final int accessibility_custom_action_11 = 2131296303;
        public static final int accessibility_custom_action_12 = 2131296304;
        public static final int accessibility_custom_action_13 = 2131296305;
        public static final int accessibility_custom_action_14 = 2131296306;
        public static final int accessibility_custom_action_15 = 2131296307;
        public static final int accessibility_custom_action_16 = 2131296308;
        public static final int accessibility_custom_action_17 = 2131296309;
        public static final int accessibility_custom_action_18 = 2131296310;
        public static final int accessibility_custom_action_19 = 2131296311;
        public static final int accessibility_custom_action_2 = 2131296312;
        public static final int accessibility_custom_action_20 = 2131296313;
        public static final int accessibility_custom_action_21 = 2131296314;
        public static final int accessibility_custom_action_22 = 2131296315;
        public static final int accessibility_custom_action_23 = 2131296316;
        public static final int accessibility_custom_action_24 = 2131296317;
        public static final int accessibility_custom_action_25 = 2131296318;
        public static final int accessibility_custom_action_26 = 2131296319;
        public static final int accessibility_custom_action_27 = 2131296320;
        public static final int accessibility_custom_action_28 = 2131296321;
        public static final int accessibility_custom_action_29 = 2131296322;
        public static final int accessibility_custom_action_3 = 2131296323;
        public static final int accessibility_custom_action_30 = 2131296324;
        public static final int accessibility_custom_action_31 = 2131296325;
        public static final int accessibility_custom_action_4 = 2131296326;
        public static final int accessibility_custom_action_5 = 2131296327;
        public static final int accessibility_custom_action_6 = 2131296328;
        public static final int accessibility_custom_action_7 = 2131296329;
        public static final int accessibility_custom_action_8 = 2131296330;
        public static final int accessibility_custom_action_9 = 2131296331;
        public static final int action0 = 2131296332;
        public static final int action_bar = 2131296333;
        public static final int action_bar_activity_content = 2131296334;
        public static final int action_bar_container = 2131296335;
        public static final int action_bar_root = 2131296336;
        public static final int action_bar_spinner = 2131296337;
        public static final int action_bar_subtitle = 2131296338;
        public static final int action_bar_title = 2131296339;
        public static final int action_compose = 2131296340;
        public static final int action_container = 2131296341;
        public static final int action_context_bar = 2131296342;
        public static final int action_copy = 2131296343;
        public static final int action_divider = 2131296344;
        public static final int action_facebook = 2131296345;
        public static final int action_google = 2131296346;
        public static final int action_image = 2131296347;
        public static final int action_menu_divider = 2131296348;
        public static final int action_menu_presenter = 2131296349;
        public static final int action_mode_bar = 2131296350;
        public static final int action_mode_bar_stub = 2131296351;
        public static final int action_mode_close_button = 2131296352;
        public static final int action_search = 2131296353;
        public static final int action_settings = 2131296354;
        public static final int action_text = 2131296355;
        public static final int action_twitter = 2131296356;
        public static final int action_unread = 2131296357;
        public static final int actions = 2131296358;
        public static final int activity_chooser_view_content = 2131296359;
        public static final int activity_message = 2131296360;
        public static final int activity_webview_policy = 2131296361;
        public static final int actual_content = 2131296362;
        public static final int add = 2131296363;
        public static final int add_bookmark = 2131296364;
        public static final int add_bookmark_icon = 2131296365;
        public static final int adjust_height = 2131296366;
        public static final int adjust_width = 2131296367;
        public static final int alertTitle = 2131296368;
        public static final int aligned = 2131296369;
        public static final int all = 2131296370;
        public static final int always = 2131296371;
        public static final int animateToEnd = 2131296372;
        public static final int animateToStart = 2131296373;
        public static final int annot_combo = 2131296374;
        public static final int annot_text = 2131296375;
        public static final int app_bar = 2131296376;
        public static final int arc = 2131296377;
        public static final int asConfigured = 2131296378;
        public static final int async = 2131296379;
        public static final int auth_button = 2131296380;
        public static final int auto = 2131296381;
        public static final int autoComplete = 2131296382;
        public static final int autoCompleteToEnd = 2131296383;
        public static final int autoCompleteToStart = 2131296384;
        public static final int auto_focus = 2131296385;
        /**
         * No constant here holds 2131296386, which lies between auto_focus (2131296385) and b01
         * (2131296387). Such breaks recur through the list, for example from collapseActionView
         * (2131296557) to compress (2131296568). Subtracting two values therefore doesn't count
         * the names between them, and a new name needs a value no other field already uses.
         */
        public static final int b01 = 2131296387;
        public static final int b02 = 2131296388;
        public static final int backbn = 2131296389;
        public static final int background = 2131296390;
        public static final int background_slide = 2131296391;
        public static final int bannerImage = 2131296392;
        public static final int banner_slide = 2131296393;
        public static final int bar = 2131296394;
        public static final int barClickChangePage = 2131296395;
        public static final int bar_cmd = 2131296396;
        public static final int bar_find = 2131296397;
        public static final int bar_top = 2131296398;
        public static final int barrier = 2131296399;
        public static final int baseline = 2131296400;
        public static final int beginning = 2131296402;
        public static final int blocking = 2131296403;
        public static final int bookMark_content = 2131296404;
        public static final int book_flipper = 2131296405;
        public static final int book_mark_image = 2131296406;
        public static final int book_title = 2131296407;
        public static final int book_title_price = 2131296408;
        public static final int book_title_price_strikethrough = 2131296409;
        public static final int bookcaze = 2131296410;
        public static final int bookmark_description = 2131296411;
        public static final int bookmark_list = 2131296412;
        public static final int bottom = 2131296413;
        public static final int bottom_panel = 2131296414;
        public static final int bounce = 2131296415;
        public static final int browser_actions_header_text = 2131296417;
        public static final int browser_actions_menu_item_icon = 2131296418;
        public static final int browser_actions_menu_item_text = 2131296419;
        public static final int browser_actions_menu_items = 2131296420;
        public static final int browser_actions_menu_view = 2131296421;
        public static final int btn_Note = 2131296426;
        public static final int btn_act = 2131296427;
        public static final int btn_annot = 2131296428;
        public static final int btn_annot_edit = 2131296429;
        public static final int btn_annot_editbox = 2131296430;
        public static final int btn_annot_ink = 2131296431;
        public static final int btn_annot_line = 2131296432;
        public static final int btn_annot_note = 2131296433;
        public static final int btn_annot_oval = 2131296434;
        public static final int btn_annot_perform = 2131296435;
        public static final int btn_annot_polygon = 2131296436;
        public static final int btn_annot_polyline = 2131296437;
        public static final int btn_annot_property = 2131296438;
        public static final int btn_annot_rect = 2131296439;
        public static final int btn_annot_remove = 2131296440;
        public static final int btn_annot_stamp = 2131296441;
        public static final int btn_back = 2131296442;
        public static final int btn_borrow_books = 2131296443;
        public static final int btn_browser = 2131296444;
        public static final int btn_cancel = 2131296445;
        public static final int btn_cancle1 = 2131296446;
        public static final int btn_clear = 2131296447;
        public static final int btn_close = 2131296448;
        public static final int btn_download_song = 2131296449;
        public static final int btn_draw = 2131296450;
        public static final int btn_edit = 2131296451;
        public static final int btn_end = 2131296452;
        public static final int btn_eraser = 2131296453;
        public static final int btn_fcolor = 2131296454;
        public static final int btn_files = 2131296455;
        public static final int btn_find = 2131296456;
        public static final int btn_goto = 2131296457;
        public static final int btn_goto_library = 2131296458;
        public static final int btn_icon = 2131296459;
        public static final int btn_ink = 2131296460;
        public static final int btn_lcolor = 2131296461;
        public static final int btn_left = 2131296462;
        public static final int btn_lhead1 = 2131296463;
        public static final int btn_lhead2 = 2131296464;
        public static final int btn_lstyle = 2131296465;
        public static final int btn_more = 2131296466;
        public static final int btn_nav = 2131296467;
        public static final int btn_next = 2131296468;
        public static final int btn_ok = 2131296469;
        public static final int btn_outline = 2131296470;
        public static final int btn_perform = 2131296471;
        public static final int btn_prev = 2131296472;
        public static final int btn_preview_pdf = 2131296473;
        public static final int btn_recent = 2131296474;
        public static final int btn_rect = 2131296475;
        public static final int btn_redo = 2131296476;
        public static final int btn_refresh = 2131296477;
        public static final int btn_remove = 2131296478;
        public static final int btn_remove_rec = 2131296479;
        public static final int btn_right = 2131296480;
        public static final int btn_save = 2131296481;
        public static final int btn_saveas = 2131296482;
        public static final int btn_select = 2131296483;
        public static final int btn_share = 2131296484;
        public static final int btn_share_facebook = 2131296485;
        public static final int btn_undo = 2131296488;
        public static final int btn_up = 2131296489;
        public static final int btn_view = 2131296490;
        public static final int btncancle2 = 2131296491;
        public static final int btnff = 2131296492;
        public static final int btnfr = 2131296493;
        public static final int btnnext = 2131296494;
        public static final int btnplay = 2131296495;
        public static final int btnplaylist = 2131296496;
        public static final int btnprev = 2131296497;
        public static final int buttonBar = 2131296500;
        public static final int buttonPanel = 2131296501;
        public static final int button_open_delete_mode = 2131296502;
        public static final int buttons = 2131296509;
        public static final int buttons_container = 2131296510;
        public static final int bw = 2131296511;
        public static final int calcelload = 2131296512;
        public static final int cancelButton = 2131296513;
        public static final int cancel_action = 2131296514;
        /**
         * cancel_button (2131296515) and cancelButton (2131296513) are separate fields with
         * different values. Swapping one spelling for the other selects a different id.
         */
        public static final int cancel_button = 2131296515;
        public static final int catImage = 2131296516;
        public static final int catName = 2131296517;
        public static final int categoryMenu = 2131296518;
        public static final int center = 2131296519;
        public static final int centerCrop = 2131296520;
        public static final int centerInside = 2131296521;
        public static final int center_horizontal = 2131296522;
        public static final int center_vertical = 2131296523;
        public static final int chain = 2131296524;
        public static final int checkBox2 = 2131296526;
        public static final int checkBox_toDelete = 2131296527;
        public static final int checkbox = 2131296537;
        public static final int checked = 2131296538;
        public static final int chip = 2131296539;
        public static final int chip1 = 2131296540;
        public static final int chip2 = 2131296541;
        public static final int chip3 = 2131296542;
        public static final int chip_group = 2131296543;
        public static final int chk_lock = 2131296544;
        public static final int chk_show = 2131296545;
        public static final int chronometer = 2131296546;
        public static final int cilckChangePageLeft = 2131296547;
        public static final int cilckChangePageRight = 2131296548;
        public static final int circle_center = 2131296549;
        public static final int clear_button = 2131296550;
        public static final int clear_text = 2131296551;
        public static final int clip_horizontal = 2131296552;
        public static final int clip_vertical = 2131296553;
        public static final int clockwise = 2131296554;
        public static final int close_bar_layout = 2131296555;
        public static final int closebn = 2131296556;
        public static final int collapseActionView = 2131296557;
        public static final int compress = 2131296568;
        public static final int confirmButton = 2131296569;
        /**
         * confirm_button (2131296570) and confirmButton (2131296569) likewise differ in value, so
         * the spelling decides which id is used.
         */
        public static final int confirm_button = 2131296570;
        public static final int confirm_password = 2131296571;
        public static final int contact_facebook = 2131296573;
        public static final int contact_facebook2 = 2131296574;
        public static final int contact_grobal = 2131296575;
        public static final int contact_mall = 2131296576;
        public static final int container = 2131296577;
        public static final int content = 2131296578;
        public static final int contentPanel = 2131296579;
        public static final int content_frame = 2131296580;
        public static final int content_text = 2131296581;
        public static final int contiguous = 2131296582;
        public static final int control = 2131296583;
        public static final int controlPanel = 2131296584;
        public static final int coordinator = 2131296585;
        public static final int coordinatorLayout = 2131296586;
        public static final int cos = 2131296587;
        public static final int counterclockwise = 2131296588;
        public static final int curl_view = 2131296590;
        public static final int curpos = 2131296591;
        public static final int custom = 2131296592;
        public static final int customPanel = 2131296593;
        public static final int custom_image = 2131296594;
        public static final int custom_view_container = 2131296595;
        public static final int cut = 2131296596;
        public static final int dark = 2131296597;
        public static final int dataBinding = 2131296598;
        public static final int date_picker_actions = 2131296599;
        public static final int decelerate = 2131296600;
        public static final int decelerateAndComplete = 2131296601;
        public static final int decode = 2131296602;
        public static final int decode_failed = 2131296603;
        public static final int decode_succeeded = 2131296604;
        public static final int decor_content_parent = 2131296605;
        public static final int default_activity_button = 2131296606;
        public static final int delete = 2131296607;
        public static final int deleteButton = 2131296608;
        public static final int deleteIcon = 2131296609;
        public static final int deltaRelative = 2131296610;
        public static final int description = 2131296611;
        public static final int descriptiontv = 2131296618;
        public static final int design_bottom_sheet = 2131296619;
        public static final int design_menu_item_action_area = 2131296620;
        public static final int design_menu_item_action_area_stub = 2131296621;
        public static final int design_menu_item_text = 2131296622;
        public static final int design_navigation_view = 2131296623;
        public static final int dialog_Note = 2131296624;
        public static final int dialog_button = 2131296627;
        public static final int dialog_giftcode = 2131296631;
        public static final int dialog_information_app_version = 2131296632;
        public static final int dialog_information_backup = 2131296633;
        public static final int dialog_information_constraintLayout_backup = 2131296634;
        public static final int dialog_information_contact_us_facebook = 2131296635;
        public static final int dialog_information_contact_us_line = 2131296636;
        public static final int dialog_information_contact_us_web = 2131296637;
        public static final int dialog_information_email = 2131296638;
        public static final int dialog_information_restore = 2131296639;
        public static final int dialog_information_storage_avaliable = 2131296640;
        public static final int dialog_information_storage_used = 2131296641;
        public static final int dialog_information_username = 2131296642;
        public static final int disableHome = 2131296648;
        public static final int disjoint = 2131296651;
        public static final int dismiss = 2131296652;
        public static final int dlg_input = 2131296654;
        public static final int dlg_show_note = 2131296655;
        public static final int done = 2131296656;
        public static final int downloadbn = 2131296657;
        public static final int dragDown = 2131296658;
        public static final int dragEnd = 2131296659;
        public static final int dragLeft = 2131296660;
        public static final int dragRight = 2131296661;
        public static final int dragStart = 2131296662;
        public static final int dragUp = 2131296663;
        public static final int draw_bar = 2131296664;
        public static final int draw_ink = 2131296665;
        public static final int drawepersonal_list = 2131296666;
        public static final int drawer_category_listview = 2131296667;
        public static final int drawer_category_textview = 2131296668;
        public static final int drawer_fixmenu_listview = 2131296669;
        public static final int drawer_fixmenu_textview = 2131296670;
        public static final int drawer_layout = 2131296671;
        public static final int drawer_library_listview = 2131296672;
        public static final int dropdown_editable = 2131296673;
        public static final int dropdown_menu = 2131296674;
        public static final int dropdown_noneditable = 2131296675;
        public static final int duration = 2131296676;
        public static final int easeIn = 2131296677;
        public static final int easeInOut = 2131296678;
        public static final int easeOut = 2131296679;
        public static final int easer_ink = 2131296680;
        public static final int edOTP = 2131296681;
        public static final int edit_lwidth = 2131296682;
        public static final int edit_pages = 2131296683;
        public static final int edit_pages_icon = 2131296684;
        public static final int edit_path = 2131296685;
        public static final int edit_pswd = 2131296686;
        public static final int edit_query = 2131296687;
        public static final int edittext_dropdown_editable = 2131296688;
        public static final int edittext_dropdown_noneditable = 2131296689;
        public static final int edtextsub_one = 2131296690;
        public static final int elastic = 2131296691;
        public static final int encode_failed = 2131296692;
        public static final int encode_succeeded = 2131296693;
        public static final int end = 2131296694;
        public static final int endToStart = 2131296695;
        public static final int end_padder = 2131296696;
        public static final int enterAlways = 2131296697;
        public static final int enterAlwaysCollapsed = 2131296698;
        public static final int error_frame = 2131296699;
        public static final int error_x = 2131296700;
        public static final int exitUntilCollapsed = 2131296701;
        public static final int exo_ad_overlay = 2131296702;
        public static final int exo_artwork = 2131296703;
        public static final int exo_buffering = 2131296704;
        public static final int exo_content_frame = 2131296705;
        public static final int exo_controller = 2131296706;
        public static final int exo_controller_placeholder = 2131296707;
        public static final int exo_duration = 2131296708;
        public static final int exo_error_message = 2131296709;
        public static final int exo_ffwd = 2131296710;
        public static final int exo_next = 2131296711;
        public static final int exo_overlay = 2131296712;
        public static final int exo_pause = 2131296713;
        public static final int exo_play = 2131296714;
        public static final int exo_position = 2131296715;
        public static final int exo_prev = 2131296716;
        public static final int exo_progress = 2131296717;
        public static final int exo_repeat_toggle = 2131296718;
        public static final int exo_rew = 2131296719;
        public static final int exo_shuffle = 2131296720;
        public static final int exo_shutter = 2131296721;
        public static final int exo_subtitles = 2131296722;
        public static final int exo_track_selection_view = 2131296723;
        public static final int exo_vr = 2131296724;
        public static final int expand_activities_button = 2131296725;
        public static final int expanded_menu = 2131296726;
        public static final int f_name = 2131296727;
        public static final int fade = 2131296728;
        public static final int fbLoginButton = 2131296729;
        public static final int fb_view = 2131296730;
        public static final int file_duration = 2131296732;
        public static final int file_gallery = 2131296733;
        public static final int file_name = 2131296734;
        public static final int file_open_camera = 2131296735;
        public static final int file_open_video_camera = 2131296736;
        public static final int file_selected = 2131296737;
        public static final int file_thumbnail = 2131296738;
        public static final int fill = 2131296739;
        public static final int fill_horizontal = 2131296740;
        public static final int fill_vertical = 2131296741;
        public static final int filled = 2131296742;
        public static final int fit = 2131296743;
        public static final int fitCenter = 2131296744;
        public static final int fitEnd = 2131296745;
        public static final int fitStart = 2131296746;
        public static final int fitXY = 2131296748;
        public static final int fixed = 2131296749;
        public static final int fixed_height = 2131296750;
        public static final int fixed_width = 2131296751;
        public static final int flip = 2131296752;
        public static final int flip_bookcover = 2131296753;
        public static final int flip_delete = 2131296754;
        public static final int flip_deletePanel = 2131296755;
        public static final int flip_icon = 2131296756;
        public static final int flip_panelCover = 2131296757;
        public static final int flip_processbar = 2131296758;
        public static final int flip_progress = 2131296759;
        public static final int flip_ribbon = 2131296760;
        public static final int flip_status = 2131296761;
        public static final int flip_status_openbook = 2131296762;
        public static final int flip_status_openbook2 = 2131296763;
        public static final int flip_status_openbooks = 2131296764;
        public static final int flip_tempView = 2131296765;
        public static final int floating = 2131296766;
        public static final int forever = 2131296767;
        public static final int forgotEmail = 2131296772;
        public static final int forwardbn = 2131296773;
        public static final int fragment_container_view_tag = 2131296774;
        public static final int fullscreen = 2131296776;
        public static final int fullscreen_header = 2131296777;
        public static final int fw = 2131296778;
        public static final int ghost_view = 2131296779;
        public static final int ghost_view_holder = 2131296780;
        public static final int glide_custom_view_target_tag = 2131296781;
        public static final int gone = 2131296782;
        public static final int gridView1 = 2131296785;
        public static final int group_divider = 2131296786;
        public static final int group_note = 2131296787;
        public static final int group_note_array = 2131296788;
        public static final int guideline = 2131296790;
        /**
         * The numbers in these names sort as text (10, 12, 13, 2, 25, 3, 4, 5, 6, 75, 90), and the
         * values follow that text order. The plain guideline name is 2131296790, and guideline10
         * jumps to 2131296795. No value can be derived from the number in a name.
         */
        public static final int guideline10 = 2131296795;
        public static final int guideline12 = 2131296796;
        public static final int guideline13 = 2131296797;
        public static final int guideline2 = 2131296798;
        public static final int guideline25 = 2131296799;
        public static final int guideline3 = 2131296800;
        public static final int guideline4 = 2131296801;
        public static final int guideline5 = 2131296802;
        public static final int guideline6 = 2131296803;
        public static final int guideline75 = 2131296804;
        public static final int guideline90 = 2131296805;
        public static final int header_title = 2131296812;
        public static final int home = 2131296814;
        public static final int homeAsUp = 2131296815;
        public static final int honorRequest = 2131296816;
        public static final int horizontal = 2131296817;
        public static final int icon = 2131296818;
        public static final int icon_group = 2131296819;
        public static final int icon_only = 2131296820;
        public static final int ifRoom = 2131296821;
        public static final int ignore = 2131296822;
        public static final int ignoreRequest = 2131296823;
        public static final int image = 2131296824;
        public static final int image_book_audio = 2131296825;
        public static final int image_for_audio_fullscrean = 2131296826;
        public static final int image_notification = 2131296832;
        public static final int image_notification_close = 2131296833;
        public static final int image_notification_fast_forword = 2131296834;
        public static final int image_notification_play_pause = 2131296835;
        public static final int image_notification_rewind = 2131296836;
        public static final int image_notification_text = 2131296837;
        public static final int image_sound = 2131296839;
        /**
         * The two-digit, zero-padded suffixes make text order match numeric order here. img_00 is
         * 2131296840 and each next name adds one, up to img_15 at 2131296855, so img_00 + n equals
         * img_n for n from 0 to 15. Inserting a name inside this run would break that.
         */
        public static final int img_00 = 2131296840;
        public static final int img_01 = 2131296841;
        public static final int img_02 = 2131296842;
        public static final int img_03 = 2131296843;
        public static final int img_04 = 2131296844;
        public static final int img_05 = 2131296845;
        public static final int img_06 = 2131296846;
        public static final int img_07 = 2131296847;
        public static final int img_08 = 2131296848;
        public static final int img_09 = 2131296849;
        public static final int img_10 = 2131296850;
        public static final int img_11 = 2131296851;
        public static final int img_12 = 2131296852;
        public static final int img_13 = 2131296853;
        public static final int img_14 = 2131296854;
        public static final int img_15 = 2131296855;
        public static final int img_borrow_books = 2131296856;
        public static final int img_delete = 2131296857;
        public static final int img_more = 2131296858;
        public static final int img_page = 2131296859;
        public static final int img_rotate = 2131296860;
        public static final int img_thumb = 2131296861;
        public static final int info = 2131296862;
        public static final int info_panel = 2131296863;
        public static final int information_dialog_user = 2131296864;
        public static final int information_table_usage = 2131296865;
        public static final int inside = 2131296867;
        public static final int invisible = 2131296868;
        public static final int inward = 2131296869;
        public static final int italic = 2131296870;
        public static final int item_list_unit = 2131296871;
        public static final int item_touch_helper_previous_elevation = 2131296872;
        public static final int iv_icon = 2131296873;
        public static final int jumpToEnd = 2131296874;
        public static final int jumpToStart = 2131296875;
        public static final int l_name = 2131296876;
        public static final int lab_content = 2131296877;
        public static final int lab_page = 2131296878;
        public static final int lab_page_reader = 2131296879;
        public static final int lab_subj = 2131296880;
        public static final int label = 2131296881;
        public static final int labeled = 2131296882;
        public static final int lay_bar = 2131296884;
        public static final int lay_panel = 2131296885;
        public static final int lay_root = 2131296886;
        public static final int layout = 2131296887;
        public static final int layoutProgressDImagepager = 2131296888;
        public static final int layout_control_media = 2131296889;
        public static final int layout_image_audio_book = 2131296890;
        public static final int layout_name_song = 2131296891;
        public static final int layout_seekbar_player = 2131296892;
        public static final int layout_txt_download = 2131296893;
        public static final int left = 2131296894;
        public static final int leftToRight = 2131296895;
        public static final int left_drawer = 2131296896;
        public static final int light = 2131296897;
        public static final int line1 = 2131296898;
        public static final int line3 = 2131296899;
        public static final int linear = 2131296900;
        public static final int linearLayout = 2131296901;
        public static final int linear_btn_goto_library = 2131296903;
        public static final int linearbig = 2131296904;
        public static final int linearmessage = 2131296905;
        public static final int link_click = 2131296906;
        /**
         * Java names are case-sensitive, so list (2131296907) and List (2131296272) are two fields
         * with different values.
         */
        public static final int list = 2131296907;
        public static final int listMode = 2131296908;
        public static final int listViewSongName = 2131296909;
        public static final int list_item = 2131296910;
        public static final int listviewSong = 2131296911;
        /**
         * listview_song (2131296912) and listviewSong (2131296911) are also distinct values.
         * Choosing one spelling over the other selects a different id.
         */
        public static final int listview_song = 2131296912;
        public static final int loading = 2131296913;
        public static final int loadingProgress = 2131296914;
        public static final int loginEmail = 2131296915;
        public static final int loginPassword = 2131296916;
        public static final int login_page = 2131296923;
        public static final int logo = 2131296925;
        public static final int logo_bookcaze_to_back = 2131296926;
        public static final int lowerButtons = 2131296927;
        public static final int lst_files = 2131296928;
        public static final int lst_outline = 2131296929;
        public static final int m01 = 2131296930;
        public static final int main = 2131296931;
        public static final int main_bookshelf = 2131296932;
        public static final int mask_left = 2131296933;
        public static final int mask_right = 2131296934;
        public static final int masked = 2131296935;
        public static final int material_clock_display = 2131296936;
        public static final int material_clock_face = 2131296937;
        public static final int material_clock_hand = 2131296938;
        public static final int material_clock_period_am_button = 2131296939;
        public static final int material_clock_period_pm_button = 2131296940;
        public static final int material_clock_period_toggle = 2131296941;
        public static final int material_hour_text_input = 2131296942;
        public static final int material_hour_tv = 2131296943;
        public static final int material_label = 2131296944;
        public static final int material_minute_text_input = 2131296945;
        public static final int material_minute_tv = 2131296946;
        public static final int material_textinput_timepicker = 2131296947;
        public static final int material_timepicker_cancel_button = 2131296948;
        public static final int material_timepicker_container = 2131296949;
        public static final int material_timepicker_edit_text = 2131296950;
        public static final int material_timepicker_mode_button = 2131296951;
        public static final int material_timepicker_ok_button = 2131296952;
        public static final int material_timepicker_view = 2131296953;
        public static final int material_value_index = 2131296954;
        public static final int matrix = 2131296955;
        public static final int media_actions = 2131296956;
        public static final int menu_credit = 2131296957;
        public static final int menugroup_main = 2131296958;
        public static final int menugroup_main_action_Backup = 2131296959;
        public static final int menugroup_main_action_Redeem_BCZ_Code = 2131296960;
        public static final int menugroup_main_action_Redeem_BCZ_Code2 = 2131296961;
        public static final int menugroup_main_action_Restore = 2131296962;
        public static final int menugroup_main_action_information_app = 2131296963;
        public static final int menugroup_main_action_loginnameBT_metro = 2131296964;
        public static final int menugroup_main_action_logoutBT = 2131296965;
        public static final int menugroup_main_action_policy = 2131296966;
        public static final int menugroup_main_action_search = 2131296967;
        public static final int menugroup_main_sort = 2131296968;
        public static final int menugroup_qr_code = 2131296969;
        public static final int menugroup_reader_action_bookmark = 2131296970;
        public static final int menugroup_reader_action_bookmark_content = 2131296971;
        public static final int menugroup_reader_action_change_colorhighlight_green = 2131296972;
        public static final int menugroup_reader_action_change_colorhighlight_orange = 2131296973;
        public static final int menugroup_reader_action_change_colorhighlight_pink = 2131296974;
        public static final int menugroup_reader_action_change_colorhighlight_yellow = 2131296975;
        /**
         * Each suffix form of a highlight colour (_actionmode, _floatactionmode,
         * _floatactionmode_v9) has its own value: 2131296976, 2131296977 and 2131296978 for green.
         * Matching an id against one of them doesn't match the others, so each must be listed
         * separately.
         */
        public static final int menugroup_reader_action_colorhighlight_green_actionmode = 2131296976;
        public static final int menugroup_reader_action_colorhighlight_green_floatactionmode = 2131296977;
        public static final int menugroup_reader_action_colorhighlight_green_floatactionmode_v9 = 2131296978;
        public static final int menugroup_reader_action_colorhighlight_orange_actionmode = 2131296979;
        public static final int menugroup_reader_action_colorhighlight_orange_floatactionmode = 2131296980;
        public static final int menugroup_reader_action_colorhighlight_orange_floatactionmode_v9 = 2131296981;
        public static final int menugroup_reader_action_colorhighlight_pink_actionmode = 2131296982;
        public static final int menugroup_reader_action_colorhighlight_pink_floatactionmode = 2131296983;
        public static final int menugroup_reader_action_colorhighlight_pink_floatactionmode_v9 = 2131296984;
        public static final int menugroup_reader_action_colorhighlight_yellow_actionmode = 2131296985;
        public static final int menugroup_reader_action_colorhighlight_yellow_floatactionmode = 2131296986;
        public static final int menugroup_reader_action_colorhighlight_yellow_floatactionmode_v9 = 2131296987;
        public static final int menugroup_reader_action_copy_actionmode = 2131296988;
        public static final int menugroup_reader_action_copy_floatactionmode = 2131296989;
        public static final int menugroup_reader_action_copy_floatactionmode_v9 = 2131296990;
        public static final int menugroup_reader_action_curl = 2131296991;
        public static final int menugroup_reader_action_delete_highlight_content = 2131296992;
        public static final int menugroup_reader_action_delete_note_content = 2131296993;
        public static final int menugroup_reader_action_dual = 2131296994;
        public static final int menugroup_reader_action_editnote_content = 2131296995;
        public static final int menugroup_reader_action_goto_page = 2131296996;
        public static final int menugroup_reader_action_highlight_actionmode = 2131296997;
        public static final int menugroup_reader_action_highlight_off = 2131296998;
        public static final int menugroup_reader_action_highlight_on = 2131296999;
        public static final int menugroup_reader_action_horz = 2131297000;
        public static final int menugroup_reader_action_ink_off = 2131297001;
        public static final int menugroup_reader_action_ink_on = 2131297002;
        public static final int menugroup_reader_action_load_content = 2131297003;
        public static final int menugroup_reader_action_next = 2131297004;
        public static final int menugroup_reader_action_next_actionmode = 2131297005;
        public static final int menugroup_reader_action_next_floatactionmode = 2131297006;
        public static final int menugroup_reader_action_next_floatactionmode_v9 = 2131297007;
        public static final int menugroup_reader_action_night_mode = 2131297008;
        public static final int menugroup_reader_action_note_content_off = 2131297009;
        public static final int menugroup_reader_action_note_content_on = 2131297010;
        public static final int menugroup_reader_action_notehighlight_actionmode = 2131297011;
        public static final int menugroup_reader_action_notehighlight_floatactionmode = 2131297012;
        public static final int menugroup_reader_action_notehighlight_floatactionmode_v9 = 2131297013;
        public static final int menugroup_reader_action_popupmenu_v9 = 2131297014;
        public static final int menugroup_reader_action_previous_actionmode = 2131297015;
        public static final int menugroup_reader_action_previous_floatactionmode = 2131297016;
        public static final int menugroup_reader_action_previous_floatactionmode_v9 = 2131297017;
        public static final int menugroup_reader_action_previus = 2131297018;
        public static final int menugroup_reader_action_reflow = 2131297019;
        public static final int menugroup_reader_action_search = 2131297020;
        public static final int menugroup_reader_action_search_actionmode = 2131297021;
        public static final int menugroup_reader_action_search_floatactionmode = 2131297022;
        public static final int menugroup_reader_action_search_floatactionmode_v9 = 2131297023;
        public static final int menugroup_reader_action_select_cancel = 2131297024;
        public static final int menugroup_reader_action_select_ok = 2131297025;
        public static final int menugroup_reader_action_share = 2131297026;
        public static final int menugroup_reader_action_share_facebook = 2131297027;
        public static final int menugroup_reader_action_single = 2131297028;
        public static final int menugroup_reader_action_slide = 2131297029;
        public static final int menugroup_reader_action_sync_content = 2131297030;
        public static final int menugroup_reader_action_thumbnail = 2131297031;
        public static final int menugroup_reader_action_translate_actionmode = 2131297032;
        public static final int menugroup_reader_action_translate_floatactionmode = 2131297033;
        public static final int menugroup_reader_action_translate_floatactionmode_v9 = 2131297034;
        public static final int menugroup_reader_action_unbookmark = 2131297035;
        public static final int menugroup_reader_action_vert = 2131297036;
        public static final int menugroup_reader_action_view = 2131297037;
        public static final int mescount = 2131297038;
        public static final int message = 2131297039;
        public static final int messgaecount_txt = 2131297041;
        public static final int metro_background = 2131297042;
        public static final int metro_banner1 = 2131297043;
        public static final int metro_banner2 = 2131297044;
        /**
         * metro_block1 to metro_block8 run without a break, from 2131297045 to 2131297052.
         * metro_block1 + (n - 1) therefore gives metro_block n for n from 1 to 8.
         */
        public static final int metro_block1 = 2131297045;
        public static final int metro_block2 = 2131297046;
        public static final int metro_block3 = 2131297047;
        public static final int metro_block4 = 2131297048;
        public static final int metro_block5 = 2131297049;
        public static final int metro_block6 = 2131297050;
        public static final int metro_block7 = 2131297051;
        public static final int metro_block8 = 2131297052;
        public static final int metro_image = 2131297053;
        public static final int metro_layout = 2131297054;
        public static final int metro_progress_bar = 2131297055;
        public static final int metro_text = 2131297056;
        public static final int middle = 2131297057;
        public static final int mini = 2131297058;
        public static final int month_grid = 2131297059;
        public static final int month_navigation_bar = 2131297060;
        public static final int month_navigation_fragment_toggle = 2131297061;
        public static final int month_navigation_next = 2131297062;
        public static final int month_navigation_previous = 2131297063;
        public static final int month_title = 2131297064;
        public static final int motion_base = 2131297065;
        public static final int mtrl_anchor_parent = 2131297066;
        public static final int mtrl_calendar_day_selector_frame = 2131297067;
        public static final int mtrl_calendar_days_of_week = 2131297068;
        public static final int mtrl_calendar_frame = 2131297069;
        public static final int mtrl_calendar_main_pane = 2131297070;
        public static final int mtrl_calendar_months = 2131297071;
        public static final int mtrl_calendar_selection_frame = 2131297072;
        public static final int mtrl_calendar_text_input_frame = 2131297073;
        public static final int mtrl_calendar_year_selector_frame = 2131297074;
        public static final int mtrl_card_checked_layer_id = 2131297075;
        public static final int mtrl_child_content_container = 2131297076;
        public static final int mtrl_internal_children_alpha_tag = 2131297077;
        public static final int mtrl_motion_snapshot_view = 2131297078;
        public static final int mtrl_picker_fullscreen = 2131297079;
        public static final int mtrl_picker_header = 2131297080;
        public static final int mtrl_picker_header_selection_text = 2131297081;
        public static final int mtrl_picker_header_title_and_selection = 2131297082;
        public static final int mtrl_picker_header_toggle = 2131297083;
        public static final int mtrl_picker_text_input_date = 2131297084;
        public static final int mtrl_picker_text_input_range_end = 2131297085;
        public static final int mtrl_picker_text_input_range_start = 2131297086;
        public static final int mtrl_picker_title_text = 2131297087;
        public static final int mtrl_view_tag_bottom_padding = 2131297088;
        public static final int multiply = 2131297089;
        public static final int navigation_bar_item_active_indicator_view = 2131297090;
        public static final int navigation_bar_item_icon_container = 2131297091;
        public static final int navigation_bar_item_icon_view = 2131297092;
        public static final int navigation_bar_item_labels_group = 2131297093;
        public static final int navigation_bar_item_large_label_view = 2131297094;
        public static final int navigation_bar_item_small_label_view = 2131297095;
        public static final int navigation_header_container = 2131297096;
        public static final int neutral_button = 2131297097;
        public static final int never = 2131297098;
        public static final int newButton = 2131297100;
        public static final int newsletter_cover = 2131297101;
        public static final int noInternet = 2131297102;
        public static final int none = 2131297104;
        public static final int normal = 2131297105;
        public static final int note_content = 2131297106;
        public static final int note_list = 2131297107;
        public static final int note_pageIndex = 2131297108;
        public static final int notification_background = 2131297109;
        public static final int notification_main_column = 2131297110;
        public static final int notification_main_column_container = 2131297111;
        public static final int off = 2131297112;
        public static final int on = 2131297113;
        public static final int onAttachStateChangeListener = 2131297114;
        public static final int onDateChanged = 2131297115;
        public static final int outline = 2131297123;
        public static final int outside = 2131297124;
        public static final int outward = 2131297125;
        public static final int packed = 2131297126;
        public static final int pageIndicator = 2131297128;
        public static final int panal_controller = 2131297129;
        public static final int panel = 2131297130;
        public static final int parallax = 2131297131;
        public static final int parent = 2131297132;
        public static final int parentPanel = 2131297133;
        public static final int parentRelative = 2131297134;
        public static final int parent_matrix = 2131297135;
        public static final int password_toggle = 2131297136;
        public static final int path = 2131297137;
        public static final int pathRelative = 2131297138;
        public static final int pdf_menu_search_item = 2131297140;
        public static final int pdf_menu_search_next = 2131297141;
        public static final int pdf_menu_search_prev = 2131297142;
        public static final int pdf_nav = 2131297143;
        public static final int pdf_pager = 2131297144;
        public static final int pdf_view = 2131297145;
        public static final int percent = 2131297147;
        public static final int pin = 2131297148;
        public static final int pivot = 2131297149;
        public static final int play = 2131297150;
        public static final int policy = 2131297151;
        public static final int policytext = 2131297152;
        public static final int position = 2131297153;
        public static final int postLayout = 2131297154;
        public static final int preview_available_name_button = 2131297155;
        public static final int preview_cancelButton = 2131297156;
        public static final int preview_downloading_button = 2131297157;
        public static final int preview_downloading_button2 = 2131297158;
        public static final int preview_image_cart = 2131297159;
        public static final int preview_image_cart2 = 2131297160;
        public static final int preview_image_indicator = 2131297161;
        public static final int preview_open_button = 2131297162;
        public static final int preview_open_button2 = 2131297163;
        public static final int preview_parent_button_available_soon = 2131297164;
        public static final int preview_parent_button_purchase = 2131297165;
        public static final int preview_parent_button_purchase_palystore = 2131297166;
        public static final int preview_progress_bar = 2131297167;
        public static final int preview_progress_bar_layout = 2131297168;
        public static final int preview_purchase_button = 2131297169;
        public static final int preview_purchase_button_playstore = 2131297170;
        public static final int preview_size_file_layout = 2131297171;
        public static final int preview_size_file_layout2 = 2131297172;
        public static final int preview_text_amount_page = 2131297173;
        public static final int preview_text_author = 2131297174;
        public static final int preview_text_publish_date = 2131297175;
        public static final int preview_text_publisher = 2131297176;
        public static final int preview_text_size = 2131297177;
        public static final int preview_text_size_dec = 2131297178;
        public static final int preview_text_size_playstore = 2131297179;
        public static final int preview_text_type = 2131297180;
        public static final int preview_text_type2 = 2131297181;
        public static final int previewimg = 2131297182;
        public static final int previewindicator = 2131297183;
        public static final int previewlayout = 2131297184;
        public static final int print = 2131297185;
        public static final int print_icon = 2131297186;
        public static final int process_text_finish_button = 2131297187;
        public static final int process_text_received_text_editable = 2131297188;
        public static final int progress = 2131297191;
        public static final int progressBar1 = 2131297192;
        public static final int progressWheel = 2131297193;
        public static final int progress_circular = 2131297195;
        public static final int progress_dialog = 2131297196;
        public static final int progress_horizontal = 2131297197;
        public static final int progress_load = 2131297198;
        public static final int progressshape = 2131297200;
        public static final int pullToRefresh = 2131297201;
        public static final int qr_code_fl_scanner = 2131297202;
        public static final int qr_code_header_bar = 2131297203;
        public static final int qr_code_header_black_pic = 2131297204;
        public static final int qr_code_iv_flash_light = 2131297205;
        public static final int qr_code_ll_flash_light = 2131297206;
        public static final int qr_code_preview_view = 2131297207;
        public static final int qr_code_tv_flash_light = 2131297208;
        public static final int qr_code_view_background = 2131297209;
        public static final int qr_code_view_finder = 2131297210;
        public static final int quit = 2131297211;
        public static final int rad_copy = 2131297212;
        public static final int rad_group = 2131297213;
        public static final int rad_highlight = 2131297214;
        public static final int rad_squiggly = 2131297215;
        public static final int rad_strikeout = 2131297216;
        public static final int rad_translate = 2131297217;
        public static final int rad_underline = 2131297218;
        public static final int radio = 2131297219;
        public static final int re_txt_size = 2131297226;
        public static final int read_listsmessage = 2131297227;
        public static final int rectangles = 2131297228;
        public static final int redo_ink = 2131297229;
        public static final int restart_preview = 2131297239;
        public static final int reverseSawtooth = 2131297240;
        public static final int right = 2131297241;
        public static final int rightToLeft = 2131297242;
        public static final int right_icon = 2131297243;
        public static final int right_side = 2131297244;
        public static final int rl_relativeLayout = 2131297246;
        public static final int rounded = 2131297247;
        /**
         * row1 to row6 form an unbroken run from 2131297248 to 2131297253, so row1 + (n - 1) gives
         * row n for n from 1 to 6.
         */
        public static final int row1 = 2131297248;
        public static final int row2 = 2131297249;
        public static final int row3 = 2131297250;
        public static final int row4 = 2131297251;
        public static final int row5 = 2131297252;
        public static final int row6 = 2131297253;
        public static final int row_index_key = 2131297254;
        public static final int save = 2131297255;
        public static final int save_button = 2131297256;
        public static final int save_icon = 2131297257;
        public static final int save_non_transition_alpha = 2131297258;
        public static final int save_overlay_view = 2131297259;
        public static final int sawtooth = 2131297260;
        public static final int scale = 2131297261;
        public static final int screen = 2131297262;
        public static final int scroll = 2131297263;
        public static final int scrollIndicatorDown = 2131297264;
        public static final int scrollIndicatorUp = 2131297265;
        public static final int scrollView = 2131297266;
        public static final int scrollView1 = 2131297267;
        public static final int scrollView2 = 2131297268;
        public static final int scrollable = 2131297270;
        public static final int scroller = 2131297271;
        public static final int search = 2131297272;
        public static final int search_badge = 2131297273;
        public static final int search_bar = 2131297274;
        public static final int search_button = 2131297275;
        public static final int search_close_btn = 2131297276;
        public static final int search_edit_frame = 2131297277;
        public static final int search_go_btn = 2131297278;
        public static final int search_mag_icon = 2131297279;
        public static final int search_plate = 2131297280;
        public static final int search_src_text = 2131297281;
        public static final int search_voice_btn = 2131297282;
        public static final int seek_alpha = 2131297283;
        /**
         * These three names fall in b, g, r order because that is their text order, so their
         * values rise in that order: seek_clr_b is 2131297284 and seek_clr_r is 2131297286. Code
         * that expects r, g, b by ascending value would pair them wrongly.
         */
        public static final int seek_clr_b = 2131297284;
        public static final int seek_clr_g = 2131297285;
        public static final int seek_clr_r = 2131297286;
        public static final int seek_page = 2131297287;
        public static final int seek_page_reader = 2131297288;
        public static final int seekbar_download = 2131297289;
        public static final int seekbar_player = 2131297290;
        public static final int select_dialog_listview = 2131297291;
        public static final int selected = 2131297292;
        public static final int selection_type = 2131297293;
        public static final int share = 2131297294;
        public static final int share_cancel_bn = 2131297295;
        public static final int share_icon = 2131297296;
        public static final int share_image = 2131297297;
        public static final int share_loading = 2131297298;
        public static final int share_message = 2131297299;
        public static final int share_page = 2131297300;
        public static final int share_post_bn = 2131297301;
        public static final int sharebn = 2131297302;
        public static final int shelf = 2131297303;
        public static final int shortcut = 2131297304;
        public static final int showCustom = 2131297305;
        public static final int showHome = 2131297306;
        public static final int showTitle = 2131297307;
        public static final int show_bookmarks = 2131297308;
        public static final int show_bookmarks_icon = 2131297309;
        public static final int sign_pad = 2131297311;
        public static final int signature_pad = 2131297312;
        public static final int signature_pad_container = 2131297313;
        public static final int signature_pad_description = 2131297314;
        public static final int simple_exo = 2131297315;
        public static final int sin = 2131297316;
        public static final int slide = 2131297318;
        public static final int sliding_tabs = 2131297319;
        public static final int snackbar_action = 2131297321;
        public static final int snackbar_text = 2131297322;
        public static final int snap = 2131297323;
        public static final int soundbn = 2131297325;
        public static final int spacer = 2131297326;
        public static final int special_effects_controller_view_tag = 2131297327;
        public static final int spherical_view = 2131297328;
        public static final int splash_layout = 2131297329;
        public static final int spline = 2131297330;
        public static final int split_action_bar = 2131297331;
        public static final int spread = 2131297332;
        public static final int spread_inside = 2131297333;
        public static final int square = 2131297334;
        public static final int src_atop = 2131297335;
        public static final int src_in = 2131297336;
        public static final int src_over = 2131297337;
        public static final int standard = 2131297338;
        public static final int start = 2131297339;
        public static final int startHorizontal = 2131297340;
        public static final int startToEnd = 2131297341;
        public static final int startVertical = 2131297342;
        public static final int staticLayout = 2131297343;
        public static final int staticPostLayout = 2131297344;
        public static final int status_bar_latest_event_content = 2131297346;
        public static final int stop = 2131297347;
        public static final int stretch = 2131297348;
        public static final int submenuarrow = 2131297349;
        public static final int submit = 2131297350;
        public static final int submit_area = 2131297351;
        public static final int success_frame = 2131297352;
        public static final int success_tick = 2131297353;
        public static final int surface_view = 2131297354;
        public static final int switch_goto_library = 2131297355;
        public static final int switcher = 2131297356;
        public static final int tabMode = 2131297357;
        public static final int tab_draw = 2131297358;
        public static final int tab_linear = 2131297359;
        public static final int tab_note = 2131297360;
        public static final int tableInfo = 2131297361;
        public static final int tag_accessibility_actions = 2131297362;
        public static final int tag_accessibility_clickable_spans = 2131297363;
        public static final int tag_accessibility_heading = 2131297364;
        public static final int tag_accessibility_pane_title = 2131297365;
        public static final int tag_on_apply_window_listener = 2131297366;
        public static final int tag_on_receive_content_listener = 2131297367;
        public static final int tag_on_receive_content_mime_types = 2131297368;
        public static final int tag_screen_reader_focusable = 2131297369;
        public static final int tag_state_description = 2131297370;
        public static final int tag_transition_group = 2131297371;
        public static final int tag_unhandled_key_event_manager = 2131297372;
        public static final int tag_unhandled_key_listeners = 2131297373;
        public static final int tag_window_insets_animation_callback = 2131297374;
        public static final int tel_number = 2131297375;
        public static final int tempView = 2131297376;
        public static final int test_checkbox_android_button_tint = 2131297377;
        public static final int test_checkbox_app_button_tint = 2131297378;
        public static final int test_radiobutton_android_button_tint = 2131297379;
        public static final int test_radiobutton_app_button_tint = 2131297380;
        public static final int text = 2131297381;
        public static final int text2 = 2131297390;
        public static final int textAllChapters = 2131297391;
        public static final int textMB = 2131297393;
        public static final int textSpacerNoButtons = 2131297394;
        public static final int textSpacerNoTitle = 2131297395;
        public static final int textView = 2131297398;
        public static final int textView3 = 2131297400;
        public static final int textWatcher = 2131297401;
        public static final int text_input_end_icon = 2131297402;
        public static final int text_input_error_icon = 2131297403;
        public static final int text_input_start_icon = 2131297404;
        public static final int text_note = 2131297405;
        public static final int text_notify_user_unread = 2131297406;
        public static final int textinput_counter = 2131297407;
        public static final int textinput_error = 2131297408;
        public static final int textinput_helper_text = 2131297409;
        public static final int textinput_placeholder = 2131297410;
        public static final int textinput_prefix_text = 2131297411;
        public static final int textinput_suffix_text = 2131297412;
        public static final int textureView = 2131297429;
        /**
         * texture_view (2131297430) and textureView (2131297429) are separate fields with
         * different values.
         */
        public static final int texture_view = 2131297430;
        public static final int thumb_view = 2131297431;
        public static final int thumbnail = 2131297432;
        public static final int thumbnailImage = 2131297433;
        public static final int thumbs = 2131297434;
        public static final int ticketline = 2131297435;
        public static final int ticketline2 = 2131297436;
        public static final int ticketline3 = 2131297437;
        public static final int time = 2131297438;
        public static final int timeline = 2131297439;
        public static final int title = 2131297440;
        public static final int titleBar = 2131297441;
        public static final int titleBar_information = 2131297442;
        public static final int titleDividerNoCustom = 2131297443;
        /**
         * This declaration sits outside text order, since 't' sorts after '_' and so titletv
         * belongs after title_text. Its value, 2131297448, fits that sorted place: one above
         * title_text's 2131297447 and one below tocDescription's 2131297449. Reading values in
         * declaration order here goes 2131297443, 2131297448 and then back to 2131297445.
         */
        public static final int titletv = 2131297448;
        public static final int title_information = 2131297445;
        public static final int title_template = 2131297446;
        public static final int title_text = 2131297447;
        public static final int tocDescription = 2131297449;
        public static final int tocImage = 2131297450;
        public static final int tocText = 2131297451;
        public static final int tocView = 2131297452;
        public static final int tocbn = 2131297453;
        public static final int tog_enable = 2131297454;
        public static final int toolbar = 2131297456;
        public static final int top = 2131297457;
        public static final int topBar = 2131297458;
        public static final int topPanel = 2131297459;
        public static final int touch_outside = 2131297460;
        public static final int tracks = 2131297461;
        /**
         * In text order, trash_message sorts after the transition_ names because 'n' precedes 's'
         * at the fourth letter. Its value, 2131297469, matches that place, coming after
         * transition_transform (2131297468) and before triangle (2131297470). Declaration order
         * and value order therefore part here.
         */
        public static final int trash_message = 2131297469;
        public static final int transition_current_scene = 2131297464;
        public static final int transition_layout_save = 2131297465;
        public static final int transition_position = 2131297466;
        public static final int transition_scene_layoutid_cache = 2131297467;
        public static final int transition_transform = 2131297468;
        public static final int triangle = 2131297470;
        public static final int tv_title = 2131297471;
        public static final int txtChapter = 2131297472;
        public static final int txtChapterIndex = 2131297473;
        public static final int txtChapterName = 2131297474;
        public static final int txtColon = 2131297475;
        public static final int txtSlashForChapter = 2131297477;
        public static final int txt_ForgetPass = 2131297479;
        public static final int txt_alpha = 2131297480;
        public static final int txt_alpha_val = 2131297481;
        public static final int txt_bar = 2131297482;
        public static final int txt_cert = 2131297483;
        public static final int txt_chapter = 2131297484;
        public static final int txt_chapter_all = 2131297485;
        public static final int txt_chapter_current = 2131297486;
        /**
         * The colour channels again appear in b, g, r text order, with values 2131297487,
         * 2131297488 and 2131297489.
         */
        public static final int txt_clr_b = 2131297487;
        public static final int txt_clr_g = 2131297488;
        public static final int txt_clr_r = 2131297489;
        public static final int txt_contact = 2131297490;
        public static final int txt_content = 2131297491;
        public static final int txt_del = 2131297492;
        public static final int txt_download = 2131297493;
        public static final int txt_download_current = 2131297494;
        public static final int txt_download_total = 2131297495;
        public static final int txt_enable = 2131297496;
        public static final int txt_fcolor = 2131297497;
        public static final int txt_filter = 2131297498;
        public static final int txt_find = 2131297499;
        public static final int txt_ftype = 2131297500;
        public static final int txt_head = 2131297501;
        public static final int txt_hwriting = 2131297502;
        public static final int txt_icon = 2131297503;
        public static final int txt_info = 2131297504;
        public static final int txt_issue = 2131297505;
        public static final int txt_lhead1 = 2131297506;
        public static final int txt_lhead2 = 2131297507;
        public static final int txt_location = 2131297508;
        public static final int txt_lstyle = 2131297509;
        public static final int txt_lwidth = 2131297510;
        public static final int txt_mes = 2131297511;
        public static final int txt_mod = 2131297512;
        public static final int txt_name = 2131297513;
        public static final int txt_no_files = 2131297514;
        public static final int txt_no_recent = 2131297515;
        public static final int txt_password = 2131297516;
        public static final int txt_path = 2131297517;
        public static final int txt_pswd = 2131297518;
        public static final int txt_reason = 2131297519;
        public static final int txt_regis = 2131297520;
        public static final int txt_songname = 2131297521;
        public static final int txt_start = 2131297522;
        public static final int txt_stop = 2131297523;
        public static final int txt_subj = 2131297524;
        public static final int txt_subject = 2131297525;
        public static final int txt_verify = 2131297526;
        public static final int txt_version = 2131297527;
        public static final int txtface = 2131297532;
        public static final int txtface2 = 2131297533;
        public static final int txtmeniunder1 = 2131297534;
        public static final int txtmeniunder2 = 2131297535;
        public static final int txtmess = 2131297536;
        public static final int txtnameScr = 2131297537;
        public static final int txttime = 2131297538;
        public static final int txttitle = 2131297539;
        public static final int unchecked = 2131297540;
        public static final int undo_ink = 2131297541;
        public static final int uniform = 2131297542;
        public static final int unlabeled = 2131297544;
        public static final int up = 2131297545;
        public static final int useLogo = 2131297547;
        public static final int vertical = 2131297548;
        public static final int videoProgress = 2131297549;
        /**
         * As with img_00 to img_15, view_00 to view_15 form an unbroken run from 2131297550 to
         * 2131297565. So view_00 + n gives view_n for n from 0 to 15.
         */
        public static final int view_00 = 2131297550;
        public static final int view_01 = 2131297551;
        public static final int view_02 = 2131297552;
        public static final int view_03 = 2131297553;
        public static final int view_04 = 2131297554;
        public static final int view_05 = 2131297555;
        public static final int view_06 = 2131297556;
        public static final int view_07 = 2131297557;
        public static final int view_08 = 2131297558;
        public static final int view_09 = 2131297559;
        public static final int view_10 = 2131297560;
        public static final int view_11 = 2131297561;
        public static final int view_12 = 2131297562;
        public static final int view_13 = 2131297563;
        public static final int view_14 = 2131297564;
        public static final int view_15 = 2131297565;
        public static final int view_PDFReader = 2131297566;
        public static final int view_dual = 2131297567;
        public static final int view_dual_icon = 2131297568;
        public static final int view_horz = 2131297569;
        public static final int view_horz_icon = 2131297570;
        public static final int view_offset_helper = 2131297571;
        public static final int view_personal = 2131297572;
        public static final int view_single = 2131297573;
        public static final int view_single_icon = 2131297574;
        public static final int view_tree_lifecycle_owner = 2131297575;
        public static final int view_tree_saved_state_registry_owner = 2131297576;
        public static final int view_tree_view_model_store_owner = 2131297577;
        public static final int view_vert = 2131297578;
        public static final int view_vert_icon = 2131297579;
        public static final int viewpager = 2131297580;
        public static final int visible = 2131297581;
        public static final int visible_removing_fragment_view_tag = 2131297582;
        public static final int vw_files = 2131297583;
        public static final int vw_grid = 2131297584;
        public static final int vw_ldash11 = 2131297585;
        public static final int vw_ldash16242 = 2131297586;
        public static final int vw_ldash22 = 2131297587;
        public static final int vw_ldash4222 = 2131297588;
        public static final int vw_ldash44 = 2131297589;
        /**
         * vw_lhead0 to vw_lhead9 take consecutive values from 2131297590 to 2131297599, so
         * vw_lhead0 + n gives vw_lhead n for n from 0 to 9.
         */
        public static final int vw_lhead0 = 2131297590;
        public static final int vw_lhead1 = 2131297591;
        public static final int vw_lhead2 = 2131297592;
        public static final int vw_lhead3 = 2131297593;
        public static final int vw_lhead4 = 2131297594;
        public static final int vw_lhead5 = 2131297595;
        public static final int vw_lhead6 = 2131297596;
        public static final int vw_lhead7 = 2131297597;
        public static final int vw_lhead8 = 2131297598;
        public static final int vw_lhead9 = 2131297599;
        public static final int vw_lsolid = 2131297600;
        public static final int vw_menu_back = 2131297601;
        public static final int vw_pages = 2131297602;
        public static final int vw_recent = 2131297603;
        public static final int warning_frame = 2131297604;
        public static final int webview = 2131297605;
        public static final int when_playing = 2131297606;
        public static final int wide = 2131297607;
        public static final int withText = 2131297608;
        public static final int withinBounds = 2131297609;
        public static final int wrap = 2131297610;
        public static final int wrap_content = 2131297611;
        public static final int wv = 2131297612;
        public static final int x = 2131297613;
        public static final int y = 2131297614;
        public static final int z = 2131297615;
        public static final int zero_corner_chip = 2131297616;
        /**
         * This is the largest value in the class, 2131297617. That still leaves 16186030 below
         * Integer.MAX_VALUE (2147483647), so these literals fit the int type without overflow.
         */
        public static final int zoom = 2131297617;
    }
