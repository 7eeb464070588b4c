/*
 * Declares an empty class with no fields or methods.
 */
package com.pelvolix.mlds.business.newhome.common;

public class VhallConfigs {

}
