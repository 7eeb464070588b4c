/*
 * Creates objects and reads public static fields by class name through reflection. Any failure
 * returns null, so callers check the result instead of catching exceptions.
 */
package com.pelvolix.mlds.common.utils;

/**
 * 按类名创建对象、读取静态字段
 */
public class JavaReflectUtils {

    /** 用无参构造方法创建 className 的实例；失败返回 null */
    public static Object createInstance(String className) {
        try {
            // The class needs an accessible no-argument constructor, and any exception that
            // constructor throws, checked ones included, is caught below.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** packageName + "." + className 的实例 */
    public static Object createInstance(String packageName, String className) {
        return createInstance(packageName + "." + className);
    }

    /** className 的静态字段 fieldName 的值；失败返回 null */
    public static Object getStaticFieldValue(String className, String fieldName) {
        try {
            // getField finds only public fields, inherited ones included; get(null) works because
            // the field is static.
            return Class.forName(className).getField(fieldName).get(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
