package com.zendalor.snake;

public final class R {
    public static final class anim {
        public static final int kaiser_loading_animation=0x7f040000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int kaiser_bar=0x7f020002;
        public static final int kaiser_bar_bg=0x7f020003;
        public static final int kaiser_loading_bg=0x7f020004;
        public static final int mp_48x48=0x7f020005;
        public static final int mp_alipay=0x7f020006;
        public static final int mp_cancel=0x7f020007;
        public static final int mp_cor_48x48=0x7f020008;
        public static final int mp_icon=0x7f020009;
        public static final int mp_line=0x7f02000a;
        public static final int mp_radio=0x7f02000b;
        public static final int mp_shape2=0x7f02000c;
        public static final int mp_upay=0x7f02000d;
        public static final int mp_wx=0x7f02000e;
        public static final int mp_yl=0x7f02000f;
    }
    public static final class id {
        public static final int btn1=0x7f080000;
        public static final int btn10=0x7f080009;
        public static final int btn11=0x7f08000a;
        public static final int btn12=0x7f08000b;
        public static final int btn13=0x7f08000c;
        public static final int btn14=0x7f08000d;
        public static final int btn15=0x7f08000e;
        public static final int btn16=0x7f08000f;
        public static final int btn17=0x7f080010;
        public static final int btn18=0x7f080011;
        public static final int btn19=0x7f080012;
        public static final int btn2=0x7f080001;
        public static final int btn20=0x7f080013;
        public static final int btn3=0x7f080002;
        public static final int btn4=0x7f080003;
        public static final int btn5=0x7f080004;
        public static final int btn6=0x7f080005;
        public static final int btn7=0x7f080006;
        public static final int btn8=0x7f080007;
        public static final int btn9=0x7f080008;
        public static final int cancelBtn=0x7f080019;
        public static final int content=0x7f08001d;
        public static final int editText=0x7f08001f;
        public static final int icon=0x7f08001b;
        public static final int kaiser_bar=0x7f080016;
        public static final int kaiser_bar_bg=0x7f080015;
        public static final int kaiser_loading_linear=0x7f080014;
        public static final int kaiser_txt=0x7f080017;
        public static final int ks_splash_root_layout=0x7f080018;
        public static final int pBar=0x7f080026;
        public static final int rGroup=0x7f080020;
        public static final int rbtn0=0x7f080021;
        public static final int rbtn1=0x7f080022;
        public static final int rbtn2=0x7f080023;
        public static final int rbtn3=0x7f080024;
        public static final int rbtn4=0x7f080025;
        public static final int textMsg=0x7f08001e;
        public static final int title=0x7f08001c;
        public static final int titleLayout=0x7f08001a;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int kaiser_loading_dialog=0x7f030001;
        public static final int ksm_splash=0x7f030002;
        public static final int mp_dialog=0x7f030003;
        public static final int mp_uplayout=0x7f030004;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        public static final int kaiser_loading_dialog=0x7f070000;
    }
}
