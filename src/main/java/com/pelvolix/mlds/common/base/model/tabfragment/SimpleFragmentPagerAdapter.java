/*
 * Pager adapter that builds one SimpleFragment per tab from a SimpleTabBean. Titles and count come
 * from the bean's titles. Fragments are created lazily by reflection from the class names,
 * optionally with the package name, then tagged and cached by position so each position is
 * instantiated once.
 */
package com.pelvolix.mlds.common.base.model.tabfragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.ArrayUtils;
import com.pelvolix.mlds.common.utils.JavaReflectUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 简要的tab Adapter
 *
 */
public class SimpleFragmentPagerAdapter extends BaseFragmentPagerAdapter {

    private String packageName;  //包名
	private StringBuffer[] tabTitles;
	private String[] classNames;
	private String[] tagNames;
	private SimpleFragment[] fragments;

	public SimpleFragmentPagerAdapter(FragmentManager fm, SimpleTabBean simpleTabBean) {
		super(fm, null);
        this.packageName = simpleTabBean.getPackageName();
		tabTitles = simpleTabBean.getTabTitles();
		classNames = simpleTabBean.getClassFragments();
		tagNames = simpleTabBean.getTagNames();
		// The cache is sized by class names while getCount uses titles, so both arrays need the
		// same length.
		fragments = new SimpleFragment[classNames.length];
	}

	@Override
	public Fragment getItem(int position) {
		SimpleFragment fragment;
		if (fragments[position] == null) {
            // An empty package name means the class names are used exactly as they stand.
            if(StringUtils.isEmpty(packageName)){
                fragment = (SimpleFragment) JavaReflectUtils.createInstance(classNames[position]);
            }else{
                fragment = (SimpleFragment) JavaReflectUtils.createInstance(packageName, classNames[position]);
            }

			if(tagNames != null){
				fragment.setFragTag(tagNames[position]);
			}
			fragments[position] = fragment;
		} else {
			fragment = fragments[position];
		}
		return fragment;
	}
	
	public String[] getClassNames(){
		return classNames;
	}
	
	public SimpleFragment[] getFragments(){
		return fragments;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are StringBuffers, which are CharSequences, so they are returned as they are.
		return ArrayUtils.isEmpty(tabTitles) ? "" : tabTitles[position];
	}

	@Override
	public int getCount() {
		return ArrayUtils.isEmpty(tabTitles) ? 0 : tabTitles.length;
	}
}
