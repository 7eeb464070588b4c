/*
 * Base class for views that show one exam question inside an ExamViewPager; each subclass draws a
 * question through showView. It offers helpers for HTML question text: titles whose first two
 * characters are hidden, and bodies whose <img> tags load from the network. NetworkImageGetter
 * returns an empty LevelListDrawable right away, and a LoadImage AsyncTask downloads the bitmap,
 * sizes it to the TextView and re-sets the text to show it. The string constants are codes for how
 * scores and answers are shown and whether answers may be viewed.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;

public abstract class ExamShowItem extends LinearLayout {
	public static final String SHOW_SCORE = "1";// 显示得分
	public static final String SHOW_ANSWER = "2";// 显示答案
	public static final String SHOW_STANDARD_ANSWER = "3";// 显示参考答案
	public static final String YES_SEE_ANSWER = "1";// 可查看答案
	public static final String NOT_SEE_ANSWER = "0";// 不可查看答案

	protected Context context;
	protected LayoutInflater inflater;
	private ExecutorService executors;
	protected ExamViewPager examViewPager;
	protected int characterA=65;// 数字65等于A


	public void setExamViewPager(ExamViewPager mExamViewPager){
		examViewPager = mExamViewPager;
	}

	public ExamShowItem(Context context) {
		this(context, null);
	}

	public ExamShowItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExamShowItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The title is parsed as HTML and its first two characters are made transparent, so they keep
	 * their space but are not seen. A parsed title shorter than two characters makes setSpan
	 * throw.
	 */
	protected void setTitleView(TextView textView,String title) {
		Spanned span= Html.fromHtml(title);
		SpannableStringBuilder builder = new SpannableStringBuilder(span);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResourceUtils
				.getColor(R.color.transparent)); // 前两个字符设为透明色
		builder.setSpan(foregroundColorSpan, 0, 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}

	public String preStr(int id){
		return ResourceUtils.getString(id);
	}
	/**
	 * Without an <img tag (spaces ignored), angle brackets become the entities for < and >, so
	 * "a<b" shows literally instead of being parsed as markup. With an image tag, all tags are
	 * interpreted.
	 */
	protected Spanned changeText2Spanned(String html,TextView textView){
		if(!html.replace(" ", "").contains("<img"))
			html=html.replace("<","&#60;").replace(">","&#62;");
		// 返回一个Spanned对象
		return Html.fromHtml(html, new NetworkImageGetter(textView), null);
	}

	public abstract void showView(ExamQuestionBean topic);



	class LoadImage extends AsyncTask<Object, Void, Bitmap> {

		private LevelListDrawable mDrawable;
		TextView textView;

		/**
		 * Runs off the UI thread. The params are, in order, the image URL, the placeholder
		 * drawable and the TextView. Any I/O or URL failure returns null and leaves the
		 * placeholder empty.
		 */
		@Override
		protected Bitmap doInBackground(Object... params) {
			String source = (String) params[0];
			mDrawable = (LevelListDrawable) params[1];
			textView = (TextView) params[2];
			try {
				InputStream is = new URL(source).openStream();
				try {
					return BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				int mwidth = textView.getWidth();
				// 改变图片大小，不然会超出屏幕,自适应宽度
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				if (mwidth > 0 && bitmap.getWidth() > mwidth) {// 自适应宽度
					float scale = (float) mwidth / bitmap.getWidth();
					width = (int) (width * scale);
					height = (int) (height * scale);
				}

				BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
				// Level 1 holds the bitmap, and switching to that level replaces the empty
				// placeholder in the already-built text.
				mDrawable.addLevel(1, 1, bitmapDrawable);
				mDrawable.setBounds(0, 0, width, height);
				mDrawable.setLevel(1);
				// 重新设置文本以刷新显示加载好的图片
				textView.setText(textView.getText());
			}
		}

	}

	class NetworkImageGetter implements Html.ImageGetter {
		TextView textView;
		public NetworkImageGetter(TextView textView) {
			this.textView=textView;
		}
		@Override
		public Drawable getDrawable(String source) {
			// Html.fromHtml needs a drawable at once, so an empty one is returned and LoadImage
			// fills it later.
			LevelListDrawable drawable = new LevelListDrawable();
			new LoadImage().execute(source, drawable,textView);
			return drawable;
		}

	}
}
