/*
 * Holds one int identifier per attribute name as public static final fields, for other code to
 * read wherever such an id is expected. The fields come in two kinds: most get a hex literal where
 * they are declared, while a set of style, theme and color fields is declared with no value and
 * assigned in the static block at the end. The literal ones are constant variables, so the Java
 * compiler copies their numbers into every class that reads them. The others are read from this
 * class at run time, after its static initializer has run. There are no methods, and no field can
 * change once class initialization is done.
 */
package app.resources;

/**
 * Final, so it cannot be subclassed; every member is static and is reached through the class name,
 * as in AttrResourceIds.actionBarSize.
 */
public final class AttrResourceIds {
	/**
	 * Initialized with a literal, so a class that reads this field stores 0x7f030002 in its own
	 * compiled code. Changing the number here has no effect on such a class until that class is
	 * recompiled too.
	 */
	public static final int actionBarDivider = 0x7f030002;

	public static final int actionBarItemBackground = 0x7f030003;

	/**
	 * No initializer here; the static block gives it 0x7f030004. As a result it is not a constant
	 * expression, so it cannot serve as a switch case label or an annotation value, and another
	 * class reading it gets the value currently held by this class.
	 */
	public static final int actionBarPopupTheme;

	/**
	 * Set to 0x7f030005 in the static block, between actionBarPopupTheme (0x7f030004) and
	 * actionBarSplitStyle's literal 0x7f030006, so the numbering runs on across both kinds of
	 * field.
	 */
	public static final int actionBarSize;

	public static final int actionBarSplitStyle = 0x7f030006;

	/**
	 * Gets 0x7f030007 in the static block, filling the slot between 0x7f030006 and
	 * actionBarTabBarStyle's 0x7f030008.
	 */
	public static final int actionBarStyle;

	public static final int actionBarTabBarStyle = 0x7f030008;

	/**
	 * This field and the next three blank finals get 0x7f030009 through 0x7f03000C in the static
	 * block, which fills the run between actionBarTabBarStyle (0x7f030008) and actionButtonStyle
	 * (0x7f03000D).
	 */
	public static final int actionBarTabStyle;

	public static final int actionBarTabTextStyle;

	public static final int actionBarTheme;

	public static final int actionBarWidgetTheme;

	public static final int actionButtonStyle = 0x7f03000D;

	/**
	 * Assigned 0x7f03000E below, between actionButtonStyle (0x7f03000D) and actionLayout
	 * (0x7f03000F).
	 */
	public static final int actionDropDownStyle;

	public static final int actionLayout = 0x7f03000F;

	public static final int actionMenuTextAppearance = 0x7f030010;

	public static final int actionMenuTextColor = 0x7f030011;

	public static final int actionModeBackground = 0x7f030012;

	public static final int actionModeCloseButtonStyle = 0x7f030013;

	public static final int actionModeCloseContentDescription = 0x7f030014;

	public static final int actionModeCloseDrawable = 0x7f030015;

	public static final int actionModeCopyDrawable = 0x7f030016;

	public static final int actionModeCutDrawable = 0x7f030017;

	public static final int actionModeFindDrawable = 0x7f030018;

	public static final int actionModePasteDrawable = 0x7f030019;

	/**
	 * Assigned 0x7f03001A below, between actionModePasteDrawable (0x7f030019) and
	 * actionModeSelectAllDrawable (0x7f03001B).
	 */
	public static final int actionModePopupWindowStyle;

	public static final int actionModeSelectAllDrawable = 0x7f03001B;

	public static final int actionModeShareDrawable = 0x7f03001C;

	public static final int actionModeSplitBackground = 0x7f03001D;

	/**
	 * Assigned 0x7f03001E below, between actionModeSplitBackground (0x7f03001D) and
	 * actionModeTheme (0x7f03001F).
	 */
	public static final int actionModeStyle;

	public static final int actionModeTheme = 0x7f03001F;

	public static final int actionModeWebSearchDrawable = 0x7f030020;

