package app.res;

/**
 * Every field carries a doc comment that states its value, including the fields assigned in the
 * static block. Declaration order is not value order: closebn (2131296556) comes before
 * close_bar_layout (2131296555), controlPanel (2131296584) before control (2131296583), scroller
 * (2131297271) before screen (2131297262), and up (2131297545) before uniform (2131297542). Code
 * must not assume that a later field holds a larger value.
 */
public final class IdRes {
	/** Constant <code>action0=2131296332</code> */
	public static final int action0 = 2131296332;
	/** Constant <code>action_bar=2131296333</code> */
	public static final int action_bar = 2131296333;
	/** Constant <code>action_bar_activity_content=2131296334</code> */
	public static final int action_bar_activity_content = 2131296334;
	/** Constant <code>action_bar_container=2131296335</code> */
	public static final int action_bar_container = 2131296335;
	/** Constant <code>action_bar_root=2131296336</code> */
	public static final int action_bar_root = 2131296336;
	/** Constant <code>action_bar_spinner=2131296337</code> */
	public static final int action_bar_spinner = 2131296337;
	/** Constant <code>action_bar_subtitle=2131296338</code> */
	public static final int action_bar_subtitle = 2131296338;
	/** Constant <code>action_bar_title=2131296339</code> */
	public static final int action_bar_title = 2131296339;
	/** Constant <code>action_container=2131296341</code> */
	public static final int action_container = 2131296341;
	/** Constant <code>action_context_bar=2131296342</code> */
	public static final int action_context_bar = 2131296342;
	/** Constant <code>action_divider=2131296344</code> */
	public static final int action_divider = 2131296344;
	/** Constant <code>action_image=2131296347</code> */
	public static final int action_image = 2131296347;
	/** Constant <code>action_menu_divider=2131296348</code> */
	public static final int action_menu_divider = 2131296348;
	/** Constant <code>action_menu_presenter=2131296349</code> */
	public static final int action_menu_presenter = 2131296349;
	/** Constant <code>action_mode_bar=2131296350</code> */
	public static final int action_mode_bar = 2131296350;
	/** Constant <code>action_mode_bar_stub=2131296351</code> */
	public static final int action_mode_bar_stub = 2131296351;
	/** Constant <code>action_mode_close_button=2131296352</code> */
	public static final int action_mode_close_button = 2131296352;
	/** Constant <code>action_text=2131296355</code> */
	public static final int action_text = 2131296355;
	/** Constant <code>actions=2131296358</code> */
	public static final int actions = 2131296358;
	/** Constant <code>activity_chooser_view_content=2131296359</code> */
	public static final int activity_chooser_view_content = 2131296359;
	/** Constant <code>add=2131296363</code> */
	public static final int add = 2131296363;
	/** Constant <code>alertTitle=2131296368</code> */
	public static final int alertTitle = 2131296368;
	/** Constant <code>always=2131296371</code> */
	public static final int always = 2131296371;
	/** Constant <code>async=2131296379</code> */
	public static final int async = 2131296379;
	/** Constant <code>backbn=2131296389</code> */
	public static final int backbn;
	/** Constant <code>blocking=2131296403</code> */
	public static final int blocking = 2131296403;
	/** Constant <code>bottom=2131296413</code> */
	public static final int bottom = 2131296413;
	/** Constant <code>bottom_panel=2131296414</code> */
	public static final int bottom_panel = 2131296414;
	/** Constant <code>buttonPanel=2131296501</code> */
	public static final int buttonPanel = 2131296501;
	/** Constant <code>bw=2131296511</code> */
	public static final int bw = 2131296511;
	/** Constant <code>cancel_action=2131296514</code> */
	public static final int cancel_action = 2131296514;
	/** Constant <code>checkbox=2131296537</code> */
	public static final int checkbox = 2131296537;
	/** Constant <code>chronometer=2131296546</code> */
	public static final int chronometer = 2131296546;
	/** Constant <code>closebn=2131296556</code> */
	public static final int closebn;
	/** Constant <code>close_bar_layout=2131296555</code> */
	public static final int close_bar_layout = 2131296555;
	/** Constant <code>content=2131296578</code> */
	public static final int content = 2131296578;
	/** Constant <code>contentPanel=2131296579</code> */
	public static final int contentPanel = 2131296579;
	/** Constant <code>controlPanel=2131296584</code> */
	public static final int controlPanel;
	/** Constant <code>control=2131296583</code> */
	public static final int control = 2131296583;
	/** Constant <code>curpos=2131296591</code> */
	public static final int curpos = 2131296591;
	/** Constant <code>custom=2131296592</code> */
	public static final int custom = 2131296592;
	/** Constant <code>customPanel=2131296593</code> */
	public static final int customPanel = 2131296593;
	/** Constant <code>decor_content_parent=2131296605</code> */
	public static final int decor_content_parent = 2131296605;
	/** Constant <code>default_activity_button=2131296606</code> */
	public static final int default_activity_button = 2131296606;
	/** Constant <code>description=2131296611</code> */
	public static final int description;
	/** Constant <code>duration=2131296676</code> */
	public static final int duration = 2131296676;
	/** Constant <code>edit_query=2131296687</code> */
	public static final int edit_query = 2131296687;
	/** Constant <code>end=2131296694</code> */
	public static final int end = 2131296694;
	/** Constant <code>end_padder=2131296696</code> */
	public static final int end_padder = 2131296696;
	/** Constant <code>exo_ad_overlay=2131296702</code> */
	public static final int exo_ad_overlay = 2131296702;
	/** Constant <code>exo_artwork=2131296703</code> */
	public static final int exo_artwork = 2131296703;
	/** Constant <code>exo_buffering=2131296704</code> */
	public static final int exo_buffering = 2131296704;
	/** Constant <code>exo_content_frame=2131296705</code> */
	public static final int exo_content_frame = 2131296705;
	/** Constant <code>exo_controller=2131296706</code> */
	public static final int exo_controller = 2131296706;
	/** Constant <code>exo_controller_placeholder=2131296707</code> */
	public static final int exo_controller_placeholder = 2131296707;
	/** Constant <code>exo_duration=2131296708</code> */
	public static final int exo_duration = 2131296708;
	/** Constant <code>exo_error_message=2131296709</code> */
	public static final int exo_error_message = 2131296709;
	/** Constant <code>exo_ffwd=2131296710</code> */
	public static final int exo_ffwd = 2131296710;
	/** Constant <code>exo_next=2131296711</code> */
	public static final int exo_next = 2131296711;
	/** Constant <code>exo_overlay=2131296712</code> */
	public static final int exo_overlay = 2131296712;
	/** Constant <code>exo_pause=2131296713</code> */
	public static final int exo_pause = 2131296713;
	/** Constant <code>exo_play=2131296714</code> */
	public static final int exo_play;
	/** Constant <code>exo_position=2131296715</code> */
	public static final int exo_position = 2131296715;
	/** Constant <code>exo_prev=2131296716</code> */
	public static final int exo_prev = 2131296716;
	/** Constant <code>exo_progress=2131296717</code> */
	public static final int exo_progress = 2131296717;
	/** Constant <code>exo_repeat_toggle=2131296718</code> */
	public static final int exo_repeat_toggle = 2131296718;
	/** Constant <code>exo_rew=2131296719</code> */
	public static final int exo_rew = 2131296719;
	/** Constant <code>exo_shuffle=2131296720</code> */
	public static final int exo_shuffle = 2131296720;
	/** Constant <code>exo_shutter=2131296721</code> */
	public static final int exo_shutter = 2131296721;
	/** Constant <code>exo_subtitles=2131296722</code> */
	public static final int exo_subtitles = 2131296722;
	/** Constant <code>exo_track_selection_view=2131296723</code> */
	public static final int exo_track_selection_view = 2131296723;
	/** Constant <code>exo_vr=2131296724</code> */
	public static final int exo_vr = 2131296724;
	/** Constant <code>expand_activities_button=2131296725</code> */
	public static final int expand_activities_button = 2131296725;
	/** Constant <code>expanded_menu=2131296726</code> */
	public static final int expanded_menu = 2131296726;
	/** Constant <code>fill=2131296739</code> */
	public static final int fill = 2131296739;
	/** Constant <code>fit=2131296743</code> */
	public static final int fit = 2131296743;
	/** Constant <code>fixed_height=2131296750</code> */
	public static final int fixed_height = 2131296750;
	/** Constant <code>fixed_width=2131296751</code> */
	public static final int fixed_width = 2131296751;
	/** Constant <code>forever=2131296767</code> */
	public static final int forever = 2131296767;
	/** Constant <code>forwardbn=2131296773</code> */
	public static final int forwardbn;
	/** Constant <code>fullscreen=2131296776</code> */
	public static final int fullscreen;
	/** Constant <code>fw=2131296778</code> */
	public static final int fw = 2131296778;
	/** Constant <code>group_divider=2131296786</code> */
	public static final int group_divider = 2131296786;
	/** Constant <code>home=2131296814</code> */
	public static final int home = 2131296814;
	/** Constant <code>icon=2131296818</code> */
	public static final int icon = 2131296818;
	/** Constant <code>icon_group=2131296819</code> */
	public static final int icon_group = 2131296819;
	/** Constant <code>image=2131296824</code> */
	public static final int image = 2131296824;
	/** Constant <code>image_for_audio_fullscrean=2131296826</code> */
	public static final int image_for_audio_fullscrean;
	/** Constant <code>image_notification=2131296832</code> */
	public static final int image_notification = 2131296832;
	/** Constant <code>image_notification_close=2131296833</code> */
	public static final int image_notification_close = 2131296833;
	/** Constant <code>image_notification_fast_forword=2131296834</code> */
	public static final int image_notification_fast_forword = 2131296834;
	/** Constant <code>image_notification_play_pause=2131296835</code> */
	public static final int image_notification_play_pause = 2131296835;
	/** Constant <code>image_notification_rewind=2131296836</code> */
	public static final int image_notification_rewind = 2131296836;
	/** Constant <code>image_notification_text=2131296837</code> */
	public static final int image_notification_text = 2131296837;
	/** Constant <code>info=2131296862</code> */
	public static final int info = 2131296862;
	/** Constant <code>italic=2131296870</code> */
	public static final int italic = 2131296870;
	/** Constant <code>iv_icon=2131296873</code> */
	public static final int iv_icon;
	/** Constant <code>layoutProgressDImagepager=2131296888</code> */
	public static final int layoutProgressDImagepager;
	/** Constant <code>left=2131296894</code> */
	public static final int left = 2131296894;
	/** Constant <code>line1=2131296898</code> */
	public static final int line1 = 2131296898;
	/** Constant <code>line3=2131296899</code> */
	public static final int line3 = 2131296899;
	/** Constant <code>listMode=2131296908</code> */
	public static final int listMode = 2131296908;
	/** Constant <code>list_item=2131296910</code> */
	public static final int list_item = 2131296910;
	/** Constant <code>logo=2131296925</code> */
	public static final int logo;
	/** Constant <code>lowerButtons=2131296927</code> */
	public static final int lowerButtons;
	/** Constant <code>media_actions=2131296956</code> */
	public static final int media_actions = 2131296956;
	/** Constant <code>message=2131297039</code> */
	public static final int message = 2131297039;
	/** Constant <code>multiply=2131297089</code> */
	public static final int multiply = 2131297089;
	/** Constant <code>never=2131297098</code> */
	public static final int never = 2131297098;
	/** Constant <code>noInternet=2131297102</code> */
	public static final int noInternet;
	/** Constant <code>none=2131297104</code> */
	public static final int none = 2131297104;
	/** Constant <code>normal=2131297105</code> */
	public static final int normal = 2131297105;
	/** Constant <code>notification_background=2131297109</code> */
	public static final int notification_background = 2131297109;
	/** Constant <code>notification_main_column=2131297110</code> */
	public static final int notification_main_column = 2131297110;
	/** Constant <code>notification_main_column_container=2131297111</code> */
	public static final int notification_main_column_container = 2131297111;
	/** Constant <code>pageIndicator=2131297128</code> */
	public static final int pageIndicator;
	/** Constant <code>panal_controller=2131297129</code> */
	public static final int panal_controller = 2131297129;
	/** Constant <code>parentPanel=2131297133</code> */
	public static final int parentPanel = 2131297133;
	/** Constant <code>play=2131297150</code> */
	public static final int play;
	/** Constant <code>progress=2131297191</code> */
	public static final int progress;
	/** Constant <code>progress_circular=2131297195</code> */
	public static final int progress_circular = 2131297195;
	/** Constant <code>progress_horizontal=2131297197</code> */
	public static final int progress_horizontal = 2131297197;
	/** Constant <code>radio=2131297219</code> */
	public static final int radio = 2131297219;
	/** Constant <code>right=2131297241</code> */
	public static final int right = 2131297241;
	/** Constant <code>right_icon=2131297243</code> */
	public static final int right_icon = 2131297243;
	/** Constant <code>right_side=2131297244</code> */
	public static final int right_side = 2131297244;
	/** Constant <code>scroller=2131297271</code> */
	public static final int scroller;
	/** Constant <code>screen=2131297262</code> */
	public static final int screen = 2131297262;
	/** Constant <code>scrollIndicatorDown=2131297264</code> */
	public static final int scrollIndicatorDown = 2131297264;
	/** Constant <code>scrollIndicatorUp=2131297265</code> */
	public static final int scrollIndicatorUp = 2131297265;
	/** Constant <code>scrollView=2131297266</code> */
	public static final int scrollView = 2131297266;
	/** Constant <code>search_badge=2131297273</code> */
	public static final int search_badge = 2131297273;
	/** Constant <code>search_bar=2131297274</code> */
	public static final int search_bar = 2131297274;
	/** Constant <code>search_button=2131297275</code> */
	public static final int search_button = 2131297275;
	/** Constant <code>search_close_btn=2131297276</code> */
	public static final int search_close_btn = 2131297276;
	/** Constant <code>search_edit_frame=2131297277</code> */
	public static final int search_edit_frame = 2131297277;
	/** Constant <code>search_go_btn=2131297278</code> */
	public static final int search_go_btn = 2131297278;
	/** Constant <code>search_mag_icon=2131297279</code> */
	public static final int search_mag_icon = 2131297279;
	/** Constant <code>search_plate=2131297280</code> */
	public static final int search_plate = 2131297280;
	/** Constant <code>search_src_text=2131297281</code> */
	public static final int search_src_text = 2131297281;
	/** Constant <code>search_voice_btn=2131297282</code> */
	public static final int search_voice_btn = 2131297282;
	/** Constant <code>select_dialog_listview=2131297291</code> */
	public static final int select_dialog_listview = 2131297291;
	/** Constant <code>shortcut=2131297304</code> */
	public static final int shortcut = 2131297304;
	/** Constant <code>sharebn=2131297302</code> */
	public static final int sharebn;
	/** Constant <code>simple_exo=2131297315</code> */
	public static final int simple_exo;
	/** Constant <code>soundbn=2131297325</code> */
	public static final int soundbn;
	/** Constant <code>spacer=2131297326</code> */
	public static final int spacer = 2131297326;
	/** Constant <code>spherical_view=2131297328</code> */
	public static final int spherical_view = 2131297328;
	/** Constant <code>split_action_bar=2131297331</code> */
	public static final int split_action_bar = 2131297331;
	/** Constant <code>src_atop=2131297335</code> */
	public static final int src_atop = 2131297335;
	/** Constant <code>src_in=2131297336</code> */
	public static final int src_in = 2131297336;
	/** Constant <code>src_over=2131297337</code> */
	public static final int src_over = 2131297337;
	/** Constant <code>start=2131297339</code> */
	public static final int start = 2131297339;
	/** Constant <code>status_bar_latest_event_content=2131297346</code> */
	public static final int status_bar_latest_event_content = 2131297346;
	/** Constant <code>submenuarrow=2131297349</code> */
	public static final int submenuarrow = 2131297349;
	/** Constant <code>submit_area=2131297351</code> */
	public static final int submit_area = 2131297351;
	/** Constant <code>surface_view=2131297354</code> */
	public static final int surface_view = 2131297354;
	/** Constant <code>switcher=2131297356</code> */
	public static final int switcher;
	/** Constant <code>tabMode=2131297357</code> */
	public static final int tabMode = 2131297357;
	/** Constant <code>tag_transition_group=2131297371</code> */
	public static final int tag_transition_group = 2131297371;
	/** Constant <code>tag_unhandled_key_event_manager=2131297372</code> */
	public static final int tag_unhandled_key_event_manager = 2131297372;
	/** Constant <code>tag_unhandled_key_listeners=2131297373</code> */
	public static final int tag_unhandled_key_listeners = 2131297373;
	/** Constant <code>text=2131297381</code> */
	public static final int text = 2131297381;
	/** Constant <code>text2=2131297390</code> */
	public static final int text2 = 2131297390;
	/** Constant <code>textSpacerNoButtons=2131297394</code> */
	public static final int textSpacerNoButtons = 2131297394;
	/** Constant <code>textSpacerNoTitle=2131297395</code> */
	public static final int textSpacerNoTitle = 2131297395;
	/** Constant <code>texture_view=2131297430</code> */
	public static final int texture_view = 2131297430;
	/** Constant <code>textureView=2131297429</code> */
	public static final int textureView;
	/** Constant <code>thumbnailImage=2131297433</code> */
	public static final int thumbnailImage;
	/** Constant <code>thumbnail=2131297432</code> */
	public static final int thumbnail = 2131297432;
	/** Constant <code>time=2131297438</code> */
	public static final int time = 2131297438;
	/** Constant <code>timeline=2131297439</code> */
	public static final int timeline;
	/** Constant <code>title=2131297440</code> */
	public static final int title = 2131297440;
	/** Constant <code>titleDividerNoCustom=2131297443</code> */
	public static final int titleDividerNoCustom = 2131297443;
	/** Constant <code>title_template=2131297446</code> */
	public static final int title_template = 2131297446;
	/** Constant <code>tocbn=2131297453</code> */
	public static final int tocbn;
	/** Constant <code>tocDescription=2131297449</code> */
	public static final int tocDescription;
	/** Constant <code>tocImage=2131297450</code> */
	public static final int tocImage;
	/** Constant <code>tocText=2131297451</code> */
	public static final int tocText;
	/** Constant <code>tocView=2131297452</code> */
	public static final int tocView;
	/** Constant <code>top=2131297457</code> */
	public static final int top = 2131297457;
	/** Constant <code>topBar=2131297458</code> */
	public static final int topBar = 2131297458;
	/** Constant <code>topPanel=2131297459</code> */
	public static final int topPanel = 2131297459;
	/** Constant <code>tracks=2131297461</code> */
	public static final int tracks;
	/** Constant <code>tv_title=2131297471</code> */
	public static final int tv_title;
	/** Constant <code>up=2131297545</code> */
	public static final int up = 2131297545;
	/** Constant <code>uniform=2131297542</code> */
	public static final int uniform = 2131297542;
	/** Constant <code>videoProgress=2131297549</code> */
	public static final int videoProgress;
	/** Constant <code>webview=2131297605</code> */
	public static final int webview;
	/** Constant <code>when_playing=2131297606</code> */
	public static final int when_playing = 2131297606;
	/** Constant <code>wrap_content=2131297611</code> */
	public static final int wrap_content = 2131297611;
	/** Constant <code>zoom=2131297617</code> */
	public static final int zoom = 2131297617;

