package com.zenvinia.travel.psnger.core.order;

/**
 * Turns a server status pair into a local order status.
 */
public interface IOrderTranslator {

    int translateStatus(int status, int subStatus);
}
