/*
 * Lists downloaded documents read through OfflineController and opens one in a matching viewer. A
 * document opens directly when its decrypted cache copy has the same byte size as the downloaded
 * file. Otherwise EncryptFileUtils decrypts it, and its callback updateDocDetailBean later calls
 * openDoc. That callback reaches this fragment through a static field, which is set while the
 * fragment is visible and cleared when it is hidden or destroyed. docInfoBeans is the list the
 * adapter shows, and it is refilled in place on refresh. Deletion uses per-row selection flags on
 * the beans, either set by the adapter's check boxes or by a long press, followed by a
 * confirmation popup.
 */
package com.pelvolix.mlds.business.offline.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.offline.adapter.OfflineDocAdapter;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.business.offline.controller.OfflineController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.myview.popupwindow.DeleteCarchPup;
import com.pelvolix.mlds.common.myview.popupwindow.DeleteFilePupWindow;
import com.pelvolix.mlds.common.utils.EncryptFileUtils;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineDocFragment extends SimpleFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, EncryptFileUtils.UpDateDocDetailBeanInter,
		OfflineController.OfflineControllerImpl , AdapterView.OnItemLongClickListener{


	private ListView doclistview;
	private OfflineController controller;
	private OfflineDocAdapter adapter;
	private List<OfflineDocInfoBean> docInfoBeans;
	private LinearLayout nodataLayout;
	/**
	 * The file name, type and title of the last clicked document. They are kept as fields because
	 * openDoc, which may be reached later through the decryption callback with only an id, reads
	 * them.
	 */
	private String docDownedFile;
	private Activity activity;
	// 用来区分文档类型:pdf，ppt等
	private String type = "";
	private String decfileName;

	@Override
	protected void initView() {
		doclistview = (ListView)baseView.findViewById(R.id.doc_base_listview);
		nodataLayout = (LinearLayout)baseView.findViewById(R.id.layout_no_data);
	}

	@Override
	protected void initEvent() {
		activity = getActivity();
		controller = new OfflineController(activity, this);
		
		docInfoBeans = new ArrayList<>();
		docInfoBeans.addAll(controller.getDocInfoBean());

		showPage(true);
		adapter = new OfflineDocAdapter(getActivity(), docInfoBeans);
		doclistview.setAdapter(adapter);
		
		doclistview.setOnItemClickListener(this);
		doclistview.setOnItemLongClickListener(this);
		nodataLayout.setOnClickListener(this);
		// Registered with a permission, so only senders holding that permission can trigger a
		// refresh. It is unregistered in onDestroyView.
		activity.registerReceiver(refreshReceiver, new IntentFilter("com.pelvolix.mlds.business.offline.view.OfflineCourseFragment.refreshReceiver"),
				"cn.com.crc.mlearning.permission.OFFLINE_REFRESH", null);
		// Makes this fragment the static receiver of decryption-finished callbacks.
		EncryptFileUtils.upDateDocDetailBeanInter3 = this;
	}

	//根据有无数据显示界面
	private void showPage(boolean isdelete){
		if (ListUtils.isEmpty(docInfoBeans)) {
			nodataLayout.setVisibility(View.VISIBLE);
			doclistview.setVisibility(View.GONE);
			if (isdelete) {
				FileUtil.deleteDocDownload();
			}
		} else {
			nodataLayout.setVisibility(View.GONE);
			doclistview.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		OfflineDocInfoBean download = docInfoBeans.get(position);
		docDownedFile = download.getFileName();
		type = download.getType();
		decfileName = download.getTitleName();

		// 判断文件是否已下载
		boolean isExit = controller.isDownedFileExit(download.getDoc_id(), docDownedFile);
		// Nothing happens when the downloaded file is absent. When the cache copy is missing, or
		// its size differs from the download, decryption restarts and opening continues in
		// updateDocDetailBean.
		if (isExit) {
			// 判断缓存文件是否存在
			boolean isOneFile = controller.isDownCarchFileExit(download.getDoc_id(),docDownedFile);
			if (isOneFile) {
				File downFile = new File(
						GlobalConstants.saveDocDownedFileDir()
								+ download.getDoc_id() + "/" + docDownedFile);
				File carchFile = new File(
						GlobalConstants.saveDocCarchFileDir()
								+ download.getDoc_id() + "/" + docDownedFile);
				// 用文件的大小来判断文件是否相同
				if (FileUtil.getFileByte(downFile) == FileUtil.getFileByte(carchFile)) {
					openDoc(download.getDoc_id());
				} else {
					// 缓存文件不完整，重新解密
					EncryptFileUtils encryptFileUtils = new EncryptFileUtils(activity,
							download.getDoc_id(), docDownedFile, 1, "");
					encryptFileUtils.onStartCommand();
				}
			} else {
				// 启动解密服务
				EncryptFileUtils encryptFileUtils = new EncryptFileUtils(activity,
						download.getDoc_id(), docDownedFile, 1, "");
				encryptFileUtils.onStartCommand();
			}
		}
	}

	private void openDoc(String id){
		if (type.equals("mp4") || type.equals("mp3")) {
			MediaPlayBean media = new MediaPlayBean();
			media.setMediaTitle(decfileName);
			media.setUrlType(type);
			// The player is given the decrypted cache path, cache dir + id + "/" + file name, with
			// isCarchLoad set to true.
			media.setMideaUrl(GlobalConstants.saveDocCarchFileDir()
					+ id + "/"
					+ docDownedFile);
			Intent intent = new Intent(activity,
					VitamioPlayerActivity.class);

			Bundle bundle = new Bundle();
			bundle.putBoolean("isCarchLoad", true);
			bundle.putSerializable("serializeEntity", media);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else if (type.equals("epub")) {
			// epub格式的文件阅读
			if (EpubMainActivity.epubImpl != null) {
				EpubMainActivity.epubImpl = null;
			}
			Intent intent = new Intent(activity, EpubMainActivity.class);
			intent.putExtra("path", GlobalConstants.saveDocCarchFileDir()
					+ id + "/" + docDownedFile);
			activity.startActivity(intent);
		} else {
			// PDFActivity's static pdfImpl is cleared in the same way. The intent also carries
			// ACTION_VIEW.
			if (PDFActivity.pdfImpl != null) {
				PDFActivity.pdfImpl = null;
			}

			MediaPlayBean media = new MediaPlayBean();
			media.setMediaTitle(decfileName);
			media.setUrlType(type);
			media.setMideaUrl(GlobalConstants.saveDocCarchFileDir()
					+ id + "/"
					+ docDownedFile);
			Intent intent = new Intent(activity, PDFActivity.class);

			Bundle bundle = new Bundle();
			bundle.putSerializable("serializeEntity", media);
			intent.putExtras(bundle);
			intent.setAction(Intent.ACTION_VIEW);
			activity.startActivity(intent);
		}
	}
	
	@Override
	public void deleteDownload(String courseId, String sectionId,
			final String fileId) {
		// 本类中没有用到这个方法
	}

	
	@Override
	public int getLayout() {
		return R.layout.offline_fragment_list;
	}

	/**
	 * Reloads from the controller and attaches a new adapter, instead of only notifying the old
	 * one.
	 */
	public void setData() {
		docInfoBeans.clear();
		docInfoBeans.addAll(controller.getDocInfoBean());
		adapter = new OfflineDocAdapter(getActivity(), docInfoBeans);
		doclistview.setAdapter(adapter);
		
		showPage(true);
	}

	/**
	 * Returns the live list that the adapter displays, not a copy made here.
	 */
	public List<?> getDownedDocBeans() {
		return docInfoBeans;
	}

	public void openDelete(boolean isOpenDelete) {
		if (adapter != null) {
			adapter.openDelete(isOpenDelete);
		}
	}

	private boolean isAllCheck = false;

	public void setAllCheck(boolean isAllCheck) {
		this.isAllCheck = isAllCheck; 
	}

	/**
	 * The label is set from the state before the toggle. When nothing is all-checked yet, it shows
	 * "cancel" and every row then gets checked.
	 */
	public void allCheckDelete(TextView txtTextView) {
		if (!isAllCheck) {
			txtTextView.setText(preStr(R.string.offline_fragment_cancle_check_btn));
		} else {
			txtTextView.setText(preStr(R.string.offline_fragment_delete_all_btn));
		}
		isAllCheck = adapter.setAllCheckBox(!isAllCheck);
	}

	public void deleteDoc() {
		// Shows a hint when no bean is marked for deletion. Otherwise it asks for confirmation
		// without unmarking on cancel.
		if (! controller.hasCheckDocDelete(docInfoBeans)) {
			ToastUtils.show(getActivity(), preStr(R.string.offline_fragment_delete_empty_hint));
		} else {
			sureDete(false);
		}
	}

	/**
	 * On confirm, removes the beans that controller.deleteDoc returns and refreshes the list. Any
	 * exception during deletion is printed and the list stays as it was. With unmarkOnCancel set,
	 * the left button is replaced so that cancelling also clears every mark.
	 */
	private void sureDete(boolean unmarkOnCancel) {
		final DeleteFilePupWindow deletePup = new DeleteFilePupWindow(activity, new DeleteFilePupWindow.DeleFilePupImpl() {
			@Override
			public void startDelete() {
				try {
					docInfoBeans.removeAll(controller.deleteDoc(docInfoBeans));
					adapter.notifyDataSetChanged();
					showPage(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		deletePup.showPopup(ResourceUtils.getString(R.string.offline_detail_course_delete_nohint));
		if (unmarkOnCancel) {
			// A long press marks rows before asking, so cancelling it unmarks them again.
			deletePup.getLeftBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deletePup.dismiss();
					adapter.setAllCheckBox(false);
				}
			});
		}
	}

	@Override
	public void updateDocDetailBean(String docId) {
		// Decryption finished, so the cache copy now exists and openDoc uses the fields stored by
		// the last click.
		openDoc(docId);
	}
	
	
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Refills the same list instance, so notifying the adapter is enough to refresh it.
			docInfoBeans.clear();
			docInfoBeans.addAll(controller.getDocInfoBean());
			adapter.notifyDataSetChanged();
			showPage(false);
		}
	};
	
	public void onRefreshDoc(){
		//移除所有，只添加数据库中的信息，以此来刷新
		docInfoBeans.clear();
		docInfoBeans.addAll(controller.getDocInfoBean());
		showPage(true);
		adapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_no_data) {
			onRefreshDoc();
			if (ListUtils.isEmpty(docInfoBeans)) {
				ToastUtils.show(activity, preStr(R.string.offline_fragment_delete_empty_doc));
			}
		}
	}

	
	@Override
	public void onDestroyView() {
		try {
			activity.unregisterReceiver(refreshReceiver);
			EncryptFileUtils.upDateDocDetailBeanInter3 = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroyView();
	}

	
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			// Only the visible fragment receives decryption callbacks.
			EncryptFileUtils.upDateDocDetailBeanInter3 = null;
		} else {
			EncryptFileUtils.upDateDocDetailBeanInter3 = this;
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		
		// Offers deleting this row or all rows. Either choice marks the beans first and then asks
		// for confirmation with unmarking on cancel. Returning true consumes the long press, so no
		// item click follows.
		new DeleteCarchPup().showDeltePup(activity, ResourceUtils.getString(R.string.doc_detail_delete_doc_hint), new DeleteCarchPup.DeleteFileImple() {
			@Override
			public void deleteSingleFile() {
				docInfoBeans.get(position).setSelectDelete(true);
				sureDete(true);
			}
			
			@Override
			public void deleteAllFile() {
				for (OfflineDocInfoBean infoBean : docInfoBeans) {
					infoBean.setSelectDelete(true);
				}
				sureDete(true);
			}
		});
		
		
		
		return true;
	}
}
