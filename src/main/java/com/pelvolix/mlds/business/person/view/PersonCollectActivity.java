/*
 * Shows the user's collections as tabs built by SimpleFragmentPagerAdapter from this package name
 * and three string arrays, and gives that adapter to BaseTabsPager through setAdapter. The static
 * isRefsh flag is checked in onResume: when it is true, each PersonDocFragment and
 * PersonCourseFragment tab reloads its list and the flag is cleared.
 */
package com.pelvolix.mlds.business.person.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;

/**我的收藏界面**/


public class PersonCollectActivity extends SimpleActivity implements TabsPagerCallBack {

	/**
	 * Static, so it is shared by all instances and lives past this screen; initView resets it to
	 * false, and onResume clears it after one reload.
	 */
	public static Boolean isRefsh;
	private FrameLayout back_btn;
	private TextView title_textview;

	private SimpleFragmentPagerAdapter tabAdapter;


	@Override
	protected void initView() {
		isRefsh = false;
		back_btn = (FrameLayout) findViewById(R.id.common_activity_backImage);
		title_textview = (TextView) findViewById(R.id.common_activity_title_textview);

	}

	@Override
	protected void initEvent() {
		title_textview.setText(preStr(R.string.person_centrality_collect));
		tabAdapter=new SimpleFragmentPagerAdapter(getSupportFragmentManager(),
				new SimpleTabBean(getClass().getPackage().getName()
						,R.array.my_collection_tabs
						,R.array.my_collection_class
						,R.array.my_collection_tag));

		// tabAdapter is assigned just above, so it is already set whenever setAdapter returns it
		// to the pager callback.
		new BaseTabsPager(baseView,this)
				.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()));


		back_btn.setOnClickListener(this);
	}

	@Override
	public int getLayout() {
		return R.layout.main_activity_person_collection;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {


			case R.id.common_activity_backImage:
				ActivityUtils.finishActivity(mContext);
				break;
		}

	}


	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isRefsh){
			isRefsh=false;
			// Only the two collection fragment types reload; any other tab fragment is skipped.
			SimpleFragment[] simpleFragments =tabAdapter.getFragments();
			for(SimpleFragment fragment:simpleFragments){
				if(fragment instanceof PersonDocFragment){
					((PersonDocFragment)fragment).reshListView();
				}else if(fragment instanceof PersonCourseFragment) {
					((PersonCourseFragment)fragment).reshListView();
				}
			}
		}
	}
}
