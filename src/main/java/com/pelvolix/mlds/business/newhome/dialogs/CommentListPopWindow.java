/*
 * Shows a bottom popup that lists the replies to one course comment, lets the user post a comment
 * or a reply, delete their own entries and toggle praise on replies. The adapter treats row 0 as a
 * header row, which createFriendReplyBean fills when preposeList gets an empty list, and new
 * replies go in at index 1 just below it. The pull-to-refresh list is built with this class as its
 * callback and gets its URL, paging parameters and parse class from the ListCallBack2 methods.
 * Three request handlers update the shared list, the reply count in the title and the praise
 * avatars when their responses arrive. Reply mode lives in isReply and friendReplyBean; the row's
 * reply action sets it and clearInputContent ends it.
 */
package com.pelvolix.mlds.business.newhome.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.community.bean.PraiseBean;
import com.pelvolix.mlds.business.community.bean.ToReplayBean;
import com.pelvolix.mlds.business.course.dao.DisPraiseDao;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.newhome.activitys.NewPraiseListActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack2;
import com.pelvolix.mlds.common.myview.imageview.RoundAngleImageView;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ReClickUtils;
import com.pelvolix.mlds.common.utils.SizeUtil;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 *     评论列表弹窗
 *
 */
public class CommentListPopWindow extends BottomPopupWindow implements ListCallBack2{

	private View main_layout;
	private BasePullToRefreshListView listView;
	private CommunityTalkBean bean;
	/**
	 * Rows passed to the adapter and returned by getList. The success callbacks edit this list in
	 * place and then refresh the adapter.
	 */
	private List list;
	private CourseCommentListAdapter adapter;
	private CourseDetailActivity activity;
	private boolean isReply = false;//判断是否是回复评论
	private EditText inputContent;
	private Button sendContent;
	/**
	 * Row being answered while in reply mode, and null otherwise. sendContent reads it only when
	 * isReply is true, and clearInputContent resets both.
	 */
	private FriendReplyBean friendReplyBean;
	/**
	 * commentLoadHandler posts comments and replies, delComLoadHandler deletes replies, and
	 * praiseListLoadHandler fetches the users who praised the comment. All three are built in
	 * initRequestHandler.
	 */
	private BaseLoadRequestHandler commentLoadHandler,delComLoadHandler,praiseListLoadHandler;
	private TextView comment_title_tv;

	/**
	 * The activity and comment must be stored before init runs, because init builds the adapter,
	 * the list and the title from them.
	 */
	public CommentListPopWindow(CourseDetailActivity activity,
			CommunityTalkBean bean) {
		this(activity, R.layout.comment_list_popwindow_layout);
		this.activity = activity;
		this.bean = bean;
		init();
	}
	public CommentListPopWindow(Context context, int layoutId) {
		super(context, layoutId, -1, -1);
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Wires the views, creates the list and its adapter, starts the first load, sets the
		// title, then sets up the request handlers and the input box. Every lookup goes through
		// the content view, so the layout passed to the super constructor must already be in
		// place.
		inputContent = (EditText) getContentView().findViewById(R.id.inputContent);
		sendContent = (Button) getContentView().findViewById(R.id.sendContent);

		// Cached user; its id is compared with each row's user_id to choose between the delete and
		// reply actions.
		userBean = ZXYApplication.getUserBean();
		list = new ArrayList();
		adapter = new CourseCommentListAdapter(activity, list);
		listView = new BasePullToRefreshListView(activity, this,
				PullToRefreshBase.Mode.BOTH);
		listView.getListView().setBackgroundColor(Color.WHITE);
		listView.setAdapter(adapter);
		// Starts the first load of the list that was created with this popup as its callback.
		listView.fristLoadRequest();

		main_layout = getBaseView().findViewById(R.id.main_layout);

		comment_title_tv = (TextView) getBaseView().findViewById(R.id.comment_title_tv);
		// The title reads the count followed by 条回复 ("replies"). The post and delete callbacks
		// rewrite it the same way after changing the count.
		comment_title_tv.setText(bean.getReply_count()+"条回复");

		ImageView exam_record_close_img = (ImageView) getBaseView().findViewById(R.id.exam_record_close_img);
		exam_record_close_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		initRequestHandler();
		initInputContent();
	}

