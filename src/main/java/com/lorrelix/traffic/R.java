package com.lorrelix.traffic;

/** Automatically generated file. DO NOT MODIFY
 * 
 */
public final class R {
    public static final class anim {
        /** 
         * 加载中效果
        */
        public static final int loading=0x7f040000;
    }
    public static final class array {
        public static final int car_label=0x7f060000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f070001;
        public static final int blue=0x7f070000;
        public static final int daily_title=0x7f070007;
        public static final int dark_blue=0x7f070004;
        public static final int like_black=0x7f070006;
        public static final int like_blue=0x7f070003;
        public static final int like_red=0x7f070005;
        public static final int white=0x7f070002;
    }
    public static final class dimen {
        public static final int padding_large=0x7f080002;
        public static final int padding_medium=0x7f080001;
        public static final int padding_small=0x7f080000;
    }
    public static final class drawable {
        public static final int advertisement=0x7f020000;
        public static final int benkuile=0x7f020001;
        public static final int bg_default=0x7f020002;
        public static final int btn=0x7f020003;
        public static final int btn_0_youhui=0x7f020004;
        public static final int btn_add=0x7f020005;
        public static final int btn_back=0x7f020006;
        public static final int btn_buy=0x7f020007;
        public static final int btn_buy_history=0x7f020008;
        public static final int btn_buy_history2=0x7f020009;
        public static final int btn_call=0x7f02000a;
        public static final int btn_chaxun=0x7f02000b;
        public static final int btn_delete=0x7f02000c;
        public static final int btn_delete_all=0x7f02000d;
        public static final int btn_finish=0x7f02000e;
        public static final int btn_free_buy=0x7f02000f;
        public static final int btn_free_goumai=0x7f020010;
        public static final int btn_goumai=0x7f020011;
        public static final int btn_list=0x7f020012;
        public static final int btn_quxiao=0x7f020013;
        public static final int btn_refresh=0x7f020014;
        public static final int btn_youhui=0x7f020015;
        public static final int buy_history_bg=0x7f020016;
        public static final int chengsedian=0x7f020017;
        public static final int dakuang=0x7f020018;
        public static final int dakuang_you=0x7f020019;
        public static final int dakuang_zuo=0x7f02001a;
        public static final int dialog_bg=0x7f02001b;
        public static final int guide_business=0x7f02001c;
        public static final int guide_car=0x7f02001d;
        public static final int ic_action_search=0x7f02001e;
        public static final int icon=0x7f02001f;
        public static final int img_refresh=0x7f020020;
        public static final int input=0x7f020021;
        public static final int input_kuang=0x7f020022;
        public static final int jiagebg=0x7f020023;
        public static final int kuangxiao=0x7f020024;
        public static final int leixing_bg=0x7f020025;
        public static final int line=0x7f020026;
        public static final int line2=0x7f020027;
        public static final int line_lanse=0x7f020028;
        public static final int right=0x7f020029;
        public static final int shuzi_bg=0x7f02002a;
        public static final int tck_bg=0x7f02002b;
        public static final int tck_bg2=0x7f02002c;
        public static final int title=0x7f02002d;
        public static final int topbg=0x7f02002e;
        public static final int umeng_common_gradient_green=0x7f02002f;
        public static final int umeng_common_gradient_orange=0x7f020030;
        public static final int umeng_common_gradient_red=0x7f020031;
        public static final int umeng_update_button_cancel_normal=0x7f020032;
        public static final int umeng_update_button_cancel_selector=0x7f020033;
        public static final int umeng_update_button_cancel_tap=0x7f020034;
        public static final int umeng_update_button_cancle_normal=0x7f020035;
        public static final int umeng_update_button_cancle_tap=0x7f020036;
        public static final int umeng_update_button_ok_normal=0x7f020037;
        public static final int umeng_update_button_ok_selector=0x7f020038;
        public static final int umeng_update_button_ok_tap=0x7f020039;
        public static final int umeng_update_cancle_selector=0x7f02003a;
        public static final int umeng_update_dialog_bg=0x7f02003b;
        public static final int umeng_update_ok_selector=0x7f02003c;
        public static final int umeng_update_title_bg=0x7f02003d;
        public static final int umeng_update_wifi_disable=0x7f02003e;
        public static final int used=0x7f02003f;
        public static final int xiaokuang=0x7f020040;
        public static final int xiaokuang_you=0x7f020041;
        public static final int xiaokuang_zuo=0x7f020042;
        public static final int youhui_baisebg=0x7f020043;
        public static final int youhui_bg=0x7f020044;
        public static final int youhui_bg2=0x7f020045;
        public static final int youhui_bg3=0x7f020046;
    }
    public static final class id {
        public static final int btn_add=0x7f0c0015;
        public static final int btn_buy=0x7f0c003b;
        public static final int btn_call=0x7f0c0037;
        public static final int btn_call2=0x7f0c0039;
        public static final int btn_car_label=0x7f0c000e;
        public static final int btn_delete=0x7f0c001f;
        public static final int btn_num_1=0x7f0c003c;
        public static final int btn_num_2=0x7f0c003d;
        public static final int btn_settings=0x7f0c0050;
        public static final int btn_submit=0x7f0c0010;
        public static final int cancel=0x7f0c0040;
        public static final int car_category_text=0x7f0c000d;
        public static final int car_num_text=0x7f0c000b;
        public static final int car_view_pager=0x7f0c0016;
        public static final int confirm_payment=0x7f0c003f;
        public static final int content_layout=0x7f0c0003;
        public static final int d_text1=0x7f0c0026;
        public static final int d_text3=0x7f0c0029;
        public static final int daily_offer=0x7f0c0012;
        public static final int daily_view_pager=0x7f0c0007;
        public static final int edit_input_car_num=0x7f0c000c;
        public static final int edit_input_phone_num=0x7f0c000f;
        public static final int fk_total_text=0x7f0c0025;
        public static final int free_daily_offer=0x7f0c0013;
        public static final int guide_business=0x7f0c0004;
        public static final int guide_car=0x7f0c0005;
        public static final int illegal_query=0x7f0c0011;
        public static final int illegal_view_pager=0x7f0c0017;
        public static final int iv_business=0x7f0c002c;
        public static final int iv_empty=0x7f0c0018;
        public static final int iv_load=0x7f0c0009;
        public static final int iv_use=0x7f0c001d;
        public static final int kf_total_text=0x7f0c0028;
        public static final int left_img=0x7f0c0001;
        public static final int line=0x7f0c0024;
        public static final int ll_address=0x7f0c0033;
        public static final int ll_content=0x7f0c0046;
        public static final int ll_koufen=0x7f0c004c;
        public static final int ll_money=0x7f0c0049;
        public static final int ll_num=0x7f0c001a;
        public static final int ll_phone=0x7f0c0035;
        public static final int ll_price=0x7f0c002d;
        public static final int ll_time=0x7f0c0042;
        public static final int ll_tip=0x7f0c001c;
        public static final int lv_buy_history=0x7f0c0006;
        public static final int menu_settings=0x7f0c005f;
        public static final int payment_msg=0x7f0c0041;
        public static final int phone_num=0x7f0c003e;
        public static final int right_img=0x7f0c0002;
        public static final int rl_car_item=0x7f0c001e;
        public static final int rl_loading=0x7f0c0008;
        public static final int rl_price=0x7f0c002f;
        public static final int temp_advertisement=0x7f0c0014;
        public static final int title_bar=0x7f0c0000;
        public static final int tv_address=0x7f0c0034;
        public static final int tv_address_text=0x7f0c0045;
        public static final int tv_car_label=0x7f0c0022;
        public static final int tv_car_num=0x7f0c0021;
        public static final int tv_content=0x7f0c0048;
        public static final int tv_content_text=0x7f0c0047;
        public static final int tv_empty=0x7f0c000a;
        public static final int tv_fk_total=0x7f0c0027;
        public static final int tv_index=0x7f0c004f;
        public static final int tv_info=0x7f0c0019;
        public static final int tv_introduce=0x7f0c003a;
        public static final int tv_kf_total=0x7f0c002a;
        public static final int tv_koufen=0x7f0c004e;
        public static final int tv_koufen_text=0x7f0c004d;
        public static final int tv_money=0x7f0c004b;
        public static final int tv_money_text=0x7f0c004a;
        public static final int tv_name=0x7f0c002b;
        public static final int tv_number=0x7f0c001b;
        public static final int tv_phone=0x7f0c0036;
        public static final int tv_phone2=0x7f0c0038;
        public static final int tv_phone_text=0x7f0c0023;
        public static final int tv_price_description=0x7f0c002e;
        public static final int tv_price_dw=0x7f0c0032;
        public static final int tv_price_now=0x7f0c0031;
        public static final int tv_price_now_text=0x7f0c0030;
        public static final int tv_time=0x7f0c0044;
        public static final int tv_time_text=0x7f0c0043;
        public static final int umeng_common_app=0x7f0c0051;
        public static final int umeng_common_appIcon=0x7f0c0052;
        public static final int umeng_common_description=0x7f0c0059;
        public static final int umeng_common_notification=0x7f0c0057;
        public static final int umeng_common_notification_controller=0x7f0c0054;
        public static final int umeng_common_progress_bar=0x7f0c005a;
        public static final int umeng_common_progress_text=0x7f0c0053;
        public static final int umeng_common_rich_notification_cancel=0x7f0c0056;
        public static final int umeng_common_rich_notification_continue=0x7f0c0055;
        public static final int umeng_common_title=0x7f0c0058;
        public static final int umeng_update_content=0x7f0c005c;
        public static final int umeng_update_id_cancel=0x7f0c005e;
        public static final int umeng_update_id_ok=0x7f0c005d;
        public static final int umeng_update_wifi_indicator=0x7f0c005b;
        public static final int xing_text=0x7f0c0020;
    }
    public static final class layout {
        /** 
	    *抽取出的activity的基本布局
	 */
        public static final int activity_base=0x7f030000;
        /** 
	 * 购买历史activity布局
	 */
        public static final int activity_buy_history=0x7f030001;
        public static final int activity_daily_deals=0x7f030002;
        /** 
	 * 查询违章
	 */
        public static final int activity_illegal_query=0x7f030003;
        public static final int activity_main=0x7f030004;
        /** 
	 * 查询结果界面
	 */
        public static final int activity_query_result=0x7f030005;
        public static final int blue_line=0x7f030006;
        /** 
	 * 购买历史item
	 */
        public static final int buy_item=0x7f030007;
        /** 
	 * 车辆信息界面item
	 */
        public static final int car_item=0x7f030008;
        public static final int daily_deals_item=0x7f030009;
        public static final int dial_detail=0x7f03000a;
        public static final int dialog_payment=0x7f03000b;
        public static final int dialog_payment_select=0x7f03000c;
        public static final int gray_line=0x7f03000d;
        public static final int illegal_item=0x7f03000e;
        public static final int main=0x7f03000f;
        public static final int umeng_common_download_notification=0x7f030010;
        /** 
		更新对话框
	 */
        public static final int umeng_update_dialog=0x7f030011;
    }
    public static final class menu {
        /** 
	 * 主界面选项菜单
	*/
        public static final int activity_main=0x7f0b0000;
    }
    public static final class raw {
        public static final int androidpn=0x7f050000;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f09002e;
        public static final int UMBreak_Network=0x7f090026;
        /**
         * 在线升级
         */
        public static final int UMUpdateTitle=0x7f090027;
        /**
        *新版本 
        */
        public static final int UMNewVersion=0x7f090028;
        /**
        * 更新内容
        */
        public static final int UMUpdateContent=0x7f090029;
        /**
        * 该版新大小
        */
        public static final int UMUpdateSize=0x7f09002a;
        /**
        * 目标文件大小
        */
        public static final int UMTargetSize=0x7f09002b;
        //wifi提醒
        /**
        * 非wifi network提醒
        */
        public static final int UMGprsCondition=0x7f09002c;
        //按钮
        /**
        * 立即更新
        */
        public static final int UMUpdateNow=0x7f09002d;
        /**
        * 取消按钮:稍后
        */
        public static final int UMNotNow=0x7f09002f;
        public static final int UMToast_IsUpdating=0x7f090030;
        public static final int UMDialog_InstallAPK=0x7f090031;
        public static final int address=0x7f090011;
        public static final int app_name=0x7f090000;
        /** 
		黑牌
	*/
        public static final int black_label=0x7f090009;
        /** 
		蓝牌
	*/
        public static final int blue_label=0x7f090008;
        public static final int yellow_label=0x7f09000a;
        /** 
		购买失败
	*/
        public static final int buy_fail=0x7f090017;
        /**
        *购买成功 
        */
        public static final int buy_success=0x7f090015;
        /** 
		车辆类型
	 * */
        public static final int car_category=0x7f090003;
        /** 
		车辆号码
	*/
        public static final int car_num=0x7f090002;
        /** 
		电话信息
	*/
        public static final int dial_detail_message=0x7f09001b;
        /** 
		号码1
	*/
        public static final int dial_detail_num1=0x7f09001c;
        /** 
		号码2
        */ 
        public static final int dial_detail_num2=0x7f09001d;
        public static final int umeng_common_action_info_exist=0x7f09001e;
        public static final int umeng_common_info_interrupt=0x7f09001f;
        /**
        * 暂停
        */
        public static final int umeng_common_action_pause=0x7f090020;
        public static final int umeng_common_action_cancel=0x7f090022;

