/*
 * Declares named int constants, grouped in the nested Id class, that other code reads by name
 * instead of writing the numbers out. It has no methods and no mutable state. Each field is a
 * static final int set from a literal, so the Java compiler treats it as a constant expression and
 * copies the value into any class that refers to it. The 944 values form one contiguous run from
 * 2131296256 to 2131297199, with no two alike, and they rise with the names taken in
 * character-code order. Nothing has to be called or initialized before the constants are read.
 */
package com.galraro;

/**
 * The outer class is final and has no fields of its own, so every value is reached through the
 * nested class, as in ResourceIds.Id.zoom. It declares no constructor, so Java supplies the
 * default one. An instance would carry no state, because all data here is static.
 */
public final class ResourceIds {
  /**
   * Id is a static nested class, so its constants need no ResourceIds instance. Each field is a
   * compile-time constant, so a class that reads one gets the number copied into its own class
   * file. Changing a value here does not reach an already-compiled caller until that caller is
   * recompiled as well. The same property lets these names serve as case labels in a switch. No
   * two fields share a value, so any set of them can sit in one switch without a duplicate-label
   * error.
   */
  public static final class Id {
    /**
     * ALT holds the lowest value in the run. Counting declarations from zero, the one at position
     * k holds 2131296256 + k. For example, SYM at position 5 holds 2131296261, and action at
     * position 6 holds 2131296262. The six all-capital names come first because capital letters
     * have lower character codes than lowercase letters, so ALT through SYM sort ahead of action.
     */
    public static final int ALT = 2131296256;

    public static final int CTRL = 2131296257;

    public static final int FUNCTION = 2131296258;

    public static final int META = 2131296259;

    public static final int SHIFT = 2131296260;

    public static final int SYM = 2131296261;

    /**
     * action, action0 and action_add show how names that share a prefix are ordered. A name that
     * is a prefix of a longer one comes first. The digit 0 (code 48) sorts before the underscore
     * (code 95). So the three values run 2131296262, 2131296263 and 2131296264 in that order.
     */
    public static final int action = 2131296262;

    public static final int action0 = 2131296263;

    public static final int action_add = 2131296264;

    public static final int action_bar = 2131296265;

    public static final int action_bar_activity_content = 2131296266;

    public static final int action_bar_container = 2131296267;

    public static final int action_bar_root = 2131296268;

    public static final int action_bar_spinner = 2131296269;

    public static final int action_bar_subtitle = 2131296270;

    public static final int action_bar_title = 2131296271;

    public static final int action_change_list = 2131296272;

    public static final int action_close = 2131296273;

    public static final int action_container = 2131296274;

    public static final int action_context_bar = 2131296275;

    public static final int action_divider = 2131296276;

    public static final int action_favourite = 2131296277;

    public static final int action_image = 2131296278;

    public static final int action_menu_divider = 2131296279;

    public static final int action_menu_presenter = 2131296280;

    public static final int action_mode_bar = 2131296281;

    public static final int action_mode_bar_stub = 2131296282;

    public static final int action_mode_close_button = 2131296283;

    public static final int action_share = 2131296284;

    public static final int action_text = 2131296285;

    /**
     * actions comes after all the action_ names because the letter s (code 115) has a higher code
     * than the underscore (code 95). Its value, 2131296286, is one more than action_text.
     */
    public static final int actions = 2131296286;

    /**
     * activityFeedView comes before activity_chooser_view_content even though its F is a capital,
     * because F (code 70) is lower than the underscore (code 95). The ordering compares raw
     * character codes, not spelling without regard to case, so the two values are 2131296287 and
     * 2131296288.
     */
    public static final int activityFeedView = 2131296287;

    public static final int activity_chooser_view_content = 2131296288;

    public static final int adProgress = 2131296289;

    public static final int add = 2131296290;

    public static final int adjust_height = 2131296291;

    public static final int adjust_width = 2131296292;

    public static final int alarmRingTone = 2131296293;

    public static final int alarmSwitch = 2131296294;

    public static final int alarmTime = 2131296295;

    public static final int alarmTimePicker = 2131296296;

    public static final int albumAppBar = 2131296297;

    public static final int albumArt = 2131296298;

    public static final int albumArtContainer = 2131296299;

    public static final int albumArtistName = 2131296300;

    public static final int albumCollapsingToolbar = 2131296301;

    public static final int albumImage = 2131296302;

    public static final int albumItem = 2131296303;

    public static final int albumItemImage = 2131296304;

    public static final int albumName = 2131296305;

    public static final int albumsContainer = 2131296306;

    public static final int albumsError = 2131296307;

    public static final int albumsList = 2131296308;

    public static final int albumsProgressBar = 2131296309;

    public static final int albumsRetryButton = 2131296310;

    /**
     * The albums names share a prefix, so they take the consecutive values 2131296306 through
     * 2131296311. albumsTitle closes that group because T sorts after C, E, L, P and R.
     */
    public static final int albumsTitle = 2131296311;

    public static final int alertTitle = 2131296312;

    public static final int all = 2131296313;

    /**
     * always and display_always are separate constants, 2131296314 and 2131296503, which are 189
     * apart. A comparison against one never matches the other.
     */
    public static final int always = 2131296314;

    public static final int appearsInContainer = 2131296315;

    public static final int appearsInError = 2131296316;

    public static final int appearsInErrorRetryButton = 2131296317;

    public static final int appearsInList = 2131296318;

    public static final int appearsInProgressBar = 2131296319;

    public static final int appearsInTitle = 2131296320;

    public static final int appearsOnAlbumsContainer = 2131296321;

    public static final int appearsOnAlbumsError = 2131296322;

    public static final int appearsOnAlbumsList = 2131296323;

    public static final int appearsOnAlbumsProgressBar = 2131296324;

    public static final int appearsOnAlbumsRetryButton = 2131296325;

    public static final int appearsOnAlbumsTitle = 2131296326;

    public static final int artContainer = 2131296327;

    public static final int article_details = 2131296328;

    public static final int articles = 2131296329;

    public static final int artistAppBar = 2131296330;

    public static final int artistArt = 2131296331;

    public static final int artistArtContainer = 2131296332;

    public static final int artistCollapsingToolbar = 2131296333;

    public static final int artistImage = 2131296334;

    public static final int artistItem = 2131296335;

    public static final int artistItemImage = 2131296336;

    public static final int artistName = 2131296337;

    public static final int artistType = 2131296338;

    public static final int async = 2131296339;

    public static final int auto = 2131296340;

    public static final int automatic = 2131296341;

    public static final int backgroundImage = 2131296342;

    public static final int bannerImage = 2131296343;

    public static final int bannerRoot = 2131296344;

    /**
     * beginning, end and middle hold numbers that follow spelling, not position: beginning is
     * 2131296345, end is 2131296530 and middle is 2131296745. Code must not compare them
     * numerically to order positions.
     */
    public static final int beginning = 2131296345;

    public static final int bgImage = 2131296346;

