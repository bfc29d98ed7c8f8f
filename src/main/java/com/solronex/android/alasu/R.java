package com.solronex.android.alasu;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int primaryTextColor=0x7f010001;
        public static final int secondaryTextColor=0x7f010002;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
    }
    public static final class string {
        /** Constant for application id
         */
        public static final int admob_id=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int auto_refresh_options_key=0x7f070035;
        public static final int auto_refresh_values_default=0x7f070034;
        /** Constant for command to add an event to calendar
         */
        public static final int command_addEventToCalendar=0x7f07000d;
        /** Constant for command to load coachs feed
         */
        public static final int command_loadCoachTalk=0x7f070011;
        /** Constant for command to load fan buzz feed
         */
        public static final int command_loadFanBuzz=0x7f070010;
        /** Constant for command to load image gallery
         */
        public static final int command_loadGallery=0x7f07000f;
        /** Constant for command to load image gallery content descriptors
         */
        public static final int command_loadGalleryDescriptors=0x7f07000e;
        /** Constant for command to load live stats
         */
        public static final int command_loadLiveStats=0x7f070013;
        /** Constant for command to load live stats feed
         */
        public static final int command_loadLiveStatsFeed=0x7f070014;
        /** Constant for command to load roster
         */
        public static final int command_loadRoster=0x7f070009;
        /** Constant for command to load RSS feed
         */
        public static final int command_loadRssFeed=0x7f070007;
        /** Constant for command to load schedule
         */
        public static final int command_loadSchedule=0x7f07000a;
        /** Constant for command to load scores
         */
        public static final int command_loadScores=0x7f07000b;
        /** Constant for command to load settings
         */
        public static final int command_loadSettings=0x7f070008;
        /** Constant for command to load sports
         */
        public static final int command_loadSports=0x7f07000c;
        /** Constant for command to load useful links
         */
        public static final int command_loadUsefulLinks=0x7f070012;
        /** Constant for startup command
         */
        public static final int command_startup=0x7f070006;
        /** Constant for page size
         */
        public static final int gallery_page_size=0x7f070004;
        public static final int album_page_size=0x7f070003;
        /** Constant for live stats refresh rate
         */
        public static final int live_stats_refresh_key=0x7f070036;
        public static final int live_stats_refresh_rate_values_default=0x7f070015;
        public static final int live_stats_refresh_rate=0x7f070005;
        public static final int remote_messages_refresh_key=0x7f070037;
        public static final int remote_messages_refresh_rate_values_default=0x7f070016;
        /** Constant for no connectivity message
         */
        public static final int notification_noConnectivity=0x7f070017;
        /** Constant for rss feed loaded message
         */
        public static final int notification_rssFeedLoaded=0x7f070018;
        public static final int notification_settingsLoaded=0x7f070019;
        /** Constant for sports loaded notification title
         */
        public static final int notification_sportsLoaded=0x7f07001a;
        /** Constant for roster loaded notification title
         */
        public static final int notification_rosterLoaded=0x7f07001b;
        /** Constant for schedule loaded notification title
         */
        public static final int notification_scheduleLoaded=0x7f07001c;
        /** Constant for event added to calendar notification title
         */
        public static final int notification_eventAddedToCalendar=0x7f07001d;
        /** Constant for gallery descriptor loaded title
         */
        public static final int notification_galleryDescriptorsLoaded=0x7f07001e;
        /** Constant for gallery loaded title
         */
        public static final int notification_galleryLoaded=0x7f07001f;
        /** Constant for scores loaded title
         */
        public static final int notification_scoresLoaded=0x7f070020;
        /** Constant for fan buzz loaded title
         */
        public static final int notification_fanBuzzLoaded=0x7f070021;
        /** Constant for coach talk loaded title
         */
        public static final int notification_coachTalkLoaded=0x7f070022;
        /** Constant for useful links loaded title
         */
        public static final int notification_usefulLinksLoaded=0x7f070023;
        /** Constant for live stats loaded title
         */
        public static final int notification_liveStatsLoaded=0x7f070024;
        /** Constant for live stats feed loaded title
         */
        public static final int notification_liveStatsFeedLoaded=0x7f070025;
        public static final int service_assetsUrl=0x7f070027;
        public static final int service_rssBaseUrl=0x7f070026;
        public static final int service_rosterUrl=0x7f070028;
        public static final int service_sportsUrl=0x7f070029;
        public static final int service_scheduleUrl=0x7f07002a;
        public static final int service_galleryUrl=0x7f07002b;
        public static final int service_scoresUrl=0x7f07002c;
        public static final int service_coachTalkUrl=0x7f07002d;
        public static final int service_fanBuzzUrl=0x7f07002e;
        public static final int service_usefulLinksUrl=0x7f07002f;
        public static final int service_liveStatsUrl=0x7f070030;
        public static final int service_ticketingUrl=0x7f070031;
        public static final int service_c2dmRegistration=0x7f070032;
        public static final int service_adInterface=0x7f070033;
        /** Constant for website url
         */
        public static final int website=0x7f070001;
    }
    public static final class menu {
        public static final int default_menu=0x7f0c0000;
        public static final int gallery_menu=0x7f0c0001;
        public static final int home_menu=0x7f0c0002;
        public static final int live_stats_menu=0x7f0c0003;
        public static final int news_item_menu=0x7f0c0004;
        public static final int refresh_menu=0x7f0c0005;
        public static final int team_menu=0x7f0c0006;
    }
    public static final class layout {
        public static final int action_bar=0x7f030000;
        public static final int album_item_renderer=0x7f030001;
        public static final int away_scorebox=0x7f030002;
        public static final int basic_list_layout=0x7f030003;
        public static final int box_score=0x7f030004;
        public static final int configure_homescreen_widget=0x7f030005;
        public static final int event_view=0x7f030006;
        public static final int gallery_item_renderer=0x7f030007;
        public static final int gallery_view=0x7f030008;
        public static final int home_scorebox=0x7f030009;
        public static final int home_view=0x7f03000a;
        public static final int homescreen_widget=0x7f03000b;
        public static final int link_item_renderer=0x7f03000c;
        public static final int live_stats_layout=0x7f03000d;
        public static final int navigator_view=0x7f03000e;
        public static final int news_item_renderer=0x7f03000f;
        public static final int news_item_view=0x7f030010;
        public static final int next_game_view=0x7f030011;
        public static final int notification_layout=0x7f030012;
        public static final int play_item_renderer=0x7f030013;
        public static final int player_info_box=0x7f030014;
        public static final int player_view=0x7f030015;
        public static final int roster_item_renderer=0x7f030016;
        public static final int roster_view=0x7f030017;
        public static final int schedule_item_renderer=0x7f030018;
        public static final int schedule_view=0x7f030019;
        public static final int score_item_renderer=0x7f03001a;
        public static final int scoreboard=0x7f03001b;
        public static final int slideshow_view=0x7f03001c;
        public static final int social_item_renderer=0x7f03001d;
        public static final int sorted_header_item_renderer=0x7f03001e;
        public static final int teams_expanded_item_renderer=0x7f03001f;
        public static final int teams_item_renderer=0x7f030020;
        public static final int teams_view=0x7f030021;
    }
    public static final class id {
        public static final int action_bar=0x7f0d0008;
        public static final int ad=0x7f0d000b;
        public static final int addToCalendarButton=0x7f0d0012;
        public static final int away_score_box=0x7f0d0025;
        public static final int background=0x7f0d0046;
        public static final int background_a=0x7f0d0042;
        public static final int background_b=0x7f0d0043;
        public static final int bio=0x7f0d0038;
        public static final int box_score=0x7f0d0029;
        public static final int box_score_holder=0x7f0d0028;
        public static final int buy_tickets=0x7f0d0011;
        public static final int caption=0x7f0d0002;
        public static final int captionPane=0x7f0d003c;
        public static final int date=0x7f0d0005;
        public static final int description=0x7f0d002c;
        public static final int divider=0x7f0d0039;
        public static final int error=0x7f0d0022;
        public static final int error_holder=0x7f0d0021;
        public static final int foreground=0x7f0d0044;
        public static final int gallery=0x7f0d0013;
        public static final int gallery_button=0x7f0d001d;
        public static final int game=0x7f0d000e;
        public static final int game_info=0x7f0d002b;
        public static final int game_status=0x7f0d0026;
        public static final int gradient=0x7f0d0045;
        public static final int headlines=0x7f0d001f;
        public static final int home=0x7f0d0047;
        public static final int home_score_box=0x7f0d0027;
        public static final int icon=0x7f0d002d;
        public static final int links_button=0x7f0d001e;
        public static final int list=0x7f0d0009;
        public static final int live_games_button=0x7f0d0014;
        public static final int loading_holder=0x7f0d0023;
        public static final int message=0x7f0d0024;
        public static final int more=0x7f0d0048;
        public static final int more_news_button=0x7f0d0015;
        public static final int narrative=0x7f0d002e;
        public static final int navigationPane=0x7f0d0010;
        public static final int navigationText=0x7f0d003f;
        public static final int news_button=0x7f0d001a;
        public static final int news_list=0x7f0d0016;
        public static final int nextButton=0x7f0d0040;
        public static final int next_game=0x7f0d003a;
        public static final int next_score_button=0x7f0d0018;
        public static final int player_height=0x7f0d0031;
        public static final int player_highschool=0x7f0d0032;
        public static final int player_hometown=0x7f0d0033;
        public static final int player_info_box=0x7f0d0037;
        public static final int player_name=0x7f0d0035;
        public static final int player_position=0x7f0d0036;
        public static final int player_uni=0x7f0d0034;
        public static final int player_weight=0x7f0d0030;
        public static final int player_year=0x7f0d002f;
        public static final int plays_holder=0x7f0d002a;
        public static final int prevButton=0x7f0d003e;
        public static final int prev_score_button=0x7f0d0017;
        public static final int progressBar=0x7f0d000a;
        public static final int refresh=0x7f0d0049;
        public static final int result=0x7f0d000f;
        public static final int roster=0x7f0d004c;
        public static final int rotator=0x7f0d003b;
        public static final int schedule=0x7f0d004d;
        public static final int score=0x7f0d0006;
        public static final int scoreboard=0x7f0d0019;
        public static final int scores=0x7f0d0020;
        public static final int settings=0x7f0d004a;
        public static final int share=0x7f0d004b;
        public static final int social_button=0x7f0d001c;
        public static final int sub_title=0x7f0d0000;
        public static final int submit=0x7f0d000d;
        public static final int table=0x7f0d000c;
        public static final int team=0x7f0d0007;
        public static final int teamsList=0x7f0d0041;
        public static final int teams_button=0x7f0d001b;
        public static final int thumbnail=0x7f0d0004;
        public static final int title=0x7f0d0001;
        public static final int touch_area=0x7f0d003d;
        public static final int view_holder=0x7f0d0003;
    }
    public static final class drawable {
        public static final int actionbar_background=0x7f020000;
        public static final int actionbar_background_list=0x7f020001;
        public static final int actionbar_gradient=0x7f020002;
        public static final int actionbar_highlight=0x7f020003;
        public static final int alpha_black_background=0x7f020004;
        public static final int alpha_fade_down=0x7f020005;
        public static final int alpha_fade_up=0x7f020006;
        public static final int app_background=0x7f020007;
        public static final int background=0x7f020008;
        public static final int gallery_icon=0x7f020009;
        public static final int highlight_box=0x7f02000a;
        public static final int home_icon=0x7f02000b;
        public static final int homescreen_background_list=0x7f02000c;
        public static final int homescreen_divider=0x7f02000d;
        public static final int homescreen_widget_background=0x7f02000e;
        public static final int homescreen_widget_background_list=0x7f02000f;
        public static final int homescreen_widget_button_background=0x7f020010;
        public static final int homescreen_widget_button_background_list=0x7f020011;
        public static final int homescreen_widget_foreground=0x7f020012;
        public static final int homescreen_widget_gradient=0x7f020013;
        public static final int homescreen_widget_highlight=0x7f020014;
        public static final int ic_menu_refresh=0x7f020015;
        public static final int icon=0x7f020016;
        public static final int item_renderer_background=0x7f020017;
        public static final int link_icon=0x7f020018;
        public static final int links_icon=0x7f020019;
        public static final int list_selector=0x7f02001a;
        public static final int live_events_background=0x7f02001b;
        public static final int live_events_highlight_box=0x7f02001c;
        public static final int logo=0x7f02001d;
        public static final int menu_divider=0x7f02001e;
        public static final int news_icon=0x7f02001f;
        public static final int next_button_selector=0x7f020020;
        public static final int next_icon=0x7f020021;
        public static final int prev_button_selector=0x7f020022;
        public static final int prev_icon=0x7f020023;
        public static final int refresh_icon=0x7f020024;
        public static final int rounded_highlight_box=0x7f020025;
        public static final int rounded_highlight_box_list=0x7f020026;
        public static final int small_next_icon=0x7f020027;
        public static final int small_prev_icon=0x7f020028;
        public static final int social_icon=0x7f020029;
        public static final int teams_icon=0x7f02002a;
        public static final int thick_more_icon=0x7f02002b;
        public static final int thick_next_icon=0x7f02002c;
        public static final int thick_next_icon_over=0x7f02002d;
        public static final int thick_prev_icon=0x7f02002e;
        public static final int thick_prev_icon_over=0x7f02002f;
        public static final int white_border_medium=0x7f020030;
        public static final int white_border_thin=0x7f020031;
        public static final int white_divider=0x7f020032;
    }
    public static final class dimen {
        public static final int large_text=0x7f0b0002;
        public static final int medium_text=0x7f0b0001;
        public static final int small_text=0x7f0b0000;
    }
    public static final class color {
        public static final int list_selector_color=0x7f060004;
        public static final int primary_text_color=0x7f060002;
        public static final int secondary_text_color=0x7f060003;
        public static final int theme_color_a=0x7f060000;
        public static final int theme_color_b=0x7f060001;
    }
    public static final class bool {
        public static final int feature_live_stats=0x7f080000;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_admob_android_ads_AdView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_backgroundColor com:backgroundColor}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_keywords com:keywords}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_primaryTextColor com:primaryTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_refreshInterval com:refreshInterval}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_secondaryTextColor com:secondaryTextColor}</code></td><td></td></tr>
           </table>
           @see #com_admob_android_ads_AdView_backgroundColor
           @see #com_admob_android_ads_AdView_keywords
           @see #com_admob_android_ads_AdView_primaryTextColor
           @see #com_admob_android_ads_AdView_refreshInterval
           @see #com_admob_android_ads_AdView_secondaryTextColor
         */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.solronex.android.alasu.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.solronex.android.alasu.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /**
          <p>This symbol is the offset where the {@link com.solronex.android.alasu.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.solronex.android.alasu.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        /**
          <p>This symbol is the offset where the {@link com.solronex.android.alasu.R.attr#secondaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    };
    public static final class xml {
        public static final int homescreen_widget_options=0x7f050000;
        public static final int homescreen_widget_provider=0x7f050001;
        public static final int livestats_preferences=0x7f050002;
        public static final int remote_messages_preferences=0x7f050003;
    }
    public static final class anim {
        public static final int push_left_in=0x7f040000;
        public static final int push_left_out=0x7f040001;
    }
    public static final class style {
        public static final int large_header_text=0x7f0a0010;
        public static final int large_title_text=0x7f0a000d;
        public static final int medium_header_text=0x7f0a000f;
        public static final int medium_title_text=0x7f0a000c;
        public static final int small_title_text=0x7f0a000b;
        public static final int small_header_text=0x7f0a000e;
        public static final int transparent_grid_view=0x7f0a0002;
        public static final int transparent_list_view=0x7f0a0001;
        public static final int transparent_expandable_list_view=0x7f0a0003;
        public static final int homescreen_widget_button=0x7f0a0004;
        public static final int image_button_style=0x7f0a0005;
        public static final int long_text=0x7f0a0008;
        public static final int short_text=0x7f0a0007;
        public static final int sans_text=0x7f0a0006;
        public static final int small_bold_text=0x7f0a0009;
        public static final int app_theme=0x7f0a0000;
        public static final int small_caption_text=0x7f0a000a;
    }
    public static final class array {
        public static final int refresh_rate_values=0x7f090001;
        public static final int refresh_rate_keys=0x7f090000;
        public static final int auto_refresh_options=0x7f090002;
        public static final int auto_refresh_values=0x7f090003;
    }
}
