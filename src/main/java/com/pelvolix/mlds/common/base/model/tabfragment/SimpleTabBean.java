/*
 * Holds the tab setup read by SimpleFragmentPagerAdapter: titles, fragment class names, tag names
 * and an optional package name. Two constructors read the three arrays from string-array resource
 * ids, and one takes them directly. In each case titles are copied into new StringBuffers, while
 * the class and tag arrays are stored as given.
 */
package com.pelvolix.mlds.common.base.model.tabfragment;

import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 基础Tab bean类
 *
 */
public class SimpleTabBean {

    private String packageName;  //包名
	private StringBuffer[] tabTitles;
	private String[] classFragments;
	private String[] tagNames;

	/**
	 * Leaves packageName null; no package prefix is stored.
	 */
	public SimpleTabBean(int tabTitlesId, int classFragmentsId, int tagNamesId) {
		String[] titles = ResourceUtils.getStringArray(tabTitlesId);

		tabTitles = new StringBuffer[titles.length];
		for (int i = 0; i < titles.length; i++) {
			tabTitles[i] = new StringBuffer(titles[i]);
		}

		classFragments = ResourceUtils.getStringArray(classFragmentsId);
		tagNames = ResourceUtils.getStringArray(tagNamesId);
	}


    public SimpleTabBean(String packageName, int tabTitlesId, int classFragmentsId, int tagNamesId) {
        this.packageName = packageName;
        String[] titles = ResourceUtils.getStringArray(tabTitlesId);

        tabTitles = new StringBuffer[titles.length];
        for (int i = 0; i < titles.length; i++) {
            tabTitles[i] = new StringBuffer(titles[i]);
        }

        classFragments = ResourceUtils.getStringArray(classFragmentsId);
        tagNames = ResourceUtils.getStringArray(tagNamesId);
    }

	public SimpleTabBean(String packageName, String[] tabTitles, String[] classFragments, String[] tagNames){
        this.packageName = packageName;
		// Copying into StringBuffers means later edits to the caller's title array do not reach
		// the bean, unlike the class and tag arrays, which stay shared with the caller.
		this.tabTitles = new StringBuffer[tabTitles.length];
		for(int i=0; i<tabTitles.length; i++){
			this.tabTitles[i] = new StringBuffer(tabTitles[i]);
		}
		this.classFragments = classFragments;
		this.tagNames = tagNames;
	}

    public String getPackageName() {
        return packageName;
    }

    public StringBuffer[] getTabTitles() {
		return tabTitles;
	}

	public String[] getClassFragments() {
		return classFragments;
	}

	public String[] getTagNames() {
		return tagNames;
	}	
}
