/*
 * Shows the message centre as swipeable tabs, with tab names, fragment classes and tags read from
 * array resources. BaseTabsPager gets the adapter through the setAdapter callback and always opens
 * on the first tab. On each resume with the network up, the first two tab fragments are asked to
 * refresh themselves.
 */
package com.pelvolix.mlds.business.question.view.more;

import android.view.View;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;

/**
 * 我的
 * 消息中心
 *
 */
public class QMoreMessageActivity extends SimpleActivity implements TabsPagerCallBack{

	private SimpleFragmentPagerAdapter tabAdapter;
	
	@Override
	public int getLayout() {
		// Reuses the attention screen's layout, which provides the tab pager views.
		return R.layout.question_activity_qmore_attention_layout;
	}
	
	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
	
	@Override
	protected void initEvent() {
		
		findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(mContext);
			}
		});
		((TextView)findViewById(R.id.common_activity_title_textview)).setText(preStr(R.string.question_activity_more_message_title));
		
		tabAdapter=new SimpleFragmentPagerAdapter(getSupportFragmentManager(), 
				new SimpleTabBean(
						preStr(R.string.question_model_more_package_path),
						R.array.question_model_more_message_tab, 
						R.array.question_model_more_message_class, 
						R.array.question_model_more_message_tag));
		
		// BaseTabsPager reads tabAdapter through setAdapter, so tabAdapter must be built first.
		BaseTabsPager btp=new BaseTabsPager(baseView, this);
		btp.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()));
		btp.setCurrentItem(0);
	}
	
	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		inTimeRefresh();
	}

	/**
	 * 实时更新
	 */
	public void inTimeRefresh() {
		// Only fragments of the expected type at index 0 and index 1 are refreshed. Any exception,
		// such as an array with fewer than two entries, is caught and printed.
		if(PhoneUtils.isNetworkOk(mContext)){
			try {
				
				if(tabAdapter.getFragments()[0] instanceof QMessageAtMeFragment){
					((QMessageAtMeFragment)tabAdapter.getFragments()[0]).inTimeRefresh();
				}
				if(tabAdapter.getFragments()[1] instanceof QMessageMeAtFragment){
					((QMessageMeAtFragment)tabAdapter.getFragments()[1]).inTimeRefresh();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
