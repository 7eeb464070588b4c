/*
 * Hosts the all-documents screen: a tab pager whose child pages come from resource arrays, plus a
 * directory overlay driven by DocDirController. initEvent uses the dirLayout found in initView to
 * attach its click listener. reshCourseList renames the first tab and returns the pager to its
 * previous tab. It then closes the overlay and reloads every DocBFragment page.
 */
package com.pelvolix.mlds.business.doc.view;

import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.doc.controller.DocDirController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.dirlayout.DirLayout;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPagerDir;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;

/**
 * 描述：全部文档模块
 */
public class AllDocFragment extends SimpleFragment implements View.OnClickListener, TabsPagerCallBack {
    private BaseTabsPagerDir tabPager;
    private SimpleFragmentPagerAdapter tabAdapter;

    private DocDirController dirController;
    private DirLayout dirLayout;
    private SimpleTabBean tabBean;
    /**
     * Static, so the value carries over between instances. The pager opens at this index, and a
     * value of 2 is used once and then reset to 1. For example, tabPos 2 opens the third tab, and
     * the next instance opens the second.
     */
    public static int tabPos = 1;

    @Override
    protected void initView() {
        dirLayout = (DirLayout) baseView.findViewById(R.id.dirLayout);
    }

    @Override
    protected void initEvent() {
        dirController = new DocDirController(this);

        // The package name, tab titles, fragment classes and tags all come from resources, and the
        // adapter below is built from this bean.
        tabBean = new SimpleTabBean(preStr(R.string.doc_fragment_class_packname), R.array.doc_all_doc_tabs,
                R.array.doc_all_fragment_class, R.array.doc_all_fragment_tag);

        tabAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), tabBean);
        tabPager = new BaseTabsPagerDir(baseView, this);

        tabPager.setCurrentItem(tabPos);
        if (tabPos == 2) {
            tabPos = 1;
        }

        // The listener receives the adapter's fragment array. The directory controller is told of
        // the new page before the base listener handles it.
        tabPager.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()) {
            @Override
            public void onPageSelected(int position) {
                dirController.onPageSelected(position);
                super.onPageSelected(position);
            }
        });

        dirLayout.setOnClickListener(this);
    }

    /**
     * 显示目录
     */
    public void loadDirLayout() {
        dirLayout.loadDir(dirController);
    }

    /**
     * 关闭目录
     */
    public void closeDirLayout(boolean startAnimation) {
        dirLayout.closeDir(dirController, startAnimation);
    }

    /**
     * 刷新文档列表
     **/
    public void reshCourseList(String typeName) {
        // The tab titles are mutable text, so this overwrites the whole first title in place with
        // the chosen type name rather than replacing the array entry.
        tabBean.getTabTitles()[0].replace(0, tabBean.getTabTitles()[0].length(), typeName);

        // Returns to the last recorded tab and closes the overlay without animation before the
        // lists reload.
        reBackLastPosition();
        closeDirLayout(false);

        SimpleFragment[] fraArray = tabAdapter.getFragments();
        // Only pages that are DocBFragment reload; any other page type is skipped.
        for (SimpleFragment fragment : fraArray) {
            if (fragment instanceof DocBFragment) {
                ((DocBFragment) fragment).reshListView();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dirLayout) {
            // A tap on the directory layout itself closes it with animation and restores the
            // previous tab.
            reBackLastPosition();
            closeDirLayout(true);
        }
    }

    /**
     * 返回上一个位置
     */
    public void reBackLastPosition() {
        // Restores the last tab's style before moving the pager back to that tab.
        tabPager.setLastTabStyples();
        tabPager.setCurrentItem(tabPager.getLastPositon());
    }

    @Override
    public int getLayout() {
        return R.layout.common_fragment_content_dir;
    }

    @Override
    public SimpleFragmentPagerAdapter setAdapter() {
        return tabAdapter;
    }
}
