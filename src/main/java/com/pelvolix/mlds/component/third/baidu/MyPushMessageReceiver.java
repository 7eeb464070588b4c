/*
 * Declares a class with no fields or methods of its own.
 */
package com.pelvolix.mlds.component.third.baidu;

public class MyPushMessageReceiver {
}
