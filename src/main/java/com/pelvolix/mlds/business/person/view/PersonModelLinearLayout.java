/*
 * Makes the layout open PersonModelActivity when clicked, if the attribute at index 1 of the
 * SimpleRadioGroupAttrs styleable is non-empty. That value is passed on as the "TAGNAME" extra.
 * When the network is not available, a toast is shown and nothing opens.
 */
package com.pelvolix.mlds.business.person.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class PersonModelLinearLayout extends LinearLayout {
	private String tagName;

	public PersonModelLinearLayout(final Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.SimpleRadioGroupAttrs);
		// The attribute is read by its position in the styleable array. Reordering that
		// styleable's attributes changes which value lands here.
		tagName = typedArray.getString(1);
		typedArray.recycle();

		// When isEmpty reports the value as empty, no listener is installed, and the layout reacts
		// to clicks only through setMyOnClickListener.
		if (!StringUtils.isEmpty(tagName)) {
			this.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!PhoneUtils.isNetworkOk(context)) {
						ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
					} else {
						Intent intent = new Intent(context, PersonModelActivity.class);
						intent.putExtra("TAGNAME", tagName);
						ActivityUtils.startActivity(context, intent);
					}
				}
			});
		}
	}

	/**
	 * A view keeps a single click listener, so this replaces the one the constructor may have set.
	 */
	public void setMyOnClickListener(OnClickListener listener) {
		this.setOnClickListener(listener);
	}
}