	/**
	 * This field and actionOverflowMenuStyle take 0x7f030021 and 0x7f030022 in the static block,
	 * just after actionModeWebSearchDrawable's 0x7f030020.
	 */
	public static final int actionOverflowButtonStyle;

	public static final int actionOverflowMenuStyle;

	/**
	 * The literal 0x7f030023 is followed by 0x7f030025 on actionViewClass, and no field here holds
	 * 0x7f030024. Values are therefore not derived from a field's position, and a gap in the
	 * sequence does not need to be filled.
	 */
	public static final int actionProviderClass = 0x7f030023;

	public static final int actionViewClass = 0x7f030025;

	public static final int activityChooserViewStyle = 0x7f030027;

	public static final int alertDialogButtonGroupStyle = 0x7f030029;

	/**
	 * The three dialog blank finals starting here get 0x7f03002A, 0x7f03002B and 0x7f03002C,
	 * between alertDialogButtonGroupStyle (0x7f030029) and allowStacking (0x7f03002D).
	 */
	public static final int alertDialogCenterButtons;

	public static final int alertDialogStyle;

	public static final int alertDialogTheme;

	public static final int allowStacking = 0x7f03002D;

	public static final int alphabeticModifiers = 0x7f03002F;

	public static final int arrowHeadLength = 0x7f030039;

	public static final int arrowShaftLength = 0x7f03003A;

	/**
	 * Assigned 0x7f03003E below, falling between arrowShaftLength (0x7f03003A) and
	 * autoSizeMaxTextSize (0x7f030040).
	 */
	public static final int autoCompleteTextViewStyle;

	public static final int autoSizeMaxTextSize = 0x7f030040;

	public static final int autoSizeMinTextSize = 0x7f030041;

	public static final int autoSizePresetSizes = 0x7f030042;

	public static final int autoSizeStepGranularity = 0x7f030043;

	public static final int autoSizeTextType = 0x7f030044;

	public static final int background = 0x7f030047;

	public static final int backgroundSplit = 0x7f03004E;

	public static final int backgroundStacked = 0x7f03004F;

	public static final int backgroundTint = 0x7f030050;

	public static final int backgroundTintMode = 0x7f030051;

	public static final int barLength = 0x7f030063;

	public static final int borderlessButtonStyle = 0x7f030077;

	public static final int buttonBarButtonStyle = 0x7f03008A;

	public static final int buttonBarNegativeButtonStyle = 0x7f03008B;

	public static final int buttonBarNeutralButtonStyle = 0x7f03008C;

	public static final int buttonBarPositiveButtonStyle = 0x7f03008D;

	public static final int buttonBarStyle = 0x7f03008E;

	public static final int buttonCompat = 0x7f03008F;

	public static final int buttonGravity = 0x7f030090;

	public static final int buttonIconDimen = 0x7f030092;

	public static final int buttonPanelSideLayout = 0x7f030095;

	/**
	 * Assigned 0x7f030096 below, between buttonPanelSideLayout (0x7f030095) and buttonStyleSmall
	 * (0x7f030097).
	 */
	public static final int buttonStyle;

	public static final int buttonStyleSmall = 0x7f030097;

	public static final int buttonTint = 0x7f030098;

	public static final int buttonTintMode = 0x7f030099;

	public static final int checkMarkCompat = 0x7f0300F9;

	public static final int checkMarkTint = 0x7f0300FA;

	public static final int checkMarkTintMode = 0x7f0300FB;

	/**
	 * This field and checkedTextViewStyle get 0x7f0300FC and 0x7f030107 in the static block, so
	 * both sit above checkMarkTintMode (0x7f0300FB).
	 */
	public static final int checkboxStyle;

	public static final int checkedTextViewStyle;

	public static final int closeIcon = 0x7f03012D;

	public static final int closeItemLayout = 0x7f030134;

	public static final int collapseContentDescription = 0x7f030135;

	public static final int collapseIcon = 0x7f030136;

	public static final int color = 0x7f030140;

	/**
	 * Assigned 0x7f030141 below, between color (0x7f030140) and colorBackgroundFloating
	 * (0x7f030142).
	 */
	public static final int colorAccent;

