/*
 * Abstract data handler base over model type M, with no members.
 */
package com.zenvinia.onecar.base.data;

public abstract class IDataHandler<M> {
}
