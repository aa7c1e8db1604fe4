package com.taldenor.app;

public final class R {

    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int acilis_bos = 2131165264;
        public static int acilis_isaret = 2131165265;
        public static int ic_bildirim_mikrofon = 2131165297;
        public static int ic_launcher_background = 2131165304;
        public static int ic_launcher_foreground = 2131165305;
        public static int splash = 2131165320;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131492864;
        public static int ic_launcher_background = 2131492865;
        public static int ic_launcher_foreground = 2131492866;
        public static int ic_launcher_round = 2131492867;
    }

    public static final class xml {
        private xml() {}

        public static int config = 2131755008;
        public static int data_extraction_rules = 2131755009;
        public static int file_paths = 2131755010;
        public static int network_security_config = 2131755012;
    }

    public static final class color {
        private color() {}

        public static int colorAccent = 2131034159;
        public static int colorPrimary = 2131034160;
        public static int colorPrimaryDark = 2131034161;
        public static int ic_launcher_background = 2131034183;
        public static int vm_acilis = 2131034220;
        public static int vm_sayfa = 2131034221;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 2131427356;
    }

    public static final class dimen {
        private dimen() {}

        public static int acilis_isaret_genislik = 2131099729;
        public static int acilis_isaret_kayma = 2131099730;
        public static int acilis_isaret_yukseklik = 2131099731;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131558428;
        public static int asset_statements = 2131558429;
        public static int bildirim_canli = 2131558430;
        public static int bildirim_dinleme = 2131558431;
        public static int bildirim_donmek_icin = 2131558432;
        public static int bildirim_gorusme = 2131558433;
        public static int bildirim_kanal_ses = 2131558434;
        public static int bildirim_kanal_ses_aciklama = 2131558435;
        public static int bildirim_kayit = 2131558436;
        public static int custom_url_scheme = 2131558463;
        public static int package_name = 2131558468;
        public static int title_activity_main = 2131558471;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 2131623941;
        public static int AppTheme_NoActionBar = 2131623942;
        public static int AppTheme_NoActionBarLaunch = 2131623943;
    }
}
