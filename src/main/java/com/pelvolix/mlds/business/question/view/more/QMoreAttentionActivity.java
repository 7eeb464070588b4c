/*
 * Shows the user's follows as three swipeable tabs: content, topics and experts. Each tab's title,
 * fragment class and tag come from array resources that SimpleFragmentPagerAdapter reads.
 * BaseTabsPager gets that adapter back through the setAdapter callback. The "tag" intent extra
 * picks which tab opens first.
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

/**
 * 我的关注
 *
 */
public class QMoreAttentionActivity extends SimpleActivity implements TabsPagerCallBack{

	private SimpleFragmentPagerAdapter tabAdapter;
	
	@Override
	public int getLayout() {
		return R.layout.question_activity_qmore_attention_layout;
	}
	

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
	
	@Override
	protected void initEvent() {
		// A missing extra falls back to the content tab.
		int tag=getIntent().getIntExtra("tag", ATTENT_CONTENT_TAG);
		
		findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(mContext);
			}
		});
		((TextView)findViewById(R.id.common_activity_title_textview)).setText(preStr(R.string.question_activity_more_attention_title));
		
		tabAdapter=new SimpleFragmentPagerAdapter(getSupportFragmentManager(), 
				new SimpleTabBean(
						preStr(R.string.question_model_more_package_path),
						R.array.question_model_more_attention_tab, 
						R.array.question_model_more_attention_class, 
						R.array.question_model_more_attention_tag));
		
		// BaseTabsPager calls back into setAdapter, so tabAdapter has to be assigned above this
		// line.
		BaseTabsPager btp=new BaseTabsPager(baseView, this);
		btp.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()));
		
		// Tags 1, 2 and 3 map to pages 0, 1 and 2. Any other value leaves the pager on its default
		// page.
		if(tag==ATTENT_CONTENT_TAG){
			btp.setCurrentItem(0);
		}else if(tag==ATTENT_TOPIC_TAG){
			btp.setCurrentItem(1);
		}else if(tag==ATTENT_EXPERT_TAG){
			btp.setCurrentItem(2);
		}
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;

	}
	
	/**
	 * QMoreFragment puts these values in the "tag" extra to choose the first tab.
	 */
	public static final int ATTENT_CONTENT_TAG=1;
	public static final int ATTENT_TOPIC_TAG=2;
	public static final int ATTENT_EXPERT_TAG=3;
}
