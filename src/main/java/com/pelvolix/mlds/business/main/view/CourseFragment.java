/*
 * Builds the course tab. It hides the tab group and back button and turns the title into a
 * clickable label with a trailing icon. Title clicks go to the first fragment held by the tab
 * group. It also sizes a spacer to the status bar height. initEvent uses mRadioGroup, which is
 * assigned in initView, so initView must run first.
 */
package com.pelvolix.mlds.business.main.view;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.view.AllCourseFragment;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.skin.view.SkinRelativeLayout;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;

/**
 * Description: 课程
 */
public class CourseFragment extends SimpleFragment{
    //选中项
    public static int fragmentPosition = 0;

    /**
     * 多个fragment切换控件
     */
    private SimpleRadioGroup mRadioGroup;
    private ImageView iv_back;
    private TextView tv_title;
    @Override
    protected void initEvent() {
        //选中哪一个fragment
        mRadioGroup.setFragment();
        // fragmentPosition is static, so one value is shared by every instance. Whatever value is
        // left there picks the opening page; it is 0 by default.
        mRadioGroup.setCurrentItem(fragmentPosition);
    }
    @Override
    protected void initView() {
        super.initView();

        mRadioGroup = (SimpleRadioGroup) baseView.findViewById(R.id.rgCourse);
        // The group stays hidden, but initEvent still loads its fragments and selects one.
        mRadioGroup.setVisibility(View.GONE);
        iv_back = (ImageView) baseView.findViewById(R.id.common_activity_backImage);
        tv_title = (TextView) baseView.findViewById(R.id.common_activity_title_textview);
        tv_title.setText(getActivity().getResources().getString(R.string.main_tab_course));
        iv_back.setVisibility(View.GONE);
        // This text replaces the one set two lines above, so the course-directory label is what
        // appears.
        tv_title.setText(getResources().getString(R.string.course_dir_all));
        Drawable drawable= getResources().getDrawable(R.drawable.course_dir_pop_close);
        // setCompoundDrawables draws nothing unless the drawable has bounds. They are set from (0,
        // 0) to the drawable's own minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_title.setCompoundDrawables(null, null, drawable, null);
        // The 5 dp gap between text and icon is converted to pixels for the screen's density.
        tv_title.setCompoundDrawablePadding(DisplayUtils.dip2px(getActivity(), 5.0F));
        tv_title.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // With no fragments the click is ignored. Otherwise the first fragment is cast to
                // AllCourseFragment, so index 0 must hold that type or the click throws
                // ClassCastException.
                if(mRadioGroup.getFragments()==null||mRadioGroup.getFragments().length==0);
                else{
                    ((AllCourseFragment)mRadioGroup.getFragments()[0]).titleOnclick(tv_title);
                }

            }
        });

        statusLayout = (SkinRelativeLayout) baseView.findViewById(R.id.my_fragment_status_layout);
        // statusLayout has to be looked up first, because initStatusHeight reads its layout
        // params.
        initStatusHeight();
    }

    /**
     * On API 21 (Lollipop) or later the spacer gets the status bar height from PhoneUtils. Below
     * that its height is 0 and it takes no space.
     */
    private void initStatusHeight() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){

            ViewGroup.LayoutParams params=statusLayout.getLayoutParams();
            params.height= PhoneUtils.getStatusBarHeight(getActivity());
            statusLayout.setLayoutParams(params);
        }else {
            ViewGroup.LayoutParams params=statusLayout.getLayoutParams();
            params.height= 0 ;
            statusLayout.setLayoutParams(params);
        }
    }
    /**
     * This is the status bar spacer. It is assigned in initView and is null before that.
     */
    SkinRelativeLayout statusLayout;


    @Override
    public int getLayout() {
        return R.layout.main_course_fragment;
    }

    public TextView getTv_title() {
        return tv_title;
    }
}
