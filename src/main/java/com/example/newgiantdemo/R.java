package com.example.newgiantdemo;

public final class R {

    public static final class attr {
    }

    public static final class color {

        public static final int TextColorBlack = 0x7f05001b;
        public static final int TextColorGray = 0x7f05001d;
        public static final int TextColorWhite = 0x7f05001c;
        public static final int ToastBgColor = 0x7f05001e;
        public static final int bgColor = 0x7f050023;
        public static final int btnColor = 0x7f05001f;
        public static final int dialog_tiltle_blue = 0x7f050029;
        public static final int downLoadBackFocus = 0x7f050027;
        public static final int downLoadBackNomal = 0x7f050026;
        public static final int downLoadBackPressed = 0x7f050028;
        public static final int downLoadTextNomal = 0x7f050024;
        public static final int downLoadTextPressed = 0x7f050025;
        public static final int giant_black = 0x7f05000b;
        public static final int giant_float_account_text_color = 0x7f050010;
        public static final int giant_float_main_bg_color = 0x7f05000d;
        public static final int giant_float_top_title_bg_click_color = 0x7f05000f;
        public static final int giant_float_top_title_bg_color = 0x7f05000e;
        public static final int giant_half_transparent = 0x7f050000;
        public static final int giant_text_black = 0x7f050003;
        public static final int giant_text_blue = 0x7f050007;
        public static final int giant_text_gray = 0x7f050006;
        public static final int giant_text_green = 0x7f05000a;
        public static final int giant_text_lightblue = 0x7f050008;
        public static final int giant_text_orange = 0x7f050009;
        public static final int giant_text_red = 0x7f050004;
        public static final int giant_text_tip = 0x7f05000c;
        public static final int giant_text_white = 0x7f050002;
        public static final int giant_text_yellow = 0x7f050005;
        public static final int giant_transparent = 0x7f050001;
        public static final int gsdk_backgroundcolor = 0x7f050011;
        public static final int gsdk_black = 0x7f050013;
        public static final int gsdk_blue = 0x7f050015;
        public static final int gsdk_daoju_color = 0x7f050019;
        public static final int gsdk_gray = 0x7f050016;
        public static final int gsdk_horzion_left_color = 0x7f05001a;
        public static final int gsdk_money_color = 0x7f050018;
        public static final int gsdk_textcolor = 0x7f050012;
        public static final int gsdk_title_yellow = 0x7f050017;
        public static final int gsdk_white = 0x7f050014;
        public static final int secondbtntextColor = 0x7f050021;
        public static final int textColorforCheckBox = 0x7f050022;
        public static final int textColorforItemTitle = 0x7f050020;
    }

    public static final class dimen {

