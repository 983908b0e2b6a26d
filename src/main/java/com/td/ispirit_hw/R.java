package com.td.ispirit_hw;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int menu_bottom_in = 2130772007;
    public static int menu_bottom_out = 2130772008;
    public static int push_bottom_in = 2130772032;
    public static int push_bottom_out = 2130772033;
  }

  public static final class attr {
    private attr() {}

    public static int arrowDrawable = 2130903103; // 0x7f03003f
    public static int arrowTint = 2130903106; // 0x7f030042
    public static int backColor = 2130903118; // 0x7f03004e
    public static int backWidth = 2130903119; // 0x7f03004f
    public static int backgroundSelector = 2130903127; // 0x7f030057
    public static int bsb_always_show_bubble = 2130903186; // 0x7f030092
    public static int bsb_always_show_bubble_delay = 2130903187; // 0x7f030093
    public static int bsb_anim_duration = 2130903188; // 0x7f030094
    public static int bsb_auto_adjust_section_mark = 2130903189; // 0x7f030095
    public static int bsb_bubble_color = 2130903190; // 0x7f030096
    public static int bsb_bubble_text_color = 2130903191; // 0x7f030097
    public static int bsb_bubble_text_size = 2130903192; // 0x7f030098
    public static int bsb_hide_bubble = 2130903193; // 0x7f030099
    public static int bsb_is_float_type = 2130903194; // 0x7f03009a
    public static int bsb_max = 2130903195; // 0x7f03009b
    public static int bsb_min = 2130903196; // 0x7f03009c
    public static int bsb_progress = 2130903197; // 0x7f03009d
    public static int bsb_rtl = 2130903198; // 0x7f03009e
    public static int bsb_second_track_color = 2130903199; // 0x7f03009f
    public static int bsb_second_track_size = 2130903200; // 0x7f0300a0
    public static int bsb_section_count = 2130903201; // 0x7f0300a1
    public static int bsb_section_text_color = 2130903202; // 0x7f0300a2
    public static int bsb_section_text_interval = 2130903203; // 0x7f0300a3
    public static int bsb_section_text_position = 2130903204; // 0x7f0300a4
    public static int bsb_section_text_size = 2130903205; // 0x7f0300a5
    public static int bsb_seek_by_section = 2130903206; // 0x7f0300a6
    public static int bsb_seek_step_section = 2130903207; // 0x7f0300a7
    public static int bsb_show_progress_in_float = 2130903208; // 0x7f0300a8
    public static int bsb_show_section_mark = 2130903209; // 0x7f0300a9
    public static int bsb_show_section_text = 2130903210; // 0x7f0300aa
    public static int bsb_show_thumb_text = 2130903211; // 0x7f0300ab
    public static int bsb_thumb_color = 2130903212; // 0x7f0300ac
    public static int bsb_thumb_radius = 2130903213; // 0x7f0300ad
    public static int bsb_thumb_radius_on_dragging = 2130903214; // 0x7f0300ae
    public static int bsb_thumb_text_color = 2130903215; // 0x7f0300af
    public static int bsb_thumb_text_size = 2130903216; // 0x7f0300b0
    public static int bsb_touch_to_seek = 2130903217; // 0x7f0300b1
    public static int bsb_track_color = 2130903218; // 0x7f0300b2
    public static int bsb_track_size = 2130903219; // 0x7f0300b3
    public static int circleBgColor = 2130903291; // 0x7f0300fb
    public static int circleSize = 2130903293; // 0x7f0300fd
    public static int circle_color = 2130903294; // 0x7f0300fe
    public static int circle_num = 2130903295; // 0x7f0300ff
    public static int circleavatar = 2130903296; // 0x7f030100
    public static int citv_border_color = 2130903303; // 0x7f030107
    public static int citv_border_overlay = 2130903304; // 0x7f030108
    public static int citv_border_width = 2130903305; // 0x7f030109
    public static int citv_fill_color = 2130903306; // 0x7f03010a
    public static int citv_text_color = 2130903307; // 0x7f03010b
    public static int citv_text_padding = 2130903308; // 0x7f03010c
    public static int citv_text_size = 2130903309; // 0x7f03010d
    public static int citv_text_text = 2130903310; // 0x7f03010e
    public static int cropAspectRatioX = 2130903444; // 0x7f030194
    public static int cropAspectRatioY = 2130903445; // 0x7f030195
    public static int cropAutoZoomEnabled = 2130903446; // 0x7f030196
    public static int cropBackgroundColor = 2130903447; // 0x7f030197
    public static int cropBorderCornerColor = 2130903448; // 0x7f030198
    public static int cropBorderCornerLength = 2130903449; // 0x7f030199
    public static int cropBorderCornerOffset = 2130903450; // 0x7f03019a
    public static int cropBorderCornerThickness = 2130903451; // 0x7f03019b
    public static int cropBorderLineColor = 2130903452; // 0x7f03019c
    public static int cropBorderLineThickness = 2130903453; // 0x7f03019d
    public static int cropFixAspectRatio = 2130903454; // 0x7f03019e
    public static int cropFlipHorizontally = 2130903455; // 0x7f03019f
    public static int cropFlipVertically = 2130903456; // 0x7f0301a0
    public static int cropGuidelines = 2130903457; // 0x7f0301a1
    public static int cropGuidelinesColor = 2130903458; // 0x7f0301a2
    public static int cropGuidelinesThickness = 2130903459; // 0x7f0301a3
    public static int cropInitialCropWindowPaddingRatio = 2130903460; // 0x7f0301a4
    public static int cropMaxCropResultHeightPX = 2130903461; // 0x7f0301a5
    public static int cropMaxCropResultWidthPX = 2130903462; // 0x7f0301a6
    public static int cropMaxZoom = 2130903463; // 0x7f0301a7
    public static int cropMinCropResultHeightPX = 2130903464; // 0x7f0301a8
    public static int cropMinCropResultWidthPX = 2130903465; // 0x7f0301a9
    public static int cropMinCropWindowHeight = 2130903466; // 0x7f0301aa
    public static int cropMinCropWindowWidth = 2130903467; // 0x7f0301ab
    public static int cropMultiTouchEnabled = 2130903468; // 0x7f0301ac
    public static int cropSaveBitmapToInstanceState = 2130903469; // 0x7f0301ad
    public static int cropScaleType = 2130903470; // 0x7f0301ae
    public static int cropShape = 2130903471; // 0x7f0301af
    public static int cropShowCropOverlay = 2130903472; // 0x7f0301b0
    public static int cropShowProgressBar = 2130903473; // 0x7f0301b1
    public static int cropSnapRadius = 2130903474; // 0x7f0301b2
    public static int cropTouchRadius = 2130903475; // 0x7f0301b3
    public static int defaultLinkColor = 2130903496; // 0x7f0301c8
    public static int defaultTextColorOfHighlightedLink = 2130903502; // 0x7f0301ce
    public static int donut_background_color = 2130903522; // 0x7f0301e2
    public static int donut_circle_starting_degree = 2130903523; // 0x7f0301e3
    public static int donut_clockWise = 2130903524; // 0x7f0301e4
    public static int donut_finished_color = 2130903525; // 0x7f0301e5
    public static int donut_finished_stroke_width = 2130903526; // 0x7f0301e6
    public static int donut_inner_bottom_text = 2130903527; // 0x7f0301e7
    public static int donut_inner_bottom_text_color = 2130903528; // 0x7f0301e8
    public static int donut_inner_bottom_text_size = 2130903529; // 0x7f0301e9
    public static int donut_inner_drawable = 2130903530; // 0x7f0301ea
    public static int donut_max = 2130903531; // 0x7f0301eb
    public static int donut_prefix_text = 2130903532; // 0x7f0301ec
    public static int donut_progress = 2130903533; // 0x7f0301ed
    public static int donut_show_text = 2130903534; // 0x7f0301ee
    public static int donut_suffix_text = 2130903535; // 0x7f0301ef
    public static int donut_text = 2130903536; // 0x7f0301f0
    public static int donut_text_color = 2130903537; // 0x7f0301f1
    public static int donut_text_size = 2130903538; // 0x7f0301f2
    public static int donut_unfinished_color = 2130903539; // 0x7f0301f3
    public static int donut_unfinished_stroke_width = 2130903540; // 0x7f0301f4
    public static int dropDownListPaddingBottom = 2130903557; // 0x7f030205
    public static int entries = 2130903583; // 0x7f03021f
    public static int hideArrow = 2130903699; // 0x7f030293
    public static int linkBuilderStyle = 2130903873; // 0x7f030341
    public static int max_radius_multiple = 2130903952; // 0x7f030390
    public static int popupTextAlignment = 2130904089; // 0x7f030419
    public static int progColor = 2130904098; // 0x7f030422
    public static int progFirstColor = 2130904099; // 0x7f030423
    public static int progStartColor = 2130904100; // 0x7f030424
    public static int progWidth = 2130904101; // 0x7f030425
    public static int progress = 2130904102; // 0x7f030426
    public static int repeat_count = 2130904130; // 0x7f030442
    public static int ripple_duration = 2130904134; // 0x7f030446
    public static int stroke_width = 2130904237; // 0x7f0304ad
    public static int text = 2130904291; // 0x7f0304e3
    public static int textColor = 2130904335; // 0x7f03050f
    public static int textTint = 2130904354; // 0x7f030522
  }

  public static final class color {
    private color() {}

    public static int black = 2131034147;
    public static int blue = 2131034149;
    public static int chat_edit_color_cursor = 2131034164;
    public static int chat_edit_hint = 2131034165;
    public static int chat_item_background = 2131034166;
    public static int chat_voice_speak = 2131034167;
    public static int colorAccent = 2131034168;
    public static int color_notify = 2131034171;
    public static int gray = 2131034248;
    public static int lineColor = 2131034255;
    public static int recycler_item_tv_color = 2131035139;
    public static int red = 2131035140;
    public static int subjectcolor = 2131035147;
    public static int transparent = 2131035157;
    public static int undersubjectcolor = 2131035158;
    public static int white = 2131035161;
    public static int background = 2131034141;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin = 2131099729; // 0x7f060051
    public static int activity_vertical_margin = 2131099730; // 0x7f060052
    public static int app_top_height = 2131099731; // 0x7f060053
    public static int box_btn_height = 2131099733; // 0x7f060055
    public static int box_height = 2131099734; // 0x7f060056
    public static int button_size_big = 2131099735; // 0x7f060057
    public static int button_size_shutter = 2131099736; // 0x7f060058
    public static int button_size_small = 2131099737; // 0x7f060059
    public static int camera_bottom_margin = 2131099738; // 0x7f06005a
    public static int camera_left_margin = 2131099739; // 0x7f06005b
    public static int camera_right_margin = 2131099740; // 0x7f06005c
    public static int camera_top_margin = 2131099741; // 0x7f06005d
    public static int chat_message_size = 2131099745; // 0x7f060061
    public static int chat_nick_margin_left = 2131099746; // 0x7f060062
    public static int count_down_text_size = 2131099755; // 0x7f06006b
    public static int double_margin = 2131099807; // 0x7f06009f
    public static int dp_0 = 2131099808; // 0x7f0600a0
    public static int dp_0_1 = 2131099809; // 0x7f0600a1
    public static int dp_0_3 = 2131099810; // 0x7f0600a2
    public static int dp_0_5 = 2131099811; // 0x7f0600a3
    public static int dp_1 = 2131099812; // 0x7f0600a4
    public static int dp_10 = 2131099813; // 0x7f0600a5
    public static int dp_100 = 2131099814; // 0x7f0600a6
    public static int dp_101 = 2131099815; // 0x7f0600a7
    public static int dp_102 = 2131099816; // 0x7f0600a8
    public static int dp_103 = 2131099817; // 0x7f0600a9
    public static int dp_104 = 2131099818; // 0x7f0600aa
    public static int dp_105 = 2131099819; // 0x7f0600ab
    public static int dp_106 = 2131099820; // 0x7f0600ac
    public static int dp_107 = 2131099821; // 0x7f0600ad
    public static int dp_108 = 2131099822; // 0x7f0600ae
    public static int dp_109 = 2131099823; // 0x7f0600af
    public static int dp_11 = 2131099824; // 0x7f0600b0
    public static int dp_110 = 2131099825; // 0x7f0600b1
    public static int dp_111 = 2131099826; // 0x7f0600b2
    public static int dp_112 = 2131099827; // 0x7f0600b3
    public static int dp_113 = 2131099828; // 0x7f0600b4
    public static int dp_114 = 2131099829; // 0x7f0600b5
    public static int dp_115 = 2131099830; // 0x7f0600b6
    public static int dp_116 = 2131099831; // 0x7f0600b7
    public static int dp_117 = 2131099832; // 0x7f0600b8
    public static int dp_118 = 2131099833; // 0x7f0600b9
    public static int dp_119 = 2131099834; // 0x7f0600ba
    public static int dp_12 = 2131099835; // 0x7f0600bb
    public static int dp_120 = 2131099836; // 0x7f0600bc
    public static int dp_121 = 2131099837; // 0x7f0600bd
    public static int dp_122 = 2131099838; // 0x7f0600be
    public static int dp_123 = 2131099839; // 0x7f0600bf
    public static int dp_124 = 2131099840; // 0x7f0600c0
    public static int dp_125 = 2131099841; // 0x7f0600c1
    public static int dp_126 = 2131099842; // 0x7f0600c2
    public static int dp_127 = 2131099843; // 0x7f0600c3
    public static int dp_128 = 2131099844; // 0x7f0600c4
    public static int dp_129 = 2131099845; // 0x7f0600c5
    public static int dp_13 = 2131099846; // 0x7f0600c6
    public static int dp_130 = 2131099847; // 0x7f0600c7
    public static int dp_131 = 2131099848; // 0x7f0600c8
    public static int dp_132 = 2131099849; // 0x7f0600c9
    public static int dp_133 = 2131099850; // 0x7f0600ca
    public static int dp_134 = 2131099851; // 0x7f0600cb
    public static int dp_135 = 2131099852; // 0x7f0600cc
    public static int dp_136 = 2131099853; // 0x7f0600cd
    public static int dp_137 = 2131099854; // 0x7f0600ce
    public static int dp_138 = 2131099855; // 0x7f0600cf
    public static int dp_139 = 2131099856; // 0x7f0600d0
    public static int dp_14 = 2131099857; // 0x7f0600d1
    public static int dp_140 = 2131099858; // 0x7f0600d2
    public static int dp_141 = 2131099859; // 0x7f0600d3
    public static int dp_142 = 2131099860; // 0x7f0600d4
    public static int dp_143 = 2131099861; // 0x7f0600d5
    public static int dp_144 = 2131099862; // 0x7f0600d6
    public static int dp_145 = 2131099863; // 0x7f0600d7
    public static int dp_146 = 2131099864; // 0x7f0600d8
    public static int dp_147 = 2131099865; // 0x7f0600d9
    public static int dp_148 = 2131099866; // 0x7f0600da
    public static int dp_149 = 2131099867; // 0x7f0600db
    public static int dp_15 = 2131099868; // 0x7f0600dc
    public static int dp_150 = 2131099869; // 0x7f0600dd
    public static int dp_151 = 2131099870; // 0x7f0600de
    public static int dp_152 = 2131099871; // 0x7f0600df
    public static int dp_153 = 2131099872; // 0x7f0600e0
    public static int dp_154 = 2131099873; // 0x7f0600e1
    public static int dp_155 = 2131099874; // 0x7f0600e2
    public static int dp_156 = 2131099875; // 0x7f0600e3
    public static int dp_157 = 2131099876; // 0x7f0600e4
    public static int dp_158 = 2131099877; // 0x7f0600e5
    public static int dp_159 = 2131099878; // 0x7f0600e6
    public static int dp_16 = 2131099879; // 0x7f0600e7
    public static int dp_160 = 2131099880; // 0x7f0600e8
    public static int dp_161 = 2131099881; // 0x7f0600e9
    public static int dp_162 = 2131099882; // 0x7f0600ea
    public static int dp_163 = 2131099883; // 0x7f0600eb
    public static int dp_164 = 2131099884; // 0x7f0600ec
    public static int dp_165 = 2131099885; // 0x7f0600ed
    public static int dp_166 = 2131099886; // 0x7f0600ee
    public static int dp_167 = 2131099887; // 0x7f0600ef
    public static int dp_168 = 2131099888; // 0x7f0600f0
    public static int dp_169 = 2131099889; // 0x7f0600f1
    public static int dp_17 = 2131099890; // 0x7f0600f2
    public static int dp_170 = 2131099891; // 0x7f0600f3
    public static int dp_171 = 2131099892; // 0x7f0600f4
    public static int dp_172 = 2131099893; // 0x7f0600f5
    public static int dp_173 = 2131099894; // 0x7f0600f6
    public static int dp_174 = 2131099895; // 0x7f0600f7
    public static int dp_175 = 2131099896; // 0x7f0600f8
    public static int dp_176 = 2131099897; // 0x7f0600f9
    public static int dp_177 = 2131099898; // 0x7f0600fa
    public static int dp_178 = 2131099899; // 0x7f0600fb
    public static int dp_179 = 2131099900; // 0x7f0600fc
    public static int dp_18 = 2131099901; // 0x7f0600fd
    public static int dp_180 = 2131099902; // 0x7f0600fe
    public static int dp_181 = 2131099903; // 0x7f0600ff
    public static int dp_182 = 2131099904; // 0x7f060100
    public static int dp_183 = 2131099905; // 0x7f060101
    public static int dp_184 = 2131099906; // 0x7f060102
    public static int dp_185 = 2131099907; // 0x7f060103
    public static int dp_186 = 2131099908; // 0x7f060104
    public static int dp_187 = 2131099909; // 0x7f060105
    public static int dp_188 = 2131099910; // 0x7f060106
    public static int dp_189 = 2131099911; // 0x7f060107
    public static int dp_19 = 2131099912; // 0x7f060108
    public static int dp_190 = 2131099913; // 0x7f060109
    public static int dp_191 = 2131099914; // 0x7f06010a
    public static int dp_192 = 2131099915; // 0x7f06010b
    public static int dp_193 = 2131099916; // 0x7f06010c
    public static int dp_194 = 2131099917; // 0x7f06010d
    public static int dp_195 = 2131099918; // 0x7f06010e
    public static int dp_196 = 2131099919; // 0x7f06010f
    public static int dp_197 = 2131099920; // 0x7f060110
    public static int dp_198 = 2131099921; // 0x7f060111
    public static int dp_199 = 2131099922; // 0x7f060112
    public static int dp_1_5 = 2131099923; // 0x7f060113
    public static int dp_2 = 2131099924; // 0x7f060114
    public static int dp_20 = 2131099925; // 0x7f060115
    public static int dp_200 = 2131099926; // 0x7f060116
    public static int dp_201 = 2131099927; // 0x7f060117
    public static int dp_202 = 2131099928; // 0x7f060118
    public static int dp_203 = 2131099929; // 0x7f060119
    public static int dp_204 = 2131099930; // 0x7f06011a
    public static int dp_205 = 2131099931; // 0x7f06011b
    public static int dp_206 = 2131099932; // 0x7f06011c
    public static int dp_207 = 2131099933; // 0x7f06011d
    public static int dp_208 = 2131099934; // 0x7f06011e
    public static int dp_209 = 2131099935; // 0x7f06011f
    public static int dp_21 = 2131099936; // 0x7f060120
    public static int dp_210 = 2131099937; // 0x7f060121
    public static int dp_211 = 2131099938; // 0x7f060122
    public static int dp_212 = 2131099939; // 0x7f060123
    public static int dp_213 = 2131099940; // 0x7f060124
    public static int dp_214 = 2131099941; // 0x7f060125
    public static int dp_215 = 2131099942; // 0x7f060126
    public static int dp_216 = 2131099943; // 0x7f060127
    public static int dp_217 = 2131099944; // 0x7f060128
    public static int dp_218 = 2131099945; // 0x7f060129
    public static int dp_219 = 2131099946; // 0x7f06012a
    public static int dp_22 = 2131099947; // 0x7f06012b
    public static int dp_220 = 2131099948; // 0x7f06012c
    public static int dp_221 = 2131099949; // 0x7f06012d
    public static int dp_222 = 2131099950; // 0x7f06012e
    public static int dp_223 = 2131099951; // 0x7f06012f
    public static int dp_224 = 2131099952; // 0x7f060130
    public static int dp_225 = 2131099953; // 0x7f060131
    public static int dp_226 = 2131099954; // 0x7f060132
    public static int dp_227 = 2131099955; // 0x7f060133
    public static int dp_228 = 2131099956; // 0x7f060134
    public static int dp_229 = 2131099957; // 0x7f060135
    public static int dp_23 = 2131099958; // 0x7f060136
    public static int dp_230 = 2131099959; // 0x7f060137
    public static int dp_231 = 2131099960; // 0x7f060138
    public static int dp_232 = 2131099961; // 0x7f060139
    public static int dp_233 = 2131099962; // 0x7f06013a
    public static int dp_234 = 2131099963; // 0x7f06013b
    public static int dp_235 = 2131099964; // 0x7f06013c
    public static int dp_236 = 2131099965; // 0x7f06013d
    public static int dp_237 = 2131099966; // 0x7f06013e
    public static int dp_238 = 2131099967; // 0x7f06013f
    public static int dp_239 = 2131099968; // 0x7f060140
    public static int dp_24 = 2131099969; // 0x7f060141
    public static int dp_240 = 2131099970; // 0x7f060142
    public static int dp_241 = 2131099971; // 0x7f060143
    public static int dp_242 = 2131099972; // 0x7f060144
    public static int dp_243 = 2131099973; // 0x7f060145
    public static int dp_244 = 2131099974; // 0x7f060146
    public static int dp_245 = 2131099975; // 0x7f060147
    public static int dp_246 = 2131099976; // 0x7f060148
    public static int dp_247 = 2131099977; // 0x7f060149
    public static int dp_248 = 2131099978; // 0x7f06014a
    public static int dp_249 = 2131099979; // 0x7f06014b
    public static int dp_25 = 2131099980; // 0x7f06014c
    public static int dp_250 = 2131099981; // 0x7f06014d
    public static int dp_251 = 2131099982; // 0x7f06014e
    public static int dp_252 = 2131099983; // 0x7f06014f
    public static int dp_253 = 2131099984; // 0x7f060150
    public static int dp_254 = 2131099985; // 0x7f060151
    public static int dp_255 = 2131099986; // 0x7f060152
    public static int dp_256 = 2131099987; // 0x7f060153
    public static int dp_257 = 2131099988; // 0x7f060154
    public static int dp_258 = 2131099989; // 0x7f060155
    public static int dp_259 = 2131099990; // 0x7f060156
    public static int dp_26 = 2131099991; // 0x7f060157
    public static int dp_260 = 2131099992; // 0x7f060158
    public static int dp_261 = 2131099993; // 0x7f060159
    public static int dp_262 = 2131099994; // 0x7f06015a
    public static int dp_263 = 2131099995; // 0x7f06015b
    public static int dp_264 = 2131099996; // 0x7f06015c
    public static int dp_265 = 2131099997; // 0x7f06015d
    public static int dp_266 = 2131099998; // 0x7f06015e
    public static int dp_267 = 2131099999; // 0x7f06015f
    public static int dp_268 = 2131100000; // 0x7f060160
    public static int dp_269 = 2131100001; // 0x7f060161
    public static int dp_27 = 2131100002; // 0x7f060162
    public static int dp_270 = 2131100003; // 0x7f060163
    public static int dp_271 = 2131100004; // 0x7f060164
    public static int dp_272 = 2131100005; // 0x7f060165
    public static int dp_273 = 2131100006; // 0x7f060166
    public static int dp_274 = 2131100007; // 0x7f060167
    public static int dp_275 = 2131100008; // 0x7f060168
    public static int dp_276 = 2131100009; // 0x7f060169
    public static int dp_277 = 2131100010; // 0x7f06016a
    public static int dp_278 = 2131100011; // 0x7f06016b
    public static int dp_279 = 2131100012; // 0x7f06016c
    public static int dp_28 = 2131100013; // 0x7f06016d
    public static int dp_280 = 2131100014; // 0x7f06016e
    public static int dp_281 = 2131100015; // 0x7f06016f
    public static int dp_282 = 2131100016; // 0x7f060170
    public static int dp_283 = 2131100017; // 0x7f060171
    public static int dp_284 = 2131100018; // 0x7f060172
    public static int dp_285 = 2131100019; // 0x7f060173
    public static int dp_286 = 2131100020; // 0x7f060174
    public static int dp_287 = 2131100021; // 0x7f060175
    public static int dp_288 = 2131100022; // 0x7f060176
    public static int dp_289 = 2131100023; // 0x7f060177
    public static int dp_29 = 2131100024; // 0x7f060178
    public static int dp_290 = 2131100025; // 0x7f060179
    public static int dp_291 = 2131100026; // 0x7f06017a
    public static int dp_292 = 2131100027; // 0x7f06017b
    public static int dp_293 = 2131100028; // 0x7f06017c
    public static int dp_294 = 2131100029; // 0x7f06017d
    public static int dp_295 = 2131100030; // 0x7f06017e
    public static int dp_296 = 2131100031; // 0x7f06017f
    public static int dp_297 = 2131100032; // 0x7f060180
    public static int dp_298 = 2131100033; // 0x7f060181
    public static int dp_299 = 2131100034; // 0x7f060182
    public static int dp_2_5 = 2131100035; // 0x7f060183
    public static int dp_3 = 2131100036; // 0x7f060184
    public static int dp_30 = 2131100037; // 0x7f060185
    public static int dp_300 = 2131100038; // 0x7f060186
    public static int dp_301 = 2131100039; // 0x7f060187
    public static int dp_302 = 2131100040; // 0x7f060188
    public static int dp_303 = 2131100041; // 0x7f060189
    public static int dp_304 = 2131100042; // 0x7f06018a
    public static int dp_305 = 2131100043; // 0x7f06018b
    public static int dp_306 = 2131100044; // 0x7f06018c
    public static int dp_307 = 2131100045; // 0x7f06018d
    public static int dp_308 = 2131100046; // 0x7f06018e
    public static int dp_309 = 2131100047; // 0x7f06018f
    public static int dp_31 = 2131100048; // 0x7f060190
    public static int dp_310 = 2131100049; // 0x7f060191
    public static int dp_311 = 2131100050; // 0x7f060192
    public static int dp_312 = 2131100051; // 0x7f060193
    public static int dp_313 = 2131100052; // 0x7f060194
    public static int dp_314 = 2131100053; // 0x7f060195
    public static int dp_315 = 2131100054; // 0x7f060196
    public static int dp_316 = 2131100055; // 0x7f060197
    public static int dp_317 = 2131100056; // 0x7f060198
    public static int dp_318 = 2131100057; // 0x7f060199
    public static int dp_319 = 2131100058; // 0x7f06019a
    public static int dp_32 = 2131100059; // 0x7f06019b
    public static int dp_320 = 2131100060; // 0x7f06019c
    public static int dp_321 = 2131100061; // 0x7f06019d
    public static int dp_322 = 2131100062; // 0x7f06019e
    public static int dp_323 = 2131100063; // 0x7f06019f
    public static int dp_324 = 2131100064; // 0x7f0601a0
    public static int dp_325 = 2131100065; // 0x7f0601a1
    public static int dp_326 = 2131100066; // 0x7f0601a2
    public static int dp_327 = 2131100067; // 0x7f0601a3
    public static int dp_328 = 2131100068; // 0x7f0601a4
    public static int dp_329 = 2131100069; // 0x7f0601a5
    public static int dp_33 = 2131100070; // 0x7f0601a6
    public static int dp_330 = 2131100071; // 0x7f0601a7
    public static int dp_331 = 2131100072; // 0x7f0601a8
    public static int dp_332 = 2131100073; // 0x7f0601a9
    public static int dp_333 = 2131100074; // 0x7f0601aa
    public static int dp_334 = 2131100075; // 0x7f0601ab
    public static int dp_335 = 2131100076; // 0x7f0601ac
    public static int dp_336 = 2131100077; // 0x7f0601ad
    public static int dp_337 = 2131100078; // 0x7f0601ae
    public static int dp_338 = 2131100079; // 0x7f0601af
    public static int dp_339 = 2131100080; // 0x7f0601b0
    public static int dp_34 = 2131100081; // 0x7f0601b1
    public static int dp_340 = 2131100082; // 0x7f0601b2
    public static int dp_341 = 2131100083; // 0x7f0601b3
    public static int dp_342 = 2131100084; // 0x7f0601b4
    public static int dp_343 = 2131100085; // 0x7f0601b5
    public static int dp_344 = 2131100086; // 0x7f0601b6
    public static int dp_345 = 2131100087; // 0x7f0601b7
    public static int dp_346 = 2131100088; // 0x7f0601b8
    public static int dp_347 = 2131100089; // 0x7f0601b9
    public static int dp_348 = 2131100090; // 0x7f0601ba
    public static int dp_349 = 2131100091; // 0x7f0601bb
    public static int dp_35 = 2131100092; // 0x7f0601bc
    public static int dp_350 = 2131100093; // 0x7f0601bd
    public static int dp_351 = 2131100094; // 0x7f0601be
    public static int dp_352 = 2131100095; // 0x7f0601bf
    public static int dp_353 = 2131100096; // 0x7f0601c0
    public static int dp_354 = 2131100097; // 0x7f0601c1
    public static int dp_355 = 2131100098; // 0x7f0601c2
    public static int dp_356 = 2131100099; // 0x7f0601c3
    public static int dp_357 = 2131100100; // 0x7f0601c4
    public static int dp_358 = 2131100101; // 0x7f0601c5
    public static int dp_359 = 2131100102; // 0x7f0601c6
    public static int dp_36 = 2131100103; // 0x7f0601c7
    public static int dp_360 = 2131100104; // 0x7f0601c8
    public static int dp_365 = 2131100105; // 0x7f0601c9
    public static int dp_37 = 2131100106; // 0x7f0601ca
    public static int dp_370 = 2131100107; // 0x7f0601cb
    public static int dp_38 = 2131100108; // 0x7f0601cc
    public static int dp_39 = 2131100109; // 0x7f0601cd
    public static int dp_3_5 = 2131100110; // 0x7f0601ce
    public static int dp_4 = 2131100111; // 0x7f0601cf
    public static int dp_40 = 2131100112; // 0x7f0601d0
    public static int dp_400 = 2131100113; // 0x7f0601d1
    public static int dp_41 = 2131100114; // 0x7f0601d2
    public static int dp_410 = 2131100115; // 0x7f0601d3
    public static int dp_42 = 2131100116; // 0x7f0601d4
    public static int dp_422 = 2131100117; // 0x7f0601d5
    public static int dp_43 = 2131100118; // 0x7f0601d6
    public static int dp_44 = 2131100119; // 0x7f0601d7
    public static int dp_45 = 2131100120; // 0x7f0601d8
    public static int dp_46 = 2131100121; // 0x7f0601d9
    public static int dp_47 = 2131100122; // 0x7f0601da
    public static int dp_472 = 2131100123; // 0x7f0601db
    public static int dp_48 = 2131100124; // 0x7f0601dc
    public static int dp_49 = 2131100125; // 0x7f0601dd
    public static int dp_4_5 = 2131100126; // 0x7f0601de
    public static int dp_5 = 2131100127; // 0x7f0601df
    public static int dp_50 = 2131100128; // 0x7f0601e0
    public static int dp_500 = 2131100129; // 0x7f0601e1
    public static int dp_51 = 2131100130; // 0x7f0601e2
    public static int dp_52 = 2131100131; // 0x7f0601e3
    public static int dp_53 = 2131100132; // 0x7f0601e4
    public static int dp_54 = 2131100133; // 0x7f0601e5
    public static int dp_55 = 2131100134; // 0x7f0601e6
    public static int dp_56 = 2131100135; // 0x7f0601e7
    public static int dp_57 = 2131100136; // 0x7f0601e8
    public static int dp_58 = 2131100137; // 0x7f0601e9
    public static int dp_59 = 2131100138; // 0x7f0601ea
    public static int dp_6 = 2131100139; // 0x7f0601eb
    public static int dp_60 = 2131100140; // 0x7f0601ec
    public static int dp_600 = 2131100141; // 0x7f0601ed
    public static int dp_61 = 2131100142; // 0x7f0601ee
    public static int dp_62 = 2131100143; // 0x7f0601ef
    public static int dp_63 = 2131100144; // 0x7f0601f0
    public static int dp_64 = 2131100145; // 0x7f0601f1
    public static int dp_640 = 2131100146; // 0x7f0601f2
    public static int dp_65 = 2131100147; // 0x7f0601f3
    public static int dp_66 = 2131100148; // 0x7f0601f4
    public static int dp_67 = 2131100149; // 0x7f0601f5
    public static int dp_68 = 2131100150; // 0x7f0601f6
    public static int dp_69 = 2131100151; // 0x7f0601f7
    public static int dp_7 = 2131100152; // 0x7f0601f8
    public static int dp_70 = 2131100153; // 0x7f0601f9
    public static int dp_71 = 2131100154; // 0x7f0601fa
    public static int dp_72 = 2131100155; // 0x7f0601fb
    public static int dp_720 = 2131100156; // 0x7f0601fc
    public static int dp_73 = 2131100157; // 0x7f0601fd
    public static int dp_74 = 2131100158; // 0x7f0601fe
    public static int dp_75 = 2131100159; // 0x7f0601ff
    public static int dp_76 = 2131100160; // 0x7f060200
    public static int dp_77 = 2131100161; // 0x7f060201
    public static int dp_78 = 2131100162; // 0x7f060202
    public static int dp_79 = 2131100163; // 0x7f060203
    public static int dp_8 = 2131100164; // 0x7f060204
    public static int dp_80 = 2131100165; // 0x7f060205
    public static int dp_81 = 2131100166; // 0x7f060206
    public static int dp_82 = 2131100167; // 0x7f060207
    public static int dp_83 = 2131100168; // 0x7f060208
    public static int dp_84 = 2131100169; // 0x7f060209
    public static int dp_85 = 2131100170; // 0x7f06020a
    public static int dp_86 = 2131100171; // 0x7f06020b
    public static int dp_87 = 2131100172; // 0x7f06020c
    public static int dp_88 = 2131100173; // 0x7f06020d
    public static int dp_89 = 2131100174; // 0x7f06020e
    public static int dp_9 = 2131100175; // 0x7f06020f
    public static int dp_90 = 2131100176; // 0x7f060210
    public static int dp_91 = 2131100177; // 0x7f060211
    public static int dp_92 = 2131100178; // 0x7f060212
    public static int dp_93 = 2131100179; // 0x7f060213
    public static int dp_94 = 2131100180; // 0x7f060214
    public static int dp_95 = 2131100181; // 0x7f060215
    public static int dp_96 = 2131100182; // 0x7f060216
    public static int dp_97 = 2131100183; // 0x7f060217
    public static int dp_98 = 2131100184; // 0x7f060218
    public static int dp_99 = 2131100185; // 0x7f060219
    public static int fab_margin = 2131100223; // 0x7f06023f
    public static int half_margin = 2131100227; // 0x7f060243
    public static int iwf_actionBarSize = 2131100238; // 0x7f06024e
    public static int list_first_title = 2131100239; // 0x7f06024f
    public static int list_send_time = 2131100240; // 0x7f060250
    public static int margin_chat_activity = 2131100603; // 0x7f0603bb
    public static int medium_margin = 2131100641; // 0x7f0603e1
    public static int nav_header_height = 2131100875; // 0x7f0604cb
    public static int nav_header_vertical_spacing = 2131100876; // 0x7f0604cc
    public static int open_btn_height = 2131100892; // 0x7f0604dc
    public static int open_btn_textsize = 2131100893; // 0x7f0604dd
    public static int open_btn_width = 2131100894; // 0x7f0604de
    public static int pop_btn_width = 2131100895; // 0x7f0604df
    public static int pop_height = 2131100896; // 0x7f0604e0
    public static int pop_width = 2131100897; // 0x7f0604e1
    public static int size_avatar = 2131100898; // 0x7f0604e2
    public static int sp_10 = 2131100900; // 0x7f0604e4
    public static int sp_11 = 2131100901; // 0x7f0604e5
    public static int sp_12 = 2131100902; // 0x7f0604e6
    public static int sp_13 = 2131100903; // 0x7f0604e7
    public static int sp_14 = 2131100904; // 0x7f0604e8
    public static int sp_15 = 2131100905; // 0x7f0604e9
    public static int sp_16 = 2131100906; // 0x7f0604ea
    public static int sp_17 = 2131100907; // 0x7f0604eb
    public static int sp_18 = 2131100908; // 0x7f0604ec
    public static int sp_19 = 2131100909; // 0x7f0604ed
    public static int sp_20 = 2131100910; // 0x7f0604ee
    public static int sp_21 = 2131100911; // 0x7f0604ef
    public static int sp_22 = 2131100912; // 0x7f0604f0
    public static int sp_23 = 2131100913; // 0x7f0604f1
    public static int sp_24 = 2131100914; // 0x7f0604f2
    public static int sp_25 = 2131100915; // 0x7f0604f3
    public static int sp_28 = 2131100916; // 0x7f0604f4
    public static int sp_30 = 2131100917; // 0x7f0604f5
    public static int sp_32 = 2131100918; // 0x7f0604f6
    public static int sp_34 = 2131100919; // 0x7f0604f7
    public static int sp_36 = 2131100920; // 0x7f0604f8
    public static int sp_38 = 2131100921; // 0x7f0604f9
    public static int sp_40 = 2131100922; // 0x7f0604fa
    public static int sp_42 = 2131100923; // 0x7f0604fb
    public static int sp_48 = 2131100924; // 0x7f0604fc
    public static int sp_6 = 2131100925; // 0x7f0604fd
    public static int sp_7 = 2131100926; // 0x7f0604fe
    public static int sp_8 = 2131100927; // 0x7f0604ff
    public static int sp_9 = 2131100928; // 0x7f060500
    public static int text_icon_size = 2131100933; // 0x7f060505
    public static int text_margin = 2131100934; // 0x7f060506
  }

  public static final class drawable {
    private drawable() {}

    public static int add_vpn_icon = 2131165304; // 0x7f070078
    public static int ai = 2131165305; // 0x7f070079
    public static int api_button_normal = 2131165306; // 0x7f07007a
    public static int api_button_selected = 2131165307; // 0x7f07007b
    public static int arrow = 2131165308; // 0x7f07007c
    public static int bd_ocr_hint_align_bank_card = 2131165311; // 0x7f07007f
    public static int bd_ocr_hint_align_id_card = 2131165312; // 0x7f070080
    public static int bd_ocr_id_card_locator_back = 2131165313; // 0x7f070081
    public static int bd_ocr_id_card_locator_front = 2131165314; // 0x7f070082
    public static int bd_ocr_light_off = 2131165315; // 0x7f070083
    public static int bd_ocr_light_on = 2131165316; // 0x7f070084
    public static int bd_ocr_passport_locator = 2131165317; // 0x7f070085
    public static int bd_ocr_rotate = 2131165318; // 0x7f070086
    public static int bd_ocr_round_corner = 2131165319; // 0x7f070087
    public static int bd_ocr_take_photo_selector = 2131165320; // 0x7f070088
    public static int bg_btn_primary = 2131165321; // 0x7f070089
    public static int bg_contact_search_view = 2131165322; // 0x7f07008a
    public static int bg_dialog_round = 2131165323; // 0x7f07008b
    public static int bg_edittext_round = 2131165324; // 0x7f07008c
    public static int bg_main_btn_home = 2131165325; // 0x7f07008d
    public static int bg_main_btn_me = 2131165326; // 0x7f07008e
    public static int bg_main_btn_msg = 2131165327; // 0x7f07008f
    public static int bg_main_btn_organization = 2131165328; // 0x7f070090
    public static int bg_main_btn_origanization = 2131165329; // 0x7f070091
    public static int bg_main_btn_todo = 2131165330; // 0x7f070092
    public static int bg_network_btn_ok = 2131165331; // 0x7f070093
    public static int bg_network_more_dialog = 2131165332; // 0x7f070094
    public static int bg_round_corner = 2131165333; // 0x7f070095
    public static int bg_search_bar = 2131165334; // 0x7f070096
    public static int bg_search_view = 2131165335; // 0x7f070097
    public static int bg_search_view_while = 2131165336; // 0x7f070098
    public static int bg_select_user_btn_dept = 2131165337; // 0x7f070099
    public static int bg_select_user_btn_group = 2131165338; // 0x7f07009a
    public static int bg_select_user_btn_online = 2131165339; // 0x7f07009b
    public static int bg_select_user_btn_role = 2131165340; // 0x7f07009c
    public static int bg_select_user_btn_select_all = 2131165341; // 0x7f07009d
    public static int bg_textcursordrawable = 2131165342; // 0x7f07009e
    public static int bg_timer_picker = 2131165343; // 0x7f07009f
    public static int bg_top_white_round = 2131165344; // 0x7f0700a0
    public static int btn_blueback = 2131165347; // 0x7f0700a3
    public static int btn_change_color = 2131165348; // 0x7f0700a4
    public static int btn_selector_cancel = 2131165357; // 0x7f0700ad
    public static int btn_selector_normal = 2131165358; // 0x7f0700ae
    public static int btnbg_blue = 2131165359; // 0x7f0700af
    public static int btnbg_green = 2131165360; // 0x7f0700b0
    public static int btnbg_grey = 2131165361; // 0x7f0700b1
    public static int btnbg_pink = 2131165362; // 0x7f0700b2
    public static int btnbg_yellow = 2131165363; // 0x7f0700b3
    public static int call_audio_icon = 2131165364; // 0x7f0700b4
    public static int chat_edit_color_cursor = 2131165365; // 0x7f0700b5
    public static int chat_edittext_bg = 2131165366; // 0x7f0700b6
    public static int chat_file_bg = 2131165367; // 0x7f0700b7
    public static int chat_left_bg = 2131165368; // 0x7f0700b8
    public static int chat_play_music_left = 2131165369; // 0x7f0700b9
    public static int chat_play_music_right = 2131165370; // 0x7f0700ba
    public static int chat_quote_bg = 2131165371; // 0x7f0700bb
    public static int chat_right_bg_new = 2131165372; // 0x7f0700bc
    public static int chat_select_msg = 2131165373; // 0x7f0700bd
    public static int chat_text_menu_bg = 2131165374; // 0x7f0700be
    public static int chat_text_menu_nable = 2131165375; // 0x7f0700bf
    public static int chat_top_triangle = 2131165376; // 0x7f0700c0
    public static int checkbox_blue_gray = 2131165378; // 0x7f0700c2
    public static int checkselector = 2131165379; // 0x7f0700c3
    public static int cricle_textview = 2131165380; // 0x7f0700c4
    public static int dialog_erp_round = 2131165386; // 0x7f0700ca
    public static int divider_f3f3f3 = 2131165387; // 0x7f0700cb
    public static int edit_background = 2131165388; // 0x7f0700cc
    public static int edit_bg = 2131165389; // 0x7f0700cd
    public static int floating_window_background = 2131165390; // 0x7f0700ce
    public static int hidden_folder = 2131165392; // 0x7f0700d0
    public static int ic_arrow_drop_down_black_24dp = 2131165395; // 0x7f0700d3
    public static int ic_launcher_background = 2131165406; // 0x7f0700de
    public static int ic_launcher_foreground = 2131165407; // 0x7f0700df
    public static int ic_menu_camera = 2131165411; // 0x7f0700e3
    public static int ic_menu_gallery = 2131165412; // 0x7f0700e4
    public static int ic_menu_slideshow = 2131165413; // 0x7f0700e5
    public static int icon = 2131165419; // 0x7f0700eb
    public static int icon_audiocall_done = 2131165422; // 0x7f0700ee
    public static int icon_back = 2131165423; // 0x7f0700ef
    public static int icon_call_audio = 2131165424; // 0x7f0700f0
    public static int icon_chat_top = 2131165425; // 0x7f0700f1
    public static int icon_collection = 2131165427; // 0x7f0700f3
    public static int icon_down_success = 2131165429; // 0x7f0700f5
    public static int icon_file_forward = 2131165432; // 0x7f0700f8
    public static int icon_folder = 2131165433; // 0x7f0700f9
    public static int icon_image_amplification = 2131165434; // 0x7f0700fa
    public static int icon_image_download = 2131165435; // 0x7f0700fb
    public static int icon_image_forword = 2131165436; // 0x7f0700fc
    public static int icon_image_narrow = 2131165437; // 0x7f0700fd
    public static int icon_image_rotate = 2131165438; // 0x7f0700fe
    public static int icon_loading = 2131165439; // 0x7f0700ff
    public static int icon_loading_blue = 2131165440; // 0x7f070100
    public static int icon_phone = 2131165445; // 0x7f070105
    public static int icon_search = 2131165449; // 0x7f070109
    public static int icon_select_user_dept_selected = 2131165450; // 0x7f07010a
    public static int icon_select_user_dept_unselect = 2131165451; // 0x7f07010b
    public static int icon_select_user_group_selected = 2131165452; // 0x7f07010c
    public static int icon_select_user_group_unselect = 2131165453; // 0x7f07010d
    public static int icon_select_user_online_selected = 2131165454; // 0x7f07010e
    public static int icon_select_user_online_unselect = 2131165455; // 0x7f07010f
    public static int icon_select_user_role_selected = 2131165456; // 0x7f070110
    public static int icon_select_user_role_unselect = 2131165457; // 0x7f070111
    public static int icon_select_user_select_all = 2131165458; // 0x7f070112
    public static int icon_select_user_selected = 2131165459; // 0x7f070113
    public static int icon_select_user_un_select_all = 2131165460; // 0x7f070114
    public static int icon_selected = 2131165461; // 0x7f070115
    public static int icon_separade = 2131165462; // 0x7f070116
    public static int icon_success = 2131165463; // 0x7f070117
    public static int icon_sync_contact = 2131165464; // 0x7f070118
    public static int icon_todo = 2131165465; // 0x7f070119
    public static int icon_toggle_net = 2131165466; // 0x7f07011a
    public static int icon_warning = 2131165468; // 0x7f07011c
    public static int icon_workbeach = 2131165469; // 0x7f07011d
    public static int item_background = 2131165470; // 0x7f07011e
    public static int jpush_notification_icon = 2131165471; // 0x7f07011f
    public static int layoutbg_blue = 2131165472; // 0x7f070120
    public static int layoutbg_gray = 2131165473; // 0x7f070121
    public static int layoutbg_green = 2131165474; // 0x7f070122
    public static int layoutbg_pink = 2131165475; // 0x7f070123
    public static int layoutbg_yellow = 2131165476; // 0x7f070124
    public static int layoutcorners = 2131165477; // 0x7f070125
    public static int location_text_bg = 2131165478; // 0x7f070126
    public static int login_background = 2131165479; // 0x7f070127
    public static int my_cursor = 2131165654; // 0x7f0701d6
    public static int otherbackground = 2131165670; // 0x7f0701e6
    public static int popwrite_style = 2131165671; // 0x7f0701e7
    public static int progress = 2131165672; // 0x7f0701e8
    public static int radio_checked = 2131165735; // 0x7f070227
    public static int radio_unchecked = 2131165736; // 0x7f070228
    public static int round_all = 2131165738; // 0x7f07022a
    public static int round_all_blue = 2131165739; // 0x7f07022b
    public static int round_bg = 2131165740; // 0x7f07022c
    public static int round_bottom_bottom = 2131165741; // 0x7f07022d
    public static int round_bottom_left = 2131165742; // 0x7f07022e
    public static int round_bottom_left_right = 2131165743; // 0x7f07022f
    public static int round_bottom_right = 2131165744; // 0x7f070230
    public static int round_top_left_right = 2131165745; // 0x7f070231
    public static int scan_icon = 2131165746; // 0x7f070232
    public static int scan_login = 2131165747; // 0x7f070233
    public static int search_cursor = 2131165748; // 0x7f070234
    public static int selected_user_background = 2131165749; // 0x7f070235
    public static int selector = 2131165750; // 0x7f070236
    public static int selector_open_btn = 2131165751; // 0x7f070237
    public static int shape_line = 2131165754; // 0x7f07023a
    public static int share_round_background = 2131165759; // 0x7f07023f
    public static int share_upload_loading = 2131165760; // 0x7f070240
    public static int share_upload_loading_blue = 2131165761; // 0x7f070241
    public static int side_nav_bar = 2131165762; // 0x7f070242
    public static int sidebar_background = 2131165763; // 0x7f070243
    public static int slide_round_background = 2131165764; // 0x7f070244
    public static int tag_blue = 2131165765; // 0x7f070245
    public static int tag_green = 2131165766; // 0x7f070246
    public static int tag_grey = 2131165767; // 0x7f070247
    public static int tag_pink = 2131165768; // 0x7f070248
    public static int tag_yellow = 2131165769; // 0x7f070249
    public static int text_border = 2131165771; // 0x7f07024b
    public static int tips_background = 2131165773; // 0x7f07024d
    public static int title_top_right_tvbg = 2131165774; // 0x7f07024e
    public static int voice_loading_bg = 2131165780; // 0x7f070254
    public static int welcome = 2131165781; // 0x7f070255
    public static int icon_arrow_left = 2131165782; // 0x7f070256
    public static int icon_menu = 2131165783; // 0x7f070257
  }

  public static final class id {
    private id() {}

    public static int CropOverlayView = 2131230724;
    public static int CropProgressBar = 2131230725;
    public static int ImageView_image = 2131230727;
    public static int about_back = 2131230737;
    public static int about_email = 2131230738;
    public static int about_logo = 2131230739;
    public static int about_phone = 2131230740;
    public static int about_privacy = 2131230741;
    public static int about_privacy_layout = 2131230742;
    public static int about_toolbar = 2131230743;
    public static int action_delete = 2131230792;
    public static int action_settings = 2131230801;
    public static int action_stick = 2131230802;
    public static int addOfdSeal = 2131230807;
    public static int addSeal = 2131230808;
    public static int add_network_bg = 2131230809;
    public static int add_vpn_bg = 2131230810;
    public static int ai_back = 2131230811;
    public static int ai_close = 2131230812;
    public static int ai_container = 2131230813;
    public static int ai_start = 2131230814;
    public static int ai_tips = 2131230815;
    public static int aivoice_wave = 2131230816;
    public static int all_right = 2131230821;
    public static int api_menu = 2131230829;
    public static int api_menu2 = 2131230830;
    public static int api_parent = 2131230831;
    public static int at_toolbar = 2131230837;
    public static int at_user_list = 2131230838;
    public static int atchoose_user_search = 2131230839;
    public static int atchoose_user_search_content = 2131230840;
    public static int atchoose_user_title = 2131230841;
    public static int auto_login = 2131230854;
    public static int back = 2131230855;
    public static int below_section_mark = 2131230860;
    public static int bind_user_qrcode = 2131230862;
    public static int bottom_sides = 2131230867;
    public static int brithday = 2131230872;
    public static int browse = 2131230873;
    public static int bt_getVerficationCode = 2131230874;
    public static int btnAutoCover = 2131230876;
    public static int btnAutoHandSeal = 2131230877;
    public static int btnAutoHandWrite = 2131230878;
    public static int btnAutoPhoto = 2131230879;
    public static int btnChaoxie = 2131230880;
    public static int btnMergeData = 2131230882;
    public static int btnNote = 2131230883;
    public static int btnOK = 2131230884;
    public static int btnRecord = 2131230886;
    public static int btn_call_audio = 2131230888;
    public static int btn_cancel = 2131230889;
    public static int btn_cancelCom = 2131230890;
    public static int btn_file = 2131230893;
    public static int btn_get_code = 2131230894;
    public static int btn_icon_emotion = 2131230896;
    public static int btn_icon_function = 2131230897;
    public static int btn_icon_voice = 2131230898;
    public static int btn_location = 2131230899;
    public static int btn_ok = 2131230900;
    public static int btn_okCom = 2131230901;
    public static int btn_open_setting = 2131230902;
    public static int btn_picture = 2131230903;
    public static int btn_press_to_speak = 2131230904;
    public static int btn_scan_login = 2131230906;
    public static int btn_send = 2131230907;
    public static int btn_take_picture = 2131230908;
    public static int button1 = 2131230910;
    public static int button2 = 2131230911;
    public static int calendar_day = 2131230914;
    public static int call_audio_button = 2131230916;
    public static int call_phone = 2131230917;
    public static int cancel = 2131230918;
    public static int cantact_name = 2131230922;
    public static int center = 2131230925;
    public static int centerCrop = 2131230926;
    public static int centerInside = 2131230927;
    public static int change_text_size = 2131230933;
    public static int chat_aivoice_helper = 2131230934;
    public static int chat_audio_text = 2131230935;
    public static int chat_back = 2131230936;
    public static int chat_content_view = 2131230937;
    public static int chat_history_list = 2131230938;
    public static int chat_keyboard = 2131230939;
    public static int chat_list = 2131230940;
    public static int chat_loading = 2131230941;
    public static int chat_message_notify = 2131230942;
    public static int chat_operation = 2131230943;
    public static int chat_parent = 2131230944;
    public static int chat_quote = 2131230945;
    public static int chat_swipe_layout = 2131230946;
    public static int chat_voice_icon = 2131230947;
    public static int chat_voice_length = 2131230948;
    public static int checkSeal = 2131230949;
    public static int check_rember_pwd = 2131230953;
    public static int chooseAll = 2131230956;
    public static int choose_all_dept = 2131230957;
    public static int choose_all_person_back = 2131230958;
    public static int choose_all_person_title = 2131230959;
    public static int choose_all_person_tv = 2131230960;
    public static int choose_dept_back = 2131230961;
    public static int choose_dept_ok = 2131230962;
    public static int choose_dept_title = 2131230963;
    public static int choose_person_all_check = 2131230964;
    public static int choose_person_all_check_rl = 2131230965;
    public static int circle = 2131230967;
    public static int color_blue = 2131230978;
    public static int color_green = 2131230980;
    public static int color_grey = 2131230981;
    public static int color_pink = 2131230982;
    public static int color_yellow = 2131230983;
    public static int comboxLayout = 2131230986;
    public static int company = 2131230987;
    public static int company_address = 2131230988;
    public static int compose_view = 2131230990;
    public static int contact_avatar = 2131230996;
    public static int contact_book_dialog = 2131230997;
    public static int contact_book_frag = 2131230998;
    public static int contact_book_recycler = 2131230999;
    public static int contact_book_sidebar = 2131231000;
    public static int contact_search_header = 2131231001;
    public static int content = 2131231003;
    public static int cropImageView = 2131231016;
    public static int crop_back = 2131231017;
    public static int crop_image_ok = 2131231018;
    public static int customer_time = 2131231025;
    public static int customer_time_check = 2131231026;
    public static int datanull1 = 2131231028;
    public static int delNode = 2131231037;
    public static int dept_check = 2131231040;
    public static int dept_name = 2131231041;
    public static int dialog_ai_android = 2131231047;
    public static int dialog_ai_bg = 2131231048;
    public static int dialog_ai_button = 2131231049;
    public static int dialog_ai_close = 2131231050;
    public static int dialog_ai_output = 2131231051;
    public static int dialog_ai_ripple = 2131231052;
    public static int dialog_attachment_collection = 2131231053;
    public static int dialog_attachment_down = 2131231054;
    public static int dialog_attachment_edit = 2131231055;
    public static int dialog_attachment_forward = 2131231056;
    public static int dialog_attachment_ll = 2131231057;
    public static int dialog_attachment_online_edit = 2131231058;
    public static int dialog_attachment_online_read = 2131231059;
    public static int dialog_attachment_read = 2131231060;
    public static int dialog_cancel = 2131231062;
    public static int dialog_clean_icon = 2131231063;
    public static int dialog_create_canel = 2131231064;
    public static int dialog_create_clean = 2131231065;
    public static int dialog_create_name = 2131231066;
    public static int dialog_create_ok = 2131231067;
    public static int dialog_down_progress = 2131231068;
    public static int dialog_edit_msg = 2131231069;
    public static int dialog_info_msg = 2131231070;
    public static int dialog_info_ok = 2131231071;
    public static int dialog_info_title = 2131231072;
    public static int dialog_list = 2131231073;
    public static int dialog_msg = 2131231074;
    public static int dialog_ok = 2131231075;
    public static int dialog_read_list = 2131231076;
    public static int dialog_read_read = 2131231077;
    public static int dialog_read_unread = 2131231078;
    public static int dialog_rename = 2131231079;
    public static int dialog_right_menu = 2131231080;
    public static int dialog_title = 2131231081;
    public static int dialog_tv1 = 2131231082;
    public static int dialog_tv12 = 2131231083;
    public static int dialog_tv2 = 2131231084;
    public static int dialog_tv3 = 2131231085;
    public static int dialog_unread_list = 2131231086;
    public static int dialog_user_info_disable = 2131231087;
    public static int dialogface_camera_preview = 2131231088;
    public static int disc_person_add = 2131231098;
    public static int disc_person_add_title = 2131231099;
    public static int editArea = 2131231121;
    public static int editLayout = 2131231122;
    public static int edit_text = 2131231124;
    public static int email = 2131231128;
    public static int email_layout = 2131231129;
    public static int emotion_layout = 2131231132;
    public static int emotion_rv = 2131231133;
    public static int empty_note = 2131231134;
    public static int end = 2131231138;
    public static int eraser = 2131231143;
    public static int et_newpwd = 2131231144;
    public static int et_oldpwd = 2131231145;
    public static int et_pwd = 2131231147;
    public static int et_renewpwd = 2131231149;
    public static int et_server_address = 2131231150;
    public static int et_username = 2131231151;
    public static int et_verficationCode = 2131231152;
    public static int et_verify_code = 2131231154;
    public static int face_scan_cancel = 2131231158;
    public static int faceshow = 2131231159;
    public static int file_default_btn = 2131231161;
    public static int file_default_open = 2131231162;
    public static int file_default_text = 2131231163;
    public static int file_icon = 2131231164;
    public static int file_name = 2131231165;
    public static int file_open = 2131231166;
    public static int file_open_default = 2131231167;
    public static int file_progress = 2131231168;
    public static int file_selector_local_file = 2131231169;
    public static int file_selector_oa_file = 2131231170;
    public static int file_size = 2131231171;
    public static int filedown_toolbar = 2131231172;
    public static int find_password = 2131231180;
    public static int finger_login_cancel = 2131231181;
    public static int fitCenter = 2131231183;
    public static int fl_video = 2131231189;
    public static int floating_window_layout = 2131231194;
    public static int floating_window_text = 2131231195;
    public static int forward_more_history = 2131231198;
    public static int forward_msg1 = 2131231199;
    public static int forward_msg2 = 2131231200;
    public static int forward_msg3 = 2131231201;
    public static int forward_title = 2131231202;
    public static int forwording_all_user = 2131231203;
    public static int forwording_recent = 2131231204;
    public static int forwording_recent_list = 2131231205;
    public static int forwording_select_group = 2131231206;
    public static int forwording_select_group_list = 2131231207;
    public static int frameLayout = 2131231210;
    public static int frame_container = 2131231211;
    public static int functin_line1 = 2131231216;
    public static int function_parent_layout = 2131231217;
    public static int function_text_call_audio = 2131231218;
    public static int function_text_file = 2131231219;
    public static int function_text_location = 2131231220;
    public static int function_text_photo = 2131231221;
    public static int function_text_take_photo = 2131231222;
    public static int funtion = 2131231223;
    public static int go_back = 2131231227;
    public static int group_appbar = 2131231231;
    public static int group_back = 2131231232;
    public static int group_group_group = 2131231234;
    public static int group_list = 2131231235;
    public static int group_tab = 2131231236;
    public static int group_vp = 2131231237;
    public static int header = 2131231240;
    public static int header_right_send = 2131231241;
    public static int header_right_tv_menu = 2131231242;
    public static int history_back = 2131231249;
    public static int history_calendar_list = 2131231250;
    public static int history_toolbar = 2131231251;
    public static int home_address = 2131231254;
    public static int home_phone = 2131231255;
    public static int icon_scan_login = 2131231260;
    public static int id_recorder_dialog_icon = 2131231261;
    public static int id_recorder_dialog_lable = 2131231262;
    public static int id_recorder_dialog_vo = 2131231263;
    public static int image1 = 2131231268;
    public static int imageView1 = 2131231270;
    public static int image_amplification = 2131231271;
    public static int image_down_progress = 2131231272;
    public static int image_download = 2131231273;
    public static int image_narrow = 2131231274;
    public static int image_preview_current_position = 2131231277;
    public static int image_preview_image = 2131231278;
    public static int image_rotate = 2131231279;
    public static int image_to_photoalbum = 2131231280;
    public static int image_to_photoalbum_btn = 2131231281;
    public static int image_to_photoalbum_tip = 2131231282;
    public static int img_finger = 2131231285;
    public static int include_heard = 2131231287;
    public static int include_no_data_tv = 2131231288;
    public static int item_address_info_address = 2131231297;
    public static int item_address_info_name = 2131231298;
    public static int item_at_user = 2131231299;
    public static int item_at_user_avatar = 2131231300;
    public static int item_at_user_dept = 2131231301;
    public static int item_at_user_name = 2131231302;
    public static int item_chat_content_pic = 2131231303;
    public static int item_chat_file_download = 2131231304;
    public static int item_chat_file_ext = 2131231305;
    public static int item_chat_file_name = 2131231306;
    public static int item_chat_file_size = 2131231307;
    public static int item_chat_iv_user_avater = 2131231308;
    public static int item_chat_location = 2131231309;
    public static int item_chat_location_address = 2131231310;
    public static int item_chat_rl_content = 2131231311;
    public static int item_chat_select = 2131231312;
    public static int item_chat_text_menu = 2131231313;
    public static int item_chat_text_menu_content = 2131231314;
    public static int item_chat_text_menu_copy = 2131231315;
    public static int item_chat_text_menu_forwarding = 2131231316;
    public static int item_chat_text_menu_recall = 2131231317;
    public static int item_chat_text_menu_recall_line = 2131231318;
    public static int item_chat_tv_read_status = 2131231319;
    public static int item_chat_tv_time = 2131231320;
    public static int item_chat_tv_user_nick_name = 2131231321;
    public static int item_choose_dept = 2131231322;
    public static int item_choose_person_header_tvname = 2131231323;
    public static int item_contact_avatar = 2131231324;
    public static int item_contact_book = 2131231325;
    public static int item_contact_phone = 2131231326;
    public static int item_custom_group = 2131231327;
    public static int item_custom_group_fold = 2131231328;
    public static int item_custom_group_name = 2131231329;
    public static int item_custom_group_num = 2131231330;
    public static int item_custom_group_user = 2131231331;
    public static int item_custom_group_user_avatar = 2131231332;
    public static int item_custom_group_user_name = 2131231333;
    public static int item_custom_group_user_role = 2131231334;
    public static int item_dept_check = 2131231335;
    public static int item_dialog_list_text = 2131231336;
    public static int item_dialog_note_bg = 2131231337;
    public static int item_dialog_note_selected = 2131231338;
    public static int item_dialog_read_avatar = 2131231339;
    public static int item_dialog_read_name = 2131231340;
    public static int item_disc_disable = 2131231341;
    public static int item_disc_person = 2131231342;
    public static int item_disc_user_name = 2131231343;
    public static int item_emotion = 2131231344;
    public static int item_forwording_group_avatar = 2131231345;
    public static int item_forwording_group_disc = 2131231346;
    public static int item_forwording_group_group = 2131231347;
    public static int item_forwording_group_info = 2131231348;
    public static int item_forwording_group_name = 2131231349;
    public static int item_forwording_group_select = 2131231350;
    public static int item_forwording_select = 2131231351;
    public static int item_forwording_user_avatar = 2131231352;
    public static int item_forwording_user_name = 2131231353;
    public static int item_group_avatar = 2131231354;
    public static int item_group_item = 2131231355;
    public static int item_group_name = 2131231356;
    public static int item_group_num = 2131231357;
    public static int item_history_calendar_excel = 2131231358;
    public static int item_history_calendar_title = 2131231359;
    public static int item_home_app_icon = 2131231360;
    public static int item_home_app_name = 2131231361;
    public static int item_home_app_num = 2131231362;
    public static int item_home_ll = 2131231363;
    public static int item_local_file_icon = 2131231364;
    public static int item_local_file_more = 2131231365;
    public static int item_local_file_name = 2131231366;
    public static int item_local_file_size = 2131231367;
    public static int item_manager_cell_image = 2131231368;
    public static int item_manager_cell_text = 2131231369;
    public static int item_map_select = 2131231370;
    public static int item_message_recall_tv = 2131231371;
    public static int item_network_edit = 2131231372;
    public static int item_network_edit_ip = 2131231373;
    public static int item_network_edit_name = 2131231374;
    public static int item_network_edit_password = 2131231375;
    public static int item_network_edit_username = 2131231376;
    public static int item_network_im_edit_ip = 2131231377;
    public static int item_network_im_edit_port = 2131231378;
    public static int item_network_im_ip = 2131231379;
    public static int item_network_ip = 2131231380;
    public static int item_network_line = 2131231381;
    public static int item_network_line2 = 2131231382;
    public static int item_network_line3 = 2131231383;
    public static int item_network_line_1 = 2131231384;
    public static int item_network_more = 2131231385;
    public static int item_network_name = 2131231386;
    public static int item_network_password = 2131231387;
    public static int item_network_show = 2131231388;
    public static int item_network_show_im_ip = 2131231389;
    public static int item_network_show_ip = 2131231390;
    public static int item_network_show_name = 2131231391;
    public static int item_network_show_password = 2131231392;
    public static int item_network_show_username = 2131231393;
    public static int item_network_submit = 2131231394;
    public static int item_network_username = 2131231395;
    public static int item_note_list_check = 2131231396;
    public static int item_note_list_content = 2131231397;
    public static int item_note_list_img = 2131231398;
    public static int item_note_list_ll = 2131231399;
    public static int item_note_list_time = 2131231400;
    public static int item_number = 2131231401;
    public static int item_recall_message = 2131231402;
    public static int item_right_menu_text = 2131231403;
    public static int item_search_dept = 2131231404;
    public static int item_search_header_more = 2131231405;
    public static int item_search_header_title = 2131231406;
    public static int item_select_user_nav_tv = 2131231407;
    public static int item_selectuser_groupname = 2131231408;
    public static int item_selectuser_search_avatar = 2131231409;
    public static int item_selectuser_search_checked = 2131231410;
    public static int item_selectuser_search_name = 2131231411;
    public static int item_session_at_content = 2131231412;
    public static int item_session_avator = 2131231413;
    public static int item_session_badge = 2131231414;
    public static int item_session_layout = 2131231415;
    public static int item_session_msg = 2131231416;
    public static int item_session_name = 2131231417;
    public static int item_session_time = 2131231418;
    public static int item_session_top = 2131231419;
    public static int item_tv_chat_content = 2131231421;
    public static int iv_selected = 2131231432;
    public static int jinyan = 2131231433;
    public static int job = 2131231434;
    public static int layout = 2131231454;
    public static int layout_emotion = 2131231455;
    public static int layout_function = 2131231456;
    public static int layout_menu = 2131231457;
    public static int left_back = 2131231460;
    public static int line = 2131231462;
    public static int line1 = 2131231463;
    public static int line10 = 2131231464;
    public static int line2 = 2131231465;
    public static int line3 = 2131231466;
    public static int line4 = 2131231467;
    public static int listInfo = 2131231471;
    public static int listView = 2131231473;
    public static int loading_progress = 2131231477;
    public static int loading_text = 2131231478;
    public static int loading_view = 2131231479;
    public static int local_file_back = 2131231480;
    public static int local_file_line1 = 2131231481;
    public static int local_file_line2 = 2131231482;
    public static int local_file_list = 2131231483;
    public static int local_file_more_delete = 2131231484;
    public static int local_file_more_open = 2131231485;
    public static int local_file_more_rename = 2131231486;
    public static int local_file_no_data = 2131231487;
    public static int local_file_select_type = 2131231488;
    public static int local_file_select_type_oa = 2131231489;
    public static int local_file_toolbar = 2131231490;
    public static int local_file_top = 2131231491;
    public static int login_address = 2131231493;
    public static int login_address_icon = 2131231494;
    public static int login_bg = 2131231495;
    public static int login_btn_login = 2131231496;
    public static int login_btn_login_vpn = 2131231497;
    public static int login_btn_setting = 2131231498;
    public static int login_content = 2131231499;
    public static int login_exit = 2131231500;
    public static int login_language = 2131231501;
    public static int login_language_c = 2131231502;
    public static int login_language_icon = 2131231503;
    public static int login_logo = 2131231504;
    public static int login_name_icon = 2131231505;
    public static int login_password = 2131231506;
    public static int login_privacy_agree = 2131231507;
    public static int login_progress = 2131231508;
    public static int login_pwd_icon = 2131231509;
    public static int login_pwd_show = 2131231510;
    public static int login_pwd_show1 = 2131231511;
    public static int login_pwd_show2 = 2131231512;
    public static int login_pwd_show3 = 2131231513;
    public static int login_use_finger_login = 2131231515;
    public static int login_username = 2131231516;
    public static int login_verify_code = 2131231517;
    public static int login_verify_code_icon = 2131231518;
    public static int login_verify_code_submit = 2131231519;
    public static int login_verify_code_text = 2131231520;
    public static int main = 2131231524;
    public static int main_ai = 2131231525;
    public static int main_ai_title = 2131231526;
    public static int main_btn_home = 2131231527;
    public static int main_btn_me = 2131231528;
    public static int main_btn_msg = 2131231529;
    public static int main_btn_todo = 2131231530;
    public static int main_btn_userlist = 2131231531;
    public static int main_header = 2131231532;
    public static int main_list = 2131231533;
    public static int main_msg_unread = 2131231534;
    public static int main_topic = 2131231535;
    public static int map = 2131231536;
    public static int map_address_list = 2131231537;
    public static int map_back = 2131231538;
    public static int map_header = 2131231539;
    public static int map_info = 2131231540;
    public static int map_send = 2131231541;
    public static int menu = 2131231568;
    public static int message_create_disc = 2131231574;
    public static int message_header = 2131231575;
    public static int message_im_type = 2131231576;
    public static int message_list = 2131231577;
    public static int message_list_avatar = 2131231578;
    public static int message_search_header = 2131231579;
    public static int message_search_icon = 2131231580;
    public static int mobile_no = 2131231583;
    public static int my_about = 2131231719;
    public static int my_about_icon = 2131231720;
    public static int my_avatar = 2131231721;
    public static int my_clear_cache = 2131231722;
    public static int my_clear_cache_icon = 2131231723;
    public static int my_common = 2131231724;
    public static int my_common_icon = 2131231725;
    public static int my_common_text = 2131231726;
    public static int my_dept_role = 2131231727;
    public static int my_exit = 2131231728;
    public static int my_face_input = 2131231729;
    public static int my_face_input_icon = 2131231730;
    public static int my_face_input_text = 2131231731;
    public static int my_group_title = 2131231732;
    public static int my_group_toolbar = 2131231733;
    public static int my_header_title = 2131231734;
    public static int my_info_foucus = 2131231735;
    public static int my_local_file = 2131231736;
    public static int my_local_file_icon = 2131231737;
    public static int my_logout_user = 2131231738;
    public static int my_logout_user_icon = 2131231739;
    public static int my_menu = 2131231740;
    public static int my_module_setting = 2131231741;
    public static int my_module_setting_icon = 2131231742;
    public static int my_name = 2131231743;
    public static int my_network_setting = 2131231744;
    public static int my_network_setting_icon = 2131231745;
    public static int my_notify_setting = 2131231746;
    public static int my_notify_setting_icon = 2131231747;
    public static int my_phone_sign = 2131231748;
    public static int my_phone_sign_icon = 2131231749;
    public static int my_safety = 2131231750;
    public static int my_safety_icon = 2131231751;
    public static int my_scan = 2131231752;
    public static int my_scan_icon = 2131231753;
    public static int my_signature = 2131231754;
    public static int my_signature_edit = 2131231755;
    public static int my_signature_text = 2131231756;
    public static int my_update_info = 2131231757;
    public static int my_update_pwd = 2131231758;
    public static int my_update_pwd_icon = 2131231759;
    public static int nav_host_fragment_content_main = 2131231762;
    public static int network_address_list = 2131231770;
    public static int network_back = 2131231771;
    public static int network_line1 = 2131231772;
    public static int network_more_delete = 2131231773;
    public static int network_more_edit = 2131231774;
    public static int network_password_toggle = 2131231775;
    public static int network_toolbar = 2131231776;
    public static int network_top = 2131231777;
    public static int new_note_changebg = 2131231781;
    public static int new_note_etcontent = 2131231782;
    public static int new_note_layout = 2131231783;
    public static int new_note_time = 2131231784;
    public static int new_pwd_confim_label = 2131231785;
    public static int new_pwd_label = 2131231786;
    public static int nickname = 2131231787;
    public static int no_data = 2131231791;
    public static int no_group = 2131231792;
    public static int no_permissions = 2131231793;
    public static int no_session_list = 2131231794;
    public static int note_color_list = 2131231798;
    public static int note_list = 2131231799;
    public static int note_list_btn_delete = 2131231800;
    public static int note_list_delete = 2131231801;
    public static int note_list_new = 2131231802;
    public static int notify_back = 2131231806;
    public static int off = 2131231809;
    public static int old_pwd_label = 2131231810;
    public static int on = 2131231811;
    public static int onTouch = 2131231813;
    public static int on_day_check = 2131231814;
    public static int on_send = 2131231815;
    public static int one_day = 2131231816;
    public static int one_hour = 2131231817;
    public static int one_hour_check = 2131231818;
    public static int online_back = 2131231819;
    public static int online_dialog_tv2 = 2131231820;
    public static int online_dialog_tv3 = 2131231821;
    public static int online_num = 2131231822;
    public static int online_user = 2131231823;
    public static int online_user_avatar = 2131231824;
    public static int online_user_dept = 2131231825;
    public static int online_user_name = 2131231826;
    public static int org_toggle_net = 2131231832;
    public static int organization_dept_all_num = 2131231833;
    public static int organization_header_title = 2131231834;
    public static int origanization_btn_custom_group = 2131231835;
    public static int origanization_btn_mygroup = 2131231836;
    public static int origanization_btn_online = 2131231837;
    public static int origanization_company_icon = 2131231838;
    public static int origanization_company_name = 2131231839;
    public static int origanization_dept = 2131231840;
    public static int origanization_dept_name = 2131231841;
    public static int origanization_dept_online_num = 2131231842;
    public static int origanization_fold = 2131231843;
    public static int origanization_list = 2131231844;
    public static int origanization_menu = 2131231845;
    public static int origanization_search_header = 2131231846;
    public static int origanization_search_icon = 2131231847;
    public static int origanization_user = 2131231848;
    public static int origanization_user_avatar = 2131231849;
    public static int origanization_user_name = 2131231850;
    public static int origanization_user_role = 2131231851;
    public static int oval = 2131231859;
    public static int pen_color = 2131231877;
    public static int pen_width = 2131231884;
    public static int permission_text = 2131231887;
    public static int pernal_page = 2131231888;
    public static int phone_layout = 2131231889;
    public static int photo = 2131231890;
    public static int pizhu = 2131231893;
    public static int play = 2131231894;
    public static int policy_clear = 2131231895;
    public static int policy_loading = 2131231896;
    public static int privacy_webview = 2131231921;
    public static int progress_text = 2131231930;
    public static int psn_group = 2131231949;
    public static int public_sign = 2131231950;
    public static int qq = 2131231951;
    public static int qq_layout = 2131231952;
    public static int quote_base = 2131231954;
    public static int quote_close = 2131231955;
    public static int quote_content = 2131231956;
    public static int quote_image = 2131231957;
    public static int quote_image_text = 2131231958;
    public static int quote_imagetext_avatar = 2131231959;
    public static int quote_imagetext_content = 2131231960;
    public static int quote_imagetext_image = 2131231961;
    public static int quote_imagetext_nickname = 2131231962;
    public static int quote_imagetext_time = 2131231963;
    public static int quote_show_back = 2131231964;
    public static int quote_show_message = 2131231965;
    public static int quote_sohw_message_base = 2131231966;
    public static int quote_text = 2131231967;
    public static int radioGroup = 2131231969;
    public static int rectangle = 2131231973;
    public static int recyclerView = 2131231976;
    public static int refreshlayout = 2131231977;
    public static int relativeLayout1 = 2131231978;
    public static int remark = 2131231979;
    public static int remark_text = 2131231980;
    public static int remember_pwd = 2131231981;
    public static int remember_pwd_icon = 2131231982;
    public static int remember_pwd_tip = 2131231983;
    public static int request_permission_background = 2131231985;
    public static int revoke = 2131231989;
    public static int right = 2131231998;
    public static int safe_back = 2131232011;
    public static int safe_rememeber_pwd = 2131232012;
    public static int safe_text = 2131232013;
    public static int safe_use_face = 2131232014;
    public static int safe_use_finger = 2131232015;
    public static int safe_use_pwd = 2131232016;
    public static int save = 2131232018;
    public static int scan_login_back = 2131232023;
    public static int scan_msg = 2131232024;
    public static int sealListView = 2131232031;
    public static int search_back = 2131232032;
    public static int search_chat = 2131232040;
    public static int search_chat_avatar = 2131232041;
    public static int search_chat_dept = 2131232042;
    public static int search_chat_name = 2131232043;
    public static int search_clean = 2131232044;
    public static int search_content = 2131232046;
    public static int search_dept_avatar = 2131232048;
    public static int search_dept_name = 2131232049;
    public static int search_dept_num = 2131232050;
    public static int search_header = 2131232053;
    public static int search_icon = 2131232054;
    public static int search_more_back = 2131232056;
    public static int search_more_list = 2131232057;
    public static int search_more_title = 2131232058;
    public static int search_nums = 2131232060;
    public static int search_result = 2131232064;
    public static int search_user = 2131232067;
    public static int search_user_avatar = 2131232068;
    public static int search_user_dept = 2131232069;
    public static int search_user_name = 2131232070;
    public static int secrecy_text = 2131232085;
    public static int select_currect_dept_name = 2131232087;
    public static int select_currect_select_all = 2131232088;
    public static int select_dept_name = 2131232089;
    public static int select_file_submit = 2131232091;
    public static int select_sdcard_back = 2131232092;
    public static int select_sdcard_file_content = 2131232093;
    public static int select_sdcard_file_img = 2131232094;
    public static int select_sdcard_file_item_tv = 2131232095;
    public static int select_sdcard_file_select = 2131232096;
    public static int select_user_avatar = 2131232097;
    public static int select_user_background = 2131232098;
    public static int select_user_by_dept = 2131232099;
    public static int select_user_by_group = 2131232100;
    public static int select_user_by_online = 2131232101;
    public static int select_user_by_role = 2131232102;
    public static int select_user_dept = 2131232103;
    public static int select_user_frame = 2131232104;
    public static int select_user_from = 2131232105;
    public static int select_user_header = 2131232106;
    public static int select_user_mark = 2131232107;
    public static int select_user_name = 2131232108;
    public static int select_user_nav_bar = 2131232109;
    public static int select_user_ok = 2131232110;
    public static int select_user_panel_right = 2131232111;
    public static int select_user_search = 2131232112;
    public static int select_user_search_back = 2131232113;
    public static int select_user_search_icon = 2131232114;
    public static int select_user_search_result = 2131232115;
    public static int select_user_selected = 2131232116;
    public static int select_user_selected_list = 2131232117;
    public static int selected_user_avatar = 2131232119;
    public static int send_email = 2131232121;
    public static int send_sms = 2131232122;
    public static int send_to_avatar = 2131232123;
    public static int send_to_cancel = 2131232124;
    public static int send_to_name = 2131232125;
    public static int send_to_ok = 2131232126;
    public static int send_to_title = 2131232127;
    public static int separade_line = 2131232128;
    public static int shape_id = 2131232130;
    public static int share_progress_bar = 2131232131;
    public static int share_progress_text = 2131232132;
    public static int share_result_icon = 2131232133;
    public static int sides = 2131232140;
    public static int sign = 2131232141;
    public static int sname = 2131232160;
    public static int start = 2131232198;
    public static int statusbarutil_fake_status_bar_view = 2131232205;
    public static int statusbarutil_translucent_view = 2131232206;
    public static int sync_contact = 2131232218;
    public static int telephone_layout = 2131232233;
    public static int tem_minute_check = 2131232234;
    public static int ten_minute = 2131232235;
    public static int testInfo = 2131232236;
    public static int test_webview = 2131232237;
    public static int text = 2131232238;
    public static int text1 = 2131232239;
    public static int text2 = 2131232240;
    public static int textName = 2131232242;
    public static int text_gallery = 2131232253;
    public static int text_home = 2131232254;
    public static int text_size = 2131232261;
    public static int text_slideshow = 2131232264;
    public static int text_view_spinner = 2131232265;
    public static int third_background = 2131232272;
    public static int third_icon = 2131232273;
    public static int third_name = 2131232274;
    public static int time_wheel = 2131232281;
    public static int title_text = 2131232287;
    public static int todo_header_title = 2131232291;
    public static int todo_setting = 2131232292;
    public static int tongda_version = 2131232294;
    public static int tongda_version_text = 2131232295;
    public static int tongda_web = 2131232296;
    public static int tongda_web_text = 2131232297;
    public static int tuceng = 2131232313;
    public static int tv1 = 2131232314;
    public static int tv2 = 2131232315;
    public static int tv_clear_cache = 2131232321;
    public static int tv_copyright = 2131232323;
    public static int tv_dialog_title = 2131232327;
    public static int tv_finger_login = 2131232329;
    public static int tv_local_file = 2131232331;
    public static int tv_module_manager = 2131232333;
    public static int tv_name = 2131232334;
    public static int tv_network_name = 2131232335;
    public static int tv_networkmanager = 2131232336;
    public static int tv_notify_manager = 2131232337;
    public static int tv_phone_edit = 2131232339;
    public static int tv_policy = 2131232340;
    public static int tv_pwd = 2131232341;
    public static int tv_scan = 2131232342;
    public static int tv_server_address = 2131232345;
    public static int tv_tel = 2131232346;
    public static int tv_update_pwd = 2131232348;
    public static int tv_user = 2131232349;
    public static int tv_username = 2131232350;
    public static int two_hour = 2131232351;
    public static int two_hour_check = 2131232352;
    public static int update_arrow = 2131232360;
    public static int update_arrow_1 = 2131232361;
    public static int update_arrow_11 = 2131232362;
    public static int update_arrow_13 = 2131232363;
    public static int update_arrow_2 = 2131232364;
    public static int update_arrow_3 = 2131232365;
    public static int update_arrow_4 = 2131232366;
    public static int update_arrow_5 = 2131232367;
    public static int update_arrow_6 = 2131232368;
    public static int update_arrow_7 = 2131232369;
    public static int update_arrow_9 = 2131232370;
    public static int update_progress = 2131232371;
    public static int update_progress_text = 2131232372;
    public static int update_pwd_avatar = 2131232373;
    public static int update_pwd_back = 2131232374;
    public static int update_pwd_confim_pwd = 2131232375;
    public static int update_pwd_name = 2131232376;
    public static int update_pwd_new_pwd = 2131232377;
    public static int update_pwd_old_pwd = 2131232378;
    public static int update_pwd_submit = 2131232379;
    public static int update_pwd_tip = 2131232380;
    public static int update_pwd_tip_show = 2131232381;
    public static int update_vpn_pwd = 2131232382;
    public static int use_face = 2131232384;
    public static int use_face_icon = 2131232385;
    public static int use_face_tips = 2131232386;
    public static int use_finger = 2131232387;
    public static int use_finger_icon = 2131232388;
    public static int use_finger_tip = 2131232389;
    public static int use_pwd = 2131232390;
    public static int use_pwd_icon = 2131232391;
    public static int use_pwd_tips = 2131232392;
    public static int user_info_avatar = 2131232393;
    public static int user_info_back = 2131232394;
    public static int user_info_body = 2131232395;
    public static int user_info_dept = 2131232396;
    public static int user_info_email = 2131232397;
    public static int user_info_foot = 2131232398;
    public static int user_info_header = 2131232399;
    public static int user_info_header_line = 2131232400;
    public static int user_info_jobs = 2131232401;
    public static int user_info_name = 2131232402;
    public static int user_info_phone = 2131232403;
    public static int user_info_qq = 2131232404;
    public static int user_info_remark = 2131232405;
    public static int user_info_right_menu = 2131232406;
    public static int user_info_sex = 2131232407;
    public static int user_info_telephone = 2131232408;
    public static int user_info_to_email = 2131232409;
    public static int user_info_to_msg = 2131232410;
    public static int user_info_to_phone = 2131232411;
    public static int user_info_toolbar = 2131232412;
    public static int voice_helper = 2131232434;
    public static int vpn_content = 2131232435;
    public static int vpn_enable = 2131232436;
    public static int web_online_read = 2131232437;
    public static int webview = 2131232438;
    public static int webview_back = 2131232439;
    public static int webview_close = 2131232440;
    public static int webview_container = 2131232441;
    public static int webview_header = 2131232442;
    public static int webview_load_parent = 2131232443;
    public static int webview_loading = 2131232444;
    public static int webview_parent = 2131232445;
    public static int webview_right_menu = 2131232446;
    public static int webview_title = 2131232447;
    public static int welcome_image = 2131232448;
    public static int wenzi = 2131232449;
    public static int wheelview_day = 2131232451;
    public static int wheelview_hour = 2131232452;
    public static int wheelview_minute = 2131232453;
    public static int work_fax = 2131232457;
    public static int work_header_title = 2131232458;
    public static int work_phone = 2131232459;
    public static int workbeach_setting = 2131232460;
    public static int workbeach_voice = 2131232461;
    public static int zapian = 2131232469;
    public static int zipcode = 2131232470;
    public static int zxing_barcode_scanner = 2131232472;
    public static int disc_disable = 2131232473; // 0x7f0806d9
    public static int disc_disable_icon = 2131232474; // 0x7f0806da
    public static int disc_exit = 2131232475; // 0x7f0806db
    public static int disc_manager_back = 2131232476; // 0x7f0806dc
    public static int disc_name = 2131232477; // 0x7f0806dd
    public static int disc_name_text = 2131232478; // 0x7f0806de
    public static int disc_person_list = 2131232479; // 0x7f0806df
    public static int disc_person_num = 2131232480; // 0x7f0806e0
    public static int disc_title = 2131232481; // 0x7f0806e1
  }

  public static final class layout {
    private layout() {}

    public static int activity_about = 2131427356;
    public static int activity_ai = 2131427357;
    public static int activity_atchoose_user = 2131427358;
    public static int activity_bind_user_qrcode = 2131427359;
    public static int activity_chat = 2131427360;
    public static int activity_chat1 = 2131427361;
    public static int activity_chat_disable_time = 2131427362;
    public static int activity_chat_file_down = 2131427363;
    public static int activity_choose_dept = 2131427364;
    public static int activity_common = 2131427365;
    public static int activity_contact_book = 2131427366;
    public static int activity_contact_book_info = 2131427367;
    public static int activity_forwording = 2131427369;
    public static int activity_forwording_select_group = 2131427370;
    public static int activity_handle_write = 2131427372;
    public static int activity_history_by_calendar = 2131427373;
    public static int activity_local_file = 2131427374;
    public static int activity_login = 2131427375;
    public static int activity_login_vpn = 2131427376;
    public static int activity_main = 2131427377;
    public static int activity_map = 2131427378;
    public static int activity_mapinfo = 2131427379;
    public static int activity_my_group = 2131427380;
    public static int activity_network_setting = 2131427381;
    public static int activity_new_note = 2131427382;
    public static int activity_note_list = 2131427383;
    public static int activity_notify_manager = 2131427384;
    public static int activity_online = 2131427385;
    public static int activity_online_read_wps_webview = 2131427386;
    public static int activity_password = 2131427387;
    public static int activity_privacy = 2131427388;
    public static int activity_quote_show_image_text = 2131427389;
    public static int activity_quote_show_msg = 2131427390;
    public static int activity_safe = 2131427391;
    public static int activity_scan = 2131427392;
    public static int activity_seals = 2131427393;
    public static int activity_search = 2131427394;
    public static int activity_search_more = 2131427395;
    public static int activity_search_user = 2131427396;
    public static int activity_select_sdcard_file = 2131427397;
    public static int activity_select_user = 2131427398;
    public static int activity_share_selectuser = 2131427399;
    public static int activity_signature = 2131427400;
    public static int activity_test = 2131427401;
    public static int activity_updata_pwd = 2131427402;
    public static int activity_user_info = 2131427403;
    public static int activity_web_view = 2131427404;
    public static int activity_welcome = 2131427405;
    public static int activity_workbeach = 2131427406;
    public static int activity_write_signature = 2131427407;
    public static int adapter_item_seal = 2131427408;
    public static int android_webview_show_video = 2131427409;
    public static int av_preview_image = 2131427410;
    public static int camerax_fragment_dialogface_camera = 2131427412;
    public static int combox_view = 2131427413;
    public static int compose_dialog_container = 2131427414;
    public static int content_main = 2131427415;
    public static int crop_image_activity = 2131427416;
    public static int crop_image_view = 2131427417;
    public static int dialog_address_change = 2131427434;
    public static int dialog_attachment = 2131427435;
    public static int dialog_chat_text_menu = 2131427436;
    public static int dialog_create_disc = 2131427437;
    public static int dialog_download_progress = 2131427438;
    public static int dialog_file_selector = 2131427439;
    public static int dialog_finger_login = 2131427440;
    public static int dialog_force_update_pwd = 2131427441;
    public static int dialog_info = 2131427443;
    public static int dialog_layout = 2131427444;
    public static int dialog_list = 2131427445;
    public static int dialog_local_file_more = 2131427446;
    public static int dialog_local_file_rename = 2131427447;
    public static int dialog_login_exit = 2131427448;
    public static int dialog_network_address_more = 2131427449;
    public static int dialog_note = 2131427450;
    public static int dialog_ok_cancel = 2131427451;
    public static int dialog_permission = 2131427452;
    public static int dialog_privacy = 2131427453;
    public static int dialog_read = 2131427454;
    public static int dialog_right_menu = 2131427455;
    public static int dialog_send_to = 2131427457;
    public static int dialog_sms = 2131427458;
    public static int dialog_update = 2131427459;
    public static int dialog_user_info_chat = 2131427460;
    public static int dialog_verify_coce = 2131427461;
    public static int divider_0_5dp = 2131427462;
    public static int edit_view = 2131427463;
    public static int floating_window_layout = 2131427464;
    public static int fm_group = 2131427465;
    public static int fm_message = 2131427466;
    public static int fm_my = 2131427467;
    public static int fm_organization = 2131427468;
    public static int fm_test = 2131427469;
    public static int fm_todo = 2131427470;
    public static int fm_workbeach = 2131427471;
    public static int fragment_address_selection = 2131427472;
    public static int fragment_chat_history = 2131427473;
    public static int fragment_chat_operation = 2131427474;
    public static int fragment_gallery = 2131427475;
    public static int fragment_home = 2131427476;
    public static int fragment_main_emotion = 2131427477;
    public static int fragment_policy = 2131427478;
    public static int fragment_quote_text = 2131427479;
    public static int fragment_slideshow = 2131427480;
    public static int include_emotion = 2131427484;
    public static int include_function = 2131427485;
    public static int include_no_data = 2131427486;
    public static int include_of_layout = 2131427487;
    public static int item_address = 2131427488;
    public static int item_at_user = 2131427489;
    public static int item_calendar_item = 2131427490;
    public static int item_chat_history = 2131427491;
    public static int item_chat_receive_audio = 2131427492;
    public static int item_chat_receive_file = 2131427493;
    public static int item_chat_receive_forward = 2131427494;
    public static int item_chat_receive_message = 2131427495;
    public static int item_chat_receive_voice = 2131427496;
    public static int item_chat_received_location = 2131427497;
    public static int item_chat_received_picture = 2131427498;
    public static int item_chat_received_quote_text = 2131427499;
    public static int item_chat_send_audio = 2131427500;
    public static int item_chat_send_file = 2131427501;
    public static int item_chat_send_forward = 2131427502;
    public static int item_chat_send_location = 2131427503;
    public static int item_chat_send_message = 2131427504;
    public static int item_chat_send_picture = 2131427505;
    public static int item_chat_send_quote_text = 2131427506;
    public static int item_chat_send_voice = 2131427507;
    public static int item_choose_dept = 2131427508;
    public static int item_choose_person_all_check = 2131427509;
    public static int item_choose_person_header = 2131427510;
    public static int item_choose_person_view = 2131427511;
    public static int item_contact_book = 2131427512;
    public static int item_custom_address = 2131427513;
    public static int item_custom_group = 2131427514;
    public static int item_custom_group_user = 2131427515;
    public static int item_dialg_note = 2131427516;
    public static int item_dialog_list = 2131427517;
    public static int item_dialog_open_file = 2131427518;
    public static int item_dialog_read = 2131427519;
    public static int item_disc_person = 2131427520;
    public static int item_emotion = 2131427521;
    public static int item_forworading_select_group = 2131427522;
    public static int item_forwording_user = 2131427523;
    public static int item_group = 2131427524;
    public static int item_history_calendar = 2131427525;
    public static int item_home_app = 2131427526;
    public static int item_link_layout = 2131427527;
    public static int item_local_file = 2131427528;
    public static int item_manager_cell = 2131427529;
    public static int item_map = 2131427530;
    public static int item_message_recall = 2131427531;
    public static int item_network_address = 2131427532;
    public static int item_network_address_foot = 2131427533;
    public static int item_note_list = 2131427534;
    public static int item_online_user = 2131427535;
    public static int item_origanization_company = 2131427536;
    public static int item_origanization_dept = 2131427537;
    public static int item_origanization_user = 2131427538;
    public static int item_quote_show_imagetext = 2131427539;
    public static int item_right_menu_layout = 2131427540;
    public static int item_search_chat = 2131427541;
    public static int item_search_dept = 2131427542;
    public static int item_search_header = 2131427543;
    public static int item_search_user = 2131427544;
    public static int item_select_dept_list = 2131427545;
    public static int item_select_sdcard_file = 2131427546;
    public static int item_select_user_list = 2131427547;
    public static int item_select_user_nav = 2131427548;
    public static int item_select_user_search = 2131427549;
    public static int item_selected_user_list = 2131427550;
    public static int item_selectuser_groupname = 2131427551;
    public static int item_session_list = 2131427552;
    public static int layout_td_header = 2131427553;
    public static int loading_view = 2131427554;
    public static int notes_empty = 2131427666;
    public static int popwindow_note_background = 2131427682;
    public static int scan_login = 2131427706;
    public static int spinner_list_item = 2131427710;
    public static int av_disc_manager = 2131427711; // 0x7f0b017f
    public static int fragment_chat_input = 2131427712; // 0x7f0b0180
    public static int fragment_chat_voice = 2131427713; // 0x7f0b0181
  }

  public static final class menu {
    private menu() {}

    public static int main_new = 2131558401;
    public static int menu_session_item = 2131558402;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int about_logo_icon = 2131623936; // 0x7f0e0000
    public static int add_network_icon = 2131623937; // 0x7f0e0001
    public static int address = 2131623938; // 0x7f0e0002
    public static int ai_android = 2131623939; // 0x7f0e0003
    public static int ai_close_icon = 2131623940; // 0x7f0e0004
    public static int ai_top_bg = 2131623941; // 0x7f0e0005
    public static int ai_voice_one = 2131623942; // 0x7f0e0006
    public static int ai_voice_three = 2131623943; // 0x7f0e0007
    public static int ai_voice_two = 2131623944; // 0x7f0e0008
    public static int apk_icon = 2131623945; // 0x7f0e0009
    public static int approve_center = 2131623946; // 0x7f0e000a
    public static int arrow_icon = 2131623947; // 0x7f0e000b
    public static int attend_approval = 2131623948; // 0x7f0e000c
    public static int attend_check = 2131623949; // 0x7f0e000d
    public static int audio_icon = 2131623950; // 0x7f0e000e
    public static int bd_ocr_cancel = 2131623951; // 0x7f0e000f
    public static int bd_ocr_confirm = 2131623952; // 0x7f0e0010
    public static int bd_ocr_gallery = 2131623953; // 0x7f0e0011
    public static int bd_ocr_take_photo_highlight = 2131623954; // 0x7f0e0012
    public static int bd_ocr_take_photo_normal = 2131623955; // 0x7f0e0013
    public static int blue_ball = 2131623956; // 0x7f0e0014
    public static int bmp_icon = 2131623957; // 0x7f0e0015
    public static int bt_icon = 2131623958; // 0x7f0e0016
    public static int btn_change_color1 = 2131623959; // 0x7f0e0017
    public static int btn_change_color2 = 2131623960; // 0x7f0e0018
    public static int btn_left = 2131623961; // 0x7f0e0019
    public static int btn_right = 2131623962; // 0x7f0e001a
    public static int btnbg_blue1 = 2131623963; // 0x7f0e001b
    public static int btnbg_blue2 = 2131623964; // 0x7f0e001c
    public static int btnbg_green1 = 2131623965; // 0x7f0e001d
    public static int btnbg_green2 = 2131623966; // 0x7f0e001e
    public static int btnbg_grey1 = 2131623967; // 0x7f0e001f
    public static int btnbg_grey2 = 2131623968; // 0x7f0e0020
    public static int btnbg_pink1 = 2131623969; // 0x7f0e0021
    public static int btnbg_pink2 = 2131623970; // 0x7f0e0022
    public static int btnbg_yellow1 = 2131623971; // 0x7f0e0023
    public static int btnbg_yellow2 = 2131623972; // 0x7f0e0024
    public static int cad_icon = 2131623973; // 0x7f0e0025
    public static int calendar = 2131623974; // 0x7f0e0026
    public static int camear_flashlamp_icon = 2131623975; // 0x7f0e0027
    public static int camear_ok_icon = 2131623976; // 0x7f0e0028
    public static int camear_retake_icon = 2131623977; // 0x7f0e0029
    public static int camera_phone_icon = 2131623978; // 0x7f0e002a
    public static int camera_take_photo_icon = 2131623979; // 0x7f0e002b
    public static int cancellation_blue = 2131623980; // 0x7f0e002c
    public static int cancellation_blue_pressed = 2131623981; // 0x7f0e002d
    public static int car_ratify = 2131623982; // 0x7f0e002e
    public static int car_review = 2131623983; // 0x7f0e002f
    public static int chat_add_btn_icon = 2131623984; // 0x7f0e0030
    public static int chat_create_disc = 2131623985; // 0x7f0e0031
    public static int chat_expression_btn_icon = 2131623986; // 0x7f0e0032
    public static int chat_file_icon = 2131623987; // 0x7f0e0033
    public static int chat_keyboard_btn_icon = 2131623988; // 0x7f0e0034
    public static int chat_loading = 2131623989; // 0x7f0e0035
    public static int chat_location_icon = 2131623990; // 0x7f0e0036
    public static int chat_voice_btn_icon = 2131623991; // 0x7f0e0037
    public static int chat_voice_left_icon = 2131623992; // 0x7f0e0038
    public static int chat_voice_right_icon = 2131623993; // 0x7f0e0039
    public static int check_check = 2131623994; // 0x7f0e003a
    public static int check_uncheck = 2131623995; // 0x7f0e003b
    public static int choose_user_select = 2131623996; // 0x7f0e003c
    public static int choose_user_unselect = 2131623997; // 0x7f0e003d
    public static int clean_content = 2131623998; // 0x7f0e003e
    public static int clear_cache_icon = 2131623999; // 0x7f0e003f
    public static int close_eyes = 2131624000; // 0x7f0e0040
    public static int cloud_video = 2131624001; // 0x7f0e0041
    public static int collector = 2131624002; // 0x7f0e0042
    public static int compose_emotion_delete = 2131624003; // 0x7f0e0043
    public static int delete_icon = 2131624004; // 0x7f0e0044
    public static int dept_default_avatar = 2131624005; // 0x7f0e0045
    public static int dialog_rename_clean_icon = 2131624006; // 0x7f0e0046
    public static int diary = 2131624007; // 0x7f0e0047
    public static int disc_add_user_icon = 2131624008; // 0x7f0e0048
    public static int dispatch = 2131624009; // 0x7f0e0049
    public static int document = 2131624010; // 0x7f0e004a
    public static int ease_chat_item_file = 2131624011; // 0x7f0e004b
    public static int edit_icon = 2131624012; // 0x7f0e004c
    public static int email = 2131624013; // 0x7f0e004d
    public static int emo_0 = 2131624014; // 0x7f0e004e
    public static int emo_1 = 2131624015; // 0x7f0e004f
    public static int emo_10 = 2131624016; // 0x7f0e0050
    public static int emo_11 = 2131624017; // 0x7f0e0051
    public static int emo_12 = 2131624018; // 0x7f0e0052
    public static int emo_13 = 2131624019; // 0x7f0e0053
    public static int emo_14 = 2131624020; // 0x7f0e0054
    public static int emo_15 = 2131624021; // 0x7f0e0055
    public static int emo_16 = 2131624022; // 0x7f0e0056
    public static int emo_17 = 2131624023; // 0x7f0e0057
    public static int emo_18 = 2131624024; // 0x7f0e0058
    public static int emo_19 = 2131624025; // 0x7f0e0059
    public static int emo_2 = 2131624026; // 0x7f0e005a
    public static int emo_20 = 2131624027; // 0x7f0e005b
    public static int emo_21 = 2131624028; // 0x7f0e005c
    public static int emo_22 = 2131624029; // 0x7f0e005d
    public static int emo_23 = 2131624030; // 0x7f0e005e
    public static int emo_24 = 2131624031; // 0x7f0e005f
    public static int emo_25 = 2131624032; // 0x7f0e0060
    public static int emo_26 = 2131624033; // 0x7f0e0061
    public static int emo_27 = 2131624034; // 0x7f0e0062
    public static int emo_28 = 2131624035; // 0x7f0e0063
    public static int emo_29 = 2131624036; // 0x7f0e0064
    public static int emo_3 = 2131624037; // 0x7f0e0065
    public static int emo_30 = 2131624038; // 0x7f0e0066
    public static int emo_31 = 2131624039; // 0x7f0e0067
    public static int emo_32 = 2131624040; // 0x7f0e0068
    public static int emo_33 = 2131624041; // 0x7f0e0069
    public static int emo_34 = 2131624042; // 0x7f0e006a
    public static int emo_35 = 2131624043; // 0x7f0e006b
    public static int emo_36 = 2131624044; // 0x7f0e006c
    public static int emo_37 = 2131624045; // 0x7f0e006d
    public static int emo_38 = 2131624046; // 0x7f0e006e
    public static int emo_39 = 2131624047; // 0x7f0e006f
    public static int emo_4 = 2131624048; // 0x7f0e0070
    public static int emo_40 = 2131624049; // 0x7f0e0071
    public static int emo_41 = 2131624050; // 0x7f0e0072
    public static int emo_42 = 2131624051; // 0x7f0e0073
    public static int emo_43 = 2131624052; // 0x7f0e0074
    public static int emo_44 = 2131624053; // 0x7f0e0075
    public static int emo_45 = 2131624054; // 0x7f0e0076
    public static int emo_46 = 2131624055; // 0x7f0e0077
    public static int emo_47 = 2131624056; // 0x7f0e0078
    public static int emo_48 = 2131624057; // 0x7f0e0079
    public static int emo_49 = 2131624058; // 0x7f0e007a
    public static int emo_5 = 2131624059; // 0x7f0e007b
    public static int emo_50 = 2131624060; // 0x7f0e007c
    public static int emo_51 = 2131624061; // 0x7f0e007d
    public static int emo_52 = 2131624062; // 0x7f0e007e
    public static int emo_53 = 2131624063; // 0x7f0e007f
    public static int emo_54 = 2131624064; // 0x7f0e0080
    public static int emo_55 = 2131624065; // 0x7f0e0081
    public static int emo_56 = 2131624066; // 0x7f0e0082
    public static int emo_57 = 2131624067; // 0x7f0e0083
    public static int emo_58 = 2131624068; // 0x7f0e0084
    public static int emo_59 = 2131624069; // 0x7f0e0085
    public static int emo_6 = 2131624070; // 0x7f0e0086
    public static int emo_60 = 2131624071; // 0x7f0e0087
    public static int emo_61 = 2131624072; // 0x7f0e0088
    public static int emo_62 = 2131624073; // 0x7f0e0089
    public static int emo_63 = 2131624074; // 0x7f0e008a
    public static int emo_64 = 2131624075; // 0x7f0e008b
    public static int emo_65 = 2131624076; // 0x7f0e008c
    public static int emo_66 = 2131624077; // 0x7f0e008d
    public static int emo_67 = 2131624078; // 0x7f0e008e
    public static int emo_68 = 2131624079; // 0x7f0e008f
    public static int emo_69 = 2131624080; // 0x7f0e0090
    public static int emo_7 = 2131624081; // 0x7f0e0091
    public static int emo_70 = 2131624082; // 0x7f0e0092
    public static int emo_71 = 2131624083; // 0x7f0e0093
    public static int emo_72 = 2131624084; // 0x7f0e0094
    public static int emo_73 = 2131624085; // 0x7f0e0095
    public static int emo_74 = 2131624086; // 0x7f0e0096
    public static int emo_75 = 2131624087; // 0x7f0e0097
    public static int emo_76 = 2131624088; // 0x7f0e0098
    public static int emo_77 = 2131624089; // 0x7f0e0099
    public static int emo_78 = 2131624090; // 0x7f0e009a
    public static int emo_79 = 2131624091; // 0x7f0e009b
    public static int emo_8 = 2131624092; // 0x7f0e009c
    public static int emo_80 = 2131624093; // 0x7f0e009d
    public static int emo_81 = 2131624094; // 0x7f0e009e
    public static int emo_82 = 2131624095; // 0x7f0e009f
    public static int emo_83 = 2131624096; // 0x7f0e00a0
    public static int emo_84 = 2131624097; // 0x7f0e00a1
    public static int emo_85 = 2131624098; // 0x7f0e00a2
    public static int emo_86 = 2131624099; // 0x7f0e00a3
    public static int emo_87 = 2131624100; // 0x7f0e00a4
    public static int emo_88 = 2131624101; // 0x7f0e00a5
    public static int emo_89 = 2131624102; // 0x7f0e00a6
    public static int emo_9 = 2131624103; // 0x7f0e00a7
    public static int error_image = 2131624104; // 0x7f0e00a8
    public static int exam = 2131624105; // 0x7f0e00a9
    public static int excel_icon = 2131624106; // 0x7f0e00aa
    public static int file = 2131624107; // 0x7f0e00ab
    public static int file_back_icon = 2131624108; // 0x7f0e00ac
    public static int file_folder = 2131624109; // 0x7f0e00ad
    public static int file_icon = 2131624110; // 0x7f0e00ae
    public static int finger_icon = 2131624111; // 0x7f0e00af
    public static int finger_print_login = 2131624112; // 0x7f0e00b0
    public static int gif_icon = 2131624113; // 0x7f0e00b1
    public static int home_check = 2131624114; // 0x7f0e00b2
    public static int home_uncheck = 2131624115; // 0x7f0e00b3
    public static int home_voice = 2131624116; // 0x7f0e00b4
    public static int hr_self_find = 2131624117; // 0x7f0e00b5
    public static int icon_ai_voice = 2131624118; // 0x7f0e00b6
    public static int icon_answer = 2131624119; // 0x7f0e00b7
    public static int icon_chat_emo = 2131624120; // 0x7f0e00b8
    public static int icon_chat_voice = 2131624121; // 0x7f0e00b9
    public static int icon_company = 2131624122; // 0x7f0e00ba
    public static int icon_create_disc = 2131624123; // 0x7f0e00bb
    public static int icon_decline = 2131624124; // 0x7f0e00bc
    public static int icon_default = 2131624125; // 0x7f0e00bd
    public static int icon_disable_login = 2131624126; // 0x7f0e00be
    public static int icon_email = 2131624127; // 0x7f0e00bf
    public static int icon_enable_login = 2131624128; // 0x7f0e00c0
    public static int icon_exit = 2131624129; // 0x7f0e00c1
    public static int icon_file_small = 2131624130; // 0x7f0e00c2
    public static int icon_floating = 2131624131; // 0x7f0e00c3
    public static int icon_group = 2131624132; // 0x7f0e00c4
    public static int icon_home_all = 2131624133; // 0x7f0e00c5
    public static int icon_home_used = 2131624134; // 0x7f0e00c6
    public static int icon_image_clean = 2131624135; // 0x7f0e00c7
    public static int icon_login_select_network = 2131624136; // 0x7f0e00c8
    public static int icon_macphone_off = 2131624137; // 0x7f0e00c9
    public static int icon_macphone_on = 2131624138; // 0x7f0e00ca
    public static int icon_man = 2131624139; // 0x7f0e00cb
    public static int icon_no_data = 2131624140; // 0x7f0e00cc
    public static int icon_no_group = 2131624141; // 0x7f0e00cd
    public static int icon_organization_custom_group = 2131624142; // 0x7f0e00ce
    public static int icon_organization_my_group = 2131624143; // 0x7f0e00cf
    public static int icon_organization_online = 2131624144; // 0x7f0e00d0
    public static int icon_phone = 2131624145; // 0x7f0e00d1
    public static int icon_quote_close = 2131624146; // 0x7f0e00d2
    public static int icon_search = 2131624147; // 0x7f0e00d3
    public static int icon_small_location = 2131624148; // 0x7f0e00d4
    public static int icon_sms = 2131624149; // 0x7f0e00d5
    public static int icon_speaker = 2131624150; // 0x7f0e00d6
    public static int icon_speaker_off = 2131624151; // 0x7f0e00d7
    public static int icon_sssss = 2131624152; // 0x7f0e00d8
    public static int icon_voice_small = 2131624153; // 0x7f0e00d9
    public static int icon_woman = 2131624154; // 0x7f0e00da
    public static int image_load = 2131624155; // 0x7f0e00db
    public static int image_rotate_icon = 2131624156; // 0x7f0e00dc
    public static int img = 2131624157; // 0x7f0e00dd
    public static int invoice = 2131624158; // 0x7f0e00de
    public static int iso_icon = 2131624159; // 0x7f0e00df
    public static int jpg_icon = 2131624160; // 0x7f0e00e0
    public static int jxcgl = 2131624161; // 0x7f0e00e1
    public static int kanban = 2131624162; // 0x7f0e00e2
    public static int leadercalendar = 2131624163; // 0x7f0e00e3
    public static int left_back = 2131624164; // 0x7f0e00e4
    public static int left_close = 2131624165; // 0x7f0e00e5
    public static int left_voice1 = 2131624166; // 0x7f0e00e6
    public static int left_voice2 = 2131624167; // 0x7f0e00e7
    public static int left_voice3 = 2131624168; // 0x7f0e00e8
    public static int local_file_icon = 2131624169; // 0x7f0e00e9
    public static int local_file_more_rename = 2131624170; // 0x7f0e00ea
    public static int location = 2131624171; // 0x7f0e00eb
    public static int location_default = 2131624172; // 0x7f0e00ec
    public static int location_icon = 2131624173; // 0x7f0e00ed
    public static int location_select_icon = 2131624174; // 0x7f0e00ee
    public static int log_icon = 2131624175; // 0x7f0e00ef
    public static int login_address_setting = 2131624176; // 0x7f0e00f0
    public static int login_logo = 2131624177; // 0x7f0e00f1
    public static int login_password_show = 2131624178; // 0x7f0e00f2
    public static int login_password_un_show = 2131624179; // 0x7f0e00f3
    public static int me_check = 2131624180; // 0x7f0e00f4
    public static int me_uncheck = 2131624181; // 0x7f0e00f5
    public static int meeting = 2131624182; // 0x7f0e00f6
    public static int meeting_approval = 2131624183; // 0x7f0e00f7
    public static int meeting_summary = 2131624184; // 0x7f0e00f8
    public static int message_send_error = 2131624185; // 0x7f0e00f9
    public static int mobile_attendance = 2131624186; // 0x7f0e00fa
    public static int more_icon = 2131624187; // 0x7f0e00fb
    public static int msg_check = 2131624188; // 0x7f0e00fc
    public static int msg_select_location_mark = 2131624189; // 0x7f0e00fd
    public static int msg_state_fail_resend = 2131624190; // 0x7f0e00fe
    public static int msg_uncheck = 2131624191; // 0x7f0e00ff
    public static int my_background = 2131624192; // 0x7f0e0100
    public static int my_common_icon = 2131624193; // 0x7f0e0101
    public static int netdisk = 2131624194; // 0x7f0e0102
    public static int network_setting_icon = 2131624195; // 0x7f0e0103
    public static int new_note_icon = 2131624196; // 0x7f0e0104
    public static int news = 2131624197; // 0x7f0e0105
    public static int no_data = 2131624198; // 0x7f0e0106
    public static int no_data_icon = 2131624199; // 0x7f0e0107
    public static int no_group_icon = 2131624200; // 0x7f0e0108
    public static int no_session_list = 2131624201; // 0x7f0e0109
    public static int no_speak_icon = 2131624202; // 0x7f0e010a
    public static int note = 2131624203; // 0x7f0e010b
    public static int note_color_selected = 2131624204; // 0x7f0e010c
    public static int notify = 2131624205; // 0x7f0e010d
    public static int notify_auditing = 2131624206; // 0x7f0e010e
    public static int notify_setting_icon = 2131624207; // 0x7f0e010f
    public static int now_time = 2131624208; // 0x7f0e0110
    public static int ocr_camera_close = 2131624209; // 0x7f0e0111
    public static int offic_approval = 2131624210; // 0x7f0e0112
    public static int offic_product = 2131624211; // 0x7f0e0113
    public static int officepro_inlibrary = 2131624212; // 0x7f0e0114
    public static int open_eyes_icon = 2131624213; // 0x7f0e0115
    public static int organization_check = 2131624214; // 0x7f0e0116
    public static int organization_custom_group = 2131624215; // 0x7f0e0117
    public static int organization_group = 2131624216; // 0x7f0e0118
    public static int organization_normalgroup = 2131624217; // 0x7f0e0119
    public static int organization_uncheck = 2131624218; // 0x7f0e011a
    public static int origanization_check = 2131624219; // 0x7f0e011b
    public static int origanization_company = 2131624220; // 0x7f0e011c
    public static int origanization_fold = 2131624221; // 0x7f0e011d
    public static int origanization_no_permission_icon = 2131624222; // 0x7f0e011e
    public static int origanization_uncheck = 2131624223; // 0x7f0e011f
    public static int origanization_unfold = 2131624224; // 0x7f0e0120
    public static int pdf_icon = 2131624225; // 0x7f0e0121
    public static int phone_sign_icon = 2131624226; // 0x7f0e0122
    public static int picture = 2131624227; // 0x7f0e0123
    public static int ppt_icon = 2131624228; // 0x7f0e0124
    public static int psd_icon = 2131624229; // 0x7f0e0125
    public static int public_folder = 2131624230; // 0x7f0e0126
    public static int receipt = 2131624231; // 0x7f0e0127
    public static int report = 2131624234; // 0x7f0e012a
    public static int reportshop = 2131624235; // 0x7f0e012b
    public static int right_voice1 = 2131624236; // 0x7f0e012c
    public static int right_voice2 = 2131624237; // 0x7f0e012d
    public static int right_voice3 = 2131624238; // 0x7f0e012e
    public static int safety_icon = 2131624239; // 0x7f0e012f
    public static int scan_icon = 2131624240; // 0x7f0e0130
    public static int search_back = 2131624241; // 0x7f0e0131
    public static int search_close = 2131624242; // 0x7f0e0132
    public static int search_icon = 2131624243; // 0x7f0e0133
    public static int search_left_back = 2131624244; // 0x7f0e0134
    public static int search_more_icon = 2131624245; // 0x7f0e0135
    public static int search_white_con = 2131624246; // 0x7f0e0136
    public static int select_file_model_icon = 2131624247; // 0x7f0e0137
    public static int select_icon = 2131624248; // 0x7f0e0138
    public static int select_pic = 2131624249; // 0x7f0e0139
    public static int selectback = 2131624250; // 0x7f0e013a
    public static int signature_icon = 2131624251; // 0x7f0e013b
    public static int signature_ok_icon = 2131624252; // 0x7f0e013c
    public static int signspan = 2131624253; // 0x7f0e013d
    public static int sql_icon = 2131624254; // 0x7f0e013e
    public static int supervision_approval = 2131624255; // 0x7f0e013f
    public static int supervision_handle = 2131624256; // 0x7f0e0140
    public static int supervision_project = 2131624257; // 0x7f0e0141
    public static int take_photo = 2131624258; // 0x7f0e0142
    public static int text_del = 2131624259; // 0x7f0e0143
    public static int todo_check = 2131624260; // 0x7f0e0144
    public static int todo_setting_icon = 2131624261; // 0x7f0e0145
    public static int todo_uncheck = 2131624262; // 0x7f0e0146
    public static int toggle_select_icon = 2131624263; // 0x7f0e0147
    public static int toggle_unselect_icon = 2131624264; // 0x7f0e0148
    public static int tuo1 = 2131624265; // 0x7f0e0149
    public static int txt_icon = 2131624266; // 0x7f0e014a
    public static int unkuown_icon = 2131624267; // 0x7f0e014b
    public static int update_pwd_icon = 2131624268; // 0x7f0e014c
    public static int user_info = 2131624269; // 0x7f0e014d
    public static int user_info_email = 2131624270; // 0x7f0e014e
    public static int user_info_more = 2131624271; // 0x7f0e014f
    public static int user_info_msg = 2131624272; // 0x7f0e0150
    public static int user_info_no_email = 2131624273; // 0x7f0e0151
    public static int user_info_no_message = 2131624274; // 0x7f0e0152
    public static int user_info_no_phone = 2131624275; // 0x7f0e0153
    public static int user_info_phone = 2131624276; // 0x7f0e0154
    public static int v1 = 2131624277; // 0x7f0e0155
    public static int v2 = 2131624278; // 0x7f0e0156
    public static int v3 = 2131624279; // 0x7f0e0157
    public static int v4 = 2131624280; // 0x7f0e0158
    public static int v_anim1 = 2131624281; // 0x7f0e0159
    public static int v_anim2 = 2131624282; // 0x7f0e015a
    public static int v_anim3 = 2131624283; // 0x7f0e015b
    public static int vehicle_checkup = 2131624284; // 0x7f0e015c
    public static int vehicle_driver = 2131624285; // 0x7f0e015d
    public static int vehicle_new = 2131624286; // 0x7f0e015e
    public static int video_icon = 2131624287; // 0x7f0e015f
    public static int voicd_war = 2131624288; // 0x7f0e0160
    public static int voice_android_icon = 2131624289; // 0x7f0e0161
    public static int voice_cancel = 2131624290; // 0x7f0e0162
    public static int voice_icon = 2131624291; // 0x7f0e0163
    public static int voice_to_short = 2131624292; // 0x7f0e0164
    public static int voiceplay_a1 = 2131624293; // 0x7f0e0165
    public static int voiceplay_a2 = 2131624294; // 0x7f0e0166
    public static int voiceplay_a3 = 2131624295; // 0x7f0e0167
    public static int vote = 2131624296; // 0x7f0e0168
    public static int weather = 2131624297; // 0x7f0e0169
    public static int word_icon = 2131624298; // 0x7f0e016a
    public static int work_beach_icon = 2131624299; // 0x7f0e016b
    public static int workflow = 2131624300; // 0x7f0e016c
    public static int zip_icon = 2131624301; // 0x7f0e016d
  }

  public static final class raw {
    private raw() {}

    public static int audio = 2131755008;
  }

  public static final class string {
    private string() {}

    public static int Anti_fraud_statement = 2131820544;
    public static int QQ = 2131820545;
    public static int ZH_cn = 2131820548;
    public static int _120_min_later = 2131820549;
    public static int _30_min_later = 2131820550;
    public static int _60_min_later = 2131820551;
    public static int _90_min_later = 2131820552;
    public static int about = 2131820580;
    public static int add = 2131820582;
    public static int add_network = 2131820583;
    public static int add_photo = 2131820584;
    public static int add_seal = 2131820585;
    public static int add_vpn = 2131820586;
    public static int agc_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E = 2131820587;
    public static int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 2131820588;
    public static int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 2131820589;
    public static int agc_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 = 2131820590;
    public static int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131820591;
    public static int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 2131820592;
    public static int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 2131820593;
    public static int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131820594;
    public static int agc_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD = 2131820595;
    public static int agc_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 = 2131820596;
    public static int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131820597;
    public static int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 2131820598;
    public static int agc_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18 = 2131820599;
    public static int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131820600;
    public static int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 2131820601;
    public static int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 2131820602;
    public static int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 2131820603;
    public static int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 2131820604;
    public static int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131820605;
    public static int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 2131820606;
    public static int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 2131820607;
    public static int agc_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B = 2131820608;
    public static int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131820609;
    public static int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 2131820610;
    public static int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 2131820611;
    public static int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131820612;
    public static int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 2131820613;
    public static int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 2131820614;
    public static int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 2131820615;
    public static int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 2131820616;
    public static int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 2131820617;
    public static int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 2131820618;
    public static int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 2131820619;
    public static int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 2131820620;
    public static int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 2131820621;
    public static int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 2131820622;
    public static int agc_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 = 2131820623;
    public static int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 2131820624;
    public static int agc_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C = 2131820625;
    public static int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 2131820626;
    public static int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 2131820627;
    public static int agc_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 = 2131820628;
    public static int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131820629;
    public static int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 2131820630;
    public static int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 2131820631;
    public static int agc_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D = 2131820632;
    public static int agc_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 = 2131820633;
    public static int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 2131820634;
    public static int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 2131820635;
    public static int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 2131820636;
    public static int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 2131820637;
    public static int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 2131820638;
    public static int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 2131820639;
    public static int agc_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 = 2131820640;
    public static int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 2131820641;
    public static int agc_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D = 2131820642;
    public static int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 2131820643;
    public static int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 2131820644;
    public static int agc_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 = 2131820645;
    public static int agc_plugin_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E = 2131820646;
    public static int agc_plugin_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 2131820647;
    public static int agc_plugin_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 2131820648;
    public static int agc_plugin_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 = 2131820649;
    public static int agc_plugin_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131820650;
    public static int agc_plugin_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 2131820651;
    public static int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3 = 2131820652;
    public static int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131820653;
    public static int agc_plugin_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD = 2131820654;
    public static int agc_plugin_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 = 2131820655;
    public static int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131820656;
    public static int agc_plugin_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 2131820657;
    public static int agc_plugin_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18 = 2131820658;
    public static int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131820659;
    public static int agc_plugin_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 2131820660;
    public static int agc_plugin_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 2131820661;
    public static int agc_plugin_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 2131820662;
    public static int agc_plugin_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 2131820663;
    public static int agc_plugin_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131820664;
    public static int agc_plugin_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 2131820665;
    public static int agc_plugin_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 2131820666;
    public static int agc_plugin_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B = 2131820667;
    public static int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131820668;
    public static int agc_plugin_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 2131820669;
    public static int agc_plugin_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 2131820670;
    public static int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131820671;
    public static int agc_plugin_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 2131820672;
    public static int agc_plugin_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 2131820673;
    public static int agc_plugin_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 2131820674;
    public static int agc_plugin_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 2131820675;
    public static int agc_plugin_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 2131820676;
    public static int agc_plugin_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 2131820677;
    public static int agc_plugin_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 2131820678;
    public static int agc_plugin_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 2131820679;
    public static int agc_plugin_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 2131820680;
    public static int agc_plugin_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 2131820681;
    public static int agc_plugin_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 = 2131820682;
    public static int agc_plugin_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 2131820683;
    public static int agc_plugin_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C = 2131820684;
    public static int agc_plugin_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 2131820685;
    public static int agc_plugin_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 2131820686;
    public static int agc_plugin_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 = 2131820687;
    public static int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131820688;
    public static int agc_plugin_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 2131820689;
    public static int agc_plugin_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D = 2131820690;
    public static int agc_plugin_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 = 2131820691;
    public static int agc_plugin_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 2131820692;
    public static int agc_plugin_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 2131820693;
    public static int agc_plugin_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 2131820694;
    public static int agc_plugin_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 2131820695;
    public static int agc_plugin_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 2131820696;
    public static int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4 = 2131820697;
    public static int agc_plugin_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 = 2131820698;
    public static int agc_plugin_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 2131820699;
    public static int agc_plugin_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D = 2131820700;
    public static int agc_plugin_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 2131820701;
    public static int agc_plugin_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 = 2131820702;
    public static int agree = 2131820703;
    public static int all_ban_error = 2131820704;
    public static int all_ban_success = 2131820705;
    public static int all_contacts = 2131820706;
    public static int all_read = 2131820707;
    public static int all_received = 2131820708;
    public static int all_right_reserved = 2131820709;
    public static int all_selected = 2131820710;
    public static int annotate = 2131820712;
    public static int anzhu = 2131820713;
    public static int app_center = 2131820714;
    public static int app_name = 2131820715;
    public static int apply_metting = 2131820718;
    public static int apply_permission = 2131820719;
    public static int at_all = 2131820720;
    public static int at_all_s = 2131820721;
    public static int at_me_s = 2131820722;
    public static int at_placeholder = 2131820723;
    public static int attach_file = 2131820724;
    public static int attach_location = 2131820725;
    public static int attach_picture = 2131820726;
    public static int attach_take_pic = 2131820727;
    public static int auto_handwrite = 2131820728;
    public static int ban = 2131820729;
    public static int ban_all = 2131820730;
    public static int ban_private_msg = 2131820731;
    public static int ban_speak = 2131820732;
    public static int ban_speak_error = 2131820733;
    public static int ban_speak_success = 2131820734;
    public static int binding_error = 2131820735;
    public static int binding_success = 2131820736;
    public static int bingding_error = 2131820737;
    public static int brithday = 2131820744;
    public static int browse = 2131820745;
    public static int button_pushtotalk = 2131820746;
    public static int camera_permission_description = 2131820754;
    public static int cancel = 2131820755;
    public static int cancel_ban = 2131820756;
    public static int cancel_stick = 2131820757;
    public static int caoxie = 2131820758;
    public static int chat_edit_content_hint = 2131820762;
    public static int chat_history = 2131820763;
    public static int chat_keyboard = 2131820764;
    public static int chat_manager = 2131820765;
    public static int chat_read = 2131820766;
    public static int chat_unread = 2131820767;
    public static int chat_voice = 2131820768;
    public static int checkall = 2131820769;
    public static int clear_cache = 2131820770;
    public static int clear_success = 2131820771;
    public static int close = 2131820773;
    public static int collect = 2131820776;
    public static int collection_error = 2131820777;
    public static int collection_success = 2131820778;
    public static int color_black = 2131820779;
    public static int color_red = 2131820780;
    public static int color_white = 2131820781;
    public static int common = 2131820782;
    public static int common_custom_group = 2131820783;
    public static int common_group = 2131820784;
    public static int complete = 2131820785;
    public static int confim_pwd = 2131820786;
    public static int confirm = 2131820787;
    public static int connecting = 2131820788;
    public static int contact = 2131820789;
    public static int contacts = 2131820790;
    public static int conver = 2131820791;
    public static int copy = 2131820792;
    public static int copyright = 2131820793;
    public static int create_success = 2131820794;
    public static int custom_group = 2131820795;
    public static int custom_time = 2131820796;
    public static int date = 2131820797;
    public static int day = 2131820798;
    public static int default_font_size = 2131820800;
    public static int delete = 2131820803;
    public static int delete_group = 2131820804;
    public static int delete_node = 2131820805;
    public static int dept = 2131820806;
    public static int dept_user_count = 2131820807;
    public static int devices_exceed = 2131820808;
    public static int devices_occ_user = 2131820809;
    public static int devices_occupy = 2131820810;
    public static int disable_ban = 2131820811;
    public static int disagress = 2131820812;
    public static int disc = 2131820813;
    public static int disc_group = 2131820814;
    public static int disc_member = 2131820815;
    public static int discname = 2131820816;
    public static int document_about_to_open = 2131820817;
    public static int download = 2131820818;
    public static int downloaded = 2131820819;
    public static int downloading = 2131820820;
    public static int dpgroup_history = 2131820821;
    public static int edit = 2131820825;
    public static int email = 2131820826;
    public static int email_en = 2131820827;
    public static int enable_vpn_login = 2131820828;
    public static int encode_code = 2131820829;
    public static int eraser = 2131820830;
    public static int exit_disc = 2131820833;
    public static int exit_login = 2131820834;
    public static int face_input = 2131820838;
    public static int file = 2131820839;
    public static int file_exist = 2131820840;
    public static int file_local = 2131820841;
    public static int file_replace = 2131820842;
    public static int file_s = 2131820843;
    public static int file_size = 2131820844;
    public static int find_by_date = 2131820845;
    public static int finger_login = 2131820846;
    public static int fint_by_date = 2131820847;
    public static int flow_center = 2131820848;
    public static int font_color = 2131820849;
    public static int font_size = 2131820850;
    public static int forget_password = 2131820851;
    public static int format_text = 2131820852;
    public static int forward = 2131820853;
    public static int forward_error = 2131820854;
    public static int forward_merge = 2131820855;
    public static int forward_no_msg = 2131820856;
    public static int forward_single = 2131820857;
    public static int forward_success = 2131820858;
    public static int forwarding = 2131820859;
    public static int fri = 2131820860;
    public static int friday = 2131820861;
    public static int get_file_error = 2131820862;
    public static int get_verify_code = 2131820863;
    public static int goback = 2131820864;
    public static int group = 2131820865;
    public static int group_disc = 2131820866;
    public static int group_member = 2131820867;
    public static int group_name = 2131820868;
    public static int group_not_remind = 2131820869;
    public static int grouping = 2131820870;
    public static int hand_seal = 2131820871;
    public static int hidden = 2131820872;
    public static int history = 2131820874;
    public static int home = 2131820882;
    public static int home_address = 2131820883;
    public static int home_phone = 2131820884;
    public static int homepage = 2131820885;
    public static int hour = 2131820886;
    public static int http = 2131820887;
    public static int if_attachment_download_file = 2131820889;
    public static int if_attachment_open_file = 2131820890;
    public static int if_delete = 2131820891;
    public static int if_duigou = 2131820892;
    public static int if_edit = 2131820893;
    public static int if_go_back = 2131820894;
    public static int if_more = 2131820895;
    public static int if_on_send = 2131820896;
    public static int ignore = 2131820897;
    public static int im_address = 2131820899;
    public static int im_port = 2131820900;
    public static int image = 2131820901;
    public static int image_s = 2131820902;
    public static int image_text = 2131820903;
    public static int image_text_s = 2131820904;
    public static int imgroup = 2131820905;
    public static int imgroup_history = 2131820906;
    public static int info = 2131820909;
    public static int input_disc_name = 2131820910;
    public static int inputpassword = 2131820911;
    public static int inputusername = 2131820912;
    public static int job = 2131820914;
    public static int language = 2131820915;
    public static int large = 2131820916;
    public static int listening = 2131820926;
    public static int loading = 2131820927;
    public static int local_file = 2131820928;
    public static int localtion_error = 2131820929;
    public static int localversion_lower = 2131820930;
    public static int locatin = 2131820931;
    public static int location = 2131820932;
    public static int location_replace = 2131820933;
    public static int location_s = 2131820934;
    public static int login = 2131820935;
    public static int login_agree = 2131820936;
    public static int login_error = 2131820937;
    public static int logoff = 2131820938;
    public static int lsgroup_history = 2131820939;
    public static int man = 2131821011;
    public static int max_select_user = 2131821034;
    public static int me = 2131821035;
    public static int menu_title = 2131821036;
    public static int middl = 2131821037;
    public static int middle = 2131821038;
    public static int minute = 2131821039;
    public static int module_setting = 2131821040;
    public static int mon = 2131821041;
    public static int monday = 2131821042;
    public static int more_chat_history = 2131821043;
    public static int more_history = 2131821044;
    public static int msg = 2131821323;
    public static int msg_history_count = 2131821324;
    public static int msg_history_s = 2131821325;
    public static int msg_list_count = 2131821326;
    public static int my_custom_group = 2131821389;
    public static int my_group = 2131821390;
    public static int need_location_setting = 2131821394;
    public static int net_error = 2131821395;
    public static int net_index = 2131821396;
    public static int network = 2131821397;
    public static int network_ip = 2131821398;
    public static int network_name = 2131821399;
    public static int network_setting = 2131821400;
    public static int network_unavaiable = 2131821401;
    public static int new_pwd = 2131821402;
    public static int nickname = 2131821403;
    public static int no_address = 2131821404;
    public static int no_cal_permssion = 2131821405;
    public static int no_contact = 2131821406;
    public static int no_finger_print = 2131821407;
    public static int no_im = 2131821408;
    public static int no_message = 2131821409;
    public static int no_more_remind = 2131821410;
    public static int no_notifycation_permission = 2131821411;
    public static int no_permission_look_user = 2131821412;
    public static int no_seeuser_permission = 2131821413;
    public static int no_username = 2131821414;
    public static int no_verify_code = 2131821415;
    public static int nonote = 2131821416;
    public static int not_download = 2131821417;
    public static int note = 2131821419;
    public static int notify_chat_msg = 2131821420;
    public static int notify_manager_tip = 2131821421;
    public static int notify_setting = 2131821422;
    public static int oa_address_default_name = 2131821423;
    public static int oa_file = 2131821424;
    public static int oa_test_address = 2131821425;
    public static int oa_test_ip = 2131821426;
    public static int office_address = 2131821427;
    public static int office_phone = 2131821428;
    public static int ok = 2131821429;
    public static int ok_0_9 = 2131821430;
    public static int ok_count = 2131821431;
    public static int on_send = 2131821432;
    public static int one_day = 2131821433;
    public static int one_day_later = 2131821434;
    public static int one_hour = 2131821435;
    public static int online = 2131821436;
    public static int online_edit = 2131821437;
    public static int online_read = 2131821438;
    public static int online_short = 2131821439;
    public static int online_user = 2131821440;
    public static int online_user_count = 2131821441;
    public static int open = 2131821442;
    public static int open_by_default = 2131821443;
    public static int open_by_other = 2131821444;
    public static int open_with_other = 2131821445;
    public static int open_workcenter = 2131821446;
    public static int original_pwd = 2131821447;
    public static int other_side = 2131821448;
    public static int param_error = 2131821449;
    public static int password = 2131821450;
    public static int person = 2131821457;
    public static int phone = 2131821458;
    public static int phone_sign = 2131821459;
    public static int phone_to_album = 2131821460;
    public static int play = 2131821461;
    public static int please_input = 2131821462;
    public static int port_pix = 2131821463;
    public static int post_code = 2131821464;
    public static int privacy_agreement = 2131821465;
    public static int privacy_policy = 2131821466;
    public static int public_custom_group = 2131821543;
    public static int public_sign = 2131821544;
    public static int quote = 2131821547;
    public static int quote_message_recall = 2131821548;
    public static int re_request_permission = 2131821559;
    public static int read = 2131821560;
    public static int read_user = 2131821561;
    public static int read_user_count = 2131821562;
    public static int recall = 2131821563;
    public static int recall_error = 2131821564;
    public static int recall_other = 2131821565;
    public static int receiving = 2131821566;
    public static int recent = 2131821567;
    public static int receviced = 2131821568;
    public static int recording = 2131821569;
    public static int recv_user_count = 2131821570;
    public static int reedit = 2131821571;
    public static int release_to_cancel = 2131821572;
    public static int relogin = 2131821573;
    public static int remark = 2131821574;
    public static int remember_pwd = 2131821575;
    public static int remove = 2131821576;
    public static int remove_error = 2131821577;
    public static int remove_success = 2131821578;
    public static int rename = 2131821579;
    public static int rename_remark = 2131821580;
    public static int reqeust_location_details = 2131821581;
    public static int request_permission_error = 2131821582;
    public static int request_permission_post_notification = 2131821583;
    public static int request_session_can_you_agree = 2131821584;
    public static int resend = 2131821586;
    public static int resend_no_time = 2131821587;
    public static int revoke = 2131821588;
    public static int rewrite = 2131821589;
    public static int role = 2131821590;
    public static int safety = 2131821591;
    public static int satur = 2131821592;
    public static int saturday = 2131821593;
    public static int save = 2131821594;
    public static int save_error = 2131821595;
    public static int save_success = 2131821596;
    public static int save_vpn = 2131821597;
    public static int scan = 2131821598;
    public static int scan_binding = 2131821599;
    public static int scan_error = 2131821600;
    public static int seal_list = 2131821601;
    public static int sealn_name = 2131821602;
    public static int search = 2131821603;
    public static int search_chat_content = 2131821604;
    public static int search_user = 2131821606;
    public static int search_user_group_disc = 2131821607;
    public static int select_dept = 2131821611;
    public static int select_emai = 2131821612;
    public static int select_email = 2131821613;
    public static int select_file = 2131821614;
    public static int select_group = 2131821615;
    public static int select_user = 2131821616;
    public static int self_custom_group = 2131821618;
    public static int send_email = 2131821619;
    public static int send_error = 2131821620;
    public static int send_ok = 2131821621;
    public static int send_success = 2131821622;
    public static int send_to = 2131821623;
    public static int sending = 2131821624;
    public static int serverIp = 2131821625;
    public static int setting = 2131821626;
    public static int setting_error = 2131821627;
    public static int setting_location_permission = 2131821628;
    public static int setting_permission_camera = 2131821629;
    public static int setting_permission_phone = 2131821630;
    public static int setting_success = 2131821631;
    public static int setting_vpn = 2131821632;
    public static int sex = 2131821633;
    public static int sign = 2131821636;
    public static int signature = 2131821637;
    public static int small = 2131821638;
    public static int stick = 2131821643;
    public static int stikc = 2131821644;
    public static int str_no_policy = 2131821645;
    public static int str_policy_hint = 2131821646;
    public static int sun = 2131821647;
    public static int sunday = 2131821648;
    public static int system_global_role = 2131821651;
    public static int take_photo = 2131821653;
    public static int telephone = 2131821654;
    public static int ten_min = 2131821656;
    public static int three_day_later = 2131821659;
    public static int thurs = 2131821660;
    public static int thursday = 2131821661;
    public static int tip_add_succ = 2131821662;
    public static int tip_agress_user = 2131821663;
    public static int tip_ai_progress = 2131821664;
    public static int tip_ai_unrecognized = 2131821665;
    public static int tip_auto_login = 2131821666;
    public static int tip_ban_day_format = 2131821667;
    public static int tip_ban_hour_format = 2131821668;
    public static int tip_ban_minute_format = 2131821669;
    public static int tip_ban_uploadfile = 2131821670;
    public static int tip_banned = 2131821671;
    public static int tip_been_send = 2131821672;
    public static int tip_binding_1 = 2131821673;
    public static int tip_binding_2 = 2131821674;
    public static int tip_binding_this = 2131821675;
    public static int tip_camera_permission = 2131821676;
    public static int tip_cancel_finger_print = 2131821677;
    public static int tip_clear_cache = 2131821678;
    public static int tip_contact_permission = 2131821679;
    public static int tip_copy_to_clipboard = 2131821680;
    public static int tip_delete_file = 2131821681;
    public static int tip_delete_group = 2131821682;
    public static int tip_caltemex_login_error = 2131821683;
    public static int tip_disable_send = 2131821684;
    public static int tip_download_success = 2131821685;
    public static int tip_exit_disc = 2131821686;
    public static int tip_file_name_null = 2131821687;
    public static int tip_file_permission = 2131821688;
    public static int tip_file_url_error = 2131821689;
    public static int tip_filename_error = 2131821690;
    public static int tip_filename_notchange = 2131821691;
    public static int tip_filename_samename = 2131821692;
    public static int tip_filename_toolong = 2131821693;
    public static int tip_find_contact_count = 2131821694;
    public static int tip_find_no_contact = 2131821695;
    public static int tip_finger_print_error = 2131821696;
    public static int tip_first_setting = 2131821697;
    public static int tip_forward_tip1 = 2131821698;
    public static int tip_get_error = 2131821699;
    public static int tip_get_file_error = 2131821700;
    public static int tip_hidden = 2131821701;
    public static int tip_image_url_is_null = 2131821702;
    public static int tip_input = 2131821703;
    public static int tip_input_disc_name = 2131821704;
    public static int tip_input_text = 2131821705;
    public static int tip_login_error = 2131821706;
    public static int tip_login_network_error = 2131821707;
    public static int tip_logoff = 2131821708;
    public static int tip_logout = 2131821709;
    public static int tip_mac_login = 2131821710;
    public static int tip_many_attempts = 2131821711;
    public static int tip_max_9 = 2131821712;
    public static int tip_max_message = 2131821713;
    public static int tip_no_email = 2131821714;
    public static int tip_no_ntko = 2131821715;
    public static int tip_no_ntko_secretkey = 2131821716;
    public static int tip_no_other_open = 2131821717;
    public static int tip_no_sendto_user = 2131821718;
    public static int tip_no_telephone = 2131821719;
    public static int tip_no_wps = 2131821720;
    public static int tip_not_open_file = 2131821721;
    public static int tip_ntko_progress = 2131821722;
    public static int tip_offline = 2131821723;
    public static int tip_offline_tip = 2131821724;
    public static int tip_open_file = 2131821725;
    public static int tip_org_error = 2131821726;
    public static int tip_pass_error = 2131821727;
    public static int tip_photo_to_album = 2131821728;
    public static int tip_prohibit_sendto_ban = 2131821729;
    public static int tip_pwd_error = 2131821730;
    public static int tip_quote_recall = 2131821731;
    public static int tip_recall_byself = 2131821732;
    public static int tip_record_short = 2131821733;
    public static int tip_relogin_bingding = 2131821734;
    public static int tip_relogin_pwd = 2131821735;
    public static int tip_remove_allban_error = 2131821736;
    public static int tip_remove_allban_succ = 2131821737;
    public static int tip_remove_user = 2131821738;
    public static int tip_replace_by_admin = 2131821739;
    public static int tip_request_permission = 2131821740;
    public static int tip_request_voice_premission = 2131821741;
    public static int tip_scan = 2131821742;
    public static int tip_scan_details = 2131821743;
    public static int tip_search_chat_content = 2131821744;
    public static int tip_search_file = 2131821745;
    public static int tip_selecct_file = 2131821746;
    public static int tip_select_remind_user = 2131821747;
    public static int tip_send_ok = 2131821748;
    public static int tip_setting_file_permission = 2131821749;
    public static int tip_text_to_long = 2131821750;
    public static int tip_tip = 2131821751;
    public static int tip_un_select_other_user = 2131821752;
    public static int tip_unknown_error = 2131821753;
    public static int tip_unselect_user = 2131821754;
    public static int tip_url_error = 2131821755;
    public static int tip_verify_coce_isnull = 2131821756;
    public static int tip_verify_fingerprint = 2131821757;
    public static int tip_voice_ai = 2131821758;
    public static int tip_vpn_name_notnull = 2131821759;
    public static int tip_vpn_pass_not_null = 2131821760;
    public static int tip_web_login = 2131821761;
    public static int tip_window_login = 2131821762;
    public static int title_image_record = 2131821763;
    public static int to_open = 2131821765;
    public static int today = 2131821767;
    public static int todo = 2131821768;
    public static int tongda_version = 2131821769;
    public static int tongda_web = 2131821770;
    public static int tues = 2131821773;
    public static int tuesday = 2131821774;
    public static int twelve_hour = 2131821775;
    public static int two_day_later = 2131821776;
    public static int un_read_count = 2131821777;
    public static int un_read_user_count = 2131821778;
    public static int un_received = 2131821779;
    public static int un_received_count = 2131821780;
    public static int un_recv_usercount = 2131821781;
    public static int un_share_user = 2131821782;
    public static int unit = 2131821783;
    public static int unread_person = 2131821784;
    public static int unread_user = 2131821785;
    public static int update_now = 2131821786;
    public static int update_pwd = 2131821787;
    public static int update_success = 2131821788;
    public static int upload_file_error = 2131821789;
    public static int uploading = 2131821790;
    public static int use_default_open_file = 2131821791;
    public static int use_face = 2131821792;
    public static int use_face_tips = 2131821793;
    public static int use_finger = 2131821794;
    public static int use_finger_login = 2131821795;
    public static int use_finger_tips = 2131821796;
    public static int use_other_login = 2131821797;
    public static int use_pwd = 2131821798;
    public static int use_pwd_tips = 2131821799;
    public static int user_and_user_history = 2131821800;
    public static int user_count = 2131821801;
    public static int user_history = 2131821802;
    public static int user_info = 2131821803;
    public static int user_policy = 2131821804;
    public static int user_privacy = 2131821805;
    public static int username = 2131821806;
    public static int verfity_code = 2131821807;
    public static int verify_code_hint = 2131821808;
    public static int verify_code_sended = 2131821809;
    public static int voice_ai = 2131821810;
    public static int voice_replace = 2131821811;
    public static int voice_s = 2131821812;
    public static int voice_say = 2131821813;
    public static int von_login_error = 2131821814;
    public static int vpn_no_connect = 2131821815;
    public static int vpn_passwrod = 2131821816;
    public static int vpn_username = 2131821817;
    public static int waiting = 2131821818;
    public static int want_to_cancel = 2131821819;
    public static int web = 2131821820;
    public static int web_login = 2131821821;
    public static int wednes = 2131821822;
    public static int wednesday = 2131821823;
    public static int woman = 2131821824;
    public static int work_beanch = 2131821825;
    public static int work_fax = 2131821826;
    public static int write_signature = 2131821828;
    public static int year_month_format = 2131821829;
    public static int yesterday = 2131821830;
    public static int you = 2131821831;
    public static int you_recall_msg = 2131821832;
    public static int zuzhi = 2131821833;
    public static int history_files = 2131821834; // 0x7f11050a
  }

  public static final class style {
    private style() {}

    public static int AnimBottom = 2131886083;
    public static int AppTheme = 2131886092;
    public static int ChatCheckboxTheme = 2131886370;
    public static int DialogWithShadow = 2131886373;
    public static int LeftBackStle = 2131886378;
    public static int MainActivityStyle = 2131886436;
    public static int MainTabStyle = 2131886437;
    public static int MyDialogStyle = 2131886458;
    public static int MyDialogStyleBottom = 2131886459;
    public static int MyTranslucentTheme = 2131886460;
    public static int SelectUserButton = 2131886499;
    public static int Theme_AudioDialog = 2131886898;
    public static int chat_text_date_style = 2131887274;
    public static int dialog_animation_style = 2131887275;
    public static int linkManStyle = 2131887276;
    public static int linkManStyle_2 = 2131887277;
    public static int loginstyle = 2131887278;
    public static int tabLayoutTextSize = 2131887280;
    public static int top_bar_big_font_style = 2131887281;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] BubbleSeekBar = {
      android.R.attr.enabled,
      2130903186,
      2130903187,
      2130903188,
      2130903189,
      2130903190,
      2130903191,
      2130903192,
      2130903193,
      2130903194,
      2130903195,
      2130903196,
      2130903197,
      2130903198,
      2130903199,
      2130903200,
      2130903201,
      2130903202,
      2130903203,
      2130903204,
      2130903205,
      2130903206,
      2130903207,
      2130903208,
      2130903209,
      2130903210,
      2130903211,
      2130903212,
      2130903213,
      2130903214,
      2130903215,
      2130903216,
      2130903217,
      2130903218,
      2130903219
    };

    public static int[] CircleAvatar = {
      2130903296
    };

    public static int[] CircleTextImageView = {
      2130903303,
      2130903304,
      2130903305,
      2130903306,
      2130903307,
      2130903308,
      2130903309,
      2130903310
    };

    public static int[] CircularProgressView = {
      2130903118,
      2130903119,
      2130904098,
      2130904099,
      2130904100,
      2130904101,
      2130904102
    };

    public static int[] CropImageView = {
      2130903444,
      2130903445,
      2130903446,
      2130903447,
      2130903448,
      2130903449,
      2130903450,
      2130903451,
      2130903452,
      2130903453,
      2130903454,
      2130903455,
      2130903456,
      2130903457,
      2130903458,
      2130903459,
      2130903460,
      2130903461,
      2130903462,
      2130903463,
      2130903464,
      2130903465,
      2130903466,
      2130903467,
      2130903468,
      2130903469,
      2130903470,
      2130903471,
      2130903472,
      2130903473,
      2130903474,
      2130903475
    };

    public static int[] DonutProgress = {
      2130903522,
      2130903523,
      2130903524,
      2130903525,
      2130903526,
      2130903527,
      2130903528,
      2130903529,
      2130903530,
      2130903531,
      2130903532,
      2130903533,
      2130903534,
      2130903535,
      2130903536,
      2130903537,
      2130903538,
      2130903539,
      2130903540
    };

    public static int[] LinkBuilder = {
      2130903496,
      2130903502
    };

    public static int[] NiceSpinner = {
      2130903103,
      2130903106,
      2130903127,
      2130903557,
      2130903583,
      2130903699,
      2130904089,
      2130904354
    };

    public static int[] RippleView = {
      2130903294,
      2130903295,
      2130903952,
      2130904130,
      2130904134,
      2130904237
    };

    public static int[] dayView = {
      2130904291
    };

    public static int notButton_circleBgColor = 0;

    public static int notButton_circleSize = 1;

    public static int notButton_textColor = 2;

    public static int CropImageView_cropAspectRatioX = 0;

    public static int CropImageView_cropAspectRatioY = 1;

    public static int CropImageView_cropAutoZoomEnabled = 2;

    public static int CropImageView_cropBackgroundColor = 3;

    public static int CropImageView_cropBorderCornerColor = 4;

    public static int CropImageView_cropBorderCornerLength = 5;

    public static int CropImageView_cropBorderCornerOffset = 6;

    public static int CropImageView_cropBorderCornerThickness = 7;

    public static int CropImageView_cropBorderLineColor = 8;

    public static int CropImageView_cropBorderLineThickness = 9;

    public static int CropImageView_cropFixAspectRatio = 10;

    public static int CropImageView_cropFlipHorizontally = 11;

    public static int CropImageView_cropFlipVertically = 12;

    public static int CropImageView_cropGuidelines = 13;

    public static int CropImageView_cropGuidelinesColor = 14;

    public static int CropImageView_cropGuidelinesThickness = 15;

    public static int CropImageView_cropInitialCropWindowPaddingRatio = 16;

    public static int CropImageView_cropMaxCropResultHeightPX = 17;

    public static int CropImageView_cropMaxCropResultWidthPX = 18;

    public static int CropImageView_cropMaxZoom = 19;

    public static int CropImageView_cropMinCropResultHeightPX = 20;

    public static int CropImageView_cropMinCropResultWidthPX = 21;

    public static int CropImageView_cropMinCropWindowHeight = 22;

    public static int CropImageView_cropMinCropWindowWidth = 23;

    public static int CropImageView_cropMultiTouchEnabled = 24;

    public static int CropImageView_cropSaveBitmapToInstanceState = 25;

    public static int CropImageView_cropScaleType = 26;

    public static int CropImageView_cropShape = 27;

    public static int CropImageView_cropShowCropOverlay = 28;

    public static int CropImageView_cropShowProgressBar = 29;

    public static int CropImageView_cropSnapRadius = 30;

    public static int CropImageView_cropTouchRadius = 31;

    public static int LinkBuilder_defaultLinkColor = 0;

    public static int LinkBuilder_defaultTextColorOfHighlightedLink = 1;

    public static int dayView_text = 0;

    public static int CircularProgressView_backColor = 0;

    public static int CircularProgressView_backWidth = 1;

    public static int CircularProgressView_progColor = 2;

    public static int CircularProgressView_progFirstColor = 3;

    public static int CircularProgressView_progStartColor = 4;

    public static int CircularProgressView_progWidth = 5;

    public static int CircularProgressView_progress = 6;

    public static int NiceSpinner_arrowDrawable = 0;

    public static int NiceSpinner_arrowTint = 1;

    public static int NiceSpinner_backgroundSelector = 2;

    public static int NiceSpinner_dropDownListPaddingBottom = 3;

    public static int NiceSpinner_entries = 4;

    public static int NiceSpinner_hideArrow = 5;

    public static int NiceSpinner_popupTextAlignment = 6;

    public static int NiceSpinner_textTint = 7;

    public static int RippleView_circle_color = 0;

    public static int RippleView_circle_num = 1;

    public static int RippleView_max_radius_multiple = 2;

    public static int RippleView_repeat_count = 3;

    public static int RippleView_ripple_duration = 4;

    public static int RippleView_stroke_width = 5;

    public static int BubbleSeekBar_android_enabled = 0;

    public static int BubbleSeekBar_bsb_always_show_bubble = 1;

    public static int BubbleSeekBar_bsb_always_show_bubble_delay = 2;

    public static int BubbleSeekBar_bsb_anim_duration = 3;

    public static int BubbleSeekBar_bsb_auto_adjust_section_mark = 4;

    public static int BubbleSeekBar_bsb_bubble_color = 5;

    public static int BubbleSeekBar_bsb_bubble_text_color = 6;

    public static int BubbleSeekBar_bsb_bubble_text_size = 7;

    public static int BubbleSeekBar_bsb_hide_bubble = 8;

    public static int BubbleSeekBar_bsb_is_float_type = 9;

    public static int BubbleSeekBar_bsb_max = 10;

    public static int BubbleSeekBar_bsb_min = 11;

    public static int BubbleSeekBar_bsb_progress = 12;

    public static int BubbleSeekBar_bsb_rtl = 13;

    public static int BubbleSeekBar_bsb_second_track_color = 14;

    public static int BubbleSeekBar_bsb_second_track_size = 15;

    public static int BubbleSeekBar_bsb_section_count = 16;

    public static int BubbleSeekBar_bsb_section_text_color = 17;

    public static int BubbleSeekBar_bsb_section_text_interval = 18;

    public static int BubbleSeekBar_bsb_section_text_position = 19;

    public static int BubbleSeekBar_bsb_section_text_size = 20;

    public static int BubbleSeekBar_bsb_seek_by_section = 21;

    public static int BubbleSeekBar_bsb_seek_step_section = 22;

    public static int BubbleSeekBar_bsb_show_progress_in_float = 23;

    public static int BubbleSeekBar_bsb_show_section_mark = 24;

    public static int BubbleSeekBar_bsb_show_section_text = 25;

    public static int BubbleSeekBar_bsb_show_thumb_text = 26;

    public static int BubbleSeekBar_bsb_thumb_color = 27;

    public static int BubbleSeekBar_bsb_thumb_radius = 28;

    public static int BubbleSeekBar_bsb_thumb_radius_on_dragging = 29;

    public static int BubbleSeekBar_bsb_thumb_text_color = 30;

    public static int BubbleSeekBar_bsb_thumb_text_size = 31;

    public static int BubbleSeekBar_bsb_touch_to_seek = 32;

    public static int BubbleSeekBar_bsb_track_color = 33;

    public static int BubbleSeekBar_bsb_track_size = 34;

    public static int CircleAvatar_circleavatar = 0;

    public static int CircleTextImageView_citv_border_color = 0;

    public static int CircleTextImageView_citv_border_overlay = 1;

    public static int CircleTextImageView_citv_border_width = 2;

    public static int CircleTextImageView_citv_fill_color = 3;

    public static int CircleTextImageView_citv_text_color = 4;

    public static int CircleTextImageView_citv_text_padding = 5;

    public static int CircleTextImageView_citv_text_size = 6;

    public static int CircleTextImageView_citv_text_text = 7;

    public static int DonutProgress_donut_background_color = 0;

    public static int DonutProgress_donut_circle_starting_degree = 1;

    public static int DonutProgress_donut_clockWise = 2;

    public static int DonutProgress_donut_finished_color = 3;

    public static int DonutProgress_donut_finished_stroke_width = 4;

    public static int DonutProgress_donut_inner_bottom_text = 5;

    public static int DonutProgress_donut_inner_bottom_text_color = 6;

    public static int DonutProgress_donut_inner_bottom_text_size = 7;

    public static int DonutProgress_donut_inner_drawable = 8;

    public static int DonutProgress_donut_max = 9;

    public static int DonutProgress_donut_prefix_text = 10;

    public static int DonutProgress_donut_progress = 11;

    public static int DonutProgress_donut_show_text = 12;

    public static int DonutProgress_donut_suffix_text = 13;

    public static int DonutProgress_donut_text = 14;

    public static int DonutProgress_donut_text_color = 15;

    public static int DonutProgress_donut_text_size = 16;

    public static int DonutProgress_donut_unfinished_color = 17;

    public static int DonutProgress_donut_unfinished_stroke_width = 18;
  }

  public static final class xml {
    private xml() {}

    public static int file_paths = 2132017152;
    public static int network_security_config = 2132017155;
  }
}