    public static final int blocking = 2131296347;

    public static final int blurArt = 2131296348;

    /**
     * bottom is 2131296349 and top is 2131297104. The gap of 755 comes only from where the two
     * words fall in the ordering.
     */
    public static final int bottom = 2131296349;

    public static final int bottomButtonsContainer = 2131296350;

    public static final int bottomSeparatorAlbum = 2131296351;

    public static final int bottomSeparatorArtist = 2131296352;

    public static final int bottomSeparatorSong = 2131296353;

    public static final int bottomSeparatorStation = 2131296354;

    public static final int bottomSeparatorUser = 2131296355;

    public static final int box_count = 2131296356;

    public static final int brandBackgroundView = 2131296357;

    public static final int brandLayout = 2131296358;

    public static final int btAction = 2131296359;

    public static final int btAlarmSettings = 2131296360;

    public static final int btLanguage = 2131296361;

    public static final int btLyric = 2131296362;

    public static final int btRetry = 2131296363;

    public static final int btSleepTimerSettings = 2131296364;

    public static final int btUpgrade = 2131296365;

    /**
     * button is 2131296366, and every name that extends it with a capital letter follows right
     * after it, starting with buttonAgree at 2131296367. The underscore-free button names run
     * without a break to buttonUpgrade at 2131296419.
     */
    public static final int button = 2131296366;

    public static final int buttonAgree = 2131296367;

    public static final int buttonBackgroundImage = 2131296368;

    public static final int buttonClose = 2131296369;

    public static final int buttonContactSupport = 2131296370;

    public static final int buttonCreateProfile = 2131296371;

    public static final int buttonDelete = 2131296372;

    public static final int buttonDislikes = 2131296373;

    public static final int buttonDone = 2131296374;

    public static final int buttonEarnPlus = 2131296375;

    public static final int buttonEdit = 2131296376;

    public static final int buttonEditProfile = 2131296377;

    public static final int buttonEnter = 2131296378;

    public static final int buttonErrorMoreRetry = 2131296379;

    public static final int buttonErrorPopularTracksRetry = 2131296380;

    public static final int buttonErrorTracksRetry = 2131296381;

    public static final int buttonFAQs = 2131296382;

    public static final int buttonFacebook = 2131296383;

    public static final int buttonFemale = 2131296384;

    public static final int buttonFollow = 2131296385;

    public static final int buttonForgotPassword = 2131296386;

    public static final int buttonGoOffline = 2131296387;

    public static final int buttonHelpCenter = 2131296388;

    public static final int buttonInstagram = 2131296389;

    public static final int buttonLikes = 2131296390;

    public static final int buttonLoveIt = 2131296391;

    public static final int buttonMale = 2131296392;

    public static final int buttonMore = 2131296393;

    public static final int buttonNext = 2131296394;

    public static final int buttonOK = 2131296395;

    public static final int buttonOffline = 2131296396;

    public static final int buttonPackageRetry = 2131296397;

    public static final int buttonPanel = 2131296398;

    public static final int buttonPlayAlbum = 2131296399;

    public static final int buttonPlayArtist = 2131296400;

    public static final int buttonPlayPlaylist = 2131296401;

    public static final int buttonPrivacyTerms = 2131296402;

    public static final int buttonProfileImage = 2131296403;

    public static final int buttonQueue = 2131296404;

    public static final int buttonRemove = 2131296405;

    public static final int buttonRepeat = 2131296406;

    public static final int buttonSave = 2131296407;

    public static final int buttonSend = 2131296408;

    public static final int buttonSettings = 2131296409;

    public static final int buttonShare = 2131296410;

    public static final int buttonShuffle = 2131296411;

    public static final int buttonSkip = 2131296412;

    public static final int buttonSort = 2131296413;

    public static final int buttonSwitchAccounts = 2131296414;

    public static final int buttonSync = 2131296415;

    public static final int buttonTwitter = 2131296416;

    public static final int buttonUnsubscribe = 2131296417;

    public static final int buttonUpdate = 2131296418;

    public static final int buttonUpgrade = 2131296419;

    public static final int call_us = 2131296420;

    public static final int cancel_action = 2131296421;

    public static final int cancel_button = 2131296422;

    /**
     * center, center_horizontal and center_vertical are consecutive (2131296423 to 2131296425).
     * The bare word comes first because it is a prefix of the other two.
     */
    public static final int center = 2131296423;

    public static final int center_horizontal = 2131296424;

    public static final int center_vertical = 2131296425;

    public static final int checkbox = 2131296426;

    public static final int chronometer = 2131296427;

    public static final int clip_horizontal = 2131296428;

    public static final int clip_vertical = 2131296429;

    public static final int closeButton = 2131296430;

    public static final int codeTextView = 2131296431;

    public static final int collapseActionView = 2131296432;

    /**
     * The com_accountkit_ names take the consecutive values 2131296433 through 2131296469, 37 in
     * all, because their shared prefix keeps them next to one another in the ordering.
     */
    public static final int com_accountkit_accountkit_check_sms_box = 2131296433;

    public static final int com_accountkit_accountkit_verify_number = 2131296434;

    public static final int com_accountkit_background = 2131296435;

    public static final int com_accountkit_check_email_button = 2131296436;

    /**
     * The six confirmation-code names differ by exactly one in digit order. So
     * com_accountkit_confirmation_code_1 + 5 equals com_accountkit_confirmation_code_6, which is
     * 2131296442. The agreement name follows at 2131296443 because letters sort after digits.
     * Arithmetic across these names holds only while their values stay consecutive.
     */
    public static final int com_accountkit_confirmation_code_1 = 2131296437;

    public static final int com_accountkit_confirmation_code_2 = 2131296438;

    public static final int com_accountkit_confirmation_code_3 = 2131296439;

    public static final int com_accountkit_confirmation_code_4 = 2131296440;

    public static final int com_accountkit_confirmation_code_5 = 2131296441;

    public static final int com_accountkit_confirmation_code_6 = 2131296442;

    public static final int com_accountkit_confirmation_code_agreement = 2131296443;

    public static final int com_accountkit_content_bottom_fragment = 2131296444;

    public static final int com_accountkit_content_bottom_keyboard_fragment = 2131296445;

    public static final int com_accountkit_content_bottom_text_fragment = 2131296446;

    public static final int com_accountkit_content_center_fragment = 2131296447;

    public static final int com_accountkit_content_top_fragment = 2131296448;

    public static final int com_accountkit_content_top_text_fragment = 2131296449;

    public static final int com_accountkit_content_view = 2131296450;

    public static final int com_accountkit_country_code = 2131296451;

    public static final int com_accountkit_email = 2131296452;

    public static final int com_accountkit_email_layout = 2131296453;

    public static final int com_accountkit_footer_fragment = 2131296454;

    public static final int com_accountkit_header_fragment = 2131296455;

    public static final int com_accountkit_icon_view = 2131296456;

    public static final int com_accountkit_next_button = 2131296457;

