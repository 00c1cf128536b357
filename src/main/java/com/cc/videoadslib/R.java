package com.cc.videoadslib;

public final class R {

    public static final class layout {
        public static final int mobvista_wall = 2130903206;
        public static final int mobvista_wall_click_loading = 2130903207;
        public static final int mobvista_wall_fb_mediaview = 2130903208;
        public static final int mobvista_wall_fragment_tablist = 2130903209;
        public static final int mobvista_wall_layout_handler_entry = 2130903210;
        public static final int mobvista_wall_loading = 2130903211;
        public static final int mobvista_wall_ratingbar_wall = 2130903212;
        public static final int mobvista_wall_retry = 2130903213;
        public static final int mobvista_wall_shuffle_fm_main = 2130903214;
    }

    public static final class drawable {
        public static final int mobvista_cm_backward = 2130838483;
        public static final int mobvista_cm_backward_disabled = 2130838484;
        public static final int mobvista_cm_backward_nor = 2130838485;
        public static final int mobvista_cm_backward_selected = 2130838486;
        public static final int mobvista_cm_end_animation = 2130838487;
        public static final int mobvista_cm_exits = 2130838488;
        public static final int mobvista_cm_exits_nor = 2130838489;
        public static final int mobvista_cm_exits_selected = 2130838490;
        public static final int mobvista_cm_forward = 2130838491;
        public static final int mobvista_cm_forward_disabled = 2130838492;
        public static final int mobvista_cm_forward_nor = 2130838493;
        public static final int mobvista_cm_forward_selected = 2130838494;
        public static final int mobvista_cm_head = 2130838495;
        public static final int mobvista_cm_highlight = 2130838496;
        public static final int mobvista_cm_progress = 2130838497;
        public static final int mobvista_cm_refresh = 2130838498;
        public static final int mobvista_cm_refresh_nor = 2130838499;
        public static final int mobvista_cm_refresh_selected = 2130838500;
        public static final int mobvista_cm_tail = 2130838501;
        public static final int mobvista_native_bg_loading_camera = 2130838502;
        public static final int mobvista_wall_back_bg = 2130838503;
        public static final int mobvista_wall_bg_pager_title = 2130838504;
        public static final int mobvista_wall_bg_pager_title_sel = 2130838505;
        public static final int mobvista_wall_bg_ratingbar = 2130838506;
        public static final int mobvista_wall_feed_bg = 2130838507;
        public static final int mobvista_wall_img_back = 2130838508;
        public static final int mobvista_wall_img_download = 2130838509;
        public static final int mobvista_wall_img_line_title = 2130838510;
        public static final int mobvista_wall_img_logo = 2130838511;
        public static final int mobvista_wall_install_download = 2130838512;
        public static final int mobvista_wall_new_tip = 2130838513;
        public static final int mobvista_wall_shape_bg = 2130838514;
        public static final int mobvista_wall_shape_btn = 2130838515;
        public static final int mobvista_wall_shuffle_center_bg = 2130838516;
        public static final int mobvista_wall_shuffle_close = 2130838517;
        public static final int mobvista_wall_shuffle_flush_btn = 2130838518;
        public static final int mobvista_wall_shuffle_refurbish = 2130838519;
        public static final int mobvista_wall_shuffle_round_shape = 2130838520;
        public static final int mobvista_wall_shuffle_shape_btn = 2130838521;
        public static final int mobvista_wall_star_nor = 2130838522;
        public static final int mobvista_wall_star_sel = 2130838523;
        public static final int mobvista_wall_tab_shape = 2130838524;
        public static final int mobvista_wall_view_download_shape_btn = 2130838525;
        public static final int mobvista_wall_view_img_back = 2130838526;
        public static final int mobvista_wall_view_shape_btn = 2130838527;
        public static final int mobvista_wall_white_shadow = 2130838528;
    }

