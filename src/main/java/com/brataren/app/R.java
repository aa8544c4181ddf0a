package com.brataren.app;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher = 0x7f040006;
        public static int ic_launcher_background = 0x7f040007;
        public static int ic_launcher_foreground = 0x7f040008;
    }

    public static final class color {
        private color() {}
        public static int privacy_radar_primary = 0x7f020008;
        public static int privacy_radar_background = 0x7f020006;
        public static int privacy_radar_icon_background = 0x7f020007;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_round = 0x7f080001;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f090001;
    }

    public static final class style {
        private style() {}
        public static int Theme_BrataRen = 0x7f0a0008;
    }

    public static final class xml {
        private xml() {}
        public static int file_paths = 0x7f0c0002;
        public static int backup_rules = 0x7f0c0000;
        public static int data_extraction_rules = 0x7f0c0001;
    }
}
