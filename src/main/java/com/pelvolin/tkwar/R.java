package com.pelvolin.tkwar;

public final class R {
    public static final class attr {
        public static final int testing=0x7f010000;
        public static final int backgroundColor=0x7f010001;
        public static final int textColor=0x7f010002;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
        public static final int isGoneWithoutAd=0x7f010005;
    }
    public static final class color {
        public static final int AppBackgroundColor=0x7f060000;
        public static final int TextColorBlack=0x7f060001;
        public static final int TextColorWhite=0x7f060002;
        public static final int TextColorBlue=0x7f060003;
        public static final int TextColorGray=0x7f060004;
        public static final int TextColorRed=0x7f060005;
        public static final int BgColor=0x7f060006;
    }
    public static final class drawable {
        public static final int backbt=0x7f020000;
        public static final int baozha=0x7f020001;
        public static final int but_del_0_1=0x7f020002;
        public static final int d1=0x7f020003;
        public static final int d11=0x7f020004;
        public static final int d2=0x7f020005;
        public static final int d21=0x7f020006;
        public static final int freeconsole=0x7f020007;
        public static final int guiji=0x7f020008;
        public static final int gunb=0x7f020009;
        public static final int gunp=0x7f02000a;
        public static final int gxjb=0x7f02000b;
        public static final int help=0x7f02000c;
        public static final int hp1=0x7f02000d;
        public static final int hp2=0x7f02000e;
        public static final int hp3=0x7f02000f;
        public static final int hpb=0x7f020010;
        public static final int hpprsb=0x7f020011;
        public static final int hpprsp=0x7f020012;
        public static final int huan1=0x7f020013;
        public static final int huan2=0x7f020014;
        public static final int huan3=0x7f020015;
        public static final int ico=0x7f020016;
        public static final int icon=0x7f020017;
        public static final int info=0x7f020018;
        public static final int infoicon=0x7f020019;
        public static final int jb=0x7f02001a;
        public static final int jover=0x7f02001b;
        public static final int jx=0x7f02001c;
        public static final int line=0x7f02001d;
        public static final int logo1=0x7f02001e;
        public static final int logo2=0x7f02001f;
        public static final int logo3=0x7f020020;
        public static final int logo4=0x7f020021;
        public static final int logobt1=0x7f020022;
        public static final int lv1=0x7f020023;
        public static final int lv2=0x7f020024;
        public static final int lv3=0x7f020025;
        public static final int lv4=0x7f020026;
        public static final int lv5=0x7f020027;
        public static final int lvbt=0x7f020028;
        public static final int lvx00=0x7f020029;
        public static final int lvx100=0x7f02002a;
        public static final int map_01=0x7f02002b;
        public static final int map_02=0x7f02002c;
        public static final int map_03=0x7f02002d;
        public static final int map_04=0x7f02002e;
        public static final int map_05=0x7f02002f;
        public static final int map_06=0x7f020030;
        public static final int map_07=0x7f020031;
        public static final int map_08=0x7f020032;
        public static final int map_09=0x7f020033;
        public static final int map_10=0x7f020034;
        public static final int map_11=0x7f020035;
        public static final int map_12=0x7f020036;
        public static final int map_13=0x7f020037;
        public static final int map_14=0x7f020038;
        public static final int map_15=0x7f020039;
        public static final int map_16=0x7f02003a;
        public static final int map_17=0x7f02003b;
        public static final int map_18=0x7f02003c;
        public static final int map_19=0x7f02003d;
        public static final int map_20=0x7f02003e;
        public static final int map_zz=0x7f02003f;
        public static final int menu1=0x7f020040;
        public static final int menu2=0x7f020041;
        public static final int menu3=0x7f020042;
        public static final int menu4=0x7f020043;
        public static final int menu5=0x7f020044;
        public static final int menu6=0x7f020045;
        public static final int miao1=0x7f020046;
        public static final int miao2=0x7f020047;
        public static final int overinfo=0x7f020048;
        public static final int p1=0x7f020049;
        public static final int p11=0x7f02004a;
        public static final int p1b=0x7f02004b;
        public static final int p1p=0x7f02004c;
        public static final int p2=0x7f02004d;
        public static final int p21=0x7f02004e;
        public static final int p2b=0x7f02004f;
        public static final int p2p=0x7f020050;
        public static final int prtbt=0x7f020051;
        public static final int pt1=0x7f020052;
        public static final int pt2=0x7f020053;
        public static final int pt3=0x7f020054;
        public static final int pt4=0x7f020055;
        public static final int ptd=0x7f020056;
        public static final int ptt=0x7f020057;
        public static final int selectbackbt=0x7f020058;
        public static final int selecttkbt=0x7f020059;
        public static final int soundbt=0x7f02005a;
        public static final int title_bg=0x7f02005b;
        public static final int title_logo=0x7f02005c;
        public static final int tk1_1=0x7f02005d;
        public static final int tk1_1_1=0x7f02005e;
        public static final int tk1_1_2=0x7f02005f;
        public static final int tk1_1_3=0x7f020060;
        public static final int tk1_2=0x7f020061;
        public static final int tk1_2_1=0x7f020062;
        public static final int tk1_2_2=0x7f020063;
        public static final int tk1_2_3=0x7f020064;
        public static final int tk1_3=0x7f020065;
        public static final int tk1_3_1=0x7f020066;
        public static final int tk1_3_2=0x7f020067;
        public static final int tk2_1=0x7f020068;
        public static final int tk2_1_1=0x7f020069;
        public static final int tk2_1_2=0x7f02006a;
        public static final int tk2_1_3=0x7f02006b;
        public static final int tk2_2=0x7f02006c;
        public static final int tk2_2_1=0x7f02006d;
        public static final int tk2_2_2=0x7f02006e;
        public static final int tk2_2_3=0x7f02006f;
        public static final int tk2_3=0x7f020070;
        public static final int tk2_3_1=0x7f020071;
        public static final int tk2_3_2=0x7f020072;
        public static final int tk3_1=0x7f020073;
        public static final int tk3_1_1=0x7f020074;
        public static final int tk3_1_2=0x7f020075;
        public static final int tk3_1_3=0x7f020076;
        public static final int tk3_2=0x7f020077;
        public static final int tk3_2_1=0x7f020078;
        public static final int tk3_2_2=0x7f020079;
        public static final int tk3_2_3=0x7f02007a;
        public static final int tk3_3=0x7f02007b;
        public static final int tk3_3_1=0x7f02007c;
        public static final int tk3_3_2=0x7f02007d;
        public static final int tk4_1=0x7f02007e;
        public static final int tk4_1_1=0x7f02007f;
        public static final int tk4_1_2=0x7f020080;
        public static final int tk4_1_3=0x7f020081;
        public static final int tk4_2=0x7f020082;
        public static final int tk4_2_1=0x7f020083;
        public static final int tk4_2_2=0x7f020084;
        public static final int tk4_2_3=0x7f020085;
        public static final int tk4_3=0x7f020086;
        public static final int tk4_3_1=0x7f020087;
        public static final int tk4_3_2=0x7f020088;
        public static final int tk5_1=0x7f020089;
        public static final int tk5_1_1=0x7f02008a;
        public static final int tk5_1_2=0x7f02008b;
        public static final int tk5_1_3=0x7f02008c;
        public static final int tk5_2=0x7f02008d;
        public static final int tk5_2_1=0x7f02008e;
        public static final int tk5_2_2=0x7f02008f;
        public static final int tk5_2_3=0x7f020090;
        public static final int tk5_3=0x7f020091;
        public static final int tk5_3_1=0x7f020092;
        public static final int tk5_3_2=0x7f020093;
        public static final int tk6_1=0x7f020094;
        public static final int tk6_1_1=0x7f020095;
        public static final int tk6_1_2=0x7f020096;
        public static final int tk6_1_3=0x7f020097;
        public static final int tk6_2=0x7f020098;
        public static final int tk6_2_1=0x7f020099;
        public static final int tk6_2_2=0x7f02009a;
        public static final int tk6_2_3=0x7f02009b;
        public static final int tk6_3=0x7f02009c;
        public static final int tk6_3_1=0x7f02009d;
        public static final int tk6_3_2=0x7f02009e;
        public static final int tkfont=0x7f02009f;
        public static final int tkico=0x7f0200a0;
        public static final int tkm=0x7f0200a1;
        public static final int tks1_0=0x7f0200a2;
        public static final int tks1_1=0x7f0200a3;
        public static final int tks2_0=0x7f0200a4;
        public static final int tks2_1=0x7f0200a5;
        public static final int tks3_0=0x7f0200a6;
        public static final int tks3_1=0x7f0200a7;
        public static final int tks4_0=0x7f0200a8;
        public static final int tks4_1=0x7f0200a9;
        public static final int tks5_0=0x7f0200aa;
        public static final int tks5_1=0x7f0200ab;
        public static final int tks6_0=0x7f0200ac;
        public static final int tks6_1=0x7f0200ad;
        public static final int ungamelv=0x7f0200ae;
        public static final int xz=0x7f0200af;
        public static final int z=0x7f0200b0;
        public static final int z1=0x7f0200b1;
        public static final int zdpngbt=0x7f0200b2;
        public static final int zjxing=0x7f0200b3;
        public static final int black=0x7f0200b4;
        public static final int white=0x7f0200b5;
        public static final int red=0x7f0200b6;
    }
    public static final class id {
        public static final int AlipayTitle=0x7f080000;
        public static final int AlipayTitleIcon=0x7f080001;
        public static final int AlipayTitleItemName=0x7f080002;
        public static final int DetailInfoItemCanvas=0x7f080003;
        public static final int icon=0x7f080004;
        public static final int subject=0x7f080005;
        public static final int price=0x7f080006;
        public static final int body=0x7f080007;
        public static final int ProductListView=0x7f080008;
    }
    public static final class layout {
        public static final int alipay_title_320_480=0x7f030000;
        public static final int main=0x7f030001;
        public static final int product_item=0x7f030002;
        public static final int remote_service_binding=0x7f030003;
    }
    public static final class raw {
        public static final int baozha=0x7f040000;
        public static final int g_new=0x7f040001;
        public static final int gamemusic=0x7f040002;
        public static final int logomusic=0x7f040003;
        public static final int map_01=0x7f040004;
        public static final int map_02=0x7f040005;
        public static final int map_03=0x7f040006;
        public static final int map_04=0x7f040007;
        public static final int map_05=0x7f040008;
        public static final int map_06=0x7f040009;
        public static final int map_07=0x7f04000a;
        public static final int map_08=0x7f04000b;
        public static final int map_09=0x7f04000c;
        public static final int map_10=0x7f04000d;
        public static final int map_11=0x7f04000e;
        public static final int map_12=0x7f04000f;
        public static final int map_13=0x7f040010;
        public static final int map_14=0x7f040011;
        public static final int map_15=0x7f040012;
        public static final int map_16=0x7f040013;
        public static final int map_17=0x7f040014;
        public static final int map_18=0x7f040015;
        public static final int map_19=0x7f040016;
        public static final int map_20=0x7f040017;
        public static final int menuclicknew=0x7f040018;
        public static final int pfree=0x7f040019;
        public static final int playpao=0x7f04001a;
        public static final int rocke=0x7f04001b;
        public static final int tkfont=0x7f04001c;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int strEditButton=0x7f050001;
        public static final int strMenu1=0x7f050002;
        public static final int strAddButton=0x7f050003;
        public static final int strDeleteButton=0x7f050004;
        public static final int activity_remote_service_binding=0x7f050005;
        public static final int remote_call_failed=0x7f050006;
        public static final int partnerHint=0x7f050007;
        public static final int sellerHint=0x7f050008;
        public static final int out_trade_noHint=0x7f050009;
        public static final int subjectHint=0x7f05000a;
        public static final int bodyHint=0x7f05000b;
        public static final int total_feeHint=0x7f05000c;
        public static final int notify_urlHint=0x7f05000d;
        public static final int charsetHint=0x7f05000e;
        public static final int signTypeHint=0x7f05000f;
        public static final int confirm_install_hint=0x7f050010;
        public static final int confirm_install=0x7f050011;
        public static final int Ensure=0x7f050012;
        public static final int Cancel=0x7f050013;
        public static final int check_sign_failed=0x7f050014;
    }
    public static final class style {
        public static final int AlipayBGCanvas320x480=0x7f070000;
        public static final int AlipayInputCanvas320x480=0x7f070001;
        public static final int InputLongNameTextBeforeEdit320x480=0x7f070002;
        public static final int InputLongNameBeforeEditText320x480=0x7f070005;
        public static final int AlipayInputLongNameText320x480=0x7f070004;
        public static final int InfoText320x480=0x7f070003;
        public static final int AlipayInputContentText320x480=0x7f070006;
        public static final int AlipayDealQueryContentText320x480=0x7f070007;
        public static final int AlipayNormalText320x480=0x7f070008;
        public static final int AlipayListInfoMoneyText320x480=0x7f070009;
        public static final int AlipayListInfoCenterText320x480=0x7f07000a;
        public static final int AlipayListInfoLineText320x480=0x7f07000b;
        public static final int AlipayMoneyUnit320x480=0x7f07000c;
        public static final int AlipayInputEditText320x480=0x7f07000d;
        public static final int AlipayLoginPasswordInputEditText320x480=0x7f07000e;
        public static final int AlipayEditText320x480=0x7f07000f;
        public static final int AlipayMoneyInputEditText320x480=0x7f070010;
        public static final int AlipayNormalButtonStyle320x480=0x7f070011;
        public static final int AlipayRadioButtonStyle320x480=0x7f070012;
        public static final int AlipayInfoText320x480=0x7f070013;
    }
    public static final class styleable {
        /**  Attributes that can be defined for a com.admob.android.ads.AdView instance.
@see #com_admob_android_ads_AdView_backgroundColor
@see #com_admob_android_ads_AdView_isGoneWithoutAd
@see #com_admob_android_ads_AdView_keywords
@see #com_admob_android_ads_AdView_refreshInterval
@see #com_admob_android_ads_AdView_testing
@see #com_admob_android_ads_AdView_textColor
         */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link com.pelvolin.tkwar.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.pelvolin.tkwar.R.attr#isGoneWithoutAd}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_isGoneWithoutAd = 5;
        /**
          <p>This symbol is the offset where the {@link com.pelvolin.tkwar.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /**
          <p>This symbol is the offset where the {@link com.pelvolin.tkwar.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        /**
          <p>This symbol is the offset where the {@link com.pelvolin.tkwar.R.attr#testing}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_testing = 0;
        /**
          <p>This symbol is the offset where the {@link com.pelvolin.tkwar.R.attr#textColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_textColor = 2;
    }
}