    public static final class id {
        public static final int mobvista_appwall_mediaview = 2131690196;
        public static final int mobvista_appwall_tab_shape = 2131690195;
        public static final int mobvista_btn_wall_retry = 2131690204;
        public static final int mobvista_handle_imageview = 2131690198;
        public static final int mobvista_handle_layout = 2131690197;
        public static final int mobvista_handle_newtip_area = 2131690199;
        public static final int mobvista_handle_newtip_iv = 2131690200;
        public static final int mobvista_indicator = 2131690192;
        public static final int mobvista_retry_desc = 2131690203;
        public static final int mobvista_rl_indicater = 2131690191;
        public static final int mobvista_rlayout_title = 2131690190;
        public static final int mobvista_tv_loading = 2131690201;
        public static final int mobvista_underline_indicator = 2131690193;
        public static final int mobvista_wall_pager = 2131690194;
    }

    // Attribute sets, named by the hex id of their first attribute and their size.
    public static final class styleable {
        public static final int[] attrs_7f010003_29 = {2130771971, 2130772019, 2130772023, 2130772024, 2130772025, 2130772026,
                2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034,
                2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042,
                2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772120};
        public static final int[] attrs_010100b3_1 = {16842931};
        public static final int[] attrs_0101013f_1 = {16843071};
        public static final int[] attrs_empty = new int[0];
        public static final int[] attrs_7f010003_6 = {2130771971, 2130772026, 2130772027, 2130772031, 2130772033, 2130772049};
        public static final int[] attrs_7f010052_2 = {2130772050, 2130772051};
        public static final int[] attrs_7f010054_3 = {2130772052, 2130772053, 2130772054};
        public static final int[] attrs_010100f2_7 = {16842994, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060};
        public static final int[] attrs_01010119_2 = {16843033, 2130772068};
        public static final int[] attrs_01010142_4 = {16843074, 2130772069, 2130772070, 2130772071};
        public static final int[] attrs_01010034_7 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        public static final int[] attrs_01010034_2 = {16842804, 2130772072};
        public static final int[] attrs_01010057_115 = {16842839, 16842926, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077,
                2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085,
                2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093,
                2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101,
                2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109,
                2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117,
                2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124, 2130772125,
                2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133,
                2130772134, 2130772135, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140, 2130772141,
                2130772142, 2130772143, 2130772144, 2130772145, 2130772146, 2130772147, 2130772148, 2130772149,
                2130772150, 2130772151, 2130772152, 2130772153, 2130772154, 2130772155, 2130772156, 2130772157,
                2130772158, 2130772159, 2130772160, 2130772161, 2130772162, 2130772163, 2130772164, 2130772165,
                2130772166, 2130772167, 2130772168, 2130772169, 2130772170, 2130772171, 2130772172, 2130772173,
                2130772174, 2130772175, 2130772176, 2130772177, 2130772178, 2130772179, 2130772180, 2130772181,
                2130772182, 2130772183, 2130772184, 2130772185};
        public static final int[] attrs_7f01002e_1 = {2130772014};
        public static final int[] attrs_7f0100dd_1 = {2130772189};
        public static final int[] attrs_0101013f_13 = {16843071, 16843072, 2130772190, 2130772191, 2130772192, 2130772193, 2130772194,
                2130772195, 2130772196, 2130772197, 2130772198, 2130772199, 2130772200};
        public static final int[] attrs_010101a5_3 = {16843173, 16843551, 2130772237};
        public static final int[] attrs_01010107_3 = {16843015, 2130772238, 2130772239};
        public static final int[] attrs_7f01011b_8 = {2130772251, 2130772252, 2130772253, 2130772254, 2130772255, 2130772256,
                2130772257, 2130772258};
        public static final int[] attrs_7f010171_2 = {2130772337, 2130772338};
        public static final int[] attrs_010100af_9 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130772030, 2130772352,
                2130772353, 2130772354};
        public static final int[] attrs_010100b3_4 = {16842931, 16842996, 16842997, 16843137};
        public static final int[] attrs_010102ac_2 = {16843436, 16843437};
        public static final int[] attrs_7f010183_3 = {2130772355, 2130772356, 2130772357};
        public static final int[] attrs_0101000e_6 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static final int[] attrs_01010002_17 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
                16843234, 16843235, 16843236, 16843237, 16843375, 2130772358, 2130772359, 2130772360, 2130772361};
        public static final int[] attrs_010100ae_9 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130772362,
                2130772363};
        public static final int[] attrs_7f010002_3 = {2130771970, 2130772015, 2130772017};
        public static final int[] attrs_01010176_3 = {16843126, 16843465, 2130772370};
        public static final int[] attrs_7f010193_1 = {2130772371};
        public static final int[] attrs_7f010195_2 = {2130772373, 2130772374};
        public static final int[] attrs_010100c4_6 = {16842948, 16842993, 2130772375, 2130772376, 2130772377, 2130772378};
        public static final int[] attrs_010100da_17 = {16842970, 16843039, 16843296, 16843364, 2130772395, 2130772396, 2130772397,
                2130772398, 2130772399, 2130772400, 2130772401, 2130772402, 2130772403, 2130772404, 2130772405,
                2130772406, 2130772407};
        public static final int[] attrs_7f0101b8_3 = {2130772408, 2130772409, 2130772410};
        public static final int[] attrs_7f010002_6 = {2130771970, 2130772014, 2130772015, 2130772017, 2130772411, 2130772412};
        public static final int[] attrs_010100b2_5 = {16842930, 16843126, 16843131, 16843362, 2130772048};
        public static final int[] attrs_01010124_14 = {16843044, 16843045, 16843074, 2130772426, 2130772427, 2130772428, 2130772429,
                2130772430, 2130772431, 2130772432, 2130772433, 2130772434, 2130772435, 2130772436};
        public static final int[] attrs_01010095_10 = {16842901, 16842902, 16842903, 16842904, 16842906, 16843105, 16843106, 16843107,
                16843108, 2130772072};
        public static final int[] attrs_010100af_29 = {16842927, 16843072, 2130772019, 2130772025, 2130772029, 2130772041, 2130772042,
                2130772043, 2130772044, 2130772045, 2130772046, 2130772048, 2130772479, 2130772480, 2130772481,
                2130772482, 2130772483, 2130772484, 2130772485, 2130772486, 2130772487, 2130772488, 2130772489,
                2130772490, 2130772491, 2130772492, 2130772493, 2130772494, 2130772495};
        public static final int[] attrs_01010000_5 = {16842752, 16842970, 2130772507, 2130772508, 2130772509};
        public static final int[] attrs_010100d4_3 = {16842964, 2130772510, 2130772511};
        public static final int[] attrs_010100d0_3 = {16842960, 16842994, 16842995};
    }

    public static final class style {
        public static final int mobvista_style_ratingbar = 2131427775;
    }

    public static final class string {}

    public static final class raw {}

    public static final class integer {}

    public static final class dimen {}

    public static final class color {
        public static final int mobvista_bg_main = 2131624135;
        public static final int mobvista_bg_main_view = 2131624136;
        public static final int mobvista_black = 2131624137;
        public static final int mobvista_black_grid = 2131624138;
        public static final int mobvista_black_light = 2131624139;
        public static final int mobvista_gray = 2131624140;
        public static final int mobvista_green = 2131624141;
        public static final int mobvista_green_2 = 2131624142;
        public static final int mobvista_indicator_underline = 2131624143;
        public static final int mobvista_layer_text = 2131624144;
        public static final int mobvista_layer_text_view = 2131624145;
        public static final int mobvista_selected = 2131624146;
        public static final int mobvista_tab_text = 2131624147;
        public static final int mobvista_tab_text_normal = 2131624148;
        public static final int mobvista_transparent = 2131624149;
        public static final int mobvista_wall_card_large_text_color = 2131624150;
        public static final int mobvista_wall_card_small_text_color = 2131624151;
        public static final int mobvista_wall_item_background = 2131624152;
        public static final int mobvista_wall_layout_name_color = 2131624153;
        public static final int mobvista_wall_tab_line = 2131624154;
        public static final int mobvista_wall_tab_shape_divider_grey = 2131624155;
        public static final int mobvista_white = 2131624156;
    }

    public static final class bool {}

    public static final class attr {}

    public static final class array {}

    public static final class anim {}
}
