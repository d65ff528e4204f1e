package com.brarenex.subwaymotupatluadventures;

public final class R {

    public static final class attr {
    }

    public static final class bool {
        public static final int ga_autoActivityTracking = 2131165184;
        public static final int ga_reportUncaughtExceptions = 2131165185;
    }

    public static final class drawable {
        public static final int blackwindow = 2130837504;
        public static final int close = 2130837505;
        public static final int closebutton = 2130837506;
        public static final int download = 2130837507;
        public static final int gradient = 2130837508;
        public static final int icon = 2130837509;
        public static final int promowindow = 2130837510;
        public static final int splash = 2130837511;
        public static final int title = 2130837512;
    }

    public static final class id {
        public static final int adView = 2131361795;
        public static final int ad_container = 2131361792;
        public static final int flip_render = 2131361793;
        public static final int linearAdLayout = 2131361794;
        public static final int webView = 2131361796;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296256;
    }

    public static final class layout {
        public static final int adbase = 2130903040;
        public static final int admainmine = 2130903041;
        public static final int adstop = 2130903042;
        public static final int moregames = 2130903043;
        public static final int test = 2130903044;
    }

    public static final class raw {
        public static final int fall = 2131034112;
        public static final int guitarloop = 2131034113;
        public static final int idle = 2131034114;
        public static final int loop1 = 2131034115;
        public static final int loop2 = 2131034116;
        public static final int mainloop = 2131034117;
        public static final int rev = 2131034118;
    }

    public static final class string {
        public static final int ADKEY = 2131099657;
        public static final int achievement_complete_level_1 = 2131099660;
        public static final int achievement_complete_level_1_with_3_stars = 2131099661;
        public static final int achievement_complete_pack_1 = 2131099662;
        public static final int achievement_complete_pack_1_with_3_stars = 2131099663;
        public static final int achievement_complete_pack_2 = 2131099664;
        public static final int achievement_complete_pack_2_with_3_stars = 2131099665;
        public static final int achievement_complete_pack_3 = 2131099666;
        public static final int achievement_complete_pack_3_with_3_stars = 2131099667;
        public static final int achievement_complete_pack_4 = 2131099668;
        public static final int achievement_complete_pack_4_with_3_stars = 2131099669;
        public static final int achievement_complete_pack_5 = 2131099670;
        public static final int achievement_complete_pack_5_with_3_stars = 2131099671;
        public static final int achievement_complete_pack_6 = 2131099672;
        public static final int achievement_complete_pack_6_with_3_stars = 2131099673;
        public static final int achievement_complete_pack_7 = 2131099674;
        public static final int achievement_complete_pack_7_with_3_stars = 2131099675;
        public static final int achievement_complete_pack_8 = 2131099676;
        public static final int achievement_complete_pack_8_with_3_stars = 2131099677;
        public static final int achievement_complete_tutorials = 2131099659;
        public static final int all_levels = 2131099655;
        public static final int app_name = 2131099654;
        public static final int ga_trackingId = 2131099648;
        public static final int gamehelper_app_misconfigured = 2131099650;
        public static final int gamehelper_license_failed = 2131099651;
        public static final int gamehelper_sign_in_failed = 2131099649;
        public static final int gamehelper_unknown_error = 2131099652;
        public static final int google_play_app_id = 2131099658;
        public static final int hello = 2131099653;
        public static final int leaderboard_pack_1_total_time = 2131099678;
        public static final int leaderboard_pack_2_total_time = 2131099679;
        public static final int leaderboard_pack_3_total_time = 2131099680;
        public static final int leaderboard_pack_4_total_time = 2131099681;
        public static final int leaderboard_pack_5_total_time = 2131099682;
        public static final int leaderboard_pack_6_total_time = 2131099683;
        public static final int leaderboard_pack_7_total_time = 2131099684;
        public static final int leaderboard_pack_8_total_time = 2131099685;
        public static final int leaderboard_total_stars = 2131099686;
        public static final int unlock_all_levels = 2131099656;
    }

    public static final class style {
        public static final int Theme_NoBackground = 2131230720;
    }