	public static final int colorBackgroundFloating = 0x7f030142;

	/**
	 * This field gets 0x7f030143, and the next three get 0x7f030145, 0x7f030146 and 0x7f030147,
	 * all set in the static block; colorError's literal 0x7f030148 follows them.
	 */
	public static final int colorButtonNormal;

	public static final int colorControlActivated;

	public static final int colorControlHighlight;

	public static final int colorControlNormal;

	public static final int colorError = 0x7f030148;

	/**
	 * Assigned 0x7f030161 below, which is lower than colorPrimaryDark's literal 0x7f030163.
	 */
	public static final int colorPrimary;

	public static final int colorPrimaryDark = 0x7f030163;

	/**
	 * Assigned 0x7f030178 below, between colorPrimaryDark (0x7f030163) and commitIcon
	 * (0x7f03017D).
	 */
	public static final int colorSwitchThumbNormal;

	public static final int commitIcon = 0x7f03017D;

	public static final int contentDescription = 0x7f030187;

	public static final int contentInsetEnd = 0x7f030188;

	public static final int contentInsetEndWithActions = 0x7f030189;

	public static final int contentInsetLeft = 0x7f03018A;

	public static final int contentInsetRight = 0x7f03018B;

	public static final int contentInsetStart = 0x7f03018C;

	public static final int contentInsetStartWithNavigation = 0x7f03018D;

	public static final int controlBackground = 0x7f030197;

	public static final int customNavigationLayout = 0x7f0301B7;

	public static final int defaultQueryHint = 0x7f0301C1;

	public static final int dialogCornerRadius = 0x7f0301C7;

	public static final int dialogPreferredPadding = 0x7f0301C8;

	/**
	 * Assigned 0x7f0301C9 below, between dialogPreferredPadding (0x7f0301C8) and displayOptions
	 * (0x7f0301CA).
	 */
	public static final int dialogTheme;

	public static final int displayOptions = 0x7f0301CA;

	public static final int divider = 0x7f0301CB;

	public static final int dividerHorizontal = 0x7f0301CD;

	public static final int dividerPadding = 0x7f0301D0;

	public static final int dividerVertical = 0x7f0301D2;

	public static final int drawableBottomCompat = 0x7f0301D7;

	public static final int drawableEndCompat = 0x7f0301D8;

	public static final int drawableLeftCompat = 0x7f0301D9;

	public static final int drawableRightCompat = 0x7f0301DA;

	public static final int drawableSize = 0x7f0301DB;

	public static final int drawableStartCompat = 0x7f0301DC;

	public static final int drawableTint = 0x7f0301DD;

	public static final int drawableTintMode = 0x7f0301DE;

	public static final int drawableTopCompat = 0x7f0301DF;

	/**
	 * This field and dropDownListViewStyle get 0x7f0301E0 and 0x7f0301E4 in the static block,
	 * around dropdownListPreferredItemHeight's 0x7f0301E5.
	 */
	public static final int drawerArrowStyle;

	public static final int dropDownListViewStyle;

	public static final int dropdownListPreferredItemHeight = 0x7f0301E5;

	public static final int editTextBackground = 0x7f0301E8;

	public static final int editTextColor = 0x7f0301E9;

	/**
	 * Assigned 0x7f0301EA below, between editTextColor (0x7f0301E9) and elevation (0x7f0301EB).
	 */
	public static final int editTextStyle;

	public static final int elevation = 0x7f0301EB;

	public static final int emojiCompatEnabled = 0x7f0301EF;

	public static final int expandActivityOverflowButtonDrawable = 0x7f030206;

	public static final int firstBaselineToTopHeight = 0x7f030227;

	public static final int fontFamily = 0x7f03024B;

	public static final int fontVariationSettings = 0x7f030254;

	public static final int gapBetweenBars = 0x7f03025A;

	public static final int goIcon = 0x7f03025C;

	public static final int height = 0x7f030261;

	public static final int hideOnContentScroll = 0x7f030269;

	public static final int homeAsUpIndicator = 0x7f030270;

	public static final int homeLayout = 0x7f030271;

