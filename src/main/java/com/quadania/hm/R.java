package com.quadania.hm;

public final class R {
    public static final class layout {
        public static final int getui_notification = 2130968576;
        public static final int activity_forget_pw = 2130968577;
        public static final int activity_giant_dialog_msg = 2130968578;
        public static final int activity_giant_main = 2130968579;
        public static final int giant_float_window_activity_bind_mobile_layout = 2130968580;
        public static final int giant_float_window_activity_layout = 2130968581;
        public static final int giant_float_window_activity_modify_password_layout = 2130968582;
        public static final int giant_float_window_activity_popupwindow_layout = 2130968583;
        public static final int giant_float_window_activity_user_center_layout = 2130968584;
        public static final int giant_float_window_activity_web_layout = 2130968585;
        public static final int giant_view_controller_account_register = 2130968586;
        public static final int giant_view_controller_captcha = 2130968587;
        public static final int giant_view_controller_forgotpassword = 2130968588;
        public static final int giant_view_controller_header = 2130968589;
        public static final int giant_view_controller_login_auto = 2130968590;
        public static final int giant_view_controller_mobile_login = 2130968591;
        public static final int giant_view_controller_mobile_register = 2130968592;
        public static final int giant_view_controller_modifypassword = 2130968593;
        public static final int giant_view_controller_network_login = 2130968594;
        public static final int giant_view_controller_telbind = 2130968595;
        public static final int giant_view_controller_user_center = 2130968596;
        public static final int giant_view_controller_user_center_id = 2130968597;
        public static final int giant_view_controller_welcome = 2130968598;
        public static final int gsdkweb_pay_result = 2130968599;
        public static final int gsdkweb_web = 2130968600;
        public static final int quadania_test_activity_main = 2130968601;
    }
    public static final class string{
        public static final int app_name=2131099648;
        public static final int btn_company_name = 2131099649;
        public static final int gsdk_app_name = 2131099650;
        public static final int gsdk_sdk_title = 2131099651;
        public static final int base_url = 2131099652;

        public static final int gsdkweb_app_name = 2131099653;
        public static final int gsdkweb_action_settings = 2131099654;
        public static final int gsdkweb_quit = 2131099655;

        public static final int umspay_app_name = 2131099656;
        public static final int umspay_menu_settings = 2131099657;
        public static final int umspay_keyboard_clear = 2131099658;
        public static final int umspay_keyboard_number = 2131099659;
        public static final int umspay_keyboard_letter = 2131099660;
        public static final int umspay_keyboard_symbol = 2131099661;
        public static final int umspay_affirm = 2131099662;
        public static final int umspay_splash_version = 2131099663;
        public static final int umspay_splash_info = 2131099664;
        public static final int gsdkweb_confirm_title = 2131099665;
        public static final int gsdkweb_ensure = 2131099666;
        public static final int gsdkweb_cancel = 2131099667;
        public static final int gsdkweb_content_description_icon = 2131099668;
        public static final int gsdkweb_refresh = 2131099669;
        public static final int gsdkweb_processing = 2131099670;
        public static final int gsdkweb_download = 2131099671;
        public static final int gsdkweb_download_fail = 2131099672;
        public static final int gsdkweb_cancel_install_msp = 2131099673;
        public static final int gsdkweb_cancel_install_alipay = 2131099674;
        public static final int gsdkweb_redo = 2131099675;
        public static final int gsdkweb_install_msp = 2131099676;
        public static final int gsdkweb_install_alipay = 2131099677;
        public static final int title_activity_main = 2131099678;
    }
    public static final class drawable{
        public static final int quadania = 2130837554;
        public static final int app_icon=2130837505;
        public static final int app_banner=2130837504;

        public static final int quadania_float_show_icon = 2130837556;
        public static final int quadania_float_hide_icon = 2130837555;
        public static final int quadania_giantfloatbg = 2130837557;

