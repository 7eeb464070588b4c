package com.pelvolix.mlds.business.newhome.plugins;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelvolix.mlds.business.learnmap.view.LearnMapActivity;
import com.pelvolix.mlds.business.live.view.LiveMyActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.newhome.activitys.NewExamActivity;
import com.pelvolix.mlds.business.newhome.activitys.NewTopicActivity;
import com.pelvolix.mlds.business.newhome.adapter.NewModelAdapter;
import com.pelvolix.mlds.business.newhome.beans.NewHomeShowBean;
import com.pelvolix.mlds.business.newhome.common.MenuCode;
import com.pelvolix.mlds.business.newhome.fragments.ShakeFrament;
import com.pelvolix.mlds.business.news.view.NewsActivity;
import com.pelvolix.mlds.business.person.view.MyPresentRecordActivity;
import com.pelvolix.mlds.business.train.view.TrainTabActivity;
import com.pelvolix.mlds.common.base.activity.CurrencyHtmlActivity;
import com.pelvolix.mlds.common.base.activity.PackingFragmentActivity;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.myview.listview.NoScrollGridView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;


/**
 * 首页模块入口网格
 */

public class NewModelGridView extends NoScrollGridView implements AdapterView.OnItemClickListener{

	/**
	 * Created once and handed to NewModelAdapter in init; bindData only clears and refills this
	 * object and never reassigns it.
	 */
	private List<NewHomeShowBean> data = new ArrayList<NewHomeShowBean>();
	
	private NewModelAdapter adapter;
	
	public NewModelGridView(Context context) {
		super(context);
		init();
	}
	public NewModelGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Both constructors call this, so every instance gets its adapter, four columns, a white
	 * background and itself as item-click listener before any data arrives.
	 */
	private void init(){
		adapter = new NewModelAdapter(getContext(), data);
		this.setAdapter(adapter);
		this.setNumColumns(4);
		this.setBackgroundColor(Color.WHITE);
		this.setOnItemClickListener(this);
	}
	