	private void initRequestHandler(){
		commentLoadHandler = new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
			@Override
			public void onSuccess(Map<String, Object> params, String result) {
				Log.d("huangjun", "result="+result);
				FriendReplyBean replyBean = JsonUtils.parseToObjectBean(result, FriendReplyBean.class);
				replyBean.setHead_photo(ZXYApplication.getUserBean().getHead_photo());
				replyBean.setCreate_time(TimeUtil.switchTime(System.currentTimeMillis()));
				replyBean.setUser_name(ZXYApplication.getUserBean().getName());
				replyBean.setUser_id(ZXYApplication.getUserBean().getMy_id());
				replyBean.setMy_id(replyBean.getReply_id());
				// The reply target comes from the extra map passed when the request was sent, so
				// later changes to isReply and friendReplyBean do not affect it.
				FriendReplyBean target = params == null ? null : (FriendReplyBean) params.get("TO_REPLY");
				if(target != null){
					ToReplayBean toReplayBean = new ToReplayBean();
					toReplayBean.setMy_id(target.getMy_id());
					toReplayBean.setUser_id(target.getUser_id());
					toReplayBean.setUser_name(target.getUser_name());
					replyBean.setTo_replay(toReplayBean);
				}
				// The count goes up by one per posted entry, for example 5 replies become 6, and
				// the title is rewritten to match.
				bean.setReply_count(bean.getReply_count()+1);
				comment_title_tv.setText(bean.getReply_count()+"条回复");
				// Index 1 puts the new reply first, just below the header row at index 0.
				list.add(1,replyBean);
				adapter.notifyDataSetChanged();

				// The box is cleared here, after a successful post, rather than at send time.
				clearInputContent();
			}
		});

		delComLoadHandler = new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
			@Override
			public void onSuccess(Map<String, Object> params, String result) {
				Log.d("huangjun", "result="+result);
				// The ID comes from the extra map built in deleteMsg, not from the server result.
				String id = (String)params.get("ID");
				int count = 0;
				Iterator<?> iterator = list.iterator();
				while(iterator.hasNext()) {
					Object mob = iterator.next();
					FriendReplyBean friendReplyBean = (FriendReplyBean)mob;
					// Removes the deleted reply and every reply addressed to it, and count tallies
					// each removal. For example, deleting a reply that had two answers removes
					// three rows, so a reply count of 10 drops to 7.
					if(id.equals(friendReplyBean.getMy_id())) {
						iterator.remove();
					} else if(friendReplyBean.getTo_replay() != null && id.equals(friendReplyBean.getTo_replay().getMy_id())) {
						iterator.remove();
					} else {
						continue;
					}
					count++;
				}
				bean.setReply_count(bean.getReply_count()-count);
				comment_title_tv.setText(bean.getReply_count()+"条回复");
				adapter.notifyDataSetChanged();
			}
		});

		praiseListLoadHandler = new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
			@Override
			public void onSuccess(Map<String, Object> params, String result) {
				Log.d("huangjun", "result");
				// The parsed list replaces the comment's praiselist, and the adapter redraws the
				// header avatars from it.
				List<PraiseBean> praiseBean = JsonUtils.parseToPathCourseList(result, PraiseBean.class);
				bean.setPraiselist(praiseBean);
				adapter.notifyDataSetChanged();
			}
		});
		praiseListLoadHandler.setNoNeedLoading(true);
		// Requests the first page of up to 10 praisers once, when the popup is built.
		// setGiveHeader shows at most PRAISE_MAX_SIZE of them.
		Map<String, Object> params = MapUtils.crateMap();
		params.put("sid", ZXYApplication.getSid());
		params.put("pageNumber", 1);
		params.put("pageSize", 10);
        params.put("comment_id", bean.getMy_id());
		praiseListLoadHandler.sendRequest(RequestTask.getUrl("/course/comment/praiseList"), params);
	}

	/**
	 * 回复管理
	 */
	private void initInputContent(){
		//点击主界面清除未发送的回复内容
		main_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				clearInputContent();
				// Returning false leaves the touch unconsumed, so the layout's own touch handling
				// still runs.
				return false;
			}
		});
		listView.getmPullRefreshListView().setListOnClickListener(new PullToRefreshBase.ListOnClickListener() {
			@Override
			public void onClick() {
				clearInputContent();
			}
		});
		//显示回复提示信息
		inputContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean gain) {
				// When replying, the hint names the target user; otherwise it shows the general
				// prompt 我的学习收获 ("my learning takeaway"). If isReply is true but no target is set,
				// the previous hint stays.
				if(isReply){
					if(friendReplyBean != null){
						inputContent.setHint("回复　"+friendReplyBean.getUser_name());
					}
				}else{
					inputContent.setHint("我的学习收获");
				}
			}
		});

		//表情过滤
		EmojiFilter.filtEmojiEditText(activity, inputContent);
		// Send starts disabled, and the text watcher enables it once the box holds any text.
		sendContent.setEnabled(false);

		// Drops the box's focus 100 ms after setup so it is not focused when the popup first
		// appears.
		inputContent.postDelayed(new Runnable() {
			@Override
			public void run() {
				inputContent.clearFocus();
			}
		},100);
		
		inputContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only text still enables the button; sendContent trims it and rejects
				// it with a toast.
				if(TextUtils.isEmpty(inputContent.getText().toString())){
					sendContent.setEnabled(false);
				}else{
					sendContent.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		sendContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendContent();
			}
		});
	}

	/**
	 * 清除未发送的回复内容
	 */
	private void clearInputContent(){
		// Leaves reply mode as well as clearing the text, so the next send posts a plain comment.
		isReply = false;
		inputContent.clearFocus();
		inputContent.setText("");
		InputMethodManagerUtils.hideSoftInput(activity, inputContent);
		friendReplyBean = null;
	}

	/**
	 * 强制索取焦点,显示键盘
	 */
	private void requestInputContent(){
		// Called by the reply action after isReply and friendReplyBean are set, so the focus
		// listener shows the reply hint.
		inputContent.setFocusable(true);
		inputContent.requestFocus();
		InputMethodManagerUtils.toggleSoftInput(activity);
	}

	/**
	 * 发送评论
	 */
	private void sendContent(){
		// The trimmed content is what gets sent. An empty result shows a toast and no request is
		// made.
		String content = inputContent.getText().toString().trim();
		if(StringUtils.isEmpty(content)){
			ToastUtils.show(activity, activity.getString(R.string.common_commond_not_empty_hint));
			return;
		}
		Map<String, Object> params = MapUtils.crateMap();
		params.put("sid", ZXYApplication.getSid());
		if(isReply){
			params.put("comment_id", bean.getMy_id());
			params.put("content", content);
			// Reply mode relies on friendReplyBean having been set by replyToreply. The same bean
			// goes into the extra map under TO_REPLY for the success callback.
			params.put("to_reply_id", friendReplyBean.getMy_id());
			params.put("to_user_id", friendReplyBean.getUser_id());
			Map<String, Object> param = MapUtils.crateMap();
			param.put("TO_REPLY", friendReplyBean);
			commentLoadHandler.sendRequest(RequestTask.getUrl("course/comment/replay"), params, param);
		}else{
			params.put("comment_id", bean.getMy_id());
			params.put("content", content);
			// A plain comment still passes an empty extra map, so onSuccess finds no TO_REPLY and
			// attaches no reply target.
			commentLoadHandler.sendRequest(RequestTask.getUrl("course/comment/comment"), params, MapUtils.crateMap());
		}
	}
	
	/**
	 * Copies the comment's author, photo, content, praise flag and time into a row bean so the
	 * comment itself can be shown as row 0. reply_id and reply_user_id point back to the comment.
	 */
	private FriendReplyBean createFriendReplyBean(){
		FriendReplyBean friendReplyBean = new FriendReplyBean();
		friendReplyBean.setUser_name(bean.getName());
		friendReplyBean.setHead_photo(bean.getHead_photo());
		friendReplyBean.setReply_id(bean.getMy_id());
		friendReplyBean.setReply_user_id(bean.getUser_id());
		friendReplyBean.setReply_user_name(bean.getName());
		friendReplyBean.setContent(bean.getContent());
		friendReplyBean.setIs_praise(bean.getIs_praise());
		friendReplyBean.setCreate_time(bean.getCreate_time());
		
		return friendReplyBean;
	}

	@Override
	public void preposeList(List list) {
		// Only an empty page gets the header row, so it is added at most once per empty list
		// passed in. A null list is left as it is.
		if(list != null && list.size() == 0){
			list.add(createFriendReplyBean());
		}
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("course/comment/replyList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// Each page asks for this comment's replies, 15 per page. Any other paging keys arrive
		// through params.
		params.put("comment_id", bean.getMy_id());
		params.put("pageSize", 15);
		return params;
	}

	@Override
	public List<?> pretreatment(String result, List list) {
		// Rows are used exactly as parsed, with no extra treatment.
		return list;
	}

	@Override
	public Class<?> parseClass() {
		return FriendReplyBean.class;
	}

	@Override
	public void startParseJson(String result) {

	}

	@Override
	public void endParseJson(String result) {

	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public List loadLocalCache() {
		// There is no local cache, so the list is filled only from requests.
		return null;
	}

	@Override
	public List getList() {
		return list;
	}

	@Override
	public View getBaseView() {
		// The popup's content view serves as the base view for the lookups in init.
		return getContentView();
	}

	/**
	 * Row rendering: position 0 is the header, with the praise avatars and no praise box or
	 * action. Position 1 carries the section title. Every other row is a normal reply with praise,
	 * time and a delete or reply action.
	 */
	class CourseCommentListAdapter extends ListAdapter {
		public CourseCommentListAdapter(Context context, List<?> list) {
			super(context, list);
		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View inflate() {
			return LayoutInflater.from(activity).inflate(R.layout.adapter_comment_list_item_layout, null);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: views are looked up once per inflated row and then reused through
			// the tag.
			final CourseCommentListAdapter.HolderView holderView;
			if (convertView == null) {
				holderView = new CourseCommentListAdapter.HolderView();
				convertView = inflate();
				holderView.comment_title_tv = (TextView) convertView.findViewById(R.id.comment_title_tv);
				holderView.creatorImg = (RoundAngleImageView) convertView.findViewById(R.id.creatorImg);
				holderView.creatorTxt = (TextView) convertView.findViewById(R.id.creatorTxt);
				holderView.ctv_content = (TextView) convertView.findViewById(R.id.ctv_content);
				holderView.zanTxt = (CheckBox) convertView.findViewById(R.id.zanTxt);
				holderView.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
				holderView.del_msg = (TextView) convertView.findViewById(R.id.del_msg);
				holderView.layout_xyq_praise_view = (LinearLayout) convertView.findViewById(R.id.layout_xyq_praise_view);
				holderView.tv_praise_line = convertView.findViewById(R.id.tv_praise_line);
				holderView.line_view = convertView.findViewById(R.id.line_view);
				convertView.setTag(holderView);
			} else {
				holderView = (CourseCommentListAdapter.HolderView) convertView.getTag();
			}
			FriendReplyBean obj = (FriendReplyBean) list.get(position);

			// Visibility is set on both branches because rows are recycled. Otherwise a view
			// hidden for row 0 would stay hidden when that view is reused for a reply.
			if(position == 0){
				holderView.tv_praise_line.setVisibility(View.VISIBLE);
				holderView.layout_xyq_praise_view.setVisibility(View.VISIBLE);
				holderView.zanTxt.setVisibility(View.GONE);
				holderView.line_view.setVisibility(View.GONE);
			} else {
				holderView.zanTxt.setVisibility(View.VISIBLE);
				holderView.tv_praise_line.setVisibility(View.GONE);
				holderView.layout_xyq_praise_view.setVisibility(View.GONE);
				holderView.line_view.setVisibility(View.VISIBLE);
			}

			if(holderView.layout_xyq_praise_view.getVisibility() == View.VISIBLE){
				setGiveHeader(holderView);
			}

			// This block runs after the one above and overrides line_view. Row 1 hides it, and
			// every other row, row 0 included, ends with it visible.
			if(position == 1){
				holderView.comment_title_tv.setVisibility(View.VISIBLE);
				holderView.line_view.setVisibility(View.GONE);
			} else {
				holderView.comment_title_tv.setVisibility(View.GONE);
				holderView.line_view.setVisibility(View.VISIBLE);
			}

			initView(obj, holderView, position);
			return convertView;
		}


		private void setGiveHeader(final CourseCommentListAdapter.HolderView holderView){
		    //为防止重复添加，先从centent中移除全部头像
		    holderView.layout_xyq_praise_view.removeAllViews();
			// Avatars are capped at PRAISE_MAX_SIZE; for example, 7 praisers give 4 avatars and 2
			// praisers give 2.
			int count = bean.getPraiselist().size() > PRAISE_MAX_SIZE ? PRAISE_MAX_SIZE : bean.getPraiselist().size();
			for (int i = 0; i < count; i++) {
				PraiseBean praiseBean = bean.getPraiselist().get(i);
				RoundAngleImageView headerImg = new RoundAngleImageView(activity);
				headerImg.setRoundWidth((int)SizeUtil.dp2px(11));
				headerImg.setRoundHeight((int)SizeUtil.dp2px(11));
				ZXYApplication.imageLoader.displayImage(praiseBean.getHead_photo(), headerImg, ImageLoaderHelper.configDisplay(R.drawable.default_user, R.drawable.default_user, R.drawable.default_user));
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int)SizeUtil.dp2px(22),(int)SizeUtil.dp2px(22));
				params1.rightMargin = (int)SizeUtil.dp2px(6);
				headerImg.setLayoutParams(params1);
				holderView.layout_xyq_praise_view.addView(headerImg);
			}

			// The count label and arrow appear only when someone has praised. The label uses
			// praise_count, which can be larger than the number of avatars shown.
			if(count > 0){

				TextView mTextView = new TextView(activity);
				LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				parm.gravity = Gravity.CENTER_VERTICAL;
				mTextView.setText(bean.getPraise_count()+"人赞过");
				mTextView.setTextColor(Color.parseColor("#333333"));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.sp2px(activity, 6.0f));
				holderView.layout_xyq_praise_view.addView(mTextView, parm );

				ImageView jimg = new ImageView(activity);
				LinearLayout.LayoutParams parm2 = new LinearLayout.LayoutParams((int)SizeUtil.dp2px(7),(int)SizeUtil.dp2px(10));
				parm2.leftMargin = (int)SizeUtil.dp2px(2);
				parm2.gravity = Gravity.CENTER;
				jimg.setScaleType(ImageView.ScaleType.FIT_XY);
				jimg.setImageResource(R.drawable.comment_praise_go_list_icon);
				jimg.setLayoutParams(parm2);
				holderView.layout_xyq_praise_view.addView(jimg);
				holderView.layout_xyq_praise_view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The header is disabled for 200 ms after a tap, so a quick second tap
						// cannot open the praise list twice.
						holderView.layout_xyq_praise_view.setEnabled(false);
						Intent intent = new Intent(activity, NewPraiseListActivity.class);
						intent.putExtra("COMMENT_ID", bean.getMy_id());
						intent.putExtra("COUNT", String.valueOf(bean.getPraise_count().intValue()));
						v.getContext().startActivity(intent);
						holderView.layout_xyq_praise_view.postDelayed(new Runnable() {
							@Override
							public void run() {
								holderView.layout_xyq_praise_view.setEnabled(true);
							}
						}, 200);
					}
				});
			}
		}
		
		/**
		 * Binds one row's data and handlers. Each bind replaces the listeners, so they act on the
		 * bean currently shown in that view.
		 */
		private void initView(final FriendReplyBean obj, final HolderView holderView,final int position){
			if(position == 0){
				holderView.del_msg.setVisibility(View.GONE);
			}else{
				holderView.del_msg.setVisibility(View.VISIBLE);
			}

			// Own entries get 删除 ("delete") and others get 回复 ("reply"). The click handler below
			// picks the action by this text.
			if(userBean.getMy_id().equals(obj.getUser_id())){
				holderView.del_msg.setText("删除");
			}else{
				holderView.del_msg.setText("回复");
			}

			// The URL stored in the tag stops an image that is already shown in a recycled view
			// from being loaded again.
			if(!TextUtils.isEmpty(obj.getHead_photo()) && !obj.getHead_photo().equals(holderView.creatorImg.getTag())){
				ZXYApplication.imageLoader.displayImage(obj.getHead_photo(),holderView.creatorImg,ImageLoaderHelper.configDisplay(R.drawable.default_user,R.drawable.default_user, R.drawable.default_user));
				holderView.creatorImg.setTag(obj.getHead_photo());
			}
			Log.d("huangjun", "userName="+obj.getUser_name());
			holderView.creatorTxt.setText(obj.getUser_name());
			if(obj.getTo_replay() == null){
				holderView.ctv_content.setText(obj.getContent());
			}else{
				// A reply to a reply renders as @name followed by the content, with the name in
				// blue. Both parts are HTML-escaped, so user text cannot add markup to what
				// Html.fromHtml parses.
				String html = "<font>@<font color='#2B71C8'>"+TextUtils.htmlEncode(String.valueOf(obj.getTo_replay().getUser_name()))+"</font>　"+TextUtils.htmlEncode(String.valueOf(obj.getContent()))+"</font>";
				holderView.ctv_content.setText(Html.fromHtml(html));
			}
			// Status 1 means praised and checks the box; the number beside it is the bean's
			// praise_count.
			holderView.zanTxt.setChecked(obj.getPraise_status()==1);
			holderView.zanTxt.setText(String.valueOf(obj.getPraise_count()));
			holderView.timeTxt.setText(TimeUtils.getSystemTimeFormatForQuestion(obj.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
			
			holderView.zanTxt.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(ReClickUtils.isFastClick()){
						return;
					}
					// Each tap gets a new key that is sent with the request and mapped to this
					// bean. Fast repeat taps are dropped before a key is taken.
					int key = ++praiseSeq;
					pendingPraise.put(key, obj);
					RequestTask.task(RequestTask.getUrl("sys/praise"),
							RequestParams.getSysPraise(DisPraiseDao.getPraiseType(obj),"2",obj.getMy_id()),
							praiseHandler, key);
					notifyDataSetChanged();
				}
			});

			holderView.del_msg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if("删除".equals(holderView.del_msg.getText().toString())){
						deleteMsg(obj);
					}else if("回复".equals(holderView.del_msg.getText().toString())){
						replyToreply(obj);
					}
				}
			});

			holderView.creatorImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onHeaderClickListener(obj.getUser_id());
					}
				}
			});
		}

		//删除回复
		private void deleteMsg(final FriendReplyBean replyBean){
			// Opens a confirmation sheet anchored to the activity's course layout, with its reply
			// button hidden. The deletion is sent only when the delete button is pressed.
			final BottomPopupWindow pw = new BottomPopupWindow(activity,R.layout.community_talk_mgr_del_pup);
			pw.showPopup(activity.getBaseView().findViewById(R.id.layoutCourse));
			pw.getContentView().findViewById(R.id.btn_reply).setVisibility(View.GONE);
			pw.getContentView().findViewById(R.id.btn_del).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pw.dismiss();
					Map<String, Object> delParams = MapUtils.crateMap();
					delParams.put("sid", ZXYApplication.getSid());
					delParams.put("reply_id", replyBean.getMy_id());
					// A reply to a reply sends the target's my_id as comment_id; a top-level reply
					// sends the course comment's id.
					if(replyBean.getTo_replay() != null){
						delParams.put("comment_id", replyBean.getTo_replay().getMy_id());
					} else {
						delParams.put("comment_id", bean.getMy_id());
					}
					Map<String, Object> param = MapUtils.crateMap();
					// The extra map carries the deleted id to delComLoadHandler, which removes
					// that row and the replies addressed to it.
					param.put("ID", replyBean.getMy_id());
					String url;
					if(replyBean.getTo_replay() == null) {
						url = RequestTask.getUrl("course/comment/deleteReply");
					} else {
						url = RequestTask.getUrl("course/comment/deleteReply");
					}
					delComLoadHandler.sendRequest(url, delParams, param);
				}
			});
			pw.getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pw.dismiss();
				}
			});
		}
		/**
		 * praiseSeq only increases, so every key in pendingPraise is unique. Each entry is removed
		 * when its response is handled.
		 */
		private int praiseSeq = 0;
		private Map<Integer, FriendReplyBean> pendingPraise = new HashMap<Integer, FriendReplyBean>();
		//点赞
		private Handler praiseHandler=new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// Only what 3 is handled, with arg1 holding the key that was passed to
					// RequestTask.task. Other messages are ignored, and their pendingPraise
					// entries stay in place.
					case 3:
						Log.d("huangjun", "index="+msg.arg1);
						int index = msg.arg1;
						// The row is looked up by the key sent with the request, since rows may
						// have moved or been removed since then.
						FriendReplyBean praiseBean = pendingPraise.remove(index);
						if(praiseBean == null)
							return;
						// Flips the praise locally once the response arrives. Status 0 becomes 1
						// with the count up one, and any other status becomes 0 with the count
						// down one; for example, status 0 and count 4 become 1 and 5.
						if(praiseBean.getPraise_status() == 0){
							praiseBean.setPraise_status(1);
							praiseBean.setPraise_count(praiseBean.getPraise_count() + 1);
						}else {
							praiseBean.setPraise_status(0);
							praiseBean.setPraise_count(praiseBean.getPraise_count() - 1);
						}
						adapter.notifyDataSetChanged();
						break;
				}
			};
		};
		//回复评论
		private void replyToreply(FriendReplyBean obj){
			// Enters reply mode for this row. The next send goes to the reply URL with this bean
			// as the target, until clearInputContent resets it.
			isReply = true;
			friendReplyBean = obj;
			requestInputContent();
		}

		class HolderView {
			RoundAngleImageView creatorImg;
			TextView creatorTxt;
			TextView ctv_content;
			TextView comment_title_tv;
			CheckBox zanTxt;
			TextView timeTxt,del_msg;
			LinearLayout layout_xyq_praise_view;
			View tv_praise_line,line_view;
		}
	}
	
	
	/**
	 * Upper limit on the avatars drawn in the header row.
	 */
	private final int PRAISE_MAX_SIZE = 4;
	private UserBean userBean;

	@Override
	public void dismiss() {
		// The listener is told before the popup closes; with no listener set, the popup simply
		// closes.
		if(listener != null) {
			listener.onDismiss();
		}
		super.dismiss();
	}

	private CallbackListener listener;

	public void setListener(CallbackListener listener) {
		this.listener = listener;
	}

	/**
	 * Host callbacks: onDismiss runs from dismiss, and onHeaderClickListener receives the user id
	 * of a tapped avatar.
	 */
	public interface CallbackListener {
		public void onDismiss();

		public void onHeaderClickListener(String userId);
	}
}