        public static final int gsdkweb_title=2130837548;
        public static final int gsdkweb_refresh=2130837545;
        public static final int gsdkweb_refresh_push=2130837547;
        public static final int gsdkweb_dialog_button_submit=2130837539;
        public static final int gsdkweb_dialog_button_colorlist=2130837538;
        public static final int gsdkweb_dialog_bg_click=2130837536;
        public static final int gsdkweb_dialog_bg_normal=2130837537;
        public static final int gsdkweb_refresh_button=2130837546;
        public static final int gsdkweb_popup_bg=2130837544;
        public static final int gsdkweb_title_background=2130837550;
        public static final int gsdkweb_title_back_selector=2130837549;
        public static final int gsdkweb_login_back=2130837543;
        public static final int gsdkweb_dialog_split_v=2130837542;
        public static final int gsdkweb_dialog_split_h=2130837541;
        public static final int gsdkweb_dialog_cut_line=2130837540;

        public static final int giant_float_bottom_logo_02 = 2130837519;

        //  account ----------------------------------------------------------------------------

        public static final int giant_btn_on = 2130837515;
        public static final int giant_btn_off = 2130837514;
        public static final int giant_bg_agree_checkbox = 2130837507;
        public static final int giant_logo = 2130837532;
        public static final int giant_dialog_bg = 2130837516;
        public static final int giant_bg_header_round =2130837510;
        public static final int giant_bg_input_rect=2130837512;
        public static final int giant_bg_input=2130837511;
        public static final int giant_bg_frame_round1=2130837509;
        public static final int giant_bg_frame_round=2130837508;
        public static final int giant_main_bg=2130837533;
        public static final int giant_btn_blue=2130837513;
        public static final int giant_progress_loading=2130837534;
        public static final int giant_loading_bg=2130837531;
        public static final int giant_float_back_icon = 2130837517;
        public static final int giant_float_top_menu_icon = 2130837525;
        public static final int giant_tab_select=2130837535;


        public static final int giant_float_modify_password_icon=2130837520;
        public static final int giant_float_bind_mobile_icon = 2130837518;
        public static final int giant_float_ppmenu_account_icon = 2130837521;
        public static final int giant_float_ppmenu_forum_icon = 2130837522;
        public static final int giant_float_ppmenu_gifts_icon = 2130837523;
        public static final int giant_float_ppmenu_help_icon =2130837524;
        public static final int giant_float_window_close_icon =2130837529;
        public static final int giant_float_window_activity_top_back_bg =2130837528;
        public static final int giant_float_window_activity_button_bg = 2130837527;
        public static final int giant_float_window_activity_button2_bg = 2130837526;
        public static final int giant_ic_refresh_icon = 2130837530;


        public static final int push = 2130837506;
        public static final int u10 = 2130837552;
        public static final int u23 = 2130837553;

        public static final int ic_launcher = 2130837551;
    }


    public static final class mipmap {
        public static final int push = 2130903040;
    }

    public static final class raw {
        public static final int keep = 2131034112;
    }
    public static final class menu {
        public static final int gsdkweb_main = 2131427328;
    }