    public static final int com_accountkit_other_ways_textview = 2131296458;

    public static final int com_accountkit_phone_number = 2131296459;

    public static final int com_accountkit_resend_button = 2131296460;

    public static final int com_accountkit_retry_button = 2131296461;

    public static final int com_accountkit_retry_email_button = 2131296462;

    public static final int com_accountkit_scroll_view = 2131296463;

    public static final int com_accountkit_send_in_fb_button = 2131296464;

    public static final int com_accountkit_send_in_phone_call = 2131296465;

    public static final int com_accountkit_space = 2131296466;

    public static final int com_accountkit_start_over_button = 2131296467;

    public static final int com_accountkit_text = 2131296468;

    public static final int com_accountkit_title = 2131296469;

    /**
     * The com_facebook_ names take the ten values 2131296470 through 2131296479. They follow the
     * com_accountkit_ group directly because f sorts after a.
     */
    public static final int com_facebook_body_frame = 2131296470;

    public static final int com_facebook_button_xout = 2131296471;

    public static final int com_facebook_device_auth_instructions = 2131296472;

    public static final int com_facebook_fragment_container = 2131296473;

    public static final int com_facebook_login_fragment_progress_bar = 2131296474;

    public static final int com_facebook_smart_instructions_0 = 2131296475;

    public static final int com_facebook_smart_instructions_or = 2131296476;

    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296477;

    public static final int com_facebook_tooltip_bubble_view_text_body = 2131296478;

    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296479;

    /**
     * confirmation_code (2131296480) is a constant of its own. Despite the shared words, it is not
     * equal to any of the numbered com_accountkit confirmation-code constants.
     */
    public static final int confirmation_code = 2131296480;

    public static final int contact_us = 2131296481;

    public static final int contact_us_form = 2131296482;

    public static final int contact_us_scroll = 2131296483;

    public static final int contact_us_view = 2131296484;

    public static final int container = 2131296485;

    public static final int contentPanel = 2131296486;

    public static final int contentView = 2131296487;

    public static final int coordinator = 2131296488;

    public static final int country_code = 2131296489;

    public static final int custom = 2131296490;

    public static final int customPanel = 2131296491;

    public static final int dark = 2131296492;

    public static final int decor_content_parent = 2131296493;

    public static final int default_activity_button = 2131296494;

    public static final int design_bottom_sheet = 2131296495;

    public static final int design_menu_item_action_area = 2131296496;

    public static final int design_menu_item_action_area_stub = 2131296497;

    public static final int design_menu_item_text = 2131296498;

    public static final int design_navigation_view = 2131296499;

    public static final int dialogRoot = 2131296500;

    public static final int disableHome = 2131296501;

    public static final int dislike = 2131296502;

    public static final int display_always = 2131296503;

    /**
     * The dynamicContent names take four consecutive values, 2131296504 to 2131296507.
     * dynamicContentErrorRetryButton sits directly after dynamicContentError because it extends
     * that name.
     */
    public static final int dynamicContentContainer = 2131296504;

    public static final int dynamicContentError = 2131296505;

    public static final int dynamicContentErrorRetryButton = 2131296506;

    public static final int dynamicContentProgressBar = 2131296507;

    /**
     * The editText names run from 2131296508 to 2131296528. Each Container name comes directly
     * after the name it extends; for example, editTextPassword is 2131296521 and
     * editTextPasswordContainer is 2131296522.
     */
    public static final int editTextAge = 2131296508;

    public static final int editTextCode = 2131296509;

    public static final int editTextCurrentPassword = 2131296510;

    public static final int editTextCurrentPasswordContainer = 2131296511;

    public static final int editTextDescription = 2131296512;

    public static final int editTextDisplayName = 2131296513;

    public static final int editTextEmail = 2131296514;

    public static final int editTextEmailContainer = 2131296515;

    public static final int editTextFirstName = 2131296516;

    public static final int editTextLastName = 2131296517;

    public static final int editTextMSISDN = 2131296518;

    public static final int editTextNewPassword = 2131296519;

    public static final int editTextNewPasswordContainer = 2131296520;

    public static final int editTextPassword = 2131296521;

    public static final int editTextPasswordContainer = 2131296522;

    public static final int editTextPinNumber = 2131296523;

    public static final int editTextRepeatPassword = 2131296524;

    public static final int editTextRepeatPasswordContainer = 2131296525;

    public static final int editTextTitle = 2131296526;

    public static final int editTextUsername = 2131296527;

    public static final int editTextUsernameContainer = 2131296528;

    public static final int edit_query = 2131296529;

    public static final int end = 2131296530;

    public static final int end_padder = 2131296531;

    public static final int enterAlways = 2131296532;

    public static final int enterAlwaysCollapsed = 2131296533;

    public static final int etSearch = 2131296534;

    public static final int evercossImage = 2131296535;

    public static final int exitUntilCollapsed = 2131296536;

    /**
     * The exo_ names fill the 18 values 2131296537 through 2131296554, in the same character-code
     * order as the rest. So exo_next (2131296543) comes before exo_pause and exo_play.
     */
    public static final int exo_artwork = 2131296537;

    public static final int exo_content_frame = 2131296538;

    public static final int exo_controller = 2131296539;

    public static final int exo_controller_placeholder = 2131296540;

    public static final int exo_duration = 2131296541;

    public static final int exo_ffwd = 2131296542;

    public static final int exo_next = 2131296543;

    public static final int exo_overlay = 2131296544;

    public static final int exo_pause = 2131296545;

    public static final int exo_play = 2131296546;

    public static final int exo_position = 2131296547;

    public static final int exo_prev = 2131296548;

    public static final int exo_progress = 2131296549;

    public static final int exo_repeat_toggle = 2131296550;

    public static final int exo_rew = 2131296551;

    public static final int exo_shuffle = 2131296552;

    public static final int exo_shutter = 2131296553;

    public static final int exo_subtitles = 2131296554;

    public static final int expand_activities_button = 2131296555;

    public static final int expanded_menu = 2131296556;

    public static final int expanded_player_toolbar = 2131296557;

    public static final int faqAndSupportContainer = 2131296558;

    public static final int favouriteButton = 2131296559;

    public static final int featuringContainer = 2131296560;

    public static final int featuringError = 2131296561;

    public static final int featuringErrorRetryButton = 2131296562;

    public static final int featuringList = 2131296563;

    public static final int featuringProgressBar = 2131296564;

    public static final int featuringTitle = 2131296565;

    /**
     * feedError and feedErrorRetryButton are adjacent at 2131296566 and 2131296567. This follows
     * the same prefix-then-extension order seen in the other Error and RetryButton pairs.
     */
    public static final int feedError = 2131296566;

    public static final int feedErrorRetryButton = 2131296567;

    public static final int feedList = 2131296568;

    public static final int feedProgressBar = 2131296569;

    public static final int fill = 2131296570;

    public static final int fill_horizontal = 2131296571;

    public static final int fill_vertical = 2131296572;

