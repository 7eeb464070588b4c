/*
 * Wraps one loading dialog per instance, built lazily through LoadDialogUtils, and records every
 * dialog it builds in a static list of weak references so that dismissAll can close those still
 * alive across instances; isShowing follows only this class's own show and dismiss calls.
 */
package com.pelvolix.mlds.common.base.view.dialog;

import android.app.Activity;

import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.utils.LoadDialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseLoadDialog implements LoadDialogInterf {

    public MyDialog dialog ;

    //记录加载框dialog 引用
    private static List<WeakReference<MyDialog>> references = new ArrayList<WeakReference<MyDialog>>();
    public boolean isShowing;

    /**
     * Repeated calls return the first dialog and ignore later activities, so each instance
     * registers at most one reference.
     */
    public MyDialog createLoadDialog(Activity activity){
        if(dialog==null){
            dialog = LoadDialogUtils.create(activity);
            references.add(new WeakReference<MyDialog>(dialog));
        }
        return dialog;
    }
    @Override
    public void loadHint(String message) {
        // Passes the dialog field as it stands, which stays null until createLoadDialog has run.
        LoadDialogUtils.hint(dialog, message);
    }

    @Override
    public void loadDialogDismiss() {
        LoadDialogUtils.dismiss(dialog);
        isShowing = false;
    }

    @Override
    public void loadDialogShow() {
        LoadDialogUtils.show(dialog);
        isShowing = true;
    }

    public boolean isShowing() {
        return isShowing;
    }
    
    // 逐个关闭所有仍存活的已记录加载框
    public static void dismissAll(){
        for (int i = 0; i < references.size(); i++) {
            WeakReference<MyDialog> reference = references.get(i);
            if(reference!=null&&reference.get()!=null){
                reference.get().dismiss();
                continue;
            }
        }
    }
}