        public static final int activity_horizontal_margin = 0x7f040000;
        public static final int bottom_tab_font_size = 0x7f04002b;
        public static final int bottom_tab_padding_drawable = 0x7f04002d;
        public static final int bottom_tab_padding_up = 0x7f04002c;
        public static final int button_height = 0x7f04002a;
        public static final int giant_account_activity_land_padding = 0x7f040001;
        public static final int giant_big_text = 0x7f040004;
        public static final int giant_button_hight = 0x7f04000a;
        public static final int giant_button_hight_two = 0x7f04000b;
        public static final int giant_button_padding = 0x7f040010;
        public static final int giant_button_text_middle = 0x7f040011;
        public static final int giant_captcha_h = 0x7f040013;
        public static final int giant_captcha_w = 0x7f040012;
        public static final int giant_checkbox_hight = 0x7f04000c;
        public static final int giant_editView_hight = 0x7f040009;
        public static final int giant_frame_in_padding = 0x7f04000e;
        public static final int giant_frame_in_padding_bottom = 0x7f04000f;
        public static final int giant_frame_out_padding = 0x7f04000d;
        public static final int giant_header_hight = 0x7f040008;
        public static final int giant_large_text = 0x7f040003;
        public static final int giant_logout_button_top = 0x7f040019;
        public static final int giant_micro_text = 0x7f040007;
        public static final int giant_middle_text = 0x7f040005;
        public static final int giant_popup_window_image_height = 0x7f040018;
        public static final int giant_popup_window_image_width = 0x7f040017;
        public static final int giant_small_text = 0x7f040006;
        public static final int giant_super_text = 0x7f040002;
        public static final int gsdk_activity_horizontal_margin = 0x7f04001a;
        public static final int gsdk_activity_vertical_margin = 0x7f04001b;
        public static final int gsdk_font_size10 = 0x7f04001c;
        public static final int gsdk_font_size11 = 0x7f04001d;
        public static final int gsdk_font_size12 = 0x7f04001e;
        public static final int gsdk_font_size13 = 0x7f04001f;
        public static final int gsdk_font_size14 = 0x7f040020;
        public static final int gsdk_font_size15 = 0x7f040021;
        public static final int gsdk_font_size16 = 0x7f040022;
        public static final int gsdk_font_size17 = 0x7f040023;
        public static final int gsdk_font_size18 = 0x7f040024;
        public static final int gsdk_font_size19 = 0x7f040025;
        public static final int gsdk_font_size20 = 0x7f040026;
        public static final int list_height = 0x7f040059;
        public static final int margin_eighty = 0x7f040049;
        public static final int margin_ninety = 0x7f04004a;
        public static final int margin_one_hundred_seven = 0x7f04004b;
        public static final int margin_one_twenty = 0x7f04004c;
        public static final int margin_seventy = 0x7f040048;
        public static final int margin_sixty = 0x7f040047;
        public static final int margin_ten = 0x7f040044;
        public static final int margin_thirty = 0x7f040046;
        public static final int margin_twenty = 0x7f040045;
        public static final int padding_eight = 0x7f040037;
        public static final int padding_eighteen = 0x7f04003d;
        public static final int padding_fifty = 0x7f040043;
        public static final int padding_five = 0x7f040034;
        public static final int padding_forty = 0x7f040042;
        public static final int padding_four = 0x7f040033;
        public static final int padding_fourteen = 0x7f04003b;
        public static final int padding_large = 0x7f040029;
        public static final int padding_medium = 0x7f040028;
        public static final int padding_nine = 0x7f040038;
        public static final int padding_one = 0x7f040030;
        public static final int padding_seven = 0x7f040036;
        public static final int padding_six = 0x7f040035;
        public static final int padding_sixteen = 0x7f04003c;
        public static final int padding_small = 0x7f040027;
        public static final int padding_ten = 0x7f040039;
        public static final int padding_thirty = 0x7f040040;
        public static final int padding_thirty_six = 0x7f040041;
        public static final int padding_three = 0x7f040032;
        public static final int padding_twelve = 0x7f04003a;
        public static final int padding_twenty = 0x7f04003e;
        public static final int padding_twenty_six = 0x7f04003f;
        public static final int padding_two = 0x7f040031;
        public static final int padding_zero = 0x7f04002f;
        public static final int records_row_height = 0x7f04005a;
        public static final int textsize_eight = 0x7f040058;
        public static final int textsize_eighteen = 0x7f040051;
        public static final int textsize_fifteen = 0x7f040054;
        public static final int textsize_fourteen = 0x7f040055;
        public static final int textsize_seventeen = 0x7f040052;
        public static final int textsize_sixteen = 0x7f040053;
        public static final int textsize_ten = 0x7f040057;
        public static final int textsize_thirty = 0x7f04004d;
        public static final int textsize_twelve = 0x7f040056;
        public static final int textsize_twenty = 0x7f04004f;
        public static final int textsize_twenty_five = 0x7f04004e;
        public static final int textsize_twenty_two = 0x7f040050;
        public static final int toolbar_height = 0x7f04002e;
        public static final int top_layout_height = 0x7f040014;
        public static final int top_menu_imageview_height = 0x7f040016;
        public static final int top_menu_imageview_width = 0x7f040015;
    }

    public static final class drawable {

