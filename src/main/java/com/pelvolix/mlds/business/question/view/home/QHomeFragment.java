/*
 * Top-level question home with two pages, the attention feed and all questions, switched by a
 * ViewPager that is kept in step with a RadioGroup in both directions. The adapter keeps the last
 * created fragment of each page, so toTop can scroll whichever one is visible.
 */
package com.pelvolix.mlds.business.question.view.home;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.fragment.SimpleFragment;

/**
 * 问答(独立页面QuestionActivity)的首页Tab:关注 / 全部问题
 */
public class QHomeFragment extends SimpleFragment {

	private ViewPager viewPager;
	private RadioGroup homeTabGroup;
	private QHomeAttentionFragment attentionFragment;
	private QHomeAllQuestionFragment allQuestionFragment;

	@Override
	public int getLayout() {
		return R.layout.question_fragment_qhome_layout;
	}

	@Override
	protected void initView() {
		viewPager = (ViewPager) baseView.findViewById(R.id.homePager);
		homeTabGroup = (RadioGroup) baseView.findViewById(R.id.homeTabGroup);
	}

	@Override
	protected void initEvent() {
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					attentionFragment = new QHomeAttentionFragment();
					// Only the attention page gets an explicit tag; the all-questions page sets
					// tags on its own child lists.
					attentionFragment.setFragTag(preStr(R.string.question_model_home_attention_tag));
					return attentionFragment;
				}
				// Any position other than 0 yields the all-questions page, and getCount limits
				// positions to 0 and 1.
				allQuestionFragment = new QHomeAllQuestionFragment();
				return allQuestionFragment;
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				homeTabGroup.check(position == 0 ? R.id.homeAttentionTab : R.id.homeAllTab);
			}
		});
		homeTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				viewPager.setCurrentItem(checkedId == R.id.homeAllTab ? 1 : 0);
			}
		});
		// This initial check selects page 0 through onCheckedChanged.
		homeTabGroup.check(R.id.homeAttentionTab);
	}

	/**
	 * 当前列表回到顶部
	 */
	public void toTop() {
		if (viewPager == null) return;
		// A page that has not been created yet leaves its field null, so toTop does nothing for
		// it.
		if (viewPager.getCurrentItem() == 0) {
			if (attentionFragment != null) attentionFragment.toTop();
		} else {
			if (allQuestionFragment != null) allQuestionFragment.toTop();
		}
	}
}
