/*
 * Builds and fires Android Intents for the app's screens, mostly by wrapping a Serializable bean
 * or a key/value map into a Bundle and handing it to Context.startActivity or
 * startActivityForResult. Most overloads end in startActivity(Context, Intent), and map-based
 * calls first pass through setIntent, which converts each map value into a typed Bundle entry.
 * Many helpers put their payload under the same key, serializeEntity. A few helpers go beyond
 * navigation: hiding the keyboard, recording the last login organisation in the LitePal database,
 * and checking the current user or task state.
 */
package com.pelvolix.mlds.common.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.view.PhotoViewBySimpleActivity;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.home.bean.HomeLectureInfoBean;
import com.pelvolix.mlds.business.home.view.LectureInfoActivity;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.bean.LoginParams;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.activity.CurrencyHtmlActivity;
import com.pelvolix.mlds.common.base.activity.VahllHTMLActivity;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.constant.Singleton;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class ActivityUtils {

    /**
     * 通过包名和类路径跳转
     * 
     * @param activity
     *            上下文
     * @param absolutePath
     *            绝对路径
     */
    public static void startActivityByAbsolutePath(Activity activity,
            String absolutePath) {
        // The component pairs this application's package name with a fully qualified class name,
        // so only activities of this application can be reached; an unknown name makes
        // startActivity throw ActivityNotFoundException.
        ComponentName componentName = new ComponentName(activity.getPackageName(),
                absolutePath);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        startActivity(activity, intent);
    }

    /**
     * 跳转到新Activity
     * 
     * @param activity
     *            上下文
     * @param absolutePath
     *            跳转的Activity的类路径
     * @param intent
     *            intent
     */
    public static void startActivityByIntent(Activity activity,
            String absolutePath, Intent intent) {
        // Same resolution as startActivityByAbsolutePath, but the caller's intent is reused so its
        // extras are kept; setComponent replaces any component the intent already had.
        ComponentName componentName = new ComponentName(activity.getPackageName(),
                absolutePath);
        intent.setComponent(componentName);
        startActivity(activity, intent);
    }

    /**
     * 隐藏软件盘
     */
    public static void hideSoftInputFromWindow(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 跳转到新Activity，附带序列化参数
     *
     * @param context
     *            当前Activity
     * @param className
     *            跳转的Activity的类
     * @param entity
     *            已经序列化的对象
     */
    public static void startActivity(Context context,
                                     Class<?> className,
                                     Serializable entity) {
        Intent intent = new Intent(context, className);
        Bundle bundle = new Bundle();
        // The entity goes under the key serializeEntity, the same key the doc and exam helpers
        // below use.
        bundle.putSerializable("serializeEntity", entity);
        intent.putExtras(bundle);
        startActivity(context, intent);
    }

    /**
     * 跳转到新Activity
     * 
     * @param activity
     *            上下文
     * @param className
     *            跳转的Activity的类
     * @param bundle
     *            intent的bundle参数
     */
    public static void startActivity(Activity activity, Class<?> className,
            Bundle bundle) {
        Intent intent = new Intent(activity, className);
        intent.putExtras(bundle);
        startActivity(activity, intent);
    }

    public static void startActivity(Activity activity, Class<?> className,
                                     Intent intent) {
        startActivity(activity, intent);
    }

	public static void startCourseActivity(Context activity,
			ScormCategoryBean bean, int type, String paramString) {
		Intent intent = new Intent(activity, CourseDetailActivity.class);
		Bundle bundle = new Bundle();
		// The bean is handed over three ways before launch: through the Singleton, under BEAN in
		// the bundle, and with the type in CourseDetailActivity's static field; that static is
		// shared by the whole process, so each call overwrites the previous value.
		Singleton.getInstance().setCategoryBean(bean);
		CourseDetailActivity.type = type;
		bundle.putSerializable("BEAN", bean);
		intent.putExtra("paramstring", paramString);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	
	public static void startCourseActivity(Context activity,
			ScormCategoryBean bean, int type) {
		// An empty string, not null, is passed as paramstring when the caller gives none.
		startCourseActivity(activity, bean, type, "");
	}
	
	
	public static void startLectureInfoActivity(Context activity,
			HomeLectureInfoBean bean, int type) {
		Intent intent = new Intent(activity, LectureInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("lectureInfo", bean);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	public static void startPathDetailActivity(Context activity, PathDetailBean bean){
		Intent intent = new Intent(activity, PathDetailActivity.class);
		// Unlike the other helpers, the bean is put directly on the intent under pathDetailBean
		// rather than through a Bundle.
		intent.putExtra("pathDetailBean", bean);
		activity.startActivity(intent);
	}
	
	public static void startDocActivity(Context activity, DocDetailBean bean){
		Intent intent = new Intent(activity, DocDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("serializeEntity", bean);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * 跳转考试界面
	 * @param activity
	 * @param courseBean
	 * @param className
	 */
	public static void startExamActivity(Context activity,
                                         Serializable courseBean, Class<?> className) {
		// A null context makes the call a no-op.
		if(activity != null){
			Intent intent = new Intent(activity,className);
			Bundle bundle = new Bundle();
			bundle.putSerializable("serializeEntity", courseBean);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
	public static void startExamActivityResult(Activity activity,Serializable courseBean, Class<?> className) {
		Intent intent = new Intent(activity,className);
		Bundle bundle = new Bundle();
		bundle.putSerializable("serializeEntity", courseBean);
		intent.putExtras(bundle);
		// Uses the fixed request code 404, so the caller's onActivityResult has to match on that
		// value.
		activity.startActivityForResult(intent, 404);
	}

	/**
	 * 考试相关
	 * @param context
	 * @param course_id
	 * @param exam_id
	 * @param type
	 * @param serializable
	 * @param paper
	 * @param requestCode
	 */
	public static void startCourseExamActivity(Activity context, String course_id, String exam_id, String type, Serializable serializable, Class<?> paper,int requestCode){
		Intent intent = new Intent(context,paper );
		Bundle bundle = new Bundle();
		bundle.putString("course_id", course_id);
		bundle.putString("exam_id", exam_id);
		bundle.putString("type", type);
		bundle.putSerializable("serializeEntity", serializable);
		intent.putExtras(bundle);
		// The result returns to context's onActivityResult with requestCode; course_id, exam_id
		// and type travel as strings beside the serialized entity.
		context.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 跳转到新Activity
	 * @param context
	 * @param className
	 */
    public static void startActivity(Context context, Class<?> className) {
    	startActivity(context, new Intent(context, className));
    }
    /**
     * 跳转简单的图片浏览
     * @param context
     * @param defaultImg
     * @param url
     */
	public static void startSimplePhotoViewActivity(Context context, Integer defaultImg, String url) {
		Map<String, Object> map = new HashMap<String, Object>();
		// defaultImg is added only when given; url is always put, but setIntent drops a null url
		// because null fails every instanceof check.
		if(defaultImg != null){
			map.put("defaultImg", defaultImg);
		}
		map.put("url", url);
		startActivity(context, setIntent(context, PhotoViewBySimpleActivity.class,map));
	}
	
	
	
	public static void startActivity(Context context, Class<?> classz,Map<String, Object> map) {
		startActivity(context, setIntent(context, classz, map));
	}
    
    /**
     * @param context 当前Activity
     * @return intent对象
     */
	public static Intent setIntent(Context context, Class<?> classz,Map<String, Object> map) {
		// A null context yields null rather than an intent.
		if(context == null){
			return null;
		} else {
			Intent intent = new Intent(context, classz);
			Bundle bundle = new Bundle();
			// Each value is stored under its key with the first matching type, in this order; null
			// values and objects of other types are skipped without error. Because String,
			// Integer, Boolean, Double, Long and Float are tested first, they get typed entries
			// even though they are also Serializable, and Parcelable is reached only for objects
			// that are not Serializable. Example: {url="a", n=3, x=null} gives putString(url),
			// putInt(n) and no entry for x.
			if(map != null && map.size() > 0){
				for(String key :map.keySet()){
					if(map.get(key) instanceof String){
						bundle.putString(key, (String) map.get(key));
					} else if(map.get(key) instanceof Integer) {
						bundle.putInt(key, (Integer) map.get(key));
					} else if(map.get(key) instanceof Boolean){
						bundle.putBoolean(key, (Boolean) map.get(key));
					} else if(map.get(key) instanceof Double) {
						bundle.putDouble(key, (Double) map.get(key));
					} else if(map.get(key) instanceof Long) {
						bundle.putLong(key, (Long) map.get(key));
					} else if(map.get(key) instanceof Float) {
						bundle.putFloat(key, (Float) map.get(key));
					} else if(map.get(key) instanceof Double) {
						bundle.putDouble(key, (Double) map.get(key));
					} else if(map.get(key) instanceof Serializable) {
						bundle.putSerializable(key, (Serializable) map.get(key));
					} else if(map.get(key) instanceof Parcelable){
						bundle.putParcelable(key, (Parcelable) map.get(key));
					}
				}
			}
			// putExtras returns the same intent, so the filled intent is returned; an empty or
			// null map still gives an intent carrying an empty bundle.
			return intent.putExtras(bundle);
		}
	}
    
    public static void startActivity(Context context, Intent intent) {
    	context.startActivity(intent);
    }
    
    public static void startActivityForResult(Activity context, Intent intent, int requestCode) {
    	context.startActivityForResult(intent, requestCode);
    }

	/**
	 * The context must be an Activity, otherwise the cast throws ClassCastException.
	 */
	public static void finishActivity(Context mContext) {
		((Activity) mContext).finish();
	}
	
	
	/**
	 * 跳转之类名
	 * @param className
	 * @param mContext
	 */
	public static void startActivityByClassName(Context mContext, String className,Bundle bundle) {
		Class clz = null;
		try {
			// A missing class is only logged, and nothing is started.
			clz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent(mContext, clz);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	
	
	/**
	 * 跳转之类名
	 * @param className
	 * @param mContext
	 */
	public static void startActivityByClassName(Context mContext, String className) {
		// Same lookup as the bundle overload, but the class is started without extras.
		Class clz = null;
		try {
			clz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent(mContext, clz);;
		mContext.startActivity(intent);
	}
	
	public static void startShare(Context mContext, Class<?> classz, Map<String, Object> map){
		startActivity(mContext, setIntent(mContext, classz, map));
		((Activity) mContext).overridePendingTransition(R.anim.common_push_bottom_in, 0);
	}

	public static boolean isMyself(String my_id ) {
		// Compares the logged-in user's my_id from ZXYApplication with the argument; a null
		// argument gives false because equals(null) is false.
		if(ZXYApplication.getUserBean().getMy_id().equals(my_id)){
			return true;
		} else {
			return false;
		}
	}
	
	
    /**
     * 跳转到直播h5详情页面
     *
     * @param object
     * @param mContext
     */
	public static void startLiveHtmlActivity(String object, Context mContext) {
		// The JSON string is parsed into a LiveBean whose join URL and name form the
		// HTMLParamsBean; the other fields are copied as separate extras for VahllHTMLActivity.
		LiveBean liveBean = JsonUtils.parseToObjectBean(object, LiveBean.class);
		Intent intent = new Intent(mContext, VahllHTMLActivity.class);
		intent.putExtra("serializeEntity", new HTMLParamsBean(liveBean.getAttendee_join_url(), liveBean.getName()));
		intent.putExtra("COVER",liveBean.getCover());
		intent.putExtra("status",liveBean.getStatus());
		intent.putExtra("userType",liveBean.getUserType());
		intent.putExtra("description",liveBean.getDescription());
		intent.putExtra("webCastId",liveBean.getWebCastId());
		intent.putExtra("id",liveBean.getMy_id());
		intent.putExtra("can_launch",liveBean.getCan_launch());
		mContext.startActivity(intent);
	}
	
	/**
	 * 保存历史登录机构名称
	 * @param params
	 */
	public static void saveHistoryLogOrg(LoginParams params) {
		// Saved organisations are looked up by exact name, so each name gets at most one new row
		// from this method.
		List<HistoryOrgBean> items = DataSupport.where("name =? ", params.getOrg()).find(HistoryOrgBean.class);
		//不存在才执行保存
		if (ListUtils.isEmpty(items)) {
			HistoryOrgBean bean = new HistoryOrgBean();
			// With no match, a new row stores the name, the current getMlds preferences value and
			// the current time, but only when the name is non-empty; an empty name stores nothing.
			if (!StringUtils.isEmpty(params.getOrg())) {
				bean.setName(params.getOrg());
				bean.setMurl(PreferencesDB.getInstance().getMlds());
				bean.setCreateTime(System.currentTimeMillis());
				boolean success = bean.save();
				LogUtils.getLogger().d("保存历史登录机构成功------>" + success);
			}
		} else {
			// With a match, only the first row's createTime is refreshed to now and written back
			// by its id.
			HistoryOrgBean historyOrgBean = items.get(0);
			historyOrgBean.setCreateTime(System.currentTimeMillis());
			historyOrgBean.update(historyOrgBean.getId());
		}
	}

    /**跳转到闯关H5页面*/
    public static void gotoRunDa(Context mContext, String url){
        Intent intent = new Intent(mContext, CurrencyHtmlActivity.class);
        // The intent is built first, but an empty url returns without starting anything. Otherwise
        // the url goes through Util.replaceCompetition, then gets the query parameter
        // __hideNavigationBar__=1, and opens in CurrencyHtmlActivity with a fixed title.
        if(TextUtils.isEmpty(url)){
            return ;
        }
        url = Util.appendQueryParameter(Util.replaceCompetition(url), "__hideNavigationBar__", "1");
        Log.d("devlog", "url=" + url);
        HTMLParamsBean bean = new HTMLParamsBean(url, "润答");
        bean.setFinishedLoad(true);
        intent.putExtra("serializeEntity", bean);
        mContext.startActivity(intent);
    }


    /**
     * 跳转到通用H5页面
     *
     * @param url
     */
    public static void gotoCurrencyHtml(Context mContext, String title, String url){
        // Same launch as gotoRunDa, without the url rewriting or empty check, using the caller's
        // title.
        Intent intent = new Intent(mContext, CurrencyHtmlActivity.class);
        HTMLParamsBean bean = new HTMLParamsBean(url, title);
        bean.setFinishedLoad(true);
        intent.putExtra("serializeEntity", bean);
        mContext.startActivity(intent);
    }

	/**
	 * 判断当前Activity是否为非任务根、且由桌面图标启动
	 * @param activity
	 * @return
	 */
	public static boolean isTaskRoot(Activity activity){
		// Returns true only when the activity is not its task's root and its intent carries both
		// CATEGORY_LAUNCHER and ACTION_MAIN, meaning a launcher start reached a screen stacked
		// above an existing task; a task root always gives false.
		if (!activity.isTaskRoot()){
			Intent intent = activity.getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
