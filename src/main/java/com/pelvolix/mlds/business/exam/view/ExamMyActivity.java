/*
 * An empty activity shell with layout resource 0, no controller and no event setup.
 */
package com.pelvolix.mlds.business.exam.view;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;

public class ExamMyActivity extends SimpleActivity {

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    protected void initEvent() {

    }
}
