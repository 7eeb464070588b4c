/*
 * Title bar for the document detail screen, with a back button and a share button. Share builds a
 * ShareBean from the current detail bean, using type "3" for both the URL and the share type, and
 * opens a ShareDialog. Back may start MainActivity first when the screen was opened from a share.
 */
package com.pelvolix.mlds.business.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class DetailTitleView extends RelativeLayout {

	private DocDetailActivity activity;

	public DetailTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With any other context the layout is never inflated, so the view stays empty and no
		// listeners are attached.
		if (!(context instanceof DocDetailActivity))
			return;
		activity = (DocDetailActivity) context;
		LayoutInflater.from(context).inflate(
				R.layout.course_view_detail_title, this, true);
		findViewById(R.id.common_activity_backImage).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pressBack();
					}
				});
		this.findViewById(R.id.common_activity_share).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The bean is built at click time, so it reflects the detail data as it is
						// when the user taps share.
						ShareBean bean = new ShareBean();
						bean.setTitle(activity.getDetailBean().getName());
						bean.setBd_text(activity.getDetailBean().getDescription());
						bean.setUrl(ThirdContants.getUrl("3", activity.getDetailBean().getMy_id()));
						bean.setShareType("3");
						bean.setResource(R.drawable.default_intellectual);
						bean.setBd_pic(activity.getDetailBean().getCover());
						bean.setId(activity.getDetailBean().getMy_id());
						bean.setTypeName(ResourceUtils.getString(R.string.main_menu_doc));

						ShareDialog dialog = new ShareDialog(activity, bean);
						// A new dialog is created on each tap; show is called only if it is not
						// already showing.
						if (!dialog.isShowing()) {
							dialog.show();
						}
					}
				});
	}

	public void showView() {
		if (activity == null)
			return;
	}

	public void pressBack() {
		// After a share launch, MainActivity is started before this screen closes. The static flag
		// is then reset, so only the first back press does this.
		if (DocDetailActivity.isShare) {
			ActivityUtils.startActivity(activity, MainActivity.class);
			DocDetailActivity.isShare = false;
		}
		ActivityUtils.finishActivity(activity);
	}

	private int getTypeIcon(String type) {
		// Lower-casing first lets "PDF" match "pdf". Checks run in order, the first substring
		// match wins, and default_knowledge is the fallback. A null type throws.
		type = type.toLowerCase();
		if (type.contains("txt")) {
			return R.drawable.default_txt;
		} else if (type.contains("pdf")) {
			return R.drawable.default_pdf;
		} else if (type.contains("doc")) {
			return R.drawable.default_doc;
		} else if (type.contains("docx")) {
			return R.drawable.default_docx;
		} else if (type.contains("ppt")) {
			return R.drawable.default_ppt;
		} else if (type.contains("pptx")) {
			return R.drawable.default_pptx;
		} else if (type.contains("xls")) {
			return R.drawable.default_xls;
		} else if (type.contains("xlsx")) {
			return R.drawable.default_xlsx;
		} else if (type.contains("mp4")) {
			return R.drawable.default_mp4;
		} else if (type.contains("mp3")) {
			return R.drawable.default_mp3;
		} else if (type.contains("epub")) {
			return R.drawable.default_epub;
		}
		return R.drawable.default_knowledge;
	}

}
