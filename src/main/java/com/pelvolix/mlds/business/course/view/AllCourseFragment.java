/*
 * Hosts the course tabs behind a title popup offering all courses, a group directory and an employ
 * directory. initView builds the loading dialog and the popup before initEvent builds the tab
 * pager, so the popup buttons exist before any click. titleOnclick hands over the title view,
 * which the popup buttons, dirHandler and refreshCourseList then update. Choosing a directory sets
 * the static type on CourseDirController and opens the DirLayout through it. refreshCourseList
 * applies a choice: it renames the first tab, sets the title, closes the layout and reloads the
 * AllCourseBFragment tab.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.controller.CourseDirController;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.search.view.SearchActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.dirlayout.DirBean;
import com.pelvolix.mlds.common.base.model.dirlayout.DirLayout;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPagerDir;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.common.utils.blurutil.Blurry;

import java.util.List;

public class AllCourseFragment extends SimpleFragment implements View.OnClickListener,TabsPagerCallBack{
	
	private DirLayout dirLayout;
	private CourseDirController dirController;
	private ImageView iv_dir,blur_view;
	private TextView tv_search;
	private BaseTabsPagerDir tabPager;
	private SimpleFragmentPagerAdapter tabAdapter;
	private SimpleTabBean tabBean;
	private PopupWindow mPopupWindow;
	private View pop_location;
	private Button dir_employ;
	/**
	 * Cleared after the first initBlur, so the blur capture is taken once and later calls only
	 * show the view.
	 */
	private boolean isFirst=true;
	TextView tv_title;
	BaseLoadDialog loadDialog;
	@Override
	protected void initView() {
		blur_view=(ImageView) baseView.findViewById(R.id.blur_view);
		dirLayout=(DirLayout) baseView.findViewById(R.id.dirLayout);
		pop_location=baseView.findViewById(R.id.pop_location);
		// dirHandler dismisses this dialog after every message it handles.
		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog(getActivity());
		initPopwindow();
	}

	@Override
	protected void initEvent() {
		dirController=new CourseDirController(this);
		tabBean= new SimpleTabBean(preStr(R.string.course_fragment_class_packname), 
				R.array.course_all_course_tabs, R.array.course_all_fragment_class, 
				R.array.course_all_fragment_tag);
		tabAdapter= new SimpleFragmentPagerAdapter(getChildFragmentManager(), tabBean);
		tabPager= new BaseTabsPagerDir(baseView, this);
		// The pager starts on the second tab, index 1.
		tabPager.setCurrentItem(1);//初始化时候默认选中第二个
		tabPager.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()){
			
			@Override
			public void onPageSelected(int position) {
				// The controller learns of the new page before the base listener handles it.
				AllCourseFragment.this.dirController.onPageSelected(position);
				super.onPageSelected(position);
			}
		});
		// The tab strip is hidden, so reBackLastPosition moves the pager in code rather than the
		// user picking tabs from a strip.
		tabPager.getTabStrip().setVisibility(View.GONE);
		dirLayout.setOnClickListener(this);
		
		iv_dir=(ImageView) baseView.findViewById(R.id.iv_dir);
		tv_search=(TextView) baseView.findViewById(R.id.tv_search);
		iv_dir.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		
	}
	
	public void loadDirLayout(){
		dirLayout.loadDir(dirController);
	}
	
	private void initBlur(){
		blur_view.setVisibility(View.VISIBLE);
		if(isFirst){
			Blurry.with(getActivity()).radius(25).sampling(1).color(Color.argb(0x42, 0x98, 0xf5, 0xff)).async().capture(blur_view).into(blur_view);
		}
		isFirst=false;
	}
	
	public void closeDirLayout(boolean flag){
		blur_view.setVisibility(View.GONE);
		dirLayout.closeDir(dirController, flag);
	}
	
	
	public void refreshCourseList(String content){
		StringBuffer[] tabtitles=tabBean.getTabTitles();
		// The title StringBuffer is edited in place, so the tab bean's own first title changes
		// without reassigning the array. For example, content "Finance" replaces the whole old
		// text, from index 0 to its length.
		tabtitles[0].replace(0, tabBean.getTabTitles()[0].length(), content);
		// For type "1" or "2", content equal to the common_dir string shows the group or employ
		// label, and any other content shows itself. Type "0" always shows the all label, and any
		// other type leaves the title unchanged.
		if("1".equalsIgnoreCase(CourseDirController.type)){
			if(ResourceUtils.getString(R.string.common_dir).equalsIgnoreCase(content)){
				tv_title.setText(getResources().getString(R.string.course_dir_group));
			}else{
				tv_title.setText(content);
			}
		}else if("2".equalsIgnoreCase(CourseDirController.type)){
			if(ResourceUtils.getString(R.string.common_dir).equalsIgnoreCase(content)){
				tv_title.setText(getResources().getString(R.string.course_dir_employ));
			}else{
				tv_title.setText(content);
			}
		}else if("0".equalsIgnoreCase(CourseDirController.type)){
			tv_title.setText(getResources().getString(R.string.course_dir_all));
		}
		reBackLastPosition();
		closeDirLayout(false);
		SimpleFragment[] fragments=tabAdapter.getFragments();
		// Only the first AllCourseBFragment among the tabs is reset; the loop stops there.
		for(SimpleFragment fragment:fragments){
			if(fragment instanceof AllCourseBFragment){
				((AllCourseBFragment) fragment).reshListView();
				break;
			}
		}
		
	}

	@Override
	public int getLayout() {
		return R.layout.common_fragment_content_dir;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dirLayout://当点击DirLayout会重置position和fragment
			// Tapping the open directory layout returns to the last tab and closes the layout with
			// flag true, unlike the false passed after a choice.
			reBackLastPosition();
			closeDirLayout(true);
			break;
		case R.id.tv_search:
			Intent intent = new Intent(getActivity(),SearchActivity.class);
			// Search opens with type "1" and moduleType 7.
			intent.putExtra("type", "1");
			intent.putExtra("moduleType", 7);
			ActivityUtils.startActivity(getActivity(), intent);
			break;
		default:
			break;
		}
	}
	
	public void reBackLastPosition(){
		// Restores the last tab's styling before selecting it, so the tab look and the page agree.
		tabPager.setLastTabStyples();
		tabPager. setCurrentItem(tabPager.getLastPositon());
	}

	@Override
	public SimpleFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}
	
	/**
	 * Message 3 carries JSON text for the directory entries. Message 4 shows the request-exception
	 * toast, and 7 shows a BaseJson message. Every message, including unknown codes, ends by
	 * dismissing loadDialog.
	 */
	protected Handler dirHandler= new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				List<DirBean> dirBeans =JsonUtils.parseToObjectList((String)msg.obj,DirBean.class);
				// Two or more entries show the employ button, and one or none hides it. The popup
				// opens either way.
				if(dirBeans.size()>1){//获取的员工目录如果大于1就显示员工目录
					dir_employ.setVisibility(View.VISIBLE);
				}else{
					dir_employ.setVisibility(View.GONE);
				}
					mPopupWindow.showAsDropDown(pop_location, 0, -1);
					refrashTitle(R.drawable.course_dir_pop_open);
				break;
			case 4:
				ToastUtils.show(getActivity(),ResourceUtils.getString(R.string.common_request_exception));
				break;
			case 7:
				ToastUtils.show(getActivity(), ((BaseJson)msg.obj).getMsg());
				break;
			}
			loadDialog.loadDialogDismiss();
			return true;
		}
	});
	/**
	 * 初始化popWindow中tab的内容
	 */
	private void initPopwindow() {
		View popWindow = getActivity().getLayoutInflater().inflate(R.layout.course_dir_pop, null);
		// The popup is 140 dp wide with wrapped height, and focusable so it takes touch and key
		// input while open.
		mPopupWindow = new PopupWindow(popWindow, DisplayUtils.dip2px(getActivity(), 140), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it, which
		// older platform versions require.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		Button dir_all = (Button) popWindow.findViewById(R.id.dir_all);
		Button dir_group = (Button) popWindow.findViewById(R.id.dir_group);
		dir_employ = (Button) popWindow.findViewById(R.id.dir_employ);
		dir_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disPopwindow();
				// Clears the rule id and sets type "0" before refreshCourseList, which reads the
				// type to pick the title.
				CourseDirController.rule_id = "";
				CourseDirController.type = "0";
				refreshCourseList("全部");
				tv_title.setText(getResources().getString(R.string.course_dir_all));
				refrashTitle(R.drawable.course_dir_pop_close);
			}
		});
		

		dir_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disPopwindow();
				CourseDirController.type = "1";
				// Closes any open layout before loadDirLayout reopens it for type "1".
				closeDirLayout(false);
				loadDirLayout();
				refrashTitle(R.drawable.course_dir_pop_close);
			}
		});

		dir_employ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disPopwindow();
				CourseDirController.type = "2";
				closeDirLayout(false);
				loadDirLayout();
				refrashTitle(R.drawable.course_dir_pop_close);
			}
		});
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Any dismissal, by a button or an outside touch, turns the title arrow back to
				// closed.
				refrashTitle(R.drawable.course_dir_pop_close);
			}
		});
	}
	private void disPopwindow(){
		// Returns quietly if the popup was never built.
		if (mPopupWindow==null) {
			return;
		}else if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}
	}
	private void refrashTitle(int drawableId){
		Drawable rightDraw = getResources().getDrawable(drawableId);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
		// minimum size first; without them the arrow would not show.
		rightDraw.setBounds(0, 0, rightDraw.getMinimumWidth(), rightDraw.getMinimumHeight());
		tv_title.setCompoundDrawables(null, null, rightDraw, null);
		tv_title.setCompoundDrawablePadding(DisplayUtils.dip2px(getActivity(), 5));
	}
	
	public void titleOnclick(TextView tv_title) {
		// Stores the title view that refreshCourseList, refrashTitle and the popup buttons use
		// later, so this must run before any of them.
		this.tv_title=tv_title;
		String domainId = ZXYApplication.getUserBean().getDomain_id();
		// The domain id comes from S_A_USER_BEAN when IS_A_OS is set, and from the main user bean
		// otherwise. An id starting with the given prefix hides the employ button, while an empty
		// id or any other id shows it. The popup opens below pop_location with the open arrow in
		// all four branches.
		if(AppInfoConfigure.IS_A_OS) {
			String userId = ZXYApplication.S_A_USER_BEAN.getDomain_id();
			if(!TextUtils.isEmpty(userId) && userId.indexOf("001001001")==0) {
				dir_employ.setVisibility(View.GONE);
				mPopupWindow.showAsDropDown(pop_location, 0, -1);
				refrashTitle(R.drawable.course_dir_pop_open);
			}else {
				dir_employ.setVisibility(View.VISIBLE);
				mPopupWindow.showAsDropDown(pop_location, 0, -1);
				refrashTitle(R.drawable.course_dir_pop_open);
			}
		} else {
			if(!TextUtils.isEmpty(domainId) && domainId.indexOf("CR001")==0) {
				dir_employ.setVisibility(View.GONE);
				mPopupWindow.showAsDropDown(pop_location, 0, -1);
				refrashTitle(R.drawable.course_dir_pop_open);
			}else {
				dir_employ.setVisibility(View.VISIBLE);
				mPopupWindow.showAsDropDown(pop_location, 0, -1);
				refrashTitle(R.drawable.course_dir_pop_open);
			}
		}
	}

	
	

}
