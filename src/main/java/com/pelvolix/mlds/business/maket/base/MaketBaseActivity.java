/*
 * Base for mall screens that wires up the shared title bar: onCreate asks the subclass for its
 * layout view, looks up the title and right-hand text views, and makes the back image finish the
 * activity through ActivityUtils.
 */
package com.pelvolix.mlds.business.maket.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;

/**
 * 商城页面的基类。子类在 getLayout() 中填充自己的布局（其中包含 maket_title_layout 标题栏），
 * onCreate 中取出标题栏的标题与右侧文字按钮，返回按钮关闭页面；子类随后 setContentView 该布局。
 */
public abstract class MaketBaseActivity extends BaseActivity {

	/** 商城的强调色（橙色）与正文色 */
	protected static final int ORIGEN_SKIN = Color.argb(255, 255, 96, 0);
	protected static final int BLACK_SKIN = Color.argb(255, 51, 51, 51);

	/** 标题 */
	protected TextView maketTitleNameTv;
	/** 标题栏右侧的文字按钮，默认隐藏 */
	protected TextView maketTitleSmallTv;

	/**
	 * @return 页面布局，包含 maket_title_layout
	 */
	public abstract View getLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getLayout is called once, here, and must return a view holding the title bar ids;
		// otherwise the lookups give null and setting the back listener throws.
		View layout = getLayout();
		// The title fields are set during onCreate, so subclasses can use them only after
		// super.onCreate returns.
		maketTitleNameTv = (TextView) layout.findViewById(R.id.maket_title_name_tv);
		maketTitleSmallTv = (TextView) layout.findViewById(R.id.maket_title_small_tv);
		layout.findViewById(R.id.maket_title_back_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(MaketBaseActivity.this);
			}
		});
	}
}
