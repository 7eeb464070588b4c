/*
 * Declares a class with one empty private method that takes a Context.
 */
package com.pelvolix.mlds.common.utils

import android.content.Context

class PhotoUtils {

    private fun openCamera(context: Context) {}
}