	public static final int icon = 0x7f030275;

	public static final int iconTint = 0x7f03027B;

	public static final int iconTintMode = 0x7f03027C;

	public static final int iconifiedByDefault = 0x7f03027D;

	/**
	 * Assigned 0x7f030280 below, between iconifiedByDefault (0x7f03027D) and
	 * indeterminateProgressStyle (0x7f030286).
	 */
	public static final int imageButtonStyle;

	public static final int indeterminateProgressStyle = 0x7f030286;

	public static final int initialActivityCount = 0x7f03028C;

	public static final int isLightTheme = 0x7f03028E;

	public static final int itemPadding = 0x7f03029C;

	public static final int lastBaselineToBottomHeight = 0x7f0302B8;

	public static final int layout = 0x7f0302BA;

	public static final int lineHeight = 0x7f03030A;

	public static final int listChoiceBackgroundIndicator = 0x7f03030D;

	public static final int listChoiceIndicatorMultipleAnimated = 0x7f03030E;

	public static final int listChoiceIndicatorSingleAnimated = 0x7f03030F;

	public static final int listDividerAlertDialog = 0x7f030310;

	public static final int listItemLayout = 0x7f030311;

	public static final int listLayout = 0x7f030312;

	/**
	 * This field and listPopupWindowStyle get 0x7f030313 and 0x7f030314 in the static block,
	 * directly before listPreferredItemHeight's 0x7f030315.
	 */
	public static final int listMenuViewStyle;

	public static final int listPopupWindowStyle;

	public static final int listPreferredItemHeight = 0x7f030315;

	public static final int listPreferredItemHeightLarge = 0x7f030316;

	public static final int listPreferredItemHeightSmall = 0x7f030317;

	public static final int listPreferredItemPaddingEnd = 0x7f030318;

	public static final int listPreferredItemPaddingLeft = 0x7f030319;

	public static final int listPreferredItemPaddingRight = 0x7f03031A;

	public static final int listPreferredItemPaddingStart = 0x7f03031B;

	public static final int logo = 0x7f03031C;

	public static final int logoDescription = 0x7f03031E;

	public static final int maxButtonHeight = 0x7f030355;

	public static final int measureWithLargestChild = 0x7f03035D;

	public static final int menu = 0x7f03035E;

	public static final int multiChoiceItemLayout = 0x7f03039B;

	public static final int navigationContentDescription = 0x7f03039C;

	public static final int navigationIcon = 0x7f03039D;

	public static final int navigationMode = 0x7f03039F;

	public static final int numericModifiers = 0x7f0303A6;

	public static final int overlapAnchor = 0x7f0303AF;

	public static final int paddingBottomNoButtons = 0x7f0303B1;

	public static final int paddingEnd = 0x7f0303B3;

	public static final int paddingStart = 0x7f0303B6;

	public static final int paddingTopNoTitle = 0x7f0303B8;

	public static final int panelBackground = 0x7f0303BA;

	/**
	 * Assigned 0x7f0303BB below, between panelBackground (0x7f0303BA) and panelMenuListWidth
	 * (0x7f0303BC).
	 */
	public static final int panelMenuListTheme;

	public static final int panelMenuListWidth = 0x7f0303BC;

	public static final int popupMenuStyle = 0x7f0303D6;

	public static final int popupTheme = 0x7f0303D7;

	public static final int popupWindowStyle = 0x7f0303D8;

	public static final int preserveIconSpacing = 0x7f0303DC;

	public static final int progressBarPadding = 0x7f0303DE;

	public static final int progressBarStyle = 0x7f0303DF;

	public static final int queryBackground = 0x7f0303EC;

	public static final int queryHint = 0x7f0303ED;

	/**
	 * This field and ratingBarStyle get 0x7f0303EF and 0x7f0303F1 in the static block, before
	 * ratingBarStyleIndicator's 0x7f0303F2.
	 */
	public static final int radioButtonStyle;

	public static final int ratingBarStyle;

	public static final int ratingBarStyleIndicator = 0x7f0303F2;