    public static final class id {
        public static final int getui_root_view = 2131230720;
        public static final int getui_notification_bg = 2131230721;
        public static final int getui_notification_icon = 2131230722;
        public static final int getui_notification_date = 2131230723;
        public static final int getui_notification_icon2 = 2131230724;
        public static final int getui_notification_style1 = 2131230725;
        public static final int getui_notification_style1_title = 2131230726;
        public static final int getui_notification_style1_content = 2131230727;
        public static final int getui_notification__style2_title = 2131230729;
        public static final int getui_notification_style2 = 2131230728;
        public static final int getui_notification_style3_content = 2131230731;
        public static final int getui_notification_style3 = 2131230730;
        public static final int getui_notification_style4 = 2131230732;
        public static final int getui_notification_download_content = 2131230733;
        public static final int getui_notification_download_progressbar = 2131230734;
        public static final int getui_bigview_expanded = 2131230735;
        public static final int getui_bigview_banner = 2131230736;
        public static final int getui_notification_headsup = 2131230737;
        public static final int getui_headsup_banner = 2131230738;
        public static final int getui_big_imageView_headsup2 = 2131230739;
        public static final int getui_icon_headsup = 2131230740;
        public static final int getui_title_headsup = 2131230741;
        public static final int getui_time_headsup = 2131230742;
        public static final int getui_message_headsup = 2131230743;
        public static final int getui_big_imageView_headsup = 2131230744;
        public static final int getui_big_text_headsup = 2131230745;
        public static final int getui_big_default_Content = 2131230746;
        public static final int getui_big_defaultView = 2131230747;
        public static final int getui_big_notification_icon = 2131230748;
        public static final int getui_big_notification_date = 2131230749;
        public static final int getui_big_notification_icon2 = 2131230750;
        public static final int getui_big_notification = 2131230751;
        public static final int getui_big_notification_title = 2131230752;
        public static final int getui_big_notification_title_center = 2131230753;
        public static final int getui_big_notification_content = 2131230754;
        public static final int getui_big_bigview_defaultView = 2131230755;
        public static final int getui_big_bigtext_defaultView = 2131230756;
        public static final int getui_notification_l_layout = 2131230757;
        public static final int getui_notification_L_icon = 2131230758;
        public static final int getui_notification_download_L = 2131230759;
        public static final int getui_notification_download_title_L = 2131230760;
        public static final int getui_notification_download_progressBar_L = 2131230761;
        public static final int getui_notification_L_line1 = 2131230762;
        public static final int getui_notification_download_content_L = 2131230763;
        public static final int getui_notification_download_info_L = 2131230764;
        public static final int getui_notification_L = 2131230765;
        public static final int getui_notification_L_line2 = 2131230766;
        public static final int getui_notification_title_L = 2131230767;
        public static final int getui_notification_L_time = 2131230768;
        public static final int getui_notification_L_line3 = 2131230769;
        public static final int getui_notification_L_context = 2131230770;
        public static final int getui_notification_L_right_icon = 2131230771;


        public static final int mWebView = 2131230772;
        public static final int ll_loading_dialog = 2131230773;
        public static final int ll_error = 2131230775;
        public static final int imgbtn_refresh = 2131230776;
        public static final int btn_return = 2131230777;

        // account------------------------------------------------------------------------------------------------

        public static final int giant_float_bottom_imageview = 2131230794;//bottom logo
        public static final int middle_frame_layout = 2131230793;
        public static final int user_pw = 2131230820;//密码输入框
        public static final int tx_account_registtab =2131230843 ;//账号注册tab
        public static final int user_name = 2131230819;//帐号输入框
        public static final int user_oldpw = 2131230846;//旧密码
        public static final int user_newpw = 2131230834;
        public static final int btn_ok = 2131230835;
        public static final int giant_bind_mobile_number_edittext = 2131230780;// 输入手机号edit
        public static final int giant_modfiy_password_linearlayout = 2131230795;
        public static final int giant_old_password_edittext = 2131230797;//旧密码
        public static final int giant_new_password_edittext = 2131230798;
        public static final int btn_bind_phone =2131230849 ;//手机绑定按钮
        public static final int tv_bind_phone =2131230848 ;//手机绑定tv
        public static final int btn_modify_pw =2131230851 ;//修改密码
        public static final int btn_bind_id =2131230852 ;
        public static final int user_info_layout =2131230810 ;
        public static final int logout_button = 2131230814;//注销按钮
        public static final int user_mobile = 2131230831;//帐号绑定手机
        public static final int verification_code = 2131230832;//帐号绑定验证码
        public static final int get_verification_code = 2131230833;//获取验证码
        public static final int tv_forgot_password =2131230836 ;//忘记密码
        public static final int btn_agree =2131230821 ;//同意注册
        public static final int tv_agree =2131230822 ;//同意注册协议
        public static final int btn_register =2131230823 ;//注册按钮
        public static final int btn_guest =2131230824 ;//解除试玩帐号
        public static final int tv_mobile_login =2131230845 ;//手机登陆type
        public static final int tv_forgetpw =2131230842 ;//忘记密码type