        public static final int umeng_common_action_continue=0x7f090021;
        /**
        *开始下载新版本 
        */
        public static final int umeng_common_download_notification_prefix=0x7f090023;
        public static final int umeng_common_network_break_alert=0x7f090024;
        public static final int umeng_common_download_failed=0x7f090025;

        /** 
		手机号码
	*/
        public static final int phone_num=0x7f090004;
        /** 
		输入车牌号码
	 */
        public static final int input_car_num=0x7f090006;
        /** 
		输入手机号码
	 */ 
        public static final int input_phone_num=0x7f090007;
        public static final int xing=0x7f090005;
        /** 
		请输入正确的车牌号码
	 */
        public static final int input_correct_car_num=0x7f09000b;
        /** 
		请输入正确的手机号码
	 */ 
        public static final int input_correct_phone_num=0x7f09000c;
        /** 
		罚款总计:
	*/
        public static final int fk_total=0x7f09000d;
        /** 
		扣分总计:
	*/
        public static final int kf_total=0x7f09000e;
        public static final int time=0x7f090010;
        public static final int double_point=0x7f09000f;
        /** 
		内容:
	*/
        public static final int content=0x7f090012;
        /**
         * 扣分:
         * */
        public static final int koufen=0x7f090013;
        /**
         * 罚款:
         * */
        public static final int money=0x7f090014;
        public static final int fres_buy_success=0x7f090016;
        /* 
		检查网络
   	*/ 
        public static final int check_network=0x7f09001a;
        public static final int settings=0x7f090019;
        public static final int hello=0x7f090018;
        public static final int menu_settings=0x7f090001;
    }
    public static final class style {
        public static final int AppTheme=0x7f0a0000;
    }
}
