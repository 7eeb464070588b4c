package com.pelvolix.mlds.business.newhome.fragments;

import androidx.fragment.app.Fragment;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;

/**
 * 描   述:可滑动fragment
 */

public abstract class ScrollAbleFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
}
