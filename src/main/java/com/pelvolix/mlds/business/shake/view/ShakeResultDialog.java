/*
 * A shake result dialog with a transparent style, whose text views and button are left for the
 * caller to fill through the getters. The constructor sets the layout, sizes the window from the
 * given width and height scaled by screen density, centres it and binds the views. An optional
 * IDismissCall is told on every dismissal, whether from the close image or any other dismiss call.
 */
package com.pelvolix.mlds.business.shake.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

/**
 * 这里描述摇一摇结果，一个对话框的类
 */
public class ShakeResultDialog extends Dialog{
	private TextView describe_tv,describe_tv_two;
	private Button result_btn;
	private ImageView close_img;
	private IDismissCall mIDismissCall;
	
	 public ShakeResultDialog(Context context,int width,int height) {
		 	super(context,R.style.Shake_Transparent_Dialog);
		 	//按屏幕密度设置dialog的宽高
		 	setContentView(R.layout.shake_result_dialog);
	        Window dialogWindow = getWindow();
	        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	       float density = getDensity(context);
	       // Density below 1 is raised to 1, so the window is never smaller than the given
	       // numbers. For example, width 300 becomes 600 px at density 2.0 and stays 300 px at
	       // 0.75.
	       if(density<1)
	    	   density=1;
	        // The int cast drops any fraction, e.g. 301 at density 1.5 gives 451.5, stored as 451.
	        lp.width = (int) (width*density);
	        lp.height = (int) (height*density);
	        lp.gravity=Gravity.CENTER;
	        dialogWindow.setAttributes(lp);
			// Must come after setContentView, since findViewById searches the layout set there.
			initView();
	 }
	 
		 
		private void initView(){
				  describe_tv=(TextView) findViewById(R.id.describe_tv);
				  describe_tv_two=(TextView) findViewById(R.id.describe_tv_two);
				  result_btn=(Button) findViewById(R.id.result_btn);
				  close_img=(ImageView) findViewById(R.id.close_img);
				  close_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		}

	private float getDensity(Context context){
		  DisplayMetrics dm = context.getResources().getDisplayMetrics();
		  return dm.density;
	}
	
	public TextView getDescribeTv() {
		return describe_tv;
	}

	public TextView getDescribeTvTwo() {
		return describe_tv_two;
	}

	public Button getResultBtn() {
		return result_btn;
	}
	public ImageView getClose_img() {
		return close_img;
	}

       public void setIDismissCall(IDismissCall mIDismissCall) {
		     this.mIDismissCall = mIDismissCall;
	        }
	        
		public interface IDismissCall{
			 public void disDialog();
		 }

		@Override
		public void dismiss() {
			// The callback runs before super.dismiss, while the dialog is still showing; a null
			// callback is skipped.
			if(mIDismissCall!=null)
				mIDismissCall.disDialog();
			super.dismiss();
		 }
}
