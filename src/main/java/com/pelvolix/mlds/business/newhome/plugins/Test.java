/*
 * Declares an empty class with no fields or methods.
 */
package com.pelvolix.mlds.business.newhome.plugins;

public class Test {

}
