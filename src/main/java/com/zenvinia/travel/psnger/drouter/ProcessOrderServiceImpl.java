package com.zenvinia.travel.psnger.drouter;

import com.zenvinia.travel.psnger.drouter.service.IProcessOrderService;

/**
 * Main-process side of the order-process service, registered with DRouter under
 * IProcessOrderService and created through its generated proxy.
 */
public class ProcessOrderServiceImpl implements IProcessOrderService {
    public ProcessOrderServiceImpl() {
    }
}
