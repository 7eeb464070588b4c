/*
 * Shows the home shortcut grid as paged pages with an indicator and no title view, and routes each
 * tapped entry by the class-name string stored on its HomeShowBean. setPageItemSizeAndColNum has
 * to run before setModelOther, because setModelOther copies those two fields into the model bean.
 * A market entry starts a network request, and question and course entries switch tabs on the
 * hosting MainActivity. Every other entry resets the tab position of the section screens and
 * launches the named activity, with the entry title in the bundle.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.ask.view.AskTabActivity;
import com.pelvolix.mlds.business.community.view.CommunityTabActivity;
import com.pelvolix.mlds.business.course.view.CourseActivity;
import com.pelvolix.mlds.business.doc.view.DocActivity;
import com.pelvolix.mlds.business.exam.view.ExamActivity;
import com.pelvolix.mlds.business.home.adapter.HomeGridAdapter;
import com.pelvolix.mlds.business.home.bean.HomeShowBean;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.maket.controller.FirstNetRequestController;
import com.pelvolix.mlds.business.path.view.PathActivity;
import com.pelvolix.mlds.business.train.view.TrainTabActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 首页项目模块，使用自己特殊的点击方式
 */
public class HomeModelLayout extends ModelBaseLayout {

	/**
	 * Stays 0 until setPageItemSizeAndColNum is called.
	 */
	private int pageItemSize;
	private int columnsNumber;

	public HomeModelLayout(Context context) {
		super(context);
	}

	/**
	 * Only stores the values; they take effect the next time setModelOther runs.
	 */
	public void setPageItemSizeAndColNum(int pageItemSize, int columnsNumber) {
		this.pageItemSize = pageItemSize;
		this.columnsNumber = columnsNumber;
	}

	/**
	 * Same settings for every modelType; only the stored page size and column count vary.
	 */
	@Override
	protected void setModelOther(int modelType) {
		modelBean.setPageItemSize(pageItemSize);
		modelBean.setLayout(R.layout.home_model_gridview_layout);
		modelBean.setAdapterClass(HomeGridAdapter.class);
		modelBean.setNeedTitleView(false);
		modelBean.setColumnsNumber(columnsNumber);
		modelBean.setNeedIndicator(true);
	}

	@Override
	public void setItemClickListener(AdapterView<?> parent,View convertView,int position, long id) {
		goToActivityByPosition(position);
	}

	/**
	 * position indexes dataLists directly, so it must be within the list's bounds.
	 */
	private void goToActivityByPosition(int position) {
		HomeShowBean homeShowBean = (HomeShowBean) dataLists.get(position);
		// Branches are tested in order (market, question, course) against string resources; only
		// an unmatched name reaches the generic launch.
		if (((HomeShowBean) dataLists.get(position)).getModelClassNames()
				.equals(ResourceUtils.getString(R.string.main_fragment_class_maket))) {
			// With no network nothing is requested and only a toast appears.
			if (PhoneUtils.isNetworkOk(mContext)) {
				Bundle bundle = new Bundle();
				bundle.putString("titleShowName", homeShowBean.getTitle());
				// The title travels under the "titleShowName" key, the same key the generic launch
				// below uses.
				FirstNetRequestController.singleInstance().startRequest(mContext, bundle);
			} else {
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
			}
			// 问题
		} else if (((HomeShowBean) dataLists.get(position)).getModelClassNames().equals(
				ResourceUtils.getString(R.string.main_fragment_class_question))) {
			((MainActivity) mContext).setClickQuestion();
			// 课程
		} else if (((HomeShowBean) dataLists.get(position)).getModelClassNames().equals(
				ResourceUtils.getString(R.string.main_fragment_class_course))) {
			((MainActivity) mContext).setClickCourse();
		} else {
			// Resets the static fragmentPosition on all seven section activities to 0, whichever
			// one the class name names, so the launched one does not reuse a position left from an
			// earlier visit.
			CourseActivity.fragmentPosition = 0;
			DocActivity.fragmentPosition = 0;
			TrainTabActivity.fragmentPosition = 0;
			ExamActivity.fragmentPosition = 0;
			AskTabActivity.fragmentPosition = 0;
			CommunityTabActivity.fragmentPosition = 0;
			PathActivity.fragmentPosition = 0;
			Bundle bundle = new Bundle();
			bundle.putString("titleShowName", homeShowBean.getTitle());
			// The activity is resolved from the class-name string held in the bean, not from a
			// class literal.
			ActivityUtils.startActivityByClassName(mContext, homeShowBean.getModelClassNames(), bundle);
		}
	}
}
