/*
 * Converts chat text to the live room's rich-text format by replacing each known emoji name with
 * an image tag and wrapping the result in a styled span.
 */
package com.pelvolix.mlds.business.live.controller;

import com.pelvolix.mlds.business.live.bean.ExpressionBean;
import com.pelvolix.mlds.common.emoji.EmojiUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 直播聊天文字转为直播间的富文本：表情文字换成直播间的表情图片标签
 */
public class EmojiStrChangeUtils {

	public static String changeRichText(String text) {
		// Null or empty text is returned unchanged, without the span wrapper.
		if (StringUtils.isEmpty(text)) {
			return text;
		}
		String rich = text;
		for (ExpressionBean bean : EmojiUtils.map2.values()) {
			// Every occurrence of a matching name is replaced, using the bean's image name as the
			// tag's source.
			if (rich.contains(bean.getNameStr())) {
				rich = rich.replace(bean.getNameStr(), "<IMG src=\"emotion\\" + bean.getImgName() + "\" custom=\"false\">");
			}
		}
		return "<SPAN style=\"FONT-SIZE: 10pt; FONT-WEIGHT: normal; COLOR: #000000; FONT-STYLE: normal\">" + rich + "</SPAN>";
	}
}
