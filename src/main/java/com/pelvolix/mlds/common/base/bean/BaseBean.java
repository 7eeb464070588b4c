/*
 * Base class for serializable entities that gives subclasses display helpers. Each helper swaps a
 * null or empty value for a fallback: an empty string, zero, or a string resource looked up
 * through ResourceUtils.
 */
package com.pelvolix.mlds.common.base.bean;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 实体基类
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 8070465930677894503L;
    protected String showIsEmpty(String s) {
        return StringUtils.isEmpty(s) ? "" : s;
    }

    protected int showIsEmptyNum(Integer s) {
        // A null Integer becomes 0, and any other value is unboxed, so callers get a primitive
        // without a null check.
        return null == s ? 0 : s;
    }

    protected String showTemporaryIsEmpty(String s) {
        return StringUtils.isEmpty(s) ? "" : s;
    }

    protected String showUnknown(String s) {
        return StringUtils.isEmpty(s) ? ResourceUtils.getString(R.string.unknown) : s;
    }

    /**
     * 传入一个Stirng，如果String为空，则取出string.xml中的默认值赋给String
     */
    protected String setEmptyTxt(String text, int defaultTxtId) {
        return StringUtils.isEmpty(text) ? ResourceUtils.getString(defaultTxtId) : text;
    }
}
