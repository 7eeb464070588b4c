/*
 * Abstract list adapter that only passes its context and list through to SimpleBaseAdapter and
 * adds no behaviour of its own.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;

import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

public abstract class SkinBaseAdapter extends SimpleBaseAdapter {

	public SkinBaseAdapter(Context context, List<?> mList) {
		super(context, mList);
	}
}