	public static final int ratingBarStyleSmall = 0x7f0303F3;

	public static final int searchHintIcon = 0x7f030418;

	public static final int searchIcon = 0x7f030419;

	/**
	 * This field and seekBarStyle get 0x7f03041B and 0x7f03041C below, just before
	 * selectableItemBackground (0x7f03041D).
	 */
	public static final int searchViewStyle;

	public static final int seekBarStyle;

	public static final int selectableItemBackground = 0x7f03041D;

	public static final int selectableItemBackgroundBorderless = 0x7f03041E;

	public static final int showAsAction = 0x7f030430;

	public static final int showDividers = 0x7f030433;

	public static final int showText = 0x7f030437;

	public static final int showTitle = 0x7f030439;

	public static final int singleChoiceItemLayout = 0x7f030441;

	public static final int spinBars = 0x7f03044A;

	public static final int spinnerDropDownItemStyle = 0x7f03044B;

	/**
	 * Assigned 0x7f03044C below, between spinnerDropDownItemStyle (0x7f03044B) and splitTrack
	 * (0x7f03044D).
	 */
	public static final int spinnerStyle;

	public static final int splitTrack = 0x7f03044D;

	public static final int srcCompat = 0x7f030453;

	public static final int state_above_anchor = 0x7f03045D;

	public static final int subMenuArrow = 0x7f03046B;

	public static final int submitBackground = 0x7f030470;

	public static final int subtitle = 0x7f030471;

	public static final int subtitleTextAppearance = 0x7f030473;

	public static final int subtitleTextColor = 0x7f030474;

	public static final int subtitleTextStyle = 0x7f030475;

	public static final int suggestionRowLayout = 0x7f030479;

	public static final int switchMinWidth = 0x7f03047A;

	public static final int switchPadding = 0x7f03047B;

	/**
	 * Assigned 0x7f03047C below, between switchPadding (0x7f03047B) and switchTextAppearance
	 * (0x7f03047D).
	 */
	public static final int switchStyle;

	public static final int switchTextAppearance = 0x7f03047D;

	public static final int textAllCaps = 0x7f0304B3;

	public static final int textAppearanceLargePopupMenu = 0x7f0304CA;

	public static final int textAppearanceListItem = 0x7f0304CC;

	public static final int textAppearanceListItemSecondary = 0x7f0304CD;

	public static final int textAppearanceListItemSmall = 0x7f0304CE;

	public static final int textAppearancePopupMenuHeader = 0x7f0304D0;

	public static final int textAppearanceSearchResultSubtitle = 0x7f0304D1;

	public static final int textAppearanceSearchResultTitle = 0x7f0304D2;

	public static final int textAppearanceSmallPopupMenu = 0x7f0304D3;

	public static final int textColorAlertDialogListItem = 0x7f0304DE;

	/**
	 * Assigned 0x7f0304DF below, one above textColorAlertDialogListItem's literal 0x7f0304DE.
	 */
	public static final int textColorSearchUrl;

	public static final int textLocale = 0x7f0304EA;

	public static final int theme = 0x7f0304F4;

	public static final int thickness = 0x7f0304F5;

	public static final int thumbTextPadding = 0x7f0304FF;

	public static final int thumbTint = 0x7f030500;

	public static final int thumbTintMode = 0x7f030501;

	public static final int tickMark = 0x7f030505;

	public static final int tickMarkTint = 0x7f030506;

	public static final int tickMarkTintMode = 0x7f030507;

	public static final int tint = 0x7f03050B;

	public static final int tintMode = 0x7f03050C;

	public static final int title = 0x7f03050E;

	public static final int titleMargin = 0x7f030512;

	public static final int titleMarginBottom = 0x7f030513;

	public static final int titleMarginEnd = 0x7f030514;

	public static final int titleMarginStart = 0x7f030515;

	public static final int titleMarginTop = 0x7f030516;

	public static final int titleMargins = 0x7f030517;

	public static final int titleTextAppearance = 0x7f030519;

	public static final int titleTextColor = 0x7f03051A;

	public static final int titleTextStyle = 0x7f03051C;

