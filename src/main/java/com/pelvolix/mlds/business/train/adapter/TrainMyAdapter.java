/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.pelvolix.mlds.business.train.adapter;

public class TrainMyAdapter {

}
