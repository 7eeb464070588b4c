/*
 * Configures, loads and caches the exam lists behind a fragment, and requests and parses exam
 * details. The constructor matches the fragment tag against string resources and points the shared
 * SimpleFragmentDao at one list endpoint with fixed paging. requestExam then wires that dao into a
 * pull-to-refresh list and starts the first load. Cached rows are keyed by the fixed category and
 * the tag; findLocalData reads them back, while saveCacheData deletes the old rows and hands the
 * list on, with updateSaveData stamping and writing the beans through LitePal. requestExam must
 * run before findLocalData, which uses the list view it creates.
 */
package com.pelvolix.mlds.business.exam.controller;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.exam.bean.ExamBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.SimuExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamBFragment;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 考试的控制器
 */
public class ExamController implements LocalDateInterface,
		UpdateBeanInterface {
	/**
	 * Used for resources and the activity, and cast to RefreshCarchFragment in requestExam and to
	 * ExamBFragment for the cached list.
	 */
	private Fragment fragment;
	/**
	 * One dao per controller, configured once in the constructor; callers fetch it with
	 * getSimpleFragmentDao and pass it back to requestExam.
	 */
	private SimpleFragmentDao dao;
	/**
	 * Stays null until requestExam runs.
	 */
	private BasePullToRefreshListView baseListView;
	/**
	 * Chooses the endpoint in the constructor and, with cateType, keys the cached rows.
	 */
	private String loadLocalCacheTag;
	/**
	 * Stamped on every cached bean and used in every cache load and delete, so these rows stay
	 * apart from rows with other cate_type values.
	 */
	private String cateType = "exam";

	public ExamController(Fragment fragment,String loadLocalCacheTag) {
		super();
		this.fragment = fragment;
		dao = new SimpleFragmentDao();
		this.loadLocalCacheTag=loadLocalCacheTag;
		// The tag must be non-null. Tags are tested in order and the first match wins; an
		// unmatched tag leaves the dao with no bean class, URL or params. The simulated-doing tag
		// goes to setPublicExamDao (examList, type 2), while the simulated-ended tag goes to the
		// simulate endpoint.
		if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_public_doing))){
			setRecommendExamDao();

		} else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_public_over))){
			setPublicEndExamDao();
		} else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_simu_doing))){
			setPublicExamDao();
		} else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_simu_end))){
			setSimuEndExamDao();
		} else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_my_wait))){
			setMyNotFinish();
		} else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_my_end))){
			setMyEndExamDao();
		} else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_my_over))){
			setMyFinish();
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_my_expire))){
			setMyExpire();
		}
	}

	/**
	 * The five examList setups differ only in the type string, "1" to "5". Each builds a new map
	 * with page 1 of size 10, and the sid is read now, so a later sid change is not seen until the
	 * dao is set up again.
	 */
	private void setRecommendExamDao(){
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/examList"));
		Map<String, Object> params = new HashMap<>();
		params.put("sid", ZXYApplication.getSid());
		params.put("pageSize", 10);
		params.put("pageNumber", 1);
		params.put("type", "1");
		dao.setParams(params);
	}

	private void setPublicExamDao(){
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/examList"));
		Map<String, Object> params = new HashMap<>();
		params.put("sid", ZXYApplication.getSid());
		params.put("pageSize", 10);
		params.put("pageNumber", 1);
		params.put("type", "2");
		dao.setParams(params);
	}

	private void setMyNotFinish(){
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/examList"));
		Map<String, Object> params = new HashMap<>();
		params.put("sid", ZXYApplication.getSid());
		params.put("pageSize", 10);
		params.put("pageNumber", 1);
		params.put("type", "3");
		dao.setParams(params);
	}

	private void setMyFinish(){
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/examList"));
		Map<String, Object> params = new HashMap<>();
		params.put("sid", ZXYApplication.getSid());
		params.put("pageSize", 10);
		params.put("pageNumber", 1);
		params.put("type", "4");
		dao.setParams(params);
	}

	private void setMyExpire(){
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/examList"));
		Map<String, Object> params = new HashMap<>();
		params.put("sid", ZXYApplication.getSid());
		params.put("pageSize", 10);
		params.put("pageNumber", 1);
		params.put("type", "5");
		dao.setParams(params);
	}



	/**
	 * 公开考试-进行中中的列表数据
	 */
	private void setPublicDoingExamDao() {
		// Same paging as examList; isFinished is sent as the integer 0 here and 1 in the ended
		// variant.
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/publicList"));
		Map<String, Object> params = new HashMap<>();
		params.put("sid", ZXYApplication.getSid());
		params.put("pageSize", 10);
		params.put("pageNumber", 1);
		params.put("isFinished", 0);
		dao.setParams(params);
	}

	/**
	 * 公开考试-已结束中的列表数据
	 */
	private void setPublicEndExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/publicList"));
		Map<String, Object> params = new HashMap<>();
		params.put("sid", ZXYApplication.getSid());
		params.put("pageSize", 10);
		params.put("pageNumber", 1);
		params.put("isFinished", 1);
		dao.setParams(params);
	}

	/**
	 * 模拟考试-进行中中的列表数据
	 */
	private void setSimuDoingExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/simulate/examList"));
		Map<String, Object> params = new HashMap<>();
		params.put("sid", ZXYApplication.getSid());
		params.put("pageSize", 10);
		params.put("pageNumber", 1);
		params.put("isFinished", 0);
		dao.setParams(params);
	}

	/**
	 * 模拟考试-已结束中的列表数据
	 */
	private void setSimuEndExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/simulate/examList"));
		Map<String, Object> params = new HashMap<>();
		params.put("sid", ZXYApplication.getSid());
		params.put("pageSize", 10);
		params.put("pageNumber", 1);
		params.put("isFinished", 1);
		dao.setParams(params);
	}

	/**
	 * 模拟考试-开考中中的列表数据
	 */
	private void setSimuStartExamDao() {
		// Takes its params from RequestParams.get_ALL_EXAM(1) instead of building the map by hand.
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask
				.getUrl("exam/simulate/startingExamList"));
		dao.setParams(RequestParams.get_ALL_EXAM(1));
	}

	/**
	 * 模拟考试-未开考中的列表数据
	 */
	private void setSimuWaitExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/simulate/examList"));
		dao.setParams(RequestParams.get_ALL_EXAM(1));
	}

	/**
	 * 我的考试-待考中的列表数据
	 */
	private void setMyWaitExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/myUnStartList"));
		dao.setParams(RequestParams.get_ALL_EXAM(1));
	}

	/**
	 * 我的考试-已考中中的列表数据
	 */
	private void setMyEndExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/myFinishedList"));
		dao.setParams(RequestParams.get_ALL_EXAM(1));
	}

	/**
	 * 我的考试-已过期中中的列表数据
	 */
	private void setMyOverExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/myOverDateList"));
		dao.setParams(RequestParams.get_ALL_EXAM(1));
	}



	public SimpleFragmentDao getSimpleFragmentDao() {
		return dao;
	}


	/**
	 * 设置列表及加载数据
	 */
	public void requestExam(SimpleFragmentDao dao) {
		// Passing this controller into SimpleFragmentController lets the list reach findLocalData
		// for cached data.
		baseListView = new BasePullToRefreshListView(fragment.getActivity(),
				new SimpleFragmentController(dao, this),PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		// The assignment inside the argument stores the cache type on the fragment and passes the
		// same value on. The fragment must be a RefreshCarchFragment, or the cast throws
		// ClassCastException.
		baseListView.fristLoadRequest(((RefreshCarchFragment)fragment).refreshCarchData=RefreshCarchFragment
				.getFragmentCarchType(fragment));
	}

	public BasePullToRefreshListView getBaseListView() {
		return baseListView;
	}

	/**
	 * 获取考试的详情
	 * 
	 * @param exam_id
	 * @param tag
	 */
	public void requestExamDetail(BaseLoadRequestHandler handler,
			String exam_id, String tag) {
		// Fragment.getString needs the fragment attached, and the tag must be non-null. Only the
		// two simulated tags use the simulate detail endpoint.
		if (tag.equals(fragment.getString(
				R.string.exam_fragment_tag_simu_doing))
				|| tag.equals(fragment
				.getString(R.string.exam_fragment_tag_simu_end))) {
			// 模拟考试的进行中与已结束使用模拟考试详情接口
			handler.sendRequest(RequestTask.getUrl("exam/simulate/examDetail"),
					RequestParams.get_Exam_Detail(exam_id));
		} else {
			handler.sendRequest(RequestTask.getUrl("exam/examDetail"),
					RequestParams.get_Exam_Detail(exam_id));
		}
	}


	/**
	 * 获取考试详细信息
	 * @param handler
	 * @param exam_id
	 * @param nature 为"3"时请求模拟考试详情
	 */
	public void requestExamDetailByNature(BaseLoadRequestHandler handler, String exam_id, String nature){
		// Only the exact string "3" selects the simulate endpoint; any other value, including "",
		// uses exam/examDetail, and a null nature throws.
		if(nature.equals("3")){
			handler.sendRequest(RequestTask.getUrl("exam/simulate/examDetail"),
					RequestParams.get_Exam_Detail(exam_id));
		}else{
			handler.sendRequest(RequestTask.getUrl("exam/examDetail"),
					RequestParams.get_Exam_Detail(exam_id));
		}
	}


	public ExamDetailBean parseDetailBean(String json) {
		try {
			// Any parse failure is swallowed and null is returned, so callers must check for null.
			return JsonUtils.parseToObjectBean(json,
					ExamDetailBean.class);
		} catch (Exception e) {
		}
		return null;
	}

	public SimuExamDetailBean parseSimuDetailBean(String json) {
		try {
			return JsonUtils.parseToObjectBean(json,
					SimuExamDetailBean.class);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public void findLocalData() {
		// Loads the cached ExamBean rows for cateType and this tag into the fragment's list and
		// refreshes baseListView. This needs an ExamBFragment and a prior requestExam call.
		ListCacheUtils.refreshData(getExamFragment().getList(),
				ListCacheUtils.loadLocalCache(ExamBean.class, cateType,loadLocalCacheTag),
				baseListView);
	}

	public ExamBFragment getExamFragment() {
		// Returns null for a null fragment or any fragment that is not an ExamBFragment.
		if (fragment != null && (fragment instanceof ExamBFragment))
			return ((ExamBFragment) fragment);
		return null;
	}

	/**
	 * A no-op, and isNeedSave returns false; caching happens only through saveCacheData.
	 */
	@Override
	public void save(List<Object> list) {
	}

	public void saveCacheData() {
		// An empty or missing list is skipped, so the earlier cache survives instead of being
		// wiped.
		if (getExamFragment() != null
				&&!ListUtils.isEmpty(getExamFragment().getList())) {
			// Deleting the rows under the same key first keeps repeated saves from piling up
			// duplicate rows.
			ListCacheUtils.delete(ExamBean.class,
					cateType, loadLocalCacheTag);
			ListCacheUtils.saveCache(getExamFragment().getList(),
					this);
		}
	}

	@Override
	public boolean isNeedSave() {
		return false;
	}

	@Override
	public void updateSaveData(List<?> list, int maxCount) {
		// Nothing is written once the fragment has no activity.
		if (fragment != null && fragment.getActivity() != null) {
			List<ExamBean> cacheList = new ArrayList<>();
			// A 1-based count used by the maxCount cut-off below.
			int index = 1;
			for (Object object : list) {
				// Each element must be an ExamBean, or the cast throws ClassCastException.
				ExamBean bean = (ExamBean) object;
				bean.setCate_type(cateType);
				bean.setIndicate_status(loadLocalCacheTag);
				// Records the current user and organisation on each row.
				bean.setSave_cache_user_id(ZXYApplication
						.getUserId_2());
				bean.setSave_cache_org(ZXYApplication.getLogin_Org());
				// Clearing the stored id of an already-saved bean makes saveAll insert it as a new
				// row, which matters because saveCacheData has already deleted the old rows.
				if (bean.isSaved())
					bean.resetBaseObjId();
				// At most maxCount beans are kept. For example, with a limit of 3 and 5
				// items, items 1 to 3 are saved. The 4th bean has its fields set but is not added,
				// and a limit of 0 saves nothing.
				if (index++ > maxCount)
					break;
				cacheList.add(bean);
			}
			// The activity is checked again after the loop, so no database write starts while it
			// is finishing.
			if (fragment.getActivity() != null
					&& !fragment.getActivity().isFinishing()) {
				try {
					// A failed save is only printed; the list stays uncached and nothing retries.
					DataSupport.saveAll(cacheList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

}