        public static final int giant_bg_agree_checkbox = 0x7f020000;
        public static final int giant_bg_frame_round = 0x7f020001;
        public static final int giant_bg_frame_round1 = 0x7f020002;
        public static final int giant_bg_header_round = 0x7f020003;
        public static final int giant_bg_input = 0x7f020004;
        public static final int giant_bg_input_rect = 0x7f020005;
        public static final int giant_btn_blue = 0x7f020006;
        public static final int giant_btn_off = 0x7f020007;
        public static final int giant_btn_on = 0x7f020008;
        public static final int giant_dialog_bg = 0x7f020009;
        public static final int giant_float_back_icon = 0x7f02000a;
        public static final int giant_float_bind_mobile_icon = 0x7f02000b;
        public static final int giant_float_bottom_logo_02 = 0x7f02000c;
        public static final int giant_float_modify_password_icon = 0x7f02000d;
        public static final int giant_float_ppmenu_account_icon = 0x7f02000e;
        public static final int giant_float_ppmenu_forum_icon = 0x7f02000f;
        public static final int giant_float_ppmenu_gifts_icon = 0x7f020010;
        public static final int giant_float_ppmenu_help_icon = 0x7f020011;
        public static final int giant_float_top_menu_icon = 0x7f020012;
        public static final int giant_float_window_activity_button2_bg = 0x7f020013;
        public static final int giant_float_window_activity_button_bg = 0x7f020014;
        public static final int giant_float_window_activity_top_back_bg = 0x7f020015;
        public static final int giant_float_window_close_icon = 0x7f020016;
        public static final int giant_ic_refresh_icon = 0x7f020017;
        public static final int giant_loading_bg = 0x7f020018;
        public static final int giant_logo = 0x7f020019;
        public static final int giant_main_bg = 0x7f02001a;
        public static final int giant_progress_loading = 0x7f02001b;
        public static final int giant_tab_select = 0x7f02001c;
        public static final int gsdkweb_dialog_bg_click = 0x7f02001d;
        public static final int gsdkweb_dialog_bg_normal = 0x7f02001e;
        public static final int gsdkweb_dialog_button_colorlist = 0x7f02001f;
        public static final int gsdkweb_dialog_button_submit = 0x7f020020;
        public static final int gsdkweb_dialog_cut_line = 0x7f020021;
        public static final int gsdkweb_dialog_split_h = 0x7f020022;
        public static final int gsdkweb_dialog_split_v = 0x7f020023;
        public static final int gsdkweb_login_back = 0x7f020024;
        public static final int gsdkweb_popup_bg = 0x7f020025;
        public static final int gsdkweb_refresh = 0x7f020026;
        public static final int gsdkweb_refresh_button = 0x7f020027;
        public static final int gsdkweb_refresh_push = 0x7f020028;
        public static final int gsdkweb_title = 0x7f020029;
        public static final int gsdkweb_title_back_selector = 0x7f02002a;
        public static final int gsdkweb_title_background = 0x7f02002b;
        public static final int ic_launcher = 0x7f02002c;
        public static final int u10 = 0x7f02002d;
        public static final int u23 = 0x7f02002e;
        public static final int quadania_float_hide_icon = 0x7f02002f;
        public static final int quadania_float_show_icon = 0x7f020030;
        public static final int quadania_giantfloatbg = 0x7f020031;
    }

    public static final class id {

