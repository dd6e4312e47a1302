package com.android.support.jhf;

public final class R {
    public static final class anim {
        public static final int android_support_jhf_down_exit_anim_translate = 2130968587;
        public static final int up_enter_anim_translate = 2130968596;
        public static final int android_support_jhf_slide_in_from_bottom = 2130968588;
        public static final int android_support_jhf_slide_in_from_top = 2130968589;
        public static final int android_support_jhf_slide_out_to_bottom = 2130968590;
        public static final int android_support_jhf_slide_out_to_top = 2130968591;
    }

    public static final class attr {
        public static final int hint = 2130772013;
        public static final int state_selectable = 2130772179;
        public static final int textColorHint = 2130772012;
        public static final int state_today = 2130772181;
        public static final int dividerHeight = 2130772018;
        public static final int singleLine = 2130772011;
        public static final int password = 2130772008;
        public static final int linearForListDivider = 2130772017;
        public static final int ptrAdapterViewBackground = 2130772042;
        public static final int state_current_month = 2130772180;
        public static final int textColor = 2130772009;
        public static final int state_highlighted = 2130772185;
        public static final int calendar_cell_color = 2130772178;
        public static final int ptrListViewExtrasEnabled = 2130772040;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130772039;
        public static final int ptrAnimationStyle = 2130772038;
        public static final int ptrOverScroll = 2130772035;
        public static final int ptrHeaderSubTextColor = 2130772029;
        public static final int state_range_first = 2130772182;
        public static final int state_range_middle = 2130772183;
        public static final int ptrDrawableStart = 2130772033;
        public static final int state_range_last = 2130772184;
        public static final int ptrMode = 2130772030;
        public static final int ptrDrawableBottom = 2130772044;
        public static final int ptrDrawableEnd = 2130772034;
        public static final int ptrRefreshableViewBackground = 2130772026;
        public static final int ptrShowIndicator = 2130772031;
        public static final int ptrHeaderBackground = 2130772027;
        public static final int ptrDrawable = 2130772032;
        public static final int ptrSubHeaderTextAppearance = 2130772037;
        public static final int ptrRotateDrawableWhilePulling = 2130772041;
        public static final int ptrHeaderTextAppearance = 2130772036;
        public static final int ptrDrawableTop = 2130772043;
        public static final int ptrHeaderTextColor = 2130772028;
        public static final int textSize = 2130772010;
    }

    public static final class styleable {
        public static final int LinearLayoutForListView_linearForListDivider = 0;
        public static final int[] calendar_cell = new int[]{com.android.support.jhf.R.attr.calendar_cell_color, com.android.support.jhf.R.attr.state_selectable, com.android.support.jhf.R.attr.state_current_month, com.android.support.jhf.R.attr.state_today, com.android.support.jhf.R.attr.state_range_first, com.android.support.jhf.R.attr.state_range_middle, com.android.support.jhf.R.attr.state_range_last, com.android.support.jhf.R.attr.state_highlighted};
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int calendar_cell_state_highlighted = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int calendar_cell_state_range_first = 4;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int calendar_cell_state_range_last = 6;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int LinearLayoutForListView_dividerHeight = 1;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int EditTextClearView_textSize = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int EditTextClearView_textColor = 1;
        public static final int calendar_cell_state_selectable = 1;
        public static final int calendar_cell_state_current_month = 2;
        public static final int EditTextClearView_textColorHint = 4;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int EditTextClearView_singleLine = 3;
        public static final int[] PullToRefresh = new int[]{com.android.support.jhf.R.attr.ptrRefreshableViewBackground, com.android.support.jhf.R.attr.ptrHeaderBackground, com.android.support.jhf.R.attr.ptrHeaderTextColor, com.android.support.jhf.R.attr.ptrHeaderSubTextColor, com.android.support.jhf.R.attr.ptrMode, com.android.support.jhf.R.attr.ptrShowIndicator, com.android.support.jhf.R.attr.ptrDrawable, com.android.support.jhf.R.attr.ptrDrawableStart, com.android.support.jhf.R.attr.ptrDrawableEnd, com.android.support.jhf.R.attr.ptrOverScroll, com.android.support.jhf.R.attr.ptrHeaderTextAppearance, com.android.support.jhf.R.attr.ptrSubHeaderTextAppearance, com.android.support.jhf.R.attr.ptrAnimationStyle, com.android.support.jhf.R.attr.ptrScrollingWhileRefreshingEnabled, com.android.support.jhf.R.attr.ptrListViewExtrasEnabled, com.android.support.jhf.R.attr.ptrRotateDrawableWhilePulling, com.android.support.jhf.R.attr.ptrAdapterViewBackground, com.android.support.jhf.R.attr.ptrDrawableTop, com.android.support.jhf.R.attr.ptrDrawableBottom};
        public static final int calendar_cell_state_range_middle = 5;
        public static final int EditTextClearView_password = 0;
        public static final int calendar_cell_calendar_cell_color = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int calendar_cell_state_today = 3;
        public static final int[] EditTextClearView = new int[]{com.android.support.jhf.R.attr.password, com.android.support.jhf.R.attr.textColor, com.android.support.jhf.R.attr.textSize, com.android.support.jhf.R.attr.singleLine, com.android.support.jhf.R.attr.textColorHint, com.android.support.jhf.R.attr.hint};
        public static final int EditTextClearView_hint = 5;
        public static final int[] LinearLayoutForListView = new int[]{com.android.support.jhf.R.attr.linearForListDivider, com.android.support.jhf.R.attr.dividerHeight};
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
    }

