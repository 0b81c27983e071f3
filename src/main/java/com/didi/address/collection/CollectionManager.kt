/*
 * Keeps one shared, in-memory copy of the user's collected POIs in step with a remote POI service,
 * and tells registered listeners when it changes. init must run first: it stores the business
 * parameters and creates the service client, and until then every request method does nothing and
 * never calls its listener. Fetch methods replace the local list from the server reply, while add
 * and delete methods change the server first and then patch the local list only when the reply has
 * errno 0. Every callback works on the single instance held by CollectionManagerHolder, so all
 * callers see the same list and home/company fields.
 */
package com.didi.address.collection

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.didi.address.collection.interfaces.ICollectEventListener
import com.didi.address.util.PoiSelectorCommonUtil
import com.sdk.poibase.IDolphinPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.HttpResultBase
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.collection.AddCollection
import com.sdk.poibase.model.recsug.RpcRecSug
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 收藏管理类
 */
class CollectionManager private constructor() {

    /**
     * 收藏列表
     */
    private val mCollectionList by lazy { ArrayList<RpcPoi>() }

    /**
     * Hands out the backing list itself as a read-only List, so callers see later changes but
     * cannot change it through this type.
     */
    val collectionList: List<RpcPoi>
        get() = mCollectionList

    /**
     * 收藏更新事件
     */
    val updateEvent = MutableLiveData<Any>()

    /**
     * 路径 获取 收藏数据 重试 次数
     */
    var mRetryCount = 0

    /**
     * 收藏调用 dolphin sdk 服务
     */
    private var dolphinApi: IDolphinPoiBaseApi? = null

    /**
     * 收藏数据 业务参数
     */
    private var collectionParams: CollectionParams? = null

    /**
     * A copy-on-write set ignores a second registration of the same listener, and a listener may
     * remove itself while notifyCollectStateChanged is iterating.
     */
    private val collectEventListeners = CopyOnWriteArraySet<ICollectEventListener>()

    // 家-猜你想去
    var homeGuessAddressParams: RpcPoi? = null
        private set

    // 公司-猜你想去
    var companyGuessAddressParams: RpcPoi? = null
        private set

    // 家-高频
    var homeAddressParams: RpcPoi? = null
        private set

    // 公司-高频
    var companyAddressParams: RpcPoi? = null
        private set

    // 高频条数
    var upToCommonMaxCnt = 0
        private set

    /**
     * Overwritten by both fetch methods with the value from the server reply.
     */
    var homeCompanySwitch = 0

    /**
     * 请求收藏数据时传入的 selectTime
     */
    var selectTime = 0

    /**
     * 设置收藏数据通用的必要参数
     * @param param PoiSelectParam
     */
    private fun applyCommonParams(param: PoiSelectParam<*, *>) {
        // Without init there are no business parameters, so the request goes out with none of them
        // and without the shared common parameters either.
        val businessParams = collectionParams ?: return
        param.apply {
            productid = businessParams.productid
            accKey = businessParams.accKey
            getUserInfoCallback = businessParams.userInfoCallback
            managerCallback = businessParams.addressManagerCallback
        }
        // Runs after the business fields are set, so it sees a request that already carries them.
        PoiSelectorCommonUtil.getCommonParams(param)
    }

    fun addCollectEventListener(collectEventListener: ICollectEventListener) {
        collectEventListeners.add(collectEventListener)
    }

    /**
     * 添加单个收藏
     * @param rpcPoi RpcPoi
     * @param resultListener IHttpListener<Int>
     */
    fun addCollectionPoi(rpcPoi: RpcPoi?, resultListener: IHttpListener<Int>) {
        // Each request builds a fresh parameter object, so business parameters changed through
        // init are picked up on the next call.
        val param = PoiSelectParam<Any, Any>()
            .apply {
                callerId = "dolphin"
            }
        applyCommonParams(param)

        val listener = object : IHttpListener<AddCollection> {
            // On errno 0 the POI gets the server's primaryId and is put at the front of the local
            // list, so later deletes can find it by that id.
            override fun onSuccess(response: AddCollection?) {
                // 添加成功后 更新本地收藏列表
                if (response != null && response.errno == 0) {
                    // 刷新 RpcPoi 的 primaryId
                    rpcPoi?.let { cur ->
                        if (cur.extend_info == null) {
                            cur.extend_info = RpcPoiExtendInfo()
                        }
                        cur.extend_info.primaryId = response.primaryId

                        instance.mCollectionList.add(0, cur)
                        instance.notifyCollectStateChanged()
                    }
                }
                // The listener always gets the errno, whether or not the add worked; it gets null
                // when the response itself is null.
                resultListener?.onSuccess(response?.errno)
            }

            override fun onFail(e: IOException?) {
                resultListener?.onFail(e)
            }
        }
        dolphinApi?.addCommonAddress(param, rpcPoi, listener)
    }