	/**
	 * When ListUtils.isEmpty reports the input empty, the call does nothing and the grid keeps its
	 * previous entries; otherwise the old entries are replaced by the new ones in the same order.
	 */
	public void bindData(List<NewHomeShowBean> homeShowlist){
		if(!ListUtils.isEmpty(homeShowlist)){
			data.clear();
			data.addAll(homeShowlist);
			adapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The bean comes from the adapter attached to the clicked grid, at the tapped position.
		NewHomeShowBean entity = (NewHomeShowBean) parent.getAdapter().getItem(position);
		// The stored URL was already decoded once at load (NewModelGridLayouts.analytical), so it
		// is read as is and the bean is left unchanged. Every branch below reads this form.
		String entityUrl = entity.getUrl();
		// Branches are tried top to bottom, and only the first whose scheme-plus-code text appears
		// anywhere in the URL runs; a URL that matches none does nothing. The target is everything
		// after the five characters of "?url="; if "?url=" is absent, indexOf gives -1, so the
		// substring starts at index 4.
		if(entityUrl.indexOf("huarundaxue://"+MenuCode.runda.value())>=0){//跑得赢
			String url = entityUrl.substring(entityUrl.indexOf("?url=")+5);
			Log.d("NewModelGridView", "url="+url);
			ActivityUtils.gotoRunDa(view.getContext(), url);
		} else if(entityUrl.indexOf("huarundaxue://"+MenuCode.studyClass.value())>=0){//我的学习
			// Sets the static field to 1 before starting TrainTabActivity.
			TrainTabActivity.fragmentPosition = 1;
			ActivityUtils.startActivity(getContext(), TrainTabActivity.class);
		} else if(entityUrl.indexOf("huarundaxue://"+MenuCode.subject.value())>=0){//课题
			ActivityUtils.startActivity(getContext(), NewTopicActivity.class);
		} else if(entityUrl.indexOf("huarundaxue://"+MenuCode.exam.value())>=0){//考试
			Intent intent = new Intent(getContext(), NewExamActivity.class);
			// Passes INDEX 0 as an extra.
			intent.putExtra("INDEX", 0);
			ActivityUtils.startActivity(getContext(), intent);
		} else if(entityUrl.indexOf("huarundaxue://"+MenuCode.news.value())>=0){//新闻中心
			Intent intent = new Intent(getContext(), NewsActivity.class);
			ActivityUtils.startActivity(getContext(), intent);
		} else if(entityUrl.indexOf("huarundaxue://"+MenuCode.live.value())>=0){//公开课
			ActivityUtils.startActivity(getContext(), LiveMyActivity.class);
		} else if(entityUrl.indexOf("huarundaxue://"+MenuCode.shake.value())>=0){//摇一摇
			// ShakeFrament is opened inside PackingFragmentActivity: its class name goes in
			// FRAGMENT_CLASS_NAME, and a Bundle with SHOW_TITLE true goes in DATA.
			Intent intent = new Intent(getContext(), PackingFragmentActivity.class);
			intent.putExtra("FRAGMENT_CLASS_NAME", ShakeFrament.class.getName());
			Bundle bundle=new Bundle();
			bundle.putBoolean("SHOW_TITLE", true);
			intent.putExtra("DATA", bundle);
			ActivityUtils.startActivity(getContext(), intent);
		} else if(entityUrl.indexOf("huarundaxue://"+MenuCode.credit.value())>=0){//积分管理
			ActivityUtils.startActivity(getContext(), MyPresentRecordActivity.class);
		} else if(entityUrl.indexOf("huarundaxue://"+MenuCode.webview.value())>=0){//webView
			String url = entityUrl.substring(entityUrl.indexOf("?url=")+5);
			Log.d("NewModelGridView", "url="+url);
			// An empty target URL ends the tap with no screen opened.
			if(TextUtils.isEmpty(url))
				return;
			
			// Entries whose ikey contains "测评" are blocked with a toast when the user's
			// extend_field_2 is exactly "1"; a null value lets them through.
			if (entity.getIkey().contains("测评")) {
				String type = ZXYApplication.getUserBean().getExtend_field_2();
				if (type != null && type.equals("1")) {
					Toast.makeText(
							getContext(),
							"该模块仅向内部员工开放哦！",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			Intent intent = new Intent(getContext(),CurrencyHtmlActivity.class);
			// The entry's ikey is passed with the URL to HTMLParamsBean, finished-load is set
			// true, and the bean is sent under serializeEntity.
			HTMLParamsBean htmlParams=new HTMLParamsBean(url,entity.getIkey());
			htmlParams.setFinishedLoad(true);
			intent.putExtra("serializeEntity",htmlParams);
			getContext().startActivity(intent);
		} else if(entityUrl.indexOf("huarundaxue://"+MenuCode.vote.value())>=0){//投票
			String url = entityUrl.substring(entityUrl.indexOf("?url=")+5);
			Log.d("NewModelGridView", "url="+url);
			ActivityUtils.gotoCurrencyHtml(getContext(),entity.getIkey(), url);
		} else if(entityUrl.indexOf("huarundaxue://"+MenuCode.xmly.value())>=0){//听知悦
			String url = entityUrl.substring(entityUrl.indexOf("?url=")+5);
			Log.d("NewModelGridView", "url="+url);
			if(TextUtils.isEmpty(url))
				return;
			
			Intent intent2 = new Intent(getContext(),CurrencyHtmlActivity.class);
			HTMLParamsBean htmlParams2=new HTMLParamsBean(url,entity.getIkey());
			htmlParams2.setFinishedLoad(true);
			// Same launch as the webview branch, but with show_close true and without the 测评
			// check.
			intent2.putExtra("show_close",true);
			intent2.putExtra("serializeEntity",htmlParams2);
			getContext().startActivity(intent2);
		}else if(entityUrl.indexOf("huarundaxue://"+MenuCode.learn_map.value())>=0){//学习地图
			Intent intent3 = new Intent(getContext(),LearnMapActivity.class);
			getContext().startActivity(intent3);
		}

	}
	
	
}
