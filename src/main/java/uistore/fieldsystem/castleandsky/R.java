package uistore.fieldsystem.castleandsky;


public final class R {
    public static final class array {
        public static final int entries=0x7f050000;
        public static final int values=0x7f050001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg0=0x7f020000;
        public static final int bg1=0x7f020001;
        public static final int bg2=0x7f020002;
        public static final int bg_bottom0=0x7f020003;
        public static final int bg_bottom1=0x7f020004;
        public static final int bg_bottom2=0x7f020005;
        public static final int bg_light=0x7f020006;
        public static final int bird0=0x7f020007;
        public static final int bird1=0x7f020008;
        public static final int bird2=0x7f020009;
        public static final int bird3=0x7f02000a;
        public static final int bird4=0x7f02000b;
        public static final int bird5=0x7f02000c;
        public static final int bird6=0x7f02000d;
        public static final int bird7=0x7f02000e;
        public static final int castle0=0x7f02000f;
        public static final int castle1=0x7f020010;
        public static final int castle2=0x7f020011;
        public static final int cloud0_b=0x7f020012;
        public static final int cloud0_m0=0x7f020013;
        public static final int cloud0_m1=0x7f020014;
        public static final int cloud0_m2=0x7f020015;
        public static final int cloud0_s0=0x7f020016;
        public static final int cloud0_s1=0x7f020017;
        public static final int cloud0_t0=0x7f020018;
        public static final int cloud0_t1=0x7f020019;
        public static final int cloud1_b=0x7f02001a;
        public static final int cloud1_m0=0x7f02001b;
        public static final int cloud1_m1=0x7f02001c;
        public static final int cloud1_m2=0x7f02001d;
        public static final int cloud1_t0=0x7f02001e;
        public static final int cloud1_t1=0x7f02001f;
        public static final int fire0_0=0x7f020020;
        public static final int fire0_1=0x7f020021;
        public static final int fire0_2=0x7f020022;
        public static final int fire1_0=0x7f020023;
        public static final int fire1_1=0x7f020024;
        public static final int fire1_2=0x7f020025;
        public static final int fire2_0=0x7f020026;
        public static final int fire2_1=0x7f020027;
        public static final int fire2_2=0x7f020028;
        public static final int fireup=0x7f020029;
        public static final int icon=0x7f02002a;
        public static final int stardust=0x7f02002b;
        public static final int thumbs=0x7f02002c;
        public static final int uistore=0x7f02002d;
    }
    public static final class id {
        public static final int finish=0x7f070000;
        public static final int styleable=0x7f070001;
    }
    public static final class layout {
        public static final int finish=0x7f030000;
        public static final int uistore=0x7f030001;
    }
    public static final class string {
        public static final int TimeScene_summary=0x7f06000a;
        public static final int TimeScene_title=0x7f060009;
        public static final int app_name=0x7f060000;
        public static final int author=0x7f060002;
        public static final int category=0x7f060008;
        public static final int category_uistore=0x7f06000d;
        public static final int description=0x7f060001;
        public static final int seekbar_summary=0x7f06000c;
        public static final int seekbar_title=0x7f06000b;
        public static final int settings=0x7f060005;
        public static final int toast1=0x7f060006;
        public static final int toast2=0x7f060007;
        public static final int uistore=0x7f06000e;
        public static final int wallpaper_name=0x7f060003;
        public static final int wallpaper_settings=0x7f060004;
    }
    public static final class styleable {
        public static final int[] SeekBarPreference={
                                                    0x01010136, 0x0101014f, 0x010101ed, 0x010101f3
        };
        public static final int SeekBarPreference_android_defaultValue=2;
        public static final int SeekBarPreference_android_dialogMessage=3;
        public static final int SeekBarPreference_android_max=0;
        public static final int SeekBarPreference_android_text=1;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
        public static final int wallpaper=0x7f040001;
    }
}
