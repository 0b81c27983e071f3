package com.zenvinia.travel.psnger.drouter.service;

/**
 * Router key of the order-process service: DRouter registers ProcessOrderServiceImpl under this
 * interface so the order process can look the main-process side up.
 */
public interface IProcessOrderService {
}