    public static final int fit = 2131296573;

    public static final int fixed = 2131296574;

    public static final int fixed_height = 2131296575;

    public static final int fixed_width = 2131296576;

    public static final int flAction = 2131296577;

    public static final int flBlurBackground = 2131296578;

    public static final int flCreatedBy = 2131296579;

    public static final int flDelete = 2131296580;

    public static final int flDetailEmpty = 2131296581;

    public static final int flLyric = 2131296582;

    public static final int flShuffle = 2131296583;

    public static final int flToolBarIconContainer = 2131296584;

    public static final int flag = 2131296585;

    public static final int focusView = 2131296586;

    public static final int followButton = 2131296587;

    /**
     * forever is 2131296588, far from never and never_display. Names that only share a word do not
     * group together unless they also share a prefix.
     */
    public static final int forever = 2131296588;

    public static final int ghost_view = 2131296589;

    public static final int greyOverlay = 2131296590;

    public static final int headerLayout = 2131296591;

    public static final int helpCenterContainer = 2131296592;

    public static final int home = 2131296593;

    public static final int homeAsUp = 2131296594;

    public static final int icon = 2131296595;

    public static final int icon_group = 2131296596;

    public static final int icon_only = 2131296597;

    public static final int ifRoom = 2131296598;

    /**
     * icon (2131296595), image (2131296599) and imageView (2131296600) are distinct values. image
     * and imageView are adjacent only because one name is a prefix of the other.
     */
    public static final int image = 2131296599;

    public static final int imageView = 2131296600;

    public static final int imageViewBackIcon = 2131296601;

    public static final int imageViewBackground = 2131296602;

    public static final int imageViewCurrentTrack = 2131296603;

    public static final int imageViewDisclosure = 2131296604;

    public static final int imageViewEmptyIcon = 2131296605;

    public static final int imageViewEnglish = 2131296606;

    public static final int imageViewExplicit = 2131296607;

    public static final int imageViewFacebook = 2131296608;

    public static final int imageViewFemale = 2131296609;

    public static final int imageViewGoogle = 2131296610;

    public static final int imageViewIndo = 2131296611;

    public static final int imageViewLine = 2131296612;

    public static final int imageViewMale = 2131296613;

    public static final int imageViewOffline = 2131296614;

    public static final int imageViewProfile = 2131296615;

    public static final int imageViewThumb = 2131296616;

    public static final int imageViewTwitter = 2131296617;

    public static final int imageViewUsernameIcon = 2131296618;

    public static final int info = 2131296619;

    public static final int inline = 2131296620;

    public static final int italic = 2131296621;

    public static final int item_touch_helper_previous_elevation = 2131296622;

    public static final int ivArrowRight = 2131296623;

    public static final int ivCloseSearch = 2131296624;

    public static final int ivCreator = 2131296625;

    public static final int ivCreatorIcon = 2131296626;

    public static final int ivCross = 2131296627;

    public static final int ivDelete = 2131296628;

    public static final int ivDragAndDrop = 2131296629;

    public static final int ivIcon = 2131296630;

    public static final int ivNowPlaying = 2131296631;

    public static final int ivProfile = 2131296632;

    public static final int ivSongArt = 2131296633;

    public static final int ivStar = 2131296634;

    public static final int ivTick = 2131296635;

    public static final int label = 2131296636;

    /**
     * large is 2131296637 and largeLabel is 2131296638. small and smallLabel repeat that pattern
     * at 2131296926 and 2131296927. Each Label name is exactly one above its size word.
     */
    public static final int large = 2131296637;

    public static final int largeLabel = 2131296638;

    public static final int layoutAlarms = 2131296639;

    public static final int layoutArtists = 2131296640;

    public static final int layoutContent = 2131296641;

    public static final int layoutCreateUsername = 2131296642;

    public static final int layoutDetailsContainer = 2131296643;

    public static final int layoutEarnPlus = 2131296644;

    public static final int layoutEmpty = 2131296645;

    public static final int layoutExpires = 2131296646;

    public static final int layoutGenreContainer = 2131296647;

    public static final int layoutHeader = 2131296648;

    public static final int layoutLanguageContainer = 2131296649;

    public static final int layoutLanguages = 2131296650;

    public static final int layoutLanguagesContainer = 2131296651;

    public static final int layoutLikeAndRepeat = 2131296652;

    public static final int layoutLoadingError = 2131296653;

    public static final int layoutLoginContainer = 2131296654;

    public static final int layoutMoreError = 2131296655;

    public static final int layoutNoAlarm = 2131296656;

    public static final int layoutPackageAddPackage = 2131296657;

    public static final int layoutPackageContainer = 2131296658;

    public static final int layoutPackageError = 2131296659;

    public static final int layoutPackageExpire = 2131296660;

    public static final int layoutPackageMySubscription = 2131296661;

    public static final int layoutPhoneNumber = 2131296662;

    public static final int layoutPinNumber = 2131296663;

    public static final int layoutPlusContainer = 2131296664;

    public static final int layoutProfileHeader = 2131296665;

    public static final int layoutProfileImage = 2131296666;

    public static final int layoutPromoCode = 2131296667;

    public static final int layoutRoot = 2131296668;

    public static final int layoutShuffleAndDislike = 2131296669;

    public static final int layoutSongsEmpty = 2131296670;

    public static final int layoutSongsError = 2131296671;

    public static final int layoutTracksError = 2131296672;

    public static final int layoutUnsubscribeContainer = 2131296673;

    public static final int layoutUpgradeContainer = 2131296674;

    public static final int layoutUserDetails = 2131296675;

    public static final int layoutUsername = 2131296676;

    public static final int layoutViewMore = 2131296677;

    public static final int layoutWhatIsPlus = 2131296678;

    /**
     * left is 2131296679 and right is 2131296868. Like the other direction names here, their
     * numeric order reflects spelling only.
     */
    public static final int left = 2131296679;

    public static final int light = 2131296680;

    public static final int like = 2131296681;

    public static final int likeButton = 2131296682;

    /**
     * line1 and line3 are consecutive, 2131296683 and 2131296684, because no name sorts between
     * them. So line1 + 1 is line3, and line1 + 2 is listMode (2131296685).
     */
    public static final int line1 = 2131296683;

    public static final int line3 = 2131296684;

    public static final int listMode = 2131296685;

    public static final int list_item = 2131296686;

    public static final int llAutoPayment = 2131296687;

    public static final int llAutoPlay = 2131296688;

    public static final int llBottomSheet = 2131296689;

    public static final int llClearCache = 2131296690;

    public static final int llDeleteDownload = 2131296691;

    public static final int llDetails = 2131296692;

    public static final int llGoOfflineContainer = 2131296693;

    public static final int llHeaderAlarm = 2131296694;

    public static final int llHeaderContact = 2131296695;

    public static final int llHeaderData = 2131296696;

    public static final int llHeaderDownloads = 2131296697;

    public static final int llHeaderMobileData = 2131296698;

