package com.priravan;

public final class R {
    public static final class anim {
        public static final int cycle_7=0x7f040000;
        public static final int in_from_left=0x7f040001;
        public static final int in_from_right=0x7f040002;
        public static final int out_to_left=0x7f040003;
        public static final int out_to_right=0x7f040004;
        public static final int shake=0x7f040005;
    }
    public static final class array {
        public static final int date_month=0x7f0b0000;
        public static final int date_year=0x7f0b0001;
    }
    public static final class attr {
        /**  FriendPickerFragment attributes
        Declare whether this fragment should show multi-selection checkboxes
          
         *
         * <p/>
         * <p>Must be a boolean value, either "true" or "false".
         * <p>This may also be a reference to a resource (in the form
         * "@[package:]type:name") or theme attribute (in the form
         * "?[package:][type:]name") containing a value of this type.
         */
        public static final int multi_select=0x7f010007;
        /**  PlacePickerFragment attributes
        Declare the search radius around the location in meters. 
         */
        public static final int radius_in_meters=0x7f010008;
        /**  Declare maximum number of results to return. 
         */
        public static final int results_limit=0x7f010009;
        /**  Declare search text to show in the search box.
         */
        public static final int search_text=0x7f01000a;
        /**  Declare whether to show search box.
         */
        public static final int show_search_box=0x7f01000b;
        /**  Indicate that we want to have logout not use a confirmation dialog
          LoginButton attributes
          
         *
         * <p/>
         * <p>Must be a boolean value, either "true" or "false".
         * <p>This may also be a reference to a resource (in the form
         * "@[package:]type:name") or theme attribute (in the form
         * "?[package:][type:]name") containing a value of this type.
         */
        public static final int confirm_logout=0x7f01000c;
        /**  Indicate that we want to query for user information when creating this button
         */
        public static final int fetch_user_info=0x7f01000d;
        /**  Define string to use for the text when in the logged out state
         */
        public static final int login_text=0x7f01000e;
        /**  Define string to use for the text when in the logged in state
         */
        public static final int logout_text=0x7f01000f;
        /**  ProfilePictureView attributes
         Declare whether the photo will be cropped  
         *
         * <p/>
         * <p>Must be a boolean value, either "true" or "false".
         * <p>This may also be a reference to a resource (in the form
         * "@[package:]type:name") or theme attribute (in the form
         * "?[package:][type:]name") containing a value of this type.
         */
        public static final int is_cropped=0x7f010011;
        /**  Declare the size of the profile photo.
         */
        public static final int preset_size=0x7f010010;
        /**  FriendPickerFragment and PlacePickerFragment attributes
        Declare whether picture should be shown next to a list item.
         */
        public static final int show_pictures=0x7f010000;
        /**  Declare list of friend fields to show.
         */
        public static final int extra_fields=0x7f010001;
        /**  FriendPickerFragment and PlacePickerFragment attributes
        Declare whether title bar (Done button) should be shown.
         */
        public static final int show_title_bar=0x7f010002;
        /**  Declare title bar button text. 
         */
        public static final int done_button_text=0x7f010004;
        /**  Declare title bar text.
         */
        public static final int title_text=0x7f010003;
        /**  Declare title bar background color. 
         */
        public static final int title_bar_background=0x7f010005;
        /**  Declare title bar button background. 
         */
        public static final int done_button_background=0x7f010006;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class color {
        public static final int com_facebook_blue=0x7f090002;
        public static final int com_facebook_picker_search_bar_background=0x7f090000;
        public static final int com_facebook_picker_search_bar_text=0x7f090001;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f090004;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f090003;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f090005;
        public static final int com_facebook_loginview_text_color=0x7f090006;
        public static final int mol_red=0x7f090009;
        public static final int mol_opertor=0x7f09000a;
        public static final int mol_pink=0x7f09000b;
        public static final int mol_input_txtcolor=0x7f09000c;
        public static final int mol_gray=0x7f090007;
        public static final int mol_white=0x7f090008;
    }
    public static final class dimen {
        public static final int com_facebook_picker_place_image_size=0x7f080000;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f080001;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f080002;
        public static final int com_facebook_loginview_padding_left=0x7f080003;
        public static final int com_facebook_loginview_padding_right=0x7f080004;
        public static final int com_facebook_loginview_padding_top=0x7f080005;
        public static final int com_facebook_loginview_padding_bottom=0x7f080006;
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f080007;
        public static final int com_facebook_loginview_text_size=0x7f080008;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f080009;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f08000a;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f08000b;
        public static final int com_facebook_tooltip_horizontal_padding=0x7f08000c;
        public static final int activity_horizontal_margin=0x7f08000d;
        public static final int activity_vertical_margin=0x7f08000e;
        public static final int com_facebook_picker_divider_width=0x7f08000f;
        public static final int mol_activity_horizontal_margin=0x7f080010;
        public static final int mol_activity_vertical_margin=0x7f080011;
        public static final int mol_dialog_width=0x7f080012;
        public static final int mol_padding_dialog_width=0x7f080013;
        public static final int mol_pb_wait_height=0x7f080014;
        public static final int mol_pb_size=0x7f080015;
        public static final int mol_login_pin_height=0x7f080016;
        public static final int mol_input_error_height=0x7f080017;
        public static final int mol_select_itme_height=0x7f080018;
        public static final int mol_payment_minute=0x7f080019;
        public static final int mol_payment_dialog_height=0x7f08001a;
        public static final int mol_wallet_select_dialog_height=0x7f08001b;
        public static final int mol_pay_line_height=0x7f08001c;
        public static final int mol_title_botton_padding=0x7f08001d;
        public static final int mol_line_padding=0x7f08001e;
        public static final int mol_line_padding_small=0x7f08001f;
        public static final int mold_padding=0x7f080020;
        public static final int mol_title_text=0x7f080021;
        public static final int mol_item_text=0x7f080022;
        public static final int mol_item_small_text=0x7f080023;
        public static final int mol_select_wallet_height=0x7f080024;
        public static final int mol_info_height=0x7f080025;
        public static final int mol_title_text_width=0x7f080026;
        public static final int mol_payment_state=0x7f080027;
        public static final int mol_line_pad_top=0x7f080028;
        public static final int mol_line_distance=0x7f080029;
    }
    public static final class drawable {
        public static final int a0=0x7f020000;
        public static final int a_btna=0x7f020001;
        public static final int a_btnb=0x7f020002;
        public static final int a_btnc=0x7f020003;
        public static final int a_btnd=0x7f020004;
        public static final int a_btnleft=0x7f020005;
        public static final int a_ico01=0x7f020006;
        public static final int a_icon01_03=0x7f020007;
        public static final int addcc=0x7f020008;
        public static final int alb=0x7f020009;
        public static final int alipay=0x7f02000a;
        public static final int ambank=0x7f02000b;
        public static final int back_arrow=0x7f02000c;
        public static final int bg2=0x7f02000d;
        public static final int bgshape=0x7f02000e;
        public static final int black=0x7f02000f;
        public static final int blank=0x7f020010;
        public static final int btn=0x7f020011;
        public static final int btn_dropdown_big=0x7f020012;
        public static final int btn_pay=0x7f020013;
        public static final int btna=0x7f020014;
        public static final int btna_selector=0x7f020015;
        public static final int btnb=0x7f020016;
        public static final int btnb_selector=0x7f020017;
        public static final int btnc=0x7f020018;
        public static final int btnc_selector=0x7f020019;
        public static final int btnd=0x7f02001a;
        public static final int btnd_selector=0x7f02001b;
        public static final int btnleft=0x7f02001c;
        public static final int btnleft_selector=0x7f02001d;
        public static final int button_blue_long=0x7f02001e;
        public static final int button_blue_short=0x7f02001f;
        public static final int button_green_long=0x7f020020;
        public static final int button_green_short=0x7f020021;
        public static final int buttonshape=0x7f020022;
        public static final int buttonshapedisable=0x7f020023;
        public static final int buttonshapepressed=0x7f020024;
        public static final int ccard=0x7f020025;
        public static final int cimbclicks=0x7f020026;
        public static final int colorborder=0x7f020027;
        public static final int com_facebook_button_blue=0x7f020028;
        public static final int com_facebook_button_blue_focused=0x7f020029;
        public static final int com_facebook_button_blue_normal=0x7f02002a;
        public static final int com_facebook_button_blue_pressed=0x7f02002b;
        public static final int com_facebook_button_check=0x7f02002c;
        public static final int com_facebook_button_check_off=0x7f02002d;
        public static final int com_facebook_button_check_on=0x7f02002e;
        public static final int com_facebook_button_grey_focused=0x7f02002f;
        public static final int com_facebook_button_grey_normal=0x7f020030;
        public static final int com_facebook_button_grey_pressed=0x7f020031;
        public static final int com_facebook_close=0x7f020032;
        public static final int com_facebook_inverse_icon=0x7f020033;
        public static final int com_facebook_list_divider=0x7f020034;
        public static final int com_facebook_list_section_header_background=0x7f020035;
        public static final int com_facebook_loginbutton_silver=0x7f020036;
        public static final int com_facebook_logo=0x7f020037;
        public static final int com_facebook_picker_default_separator_color=0x7f0200b7;
        public static final int com_facebook_picker_item_background=0x7f020038;
        public static final int com_facebook_picker_list_focused=0x7f020039;
        public static final int com_facebook_picker_list_longpressed=0x7f02003a;
        public static final int com_facebook_picker_list_pressed=0x7f02003b;
        public static final int com_facebook_picker_list_selector=0x7f02003c;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f02003d;
        public static final int com_facebook_picker_list_selector_disabled=0x7f02003e;
        public static final int com_facebook_picker_magnifier=0x7f02003f;
        public static final int com_facebook_picker_top_button=0x7f020040;
        public static final int com_facebook_place_default_icon=0x7f020041;
        public static final int com_facebook_profile_default_icon=0x7f020042;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f020043;
        public static final int com_facebook_profile_picture_blank_square=0x7f020044;
        public static final int com_facebook_tooltip_black_background=0x7f020045;
        public static final int com_facebook_tooltip_black_bottomnub=0x7f020046;
        public static final int com_facebook_tooltip_black_topnub=0x7f020047;
        public static final int com_facebook_tooltip_black_xout=0x7f020048;
        public static final int com_facebook_tooltip_blue_background=0x7f020049;
        public static final int com_facebook_tooltip_blue_bottomnub=0x7f02004a;
        public static final int com_facebook_tooltip_blue_topnub=0x7f02004b;
        public static final int com_facebook_tooltip_blue_xout=0x7f02004c;
        public static final int com_facebook_top_background=0x7f02004d;
        public static final int com_facebook_top_button=0x7f02004e;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f02004f;
        public static final int dropdown=0x7f020050;
        public static final int edit_text=0x7f020051;
        public static final int egame_bluebutton=0x7f020052;
        public static final int egame_bluebutton_off=0x7f020053;
        public static final int egame_bluebutton_off9=0x7f020054;
        public static final int egame_bluebutton_off9_off=0x7f020055;
        public static final int egame_greenbutton=0x7f020056;
        public static final int egame_greenbutton_off=0x7f020057;
        public static final int egame_greenbutton_off9=0x7f020058;
        public static final int egame_greenbutton_off9_off=0x7f020059;
        public static final int egame_title_back=0x7f02005a;
        public static final int egame_top=0x7f02005b;
        public static final int fpx=0x7f02005c;
        public static final int fuiou=0x7f02005d;
        public static final int game_sdk_google=0x7f02005e;
        public static final int game_sdk_indomog=0x7f02005f;
        public static final int game_sdk_welrenex=0x7f020060;
        public static final int game_sdk_molstore=0x7f020061;
        public static final int game_sdk_mycard=0x7f020062;
        public static final int game_sdk_transfer=0x7f020063;
        public static final int game_sdk_unipin=0x7f020064;
        public static final int hongleong=0x7f020065;
        public static final int ic_launcher=0x7f020066;
        public static final int ico01=0x7f020067;
        public static final int ico01_selector=0x7f020068;
        public static final int icon01_03=0x7f02006a;
        public static final int icon01_03_selector=0x7f02006b;
        public static final int icon_email=0x7f02006c;
        public static final int icon_facebook=0x7f02006d;
        public static final int icon_gamepoint=0x7f02006e;
        public static final int icon_google=0x7f02006f;
        public static final int icon_key=0x7f020070;
        public static final int icon_man=0x7f020071;
        public static final int icon_phone=0x7f020072;
        public static final int icon_qq=0x7f020073;
        public static final int icon_twitter=0x7f020074;
        public static final int logo_loading=0x7f020075;
        public static final int logo_mface=0x7f020076;
        public static final int logo_welrenex=0x7f020077;
        public static final int mastercard=0x7f020078;
        public static final int maybank2u=0x7f020079;
        public static final int mobilemoney=0x7f02007a;
        public static final int mol_btn_back=0x7f02007b;
        public static final int mol_btn_back_onclick=0x7f02007c;
        public static final int mol_btn_bg=0x7f02007d;
        public static final int mol_btn_unable=0x7f02007e;
        public static final int mol_click_back=0x7f02007f;
        public static final int mol_edit_bg=0x7f020080;
        public static final int mol_folder=0x7f020081;
        public static final int mol_go=0x7f020082;
        public static final int mol_logo=0x7f020083;
        public static final int mol_unfolder=0x7f020084;
        public static final int welrenex_711=0x7f020085;
        public static final int welrenex_alliance=0x7f020086;
        public static final int welrenex_amonline=0x7f020087;
        public static final int welrenex_bankislam=0x7f020088;
        public static final int welrenex_bankofchina=0x7f020089;
        public static final int welrenex_caifutong=0x7f02008a;
        public static final int welrenex_cimb=0x7f02008b;
        public static final int welrenex_dragonpay=0x7f02008c;
        public static final int welrenex_enets=0x7f02008d;
        public static final int welrenex_esa=0x7f02008e;
        public static final int welrenex_ezeelink=0x7f02008f;
        public static final int welrenex_fuyou=0x7f020090;
        public static final int welrenex_hl=0x7f020091;
        public static final int welrenex_logo=0x7f020092;
        public static final int welrenex_master=0x7f020093;
        public static final int welrenex_mb2u=0x7f020094;
        public static final int welrenex_meps=0x7f020095;
        public static final int welrenex_mobilemoney=0x7f020096;
        public static final int welrenex_paypal=0x7f020097;
        public static final int welrenex_pbbank=0x7f020098;
        public static final int welrenex_poli=0x7f020099;
        public static final int welrenex_rhb=0x7f02009a;
        public static final int welrenex_sam=0x7f02009b;
        public static final int welrenex_senheng=0x7f02009c;
        public static final int welrenex_senq=0x7f02009d;
        public static final int welrenex_singapore=0x7f02009e;
        public static final int welrenex_unionpay=0x7f02009f;
        public static final int welrenex_visa=0x7f0200a0;
        public static final int welrenex_webcash=0x7f0200a1;
        public static final int welrenex_zhifubao=0x7f0200a2;
        public static final int molpoints_logo=0x7f0200a3;
        public static final int molwallet_logo=0x7f0200a4;
        public static final int or=0x7f0200aa;
        public static final int paymentopt=0x7f0200ab;
        public static final int pen_edit=0x7f0200ac;
        public static final int rhb=0x7f0200ad;
        public static final int rounded=0x7f0200ae;
        public static final int rounded_bottom=0x7f0200af;
        public static final int rounded_null=0x7f0200b0;
        public static final int rounded_top=0x7f0200b1;
        public static final int spinner=0x7f0200b2;
        public static final int tenpay=0x7f0200b3;
        public static final int unionpay=0x7f0200b4;
        public static final int visa=0x7f0200b5;
        public static final int webcash=0x7f0200b6;
    }
    public static final class id {
        public static final int bg_header=0x7f070003;
        public static final int normal=0x7f070001;
        public static final int large=0x7f070002;
        public static final int small=0x7f070000;
        public static final int et_id=0x7f070006;
        public static final int et_pw=0x7f070007;
        public static final int et_pw2=0x7f070012;
        public static final int et_email=0x7f070013;
        public static final int img_logo=0x7f070005;
        public static final int imageView2=0x7f070004;
        public static final int btn_login=0x7f070008;
        public static final int btn_register=0x7f07000c;
        public static final int img_or2=0x7f070009;
        public static final int ly_sociallogin=0x7f07000a;
        public static final int facebook_button=0x7f07000b;
        public static final int ly_progress=0x7f07000d;
        public static final int com_facebook_picker_activity_circle=0x7f070016;
        public static final int com_facebook_picker_list_view=0x7f070015;
        public static final int btn_signup=0x7f070014;
        public static final int com_facebook_picker_row_activity_circle=0x7f070018;
        public static final int com_facebook_picker_checkbox=0x7f070019;
        public static final int com_facebook_picker_profile_pic_stub=0x7f07001b;
        public static final int com_facebook_picker_image=0x7f07001a;
        public static final int com_facebook_picker_title=0x7f07001c;
        public static final int com_facebook_picker_checkbox_stub=0x7f07001d;
        public static final int com_facebook_picker_list_section_header=0x7f07001e;
        public static final int com_facebook_picker_top_bar=0x7f07001f;
        public static final int com_facebook_picker_done_button=0x7f070020;
        public static final int com_facebook_picker_divider=0x7f070021;
        public static final int com_facebook_picker_title_bar_stub=0x7f070022;
        public static final int com_facebook_picker_title_bar=0x7f070023;
        public static final int com_facebook_picker_search_text=0x7f070026;
        public static final int picker_subtitle=0x7f070024;
        public static final int com_facebook_search_bar_view=0x7f070025;
        public static final int com_facebook_body_frame=0x7f070027;
        public static final int com_facebook_button_xout=0x7f070029;
        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f070028;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f07002a;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f07002b;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f07002c;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f07002d;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f07002e;
        public static final int alter_msg=0x7f070031;
        public static final int mol_login=0x7f070032;
        public static final int mol_affirm=0x7f070033;
        public static final int mol_cancel=0x7f070034;
        public static final int pin_code=0x7f070037;
        public static final int serial_no=0x7f070036;
        public static final int login_info=0x7f070038;
        public static final int mol_pin_input=0x7f070039;
        public static final int mol_wallet_title_line=0x7f07003b;
        public static final int mol_wallet_email=0x7f07003c;
        public static final int mol_wallet_pwd=0x7f07003d;
        public static final int mol_wallet_info=0x7f07003e;
        public static final int mol_wallet_pay=0x7f07003f;
        public static final int txt_amt=0x7f070069;
        public static final int txt_name=0x7f07007e;
        public static final int txt_orderId=0x7f070066;
        public static final int txt_currency=0x7f070068;
        public static final int txt_email=0x7f070080;
        public static final int txt_mobilno=0x7f070081;
        public static final int txt_details=0x7f070082;
        public static final int imgChannel=0x7f070088;
        public static final int li_cc=0x7f070084;
        public static final int img_payment=0x7f070087;
        public static final int pgBar=0x7f07007d;
        public static final int edt_bankName=0x7f07007c;
        public static final int paymentOpt=0x7f07007b;
        public static final int txt_countryCode=0x7f070072;
        public static final int txt_bankName=0x7f070071;
        public static final int li_addcc=0x7f070074;
        public static final int textView1=0x7f070075;
        public static final int spinner_month=0x7f070079;
        public static final int spinner_year=0x7f07007a;
        public static final int imageView1=0x7f070077;
        public static final int btn_back=0x7f070078;
        public static final int btn_pay=0x7f070076;
        public static final int txt_expdate=0x7f07006f;
        public static final int edt_cvv=0x7f07006e;
        public static final int edt_cardNo=0x7f07006b;
        public static final int img_cardType=0x7f07006c;
        public static final int View02=0x7f07006a;
        public static final int View03=0x7f07006d;
        public static final int View04=0x7f070070;
        public static final int View05=0x7f070073;
        public static final int progress=0x7f07003a;
        public static final int mol_email=0x7f070046;
        public static final int isfolder=0x7f070040;
        public static final int folder=0x7f070042;
        public static final int descriptionId=0x7f070041;
        public static final int folder_image=0x7f070043;
        public static final int folder_content=0x7f07004a;
        public static final int mol_pay_points=0x7f070044;
        public static final int mol_money_type=0x7f070045;
        public static final int mol_wallet_pays=0x7f070050;
        public static final int mol_is_banlance=0x7f070049;
        public static final int point_opertor=0x7f070048;
        public static final int balance_state=0x7f070047;
        public static final int mol_you_need_points=0x7f07004b;
        public static final int mol_you_own_points=0x7f07004c;
        public static final int other_wallets=0x7f07004e;
        public static final int other_wallets_btn=0x7f07004d;
        public static final int mol_despair=0x7f07004f;
        public static final int selectorList=0x7f070051;
        public static final int mol_is_selected=0x7f070053;
        public static final int money_type=0x7f070054;
        public static final int total_money_points=0x7f070055;
        public static final int pay_toall_money=0x7f070056;
        public static final int progress2=0x7f070062;
        public static final int progressLoading=0x7f070061;
        public static final int returnMainMenu=0x7f07005f;
        public static final int refreshButton=0x7f07005d;
        public static final int exitButton=0x7f07005e;
        public static final int billingLayer=0x7f07005b;
        public static final int returnButtonBilling=0x7f07005c;
        public static final int mbText=0x7f070057;
        public static final int orderId=0x7f070065;
        public static final int billingWindow=0x7f07005a;
        public static final int codeText=0x7f07002f;
        public static final int emlText=0x7f070030;
        public static final int frag=0x7f070058;
        public static final int billingPlayer=0x7f070060;
        public static final int scrollView1=0x7f070063;
        public static final int topbar=0x7f070064;
        public static final int view1=0x7f070067;
        public static final int rl_creditCard=0x7f07007f;
        public static final int TextView04=0x7f070086;
        public static final int btn_more=0x7f070083;
        public static final int com_facebook_login_activity_progress_bar=0x7f070017;
        public static final int img_bankselect=0x7f070085;
        public static final int mol_description=0x7f070035;
        public static final int wallet_select_list=0x7f070052;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0c0000;
    }
    public static final class layout {
        public static final int activity_login=0x7f030000;
        public static final int activity_register=0x7f030002;
        public static final int com_facebook_friendpickerfragment=0x7f030003;
        public static final int com_facebook_login_activity_layout=0x7f030004;
        public static final int com_facebook_picker_activity_circle_row=0x7f030005;
        public static final int com_facebook_picker_checkbox=0x7f030006;
        public static final int com_facebook_picker_image=0x7f030007;
        public static final int com_facebook_picker_list_row=0x7f030008;
        public static final int com_facebook_picker_list_section_header=0x7f030009;
        public static final int com_facebook_picker_search_box=0x7f03000a;
        public static final int com_facebook_picker_title_bar=0x7f03000b;
        public static final int com_facebook_picker_title_bar_stub=0x7f03000c;
        public static final int com_facebook_placepickerfragment=0x7f03000d;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03000e;
        public static final int com_facebook_search_bar_layout=0x7f03000f;
        public static final int com_facebook_tooltip_bubble=0x7f030010;
        public static final int com_facebook_usersettingsfragment=0x7f030011;
        public static final int indomog_code=0x7f030012;
        public static final int indomog_pin=0x7f030013;
        public static final int list_item=0x7f030014;
        public static final int mol_msg_dialog=0x7f030015;
        public static final int mol_pin_input_dialog=0x7f030016;
        public static final int mol_wait_dialog=0x7f030017;
        public static final int mol_wall_login=0x7f030018;
        public static final int mol_wall_pay=0x7f030019;
        public static final int mol_wall_select=0x7f03001a;
        public static final int mol_wallet_select_item=0x7f03001b;
        public static final int welrenex_dl=0x7f03001c;
        public static final int welrenex_main=0x7f03001d;
        public static final int mycard_billing_window=0x7f03001f;
        public static final int payment_cc_=0x7f030020;
        public static final int payment_cc_notoken=0x7f030021;
        public static final int payment_detail=0x7f030022;
        public static final int payment_list=0x7f030023;
    }
    public static final class string {
        public static final int com_facebook_loginview_logged_in_as=0x7f050004;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f050001;
        public static final int com_facebook_loading=0x7f050012;
        public static final int com_facebook_loginview_cancel_action=0x7f050007;
        public static final int com_facebook_loginview_log_out_action=0x7f050006;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f050005;
        public static final int com_facebook_loginview_log_in_button=0x7f050003;
        public static final int com_facebook_loginview_log_out_button=0x7f050002;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f050009;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f05000a;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f05000b;
        public static final int com_facebook_placepicker_subtitle_format=0x7f05000c;
        public static final int com_facebook_nearby=0x7f050011;
        public static final int com_facebook_internet_permission_error_message=0x7f050014;
        public static final int com_facebook_requesterror_reconnect=0x7f050018;
        public static final int com_facebook_requesterror_relogin=0x7f050016;
        public static final int com_facebook_internet_permission_error_title=0x7f050013;
        public static final int mol_pay_pmc=0x7f050025;
        public static final int com_facebook_requesterror_web_login=0x7f050015;
        public static final int mol_pay_no=0x7f050022;
        public static final int com_facebook_picker_done_button_text=0x7f05000f;
        public static final int mol_app_name=0x7f05001b;
        public static final int mol_ok=0x7f05001f;
        public static final int mol_cancle=0x7f050020;
        public static final int mol_login=0x7f050021;
        public static final int ga_trackingId=0x7f050000;
        public static final int indomog_code=0x7f05004f;
        public static final int message=0x7f050051;
        public static final int mol_pay_hayday=0x7f050028;
        public static final int mol_pay_account=0x7f050024;
        public static final int mol_total_money=0x7f05001d;
        public static final int mol_expense=0x7f05001c;
        public static final int mol_pay_yes=0x7f050023;
        public static final int mol_pay_text=0x7f05001e;
        public static final int mol_pay_pin=0x7f050027;
        public static final int mol_pay_mi=0x7f05002c;
        public static final int mol_pay_password=0x7f05002a;
        public static final int mol_pay_pupey=0x7f05002d;
        public static final int mol_pay_sn=0x7f050026;
        public static final int com_facebook_logo_content_description=0x7f050008;
        public static final int mol_pay_email=0x7f050029;
        public static final int mol_pay_pay=0x7f050035;
        public static final int mol_pay_ow=0x7f050034;
        public static final int mol_pay_0mp=0x7f050033;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f05000d;
        public static final int mol_pay_yn=0x7f050030;
        public static final int mol_pay_500mp=0x7f050031;
        public static final int com_facebook_requesterror_password_changed=0x7f050017;
        public static final int mol_pay_po=0x7f050036;
        public static final int com_facebook_requesterror_permissions=0x7f050019;
        public static final int com_facebook_choose_friends=0x7f050010;
        public static final int mol_pay_1500mp=0x7f050038;
        public static final int mol_pay_sw=0x7f050037;
        public static final int description=0x7f050050;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f05000e;
        public static final int billEmail=0x7f050053;
        public static final int billMobile=0x7f050052;
        public static final int com_facebook_tooltip_default=0x7f05001a;
        public static final int mol_pay_RRRRRRRRRR=0x7f050039;
        public static final int mol_pay_cc_9999_99=0x7f05003d;
        public static final int mol_pay_cc_ADD_CARD=0x7f05004e;
        public static final int mol_pay_cc_Add_Card=0x7f050043;
        public static final int mol_pay_cc_BANK=0x7f050048;
        public static final int mol_pay_cc_BANK_NAME=0x7f050041;
        public static final int mol_pay_cc_CARD_NUMBER=0x7f050046;
        public static final int mol_pay_cc_COUNTRY=0x7f050047;
        public static final int mol_pay_cc_CVV=0x7f05003f;
        public static final int mol_pay_cc_Credit_Card_Number=0x7f05003e;
        public static final int mol_pay_cc_DETAILS=0x7f05004b;
        public static final int mol_pay_cc_HK1111=0x7f050045;
        public static final int mol_pay_cc_HK39508=0x7f05003b;
        public static final int mol_pay_cc_MM_YY=0x7f050040;
        public static final int mol_pay_cc_MOBILE_NUMBERS=0x7f05004a;
        public static final int mol_pay_cc_MY=0x7f050042;
        public static final int mol_pay_cc_MYR=0x7f05003c;
        public static final int mol_pay_cc_NAME=0x7f050049;
        public static final int mol_pay_cc_ORDER_ID=0x7f05003a;
        public static final int mol_pay_cc_PAY=0x7f050044;
        public static final int mol_pay_cc_PAYMENT_OPTIONS=0x7f05004c;
        public static final int mol_pay_cc_PROCEED=0x7f05004d;
        public static final int mol_pay_notbalance=0x7f05002f;
        public static final int mol_pay_rp1500=0x7f05002e;
        public static final int mol_pay_rp200=0x7f05002b;
        public static final int mol_pay_yo=0x7f050032;
    }
    public static final class style {
        public static final int com_facebook_loginview_default_style=0x7f0a0000;
        public static final int com_facebook_loginview_silver_style=0x7f0a0001;
        public static final int tooltip_bubble_text=0x7f0a0002;
        public static final int mol_myDialog=0x7f0a0003;
    }
    public static final class styleable {
        public static final int[] com_facebook_friend_picker_fragment={
            0x7f010007
        };
        public static final int[] com_facebook_picker_fragment={
            0x7f010000,  0x7f010001,  0x7f010002,  0x7f010003,
            0x7f010004,  0x7f010005,  0x7f010006
        };
        public static final int[] com_facebook_place_picker_fragment={
            0x7f010008,  0x7f010009,  0x7f01000a,  0x7f01000b
        };
        public static final int[] com_facebook_profile_picture_view={
            0x7f010010,  0x7f010011
        };
        public static final int[] com_facebook_login_view={
            0x7f01000c,  0x7f01000d,  0x7f01000e,  0x7f01000f
        };
        public static final int com_facebook_friend_picker_fragment_multi_select=0;
        public static final int com_facebook_place_picker_fragment_radius_in_meters=0;
        public static final int com_facebook_picker_fragment_show_pictures=0;
        public static final int com_facebook_place_picker_fragment_results_limit=1;
        public static final int com_facebook_profile_picture_view_preset_size=0;
        public static final int com_facebook_place_picker_fragment_search_text=2;
        public static final int com_facebook_login_view_login_text=2;
        public static final int com_facebook_picker_fragment_extra_fields=1;
        public static final int com_facebook_login_view_fetch_user_info=1;
        public static final int com_facebook_login_view_confirm_logout=0;
        public static final int com_facebook_picker_fragment_show_title_bar=2;
        public static final int com_facebook_place_picker_fragment_show_search_box=3;
        public static final int com_facebook_picker_fragment_title_text=3;
        public static final int com_facebook_profile_picture_view_is_cropped=1;
        public static final int com_facebook_picker_fragment_done_button_text=4;
        public static final int com_facebook_login_view_logout_text=3;
        public static final int com_facebook_picker_fragment_title_bar_background=5;
        public static final int com_facebook_picker_fragment_done_button_background=6;
    }
}
