/*
 * Callback for the send button in the emoji input bar.
 */
package com.pelvolix.mlds.common.emoji;

import android.view.View;

/**
 * 表情输入栏中“发送”按钮的点击回调
 */
public interface IEmojiSendOnClickListener {
	void emojiOnClick(View v);
}
