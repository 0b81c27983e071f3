package com.zenvinia.travel.psnger.core.order;

/**
 * Empty marker interface that declares no methods.
 */
public interface IOrderTranslator {
}
