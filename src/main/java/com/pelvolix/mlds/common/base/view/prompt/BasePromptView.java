/*
 * Drives a single prompt panel that shows a loading spinner, an icon with a hint for error or
 * empty states, or one of three custom empty layouts. Either constructor ends in create, which
 * sets the loading state, looks up the progress bar, logo and hint views, and wires the click
 * listeners. Each display method sets the hint colour and then calls setLoad, setOther or
 * setCustomEmpty. Those toggle child visibility and record promptType. A tap hands the current
 * promptType to the callback so the caller knows which state to retry from. An optional Config
 * overrides the icon, text and colour after setOther.
 */
package com.pelvolix.mlds.common.base.view.prompt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.constant.StatusConstants;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * <p>提示信息Model</p>
 */
public class BasePromptView implements PromptViewInterf {

	private View view;
	private ProgressBar load;
	private ImageView logo;
	private TextView prompt;
	private Config config;
	/**
	 * Last state shown. The click listeners read it at tap time, so every display path updates it.
	 */
	private int promptType;
	private LinearLayout layoutPrompt;
	
	public LinearLayout getLayoutPrompt(){
		// Looked up lazily. With the inflating constructor the field stays null until this is
		// called, and until then displayLayout does nothing and setClick skips the inner listener.
		return layoutPrompt == null  ? layoutPrompt = (LinearLayout)view.findViewById(R.id.layout_prompt) : layoutPrompt ;
	}

	/**
	 * <p>Constructor.使用默认的提示布局</p>
	 * 
	 * @param context   上下文内容
	 * @param onclick   回调刷新接口
	 */
	public BasePromptView(Context context, PromptOnclickCallBack onclick) {
		inflate(context);
		create(onclick);
	}

	/**
	 * <p>Constructor.使用传入的提示布局</p>
	 * 
	 * @param context   上下文内容
	 * @param onclick   回调刷新接口
	 * @param view      提示布局
	 */
	public BasePromptView(Context context, PromptOnclickCallBack onclick,
			View view) {
		this.view = view;
		// Only this constructor fills layoutPrompt up front, so displayLayout and the second click
		// listener work from the start.
		layoutPrompt = (LinearLayout)view.findViewById(R.id.layout_prompt);
		create(onclick);
	}

	/**
	 * 创建主容器
	 * 
	 * @param onclick
	 */
	private void create(PromptOnclickCallBack onclick) {
		// Starts in the loading state, so a tap before any display call reports PROMPT_LOADING.
		promptType = StatusConstants.PROMPT_LOADING;
		initView();
		setClick(onclick);
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		displayLayout(View.VISIBLE);
		load = (ProgressBar) view.findViewById(R.id.pbar_load);
		logo = (ImageView) view.findViewById(R.id.iv_prompt_logo);
		prompt = (TextView) view.findViewById(R.id.tv_hint);
	}

	public View inflate(Context context) {
		// Inflated with no parent, so the caller must add the returned view to its own hierarchy.
		view = LayoutInflater.from(context).inflate(R.layout.common_prompt,
				null);
		return view;
	}

	public void setViewBackgroundColor(int colorId) {
		if (view != null) {
			// Takes a colour value rather than a resource ID, because it goes straight to
			// setBackgroundColor.
			view.setBackgroundColor(colorId);
		}
	}
	
	@SuppressWarnings("deprecation")
	public void setViewBackgroundDrawable(int drawableId) {
		if (view != null) {
			view.setBackgroundDrawable(ResourceUtils.getDrawable(drawableId));
		}
	}

	@Override
	public View getPromptView() {
		if (view == null) {
			throw new NullPointerException();
		} else {
			return view;
		}

	}
	
	/**
	 * 设置提示布局的可见性
	 * @param visibility
	 */
	public void displayLayout(int visibility){
		if(layoutPrompt != null){
			layoutPrompt.setVisibility(visibility);
		}
	}

	@Override
	public View displayLoad() {
		setTextColor(R.color.common_tip);
		return setLoad(R.string.common_dialog_load_txt);
	}

	@Override
	public View displayLoad(int stringId) {
		setTextColor(R.color.common_tip);
		return setLoad(stringId);
	}

	@Override
	public View displayNetworkError() {
		setTextColor(R.color.common_tip);
		return setOther(StatusConstants.PROMPT_NETWORK_ERROR,
				R.string.common_network_wrong);
	}

	@Override
	public View displayServiceError() {
		setTextColor(R.color.no_server_tip);
		return setOther(StatusConstants.PROMPT_SERVICE_ERROR,
				R.string.try_agin);
	}

	@Override
	public View displayEmpty() {
		setTextColor(R.color.common_tip);
		return setOther(StatusConstants.PROMPT_EMPTY, R.string.prompt_empty);
	}

	@Override
	public View displayEmpty(int tipStr) {
		setTextColor(R.color.common_tip);
		return setOther(StatusConstants.PROMPT_EMPTY, tipStr);
	}
	
	public View displayCustomEmpty(String customLayoutTag){
		setTextColor(R.color.common_tip);
		return setCustomEmpty(StatusConstants.PROMPT_EMPTY, R.string.prompt_empty,customLayoutTag);
	}

	@Override
	public View display(int promptType) {
		setTextColor(R.color.common_tip);
		// Shows the generic loading text with any promptType. setOther picks a logo only for the
		// empty, network and service types, so any other type keeps the logo's previous image.
		return setOther(promptType, R.string.main_login_loading_txt);
	}

