/*
 * Hosts the question and share lists in a two-page ViewPager kept in step with a RadioGroup. The
 * pager adapter creates the pages and records each one in fragments, so toTop can reach the page
 * on screen. Selecting a page checks its tab, and checking a tab moves the pager.
 */
package com.pelvolix.mlds.business.question.view.home;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.fragment.SimpleFragment;

/**
 * 问答首页"全部问题":问题 / 分享 两个子列表
 */
public class QHomeAllQuestionFragment extends SimpleFragment {

	private ViewPager viewPager;
	private RadioGroup typeGroup;
	private QAllQuestionBaseFragment[] fragments = new QAllQuestionBaseFragment[2];

	@Override
	public int getLayout() {
		return R.layout.question_fragment_qhome_allquestion_layout;
	}

	@Override
	protected void initView() {
		viewPager = (ViewPager) baseView.findViewById(R.id.allQuestionPager);
		typeGroup = (RadioGroup) baseView.findViewById(R.id.allQuestionTypeGroup);
	}

	@Override
	protected void initEvent() {
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				QAllQuestionBaseFragment fragment = new QAllQuestionBaseFragment();
				fragment.setFragTag(preStr(position == 0 ? R.string.question_model_home_allquestion_question_tag
						: R.string.question_model_home_allquestion_share_tag));
				// A slot is filled only when the pager builds that page, so toTop must tolerate a
				// null entry.
				fragments[position] = fragment;
				return fragment;
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				typeGroup.check(position == 0 ? R.id.allQuestionTab : R.id.allShareTab);
			}
		});
		typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the share tab maps to page 0.
				viewPager.setCurrentItem(checkedId == R.id.allShareTab ? 1 : 0);
			}
		});
		// Checking the question tab fires onCheckedChanged, which selects page 0 and sets the
		// initial state.
		typeGroup.check(R.id.allQuestionTab);
	}

	/**
	 * 当前子列表回到顶部
	 */
	public void toTop() {
		if (viewPager == null) return;
		QAllQuestionBaseFragment fragment = fragments[viewPager.getCurrentItem()];
		if (fragment != null) {
			fragment.toTop();
		}
	}
}
