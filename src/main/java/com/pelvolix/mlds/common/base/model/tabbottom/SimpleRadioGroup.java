/*
 * Radio group that turns its child buttons into a fragment switcher. The setFragment overloads
 * build a RadioGroupFragmentManager for a container id, either given directly or resolved by
 * reflection from a name in the layout attributes, and the last overload installs a checked-change
 * listener. On each check the listener finds the button's index, creates that tab's fragment by
 * reflection once and caches it, hands it the stored bundle, switches to it, then notifies the
 * optional extra listener. setFragment must run before any selection, and every child must be a
 * SimpleRadioButton.
 */
package com.pelvolix.mlds.common.base.model.tabbottom;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.JavaReflectUtils;

/**
 * 底部导航栏 按钮组
 *
 */
public class SimpleRadioGroup extends RadioGroup {

    private Context mContext;
	private String fragLayoutId;   //布局文件 id 字符串
    private String packageName;  //包名
	private Bundle bundle;
	/**
	 * Fragments cached by child index; the array is made anew each time setFragment(manager) runs.
	 */
	private BaseFragment[] fragments;
	public OnMyCheckedChangeListener myCheckedChangeListener;

	public SimpleRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleRadioGroupAttrs);
		if(a!=null){
			fragLayoutId = a.getString(2);
			packageName = a.getString(4);
			a.recycle();
		}
	}

	/**
	 * The bundle is read from this field at each switch, so it reaches every fragment shown
	 * afterwards.
	 */
	public void setFragment(Bundle bundle) {
		this.bundle = bundle;
		setFragment();
	}

	public void setFragment() {
        // Reads the static field named by fragLayoutId from the generated id class; a null result
        // leaves the group unwired.
        Object id = JavaReflectUtils.getStaticFieldValue("cn.com.crc.mlearning.R$id", fragLayoutId);
        if (id != null) {
			setFragment(((Integer) id).intValue());
		}
	}

	public void setFragment(int fragLayoutId) {
		// mContext must be a FragmentActivity, because its support fragment manager is taken
		// through this cast.
		setFragment(new RadioGroupFragmentManager(((FragmentActivity) mContext).getSupportFragmentManager(), fragLayoutId));
	}

	/**
	 * 填放相对应的Fragment
	 * 
	 * @param manager
	 *            管理类
	 */
	public void setFragment(final RadioGroupFragmentManager manager) {

		final int[] ids = new int[getChildCount()];
		final String[] classNames = new String[getChildCount()];
		final boolean[] hasPackage = new boolean[getChildCount()];
		final String[] tagNames = new String[getChildCount()];

		fragments = new BaseFragment[getChildCount()];

		// Button data is copied into arrays now, so children added later are unknown to the
		// listener.
		for (int i = 0; i < getChildCount(); i++) {
			ids[i] = getChildAt(i).getId();
			hasPackage[i] = ((SimpleRadioButton) getChildAt(i)).isHasPackage();
			classNames[i] = ((SimpleRadioButton) getChildAt(i)).getClassName();
			tagNames[i] = ((SimpleRadioButton) getChildAt(i)).getTagName();
		}

		setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Linear search for the checked id; for example, with ids {a, b, c} and checkedId
				// b, index ends at 1.
				int index = 0;
				for (int id : ids) {
					if (id == checkedId) {
						break;
					}
					index++;
				}

				BaseFragment fragment = null;
				if (fragments[index] == null) {
                    // A true flag means the class name is fully qualified; otherwise it is
                    // combined with the group's packageName.
                    if (hasPackage[index]) {
                        fragment = (BaseFragment) JavaReflectUtils.createInstance(classNames[index]);
                    } else {
                        fragment = (BaseFragment) JavaReflectUtils.createInstance(packageName, classNames[index]);
                    }
					if (fragment instanceof SimpleFragment) {
						((SimpleFragment) fragment).setFragTag(tagNames[index]);
					}
					fragments[index] = fragment;
				} else {
					fragment = fragments[index];
				}
				// Arguments are set on every switch, cached fragments included.
				fragment.setArguments(bundle);
				manager.switchFragments(fragment);
				
				if(myCheckedChangeListener != null){
					myCheckedChangeListener.onCheckedChanged(group, checkedId, index);
				}
			}
		});

	}

	/**
	 * 选择子Item
	 * 
	 * @param item
	 */
	public void setCurrentItem(int item) {
		if (item < 0 || item >= getChildCount()) {
			return;
		}

		if(getChildAt(item) == null)return;
		
		getChildAt(item).performClick();
	}

	public BaseFragment[] getFragments(){
		return fragments;
	}
	
	public void setOnMyCheckedChangeListener(OnMyCheckedChangeListener listener){
		this.myCheckedChangeListener = listener;
	}
	
	public interface OnMyCheckedChangeListener{
		public void onCheckedChanged(RadioGroup group, int checkedId, int index);
	}
}