    fun batchDeleteCollectionPoi(
        primaryId: String?,
        poiIdList: List<RpcPoi>, resultListener: IHttpListener<Int>
    ) {
        val param = PoiSelectParam<Any, Any>()
            .apply {
                callerId = "dolphin"
            }
        applyCommonParams(param)
        param.primaryId = primaryId
        applyCommonParams(param)

        // The local list changes only after the server confirms the batch removal with errno 0.
        val listener = object : IHttpListener<HttpResultBase?> {
            override fun onSuccess(response: HttpResultBase?) {
                if (response != null && response.errno == 0) {
                    if (instance.mCollectionList.isNotEmpty()) {
                        val it = instance.mCollectionList.iterator()
                        while (it.hasNext()) {
                            val rpcPoi = it.next()
                            // An entry is removed when its primaryId equals that of any POI in
                            // poiIdList; listeners are told once per removed entry, so removing
                            // three entries notifies three times.
                            for (value in poiIdList) {
                                if (rpcPoi.extend_info?.primaryId == value.extend_info?.primaryId) {
                                    it.remove()
                                    instance.notifyCollectStateChanged()
                                    break
                                }
                            }
                        }
                    }
                }
                resultListener.onSuccess(response?.errno)
            }

            override fun onFail(e: IOException?) {
                resultListener.onFail(e)
            }
        }
        dolphinApi?.removeBatchAddress(param, listener)
    }

    /**
     * 删除单个收藏
     *
     * @param rpcPoi RpcPoi
     * @param resultListener IHttpListener<Int>
     */
    fun deleteCollectionPoi(rpcPoi: RpcPoi?, resultListener: IHttpListener<Int>) {
        // Nothing is sent and the listener is never called when the POI or its base_info is null.
        rpcPoi?.base_info?.let {
            deleteCollectionPoiById(it.poi_id, resultListener)
        }
    }

    /**
     * 删除单个收藏
     *
     * @param poiId 需要删除收藏的 Poi id
     * @param resultListener IHttpListener<Int>
     */
    fun deleteCollectionPoiById(poiId: String, resultListener: IHttpListener<Int>) {
        val param = PoiSelectParam<Any, Any>()
            .apply {
                callerId = "dolphin"
                // The server needs the collection's primaryId rather than the POI id, so the last
                // local entry with this poi_id and a non-null primaryId supplies it.
                primaryId = instance.mCollectionList.lastOrNull {
                    it.base_info?.poi_id == poiId && it.extend_info?.primaryId != null
                }?.extend_info?.primaryId ?: ""
            }
        applyCommonParams(param)
        val listener = object : IHttpListener<HttpResultBase?> {
            override fun onSuccess(response: HttpResultBase?) {
                // 删除成功后 更新本地收藏列表
                if (response != null && response.errno == 0) {
                    if (instance.mCollectionList.isNotEmpty()) {
                        val it = instance.mCollectionList.iterator()
                        while (it.hasNext()) {
                            // Every local entry sharing the sent primaryId is removed, with one
                            // notification per removal.
                            if (it.next().extend_info?.primaryId == param.primaryId) {
                                it.remove()
                                instance.notifyCollectStateChanged()
                            }
                        }
                    }
                }
                resultListener?.onSuccess(response?.errno)
            }

            override fun onFail(e: IOException?) {
                resultListener?.onFail(e)
            }
        }
        dolphinApi?.removeCommonAddress(param, true, listener)
    }

    /**
     * 获取收藏数据
     * @param resultListener IHttpListener<List<RpcPoi>>
     */
    fun getCollectionData(resultListener: IHttpListener<List<RpcPoi>>) {
        val listener = object : IHttpListener<RpcRecSug> {

            override fun onSuccess(data: RpcRecSug?) {
                // A null reply leaves local state as it was and calls neither listener method.
                data?.let {
                    // Every cached field is cleared first, so an item missing from this reply does
                    // not keep its value from an earlier fetch.
                    instance.mCollectionList.clear()
                    instance.homeAddressParams = null
                    instance.companyAddressParams = null
                    instance.homeGuessAddressParams = null
                    instance.companyGuessAddressParams = null
                    instance.upToCommonMaxCnt = 0
                    // 家-高频
                    if (data.home_poi != null) {
                        instance.homeAddressParams = data.home_poi
                    }
                    // 公司-高频
                    if (data.company_poi != null) {
                        instance.companyAddressParams = data.company_poi
                    }
                    instance.homeCompanySwitch = data.homeCompanySwitch
                    // 家-猜你想去
                    if (data.guess_home_poi != null) {
                        instance.homeGuessAddressParams = data.guess_home_poi
                    }
                    // 公司-猜你想去
                    if (data.guess_company_poi != null) {
                        instance.companyGuessAddressParams = data.guess_company_poi
                    }
                    instance.upToCommonMaxCnt = data.upto_common_maxcnt
                    // Null items in common_poi are skipped for the local list, but the listener
                    // gets the raw list, nulls included.
                    data.common_poi?.forEach { commonPoi ->
                        commonPoi?.let {
                            instance.mCollectionList.add(commonPoi)
                        }
                    }
                    resultListener.onSuccess(data.common_poi)
                }
            }

            override fun onFail(e: IOException?) {
                resultListener?.onFail(e)
            }
        }
        val param = PoiSelectParam<Any, Any>()
            .apply {
                callerId = "dolphin"
                isNeedCommon = true
                selectTime = this@CollectionManager.selectTime
            }
        applyCommonParams(param)
        dolphinApi?.getCommonAddress(param, listener)
    }