	// Assigned at class initialization, so these are not compile-time constants.
	static {
		// These assignments run in ascending value order, from 2131296389 up to 2131297605, while
		// the declarations above follow a different order. Order inside this block does not affect
		// the result, because each blank final is written exactly once. Code that runs during this
		// class's initialization and reads one of these fields before its line runs sees 0.
		backbn = 2131296389;
		closebn = 2131296556;
		// controlPanel (2131296584) is one above control (2131296583), which is a constant.
		// Neighbouring values do not make the two names interchangeable.
		controlPanel = 2131296584;
		description = 2131296611;
		// exo_play (2131296714) is assigned here, while exo_pause (2131296713) and exo_position
		// (2131296715) are constants. A switch over these identifiers can use the neighbours as
		// case labels but must test exo_play with an if or in the default branch.
		exo_play = 2131296714;
		forwardbn = 2131296773;
		// fullscreen is not a constant expression, so its first read from another class triggers
		// initialization of this class. A read of a constant field such as title does not, because
		// that value is copied at compile time.
		fullscreen = 2131296776;
		image_for_audio_fullscrean = 2131296826;
		iv_icon = 2131296873;
		layoutProgressDImagepager = 2131296888;
		logo = 2131296925;
		lowerButtons = 2131296927;
		// noInternet (2131297102) lies between never (2131297098) and none (2131297104). Its
		// position in the value sequence still holds even though it is set here rather than at its
		// declaration.
		noInternet = 2131297102;
		pageIndicator = 2131297128;
		play = 2131297150;
		// progress (2131297191) is below progress_circular (2131297195) and progress_horizontal
		// (2131297197). The three are distinct values despite sharing a prefix.
		progress = 2131297191;
		// scroller is declared before screen and the scrollIndicator fields, yet its value is
		// larger than all of them. Sorting by name or by declaration gives a different order than
		// sorting by value.
		scroller = 2131297271;
		// sharebn (2131297302) is declared after shortcut (2131297304) but holds the smaller
		// value.
		sharebn = 2131297302;
		simple_exo = 2131297315;
		soundbn = 2131297325;
		switcher = 2131297356;
		// textureView (2131297429) and texture_view (2131297430) differ only in case and
		// underscore. Using one name in place of the other yields a different identifier with no
		// compile error.
		textureView = 2131297429;
		// thumbnailImage (2131297433) is one above thumbnail (2131297432), a constant declared
		// after it. The two must not be swapped.
		thumbnailImage = 2131297433;
		timeline = 2131297439;
		// tocDescription, tocImage, tocText, tocView and tocbn hold the consecutive values
		// 2131297449 to 2131297453. tocbn holds the largest value of the five even though it is
		// declared first of them.
		tocDescription = 2131297449;
		tocImage = 2131297450;
		tocText = 2131297451;
		tocView = 2131297452;
		// tocbn is listed last here, by value, whereas it is declared first among the toc fields
		// above.
		tocbn = 2131297453;
		// tracks (2131297461) sits between topPanel (2131297459) and tv_title (2131297471) in
		// value. Only tracks and tv_title are set in this block.
		tracks = 2131297461;
		tv_title = 2131297471;
		// videoProgress (2131297549) is above up (2131297545) and uniform (2131297542), both
		// constants.
		videoProgress = 2131297549;
		// webview (2131297605) is the largest value assigned in this block. when_playing
		// (2131297606) and wrap_content (2131297611) stay constants above it.
		webview = 2131297605;
	}
}
