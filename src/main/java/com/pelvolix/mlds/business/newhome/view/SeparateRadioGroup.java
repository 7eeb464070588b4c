/*
 * A horizontal LinearLayout that makes its SeparateRadioButton children act as a single-choice
 * group. After its children are attached, it selects the first one and registers itself as their
 * click listener. Each click then deselects curBtn, selects the clicked button and reports the
 * button's id to the optional listener.
 */
package com.pelvolix.mlds.business.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class SeparateRadioGroup extends LinearLayout implements View.OnClickListener {

    private SeparateRadioButton curBtn;

    public SeparateRadioGroup(Context context) {
        this(context,null);
    }

    public SeparateRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        setOrientation(HORIZONTAL);
        Log.d("sample_dev", "getChildCount()=" + getChildCount());
        // Deferred with post because children declared in XML are added after the constructor
        // returns, so at this point the count is still zero.
        post(new Runnable() {
            @Override
            public void run() {
                initChild();
            }
        });
    }

    private void initChild(){
        for(int i=0;i<getChildCount();i++){
            View v=getChildAt(i);
            if(v instanceof SeparateRadioButton){
                // Only index 0 is selected at start. If the first child is not a
                // SeparateRadioButton, nothing is selected and curBtn stays null.
                if(i==0){
                    curBtn=((SeparateRadioButton)v);
                    curBtn.onSelect();
                }
                v.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The match is by view id, so buttons that share an id count as the same button.
        if(curBtn!=null&&curBtn.getId()==view.getId())//如果按下的所是当前选中按钮，忽略
            return;
        if(curBtn!=null)
            curBtn.unSelect();
        if(view instanceof SeparateRadioButton) {
            curBtn = ((SeparateRadioButton) view);
            curBtn.onSelect();
        }
        if(listener!=null)
            listener.onCheckedChanged(curBtn.getId());
    }

    public int getCheckedRadioButtonId(){
        // Returns 0 while nothing is selected.
        if(curBtn==null)
            return 0;
        return curBtn.getId();
    }


    public interface OnCheckedChangeListener {
        void onCheckedChanged(int checkedId);
    }

    private OnCheckedChangeListener listener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener){
        this.listener=listener;
    }

}