    public static final int llHeaderPlayback = 2131296699;

    public static final int llHeaderPlayer = 2131296700;

    public static final int llHeaderPlaylists = 2131296701;

    public static final int llHeaderSleeperTimer = 2131296702;

    public static final int llLabelOverlay = 2131296703;

    public static final int llOption = 2131296704;

    public static final int llPlaylistCover = 2131296705;

    public static final int llProceedButtons = 2131296706;

    public static final int llRowAllowMobileData = 2131296707;

    public static final int llRowAllowPush = 2131296708;

    public static final int llRowAudioPlayback = 2131296709;

    public static final int llRowAutoQueue = 2131296710;

    public static final int llRowAutoSync = 2131296711;

    public static final int llRowAutoplaySimilar = 2131296712;

    public static final int llRowClearCache = 2131296713;

    public static final int llRowCrossfade = 2131296714;

    public static final int llRowDeleteDownload = 2131296715;

    public static final int llRowDownloads = 2131296716;

    public static final int llRowHighQualityAudio = 2131296717;

    public static final int llRowLanguage = 2131296718;

    public static final int llRowManageAlarm = 2131296719;

    public static final int llRowMobileData = 2131296720;

    public static final int llRowMusicLanguage = 2131296721;

    public static final int llRowPlayerSettings = 2131296722;

    public static final int llRowPubByDefault = 2131296723;

    public static final int llRowSleepAfter = 2131296724;

    public static final int llRowSleepTimer = 2131296725;

    public static final int llSectionAlarm = 2131296726;

    public static final int llSectionDownloads = 2131296727;

    public static final int llSectionLanguage = 2131296728;

    public static final int llSectionMobileData = 2131296729;

    public static final int llSectionMusicLanguage = 2131296730;

    public static final int llSectionPlayback = 2131296731;

    public static final int llSectionPlayer = 2131296732;

    public static final int llSectionPlayerSettings = 2131296733;

    public static final int llSectionSleepTimer = 2131296734;

    public static final int loader = 2131296735;

    public static final int loadingIndicatorView = 2131296736;

    public static final int loadingProgress = 2131296737;

    public static final int loadingTrack = 2131296738;

    public static final int loginTitle = 2131296739;

    public static final int logoImage = 2131296740;

    public static final int masked = 2131296741;

    public static final int media_actions = 2131296742;

    public static final int message = 2131296743;

    public static final int messenger_send_button = 2131296744;

    public static final int middle = 2131296745;

    public static final int mini = 2131296746;

    public static final int multiply = 2131296747;

    public static final int myDownloadsItem = 2131296748;

    public static final int myDownloadsItemImage = 2131296749;

    public static final int navigation_header_container = 2131296750;

    /**
     * never and never_display are adjacent (2131296751 and 2131296752) because one extends the
     * other. They remain two separate values.
     */
    public static final int never = 2131296751;

    public static final int never_display = 2131296752;

    public static final int noFeedItemsContainer = 2131296753;

    public static final int noSearchResultsContainer = 2131296754;

    public static final int noSearchResultsTitle = 2131296755;

    /**
     * none holds a nonzero value like the other constants. The smallest value in the class is
     * 2131296256, so no constant equals 0 or is negative, and a 0 held by a caller never matches
     * any name here.
     */
    public static final int none = 2131296756;

    public static final int normal = 2131296757;

    public static final int notification_background = 2131296758;

    public static final int notification_main_column = 2131296759;

    public static final int notification_main_column_container = 2131296760;

    /**
     * one holds 2131296761, not 1. The number has no relation to the word.
     */
    public static final int one = 2131296761;

    public static final int open_graph = 2131296762;

    public static final int page = 2131296763;

    public static final int pageImage = 2131296764;

    public static final int pageName = 2131296765;

    public static final int pagesContainer = 2131296766;

    public static final int pagesError = 2131296767;

    public static final int pagesErrorRetryButton = 2131296768;

    public static final int pagesList = 2131296769;

    public static final int pagesProgressBar = 2131296770;

    public static final int parallax = 2131296771;

    public static final int parentPanel = 2131296772;

    public static final int parent_matrix = 2131296773;

    public static final int pbAction = 2131296774;

    public static final int pbCache = 2131296775;

    public static final int pbDone = 2131296776;

    public static final int pbDownload = 2131296777;

    public static final int pbLyric = 2131296778;

    public static final int pbNext = 2131296779;

    public static final int pbPackageDescription = 2131296780;

    public static final int pbRbd = 2131296781;

    public static final int pin = 2131296782;

    public static final int playButton = 2131296783;

    public static final int playStation = 2131296784;

    public static final int playbackButtons = 2131296785;

    public static final int playbackContainer = 2131296786;

    public static final int player = 2131296787;

    public static final int playerRoot = 2131296788;

    public static final int playerShareStation = 2131296789;

    public static final int playerSkipsRemaining = 2131296790;

    public static final int playerStar = 2131296791;

    public static final int playerSubtitle = 2131296792;

    public static final int playerTitle = 2131296793;

    public static final int playlistAppBar = 2131296794;

    public static final int playlistArt = 2131296795;

    public static final int playlistArtContainer = 2131296796;

    public static final int playlistCollapsingToolbar = 2131296797;

    public static final int playlistContainer = 2131296798;

    public static final int playlistDescription = 2131296799;

    public static final int playlistEmptySongs = 2131296800;

    public static final int playlistImage = 2131296801;

    public static final int playlistItem = 2131296802;

    public static final int playlistItemImage = 2131296803;

    public static final int playlistName = 2131296804;

    public static final int playlistTrackCount = 2131296805;

    public static final int popularTracksContainer = 2131296806;

    public static final int popularTracksError = 2131296807;

    public static final int popularTracksList = 2131296808;

    public static final int privacySeparator = 2131296809;

    public static final int profileAppBar = 2131296810;

    public static final int profileCollapsingToolbarLayout = 2131296811;

    public static final int profileImage = 2131296812;

    public static final int profileImagePlaceholder = 2131296813;

    public static final int profileTick = 2131296814;

    public static final int progressBar = 2131296815;

    public static final int progressBarAlarmTracks = 2131296816;

    public static final int progressBarAlbum = 2131296817;

    public static final int progressBarDelete = 2131296818;

    public static final int progressBarMore = 2131296819;

    public static final int progressBarNext = 2131296820;

    public static final int progressBarPackages = 2131296821;

    public static final int progressBarPlay = 2131296822;

    public static final int progressBarPlaylist = 2131296823;

    public static final int progressBarPopularTracks = 2131296824;

    public static final int progressBarResend = 2131296825;

    public static final int progressBarSave = 2131296826;

    public static final int progressBarSearch = 2131296827;

    public static final int progressBarShuffle = 2131296828;

    public static final int progressBarSongs = 2131296829;

    public static final int progressBarStation = 2131296830;

    public static final int progressBarSyncAlbums = 2131296831;

    public static final int progressBarSyncMixes = 2131296832;