        public static final int account_textview = 0x7f090027;
        public static final int action_settings = 0x7f09005f;
        public static final int bind_mobile_account_textview1 = 0x7f090007;
        public static final int bind_mobile_account_textview2 = 0x7f09000e;
        public static final int bind_mobile_phone_number_textview = 0x7f09000f;
        public static final int binder_user_mobile_text = 0x7f090029;
        public static final int btn_account_manager = 0x7f090052;
        public static final int btn_account_switch = 0x7f090053;
        public static final int btn_agree = 0x7f090031;
        public static final int btn_bind_id = 0x7f090050;
        public static final int btn_bind_phone = 0x7f09004d;
        public static final int btn_enter_game = 0x7f090051;
        public static final int btn_entergame = 0x7f090039;
        public static final int btn_guest = 0x7f090034;
        public static final int btn_login = 0x7f090035;
        public static final int btn_logout = 0x7f09004e;
        public static final int btn_modify_pw = 0x7f09004f;
        public static final int btn_ok = 0x7f09003f;
        public static final int btn_register = 0x7f090033;
        public static final int btn_return = 0x7f090005;
        public static final int content_view = 0x7f09002c;
        public static final int ed_captcha = 0x7f090038;
        public static final int get_verification_code = 0x7f09003d;
        public static final int giant_bind_mobile_cancel_button = 0x7f09000c;
        public static final int giant_bind_mobile_number_edittext = 0x7f090008;
        public static final int giant_bind_mobile_ok_button = 0x7f09000b;
        public static final int giant_bind_mobile_relativelayout = 0x7f090006;
        public static final int giant_bind_mobile_resend_sms_button = 0x7f09000a;
        public static final int giant_bind_mobile_smscode_edittext = 0x7f090009;
        public static final int giant_bind_mobile_success_layout = 0x7f09000d;
        public static final int giant_float_bottom_imageview = 0x7f090016;
        public static final int giant_float_url_webView = 0x7f09002b;
        public static final int giant_modfiy_password_linearlayout = 0x7f090017;
        public static final int giant_modify_pwd_cancel_button = 0x7f09001c;
        public static final int giant_modify_pwd_ok_button = 0x7f09001b;
        public static final int giant_new_password_edittext = 0x7f09001a;
        public static final int giant_old_password_edittext = 0x7f090019;
        public static final int giant_ppwindow_account_layout = 0x7f09001d;
        public static final int giant_ppwindow_account_textview = 0x7f09001e;
        public static final int giant_ppwindow_forum_layout = 0x7f09001f;
        public static final int giant_ppwindow_forum_textview = 0x7f090020;
        public static final int giant_ppwindow_gifts_layout = 0x7f090021;
        public static final int giant_ppwindow_gifts_textview = 0x7f090022;
        public static final int giant_ppwindow_help_layout = 0x7f090023;
        public static final int giant_ppwindow_help_textview = 0x7f090024;
        public static final int id_tv_loadingmsg = 0x7f090002;
        public static final int img_back = 0x7f090041;
        public static final int img_captcha = 0x7f090037;
        public static final int imgbtn_refresh = 0x7f090004;
        public static final int lin_account = 0x7f090042;
        public static final int lin_bind = 0x7f09004b;
        public static final int ll_error = 0x7f090003;
        public static final int ll_loading_dialog = 0x7f090001;
        public static final int logout_button = 0x7f09002a;
        public static final int mWebView = 0x7f090000;
        public static final int middle_frame_layout = 0x7f090015;
        public static final int middle_user_center_layout = 0x7f090025;
        public static final int modify_pwd_account_textview = 0x7f090018;
        public static final int modify_user_password_text = 0x7f090028;
        public static final int progress = 0x7f090036;
        public static final int rel_mobile_login = 0x7f090048;
        public static final int sv_view = 0x7f09002d;
        public static final int tokenbtn = 0x7f09005e;
        public static final int top_back_layout = 0x7f090012;
        public static final int top_close_layout = 0x7f090014;
        public static final int top_popup_menu_layout = 0x7f090011;
        public static final int top_title_layout = 0x7f090010;
        public static final int top_title_textview = 0x7f090013;
        public static final int tv_agree = 0x7f090032;
        public static final int tv_bind_phone = 0x7f09004c;
        public static final int tv_forgetpw = 0x7f090046;
        public static final int tv_forgot_password = 0x7f090040;
        public static final int tv_mobile_login = 0x7f090049;
        public static final int tx_account_registtab = 0x7f090047;
        public static final int tx_mobile_registertab = 0x7f09002e;
        public static final int txt_account = 0x7f090044;
        public static final int txt_login_type = 0x7f090043;
        public static final int txt_now_logining = 0x7f090045;
        public static final int user_info_layout = 0x7f090026;
        public static final int user_mobile = 0x7f09003b;
        public static final int user_name = 0x7f09002f;
        public static final int user_newpw = 0x7f09003e;
        public static final int user_oldpw = 0x7f09004a;
        public static final int user_pw = 0x7f090030;
        public static final int verification_code = 0x7f09003c;
        public static final int webView = 0x7f090054;
        public static final int welcome_account = 0x7f09003a;
        public static final int quadania_test_btn_antiaddictionquery = 0x7f090058;
        public static final int quadania_test_btn_bindmobile = 0x7f09005b;
        public static final int quadania_test_btn_center = 0x7f09005a;
        public static final int quadania_test_btn_joingroup = 0x7f09005c;
        public static final int quadania_test_btn_login = 0x7f090055;
        public static final int quadania_test_btn_pay = 0x7f090056;
        public static final int quadania_test_btn_quit = 0x7f09005d;
        public static final int quadania_test_btn_switchaccount = 0x7f090057;
        public static final int quadania_test_btn_toolbar = 0x7f090059;
    }

