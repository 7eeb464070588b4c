/*
 * Colors the part of a TextView's text that lies between the first occurrence of begin and the
 * last occurrence of end, using the third title color.
 */
package com.pelvolix.mlds.business.question.base;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ResourceUtils;

public class QuestionListItemUtils {

	public static void setTitleView(TextView textView,String text,String begin,String end){
		SpannableStringBuilder style=new SpannableStringBuilder(text);
		int begin_index = text.indexOf(begin);
		int end_index = text.lastIndexOf(end);

		// Example: text "a[bc]d", begin "[" and end "]" give a span from 2 to 4, which colors
		// "bc". Both markers must be present, with end after begin.
		style.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.third_title_color)),begin_index + begin.length(),end_index,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setText(style);
	}
}