    public static final int progressBarSyncPlaylists = 2131296833;

    public static final int progressBarTitle = 2131296834;

    public static final int progressBarTracks = 2131296835;

    public static final int progressBarUnsubscribe = 2131296836;

    public static final int progressBarUserProfile = 2131296837;

    public static final int progressBarUsername = 2131296838;

    public static final int progressIcon = 2131296839;

    /**
     * progress_bar, progress_circular and progress_horizontal are consecutive (2131296840 to
     * 2131296842). They follow progressIcon because the underscore sorts after capital letters.
     */
    public static final int progress_bar = 2131296840;

    public static final int progress_circular = 2131296841;

    public static final int progress_horizontal = 2131296842;

    public static final int promoCodeDescription = 2131296843;

    public static final int promoCodeTitle = 2131296844;

    public static final int publisherImage = 2131296845;

    public static final int publisherImageLarge = 2131296846;

    public static final int publisherName = 2131296847;

    public static final int radio = 2131296848;

    public static final int recentEmpty = 2131296849;

    public static final int recentError = 2131296850;

    public static final int recentProgressBar = 2131296851;

    public static final int recentStations = 2131296852;

    public static final int recentStationsContainer = 2131296853;

    public static final int recentStationsRetryButton = 2131296854;

    public static final int recentStationsTitle = 2131296855;

    /**
     * recyclerView is 2131296856, and its extended names run on from it to recyclerViewTracks at
     * 2131296865. The short rv names such as rvSongs sit elsewhere (2131296873) because v sorts
     * after e.
     */
    public static final int recyclerView = 2131296856;

    public static final int recyclerViewAge = 2131296857;

    public static final int recyclerViewAlarms = 2131296858;

    public static final int recyclerViewLanguages = 2131296859;

    public static final int recyclerViewMore = 2131296860;

    public static final int recyclerViewNewAlarm = 2131296861;

    public static final int recyclerViewPackages = 2131296862;

    public static final int recyclerViewProducts = 2131296863;

    public static final int recyclerViewSuggestedUsers = 2131296864;

    public static final int recyclerViewTracks = 2131296865;

    public static final int refreshButton = 2131296866;

    public static final int retryButton = 2131296867;

    public static final int right = 2131296868;

    public static final int right_icon = 2131296869;

    public static final int right_side = 2131296870;

    public static final int rvLyric = 2131296871;

    public static final int rvOptions = 2131296872;

    public static final int rvSongs = 2131296873;

    public static final int rvSongsSearch = 2131296874;

    public static final int rvTracks = 2131296875;

    public static final int save_image_matrix = 2131296876;

    public static final int save_non_transition_alpha = 2131296877;

    public static final int save_scale_type = 2131296878;

    public static final int screen = 2131296879;

    public static final int scroll = 2131296880;

    public static final int scrollIndicatorDown = 2131296881;

    public static final int scrollIndicatorUp = 2131296882;

    public static final int scrollView = 2131296883;

    public static final int scrollable = 2131296884;

    /**
     * search (2131296885), searchView (2131296889) and search_bar (2131296891) are distinct. All
     * camel-case search names come before the underscore ones, as in the other groups.
     */
    public static final int search = 2131296885;

    public static final int searchContainer = 2131296886;

    public static final int searchProgress = 2131296887;

    public static final int searchResults = 2131296888;

    public static final int searchView = 2131296889;

    public static final int search_badge = 2131296890;

    public static final int search_bar = 2131296891;

    public static final int search_button = 2131296892;

    public static final int search_close_btn = 2131296893;

    public static final int search_edit_frame = 2131296894;

    public static final int search_go_btn = 2131296895;

    public static final int search_mag_icon = 2131296896;

    public static final int search_plate = 2131296897;

    public static final int search_src_text = 2131296898;

    public static final int search_voice_btn = 2131296899;

    public static final int seekBarCrossfade = 2131296900;

    public static final int segmentLikes = 2131296901;

    public static final int select_dialog_listview = 2131296902;

    public static final int separatorPopularTracks = 2131296903;

    public static final int separatorSuggested = 2131296904;

    public static final int separatorTracks = 2131296905;

    public static final int shareButton = 2131296906;

    public static final int shortcut = 2131296907;

    public static final int showCustom = 2131296908;

    public static final int showHome = 2131296909;

    public static final int showTitle = 2131296910;

    public static final int similarArtistsContainer = 2131296911;

    public static final int similarArtistsError = 2131296912;

    public static final int similarArtistsErrorRetryButton = 2131296913;

    public static final int similarArtistsList = 2131296914;

    public static final int similarArtistsProgressBar = 2131296915;

    public static final int similarArtistsTitle = 2131296916;

    public static final int similarContainer = 2131296917;

    public static final int similarError = 2131296918;

    public static final int similarErrorRetryButton = 2131296919;

    public static final int similarList = 2131296920;

    public static final int similarProgressBar = 2131296921;

    public static final int similarTitle = 2131296922;

    public static final int skipButton = 2131296923;

    public static final int skipNext = 2131296924;

    public static final int skipPrevious = 2131296925;

    public static final int small = 2131296926;

    public static final int smallLabel = 2131296927;

    public static final int snackbar_action = 2131296928;

    public static final int snackbar_text = 2131296929;

    public static final int snap = 2131296930;

    public static final int songArtist = 2131296931;

    public static final int songArtistName = 2131296932;

    public static final int songDetails = 2131296933;

    public static final int songImage = 2131296934;

    public static final int songInfoContainer = 2131296935;

    public static final int songItem = 2131296936;

    public static final int songItemImage = 2131296937;

    public static final int songMaxTime = 2131296938;

    public static final int songName = 2131296939;

    public static final int songProgress = 2131296940;

    public static final int songProgressContainer = 2131296941;

    public static final int songProgressTime = 2131296942;

    public static final int songSearchName = 2131296943;

    public static final int songSeekBar = 2131296944;

    public static final int songsContainer = 2131296945;

    public static final int songsEmptyDescription = 2131296946;

    public static final int songsEmptyTitle = 2131296947;

    public static final int spacer = 2131296948;

    public static final int splashOverlay = 2131296949;

    public static final int splash_root = 2131296950;

    public static final int split_action_bar = 2131296951;

    /**
     * src_atop, src_in and src_over are consecutive, 2131296952 to 2131296954.
     */
    public static final int src_atop = 2131296952;

    public static final int src_in = 2131296953;

    public static final int src_over = 2131296954;

    public static final int srlHome = 2131296955;

    public static final int standard = 2131296956;

    public static final int starredItems = 2131296957;

    public static final int starredItemsEmpty = 2131296958;

    public static final int starredItemsEmptyDescription = 2131296959;

    public static final int starredItemsEmptyTitle = 2131296960;

    public static final int starredItemsError = 2131296961;

    public static final int starredItemsProgressBar = 2131296962;

    public static final int starredItemsRetryButton = 2131296963;

    public static final int starredStations = 2131296964;