        public static final int rel_mobile_login =2131230844 ;//手机登陆type


        public static final int modify_user_password_text =2131230812 ;
        public static final int giant_modify_pwd_ok_button =2131230799 ;//修改记录OK
        public static final int giant_modify_pwd_cancel_button = 2131230800;//修改记录Cancel
        public static final int modify_pwd_account_textview =2131230796 ;//修改记录当前账户id

        public static final int bind_mobile_account_textview1 = 2131230779;//帐号绑定帐号
        public static final int bind_mobile_account_textview2 = 2131230786;//手机绑定
        public static final int bind_mobile_phone_number_textview = 2131230787;// 显示手机号码
        public static final int giant_bind_mobile_resend_sms_button = 2131230782;// 重新发送
        public static final int giant_bind_mobile_cancel_button = 2131230784;//  Cancel
        public static final int giant_bind_mobile_ok_button = 2131230783;// OK
        public static final int giant_bind_mobile_relativelayout = 2131230778;// layout区域
        public static final int giant_bind_mobile_smscode_edittext = 2131230781;// 验证码输入框

        public static final int binder_user_mobile_text = 2131230813;// 帐号绑定手机号提示
        public static final int giant_bind_mobile_success_layout =2131230785 ;//手机绑定成功界面
        public static final int top_title_layout =2131230788 ;
        public static final int top_back_layout =2131230790 ;//返回
        public static final int top_title_textview =2131230791 ;//标题文本显示区域
        public static final int top_close_layout =2131230792 ;//右上角关闭
        public static final int top_popup_menu_layout =2131230789 ;//右上角弹出框

        public static final int giant_float_url_webView =2131230815 ;
        public static final int content_view =2131230816 ;
        public static final int sv_view =2131230817 ;
        public static final int tx_mobile_registertab =2131230818 ;//手机注册tab
        public static final int txt_login_type =2131230839 ;//登陆切换
        public static final int txt_account =2131230840 ;
        public static final int txt_now_logining =2131230841 ;

        public static final int img_back =2131230837 ;
        public static final int lin_account =2131230838 ;
        public static final int lin_bind =2131230847 ;


        public static final int btn_logout =2131230850 ;//注销
        public static final int btn_enter_game =2131230853 ;//进入游戏btn


        public static final int img_captcha =2131230827 ;//验证码
        public static final int btn_login =2131230825 ;//登陆

        public static final int ed_captcha =2131230828 ;//验证码edid
        public static final int welcome_account =2131230830 ;//用户登陆id
        public static final int btn_entergame =2131230829 ;//进入游戏入口

        public static final int progress =2131230826 ;
        public static final int id_tv_loadingmsg =2131230774 ;//加载提示信息
        public static final int giant_ppwindow_account_layout =2131230801;
        public static final int giant_ppwindow_account_textview = 2131230802;
        public static final int giant_ppwindow_forum_layout = 2131230803;
        public static final int giant_ppwindow_forum_textview = 2131230804;
        public static final int giant_ppwindow_gifts_layout = 2131230805;
        public static final int giant_ppwindow_gifts_textview = 2131230806;
        public static final int giant_ppwindow_help_layout = 2131230807;
        public static final int giant_ppwindow_help_textview = 2131230808;
        public static final int middle_user_center_layout = 2131230809;//切换界面布局
        public static final int account_textview = 2131230811;//用户帐号

        public static final int btn_account_manager =2131230854 ;//账号管理
        public static final int btn_account_switch =2131230855 ;//账号切换
        public static final int webView = 2131230856;

        // 接入测试部分
        public static final int quadania_test_btn_login=2131230857;
        public static final int quadania_test_btn_pay=2131230858;
        public static final int quadania_test_btn_switchaccount=2131230859;
        public static final int quadania_test_btn_antiaddictionquery=2131230860;
        public static final int quadania_test_btn_toolbar=2131230861;
        public static final int quadania_test_btn_center=2131230862;
        public static final int quadania_test_btn_bindmobile=2131230863;
        public static final int quadania_test_btn_joingroup=2131230864;
        public static final int quadania_test_btn_quit=2131230865;

