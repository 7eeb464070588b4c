/*
 * Drives the tab header of a topic detail screen: a SimpleRadioGroup whose selection moves a
 * highlight across four underline views, and three sort toggles whose up/down state is kept per
 * tab. A tab change stores the position, restores that tab's saved sort into orderNumber and
 * redraws the three icons, then hands the selected fragment's pull-to-refresh listener to the host
 * activity's scroll view. A toggle click flips orderNumber, redraws the icons and calls
 * savaOrderNumber, which saves the value for tab 1 or 2, turns it into order and direct strings
 * and asks that tab's fragment to reload. Only tabs 1 and 2 keep a sort, and the host context must
 * be a QTopicDetailActivity.
 */
package com.pelvolix.mlds.business.question.view.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.common.base.model.skin.view.SkinView;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioButton;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class QTopicDiscussView extends RelativeLayout  implements View.OnClickListener{
	private QTopicDetailActivity activity;
	private SkinView tabLineView1, tabLineView2, tabLineView3, tabLineView4;
	/**
	 * Sort states as an up/down pair per toggle; the int fields start at 0, which matches none of
	 * these and stands for no sort chosen yet.
	 */
	public static final int JINGUP = 1, JINGDOWN = 2, DISUP = 3, DISDOWN = 4, ATTENTUP = 5,ATTENTDOWN=6;
	private SimpleRadioButton discussTabTxt, attentionTabTxt;
	private SimpleRadioGroup mRadioGroup;
	private View controlTopicView;
	/**
	 * currentPostion is the selected tab and orderNumber the sort in effect for it, while
	 * hotOrderNumber and shareOrderNumber keep the last sort of tabs 1 and 2 so each is restored
	 * when its tab is selected again.
	 */
	private int currentPostion, orderNumber, hotOrderNumber, shareOrderNumber;
	private ImageView  jingIcon,disIcon,attentIcon ;
	public QTopicDiscussView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast throws ClassCastException if this view is inflated in any other context.
		this.activity = (QTopicDetailActivity) context;
		// Attaching the inflated layout to this view makes its children reachable through
		// findViewById, so this must run before initView.
		LayoutInflater.from(context).inflate(
				R.layout.question_activity_detail_topic_discuss_layout, this,
				true);
		initView();
		initEvent();
	}
	

	private void initView() {
		discussTabTxt = (SimpleRadioButton) findViewById(R.id.discussTabTxt);
		attentionTabTxt = (SimpleRadioButton) findViewById(R.id.attentionTabTxt);
		mRadioGroup = (SimpleRadioGroup) findViewById(R.id.flayTabView);
		tabLineView1 = (SkinView) findViewById(R.id.tabLineView1);
		tabLineView2 = (SkinView) findViewById(R.id.tabLineView2);
		tabLineView3 = (SkinView) findViewById(R.id.tabLineView3);
		tabLineView4 = (SkinView) findViewById(R.id.tabLineView4);
		controlTopicView = findViewById(R.id.controlTopicView);
		jingIcon = (ImageView)findViewById(R.id.jingIcon);
		disIcon = (ImageView)findViewById(R.id.disIcon);
		attentIcon = (ImageView)findViewById(R.id.attentIcon);
	}

	private void initEvent() {
		mRadioGroup.setFragment();
		mRadioGroup.setCurrentItem(0);
		mRadioGroup.setOnMyCheckedChangeListener(new SimpleRadioGroup.OnMyCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId,
					int position) {
				currentPostion = position;
				// Must follow the update of currentPostion, because getOrderNumber reads it to
				// choose which saved sort to load.
				getOrderNumber();
				// The sort controls show only on tabs 1 and 2 and only when check_myself is "1";
				// the static detailBean and its check_myself must be set before any tab change or
				// this line throws.
				if(position == 1 || position == 2){
					if(QTopicDetailActivity.detailBean.getCheck_myself().equals("1")){
						controlTopicView.setVisibility(View.VISIBLE);
					}else{
						controlTopicView.setVisibility(View.GONE);
					}
				}else{
					controlTopicView.setVisibility(View.GONE);
				}
				setTabLineView(position);
				// Every fragment in the group must implement QDetailPullViewInteface or this cast
				// fails; a null listener leaves the scroll view's previous listener in place.
				PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = ((QDetailPullViewInteface)mRadioGroup.getFragments()[position]).getOnRefreshListener2();
				if(onRefreshListener2  != null){
					activity.getPullRefreshScrollView().setOnRefreshListener(onRefreshListener2);
				}
			}
		});
		findViewById(R.id.jingOrderView).setOnClickListener(this);
		findViewById(R.id.disOrderView).setOnClickListener(this);
		findViewById(R.id.attentOrderView).setOnClickListener(this);
	}

	/**
	 * Gives the underline at position 0 to 3 the pressed skin colour and resets the other three;
	 * any other position changes nothing.
	 */
	private void setTabLineView(int position) {
		switch (position) {
		case 0:
			tabLineView1.setSkinBackGroudColor("tab_menu_pre_color");
			tabLineView2.setSkinBackGroudColor("new_my_bgroud");
			tabLineView3.setSkinBackGroudColor("new_my_bgroud");
			tabLineView4.setSkinBackGroudColor("new_my_bgroud");
			break;
		case 1:
			tabLineView2.setSkinBackGroudColor("tab_menu_pre_color");
			tabLineView1.setSkinBackGroudColor("new_my_bgroud");
			tabLineView3.setSkinBackGroudColor("new_my_bgroud");
			tabLineView4.setSkinBackGroudColor("new_my_bgroud");
			break;

		case 2:
			tabLineView3.setSkinBackGroudColor("tab_menu_pre_color");
			tabLineView1.setSkinBackGroudColor("new_my_bgroud");
			tabLineView2.setSkinBackGroudColor("new_my_bgroud");
			tabLineView4.setSkinBackGroudColor("new_my_bgroud");
			break;
		case 3:
			tabLineView4.setSkinBackGroudColor("tab_menu_pre_color");
			tabLineView1.setSkinBackGroudColor("new_my_bgroud");
			tabLineView2.setSkinBackGroudColor("new_my_bgroud");
			tabLineView3.setSkinBackGroudColor("new_my_bgroud");
			break;

		}
	}
	
	public void refreshView(){
		
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.jingOrderView:
			disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			if(orderNumber == JINGUP){
				orderNumber = JINGDOWN;
				jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_down));
			}else{
				orderNumber = JINGUP;
				jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_up));
			}
			 savaOrderNumber();
			break;
		case R.id.disOrderView:
			jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			if(orderNumber == DISUP){
				orderNumber = DISDOWN;
				disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_down));
			}else{
				orderNumber = DISUP;
				disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_up));
			}
			 savaOrderNumber();
			break;
		case R.id.attentOrderView:
			jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			if(orderNumber == ATTENTUP){
				orderNumber = ATTENTDOWN;
				attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_down));
			}else{
				orderNumber = ATTENTUP;
				attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_up));
			}
			 savaOrderNumber();
			break;
		
		}
	}
	
	/**
	 * Converts orderNumber to the order and direct strings, starting from "3" and "1": JINGUP
	 * gives "1","1", JINGDOWN "1","2", DISUP "2","1", DISDOWN "2","2", ATTENTUP "3","1",
	 * ATTENTDOWN "3","2", and anything else, such as 0, gives "","1".
	 */
	public void savaOrderNumber(){
		// The sort is saved for the current tab first so getOrderNumber can restore it later; on
		// tabs other than 1 and 2 nothing is saved.
		if(currentPostion == 1){
			hotOrderNumber = orderNumber;
		}else if(currentPostion == 2){
			shareOrderNumber = orderNumber;
		}
		String order = "3",direct ="1";
		switch(orderNumber){
		case JINGUP:
			order = "1";
			break;
		case JINGDOWN:
			order = "1";
			// falls through: descending direction shared with ATTENTDOWN
		case ATTENTDOWN:
			direct = "2";
			break;
		case DISUP:
			order = "2";
			break;
		case DISDOWN:
			order = "2";
			direct = "2";
			break;
		case ATTENTUP:
			break;
		default:
			order = "";
			break;
		}
		// Only the fragment of the current tab is reloaded, and only if it has the expected type;
		// on other tabs the strings are computed but not sent.
		if(currentPostion == 1){
			if(mRadioGroup.getFragments()[1] instanceof  QTopicHotFragment){
				QTopicHotFragment hotFragment = (QTopicHotFragment)mRadioGroup.getFragments()[1] ;
				hotFragment.updateDatas(order,direct);
			}
		}else if(currentPostion == 2){
			if(mRadioGroup.getFragments()[2] instanceof  QTopicShareFragment){
				QTopicShareFragment shareFragment = (QTopicShareFragment)mRadioGroup.getFragments()[2] ;
				shareFragment.updateDatas(order,direct);
			}
		}
	}
	
	/**
	 * On tabs other than 1 and 2 orderNumber keeps its previous value and the icons are redrawn
	 * from it. The matching icon shows up or down and the other two show the neutral drawable; an
	 * unmatched value such as 0 resets all three.
	 */
	public void getOrderNumber(){
		if(currentPostion == 1){
			orderNumber = hotOrderNumber;
		}else if(currentPostion == 2){
			orderNumber = shareOrderNumber;
		}
		switch(orderNumber){
		case JINGUP:
			disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_up));
			break;
		case JINGDOWN:
			disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_down));
			break;
		case ATTENTUP:
			disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_up));
			break;
		case ATTENTDOWN:
			disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_down));
			break;
		case DISUP:
			attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_up));
			break;
		case DISDOWN:
			attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort_down));
			break;
		default:
			disIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			jingIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			attentIcon.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_sort));
			break;
		}
	}
}