    public static final int starredStationsContainer = 2131296965;

    public static final int starredStationsEmpty = 2131296966;

    public static final int starredStationsError = 2131296967;

    public static final int starredStationsErrorRetryButton = 2131296968;

    public static final int starredStationsItem = 2131296969;

    public static final int starredStationsProgressBar = 2131296970;

    public static final int starredStationsTitle = 2131296971;

    public static final int start = 2131296972;

    public static final int stationAppBar = 2131296973;

    public static final int stationArt = 2131296974;

    public static final int stationArtContainer = 2131296975;

    public static final int stationArtOverlay = 2131296976;

    public static final int stationBanner = 2131296977;

    public static final int stationCollapsingToolbar = 2131296978;

    public static final int stationDescription = 2131296979;

    public static final int stationImage = 2131296980;

    public static final int stationImageOverlay = 2131296981;

    public static final int stationName = 2131296982;

    public static final int stationTabs = 2131296983;

    public static final int stationType = 2131296984;

    public static final int stationViewHolderRoot = 2131296985;

    public static final int status_bar_latest_event_content = 2131296986;

    public static final int submenuarrow = 2131296987;

    public static final int submit = 2131296988;

    public static final int submit_area = 2131296989;

    public static final int surface_view = 2131296990;

    /**
     * The sw names take the consecutive values 2131296991 to 2131297002. They come before
     * switchFacebook (2131297003) because the capital letters after sw sort ahead of the lowercase
     * i in switch.
     */
    public static final int swAllowMobileData = 2131296991;

    public static final int swAllowPush = 2131296992;

    public static final int swAutoPayment = 2131296993;

    public static final int swAutoQueue = 2131296994;

    public static final int swAutoSync = 2131296995;

    public static final int swAutoplaySimilar = 2131296996;

    public static final int swHighQualityAudio = 2131296997;

    public static final int swLanguage = 2131296998;

    public static final int swPlaylistPublicByDefault = 2131296999;

    public static final int swSetAudioPlayback = 2131297000;

    public static final int swSetDownloads = 2131297001;

    public static final int swSleepTimer = 2131297002;

    public static final int switchFacebook = 2131297003;

    public static final int switchTwitter = 2131297004;

    public static final int syncAlbumsEmpty = 2131297005;

    public static final int syncAlbumsEmptyDescription = 2131297006;

    public static final int syncAlbumsEmptyTitle = 2131297007;

    public static final int syncAlbumsList = 2131297008;

    public static final int syncCompleted = 2131297009;

    public static final int syncDownload = 2131297010;

    public static final int syncMixesEmpty = 2131297011;

    public static final int syncMixesEmptyDescription = 2131297012;

    public static final int syncMixesEmptyTitle = 2131297013;

    public static final int syncMixesList = 2131297014;

    public static final int syncPending = 2131297015;

    public static final int syncPlaylistsEmpty = 2131297016;

    public static final int syncPlaylistsEmptyDescription = 2131297017;

    public static final int syncPlaylistsEmptyTitle = 2131297018;

    public static final int syncPlaylistsList = 2131297019;

    public static final int syncProgress = 2131297020;

    public static final int tabMode = 2131297021;

    public static final int tabs = 2131297022;

    /**
     * tag_transition_group (2131297023) is separate from the transition_ names, which fill
     * 2131297119 through 2131297123 because they start with a different letter.
     */
    public static final int tag_transition_group = 2131297023;

    public static final int targetImageRound = 2131297024;

    public static final int targetImageSquare = 2131297025;

    /**
     * text is 2131297026 and text2 is 2131297027. The digit sorts before the letters, so text2
     * comes ahead of textSpacerNoButtons.
     */
    public static final int text = 2131297026;

    public static final int text2 = 2131297027;

    public static final int textSpacerNoButtons = 2131297028;

    public static final int textSpacerNoTitle = 2131297029;

    /**
     * The textView names fill 2131297030 through 2131297093.
     */
    public static final int textViewAge = 2131297030;

    public static final int textViewAlbumName = 2131297031;

    public static final int textViewAlbumNumTracks = 2131297032;

    public static final int textViewAlbumReleaseYear = 2131297033;

    public static final int textViewArtist = 2131297034;

    public static final int textViewArtistName = 2131297035;

    public static final int textViewArtists = 2131297036;

    public static final int textViewContent = 2131297037;

    public static final int textViewCountryCode = 2131297038;

    public static final int textViewCreatedDate = 2131297039;

    public static final int textViewCreator = 2131297040;

    public static final int textViewCreatorName = 2131297041;

    public static final int textViewCurrentSubscription = 2131297042;

    public static final int textViewCustomerNumber = 2131297043;

    public static final int textViewDescription = 2131297044;

    public static final int textViewDisplayName = 2131297045;

    public static final int textViewDuration = 2131297046;

    public static final int textViewEarnPlus = 2131297047;

    public static final int textViewError = 2131297048;

    public static final int textViewExpiryDate = 2131297049;

    public static final int textViewFollowMainProfile = 2131297050;

    public static final int textViewFoundBug = 2131297051;

    public static final int textViewHeader = 2131297052;

    public static final int textViewHowToEarnPlus = 2131297053;

    public static final int textViewIndex = 2131297054;

    public static final int textViewIntroducingPlus = 2131297055;

    public static final int textViewLabelRelease = 2131297056;

    public static final int textViewLanguage = 2131297057;

    public static final int textViewMoreHeader = 2131297058;

    public static final int textViewNadaKitaPlusHeader = 2131297059;

    public static final int textViewName = 2131297060;

    public static final int textViewNewAlarmTrackError = 2131297061;

    public static final int textViewNoFeedItemsDescription = 2131297062;

    public static final int textViewNoVoteDescription = 2131297063;

    public static final int textViewNoVoteTitle = 2131297064;

    public static final int textViewNumTracks = 2131297065;

    public static final int textViewOpenTerms = 2131297066;

    public static final int textViewPackageError = 2131297067;

    public static final int textViewPackageName = 2131297068;

    public static final int textViewPlayMusicDescription = 2131297069;

    public static final int textViewPlaylistName = 2131297070;

    public static final int textViewPlaylistNumTracks = 2131297071;

    public static final int textViewPlusDescription = 2131297072;

    public static final int textViewPlusExpiry = 2131297073;

    public static final int textViewRefreshDescription = 2131297074;

    public static final int textViewReleaseYear = 2131297075;

    public static final int textViewShareDescription = 2131297076;

    public static final int textViewSingleName = 2131297077;

    public static final int textViewSleepStatus = 2131297078;

    public static final int textViewSongHeader = 2131297079;

    public static final int textViewSongName = 2131297080;

    public static final int textViewSongTitle = 2131297081;

    public static final int textViewStationDesc = 2131297082;

    public static final int textViewStationName = 2131297083;

    public static final int textViewStatus = 2131297084;

    public static final int textViewSuggestedUsersHeader = 2131297085;

