package com.pellalix.timeintervalpicker;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int height_item_number_picker = 2131166122;
        public static final int height_time_interval_picker = 2131166123;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_white_rounded = 2131230855;
        public static final int linear_shadow_bottom = 2131230995;
        public static final int linear_shadow_top = 2131230996;

        private drawable() {
        }
    }

    public static final class font {
        public static final int open_sans = 2131296263;
        public static final int open_sans_bold = 2131296264;
        public static final int open_sans_semi_bold = 2131296265;

        private font() {
        }
    }

    public static final class id {
        public static final int bottomDivider = 2131361912;
        public static final int cancelButton = 2131361939;
        public static final int centerView = 2131361945;
        public static final int hourNumberPicker = 2131362111;
        public static final int minuteNumberPicker = 2131362293;
        public static final int okButton = 2131362349;
        public static final int semiColonTv = 2131362477;
        public static final int textView = 2131362581;
        public static final int titleTv = 2131362606;
        public static final int topDivider = 2131362612;

        private id() {
        }
    }

    public static final class layout {
        public static final int item_number_picker = 2131558499;
        public static final int time_interval_picker_dialog = 2131558616;

        private layout() {
        }
    }

    public static final class string {
        public static final int semicolon = 2131951856;
        public static final int text_time_format_hour = 2131951860;
        public static final int text_time_format_minute = 2131951861;

        private string() {
        }
    }

    public static final class style {
        public static final int CustomDialog = 2132017436;

        private style() {
        }
    }
}
