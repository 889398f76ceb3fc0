package com.cynorix.bems;

public final class R {
    public static final class array {
        public static final int entries=0x7f060000;
        public static final int entries_press=0x7f060001;
        public static final int names=0x7f060002;
    }
    public static final class attr {
        public static final int Items=0x7f010002;
        public static final int ItemsPr=0x7f010003;
        public static final int Names=0x7f010008;
        public static final int SelectedItem=0x7f010004;
        public static final int UseReflection=0x7f010001;
        public static final int maxQuantity=0x7f010007;
        public static final int maxTheta=0x7f010005;
        public static final int minQuantity=0x7f010006;
        public static final int title=0x7f010000;
    }
    public static final class color {
        public static final int actionbar_background_end=0x7f070000;
        public static final int actionbar_background_item_pressed_end=0x7f070001;
        public static final int actionbar_background_item_pressed_start=0x7f070002;
        public static final int actionbar_background_start=0x7f070003;
        public static final int actionbar_separator=0x7f070004;
        public static final int actionbar_title=0x7f070005;
        public static final int black=0x7f070006;
        public static final int blue=0x7f070007;
        public static final int dark_green=0x7f070008;
        public static final int gray=0x7f070009;
        public static final int green=0x7f07000a;
        public static final int orage=0x7f07000b;
        public static final int text_blue=0x7f07000c;
        public static final int white=0x7f07000d;
        public static final int white_smoke=0x7f07000e;
        public static final int wordgreen=0x7f07000f;
    }
    public static final class drawable {
        public static final int actionbar=0x7f020000;
        public static final int actionbar_back_indicator=0x7f020001;
        public static final int actionbar_background=0x7f020002;
        public static final int actionbar_btn=0x7f020003;
        public static final int actionbar_btn_normal=0x7f020004;
        public static final int actionbar_btn_pressed=0x7f020005;
        public static final int alarm_detail_abnormal=0x7f020006;
        public static final int alarm_detail_ok=0x7f020007;
        public static final int app_icon=0x7f020008;
        public static final int app_icon_small=0x7f020009;
        public static final int arrow=0x7f02000a;
        public static final int bg=0x7f02000b;
        public static final int bg_login=0x7f02000c;
        public static final int bg_main=0x7f02000d;
        public static final int bgtoggle=0x7f02000e;
        public static final int bgtoggle2=0x7f02000f;
        public static final int bgtoggle3=0x7f020010;
        public static final int blue_bar=0x7f020011;
        public static final int border=0x7f020012;
        public static final int box_login=0x7f020013;
        public static final int box_login_select=0x7f020014;
        public static final int build_info=0x7f020015;
        public static final int build_info_pr=0x7f020016;
        public static final int button_selector=0x7f020017;
        public static final int button_textcolor_selector=0x7f020018;
        public static final int cat=0x7f020019;
        public static final int check=0x7f02001a;
        public static final int cross=0x7f02001b;
        public static final int divider=0x7f02001c;
        public static final int energy_info=0x7f02001d;
        public static final int energy_info_pr=0x7f02001e;
        public static final int exit=0x7f02001f;
        public static final int gradient_for_config_ok_bottom=0x7f020020;
        public static final int gradient_for_config_ok_top=0x7f020021;
        public static final int hippo=0x7f020022;
        public static final int history_info=0x7f020023;
        public static final int history_info_pr=0x7f020024;
        public static final int home=0x7f020025;
        public static final int ic_title_export_default=0x7f020026;
        public static final int ic_title_home_default=0x7f020027;
        public static final int ic_title_home_demo=0x7f020028;
        public static final int ic_title_share_default=0x7f020029;
        public static final int icon=0x7f02002a;
        public static final int icon170x170=0x7f02002b;
        public static final int item=0x7f02002c;
        public static final int list_bg=0x7f02002d;
        public static final int list_bg_hover=0x7f02002e;
        public static final int list_selector=0x7f02002f;
        public static final int login=0x7f020030;
        public static final int login2=0x7f020031;
        public static final int login3=0x7f020032;
        public static final int login_bak=0x7f020033;
        public static final int login_logo=0x7f020034;
        public static final int logo_wh=0x7f020035;
        public static final int main=0x7f020036;
        public static final int main_blue=0x7f020037;
        public static final int main_text_bk_1=0x7f020038;
        public static final int main_text_bk_2=0x7f020039;
        public static final int main_text_bk_3=0x7f02003a;
        public static final int menu_blue=0x7f02003b;
        public static final int monkey=0x7f02003c;
        public static final int more=0x7f02003d;
        public static final int mouse=0x7f02003e;
        public static final int mp=0x7f02003f;
        public static final int msg_info=0x7f020040;
        public static final int msg_info_pr=0x7f020041;
        public static final int navigation_bar=0x7f020042;
        public static final int off=0x7f020043;
        public static final int on=0x7f020044;
        public static final int option=0x7f020045;
        public static final int panda=0x7f020046;
        public static final int pass14=0x7f020047;
        public static final int pass7=0x7f020048;
        public static final int rabbit=0x7f020049;
        public static final int roundshape=0x7f02004a;
        public static final int save=0x7f02004b;
        public static final int setting_info=0x7f02004c;
        public static final int setting_info_pr=0x7f02004d;
        public static final int startup=0x7f02004e;
        public static final int switch_history_2=0x7f02004f;
        public static final int switch_history_6=0x7f020050;
        public static final int table_row_shape=0x7f020051;
        public static final int time=0x7f020052;
        public static final int time2=0x7f020053;
        public static final int warning_info=0x7f020054;
        public static final int warning_info_pr=0x7f020055;
    }
    public static final class dimen {
        public static final int actionbar_height=0x7f080000;
        public static final int actionbar_item_height=0x7f080001;
        public static final int actionbar_item_width=0x7f080002;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f0a000a;
        public static final int actionbar=0x7f0a0009;
        public static final int actionbar_actions=0x7f0a0005;
        public static final int actionbar_home=0x7f0a0001;
        public static final int actionbar_home_bg=0x7f0a0003;
        public static final int actionbar_home_btn=0x7f0a0004;
        public static final int actionbar_home_logo=0x7f0a0002;
        public static final int actionbar_item=0x7f0a0008;
        public static final int actionbar_progress=0x7f0a0006;
        public static final int actionbar_title=0x7f0a0007;
        public static final int alarmListviw=0x7f0a0011;
        public static final int alarm_build=0x7f0a000b;
        public static final int alarm_update=0x7f0a000e;
        public static final int background=0x7f0a006c;
        public static final int btn_exit=0x7f0a0068;
        public static final int btn_login=0x7f0a0067;
        public static final int btn_msg=0x7f0a0040;
        public static final int btn_ring=0x7f0a0043;
        public static final int btn_six_months=0x7f0a0051;
        public static final int btn_vibrator=0x7f0a0046;
        public static final int carousel=0x7f0a0082;
        public static final int chartLayout=0x7f0a0056;
        public static final int chart_y_title=0x7f0a0054;
        public static final int circleProgressBar=0x7f0a0057;
        public static final int config_alarm_building=0x7f0a0039;
        public static final int custom_toast=0x7f0a0099;
        public static final int energy_time=0x7f0a004e;
        public static final int energy_type=0x7f0a004d;
        public static final int event_content=0x7f0a0089;
        public static final int event_count=0x7f0a0094;
        public static final int event_description=0x7f0a0092;
        public static final int event_id=0x7f0a008f;
        public static final int event_name=0x7f0a0090;
        public static final int event_priority=0x7f0a0091;
        public static final int event_status=0x7f0a0093;
        public static final int event_time=0x7f0a0095;
        public static final int event_time2=0x7f0a0096;
        public static final int event_title=0x7f0a0086;
        public static final int image1=0x7f0a005a;
        public static final int image2=0x7f0a005c;
        public static final int image3=0x7f0a005e;
        public static final int imageView1=0x7f0a002c;
        public static final int inner_linearLayout=0x7f0a009b;
        public static final int item_image=0x7f0a0060;
        public static final int item_image_press=0x7f0a0061;
        public static final int item_text=0x7f0a0062;
        public static final int lb_time=0x7f0a003c;
        public static final int legend1=0x7f0a005b;
        public static final int legend2=0x7f0a005d;
        public static final int legend3=0x7f0a005f;
        public static final int linearLayout=0x7f0a0012;
        public static final int linearLayout1=0x7f0a000c;
        public static final int linearLayout2=0x7f0a0014;
        public static final int linearLayout3=0x7f0a0016;
        public static final int linearLayout4=0x7f0a0019;
        public static final int linearLayout5=0x7f0a001c;
        public static final int linearLayout6=0x7f0a001f;
        public static final int linearLayout7=0x7f0a0022;
        public static final int linearLayout8=0x7f0a0069;
        public static final int linearLayout9=0x7f0a007d;
        public static final int linearLayout_bottom=0x7f0a007f;
        public static final int linearLayout_char_line=0x7f0a0059;
        public static final int linearLayout_char_title=0x7f0a0053;
        public static final int linearLayout_down=0x7f0a0036;
        public static final int linearLayout_down2=0x7f0a0048;
        public static final int linearLayout_down_inner_1=0x7f0a003e;
        public static final int linearLayout_down_inner_2=0x7f0a0041;
        public static final int linearLayout_down_inner_3=0x7f0a0044;
        public static final int linearLayout_down_inner_4=0x7f0a003a;
        public static final int linearLayout_down_inner_5=0x7f0a0037;
        public static final int linearLayout_down_inner_6=0x7f0a0049;
        public static final int linearLayout_inner1=0x7f0a002d;
        public static final int linearLayout_inner2=0x7f0a0035;
        public static final int linearLayout_inner3=0x7f0a0047;
        public static final int linearLayout_inner4=0x7f0a0074;
        public static final int linearLayout_inner_down=0x7f0a008a;
        public static final int linearLayout_inner_up=0x7f0a0087;
        public static final int linearLayout_title=0x7f0a0027;
        public static final int linearLayout_togglebtn=0x7f0a004f;
        public static final int list=0x7f0a0028;
        public static final int listLayout=0x7f0a0010;
        public static final int listView1=0x7f0a008e;
        public static final int list_detail=0x7f0a0025;
        public static final int list_name=0x7f0a0029;
        public static final int list_time=0x7f0a0026;
        public static final int list_unit=0x7f0a002b;
        public static final int list_value=0x7f0a002a;
        public static final int login_logo=0x7f0a0065;
        public static final int login_name=0x7f0a0064;
        public static final int login_up=0x7f0a0063;
        public static final int main_logo=0x7f0a006a;
        public static final int main_name=0x7f0a006b;
        public static final int menu_empty1=0x7f0a007e;
        public static final int menu_empty2=0x7f0a0081;
        public static final int menu_text1=0x7f0a007b;
        public static final int menu_text1_today=0x7f0a007a;
        public static final int menu_text2=0x7f0a006d;
        public static final int menu_text3=0x7f0a0070;
        public static final int menu_text4=0x7f0a0077;
        public static final int menu_text5=0x7f0a0073;
        public static final int menu_time=0x7f0a003d;
        public static final int menu_unit1=0x7f0a007c;
        public static final int menu_unit2=0x7f0a006f;
        public static final int menu_unit3=0x7f0a0072;
        public static final int menu_unit4=0x7f0a0079;
        public static final int menu_unit5=0x7f0a0076;
        public static final int menu_value1=0x7f0a0080;
        public static final int menu_value2=0x7f0a006e;
        public static final int menu_value3=0x7f0a0071;
        public static final int menu_value4=0x7f0a0078;
        public static final int menu_value5=0x7f0a0075;
        public static final int message=0x7f0a004b;
        public static final int messageListviw=0x7f0a0083;
        public static final int message_content=0x7f0a008d;
        public static final int message_info_main=0x7f0a0084;
        public static final int message_title=0x7f0a008c;
        public static final int nodatamsg=0x7f0a0058;
        public static final int outer_linearLayout=0x7f0a009a;
        public static final int positiveButton=0x7f0a004c;
        public static final int relativeLayout1=0x7f0a0055;
        public static final int screen=0x7f0a0000;
        public static final int selected_item=0x7f0a009d;
        public static final int six_month=0x7f0a0052;
        public static final int tableLayout1=0x7f0a002e;
        public static final int tableRow2=0x7f0a002f;
        public static final int tableRow3=0x7f0a0031;
        public static final int tableRow4=0x7f0a0033;
        public static final int textView1=0x7f0a000d;
        public static final int textView2=0x7f0a000f;
        public static final int textView3=0x7f0a0017;
        public static final int textView4=0x7f0a001a;
        public static final int textView5=0x7f0a001d;
        public static final int textView6=0x7f0a0020;
        public static final int textView7=0x7f0a0023;
        public static final int textView_down1=0x7f0a003f;
        public static final int textView_down2=0x7f0a0042;
        public static final int textView_down3=0x7f0a0045;
        public static final int textView_down4=0x7f0a003b;
        public static final int textView_down5=0x7f0a0038;
        public static final int textView_down6=0x7f0a004a;
        public static final int text_url=0x7f0a0066;
        public static final int title=0x7f0a0085;
        public static final int tv=0x7f0a0098;
        public static final int tv_alarmtime=0x7f0a0024;
        public static final int tv_alarmtime2=0x7f0a0097;
        public static final int tv_content=0x7f0a008b;
        public static final int tv_count=0x7f0a0021;
        public static final int tv_detail=0x7f0a001b;
        public static final int tv_id=0x7f0a0013;
        public static final int tv_name=0x7f0a0015;
        public static final int tv_priority=0x7f0a0018;
        public static final int tv_status=0x7f0a001e;
        public static final int tv_title=0x7f0a0088;
        public static final int two_week=0x7f0a0050;
        public static final int tx_account=0x7f0a0032;
        public static final int tx_password=0x7f0a0034;
        public static final int tx_service=0x7f0a0030;
        public static final int value=0x7f0a009c;
    }
    public static final class layout {
        public static final int actionbar=0x7f030000;
        public static final int actionbar_item=0x7f030001;
        public static final int alarm=0x7f030002;
        public static final int alarm_info=0x7f030003;
        public static final int alarm_list=0x7f030004;
        public static final int build=0x7f030005;
        public static final int build_list=0x7f030006;
        public static final int config=0x7f030007;
        public static final int config_save_ok=0x7f030008;
        public static final int energy=0x7f030009;
        public static final int history=0x7f03000a;
        public static final int item=0x7f03000b;
        public static final int login=0x7f03000c;
        public static final int menu=0x7f03000d;
        public static final int message=0x7f03000e;
        public static final int message_info=0x7f03000f;
        public static final int message_list=0x7f030010;
        public static final int popup=0x7f030011;
        public static final int popup_alarm=0x7f030012;
        public static final int popup_item=0x7f030013;
        public static final int startup=0x7f030014;
        public static final int toast_layout=0x7f030015;
    }
    public static final class raw {
        public static final int mysound=0x7f040000;
    }
    public static final class string {
        public static final int actionbar_activity_not_found=0x7f050000;
        public static final int alarm_detail=0x7f050001;
        public static final int alarm_info_count=0x7f050002;
        public static final int alarm_info_cur_status=0x7f050003;
        public static final int alarm_info_description=0x7f050004;
        public static final int alarm_info_event_id=0x7f050005;
        public static final int alarm_info_event_name=0x7f050006;
        public static final int alarm_info_event_type=0x7f050007;
        public static final int alarm_info_time=0x7f050008;
        public static final int alarm_message=0x7f050009;
        public static final int alarm_ok=0x7f05000a;
        public static final int alarm_time_to_refresh=0x7f05000b;
        public static final int alarm_time_unit=0x7f05000c;
        public static final int alarm_title=0x7f05000d;
        public static final int app_name=0x7f05000e;
        public static final int app_name_space=0x7f05000f;
        public static final int config_alarm=0x7f050010;
        public static final int config_building=0x7f050011;
        public static final int config_building_monitor=0x7f050012;
        public static final int config_connect=0x7f050013;
        public static final int config_login_fail=0x7f050014;
        public static final int config_save_connection_error=0x7f050015;
        public static final int config_save_fail=0x7f050016;
        public static final int config_save_ok=0x7f050017;
        public static final int energy_co2=0x7f050018;
        public static final int energy_cost=0x7f050019;
        public static final int energy_day=0x7f05001a;
        public static final int energy_day_today=0x7f05001b;
        public static final int energy_month=0x7f05001c;
        public static final int energy_title_day=0x7f05001d;
        public static final int energy_title_realtime=0x7f05001e;
        public static final int energy_year=0x7f05001f;
        public static final int enter_system=0x7f050020;
        public static final int exit=0x7f050021;
        public static final int hint_account=0x7f050022;
        public static final int hint_password=0x7f050023;
        public static final int hint_service=0x7f050024;
        public static final int history_legend_six_month=0x7f050025;
        public static final int history_six_month=0x7f050026;
        public static final int history_two_week=0x7f050027;
        public static final int in_progress=0x7f050028;
        public static final int last_week=0x7f050029;
        public static final int loading=0x7f05002a;
        public static final int loading_wait=0x7f05002b;
        public static final int menu_alarm=0x7f05002c;
        public static final int menu_build=0x7f05002d;
        public static final int menu_config=0x7f05002e;
        public static final int menu_energy=0x7f05002f;
        public static final int menu_history=0x7f050030;
        public static final int menu_msg=0x7f050031;
        public static final int message_content=0x7f050032;
        public static final int message_title=0x7f050033;
        public static final int network_error=0x7f050034;
        public static final int no_alarm_msg=0x7f050035;
        public static final int no_data_msg=0x7f050036;
        public static final int no_important_msg=0x7f050037;
        public static final int option_building=0x7f050038;
        public static final int option_energy=0x7f050039;
        public static final int option_freq=0x7f05003a;
        public static final int option_msg=0x7f05003b;
        public static final int option_ring=0x7f05003c;
        public static final int option_time=0x7f05003d;
        public static final int option_vibration=0x7f05003e;
        public static final int product_info=0x7f05003f;
        public static final int this_week=0x7f050040;
        public static final int time_min1=0x7f050041;
        public static final int time_min10=0x7f050042;
        public static final int time_min3=0x7f050043;
        public static final int time_min5=0x7f050044;
        public static final int time_never=0x7f050045;
        public static final int version=0x7f050046;
        public static final int version_name=0x7f050047;
    }
    public static final class style {
        public static final int ActionBar=0x7f090000;
        public static final int ActionBarHomeItem=0x7f090001;
        public static final int ActionBarHomeLogo=0x7f090002;
        public static final int ActionBarItem=0x7f090003;
        public static final int ActionBarProgressBar=0x7f090004;
    }
    public static final class styleable {
        /** Attributes that can be used with a ActionBar.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ActionBar_title com.cynorix.bems:title}</code></td><td></td></tr>
           </table>
           @see #ActionBar_title
         */
        public static final int[] ActionBar={
            0x7f010000
        };
        public static final int ActionBar_title=0;
        public static final int Carousel_android_animationDuration=1;
        /** Must be one or more (separated by '|') of the following constant values.
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>top</code></td><td>0x30</td><td></td></tr>
<tr><td><code>bottom</code></td><td>0x50</td><td></td></tr>
<tr><td><code>left</code></td><td>0x03</td><td></td></tr>
<tr><td><code>right</code></td><td>0x05</td><td></td></tr>
<tr><td><code>center_vertical</code></td><td>0x10</td><td></td></tr>
<tr><td><code>fill_vertical</code></td><td>0x70</td><td></td></tr>
<tr><td><code>center_horizontal</code></td><td>0x01</td><td></td></tr>
<tr><td><code>fill_horizontal</code></td><td>0x07</td><td></td></tr>
<tr><td><code>center</code></td><td>0x11</td><td></td></tr>
<tr><td><code>fill</code></td><td>0x77</td><td></td></tr>
<tr><td><code>clip_vertical</code></td><td>0x80</td><td></td></tr>
<tr><td><code>clip_horizontal</code></td><td>0x08</td><td></td></tr>
<tr><td><code>start</code></td><td>0x00800003</td><td></td></tr>
<tr><td><code>end</code></td><td>0x00800005</td><td></td></tr>
</table>

@attr name android:gravity
         */
        public static final int Carousel_android_gravity=0;
        public static final int Carousel_Items=3;
        public static final int Carousel_ItemsPr=4;
        public static final int Carousel_Names=9;
        public static final int Carousel_SelectedItem=5;
        public static final int Carousel_UseReflection=2;
        public static final int Carousel_maxQuantity=8;
        public static final int Carousel_maxTheta=6;
        public static final int Carousel_minQuantity=7;
        public static final int[] Carousel={
            0x10100af, 0x1010112, 0x7f010001, 0x7f010002,
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008
        };
    }
}