        public static final int tokenbtn = 2131230866;
    }

    public static final class dimen {
        public static final int top_layout_height = 2131361792;
        public static final int giant_account_activity_land_padding = 2131361798;
        public static final int giant_logout_button_top = 2131361797;
        public static final int giant_popup_window_image_height = 2131361796;
        public static final int giant_popup_window_image_width = 2131361795;
        public static final int top_menu_imageview_height = 2131361794;
        public static final int top_menu_imageview_width = 2131361793;
        public static final int giant_super_text = 2131361799;
        public static final int giant_large_text = 2131361800;
        public static final int giant_big_text = 2131361801;
        public static final int giant_middle_text = 2131361802;
        public static final int giant_small_text = 2131361803;
        public static final int giant_micro_text = 2131361804;
        public static final int giant_header_hight = 2131361805;
        public static final int giant_editView_hight = 2131361806;
        public static final int giant_button_hight = 2131361807;
        public static final int giant_button_hight_two = 2131361808;
        public static final int giant_checkbox_hight = 2131361809;
        public static final int giant_frame_out_padding = 2131361810;
        public static final int giant_frame_in_padding = 2131361811;
        public static final int giant_frame_in_padding_bottom = 2131361812;
        public static final int giant_button_padding = 2131361813;
        public static final int giant_button_text_middle = 2131361814;
        public static final int giant_captcha_w = 2131361815;
        public static final int giant_captcha_h = 2131361816;

        public static final int activity_horizontal_margin=2131361817;
        public static final int gsdk_activity_horizontal_margin=2131361818;
        public static final int gsdk_activity_vertical_margin=2131361819;
        public static final int gsdk_font_size10 = 2131361820;
        public static final int gsdk_font_size11 = 2131361821;
        public static final int gsdk_font_size12 = 2131361822;
        public static final int gsdk_font_size13 = 2131361823;
        public static final int gsdk_font_size14 = 2131361824;
        public static final int gsdk_font_size15 = 2131361825;
        public static final int gsdk_font_size16 = 2131361826;
        public static final int gsdk_font_size17 = 2131361827;
        public static final int gsdk_font_size18 = 2131361828;
        public static final int gsdk_font_size19 = 2131361829;
        public static final int gsdk_font_size20 = 2131361830;

        public static final int padding_small = 2131361831;
        public static final int padding_medium = 2131361832;
        public static final int padding_large = 2131361833;
        public static final int button_height = 2131361834;
        public static final int bottom_tab_font_size = 2131361835;
        public static final int bottom_tab_padding_up = 2131361836;
        public static final int bottom_tab_padding_drawable = 2131361837;
        public static final int toolbar_height = 2131361838;
        public static final int padding_zero = 2131361839;
        public static final int padding_one = 2131361840;
        public static final int padding_two = 2131361841;
        public static final int padding_three = 2131361842;
        public static final int padding_four = 2131361843;
        public static final int padding_five = 2131361844;
        public static final int padding_six = 2131361845;
        public static final int padding_seven = 2131361846;
        public static final int padding_eight = 2131361847;
        public static final int padding_nine = 2131361848;
        public static final int padding_ten = 2131361849;
        public static final int padding_twelve = 2131361850;
        public static final int padding_fourteen = 2131361851;
        public static final int padding_sixteen = 2131361852;
        public static final int padding_eighteen = 2131361853;
        public static final int padding_twenty = 2131361854;
        public static final int padding_twenty_six = 2131361855;
        public static final int padding_thirty = 2131361856;
        public static final int padding_thirty_six = 2131361857;
        public static final int padding_forty = 2131361858;
        public static final int padding_fifty = 2131361859;

