/*
 * Reads the SIM operator code from the telephony service and gives an empty string instead of null
 * or an exception.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 运营商
 */
public class OperatorUtils {

    /**
     * 运营商代码（MCC+MNC，如 46000）；没有 SIM 卡或取不到时为 ""
     */
    public static String getOperatorCode(Context context) {
        try {
            // A missing telephony service, a null code or any exception all end in an empty
            // string, so callers never need a null check.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