    public static final int textViewTermsAndCondition = 2131297086;

    public static final int textViewTitle = 2131297087;

    public static final int textViewType = 2131297088;

    public static final int textViewUpgradeContent = 2131297089;

    public static final int textViewUpgradeTitle = 2131297090;

    public static final int textViewUserDetails = 2131297091;

    public static final int textViewUsername = 2131297092;

    public static final int textViewVersionDetails = 2131297093;

    /**
     * text_input_password_toggle comes directly after them at 2131297094 because V (code 86) sorts
     * before the underscore (code 95).
     */
    public static final int text_input_password_toggle = 2131297094;

    public static final int textinput_counter = 2131297095;

    public static final int textinput_error = 2131297096;

    public static final int texture_view = 2131297097;

    /**
     * time is 2131297098 and title is 2131297099. title and titleDividerNoCustom follow each other
     * because one extends the other.
     */
    public static final int time = 2131297098;

    public static final int title = 2131297099;

    public static final int titleDividerNoCustom = 2131297100;

    public static final int title_template = 2131297101;

    /**
     * toolbar (2131297102) and toolbarSeparator (2131297103) are adjacent. The top names start at
     * 2131297104, because toolbar sorts before top.
     */
    public static final int toolbar = 2131297102;

    public static final int toolbarSeparator = 2131297103;

    public static final int top = 2131297104;

    public static final int topPanel = 2131297105;

    public static final int topSeparator = 2131297106;

    public static final int topSeparatorAlbum = 2131297107;

    public static final int topSeparatorArtist = 2131297108;

    public static final int topSeparatorPlaylist = 2131297109;

    public static final int topSeparatorSong = 2131297110;

    public static final int topSeparatorStation = 2131297111;

    public static final int topSeparatorUser = 2131297112;

    public static final int topics = 2131297113;

    public static final int totalAlbums = 2131297114;

    public static final int totalDuration = 2131297115;

    public static final int totalMixes = 2131297116;

    public static final int totalPlaylists = 2131297117;

    public static final int touch_outside = 2131297118;

    public static final int transition_current_scene = 2131297119;

    public static final int transition_layout_save = 2131297120;

    public static final int transition_position = 2131297121;

    public static final int transition_scene_layoutid_cache = 2131297122;

    public static final int transition_transform = 2131297123;

    public static final int trendingTitle = 2131297124;

    public static final int tuning_container = 2131297125;

    public static final int tvActivityType = 2131297126;

    public static final int tvArtist = 2131297127;

    public static final int tvCacheSize = 2131297128;

    public static final int tvCountDown = 2131297129;

    public static final int tvDetailError = 2131297130;

    public static final int tvDownloadSize = 2131297131;

    public static final int tvDuration = 2131297132;

    public static final int tvEmptyLyric = 2131297133;

    public static final int tvExpiry = 2131297134;

    public static final int tvFreeTitle = 2131297135;

    public static final int tvLabel = 2131297136;

    public static final int tvLabelAlarm = 2131297137;

    public static final int tvLabelAllowPush = 2131297138;

    public static final int tvLabelAudioPlayBack = 2131297139;

    public static final int tvLabelAutoQueue = 2131297140;

    public static final int tvLabelDownloads = 2131297141;

    public static final int tvLabelLanguage = 2131297142;

    public static final int tvLabelMusicLanguage = 2131297143;

    public static final int tvLabelPublicByDefault = 2131297144;

    public static final int tvLabelSleepTimer = 2131297145;

    public static final int tvLanguage = 2131297146;

    public static final int tvLyric = 2131297147;

    public static final int tvMusicLanguage = 2131297148;

    public static final int tvReconnecting = 2131297149;

    public static final int tvResend = 2131297150;

    public static final int tvStationType = 2131297151;

    public static final int tvTitle = 2131297152;

    /**
     * The tw__ names fill the 15 values 2131297153 through 2131297167. They follow all the tv
     * names because w sorts after v.
     */
    public static final int tw__author_avatar = 2131297153;

    public static final int tw__char_count = 2131297154;

    public static final int tw__composer_close = 2131297155;

    public static final int tw__composer_header = 2131297156;

    public static final int tw__composer_profile_divider = 2131297157;

    public static final int tw__composer_scroll_view = 2131297158;

    public static final int tw__composer_toolbar = 2131297159;

    public static final int tw__composer_toolbar_divider = 2131297160;

    public static final int tw__composer_view = 2131297161;

    public static final int tw__edit_tweet = 2131297162;

    public static final int tw__image_view = 2131297163;

    public static final int tw__post_tweet = 2131297164;

    public static final int tw__spinner = 2131297165;

    public static final int tw__twitter_logo = 2131297166;

    public static final int tw__web_view = 2131297167;

    public static final int uniform = 2131297168;

    public static final int unknown = 2131297169;

    public static final int up = 2131297170;

    public static final int useLogo = 2131297171;

    public static final int userImage = 2131297172;

    /**
     * userName (2131297173) and user_name (2131297183) are ten apart. A search for one spelling
     * misses the other.
     */
    public static final int userName = 2131297173;

    public static final int userProfileAppBar = 2131297174;

    public static final int userProfileArt = 2131297175;

    public static final int userProfileCollapsingToolbar = 2131297176;

    public static final int userProfileContainer = 2131297177;

    public static final int userProfileTabs = 2131297178;

    public static final int userTick = 2131297179;

    public static final int userType = 2131297180;

    public static final int user_email = 2131297181;

    public static final int user_feedback = 2131297182;

    public static final int user_name = 2131297183;

    public static final int user_subject = 2131297184;

    public static final int videoProgress = 2131297185;

    public static final int viewLanguageSelection = 2131297186;

    public static final int viewOverlay = 2131297187;

    public static final int view_offset_helper = 2131297188;

    public static final int viewpager = 2131297189;

    public static final int visible = 2131297190;

    /**
     * web_view is declared before webView but holds the larger value, 2131297192 against
     * 2131297191. For these two names alone, the rule that position k holds 2131296256 + k is off
     * by one in opposite directions. web_view sits at position 935 yet holds 2131296256 + 936.
     * Code that assumes declaration order matches value order must allow for this pair.
     */
    public static final int web_view = 2131297192;

    /**
     * webView differs from web_view only in spelling style. It holds the lower of the two numbers,
     * which matches character-code order because V (code 86) sorts before the underscore (code
     * 95).
     */
    public static final int webView = 2131297191;

    public static final int wide = 2131297193;

    public static final int widgetPlayerContainer = 2131297194;

    public static final int widgetSubtitle = 2131297195;

    public static final int widgetTitle = 2131297196;

    public static final int withText = 2131297197;

    public static final int wrap_content = 2131297198;

    /**
     * zoom is the last declaration, at position 943, and holds the highest value, 2131297199. The
     * largest int is 2147483647, which leaves 16186448 of headroom, so adding a small offset to
     * any constant here cannot overflow.
     */
    public static final int zoom = 2131297199;
  }
}