    public static final class style {
        public static final int DialogFromDownToUp = 2131558505;
        public static final int CustomWaitDialog = 2131558504;
        public static final int FromDownToUp = 2131558508;
        public static final int CalendarCell_DayHeader = 2131558501;
        public static final int CalendarTitle = 2131558502;
        public static final int CalendarCell = 2131558499;
        public static final int CalendarCell_CalendarDate = 2131558500;
        public static final int AppTheme = 2131558401;
        public static final int AppBaseTheme = 2131558400;
    }

    public static final class string {
        public static final int pull_to_refresh_release_label = 2131492906;
        public static final int invalid_date = 2131492898;
        public static final int month_name_format = 2131492900;
        public static final int pull_to_refresh_refreshing_label = 2131492905;
        public static final int loading = 2131492899;
        public static final int pull_to_refresh_from_bottom_release_label = 2131492903;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131492901;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131492902;
        public static final int pull_to_refresh_pull_label = 2131492904;
        public static final int day_name_format = 2131492894;
        public static final int app_name = 2131492893;
        public static final int err_net_timeout = 2131492896;
        public static final int err_net_conn = 2131492895;
    }

    public static final class layout {
        public static final int android_support_jhf_month = 2130903131;
        public static final int android_support_jhf_toast_custom = 2130903134;
        public static final int android_support_jhf_dialog_custom_wait = 2130903129;
        public static final int android_support_jhf_pull_to_refresh_header_horizontal = 2130903132;
        public static final int android_support_jhf_pull_to_refresh_header_vertical = 2130903133;
        public static final int android_support_jhf_week = 2130903136;
        public static final int android_support_jhf_view_edittext_clear = 2130903135;
        public static final int android_support_jhf_indexlistview_dialog = 2130903130;
    }

    public static final class integer {
        public static final int activity_anim_duration = 2131427329;
    }

    public static final class id {
        public static final int title = 2131361851;
        public static final int pull_to_refresh_sub_text = 2131362141;
        public static final int gridview = 2131361796;
        public static final int pull_to_refresh_image = 2131362138;
        public static final int flip = 2131361831;
        public static final int waitTextView = 2131362099;
        public static final int rotate = 2131361832;
        public static final int editText = 2131362143;
        public static final int webview = 2131361805;
        public static final int disabled = 2131361825;
        public static final int clearImageView = 2131362142;
        public static final int textView = 2131362102;
        public static final int scrollview = 2131361800;
        public static final int viewpager = 2131361804;
        public static final int both = 2131361824;
        public static final int fl_inner = 2131362137;
        public static final int manualOnly = 2131361826;
        public static final int pullDownFromTop = 2131361827;
        public static final int pullFromEnd = 2131361828;
        public static final int pull_to_refresh_progress = 2131362139;
        public static final int pullFromStart = 2131361829;
        public static final int pullUpFromBottom = 2131361830;
        public static final int waitProgressBar = 2131362098;
        public static final int pull_to_refresh_text = 2131362140;
        public static final int calendar_grid = 2131362136;
    }

    public static final class dimen {
        public static final int calendar_month_title_bottommargin = 2131296297;
        public static final int header_footer_left_right_padding = 2131296307;
        public static final int calendar_text_small = 2131296300;
        public static final int calendar_day_headers_paddingbottom = 2131296295;
        public static final int indicator_internal_padding = 2131296310;
        public static final int calendar_month_topmargin = 2131296298;
        public static final int calendar_text_medium = 2131296299;
        public static final int header_footer_top_bottom_padding = 2131296308;
        public static final int calendar_first_last_text_small = 2131296296;
        public static final int indicator_right_padding = 2131296311;
        public static final int indicator_corner_radius = 2131296309;
    }

    public static final class drawable {
        public static final int android_support_jhf_indicator_bg_bottom = 2130837567;
        public static final int ic_launcher = 2130837733;
        public static final int android_support_jhf_bg_loading = 2130837555;
        public static final int android_support_jhf_calendar_text_selector = 2130837559;
        public static final int android_support_jhf_index_view_text_color = 2130837565;
        public static final int android_support_jhf_default_ptr_rotate = 2130837561;
        public static final int android_support_jhf_calendar_bg_selector = 2130837558;
        public static final int android_support_jhf_edittext_clear = 2130837562;
        public static final int android_support_jhf_btn_edittext_clear_xml = 2130837557;
        public static final int android_support_jhf_bg_toast = 2130837556;
        public static final int android_support_jhf_default_ptr_flip = 2130837560;
        public static final int android_support_jhf_edittext_clear_pressed = 2130837563;
        public static final int android_support_jhf_indicator_bg_top = 2130837568;
        public static final int android_support_jhf_indicator_arrow = 2130837566;
        public static final int android_support_jhf_filleted_corner_color_cccccc_xml = 2130837564;
    }

    public static final class color {
        public static final int calendar_text_active = 2131230753;
        public static final int calendar_inactive_month_bg = 2131230750;
        public static final int calendar_highlighted_day_bg = 2131230749;
        public static final int calendar_bg = 2131230747;
        public static final int calendar_selected_range_bg = 2131230752;
        public static final int calendar_divider = 2131230748;
        public static final int calendar_active_month_bg = 2131230746;
        public static final int calendar_text_selected = 2131230755;
        public static final int calendar_text_unselectable = 2131230756;
        public static final int calendar_text_inactive = 2131230754;
        public static final int calendar_selected_day_bg = 2131230751;
    }
}