    public static final class layout {

        public static final int activity_forget_pw = 0x7f030000;
        public static final int activity_giant_dialog_msg = 0x7f030001;
        public static final int activity_giant_main = 0x7f030002;
        public static final int giant_float_window_activity_bind_mobile_layout = 0x7f030003;
        public static final int giant_float_window_activity_layout = 0x7f030004;
        public static final int giant_float_window_activity_modify_password_layout = 0x7f030005;
        public static final int giant_float_window_activity_popupwindow_layout = 0x7f030006;
        public static final int giant_float_window_activity_user_center_layout = 0x7f030007;
        public static final int giant_float_window_activity_web_layout = 0x7f030008;
        public static final int giant_view_controller_account_register = 0x7f030009;
        public static final int giant_view_controller_captcha = 0x7f03000a;
        public static final int giant_view_controller_forgotpassword = 0x7f03000b;
        public static final int giant_view_controller_header = 0x7f03000c;
        public static final int giant_view_controller_login_auto = 0x7f03000d;
        public static final int giant_view_controller_mobile_login = 0x7f03000e;
        public static final int giant_view_controller_mobile_register = 0x7f03000f;
        public static final int giant_view_controller_modifypassword = 0x7f030010;
        public static final int giant_view_controller_network_login = 0x7f030011;
        public static final int giant_view_controller_telbind = 0x7f030012;
        public static final int giant_view_controller_user_center = 0x7f030013;
        public static final int giant_view_controller_user_center_id = 0x7f030014;
        public static final int giant_view_controller_welcome = 0x7f030015;
        public static final int gsdkweb_pay_result = 0x7f030016;
        public static final int gsdkweb_web = 0x7f030017;
        public static final int quadania_test_activity_main = 0x7f030018;
    }

    public static final class menu {

        public static final int gsdkweb_main = 0x7f080000;
    }

    public static final class string {

        public static final int app_name = 0x7f06001d;
        public static final int base_url = 0x7f060003;
        public static final int btn_company_name = 0x7f060000;
        public static final int gsdk_app_name = 0x7f060001;
        public static final int gsdk_sdk_title = 0x7f060002;
        public static final int gsdkweb_action_settings = 0x7f060005;
        public static final int gsdkweb_app_name = 0x7f060004;
        public static final int gsdkweb_cancel = 0x7f060012;
        public static final int gsdkweb_cancel_install_alipay = 0x7f060019;
        public static final int gsdkweb_cancel_install_msp = 0x7f060018;
        public static final int gsdkweb_confirm_title = 0x7f060010;
        public static final int gsdkweb_content_description_icon = 0x7f060013;
        public static final int gsdkweb_download = 0x7f060016;
        public static final int gsdkweb_download_fail = 0x7f060017;
        public static final int gsdkweb_ensure = 0x7f060011;
        public static final int gsdkweb_install_alipay = 0x7f06001c;
        public static final int gsdkweb_install_msp = 0x7f06001b;
        public static final int gsdkweb_processing = 0x7f060015;
        public static final int gsdkweb_quit = 0x7f060006;
        public static final int gsdkweb_redo = 0x7f06001a;
        public static final int gsdkweb_refresh = 0x7f060014;
        public static final int hello_world = 0x7f06001f;
        public static final int title_activity_main = 0x7f06001e;
        public static final int umspay_affirm = 0x7f06000d;
        public static final int umspay_app_name = 0x7f060007;
        public static final int umspay_keyboard_clear = 0x7f060009;
        public static final int umspay_keyboard_letter = 0x7f06000b;
        public static final int umspay_keyboard_number = 0x7f06000a;
        public static final int umspay_keyboard_symbol = 0x7f06000c;
        public static final int umspay_menu_settings = 0x7f060008;
        public static final int umspay_splash_info = 0x7f06000f;
        public static final int umspay_splash_version = 0x7f06000e;
    }

    public static final class style {

        public static final int AppBaseTheme = 0x7f070001;
        public static final int AppTheme = 0x7f070002;
        public static final int giant_main_dialog = 0x7f070000;
        public static final int gsdkweb_AlertDialog = 0x7f070003;
        public static final int quadania_test_btn_style = 0x7f070004;
    }
}
