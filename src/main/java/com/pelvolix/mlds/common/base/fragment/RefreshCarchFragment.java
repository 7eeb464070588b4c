/*
 * Base for fragments that can refresh cached (carch) data: subclasses implement refreshCarchData,
 * and the public refreshCarchData flag is available to mark a pending refresh. The static
 * getFragmentCarchType classifies a fragment by its host activity, its concrete type and, for
 * several tab fragments, the tag from getFragTag compared against string resources.
 */
package com.pelvolix.mlds.common.base.fragment;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.ask.view.MyQuestionPagerFragment;
import com.pelvolix.mlds.business.ask.view.SolveHotAnswerPagerFragment;
import com.pelvolix.mlds.business.ask.view.WaitingNewAnswerPagerFragment;
import com.pelvolix.mlds.business.course.view.AllCourseBFragment;
import com.pelvolix.mlds.business.course.view.MyCourseBFragment;
import com.pelvolix.mlds.business.doc.view.DocBFragment;
import com.pelvolix.mlds.business.exam.view.ExamBFragment;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.survey.view.SurveyBFragment;
import com.pelvolix.mlds.business.train.view.CommunityTabFragment;
import com.pelvolix.mlds.business.train.view.PublicClassDoingFragment;
import com.pelvolix.mlds.business.train.view.SignUpPagerFragment;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 
 * 可刷新 carch 数据的  fragment
 *
 */
public abstract class RefreshCarchFragment extends BaseFragment{
	
	/**
	 * 是否需要刷新 carch 数据
	 */
	public boolean refreshCarchData;
	
	/**
	 * 刷新 carch 数据
	 */
	public abstract void refreshCarchData();
	
	/**
	 * 
	 * @param baseFragment
	 * @return 对应fragment 是否存在 carch 数据  true 有 false 无
	 */
	public static boolean getFragmentCarchType(Fragment baseFragment){
		// Every early exit returns this same local while it is still true, so each matched case
		// yields true; only falling past all checks reaches the final assignment to false.
		boolean NoCarchData = true;
		// A fragment hosted by any other activity, or one that is detached so getActivity() is
		// null (null instanceof is false), returns true at once without any type or tag check.
		if(!(baseFragment.getActivity() instanceof MainActivity))
			return NoCarchData;
		
		// Tagged types match only when both the class and the tag resource agree; an
		// AllCourseBFragment with any other tag falls through to the remaining checks and, failing
		// them, returns false.
		if(baseFragment instanceof AllCourseBFragment 
				&& ((AllCourseBFragment)baseFragment).getFragTag()
					.equals(ResourceUtils.getString(R.string.course_fragment_tag_all_new)))
			return NoCarchData;
			
		if(baseFragment instanceof MyCourseBFragment 
				&& ((MyCourseBFragment)baseFragment).getFragTag()
					.equals(ResourceUtils.getString(R.string.course_fragment_tag_my_study)))
			return NoCarchData;
		
		// These pager fragments return true whatever their tag.
		if(baseFragment instanceof PublicClassDoingFragment)
			return NoCarchData;
		
		if(baseFragment instanceof SignUpPagerFragment)
			return NoCarchData;
		
		if(baseFragment instanceof CommunityTabFragment)
			return NoCarchData;
		
		// ExamBFragment is tested against three tags in turn; for example a tag equal to
		// exam_fragment_tag_public fails this first test and returns at the second.
		if(baseFragment instanceof ExamBFragment 
				&& ((ExamBFragment)baseFragment).getFragTag()
					.equals(ResourceUtils.getString(R.string.exam_fragment_tag_simu_start)))
			return NoCarchData;

		if(baseFragment instanceof ExamBFragment 
				&& ((ExamBFragment)baseFragment).getFragTag()
					.equals(ResourceUtils.getString(R.string.exam_fragment_tag_public)))
			return NoCarchData;

		if(baseFragment instanceof ExamBFragment 
				&& ((ExamBFragment)baseFragment).getFragTag()
					.equals(ResourceUtils.getString(R.string.exam_fragment_tag_my_wait)))

			return NoCarchData;
		
		// Three DocBFragment tags are accepted: the all_new, collect and publish resource strings.
		if(baseFragment instanceof DocBFragment 
				&& ((DocBFragment)baseFragment).getFragTag()
					.equals(ResourceUtils.getString(R.string.doc_fragment_tag_all_new)))
					return NoCarchData;
			
		if(baseFragment instanceof DocBFragment 
				&& ((DocBFragment)baseFragment).getFragTag()
					.equals(ResourceUtils.getString(R.string.doc_fragment_tag_collect)))
			return NoCarchData;
		
		if(baseFragment instanceof DocBFragment 
				&& ((DocBFragment)baseFragment).getFragTag()
					.equals(ResourceUtils.getString(R.string.doc_fragment_tag_publish)))
					return NoCarchData;
		
		// The three question pagers return true regardless of tag.
		if(baseFragment instanceof WaitingNewAnswerPagerFragment)
			return NoCarchData;
			
		if(baseFragment instanceof SolveHotAnswerPagerFragment)
			return NoCarchData;
				
		if(baseFragment instanceof MyQuestionPagerFragment)
			return NoCarchData;
		
		// Only the survey wait tag matches; any other SurveyBFragment tag ends in false.
		if(baseFragment instanceof SurveyBFragment 
				&& ((SurveyBFragment)baseFragment).getFragTag()
					.equals(ResourceUtils.getString(R.string.survey_fragment_tag_wait)))
			return NoCarchData;
		
		// Reached only when no rule above matched, i.e. a fragment hosted by MainActivity whose
		// type or tag is not listed.
		return NoCarchData = false;
	}

}
