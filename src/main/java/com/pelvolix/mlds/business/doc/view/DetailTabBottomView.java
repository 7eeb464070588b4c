/*
 * Bottom action bar for the document detail screen, offering favourite, download and score
 * actions. The constructor takes the host DocDetailActivity and its TabBottomController, and the
 * base class builds a DetailBottomAdapter that routes clicks by view id. Each action sends a
 * request through the controller and gets its outcome on one of three Handlers, as message codes
 * 1, 3, 4 or 7; these Handlers then update the detail bean, the labels and the toasts. The
 * isClickFavorite and isClickDownloadDoc flags block repeat requests until the matching Handler
 * clears them. A download that the server approves leads to deleting the local copy and opening
 * the file through lookDocClick.
 */
package com.pelvolix.mlds.business.doc.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.doc.controller.TabBottomController;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.person.view.PersonCollectActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.model.tabbottom.TabBottomView;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.NewScorePopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.ScorePopupWindow;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class DetailTabBottomView extends TabBottomView {

	private DocDetailActivity activity;

	private TabBottomController tabBottomController;

	public DetailTabBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only a DocDetailActivity host sets activity and tabBottomController. With any other
		// context both stay null and the bar keeps its default visibility.
		if (!(context instanceof DocDetailActivity))
			return;
		activity = (DocDetailActivity) context;
		tabBottomController = activity.getController().getTabBottomController();
		// The bar starts hidden. DetailTabViewPager makes it visible when a tab page is selected.
		setVisibility(View.INVISIBLE);
	}

	@Override
	protected TabBottomAdapter getBottomAdapter() {
		// Expects the context held by the base class to be a DocDetailActivity; the cast throws
		// ClassCastException otherwise.
		return new DetailBottomAdapter((DocDetailActivity) mContext, this);
	}

	@Override
	public void setVisibility(int visibility) {
		// Applies the same visibility to each direct child as well as to the bar itself, so
		// INVISIBLE also overrides a visibility a child was given elsewhere.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view != null)
				view.setVisibility(visibility);
		}
		super.setVisibility(visibility);
	}

	@Override
	public void showView() {
		super.showView();
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the bar keeps its space in the layout.
	 */
	public void hideView() {
		setVisibility(View.INVISIBLE);
	}

	@Override
	protected int getLayout() {
		return R.layout.doc_view_detail_tab_bottom;
	}

	/**
	 * Holds the favourite, download and score state for one detail screen. It implements
	 * ScoreClick so the score popup reports the chosen value back through clickResult.
	 */
	private class DetailBottomAdapter extends TabBottomAdapter
			implements NewScorePopupWindow.ScoreClick {
		private TextView favoriteTxt;
		private boolean isFavorite;
		/**
		 * Last value picked in the score popup; sendScoreHandler writes it into the detail bean
		 * only after the server accepts it.
		 */
		private int score = 0;

		//防止重复点击
		private boolean isClickFavorite;
		/**
		 * Set just before a download request starts and cleared by every outcome in sureDeleteDoc
		 * and downDocHandler, so a second tap in between is ignored.
		 */
		private boolean isClickDownloadDoc;
		private NewScorePopupWindow newScorePopupWindow;
		private ScorePopupWindow scorePopup;
		DetailBottomAdapter(DocDetailActivity context,
							TabBottomView extView) {
			super(context, extView);
			// Only the exact flag "1" counts as favourited. equals is called on the bean's value,
			// so a null flag throws here.
			isFavorite = context.getDetailBean().getIs_favourited().equals("1");
			// The label is the first child of the third bottom item (index 2). It shows the action
			// the next tap will do: the uncollect text when the document is already a favourite.
			favoriteTxt = (TextView) bottomViews.get(2)
					.getChildAt(0);
			if (isFavorite) {
				favoriteTxt.setText(ResourceUtils.getString(R.string.course_detail_bottom_uncollect));
			} else {
				favoriteTxt.setText(ResourceUtils.getString(R.string.course_detail_bottom_collect_pup));
			}
		}

		@Override
		protected void myClick(int index, View v) {
			switch (v.getId()) {
				case R.id.layout_course_detail_collect : // 收藏
					if (!isClickFavorite) {
						isClickFavorite = true;
						// Sends "0" to remove and "1" to add. isFavorite itself flips only when
						// collectHandler sees a successful result.
						tabBottomController.requestFavourite(activity.getDetailBean().getMy_id(), isFavorite ? "0" : "1", collectHandler);
					}
					break;
				case R.id.layout_course_detail_download: // 下载
					// A document that is already downloaded only shows a hint, and no request is
					// sent.
					if (activity.isDownedDoc()) {
						ToastUtils.show(mContext, ResourceUtils.getString(R.string.doc_detail_download_hint));
						return;
					}
					// A paid document (integral not 0) downloaded by someone other than its
					// creator needs a confirmation popup first. The creator, or anyone with a free
					// document, goes straight to the request. For example, integral "5" for
					// another user opens the popup, while "0" requests at once. parseFloat throws
					// on a non-numeric integral.
					if (!activity.getDetailBean().getCreate_user_id().equals(ZXYApplication.getUserId_2())
							&& Float.parseFloat(activity.getDetailBean().getIntegral()) != 0) {
						downloadNeedScoreHint();
					} else {
						if (!isClickDownloadDoc) {
							isClickDownloadDoc = true;
							sureDeleteDoc(null);
						}
					}
					break;
				case R.id.layout_course_detail_score: // 评分
					String is_scored = activity.getDetailBean().getIs_scored();
					// "0" means not yet scored: the popup opens with the flag false and a starting
					// value of 1. Any other value is read as the earlier score, for example "4.0"
					// becomes 4, and passed in with the flag true.
					if (is_scored.equals("0")) {
						newScorePopupWindow = new NewScorePopupWindow(activity, this, false, 1,1);
						newScorePopupWindow.showPopup(activity.findViewById(R.id.layoutDoc));
					} else {
						int scored = (int) Double.parseDouble(is_scored);
						newScorePopupWindow = new NewScorePopupWindow(activity, this, true, scored,1);
						newScorePopupWindow.showPopup(activity.findViewById(R.id.layoutDoc));
					}
					break;
			}
		}

		@Override
		public void clickResult(int score) {
			// Stored here because sendScoreHandler does not read the value from its message.
			this.score = score;
			tabBottomController.requestSendScore(activity.getDetailBean().getMy_id(), score, sendScoreHandler);
		}

		/**
		 * Opens the file through downloadFile(true) only if the network is up, the type is
		 * previewable and has_permission is 1. Each failed check shows its own toast, in that
		 * order.
		 */
		private void lookDocClick(){
			if (PhoneUtils.isNetworkOk(activity)) {
				if (isCanLook(activity.getDetailBean().getType())) {
					if (activity.getDetailBean().getHas_permission() == 1) {
						activity.getController().downloadFile(true);
					} else {
						ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_look_cannot));
					}
				} else {
					ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_look_unfit));
				}
			} else {
				ToastUtils.show(activity, activity.preStr(R.string.common_network_wrong));
			}
		}

		/**
		 * 是否可预览
		 */
		private boolean isCanLook(String type) {
			// The type matches if it contains any entry of doc_detail_type_str as a substring. An
			// empty array makes nothing previewable, and a null type throws.
			String[] types = ResourceUtils.getStringArray(R.array.doc_detail_type_str);
			for (int i = 0; i < types.length; i++) {
				if (type.contains(types[i])) {
					return true;
				}
			}
			return false;
		}

		/**
		 * 下载文档弹窗提示
		 */
		private void downloadNeedScoreHint() {
			final CenterPopupWindow popupWindow = new CenterPopupWindow(mContext, true);
			popupWindow.showPopup(popupWindow.getContentView());
			popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
			// Replaces every "%s" in the hint with the integral as given; for example "5" fills
			// each placeholder.
			popupWindow.getContent().setText(ResourceUtils.getString(R.string.doc_detail_download_need_score_hint).replace("%s", "" + activity.getDetailBean().getIntegral()));
			popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
			popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_sure_txt));
			// Cancel only dismisses the popup. This path never set isClickDownloadDoc, so there is
			// nothing to reset.
			popupWindow.getLeftBtn().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			popupWindow.getRightBtn().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is passed on so that sureDeleteDoc closes it only after the
					// network check passes. If the network is down, the popup stays open.
					sureDeleteDoc(popupWindow);
				}
			});
		}

		/**
		 * 确认下载：检查网络，关闭弹窗并请求下载文档
		 */
		private void sureDeleteDoc(CenterPopupWindow popupWindow) {
			if (!PhoneUtils.isNetworkOk(mContext)) {
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
				// Clearing the guard on a network failure lets the user tap download again.
				isClickDownloadDoc = false;
				return;
			}
			if (popupWindow != null) popupWindow.dismiss();
			// Sends the id and the integral; the result arrives on downDocHandler.
			tabBottomController.requestDownloadDoc(activity.getDetailBean().getMy_id(), activity.getDetailBean().getIntegral(), downDocHandler);
		}

		/**
		 * Shown when the server reports that another user's paid document was already downloaded.
		 * Confirm deletes the local copy and reopens the file; cancel only dismisses.
		 */
		private void hasDownloadDocHint() {
			final CenterPopupWindow popupWindow = new CenterPopupWindow(mContext, true);
			popupWindow.showPopup(popupWindow.getContentView());
			popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
			popupWindow.getContent().setText(ResourceUtils.getString(R.string.doc_detail_download_hasdownload_hint));
			popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
			popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_sure_txt));
			popupWindow.getLeftBtn().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			popupWindow.getRightBtn().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// A deleteDoc failure is only logged, so lookDocClick still runs.
					try {
						activity.getController().deleteDoc();
					} catch (Exception e) {
						e.printStackTrace();
					}
					lookDocClick();
				}
			});
		}

		/**
		 * Created without a Looper, so it is bound to the thread that builds the adapter. Every
		 * branch returns true, which marks each message as handled.
		 */
		private Handler collectHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 1: { // 开始
						activity.loadDialog.loadDialogShow();
						break;
					}
					case 3: { // 成功
						activity.loadDialog.loadDialogDismiss();
						int result = tabBottomController
								.parseResultParams((String) msg.obj);
						// A parsed result of 1 is the only success. Any other value leaves
						// isFavorite unchanged and shows the failure text for the current state.
						if (result == 1) {
							isFavorite = !isFavorite;
							activity.getDetailBean().setIs_favourited(isFavorite ? "1" : "0");
							ToastUtils.show(activity, isFavorite
									? ResourceUtils.getString(R.string.course_detail_bottom_collect_success)
									: ResourceUtils.getString(R.string.course_detail_bottom_uncollect_success));
							favoriteTxt.setText(isFavorite
									? ResourceUtils.getString(R.string.course_detail_bottom_uncollect)
									: ResourceUtils.getString(R.string.course_detail_bottom_collect_pup));
							PersonCollectActivity.isRefsh = true;
						} else {
							ToastUtils.show(activity,
									isFavorite
											? ResourceUtils.getString(R.string.course_detail_bottom_uncollect_fail)
											: ResourceUtils.getString(R.string.course_detail_bottom_collect_fail));
						}
						// The guard is cleared in each final case (3, 7 and 4) but not on 1, so it
						// stays set while the request is running.
						isClickFavorite = false;
						break;
					}
					case 7: { // 服务端返回失败信息
						activity.loadDialog.loadDialogDismiss();
						ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
						isClickFavorite = false;
						break;
					}
					case 4: { // 失败
						activity.loadDialog.loadDialogDismiss();
						ToastUtils.show(activity,
								isFavorite ? ResourceUtils.getString(R.string.course_detail_bottom_uncollect_fail) : ResourceUtils.getString(R.string.course_detail_bottom_collect_fail));
						isClickFavorite = false;
						break;
					}
					default:
						break;
				}
				return true;
			}
		});

		// 下载文档状态的判断
		private Handler downDocHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						break;
					case 3: {
						int value = tabBottomController.parseResultParams((String) msg.obj);
						// Both the result value and the isdownload flag are read from the same
						// response string.
						String isdownload = tabBottomController.parseIsdownloadParams((String) msg.obj);
						// When isdownload is "1", the creator or a free document leads to deleting
						// the local copy and opening the file, while another user's paid document
						// goes to hasDownloadDocHint. The first and last branches do the same
						// work.
						if (isdownload.equals("1")) {
							if (activity.getDetailBean().getCreate_user_id()
									.equals(ZXYApplication.getUserId_2())) {
								try {
									activity.getController().deleteDoc();
								} catch (Exception e) {
									e.printStackTrace();
								}
								lookDocClick();
							} else if (!activity.getDetailBean().getCreate_user_id()
									.equals(ZXYApplication.getUserId_2())
									&& Float.parseFloat(activity.getDetailBean()
									.getIntegral()) != 0) {
								hasDownloadDocHint();
							} else {
								try {
									activity.getController().deleteDoc();
								} catch (Exception e) {
									e.printStackTrace();
								}
								lookDocClick();
							}
						} else {
							// Otherwise the value picks the outcome: 0 shows the no-permission
							// toast, 1 deletes and opens, 2 shows the not-enough-points toast, and
							// any other value shows the failure toast.
							if (value == 0) {
								ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_download_nopermisson_hint));
							} else if (value == 1) {
								try {
									activity.getController().deleteDoc();
								} catch (Exception e) {
									e.printStackTrace();
								}
								lookDocClick();
							} else if (value == 2) {
								ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_download_scoreless_hint));
							} else {
								ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_download_faile_hint));
							}
						}
						isClickDownloadDoc = false;
						break;
					}
					case 7:
						ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
						isClickDownloadDoc = false;
						break;
					case 4:
						ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_download_faile_hint));
						isClickDownloadDoc = false;
						break;
					default:
						break;
				}
				return true;
			}
		});

		private Handler sendScoreHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 1: {
						break;
					}
					case 3: {
						// Saves the score as text, for example 4 becomes "4". The next tap on
						// score then parses it back to 4 and opens the popup in scored mode.
						activity.getDetailBean().setIs_scored(String.valueOf(score));
						ToastUtils.show(activity,
								ResourceUtils.getString(R.string.course_detail_bottom_score_success));
						break;
					}
					case 7: {
						ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
						break;
					}
					case 4: {
						ToastUtils.show(activity,
								ResourceUtils.getString(R.string.course_detail_bottom_score_fail));
						break;
					}
					default:
						break;
				}
				return true;
			}
		});
	}

}
