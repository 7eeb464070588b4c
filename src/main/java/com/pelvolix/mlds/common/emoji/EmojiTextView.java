/*
 * Provides a TextView that renders emoji tags as inline images. Each setter turns its text into
 * HTML, either through EmojiUtils or ready-made from the caller. It then parses that HTML with an
 * image getter, which maps each img src to a drawable resource of the same name in the app
 * package. The image's size follows the current text size, and every setter centers the text
 * vertically.
 */
package com.pelvolix.mlds.common.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Emoji 表情显示控件
 * <p/>
 * 自动解析标签的表情替换
 */
public class EmojiTextView extends AppCompatTextView {

    //上下文
    private Context context;
    //资源id
    int id;
    //表情图片
    Drawable emoji;
    // 解析表情图片资源
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        // source is the img src value that the convertTag methods fill with an ExpressionBean's
        // getImgInt(). It is looked up as a drawable resource name.
        public Drawable getDrawable(String source) {
            id = getResources().getIdentifier(source, "drawable", context.getPackageName());
            // An identifier of 0 means no drawable of that name exists, so no image is supplied
            // for this tag.
            if (id == 0) {
                return null;
            }
            emoji = getResources().getDrawable(id);
            // The bounds scale with the font. For a text size of 30 px the image is 34 px wide and
            // 38 px tall.
            emoji.setBounds(0, 0, (int) getTextSize() + 4, (int) getTextSize() + 8);// 此处相当于标签的宽高
            return emoji;
        }
    };

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each constructor stores the context because the image getter needs its package name for
        // resource lookup.
        this.context = context;
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EmojiTextView(Context context) {
        super(context);
        this.context = context;
    }

    public void setEmojiText(String text) {
        //解析表情
        Spanned spanned = Html.fromHtml(EmojiUtils.convertTag(text), imageGetter, null);
        setGravity(Gravity.CENTER_VERTICAL);
        //设置文字
        setText(spanned);
    }

    /**
     * Uses convertTag2 and its map2 table instead of convertTag, for text in the live format.
     */
    public void setLiveEmojiText(String text){
        //解析表情
        Spanned spanned = Html.fromHtml(EmojiUtils.convertTag2(text), imageGetter, null);
        setGravity(Gravity.CENTER_VERTICAL);
        //设置文字
        setText(spanned);
    }

    public void setEmojiText(String text, double width) {
        //解析表情
        Spanned spanned = Html.fromHtml(EmojiUtils.convertTag(text), imageGetter, null);
        setGravity(Gravity.CENTER_VERTICAL);
        //设置文字
        setText(spanned);
    }

    /**
     * prefix is joined as plain text and parsed as HTML together with the converted taggedText. Only
     * taggedText gets tag conversion.
     */
    public void setEmojiText(SpannableStringBuilder prefix, String taggedText) {
        //解析表情
        Spanned spanned = Html.fromHtml(prefix + EmojiUtils.convertTag(taggedText), imageGetter, null);
        setGravity(Gravity.CENTER_VERTICAL);
        //设置文字
        setText(spanned);
    }

    public void setEmojiText(SpannableStringBuilder prefix, String taggedText, double width) {
        //解析表情
        Spanned spanned = Html.fromHtml(prefix + EmojiUtils.convertTag(taggedText), imageGetter, null);
        setGravity(Gravity.CENTER_VERTICAL);
        //设置文字
        setText(spanned);
    }

    /**
     * The BufferType is passed to setText so callers can get an editable or spannable buffer back.
     */
    public void setEmojiText(String text, TextView.BufferType type) {
        setText(Html.fromHtml(EmojiUtils.convertTag(text), imageGetter, null), type);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 不需要添加表情解析，在外部就完成
     */
    public void setEmojiText2(String text, TextView.BufferType type) {
        // The text is parsed as HTML as given, so any emoji tags must already have been turned
        // into img elements.
        setText(Html.fromHtml(text, imageGetter, null), type);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 不需要添加表情解析，在外部就完成
     */
    public void setEmojiText2(String htmlText) {
        setText(Html.fromHtml(htmlText, imageGetter, null));
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
