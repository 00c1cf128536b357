package com.cc.promote;

public final class R {
	public static final class anim {
	}
	public static final class array {
	}
	public static final class attr {
	}
	public static final class bool {
	}
	public static final class color {
		public static final int mobvista_bg_main = 0x7f0e00c7;
		public static final int mobvista_bg_main_view = 0x7f0e00c8;
		public static final int mobvista_black = 0x7f0e00c9;
		public static final int mobvista_black_grid = 0x7f0e00ca;
		public static final int mobvista_black_light = 0x7f0e00cb;
		public static final int mobvista_gray = 0x7f0e00cc;
		public static final int mobvista_green = 0x7f0e00cd;
		public static final int mobvista_green_2 = 0x7f0e00ce;
		public static final int mobvista_indicator_underline = 0x7f0e00cf;
		public static final int mobvista_layer_text = 0x7f0e00d0;
		public static final int mobvista_layer_text_view = 0x7f0e00d1;
		public static final int mobvista_selected = 0x7f0e00d2;
		public static final int mobvista_tab_text = 0x7f0e00d3;
		public static final int mobvista_tab_text_normal = 0x7f0e00d4;
		public static final int mobvista_transparent = 0x7f0e00d5;
		public static final int mobvista_wall_card_large_text_color = 0x7f0e00d6;
		public static final int mobvista_wall_card_small_text_color = 0x7f0e00d7;
		public static final int mobvista_wall_item_background = 0x7f0e00d8;
		public static final int mobvista_wall_layout_name_color = 0x7f0e00d9;
		public static final int mobvista_wall_tab_line = 0x7f0e00da;
		public static final int mobvista_wall_tab_shape_divider_grey = 0x7f0e00db;
		public static final int mobvista_white = 0x7f0e00dc;
	}
	public static final class dimen {
	}
	public static final class drawable {
		public static final int drawableRes01 = 0x7f0204f3;
		public static final int drawableRes02 = 0x7f0204f4;
		public static final int drawableRes03 = 0x7f0204f5;
		public static final int drawableRes04 = 0x7f0204f6;
		public static final int drawableRes05 = 0x7f0204f7;
		public static final int drawableRes06 = 0x7f0204f8;
		public static final int drawableRes07 = 0x7f0204f9;
		public static final int drawableRes08 = 0x7f0204fa;
		public static final int drawableRes09 = 0x7f0204fb;
		public static final int drawableRes10 = 0x7f0204fc;
		public static final int drawableRes11 = 0x7f0204fd;
		public static final int drawableRes12 = 0x7f0204fe;
		public static final int drawableRes13 = 0x7f0204ff;
		public static final int drawableRes14 = 0x7f020500;
		public static final int drawableRes15 = 0x7f020501;
		public static final int drawableRes16 = 0x7f020502;
		public static final int drawableRes17 = 0x7f020503;
		public static final int drawableRes18 = 0x7f020504;
		public static final int drawableRes19 = 0x7f020505;
		public static final int drawableRes20 = 0x7f020506;
		public static final int drawableRes21 = 0x7f020507;
		public static final int drawableRes22 = 0x7f020508;
		public static final int mobvista_cm_backward = 0x7f0203d3;
		public static final int mobvista_cm_backward_disabled = 0x7f0203d4;
		public static final int mobvista_cm_backward_nor = 0x7f0203d5;
		public static final int mobvista_cm_backward_selected = 0x7f0203d6;
		public static final int mobvista_cm_end_animation = 0x7f0203d7;
		public static final int mobvista_cm_exits = 0x7f0203d8;
		public static final int mobvista_cm_exits_nor = 0x7f0203d9;
		public static final int mobvista_cm_exits_selected = 0x7f0203da;
		public static final int mobvista_cm_forward = 0x7f0203db;
		public static final int mobvista_cm_forward_disabled = 0x7f0203dc;
		public static final int mobvista_cm_forward_nor = 0x7f0203dd;
		public static final int mobvista_cm_forward_selected = 0x7f0203de;
		public static final int mobvista_cm_head = 0x7f0203df;
		public static final int mobvista_cm_highlight = 0x7f0203e0;
		public static final int mobvista_cm_progress = 0x7f0203e1;
		public static final int mobvista_cm_refresh = 0x7f0203e2;
		public static final int mobvista_cm_refresh_nor = 0x7f0203e3;
		public static final int mobvista_cm_refresh_selected = 0x7f0203e4;
		public static final int mobvista_cm_tail = 0x7f0203e5;
		public static final int mobvista_native_bg_loading_camera = 0x7f0203e6;
		public static final int mobvista_wall_back_bg = 0x7f0203e7;
		public static final int mobvista_wall_bg_pager_title = 0x7f0203e8;
		public static final int mobvista_wall_bg_pager_title_sel = 0x7f0203e9;
		public static final int mobvista_wall_bg_ratingbar = 0x7f0203ea;
		public static final int mobvista_wall_feed_bg = 0x7f0203eb;
		public static final int mobvista_wall_img_back = 0x7f0203ec;
		public static final int mobvista_wall_img_download = 0x7f0203ed;
		public static final int mobvista_wall_img_line_title = 0x7f0203ee;
		public static final int mobvista_wall_img_logo = 0x7f0203ef;
		public static final int mobvista_wall_install_download = 0x7f0203f0;
		public static final int mobvista_wall_new_tip = 0x7f0203f1;
		public static final int mobvista_wall_shape_bg = 0x7f0203f2;
		public static final int mobvista_wall_shape_btn = 0x7f0203f3;
		public static final int mobvista_wall_shuffle_center_bg = 0x7f0203f4;
		public static final int mobvista_wall_shuffle_close = 0x7f0203f5;
		public static final int mobvista_wall_shuffle_flush_btn = 0x7f0203f6;
		public static final int mobvista_wall_shuffle_refurbish = 0x7f0203f7;
		public static final int mobvista_wall_shuffle_round_shape = 0x7f0203f8;
		public static final int mobvista_wall_shuffle_shape_btn = 0x7f0203f9;
		public static final int mobvista_wall_star_nor = 0x7f0203fa;
		public static final int mobvista_wall_star_sel = 0x7f0203fb;
		public static final int mobvista_wall_tab_shape = 0x7f0203fc;
		public static final int mobvista_wall_view_download_shape_btn = 0x7f0203fd;
		public static final int mobvista_wall_view_img_back = 0x7f0203fe;
		public static final int mobvista_wall_view_shape_btn = 0x7f0203ff;
		public static final int mobvista_wall_white_shadow = 0x7f020400;
	}
	public static final class id {
		public static final int bannerContainer = 0x7f0f0275;
		public static final int dismissView = 0x7f0f0277;
		public static final int mobvista_appwall_mediaview = 0x7f0f02d4;
		public static final int mobvista_appwall_tab_shape = 0x7f0f02d3;
		public static final int mobvista_btn_wall_retry = 0x7f0f02dc;
		public static final int mobvista_handle_imageview = 0x7f0f02d6;
		public static final int mobvista_handle_layout = 0x7f0f02d5;
		public static final int mobvista_handle_newtip_area = 0x7f0f02d7;
		public static final int mobvista_handle_newtip_iv = 0x7f0f02d8;
		public static final int mobvista_indicator = 0x7f0f02d0;
		public static final int mobvista_retry_desc = 0x7f0f02db;
		public static final int mobvista_rl_indicater = 0x7f0f02cf;
		public static final int mobvista_rlayout_title = 0x7f0f02ce;
		public static final int mobvista_tv_loading = 0x7f0f02d9;
		public static final int mobvista_underline_indicator = 0x7f0f02d1;
		public static final int mobvista_wall_pager = 0x7f0f02d2;
		public static final int viewId01 = 0x7f0f02f3;
		public static final int viewId02 = 0x7f0f02f1;
		public static final int viewId03 = 0x7f0f0008;
		public static final int viewId04 = 0x7f0f02f4;
		public static final int viewId05 = 0x7f0f02f0;
		public static final int viewId06 = 0x7f0f0009;
		public static final int viewId07 = 0x7f0f02f2;
		public static final int viewId08 = 0x7f0f02ea;
		public static final int viewId09 = 0x7f0f0101;
		public static final int viewId10 = 0x7f0f0100;
		public static final int viewId11 = 0x7f0f000b;
		public static final int viewId13 = 0x7f0f0090;
		public static final int viewId14 = 0x7f0f0276;
		public static final int viewId16 = 0x7f0f0091;
		public static final int viewId17 = 0x7f0f02eb;
		public static final int particles = 0x7f0f0300;
		public static final int adGroup = 0x7f0f0301;
		public static final int closeButton = 0x7f0f0302;
		public static final int ad_title = 0x7f0f0303;
		public static final int ad_description = 0x7f0f0304;
		public static final int ad_body = 0x7f0f0305;
		public static final int ad_action = 0x7f0f0306;
		public static final int ad_icon = 0x7f0f0307;
		public static final int ad_cover = 0x7f0f0308;
		public static final int ad_choices = 0x7f0f0309;
		public static final int ad_choices_icon = 0x7f0f030a;
		public static final int ad_flag = 0x7f0f030b;
	}
	public static final class integer {
	}
	public static final class layout {
		public static final int layoutRes01 = 0x7f030085;
		public static final int layoutRes02 = 0x7f0300b0;
		public static final int layoutRes03 = 0x7f0300b2;
		public static final int layoutRes04 = 0x7f0300d1;
		public static final int overlayLayout = 0x7f0300d2;
		public static final int adCardLayout = 0x7f0300d3;
		public static final int ad_native_banner = 0x7f0300d4;
		public static final int admob_native_banner = 0x7f0300d5;
		public static final int mobvista_wall = 0x7f0300a6;
		public static final int mobvista_wall_click_loading = 0x7f0300a7;
		public static final int mobvista_wall_fb_mediaview = 0x7f0300a8;
		public static final int mobvista_wall_fragment_tablist = 0x7f0300a9;
		public static final int mobvista_wall_layout_handler_entry = 0x7f0300aa;
		public static final int mobvista_wall_loading = 0x7f0300ab;
		public static final int mobvista_wall_ratingbar_wall = 0x7f0300ac;
		public static final int mobvista_wall_retry = 0x7f0300ad;
		public static final int mobvista_wall_shuffle_fm_main = 0x7f0300ae;
	}
	public static final class raw {
	}
	public static final class string {
		public static final int stringRes01 = 0x7f0800c4;
		public static final int call_to_action = 0x7f0800c5;
		public static final int ad_call_to_action = 0x7f0800c6;
	}
	public static final class style {
		public static final int mobvista_style_ratingbar = 0x7f0b01bf;
	}
	public static final class styleable {
		public static final int[] attrSet01 = {
			0x7f010003, 0x7f010033, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e, 
			0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 
			0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010098
		};
		public static final int[] attrSet02 = {
			0x010100b3
		};
		public static final int[] attrSet03 = {
			0x0101013f
		};
		public static final int[] attrSet04 = {
		};
		public static final int[] attrSet05 = {
			0x7f010003, 0x7f01003a, 0x7f01003b, 0x7f01003f, 0x7f010041, 0x7f010051
		};
		public static final int[] attrSet06 = {
			0x7f010052, 0x7f010053
		};
		public static final int[] attrSet07 = {
			0x7f010054, 0x7f010055, 0x7f010056
		};
		public static final int[] attrSet08 = {
			0x010100f2, 0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c
		};
		public static final int[] attrSet09 = {
			0x01010119, 0x7f010064
		};
		public static final int[] attrSet10 = {
			0x01010142, 0x7f010065, 0x7f010066, 0x7f010067
		};
		public static final int[] attrSet11 = {
			0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393
		};
		public static final int[] attrSet12 = {
			0x01010034, 0x7f010068
		};
		public static final int[] attrSet13 = {
			0x01010057, 0x010100ae, 0x7f010069, 0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070, 
			0x7f010071, 0x7f010072, 0x7f010073, 0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077, 0x7f010078, 0x7f010079, 0x7f01007a, 
			0x7f01007b, 0x7f01007c, 0x7f01007d, 0x7f01007e, 0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082, 0x7f010083, 0x7f010084, 
			0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088, 0x7f010089, 0x7f01008a, 0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e, 
			0x7f01008f, 0x7f010090, 0x7f010091, 0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096, 0x7f010097, 0x7f010098, 
			0x7f010099, 0x7f01009a, 0x7f01009b, 0x7f01009c, 0x7f01009d, 0x7f01009e, 0x7f01009f, 0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 
			0x7f0100a3, 0x7f0100a4, 0x7f0100a5, 0x7f0100a6, 0x7f0100a7, 0x7f0100a8, 0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac, 
			0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0, 0x7f0100b1, 0x7f0100b2, 0x7f0100b3, 0x7f0100b4, 0x7f0100b5, 0x7f0100b6, 
			0x7f0100b7, 0x7f0100b8, 0x7f0100b9, 0x7f0100ba, 0x7f0100bb, 0x7f0100bc, 0x7f0100bd, 0x7f0100be, 0x7f0100bf, 0x7f0100c0, 
			0x7f0100c1, 0x7f0100c2, 0x7f0100c3, 0x7f0100c4, 0x7f0100c5, 0x7f0100c6, 0x7f0100c7, 0x7f0100c8, 0x7f0100c9, 0x7f0100ca, 
			0x7f0100cb, 0x7f0100cc, 0x7f0100cd, 0x7f0100ce, 0x7f0100cf, 0x7f0100d0, 0x7f0100d1, 0x7f0100d2, 0x7f0100d3, 0x7f0100d4, 
			0x7f0100d5, 0x7f0100d6, 0x7f0100d7, 0x7f0100d8, 0x7f0100d9
		};
		public static final int[] attrSet14 = {
			0x7f01002e
		};
		public static final int[] attrSet15 = {
			0x7f0100dd
		};
		public static final int[] attrSet16 = {
			0x0101013f, 0x01010140, 0x7f0100de, 0x7f0100df, 0x7f0100e0, 0x7f0100e1, 0x7f0100e2, 0x7f0100e3, 0x7f0100e4, 0x7f0100e5, 
			0x7f0100e6, 0x7f0100e7, 0x7f0100e8
		};
		public static final int[] attrSet17 = {
			0x010101a5, 0x0101031f, 0x7f01010d
		};
		public static final int[] attrSet18 = {
			0x01010107, 0x7f01010e, 0x7f01010f
		};
		public static final int[] attrSet19 = {
			0x7f01011b, 0x7f01011c, 0x7f01011d, 0x7f01011e, 0x7f01011f, 0x7f010120, 0x7f010121, 0x7f010122
		};
		public static final int[] attrSet20 = {
			0x7f010171, 0x7f010172
		};
		public static final int[] attrSet21 = {
			0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f01003e, 0x7f010180, 0x7f010181, 0x7f010182
		};
		public static final int[] attrSet22 = {
			0x010100b3, 0x010100f4, 0x010100f5, 0x01010181
		};
		public static final int[] attrSet23 = {
			0x010102ac, 0x010102ad
		};
		public static final int[] attrSet24 = {
			0x7f010183, 0x7f010184, 0x7f010185
		};
		public static final int[] attrSet25 = {
			0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0
		};
		public static final int[] attrSet26 = {
			0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1, 0x010101e2, 0x010101e3, 
			0x010101e4, 0x010101e5, 0x0101026f, 0x7f010186, 0x7f010187, 0x7f010188, 0x7f010189
		};
		public static final int[] attrSet27 = {
			0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f01018a, 0x7f01018b
		};
		public static final int[] attrSet28 = {
			0x7f010002, 0x7f01002f, 0x7f010031
		};
		public static final int[] attrSet29 = {
			0x01010176, 0x010102c9, 0x7f010192
		};
		public static final int[] attrSet30 = {
			0x7f010193
		};
		public static final int[] attrSet31 = {
			0x7f010195, 0x7f010196
		};
		public static final int[] attrSet32 = {
			0x010100c4, 0x010100f1, 0x7f010197, 0x7f010198, 0x7f010199, 0x7f01019a
		};
		public static final int[] attrSet33 = {
			0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f0101ab, 0x7f0101ac, 0x7f0101ad, 0x7f0101ae, 0x7f0101af, 0x7f0101b0, 
			0x7f0101b1, 0x7f0101b2, 0x7f0101b3, 0x7f0101b4, 0x7f0101b5, 0x7f0101b6, 0x7f0101b7
		};
		public static final int[] attrSet34 = {
			0x7f0101b8, 0x7f0101b9, 0x7f0101ba
		};
		public static final int[] attrSet35 = {
			0x7f010002, 0x7f01002e, 0x7f01002f, 0x7f010031, 0x7f0101bb, 0x7f0101bc
		};
		public static final int[] attrSet36 = {
			0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f010050
		};
		public static final int[] attrSet37 = {
			0x01010124, 0x01010125, 0x01010142, 0x7f0101ca, 0x7f0101cb, 0x7f0101cc, 0x7f0101cd, 0x7f0101ce, 0x7f0101cf, 0x7f0101d0, 
			0x7f0101d1, 0x7f0101d2, 0x7f0101d3, 0x7f0101d4
		};
		public static final int[] attrSet38 = {
			0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x7f010068
		};
		public static final int[] attrSet39 = {
			0x010100af, 0x01010140, 0x7f010033, 0x7f010039, 0x7f01003d, 0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d, 
			0x7f01004e, 0x7f010050, 0x7f0101ff, 0x7f010200, 0x7f010201, 0x7f010202, 0x7f010203, 0x7f010204, 0x7f010205, 0x7f010206, 
			0x7f010207, 0x7f010208, 0x7f010209, 0x7f01020a, 0x7f01020b, 0x7f01020c, 0x7f01020d, 0x7f01020e, 0x7f01020f
		};
		public static final int[] attrSet40 = {
			0x01010000, 0x010100da, 0x7f01021b, 0x7f01021c, 0x7f01021d
		};
		public static final int[] attrSet41 = {
			0x010100d4, 0x7f01021e, 0x7f01021f
		};
		public static final int[] attrSet42 = {
			0x010100d0, 0x010100f2, 0x010100f3
		};
	}
}
