/*
 * Binds discussion posts to list rows and handles each row's actions: praising or withdrawing a
 * praise, requesting the poster's info from the avatar, and opening an operation popup from the
 * more icon. getView caches each row's child views in a ViewHolder stored as the view tag. It
 * rebinds text, badges and listeners on every call, so a recycled row never keeps handlers for an
 * earlier post. A praise click sends a request whose reply is routed into the shared zanHandler,
 * which updates the bean and the clicked view in place. The SysDisController built in the
 * constructor receives this adapter as its IadapteData, and adapteData handles the delete result
 * it reports.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

/**
 * 讨论模块的Adapter
 */
public class DisAdapter extends DisBaseAdapter implements IadapteData{

	/**
	 * Shared by every row's popup and built with this adapter as the receiver of its results.
	 */
	private SysDisController sysDisController;
	
	public DisAdapter(Context context, List<Object> list) {
		super(context, list);
		sysDisController=new SysDisController(context, this);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The list is typed as Object, so every item must be a DisBean or this cast throws
		// ClassCastException.
		final DisBean bean = (DisBean) list.get(position);
		
		ViewHolder viewHolder;
		// A null convertView means there is no recycled row. The row comes from super.getView, and
		// its children are looked up once and cached as the tag; a recycled row reuses that
		// holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			viewHolder.creatorImg = (ImageView) convertView.findViewById(R.id.creatorImg);
			viewHolder.creatorTxt = (TextView) convertView.findViewById(R.id.creatorTxt);
			viewHolder.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
			viewHolder.zanTxt = (TextView) convertView.findViewById(R.id.zanTxt);
			viewHolder.contentTxt = (TextView) convertView.findViewById(R.id.contentTxt);
			viewHolder.replayTxt = (TextView) convertView.findViewById(R.id.replayTxt);
			viewHolder.creatorIDTxt1 = (ImageView) convertView.findViewById(R.id.creatorIDTxt1);
			viewHolder.creatorIDTxt = (ImageView) convertView.findViewById(R.id.creatorIDTxt);
			viewHolder.moreImg = (ImageView) convertView.findViewById(R.id.moreImg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Everything from here runs for new and recycled rows alike, so each field and listener is
		// reset for the current bean.
		viewHolder.creatorTxt.setText(bean.getUser_name());
		viewHolder.timeTxt.setText(TimeUtils.getSystemTimeFormatForQuestion(bean.getCreate_time(), "yyyy-MM-dd HH:mm"));
		viewHolder.contentTxt.setText(bean.getContent());
		// Status "1" means the user has already praised this post, so the row shows the cancel
		// text and the filled heart. Any other value shows the add text. The count string replaces
		// %s in either template.
		if(bean.getPraise_status().equals("1")){//已经赞过
			viewHolder.zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", bean.getPraise_count()));
			setTextViewCompound(viewHolder.zanTxt, R.drawable.new_icon_list_heart_sx);
		}else{
			viewHolder.zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", bean.getPraise_count()));
			setTextViewCompound(viewHolder.zanTxt, R.drawable.new_icon_list_heart);
		}
		// Captured so the click listener and the reply handler both refer to this row's view.
		final TextView zanTxt = viewHolder.zanTxt;
		viewHolder.zanTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!PhoneUtils.isNetworkOk(context)){
					ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
					return;
				}
				//点赞或取消点赞
				final String type=bean.getPraise_status().equals("1")?"Y":"N";
				
				// The handler applies the response to these fields, which this click's own
				// handler sets to its row just before its reply is handled.
				// This blocks repeat clicks while the request runs. Handler cases 3, 4, 7 and 8
				// enable the view again.
				zanTxt.setEnabled(false);
				// Posts to sys/praise with type Y when the bean is already praised and N
				// otherwise, the fixed object type "1" and the post's my_id. The reply arrives on
				// the Handler below, which calls zanHandler.dispatchMessage directly, so the
				// shared handler runs synchronously.
				RequestTask.task(
						RequestTask.getUrl("sys/praise"),
						RequestParams.getSysPraise(type, "1", bean.getMy_id()),
						new Handler(new Handler.Callback() {
							@Override
							public boolean handleMessage(Message msg) {
								zanType = type;
								zanTextView = zanTxt;
								currentBean = bean;
								zanHandler.dispatchMessage(msg);
								return true;
							}
						}));
			}
		});
		
		// The reply count is turned into a string with +"" before it replaces %s.
		viewHolder.replayTxt.setText(ResourceUtils.getString(R.string.question_tab_home_replay_num).replace("%s", bean.getReply_count()+""));
		
		
		//加载用户头像
		String url = bean.getHead_photo();
		// default_user is passed for all three image slots of the display options.
		ZXYApplication.imageLoader.displayImage(url, viewHolder.creatorImg, ImageLoaderHelper.configDisplay(
				R.drawable.default_user, R.drawable.default_user, R.drawable.default_user,
				(int) ResourceUtils.getDimens(R.dimen.space_size_20)));
		
		// Tapping the avatar calls requestUserInfo with the row's user_id.
		viewHolder.creatorImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestUserInfo(bean.getUser_id());
			}
		});
		
		// A stickie of "1" shows the creatorIDTxt1 badge and an essence of "1" shows creatorIDTxt.
		// Any other value sets GONE, so a recycled row drops a badge left from its previous post.
		if(bean.getStickie().equals("1")){
			viewHolder.creatorIDTxt1.setVisibility(View.VISIBLE);
		}else{
			viewHolder.creatorIDTxt1.setVisibility(View.GONE);
		}
		
		if(bean.getEssence().equals("1")){
			viewHolder.creatorIDTxt.setVisibility(View.VISIBLE);
		}else{
			viewHolder.creatorIDTxt.setVisibility(View.GONE);
		}
		
		viewHolder.moreImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Describes the popup's target: object type "4", the post's my_id and its
				// check_create value, plus a business type and id taken from the host detail
				// activity. If the context is none of those three activities, the business type
				// and id stay unset.
				CommentOprateBean oprateBean=new CommentOprateBean();
				oprateBean.setDeleteCheckCreate(bean.getCheck_create());
				oprateBean.setObjectType("4");
				oprateBean.setObjectId(bean.getMy_id());
				if(context instanceof CourseDetailActivity){
					oprateBean.setBusinessType("course_info");
					oprateBean.setBussionId(((CourseDetailActivity)context).getCourseId());
				}else if(context instanceof DocDetailActivity){
					oprateBean.setBusinessType("library_doc");
					oprateBean.setBussionId(((DocDetailActivity)context).getDocId());
				}else if(context instanceof PathDetailActivity){
					oprateBean.setBusinessType("study_path");
					oprateBean.setBussionId(((PathDetailActivity)context).getPathId());
				}
				SysCommentOpretaPopup popup=new SysCommentOpretaPopup(context, oprateBean,sysDisController);
				popup.showPopup(popup.getContentView());
			}
		});
		return convertView;
	}
	
	/**
	 * 设置TextView左侧图片大小
	 * @param textView
	 * @param resultId
	 */
	private void setTextViewCompound(TextView textView, int resultId) {
		// setCompoundDrawables draws using the drawable's own bounds, so the bounds are set first
		// to a square 20 dp on each side, converted to pixels. The icon goes on the left and the
		// other three sides are cleared.
		int height = DisplayUtils.dip2px(context, 20);
		int width = DisplayUtils.dip2px(context, 20);
		Drawable drawable = context.getResources().getDrawable(resultId);
		//调整图片大小 public void setBounds(int left, int top, int right, int bottom) 单位为像素
		drawable.setBounds(0, 0, width, height);
		textView.setCompoundDrawables(drawable, null, null, null);
	}
	
	/**
	 * Holds one row's child views so that recycled rows skip findViewById.
	 */
	private class ViewHolder{
		public ImageView creatorImg;
		public TextView creatorTxt;
		public TextView timeTxt;
		public TextView zanTxt;
		public TextView contentTxt;
		public TextView replayTxt;
		public ImageView creatorIDTxt1;
		public ImageView creatorIDTxt;
		public ImageView moreImg;
	}
	
	/**
	 * zanType, zanTextView and currentBean carry the clicked row's request type, view and bean
	 * into zanHandler. Each per-request handler overwrites them just before dispatching its reply.
	 */
	private String zanType;
	/**
	 * Bound to the Looper of the thread that constructs the adapter. In this class, messages reach
	 * it only through direct dispatchMessage calls.
	 */
	private Handler zanHandler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 needs no UI work here.
			case 1:
				break;
			// msg.obj is the raw JSON reply. When its "code" is success, the bean flips according
			// to the type that was sent. N sets status 1 and adds one, so "5" becomes "6". Y sets
			// status 0 and subtracts one, clamped at 0, so "0" stays "0". On any other code the
			// reply's msg is shown, or a generic error if msg is empty.
			case 3:
				zanTextView.setEnabled(true);
				try {
					String status = JsonUtils.getKeyResult((String) msg.obj, "code");
					if ("success".equals(status)) {
						if(zanType.equals("N")){
							currentBean.setPraise_status("1");
							currentBean.setPraise_count((Integer.parseInt(currentBean.getPraise_count())+1)+"");
							zanTextView.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", currentBean.getPraise_count()));
							setTextViewCompound(zanTextView, R.drawable.new_icon_list_heart_sx);
						}else{
							currentBean.setPraise_status("0");
							int count=Integer.parseInt(currentBean.getPraise_count())-1;
							count=count<=0?0:count;
							currentBean.setPraise_count(count+"");
							zanTextView.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", currentBean.getPraise_count()));
							setTextViewCompound(zanTextView, R.drawable.new_icon_list_heart);
						}
					} else {
						String msgStr = JsonUtils.getKeyResult((String) msg.obj, "msg");
						if (StringUtils.isEmpty(msgStr)) {
							ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
						} else {
							ToastUtils.show(context, msgStr);
						}
					}
				} catch (Exception e) {
					ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			case 4:
				ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
				zanTextView.setEnabled(true);
				break;
			// Code 7 carries a BaseJson, and its message is shown.
			case 7:
				ToastUtils.show(context, ((BaseJson) msg.obj).getMsg());
				zanTextView.setEnabled(true);
				break;
			case 8:
				ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
				zanTextView.setEnabled(true);
				break;
			default:
				break;
			}
			return true;
		}
	});
	
	private TextView zanTextView;
	private DisBean currentBean;

	/**
	 * Adapter业务
	 * <pre>
	 * --------------------------------------------
	 * parms[0]:请求类型，3-删除
	 * parms[1]:response；	response
	 * parms[2]:tips；	如果有错误返回错误提示
	 * --------------------------------------------
	 * </pre>
	 */
	@Override
	public void adapteData(Object... parms) {
		// parms must hold an Integer request type followed by two Strings. A wrong type throws
		// ClassCastException, and fewer than three entries throws ArrayIndexOutOfBoundsException.
		int type = (Integer) parms[0];
		String response = (String) parms[1];
		String tips = (String) parms[2];
		
		// Only the delete result is handled. On success a toast is shown and the list is refreshed
		// only inside CourseDetailActivity; error shows the supplied tip; already shows its own
		// message; any other response is ignored.
		if (type == SysDisController.DELETE_COMMENT) {// 删除
			if ("success".equals(response)) {
				ToastUtils.show(context,ResourceUtils.getString(R.string.delete_suc));
				// 刷新列表
				if (context instanceof CourseDetailActivity) {
					((CourseDetailActivity) context).refrashListView();
				}
			} else if ("error".equals(response)) {// 删除失败
				ToastUtils.show(context, tips);
			} else if ("already".equals(response)) {// 已经被删除
				ToastUtils.show(context,
						ResourceUtils.getString(R.string.already_delete));
			}
		}
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		// Inflated with no parent, so root layout attributes that need a parent are not applied;
		// the lint warning is suppressed for that reason.
		return LayoutInflater.from(context).inflate(R.layout.common_view_detail_dis_item, null);
	}
	
}
