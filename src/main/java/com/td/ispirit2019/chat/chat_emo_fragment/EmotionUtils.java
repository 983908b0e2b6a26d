/*
 * Maps bracketed emoticon codes such as "[OK]" to image resource ids, and turns chat text into a
 * SpannableString in which each known code is drawn as its image. getEmoList builds the code
 * table, getImgByName looks up one code in it, and getEmotionContent scans text with a regex and
 * calls getImgByName for each match.
 */
package com.td.ispirit2019.chat.chat_emo_fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.td.ispirit_hw.R;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionUtils {
	/**
	 * Builds a new 90-entry map on every call. LinkedHashMap keeps insertion order, so iteration
	 * runs from emo_0 through emo_89.
	 */
	static LinkedHashMap<String, Integer> getEmoList() {
		LinkedHashMap<String, Integer> emoMap = new LinkedHashMap<>();
		emoMap.put("[惊讶]", R.mipmap.emo_0);
		emoMap.put("[撇嘴]", R.mipmap.emo_1);
		emoMap.put("[色]", R.mipmap.emo_2);
		emoMap.put("[发呆]", R.mipmap.emo_3);
		emoMap.put("[得意]", R.mipmap.emo_4);
		emoMap.put("[大哭]", R.mipmap.emo_5);
		emoMap.put("[害羞]", R.mipmap.emo_6);
		emoMap.put("[闭嘴]", R.mipmap.emo_7);
		emoMap.put("[睡]", R.mipmap.emo_8);
		emoMap.put("[流泪]", R.mipmap.emo_9);
		emoMap.put("[尴尬]", R.mipmap.emo_10);
		emoMap.put("[发怒]", R.mipmap.emo_11);
		emoMap.put("[调皮]", R.mipmap.emo_12);
		emoMap.put("[呲牙]", R.mipmap.emo_13);
		emoMap.put("[微笑]", R.mipmap.emo_14);
		emoMap.put("[难过]", R.mipmap.emo_15);
		emoMap.put("[酷]", R.mipmap.emo_16);
		emoMap.put("[冷汗]", R.mipmap.emo_17);
		emoMap.put("[抓狂]", R.mipmap.emo_18);
		emoMap.put("[吐]", R.mipmap.emo_19);
		emoMap.put("[偷笑]", R.mipmap.emo_20);
		emoMap.put("[可爱]", R.mipmap.emo_21);
		emoMap.put("[白眼]", R.mipmap.emo_22);
		emoMap.put("[傲慢]", R.mipmap.emo_23);
		emoMap.put("[饥饿]", R.mipmap.emo_24);
		emoMap.put("[困]", R.mipmap.emo_25);
		emoMap.put("[惊恐]", R.mipmap.emo_26);
		emoMap.put("[流汗]", R.mipmap.emo_27);
		emoMap.put("[憨笑]", R.mipmap.emo_28);
		emoMap.put("[大兵]", R.mipmap.emo_29);
		emoMap.put("[奋斗]", R.mipmap.emo_30);
		emoMap.put("[咒骂]", R.mipmap.emo_31);
		emoMap.put("[疑问]", R.mipmap.emo_32);
		emoMap.put("[嘘]", R.mipmap.emo_33);
		emoMap.put("[晕]", R.mipmap.emo_34);
		emoMap.put("[折磨]", R.mipmap.emo_35);
		emoMap.put("[衰]", R.mipmap.emo_36);
		emoMap.put("[骷髅]", R.mipmap.emo_37);
		emoMap.put("[敲打]", R.mipmap.emo_38);
		emoMap.put("[再见]", R.mipmap.emo_39);
		emoMap.put("[擦汗]", R.mipmap.emo_40);
		emoMap.put("[抠鼻]", R.mipmap.emo_41);
		emoMap.put("[鼓掌]", R.mipmap.emo_42);
		emoMap.put("[糗大了]", R.mipmap.emo_43);
		emoMap.put("[坏笑]", R.mipmap.emo_44);
		emoMap.put("[左哼哼]", R.mipmap.emo_45);
		emoMap.put("[右哼哼]", R.mipmap.emo_46);
		emoMap.put("[哈欠]", R.mipmap.emo_47);
		emoMap.put("[鄙视]", R.mipmap.emo_48);
		emoMap.put("[委屈]", R.mipmap.emo_49);
		emoMap.put("[快哭了]", R.mipmap.emo_50);
		emoMap.put("[阴险]", R.mipmap.emo_51);
		emoMap.put("[亲亲]", R.mipmap.emo_52);
		emoMap.put("[吓]", R.mipmap.emo_53);
		emoMap.put("[可怜]", R.mipmap.emo_54);
		emoMap.put("[菜刀]", R.mipmap.emo_55);
		emoMap.put("[西瓜]", R.mipmap.emo_56);
		emoMap.put("[啤酒]", R.mipmap.emo_57);
		emoMap.put("[篮球]", R.mipmap.emo_58);
		emoMap.put("[乒乓]", R.mipmap.emo_59);
		emoMap.put("[咖啡]", R.mipmap.emo_60);
		emoMap.put("[饭]", R.mipmap.emo_61);
		emoMap.put("[猪头]", R.mipmap.emo_62);
		emoMap.put("[玫瑰]", R.mipmap.emo_63);
		emoMap.put("[凋谢]", R.mipmap.emo_64);
		emoMap.put("[示爱]", R.mipmap.emo_65);
		emoMap.put("[爱心]", R.mipmap.emo_66);
		emoMap.put("[心碎]", R.mipmap.emo_67);
		emoMap.put("[蛋糕]", R.mipmap.emo_68);
		emoMap.put("[闪电]", R.mipmap.emo_69);
		emoMap.put("[炸弹]", R.mipmap.emo_70);
		emoMap.put("[刀]", R.mipmap.emo_71);
		emoMap.put("[足球]", R.mipmap.emo_72);
		emoMap.put("[瓢虫]", R.mipmap.emo_73);
		emoMap.put("[便便]", R.mipmap.emo_74);
		emoMap.put("[月亮]", R.mipmap.emo_75);
		emoMap.put("[太阳]", R.mipmap.emo_76);
		emoMap.put("[礼物]", R.mipmap.emo_77);
		emoMap.put("[拥抱]", R.mipmap.emo_78);
		emoMap.put("[强]", R.mipmap.emo_79);
		emoMap.put("[弱]", R.mipmap.emo_80);
		emoMap.put("[握手]", R.mipmap.emo_81);
		emoMap.put("[胜利]", R.mipmap.emo_82);
		emoMap.put("[抱拳]", R.mipmap.emo_83);
		emoMap.put("[勾引]", R.mipmap.emo_84);
		emoMap.put("[拳头]", R.mipmap.emo_85);
		emoMap.put("[差劲]", R.mipmap.emo_86);
		emoMap.put("[爱你]", R.mipmap.emo_87);
		emoMap.put("[NO]", R.mipmap.emo_88);
		emoMap.put("[OK]", R.mipmap.emo_89);
		return emoMap;
	}

	public static int getImgByName(String imgName) {
		try{
			Integer resId = getEmoList().get(imgName);
			// An unknown code, or a null key, gives 0. Resource ids are positive, so
			// getEmotionContent treats 0 as not found through its imgRes > 0 test.
			return resId == null ? 0 : resId;
		}catch (Exception e){
			e.printStackTrace();
			return 0;
		}
	}

	public static SpannableString getEmotionContent(Context mcontext, String source) {
		try{
			SpannableString spannableString = new SpannableString(source);
			// Without a context no resources can load, so the text comes back as a plain copy with
			// no spans.
			if (mcontext == null) {
				return new SpannableString(source);
			}
			Resources res = mcontext.getResources();
			// Matches "[" followed by one or more CJK ideographs in U+4E00–U+9FA5 or word
			// characters, then "]". In "hi[OK]x[abc]" both brackets match. "[OK]" gets an image
			// over characters 2 to 6, while "[abc]" looks up 0 and stays text.
			String regexEmotion = "\\[([\u4E00-\u9FA5\\w])+\\]";
			Pattern patternEmotion = Pattern.compile(regexEmotion);
			Matcher matcherEmotion = patternEmotion.matcher(spannableString);
			Bitmap bitmap = null;
			while (matcherEmotion.find()) {
				String key = matcherEmotion.group();
				int start = matcherEmotion.start();
				// Each match calls getImgByName, which rebuilds the whole map, so the cost grows
				// with the number of matches.
				int imgRes = getImgByName(key);
				if (imgRes > 0) {
					// A new bitmap is decoded for every occurrence, even when a code repeats.
					bitmap = BitmapFactory.decodeResource(res, imgRes);
					ImageSpan imageSpan = new ImageSpan(mcontext, bitmap);
					// The span covers exactly the code's characters. EXCLUSIVE_EXCLUSIVE stops
					// text typed at either end from joining the image.
					spannableString.setSpan(imageSpan, start, start + key.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				}
			}
			if (bitmap != null) {
				if(bitmap.isRecycled()){
					bitmap.recycle();
				}
			}
			return spannableString;
		}catch (Exception e){
			e.printStackTrace();
			// Any failure falls back to the unstyled text.
			return new SpannableString(source);
		}
	}

}