    /**
     * 获取收藏数据 带有重试功能
     * 多次失败 不重试
     * @param resultListener IHttpListener<List<RpcPoi>>?
     */
    fun getCollectionPoiAndRetry(resultListener: IHttpListener<List<RpcPoi>>?) {
        // Unlike getCollectionData, a success here only replaces the list and homeCompanySwitch;
        // the home, company, guess and count fields keep their old values.
        val listener = object : IHttpListener<RpcRecSug> {
            override fun onSuccess(data: RpcRecSug?) {
                data?.let {
                    instance.homeCompanySwitch = data.homeCompanySwitch
                    instance.mCollectionList.clear()
                    data.common_poi?.forEach { commonPoi ->
                        commonPoi?.let {
                            instance.mCollectionList.add(commonPoi)
                        }
                    }
                    resultListener?.onSuccess(data.common_poi)
                }
            }

            override fun onFail(e: IOException?) {
                // The counter is shared and is not reset on success. With retryCount 2: the first
                // failure leaves 1 and retries, the second leaves 0 and retries, the third leaves
                // -1 and reports the error, so there are three attempts in all.
                mRetryCount--
                if (mRetryCount >= 0) {
                    getCollectionPoiAndRetry(resultListener)
                } else {
                    resultListener?.onFail(e)
                }
            }
        }
        val param = PoiSelectParam<Any, Any>()
            .apply {
                callerId = "dolphin"
                isNeedCommon = true
                selectTime = this@CollectionManager.selectTime
            }
        applyCommonParams(param)
        dolphinApi?.getCommonAddress(param, listener)
    }

    /**
     * Called after each confirmed local change; listeners are told only that something changed,
     * not what.
     */
    fun notifyCollectStateChanged() {
        collectEventListeners.forEach {
            it.onCollectStateChanged()
        }
    }

    /**
     * Drops listeners and the init response listener, but keeps the list, the cached fields and
     * the service client, so later requests still work.
     */
    fun onDestroy() {
        collectionParams?.responseListener = null
        collectEventListeners.clear()
    }

    fun removeCollectEventListener(collectEventListener: ICollectEventListener) {
        collectEventListeners.remove(collectEventListener)
    }

    fun init(context: Context, collectionParams: CollectionParams) {
        this.collectionParams = collectionParams
        // The application context is used so the client does not hold on to a short-lived context.
        dolphinApi = PoiBaseApiFactory.createDidiDolphinApi(context.applicationContext)
        this.collectionParams?.let {
            // Sets the retry budget that getCollectionPoiAndRetry uses up; calling init again
            // resets it.
            mRetryCount = it.retryCount
            // With requestNow, the first fetch uses the retry variant and reports to the params'
            // response listener.
            if (it.requestNow) {
                getCollectionPoiAndRetry(it.responseListener)
            }
        }
    }

    companion object {

        /**
         * Poi 未收藏
         */
        const val UNCOLLECTED = 0

        /**
         * Poi 已收藏
         */
        const val COLLECTED = 1

        /**
         * Poi 未知
         */
        const val UN_KNOW = 2

        /**
         * 收藏数量上限
         */
        const val COLLECTION_LIMIT = 14

        /**
         * 已添加
         */
        const val ALREADY_ADD = 15

        /**
         * Every callback refers to this object, which is the only one the private constructor can
         * make, so they all share one list.
         */
        val instance = CollectionManagerHolder.manager

    }

    /**
     * 判断当前poi 是否收藏
     * @param poiId poi id
     * @return 收藏状态
     */
    fun isCollected(poiId: String): Int {
        with(instance) {
            // An empty list gives UN_KNOW, not UNCOLLECTED, because it cannot tell an empty
            // collection apart from one that has not been fetched yet.
            if (mCollectionList.isEmpty()) {
                return UN_KNOW
            }
            mCollectionList?.forEach { rpcPoi ->
                if (rpcPoi.base_info?.poi_id == poiId) {
                    return COLLECTED
                }
            }
        }
        return UNCOLLECTED
    }

    /**
     * 判断当前poi 是否收藏
     * @param rpcPoi RpcPoi
     * @return 收藏状态
     */
    fun isCollected(rpcPoi: RpcPoi?): Int {
        // A POI with no base_info has no poi_id to look up, so its state is UN_KNOW.
        rpcPoi?.base_info?.let {
            return isCollected(it.poi_id)
        }
        return UN_KNOW
    }

    /**
     * 单例持有者
     */
    object CollectionManagerHolder {

        /**
         * Built when the holder is first used; JVM class initialization makes that happen once
         * even across threads.
         */
        val manager = CollectionManager()

    }

}
