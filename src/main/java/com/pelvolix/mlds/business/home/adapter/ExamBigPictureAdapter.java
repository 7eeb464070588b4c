/*
 * Shows exam beans on the home page as one composite block of a big tile and two small tiles,
 * drawn as a single adapter row. getLayoutView inflates the block and calls updateViewStatus.
 * updateViewStatus tags each tile with its default drawable, sets tile visibility from the list
 * size, shows a state icon for each item whose nature is "3", and then binds each tile. bind sets
 * the title, hides the study-count text and reloads the cover only when its URL has changed. A
 * click sends an exam detail request whose endpoint depends on the nature.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.exam.bean.ExamBean;
import com.pelvolix.mlds.business.home.bean.ModelBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamBigPictureAdapter extends SimpleBaseAdapter {

	/**
	 * Holds the list for getCount and getLayoutView, which read it directly instead of through the
	 * base class.
	 */
	private List list;

	/**
	 * Stays null until getLayoutView inflates the block; updateViewStatus returns early until
	 * then.
	 */
	private View layout;

	public ExamBigPictureAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = list;
	}

	@Override
	public int getCount() {
		// The whole list is one composite row, so any non-empty list counts as 1 and a null or
		// empty list counts as 0.
		if (list != null && list.size() > 0) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public View getLayoutView() {
		// A freshly inflated block has no cover URL tags on its logo views, so the first bind
		// after this always loads the images.
		layout = LayoutInflater.from(context).inflate(getLayout(), null);
		updateViewStatus(list);
		return layout;
	}

	@Override
	public int getLayout() {
		return R.layout.home_bigpicture_exam_layout;
	}

	@Override
	public void updateViewStatus(List<?> list) {
		if (layout == null)
			return;
		RelativeLayout item_main_model_picture_big = (RelativeLayout) layout
				.findViewById(R.id.more_big_picture_layout);// 大图布局
		RelativeLayout item_main_model_picture_small_one = (RelativeLayout) layout
				.findViewById(R.id.small_layout_one);// 小图1布局
		RelativeLayout item_main_model_picture_small_two = (RelativeLayout) layout
				.findViewById(R.id.small_layout_two);// 小图2布局
		// Each tile's default drawable is stored under a key equal to the tile's own id, which is
		// how bind reads it back with getTag(getId()). These tags must be set before bind runs,
		// because bind unboxes that tag to an int.
		item_main_model_picture_big.setTag(
				item_main_model_picture_big.getId(),
				new Integer(R.drawable.exam_bigpictrue_img));// 设置大图默认显示图标(当服务器返回为空的时候调用的)
		item_main_model_picture_small_one.setTag(
				item_main_model_picture_small_one.getId(),
				new Integer(R.drawable.exam_smallpictrue_img));// 设置小图1默认显示图标(当服务器返回为空的时候调用的)
		item_main_model_picture_small_two.setTag(
				item_main_model_picture_small_two.getId(),
				new Integer(R.drawable.exam_smallpictrue_img));// 设置小图2默认显示图标(当服务器返回为空的时候调用的)

		// The big tile's state icon is more_exam_state_View_three, small one uses _one and small
		// two uses _two, and every branch keeps that pairing.
		if (list.size() == 1) {// 如果图片个数只有1个的时候：
			item_main_model_picture_big.setVisibility(View.VISIBLE);// 显示大图
			item_main_model_picture_small_one.setVisibility(View.GONE);// 隐藏小图1
			item_main_model_picture_small_two.setVisibility(View.GONE);// 隐藏小图2

			// Items that are not ExamBean leave the state icon as it was; bind skips them too.
			if (list.get(0) instanceof ExamBean) {
				// Nature "3" shows the icon and any other value hides it; the same "3" test
				// chooses the simulate endpoint on click.
				if (((ExamBean) list.get(0)).getNature().equals("3")) {
					layout.findViewById(R.id.more_exam_state_View_three)
							.setVisibility(View.VISIBLE);// 显示考试状态图标
				} else {
					layout.findViewById(R.id.more_exam_state_View_three)
							.setVisibility(View.GONE);// 隐藏考试状态图标
				}
			}
			bind(item_main_model_picture_big, list.get(0),
					R.id.more_survey_logo_Img_big,
					R.id.more_survey_titleTxt_big, R.id.studyNumTxt_big);
		} else if (list.size() == 2) {// 如果图片个数只有2个的时候：
			item_main_model_picture_big.setVisibility(View.GONE);// 隐藏大图
			item_main_model_picture_small_one.setVisibility(View.VISIBLE);// 显示小图1
			item_main_model_picture_small_two.setVisibility(View.VISIBLE);// 显示小图2

			// With two items, items 0 and 1 go to the small tiles, so their icons are _one and
			// _two.
			if (list.get(0) instanceof ExamBean) {
				if (((ExamBean) list.get(0)).getNature().equals("3")) {
					layout.findViewById(R.id.more_exam_state_View_one)
							.setVisibility(View.VISIBLE);// 显示考试状态图标
				} else {
					layout.findViewById(R.id.more_exam_state_View_one)
							.setVisibility(View.GONE);// 隐藏考试状态图标
				}
			}
			if (list.get(1) instanceof ExamBean) {
				if (((ExamBean) list.get(1)).getNature().equals("3")) {
					layout.findViewById(R.id.more_exam_state_View_two)
							.setVisibility(View.VISIBLE);// 显示考试状态图标
				} else {
					layout.findViewById(R.id.more_exam_state_View_two)
							.setVisibility(View.GONE);// 隐藏考试状态图标
				}
			}

			bind(item_main_model_picture_small_one, list.get(0),
					R.id.more_survey_logo_Img_small_one,
					R.id.more_survey_titleTxt_small_one,
					R.id.studyNumTxt_small_one);
			bind(item_main_model_picture_small_two, list.get(1),
					R.id.more_survey_logo_Img_small_two,
					R.id.more_survey_titleTxt_small_two,
					R.id.studyNumTxt_small_two);

		} else {// 如果图片个数大于=3个的个个数的时候：
			// With three or more items, item 0 goes to the big tile (icon _three), item 1 to small
			// one (_one) and item 2 to small two (_two). A fourth item or later is not drawn.
			item_main_model_picture_big.setVisibility(View.VISIBLE);// 显示大图
			item_main_model_picture_small_one.setVisibility(View.VISIBLE);// 显示小图1
			item_main_model_picture_small_two.setVisibility(View.VISIBLE);// 显示小图2

			if (list.get(0) instanceof ExamBean) {
				if (((ExamBean) list.get(0)).getNature().equals("3")) {
					layout.findViewById(R.id.more_exam_state_View_three)
							.setVisibility(View.VISIBLE);// 显示考试状态图标
				} else {
					layout.findViewById(R.id.more_exam_state_View_three)
							.setVisibility(View.GONE);// 隐藏考试状态图标
				}
			}
			if (list.get(1) instanceof ExamBean) {
				if (((ExamBean) list.get(1)).getNature().equals("3")) {
					layout.findViewById(R.id.more_exam_state_View_one)
							.setVisibility(View.VISIBLE);// 显示考试状态图标
				} else {
					layout.findViewById(R.id.more_exam_state_View_one)
							.setVisibility(View.GONE);// 隐藏考试状态图标
				}
			}
			if (list.get(2) instanceof ExamBean) {
				if (((ExamBean) list.get(2)).getNature().equals("3")) {
					layout.findViewById(R.id.more_exam_state_View_two)
							.setVisibility(View.VISIBLE);// 显示考试状态图标
				} else {
					layout.findViewById(R.id.more_exam_state_View_two)
							.setVisibility(View.GONE);// 隐藏考试状态图标
				}
			}

			bind(item_main_model_picture_big, list.get(0),
					R.id.more_survey_logo_Img_big,
					R.id.more_survey_titleTxt_big, R.id.studyNumTxt_big);
			bind(item_main_model_picture_small_one, list.get(1),
					R.id.more_survey_logo_Img_small_one,
					R.id.more_survey_titleTxt_small_one,
					R.id.studyNumTxt_small_one);
			bind(item_main_model_picture_small_two, list.get(2),
					R.id.more_survey_logo_Img_small_two,
					R.id.more_survey_titleTxt_small_two,
					R.id.studyNumTxt_small_two);

		}

	}

	/**
	 * 图片展示layout处理逻辑
	 * 
	 * @param viewLayout
	 *            布局View
	 * @param object
	 *            数据源
	 * @param logoImageId
	 *            显示图片的Id
	 * @param titleId
	 *            Title textview Id
	 * @param studyNumId
	 *            人数Textview id
	 */
	public void bind(View viewLayout, final Object object,
			final int logoImageId, int titleId, int studyNumId) {

		// A null or non-ExamBean item gets no text, image or click listener.
		if (object == null) {
			return;
		}
		if (!(object instanceof ExamBean)) {
			return;
		}
		final ExamBean bean = (ExamBean) object;

		// 获取控件
		ImageView logoImage = (ImageView) viewLayout.findViewById(logoImageId);// 显示logo
																				// 的ImageView
																				// 对象
		TextView titleTxt = (TextView) viewLayout.findViewById(titleId);// 显示title
																		// 的TextView对象
		TextView studyNumTxt = (TextView) viewLayout
				.findViewById(studyNumId);// 学习人数TextView对象,考试是没有学习人数和学习时长

		titleTxt.setText(bean.getName());

		// 获取默认图片
		int defaultImage = (Integer) viewLayout.getTag(viewLayout.getId());

		// 封面地址变化时才重新加载图片
		String tag = (String) logoImage.getTag();
		// The logo's plain tag holds the last cover URL loaded into it. If the tag is "a.png" and
		// the cover is "a.png", the load is skipped; a null tag on a fresh block always loads.
		if (tag == null || !tag.equals(bean.getCover())) {
			// The URL is stored before the load starts, so the next bind compares against the new
			// cover.
			logoImage.setTag(bean.getCover());
			ZXYApplication.imageLoader.displayImage(bean.getCover(), logoImage,
					ImageLoaderHelper.configDisplay(defaultImage,
							defaultImage, defaultImage));
		}

		// Exams carry no study count, so this text view is always hidden for exam tiles.
		studyNumTxt.setVisibility(View.GONE);// 设置人数学习时长不显示

		viewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 网络错误判断
				if (!PhoneUtils.isNetworkOk(context)) {
					ToastUtils.show(context,
							ResourceUtils.getString(R.string.common_network_wrong));
					return;
				}
				ModelBean modelBen = getModelBen();
				// Both endpoints need the model bean and its request handler, otherwise the tap
				// does nothing. Nature "3" goes to "exam/simulate/examDetail" and any other value
				// goes to "exam/examDetail", and both send the exam id through get_Exam_Detail.
				if (modelBen != null && modelBen.getBaseLoadRequestHandler() != null) {
					if (bean.getNature().equalsIgnoreCase("3")) {

						// The nature is sent with the request in this extra map, in addition to
						// deciding the endpoint.
						Map<String, Object> param = new HashMap<>();
						param.put("nature", bean.getNature());
						modelBen.getBaseLoadRequestHandler().sendRequest(
								RequestTask.getUrl("exam/simulate/examDetail"),
										RequestParams.get_Exam_Detail(bean.getMy_id()), param);

					} else {

						Map<String, Object> param = new HashMap<>();
						param.put("nature", bean.getNature());
						modelBen.getBaseLoadRequestHandler().sendRequest(
								RequestTask.getUrl("exam/examDetail"),
								RequestParams.get_Exam_Detail(bean.getMy_id()), param);
					}
				}
			}
		});
	}

	/**
	 * Left empty because each tile's click is wired in bind.
	 */
	@Override
	public void initEvent(Object object) {
	}

}
