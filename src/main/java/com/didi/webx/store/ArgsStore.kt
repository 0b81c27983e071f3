/*
 * Process-wide store of webx state: validated launch and operation protocols, a stack of page
 * public params whose last entry stands for the current page, a one-off temporary model, and an
 * X-Cluster-Id cached per xpsid_root. The getters curPubParams, curProdKey and xClusterId all read
 * the top of ninePubParams, so pushing to or clearing that stack changes what they return.
 */
package com.didi.webx.store

import android.net.Uri
import com.didi.webx.api.ICommonParams
import com.didi.webx.api.Xenv
import com.didi.webx.core.isCloseAllSp
import com.didi.webx.entity.ReqDataLink
import com.didi.webx.entity.TemporaryModel
import com.didi.webx.entity.XposModel
import com.didi.webx.util.LogUtils
import com.didi.webx.util.oid
import com.didi.webx.util.getXClusterId
import com.didi.webx.util.trackInit
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

object ArgsStore {
	/**
	 * 配置中关闭webx
	 */
	private val closeWebxLazy = lazy { isCloseAllSp() }
	
	var xenv = Xenv.PASSENGER.name.lowercase()
	
	/**
	 * 是否处于前台
	 */
	var isForeground: Boolean = true
	
	/**
	 * 公参提供者
	 */
	var commonParams: ICommonParams? = null
	
	/**
	 * 上个页面的xpsid
	 */
	var preXpsid = ""
	
	/**
	 * 在任意页面时 始终保存根结点的xpsid root
	 */
	var xpsidRoot: String? = ""
	
	/**
	 * 栈保存实时的启动协议
	 */
	private val schemeListLazy = lazy { LinkedList<String>() }
	
	/**
	 * 九参栈
	 */
	private val ninePubParamsLazy = lazy { LinkedList<ReqDataLink>() }
	
	/**
	 * 存储协议页面公参，只暂时存储一份公参
	 */
	var temporaryModel: TemporaryModel? = null
		get() {
			// Never returns null: when the field is unset, each read returns a new TemporaryModel
			// that is not stored, so changes made to it are lost.
			return field ?: TemporaryModel()
		}
	
	/**
	 * 记录打开当前页的dchn
	 */
	var curDchn: String = ""
		get() {
			if (field.isEmpty()) {
				return temporaryModel?.dchn ?: ""
			}
			return field
		}
	
	/**
	 * webx协议页面自带的参数
	 */
	var enterParams = ConcurrentHashMap<String, String>()
		set(value) {
			// Assigning a map merges its entries into the existing one, so old keys are never
			// removed this way.
			field.putAll(value)
		}
	
	/**
	 * h5启动webx时携带的RES信息
	 */
	val h5ResMap = LinkedHashMap<String, Map<String, Any?>>()
	
	/**
	 * 启动环境地址
	 */
	var launchProtocols: MutableList<String>? = null
		set(value) {
			value?.forEach {
				if (it.contains("://")) {
					try {
						var isProtocolErr = false
						if (it.startsWith("http")) {
							val uri = Uri.parse(it)
							val url = uri.path
							LogUtils.fi("--> webx path = $url")
							if (url == null || url.isEmpty() || url.length <= 1) {
								isProtocolErr = true
							}
						} else {
							LogUtils.fi("--> webx url isn`t start with http")
						}
						if (!isProtocolErr) return@forEach
					} catch (e: Exception) {
					}
				}
				trackInit(false, value)
				throw RuntimeException("webx体系的协议格式不正确！")
			}
			field = value
		}
	
	/**
	 * 产品标识map，需要prod_key
	 */
	var mProdKeyMap: Map<String, List<String>>? = null
	
	/**
	 * 记录当前产品标识，需要prod_key
	 */
	val curProdKey: String
		get() = if (ninePubParams.isEmpty()) "" else ninePubParams.last.prod_key ?: ""
	
	/**
	 * 运营协议需要的地址
	 */
	var operationProtocols: MutableList<String>? = null
		set(value) {
			// Only requires that each entry contains "://".
			value?.forEach {
				if (!it.contains("://")) {
					trackInit(false, value)
					throw RuntimeException("webx体系的协议格式不正确！")
				}
			}
			field = value
		}
	
	/**
	 * 记录当前页面公参
	 */
	val curPubParams: ReqDataLink
		get() = if (ninePubParams.isNotEmpty()) ninePubParams.last else ReqDataLink().apply {
			// With an empty stack this is a fresh object that is not pushed, so edits to it are
			// not kept.
			xoid = oid
			this.xenv = ArgsStore.xenv
		}
	
	/**
	 * h5启动webx时携带的xpsid
	 */
	var xpsidFromH5: String? = null
	
	/**
	 * 上次计算xClusterId时使用的xpsid_root
	 */
	private var cachedXpsidRoot: String? = null
	
	/**
	 * 根据当前xpsid_root计算，xpsid_root不变时复用上次结果
	 */
	var xClusterId: String? = null
		/**
		 * Recomputes only when the current xpsid_root differs from the one used last time, so two
		 * reads under the same root compute it once.
		 */
		@Synchronized get() {
			val root = curPubParams.xpsid_root
			if (cachedXpsidRoot == root) {
				return field
			} else {
				return getXClusterId(root).toString().also {
					field = it
					cachedXpsidRoot = root
				}
			}
		}
	
	val isCloseWebx: Boolean
		get() = closeWebxLazy.value
	
	val schemeList: LinkedList<String>
		get() = schemeListLazy.value
	
	val ninePubParams: LinkedList<ReqDataLink>
		get() = ninePubParamsLazy.value
	
	/**
	 * temporary
	 */
	fun clearTemporaryData() {
		temporaryModel = null
		xpsidFromH5 = ""
	}
	
	fun setH5ResMap(value: Map<String, Map<String, Any?>>) {
		h5ResMap.clear()
		h5ResMap.putAll(value)
	}
	
	/**
	 * 清空公参和协议栈数据
	 */
	fun clearPublicData() {
		LogUtils.fi("clearPublicData")
		clearTemporaryData()
		schemeList.clear()
		// Must run before the stack is cleared, so that it resets the current top entry rather
		// than a throwaway one.
		curPubParams.reset()
		ninePubParams.clear()
		xpsidRoot = ""
	}
	
	/**
	 * 获取当前xpos
	 * 当xpos_from==null时返回null
	 */
	fun getCurXposModel(): XposModel? {
		return if (temporaryModel?.xpos_from != null) temporaryModel?.xposModel else null
	}
}