	@Override
	public View display(int logoId, int txt, int promptType) {
		setTextColor(R.color.common_tip);
		// setOther overwrites the logo for the empty, network and service types, so a custom
		// logoId remains only for other promptType values.
		setLogo(logoId);
		return setOther(promptType, txt);
	}

	@Override
	public void setLogo(int logoId) {
		logo.setImageResource(logoId);
	}

	@Override
	public void setHint(int txt) {
		prompt.setText(ResourceUtils.getString(txt));
	}

	private void setTextColor(int id) {
		prompt.setTextColor(ResourceUtils.getColor(id));
	}

	private View setLoad(int txt) {
		displayLayout(View.VISIBLE);
		promptType = StatusConstants.PROMPT_LOADING;
		load.setVisibility(View.VISIBLE);
		logo.setVisibility(View.GONE);
		// The outer view stops taking taps while loading, so it cannot trigger a refresh mid-load.
		view.setClickable(false);
		setHint(txt);
		prompt.setVisibility(View.VISIBLE);

		// Hides all three custom empty layouts so one left by displayCustomEmpty does not linger.
		view.findViewById(R.id.dis_empty).setVisibility(View.GONE);
		view.findViewById(R.id.note_empty).setVisibility(View.GONE);
		view.findViewById(R.id.shake_empty).setVisibility(View.GONE);

		return view;
	}

	private View setOther(int promptType, int txt) {

		// For example, PROMPT_EMPTY shows the error icon, while an unlisted type leaves the
		// current image in place.
		if (StatusConstants.PROMPT_EMPTY == promptType) {
			logo.setImageResource(R.drawable.common_prompt_error_icon);
		} else if (StatusConstants.PROMPT_NETWORK_ERROR == promptType) {
			logo.setImageResource(R.drawable.common_prompt_dail_icon);
		} else if (StatusConstants.PROMPT_SERVICE_ERROR == promptType) {
			logo.setImageResource(R.drawable.common_prompt_service_err_icon);
		}
		displayLayout(View.VISIBLE);
		this.promptType = promptType;
		setHint(txt);

		view.setClickable(true);
		load.setVisibility(View.GONE);
		logo.setVisibility(View.VISIBLE);
		prompt.setVisibility(View.VISIBLE);

		view.findViewById(R.id.dis_empty).setVisibility(View.GONE);
		view.findViewById(R.id.note_empty).setVisibility(View.GONE);
		view.findViewById(R.id.shake_empty).setVisibility(View.GONE);

		// Config is applied last, so its non-default fields override the icon, text and colour
		// just set. Fields left at zero or null keep the defaults.
		if (config != null) {
			configView();
		}

		return view;
	}

	/**
	 * 配置属性
	 */
	private void configView() {

		if (config.resImg != 0) {
			logo.setImageResource(config.resImg);
		}

		if (config.msg != null) {
			prompt.setText(config.msg);
		}

		if (config.textColor != 0) {
			prompt.setTextColor(config.textColor);
		}

	}
	
	@SuppressWarnings("deprecation")
	private View setCustomEmpty(int promptType, int txt,String customLayoutTag){
		
		displayLayout(View.VISIBLE);
		this.promptType = promptType;
		// The hint text is set even though the prompt is hidden next, and it shows only in the
		// fallback branch.
		setHint(txt);
		
		view.setClickable(false);
		load.setVisibility(View.GONE);
		logo.setVisibility(View.GONE);
		prompt.setVisibility(View.GONE);
		// The tag selects a layout by exact string match, and an unknown tag falls back to the
		// plain hint. A null tag throws here.
		if(customLayoutTag.equals("com.pelvolix.mlds.business.course.view.DetailDisView") ||
				customLayoutTag.equals("com.pelvolix.mlds.business.doc.view.DetailDisView")||
				customLayoutTag.equals("com.pelvolix.mlds.business.path.view.DetailDisView")){
			view.findViewById(R.id.dis_empty).setVisibility(View.VISIBLE);
		}else if(customLayoutTag.equals("com.pelvolix.mlds.business.course.view.DetailNoteView")){
			view.findViewById(R.id.note_empty).setVisibility(View.VISIBLE);
		}
		else if(customLayoutTag.equals("SHAKEEMPTY")){//竞赛投票墙 显示的view
			// Only the shake layout is left clickable, so it alone can send a refresh from this
			// state.
			view.setClickable(true);
			view.findViewById(R.id.shake_empty).setVisibility(View.VISIBLE);
		}else{
			prompt.setVisibility(View.VISIBLE);
		}
		
		
		return view;
	}

	/**
	 * 设置事件监听接口
	 */
	public void setClick(final PromptOnclickCallBack backCall) {

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// promptType is read when the tap happens, so the callback gets the state
				// displayed last.
				backCall.refresh(promptType);
			}
		});
		
		if(layoutPrompt!=null){
			layoutPrompt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					backCall.refresh(promptType);
				}
			});
		}
	}
	
	/**
	 * <p>设置没有数据</p>
	 */
	public void setNoEmptyData(){
		view.findViewById(R.id.dis_empty).setVisibility(View.GONE);
	}

	/**
	 * <p>设置进度条的显示或者隐藏</p>
	 * <b>注意：</b>0 表示VISIBLE ， 8表示 GONE
	 * @param visibility
	 */
	public void setVisableLoad(int visibility) {
		load.setVisibility(visibility);
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	/** 提示信息的Model */
	public static class Config {
		/**
		 * Zero means unset, and configView then keeps the default icon.
		 */
		public int resImg = 0;// 资源图片ID表示
		public String msg = null;// 提示内容
		public int textColor = 0;// 提示内容颜色

		public Config() {
		}
	}

}