	/**
	 * This field and toolbarStyle get 0x7f03051F and 0x7f030520 in the static block, before
	 * tooltipForegroundColor's 0x7f030522.
	 */
	public static final int toolbarNavigationButtonStyle;

	public static final int toolbarStyle;

	public static final int tooltipForegroundColor = 0x7f030522;

	public static final int tooltipFrameBackground = 0x7f030523;

	public static final int tooltipText = 0x7f030525;

	public static final int track = 0x7f03052A;

	public static final int trackTint = 0x7f030534;

	public static final int trackTintMode = 0x7f030535;

	public static final int viewInflaterClass = 0x7f030564;

	public static final int voiceIcon = 0x7f03056A;

	public static final int windowActionBar = 0x7f030572;

	public static final int windowActionBarOverlay = 0x7f030573;

	public static final int windowActionModeOverlay = 0x7f030574;

	public static final int windowFixedHeightMajor = 0x7f030575;

	public static final int windowFixedHeightMinor = 0x7f030576;

	public static final int windowFixedWidthMajor = 0x7f030577;

	public static final int windowFixedWidthMinor = 0x7f030578;

	public static final int windowMinWidthMajor = 0x7f030579;

	public static final int windowMinWidthMinor = 0x7f03057A;

	/**
	 * The last field declared, and its literal 0x7f03057B is the largest value in the class.
	 */
	public static final int windowNoTitle = 0x7f03057B;

	// assigned here so these are not compile-time constants
	static {
		// Each blank final declared above must be assigned exactly once in this block, or the
		// compiler rejects the class. The block runs once, when the class is first initialized,
		// for example on a read of one of these fields. A read of a literal-initialized field
		// alone never triggers it, because such a read is compiled to the number itself.
		actionBarPopupTheme = 0x7f030004;
		actionBarSize = 0x7f030005;
		actionBarStyle = 0x7f030007;
		actionBarTabStyle = 0x7f030009;
		actionBarTabTextStyle = 0x7f03000A;
		actionBarTheme = 0x7f03000B;
		actionBarWidgetTheme = 0x7f03000C;
		actionDropDownStyle = 0x7f03000E;
		actionModePopupWindowStyle = 0x7f03001A;
		actionModeStyle = 0x7f03001E;
		actionOverflowButtonStyle = 0x7f030021;
		actionOverflowMenuStyle = 0x7f030022;
		alertDialogCenterButtons = 0x7f03002A;
		alertDialogStyle = 0x7f03002B;
		alertDialogTheme = 0x7f03002C;
		autoCompleteTextViewStyle = 0x7f03003E;
		buttonStyle = 0x7f030096;
		checkboxStyle = 0x7f0300FC;
		checkedTextViewStyle = 0x7f030107;
		colorAccent = 0x7f030141;
		colorButtonNormal = 0x7f030143;
		colorControlActivated = 0x7f030145;
		colorControlHighlight = 0x7f030146;
		colorControlNormal = 0x7f030147;
		colorPrimary = 0x7f030161;
		colorSwitchThumbNormal = 0x7f030178;
		dialogTheme = 0x7f0301C9;
		drawerArrowStyle = 0x7f0301E0;
		dropDownListViewStyle = 0x7f0301E4;
		editTextStyle = 0x7f0301EA;
		imageButtonStyle = 0x7f030280;
		listMenuViewStyle = 0x7f030313;
		listPopupWindowStyle = 0x7f030314;
		panelMenuListTheme = 0x7f0303BB;
		radioButtonStyle = 0x7f0303EF;
		ratingBarStyle = 0x7f0303F1;
		searchViewStyle = 0x7f03041B;
		seekBarStyle = 0x7f03041C;
		spinnerStyle = 0x7f03044C;
		switchStyle = 0x7f03047C;
		textColorSearchUrl = 0x7f0304DF;
		toolbarNavigationButtonStyle = 0x7f03051F;
		// No assignment here reads another field, so the order of the lines in this block does not
		// change any result; they follow the declaration order above.
		toolbarStyle = 0x7f030520;
	}
}