    public static final class xml {
        public static final int backbuttontexture = 2130968576;
        public static final int bikeld = 2130968577;
        public static final int bikesheet = 2130968578;
        public static final int controls = 2130968579;
        public static final int level10p1 = 2130968580;
        public static final int level10p2 = 2130968581;
        public static final int level10p3 = 2130968582;
        public static final int level10p4 = 2130968583;
        public static final int level10p5 = 2130968584;
        public static final int level10p6 = 2130968585;
        public static final int level10p7 = 2130968586;
        public static final int level10p8 = 2130968587;
        public static final int level10p9 = 2130968588;
        public static final int level1p0 = 2130968589;
        public static final int level1p1 = 2130968590;
        public static final int level1p2 = 2130968591;
        public static final int level1p3 = 2130968592;
        public static final int level1p4 = 2130968593;
        public static final int level1p5 = 2130968594;
        public static final int level1p6 = 2130968595;
        public static final int level1p7 = 2130968596;
        public static final int level1p8 = 2130968597;
        public static final int level1p9 = 2130968598;
        public static final int level2p0 = 2130968599;
        public static final int level2p1 = 2130968600;
        public static final int level2p2 = 2130968601;
        public static final int level2p3 = 2130968602;
        public static final int level2p4 = 2130968603;
        public static final int level2p5 = 2130968604;
        public static final int level2p6 = 2130968605;
        public static final int level2p7 = 2130968606;
        public static final int level2p8 = 2130968607;
        public static final int level2p9 = 2130968608;
        public static final int level3p0 = 2130968609;
        public static final int level3p1 = 2130968610;
        public static final int level3p2 = 2130968611;
        public static final int level3p3 = 2130968612;
        public static final int level3p4 = 2130968613;
        public static final int level3p5 = 2130968614;
        public static final int level3p6 = 2130968615;
        public static final int level3p7 = 2130968616;
        public static final int level3p8 = 2130968617;
        public static final int level3p9 = 2130968618;
        public static final int level4p1 = 2130968619;
        public static final int level4p2 = 2130968620;
        public static final int level4p3 = 2130968621;
        public static final int level4p4 = 2130968622;
        public static final int level4p5 = 2130968623;
        public static final int level4p6 = 2130968624;
        public static final int level4p7 = 2130968625;
        public static final int level4p8 = 2130968626;
        public static final int level4p9 = 2130968627;
        public static final int level5p1 = 2130968628;
        public static final int level5p2 = 2130968629;
        public static final int level5p3 = 2130968630;
        public static final int level5p4 = 2130968631;
        public static final int level5p5 = 2130968632;
        public static final int level5p6 = 2130968633;
        public static final int level5p7 = 2130968634;
        public static final int level5p8 = 2130968635;
        public static final int level5p9 = 2130968636;
        public static final int level6p1 = 2130968637;
        public static final int level6p2 = 2130968638;
        public static final int level6p3 = 2130968639;
        public static final int level6p4 = 2130968640;
        public static final int level6p5 = 2130968641;
        public static final int level6p6 = 2130968642;
        public static final int level6p7 = 2130968643;
        public static final int level6p8 = 2130968644;
        public static final int level6p9 = 2130968645;
        public static final int level7p1 = 2130968646;
        public static final int level7p2 = 2130968647;
        public static final int level7p3 = 2130968648;
        public static final int level7p4 = 2130968649;
        public static final int level7p5 = 2130968650;
        public static final int level7p6 = 2130968651;
        public static final int level7p7 = 2130968652;
        public static final int level7p8 = 2130968653;
        public static final int level7p9 = 2130968654;
        public static final int level8p1 = 2130968655;
        public static final int level8p2 = 2130968656;
        public static final int level8p3 = 2130968657;
        public static final int level8p4 = 2130968658;
        public static final int level8p5 = 2130968659;
        public static final int level8p6 = 2130968660;
        public static final int level8p7 = 2130968661;
        public static final int level8p8 = 2130968662;
        public static final int level8p9 = 2130968663;
        public static final int level9p1 = 2130968664;
        public static final int level9p2 = 2130968665;
        public static final int level9p3 = 2130968666;
        public static final int level9p4 = 2130968667;
        public static final int level9p5 = 2130968668;
        public static final int level9p6 = 2130968669;
        public static final int level9p7 = 2130968670;
        public static final int level9p8 = 2130968671;
        public static final int level9p9 = 2130968672;
        public static final int levelpack1 = 2130968673;
        public static final int levelpack1back = 2130968674;
        public static final int levelpack2 = 2130968675;
        public static final int levelpack2back = 2130968676;
        public static final int levelpack3 = 2130968677;
        public static final int levelpack3back = 2130968678;
        public static final int levelpack4 = 2130968679;
        public static final int levelpack4back = 2130968680;
        public static final int levelpack5back = 2130968681;
        public static final int levelpack5p1 = 2130968682;
        public static final int levelpack5p2 = 2130968683;
        public static final int levelpack5p3 = 2130968684;
        public static final int loader = 2130968685;
        public static final int menubacklarge = 2130968686;
        public static final int packselect = 2130968687;
        public static final int packselect2 = 2130968688;
        public static final int ratescreen = 2130968689;
        public static final int settingsscreen = 2130968690;
        public static final int titlescreen = 2130968691;
        public static final int tutorial1 = 2130968692;
        public static final int tutorial2 = 2130968693;
        public static final int tutorial3 = 2130968694;
    }
}