        public static final int margin_ten = 2131361860;
        public static final int margin_twenty = 2131361861;
        public static final int margin_thirty = 2131361862;
        public static final int margin_sixty = 2131361863;
        public static final int margin_seventy = 2131361864;
        public static final int margin_eighty = 2131361865;
        public static final int margin_ninety = 2131361866;
        public static final int margin_one_hundred_seven = 2131361867;
        public static final int margin_one_twenty = 2131361868;

        public static final int textsize_thirty = 2131361869;
        public static final int textsize_twenty_five = 2131361870;
        public static final int textsize_twenty = 2131361871;
        public static final int textsize_twenty_two = 2131361872;
        public static final int textsize_eighteen = 2131361873;
        public static final int textsize_seventeen = 2131361874;
        public static final int textsize_sixteen = 2131361875;
        public static final int textsize_fifteen = 2131361876;
        public static final int textsize_fourteen = 2131361877;
        public static final int textsize_twelve = 2131361878;
        public static final int textsize_ten = 2131361879;
        public static final int textsize_eight = 2131361880;

        public static final int list_height = 2131361881;
        public static final int records_row_height = 2131361882;
    }

    public static final class color {
        public static final int giant_half_transparent = 2131296256;
        public static final int giant_transparent = 2131296257;//全透明颜色背景
        public static final int giant_text_white= 2131296258;//文本白色
        public static final int giant_text_black= 2131296259;//文本黑色
        public static final int giant_text_red= 2131296260;//文本红色
        public static final int giant_text_yellow= 2131296261;//文本黄色
        public static final int giant_text_gray= 2131296262;//文本灰色
        public static final int giant_text_blue =2131296263;// 文本蓝色
        public static final int giant_text_lightblue =2131296264;// 文本浅蓝色
        public static final int giant_text_orange = 2131296265;//橙色
        public static final int giant_text_green = 2131296266;// 绿色
        public static final int giant_black = 2131296267;// 黑色
        public static final int giant_text_tip =2131296268;// 提示信息字体颜色
        public static final int giant_float_main_bg_color =2131296269;//主体背景色
        public static final int giant_float_top_title_bg_color =2131296270;//顶部背景色
        public static final int giant_float_top_title_bg_click_color =2131296271;//点击顶部背景色
        public static final int giant_float_account_text_color =2131296272;//帐号颜色

        public static final int gsdk_backgroundcolor=2131296273;

        public static final int gsdk_textcolor=2131296274;

        public static final int gsdk_black=2131296275;

        public static final int gsdk_white=2131296276;

        public static final int gsdk_blue=2131296277;

        public static final int gsdk_gray=2131296278;

        public static final int gsdk_title_yellow=2131296279;

        public static final int gsdk_money_color=2131296280;

        public static final int gsdk_daoju_color=2131296281;

        public static final int gsdk_horzion_left_color=2131296282;

        public static final int TextColorBlack = 2131296283;

        public static final int TextColorWhite = 2131296284;

        public static final int TextColorGray = 2131296285;

        public static final int ToastBgColor = 2131296286;

        public static final int btnColor = 2131296287;

        public static final int secondbtntextColor = 2131296289;

        public static final int dialog_tiltle_blue = 2131296297;//dialog title相关的颜色
        public static final int downLoadBackNomal = 2131296294;

        public static final int textColorforCheckBox=2131296290;

        public static final int bgColor = 2131296291;//背景颜色

        public static final int downLoadTextNomal = 2131296292;//downLoad文字未点击
        public static final int downLoadTextPressed = 2131296293;//downLoad文字已点击

        public static final int downLoadBackPressed = 2131296295;
        public static final int downLoadBackFocus = 2131296296;

        public static final int textColorforItemTitle=2131296288;


    }

    public static final class style{
        public static final int giant_main_dialog = 2131165187;//Dialog样式
        public static final int AppBaseTheme = 2131165184;

        /**
         * Application theme.
         */
        public static final int AppTheme = 2131165185;

        public static final int UnityThemeSelector = 2131165186;

        public static final int gsdkweb_AlertDialog = 2131165188;


        public static final int quadania_test_btn_style=2131165189;


    }

    public static final class attr {}
}
