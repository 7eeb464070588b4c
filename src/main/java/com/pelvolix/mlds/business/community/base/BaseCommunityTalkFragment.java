/*
 * Shows a community's list of talk posts and an inline comment box, and handles every server reply
 * for actions on those posts. onCreateView builds the input widgets, then the request handler,
 * list and adapter, and only then may ask whether new members await review. The adapter gets the
 * same requestHandle, so results of requests come back to onSuccess. onSuccess routes each result
 * by its numeric callback tag to a handler that edits the shared list and refreshes the adapter.
 * The talk being answered is read from the ReplyParams stored as the send button's tag. Subclasses
 * supply isRequestNewMembers and tabTag.
 */
package com.pelvolix.mlds.business.community.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.community.adapter.TalkAdapter;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.CommunityTalkParamBean;
import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.bean.ReplyParams;
import com.pelvolix.mlds.business.community.controller.UserRole;
import com.pelvolix.mlds.business.community.view.CommunityByDynamicTalkActivity;
import com.pelvolix.mlds.business.community.view.MemberPagerActivity;
import com.pelvolix.mlds.business.live.adapter.ExpressionAdapter;
import com.pelvolix.mlds.business.live.bean.ExpressionBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.train.view.TrainDetailTabActivity;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCacheCallBack;
import com.pelvolix.mlds.common.emoji.EmojiResUtils;
import com.pelvolix.mlds.common.emoji.EmojiUtils;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//全部子类必须重库下面的isRequestNewMembers、tabTag方法
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public abstract class BaseCommunityTalkFragment extends BaseFragment implements ListCacheCallBack,
		LoadRequesHandlerCallBack, View.OnClickListener {

	// Only value 1 shows the host activity's post and friend buttons; value 2 makes a fixed
	// identity bean, sends request params unchanged and forces tab tag 3.
	protected int entrance = 0;// 0进自己的发帖;1进班级发帖;2精华帖

	//公有
	protected BasePullToRefreshListView listView;
	// Shared by the adapter, the pull-to-refresh list and every onSuccess branch; positions in
	// callback params index into it.
	private List<CommunityTalkBean> list;
	private TalkAdapter adapter;
	private SharedPreferences sp;

	protected CommunityBean bean;
	protected JudgeIdentityBean judgeIdentityBean;
	private UserBean userBean;
	protected BaseLoadRequestHandler requestHandle;

	// Not read in this class; onCreateView asks isRequestNewMembers instead.
	protected boolean requestNewMembers = false;// 为true 表示需要请求新会员

	// 输入框部分
	public RelativeLayout optLayout;
	public EditText replyContent;
	public LinearLayout expressionLayout;
	private List<ExpressionBean> expressionList;
	private ExpressionAdapter expressionAdapter;
	public Button send_comments;
	private GridView gv;
	public ImageView expressionChange;

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// userBean is read before createObject, which passes it into the adapter's parameter bean.
		userBean = ZXYApplication.getUserBean();
		showOptBtn();
		initWidget();
		// createObject must run before hasNewMembersRequest, because that call uses requestHandle,
		// which is still null until createObject sets it.
		createObject();
		if (isRequestNewMembers()) {
			hasNewMembersRequest();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 显示发帖和搜索按钮
	 */
	private void showOptBtn() {
		if (entrance == 1) {
			showActivityBtn();
		}
	}

	/**
	 * 显示发表话题编辑按钮
	 */
	private void showActivityBtn() {
		// Each host activity exposes its own buttons, so the cast depends on the type; any other
		// host gets no change.
		if (getActivity() instanceof TrainDetailTabActivity) {
			((TrainDetailTabActivity) getActivity()).getEdit().setVisibility(
					View.VISIBLE);
			((TrainDetailTabActivity) getActivity()).getFriend()
					.setVisibility(View.VISIBLE);
		} else if (getActivity() instanceof CommunityByDynamicTalkActivity) {
			((CommunityByDynamicTalkActivity) getActivity()).getSendBtn()
					.setVisibility(View.GONE);
			((CommunityByDynamicTalkActivity) getActivity()).getEdit()
					.setVisibility(View.VISIBLE);
			((CommunityByDynamicTalkActivity) getActivity()).getFriend()
					.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Re-applies the buttons when this fragment is shown again, because another fragment in
		// the host may have changed them.
		if (!hidden) {
			if (entrance == 1) {
				showOptBtn();
			}
		}
	}

	/**
	 * 是否请求新成员
	 * 
	 * @return
	 */
	public abstract boolean isRequestNewMembers();

	/**
	 * 1、该用户的身份是管理员 2、有新成员待审核 满足以上两个条件时，需要请求此链接
	 */
	private void hasNewMembersRequest() {
		// judgeIdentityBean is set here only when entrance is 2, which gives identity "1".
		// Otherwise it stays null unless set elsewhere, and then no request is sent.
		if ((! (judgeIdentityBean == null)) && UserRole.isAdmin(judgeIdentityBean.getIdentity())) {
			// Tag 6 routes the result to the new-members dialog branch of onSuccess.
			requestHandle.sendRequest(RequestTask.getUrl("community/hasNewMembers"),
					CommunityRequestParams.hasNewMembers(bean.getMy_id()), MapParamsUtils.callbackTag(6));
		}
	}

	/***
	 * 输入框部分
	 */
	private void initWidget() {
		// Posts are cached per community in this preferences file; see saveCarchData.
		sp = getActivity().getSharedPreferences("CLASS_LIST_SP", 0);
		optLayout = (RelativeLayout) getBaseView().findViewById(R.id.input_comments_layout);
		// The input bar stays hidden until a comment or reply is started, and hideInput hides it
		// again.
		optLayout.setVisibility(View.GONE);
		replyContent = (EditText) getBaseView().findViewById(R.id.comments_input_editView);
		EmojiFilter.filtEmojiEditText(getActivity(), replyContent);
		send_comments = (Button) getBaseView().findViewById(R.id.send_comments);
		send_comments.setOnClickListener(this);

		expressionLayout = (LinearLayout) getBaseView().findViewById(R.id.layout_tool);
		gv = (GridView) getBaseView().findViewById(R.id.gv_tool);

		expressionList = new ArrayList<ExpressionBean>();
		expressionList.addAll(EmojiResUtils.initMmojiResBeanList());
		expressionAdapter = new ExpressionAdapter(getActivity(), expressionList);
		gv.setAdapter(expressionAdapter);

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Inserts the emoji's text name rather than an image; it is turned into its
				// display form when the reply succeeds, in refreshData.
				replyContent.append("" + expressionList.get(position).getNameStr());
			}
		});

		expressionChange = (ImageView) getBaseView().findViewById(R.id.tool);
		// Tag 0 means the emoji grid is hidden and the button offers emoji; tag 1 means the grid
		// is shown and the button offers the keyboard.
		expressionChange.setTag(0);

		expressionChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setExpressionChage();
			}
		});

		replyContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the text field while the grid is open closes the grid, so the keyboard
				// and the grid are not both shown.
				if (expressionLayout.getVisibility() == View.VISIBLE) {
					expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_emotion));
					expressionLayout.setVisibility(View.GONE);
					expressionChange.setTag(0);
				}
			}
		});
	}

	public void setExpressionChage() {
		// Reads back the 0 or 1 state stored in the button's tag and switches it, swapping the
		// icon and the soft keyboard to match.
		Integer tag = (Integer) expressionChange.getTag();
		if (tag == 0) {
			// 显示表情工具条
			expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_keyboard));

			// The keyboard is hidden before the grid is shown so the grid takes its place on
			// screen.
			InputMethodManagerUtils.hideSoftInput(getActivity(), expressionChange);

			expressionLayout.setVisibility(View.VISIBLE);
			replyContent.setFocusableInTouchMode(true);
			expressionChange.setTag(1);
		} else {
			expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_emotion));
			expressionLayout.setVisibility(View.GONE);
			replyContent.setFocusableInTouchMode(true);

			// Toggles rather than shows the keyboard, on the basis that it was hidden when the
			// grid opened.
			InputMethodManagerUtils.toggleSoftInput(getActivity());
			replyContent.requestFocus();

			expressionChange.setTag(0);
		}
	}

	private void createObject() {
		if (entrance == 2) {// 精华贴
			judgeIdentityBean = new JudgeIdentityBean();
			judgeIdentityBean.setIdentity("1");
		}
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		list = new ArrayList<CommunityTalkBean>();
		// With entrance 2, tab value 3 replaces the subclass's tabTag.
		CommunityTalkParamBean tabParamEntity = new CommunityTalkParamBean(
				this, userBean, bean, judgeIdentityBean, entrance == 2 ? 3 : tabTag());
		adapter = new TalkAdapter(list, requestHandle, tabParamEntity);
		listView = new BasePullToRefreshListView(getActivity(), this);
		// The cached page, if any, is read through loadLocalCache before the network load.
		listView.loadCarchRequest();
		listView.getPromptView().setViewBackgroundColor(
				ResourceUtils.getColor(R.color.white));
		listView.getListView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Any touch on the list closes the input bar and keyboard. Returning false leaves
				// the event to the list, so it still scrolls.
				hideInput(view);
				// result = false, listview可以拖动
				// result = true, listview不能拖动
				return false;
			}
		});
	}

	private void hideInput(View view) {
		optLayout.setVisibility(View.GONE);
		// 清空提示
		replyContent.setHint("");
		InputMethodManagerUtils.hideSoftInput(getActivity(), view);
	}

	private void hasNewMembersDialog() {
		final CenterPopupWindow pw = new CenterPopupWindow(getActivity(), true);
		try {
			pw.showPopup(pw.getContentView());
			// Lines is set to 0 while the title is filled and to 2 for the body text.
			pw.setContentLines(0);
			pw.getTitle().setText(
					ResourceUtils.getString(R.string.common_center_popup_title_txt));
			pw.setContentLines(2);
			pw.getContent().setText(
					ResourceUtils.getString(R.string.community_has_new_members));

			pw.getRightBtn().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pw.dismiss();
					Map<String, Object> params = new HashMap<String, Object>();
					// The member screen gets the community, the viewer's identity and a flag
					// telling it new members are pending.
					params.put("serializeEntity", bean);
					params.put("judge_identity", judgeIdentityBean);
					params.put("has_new_members", true);
					ActivityUtils.startActivity(getActivity(),
							MemberPagerActivity.class, params);
				}
			});

			pw.getLeftBtn().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pw.dismiss();
				}
			});
		} catch (Exception e) {
			// Any failure while building or showing the popup is only logged, so no dialog
			// appears.
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 20 from a started activity makes the list reload from page 1.
		if (20 == resultCode) {
			// Posting with a 0 delay runs the reload in a later pass of this thread's message
			// loop, after onActivityResult has returned.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					listView.getPageMgrBean().setPageNumber(1);
					listView.setLastPage(false);
					// Switches to pull-from-start mode before setRefreshing, so the refresh
					// reloads the top page and does not append more.
					listView.getmPullRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					listView.getmPullRefreshListView().setRefreshing();
					listView.getListView().setSelection(0);
				}
			}, 0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void delReply(Map<String, Object> params) {
		// Despite its name, replyIsEmpty returns true only when the talk at pos has replies, so
		// removal runs only on a non-empty reply list.
		if (replyIsEmpty(params)) {
			list.get(MapParamsUtils.getPos(params)).getReplylist()
					.remove(MapParamsUtils.getChildPos(params));
			adapter.notifyDataSetChanged();
		}
	}

	private boolean replyIsEmpty(Map<String, Object> params) {
		// A pos of -1 means no talk position was given, so nothing is removed.
		return !ListUtils.isEmpty(list) && MapParamsUtils.getPos(params) != -1
				&& !ListUtils.isEmpty(list.get(MapParamsUtils.getPos(params)).getReplylist());
	}

	private void commentTalk(FriendReplyBean friendReplyBean) {
		friendReplyBean.setReply_user_name(userBean.getName());
		// A plain comment addresses the talk itself, so the target name is blank.
		friendReplyBean.setTo_user_name("");
		refreshData(friendReplyBean);
	}

	private void replyTalk(FriendReplyBean friendReplyBean) {
		friendReplyBean.setReply_user_name(userBean.getName());
		// A reply takes its target name from the reply bean stored on the send button.
		friendReplyBean.setTo_user_name(getReplyParams().getReplyBean().getReply_user_name());
		refreshData(friendReplyBean);
	}

	private ReplyParams getReplyParams() {
		// Holds the index of the talk and, for a reply, the reply being answered. It must be set
		// before sending, or later calls get null.
		return (ReplyParams) send_comments.getTag();
	}

	public BaseLoadRequestHandler getRequestHandle() {
		return requestHandle;
	}

	private void refreshData(FriendReplyBean friendReplyBean) {
		// Emoji names typed from the grid are converted before the reply is added locally,
		// matching how getAdapter treats loaded content.
		friendReplyBean.setContent(EmojiUtils.convertTag(friendReplyBean.getContent()));
		// Appends the server's returned reply under the talk at the stored index, without
		// reloading the list.
		list.get(getReplyParams().getTalkIndex()).getReplylist().add(friendReplyBean);
		replyContent.setText("");
		// 还原表情本布局
		expressionChange.setTag(0);
		expressionChange.setBackgroundDrawable(ResourceUtils
				.getDrawable(R.drawable.tool_view_emotion));
		expressionLayout.setVisibility(View.GONE);

		adapter.notifyDataSetChanged();
		hideInput(listView.getListView());
	}

	private void delTalk(Map<String, Object> params) {
		if (adapter != null && !ListUtils.isEmpty(list)) {
			list.remove(MapParamsUtils.getPos(params));
			if (ListUtils.isEmpty(list)) {
				// When the last talk is removed, the prompt view's empty state is shown in place
				// of the list.
				listView.getListView().setEmptyView(listView.getPromptView().displayEmpty());
				listView.getPromptView().setLogo(R.drawable.new_prompt_logo);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 发帖回复提交参数
	 * @return
	 */
	private Map<String, Object> getReplyParam() {
		// Sends the talk id, the text after changeYinHao, and the id and user id of the reply
		// being answered.
		return CommunityRequestParams.reply(
				list.get(getReplyParams().getTalkIndex()).getMy_id(),
				StringUtils.changeYinHao(replyContent.getText().toString()), 
				getReplyParams().getReplyBean().getReply_id(), 
				getReplyParams().getReplyBean().getReply_user_id());
	}

	private void sendReply(View view) {
		// The checks run in order: empty text, then network, then the 200-character limit. Each
		// failed check stops the send, and superLongString decides the limit case.
		if (StringUtils.isEmpty(replyContent.getText().toString())) {
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.is_reply_content));
			return;
		}
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		if (StringUtils.superLongString(getActivity(), replyContent.getText().length(), 200)) {
			return;
		}
		InputMethodManagerUtils.hideSoftInput(getActivity(), view);
		// A null reply bean means a new comment on the talk (tag 3). Otherwise it is a reply to an
		// existing reply (tag 5).
		if (getReplyParams().getReplyBean() == null) {
			// 评论
			requestHandle.sendRequest(
					RequestTask.getUrl("community/trends/comment"),
					CommunityRequestParams.comment(
							list.get(getReplyParams().getTalkIndex()).getMy_id(), 
							StringUtils.changeYinHao(replyContent.getText().toString())), 
					MapParamsUtils.callbackTag(3));
		} else {
			// 回复
			requestHandle.sendRequest(
							RequestTask.getUrl("community/trends/reply"),
							getReplyParam(), 
							MapParamsUtils.callbackTag(5));
		}
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		if (MapUtils.isEmpty(params)) {
			return;
		}
		// Tags 3, 5 and 6 are sent from this class; the others come from requests sent through the
		// shared requestHandle. An unknown tag does nothing.
		switch (MapParamsUtils.getTag(params)) {
		case 1:
			delTalk(params);
			break;
		case 2:
			delReply(params);
			break;
		case 3:
			commentTalk(JsonUtils.parseToObjectBean(json, FriendReplyBean.class));
			break;
		case 5:
			replyTalk(JsonUtils.parseToObjectBean(json, FriendReplyBean.class));
			break;
		case 6:
			// The result "1" means members are waiting, and only then is the dialog shown.
			if (JsonUtils.getKeyResult(json, "result").equals("1"))// 有新会员
				hasNewMembersDialog();
			break;
		case 7:
			if (JsonUtils.getKeyResult(json, "result").equals("1")) {
				// Removes the talk by object equality, using the bean passed in with the request.
				list.remove((CommunityTalkBean) params.get("obj"));
				adapter.notifyDataSetChanged();
				if (ListUtils.isEmpty(list)) {
					listView.getPromptView().displayEmpty();
				}
			} else 
				ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.community_remove_collect_fail));
			break;
		case 8:
			if (JsonUtils.getKeyResult(json, "result").equals("1")) {
				CommunityTalkBean talkBean = list.get((Integer) params.get("pos"));
				// The message is chosen before the flag is toggled. For example, is_favorite "0"
				// shows the collect-success hint and then becomes "1".
				ToastUtils.show(getActivity(), StringUtils.isEquals("0",talkBean.getIs_favorite()) 
						? ResourceUtils.getString(R.string.community_success_collect_hint) 
						: ResourceUtils.getString(R.string.community_cancle_success_collect_hint));
				// Any value other than "0" is treated as collected and becomes "0".
				talkBean.setIs_favorite(StringUtils.isEquals("0",talkBean.getIs_favorite()) ? "1" : "0");
				adapter.notifyDataSetChanged();
			} else
				ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.community_cancle_success_collect_hint));
			break;
		case 9:
			if (JsonUtils.getKeyResult(json, "result").equals("1")) {// 置顶
				if (JsonUtils.getKeyResult(json, "result").equals("1")) {
					CommunityTalkBean talkBean = list.get((Integer) params.get("pos"));
					ToastUtils.show(getActivity(), ResourceUtils.getString(StringUtils.isEquals("0",talkBean.getIs_top()) 
							? R.string.community_top_hint : R.string.community_cancle_top_hint));
					// Toggles is_top the same way: "0" becomes "1" and any other value becomes
					// "0"; the message is picked from the old value.
					talkBean.setIs_top(StringUtils.isEquals("0", talkBean.getIs_top()) ? "1" : "0");
					adapter.notifyDataSetChanged();
				} else
					ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.community_cancle_success_collect_hint));
			} else
				ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.community_cancle_success_collect_hint));
			break;
		case 4://获取用户信息
			UserInfoController.userInfoCallBack(getActivity(), json);
			break;
		}
	}

	@Override
	public void startParseJson(String json) {
	}

	@Override
	public void endParseJson(String json) {
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// Posts in entrance 2 use the list's params as given, with no community id added.
		if (entrance == 2) {// 精华贴
			return params;
		}
		// Adds this community's id to the paging params for the trends list.
		return CommunityRequestParams.trendsList(params, bean.getMy_id());
	}

	@Override
	public Class<?> parseClass() {
		return CommunityTalkBean.class;
	}

	@Override
	public List getList() {
		return list;
	}

	@Override
	public ListAdapter getAdapter() {
		if (!ListUtils.isEmpty(list)) {
			for (CommunityTalkBean talkBean : list) {
				// Only content holding both "[" and "]" is converted. In this first pass, replies
				// are converted only under talks whose own content matched.
				if (talkBean.getContent().toString().contains("[")
						&& talkBean.getContent().toString().contains("]")) {
					talkBean.setContent(EmojiUtils.convertTag(talkBean.getContent()));
					for (FriendReplyBean friendReplyBean : talkBean.getReplylist()) {
						if (friendReplyBean.getContent().toString().contains("[")
								&& friendReplyBean.getContent().toString().contains("]")) {
							friendReplyBean.setContent(EmojiUtils.convertTag(friendReplyBean.getContent()));
						}
					}
				}
			}
			// Second pass converts matching replies under every talk, including those whose talk
			// text had no brackets.
			for (CommunityTalkBean talkBean : list) {
				List<FriendReplyBean> reTalkBeans = talkBean.getReplylist();
				for (FriendReplyBean friendReplyBean : reTalkBeans) {
					if (friendReplyBean.getContent().toString().contains("[")
							&& friendReplyBean.getContent().toString().contains("]")) {
						friendReplyBean.setContent(EmojiUtils.convertTag(friendReplyBean.getContent()));
					}
				}
			}
		}
		return adapter;
	}

	@Override
	public void saveCarchData(String json) {
		// One cache entry per community id, written synchronously with commit.
		sp.edit()
				.putString("CLASS_LIST_SP_" + bean.getMy_id(), json).commit();
	}

	@Override
	public List loadLocalCache() {
		String carchData = sp.getString("CLASS_LIST_SP_" + bean.getMy_id(), "");
		// No cached entry gives null rather than an empty list.
		if (TextUtils.isEmpty(carchData)) {
			return null;
		}
		// Only the "list" field of the cached JSON is parsed, into CommunityTalkBean via
		// parseClass.
		return JsonUtils.parseToObjectList(JsonUtils.getKeyResult(carchData, "list"), parseClass());
	}

	// Passed into the adapter's parameter bean, except when entrance is 2, which uses 3.
	public abstract int tabTag();

	@Override
	public void onClick(View v) {
		// Only the send button is handled; clicks from other views are ignored.
		switch (v.getId()) {
		case R.id.send_comments:
			sendReply(v);
			break;
		}
	}

}
