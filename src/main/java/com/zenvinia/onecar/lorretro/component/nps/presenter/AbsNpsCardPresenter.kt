/*
 * Base presenter for the NPS question card: subclasses fetch data in sendRequest and pass it to
 * handleResponse, which decides whether the container view is shown and feeds it the questions. It
 * ties the container's onCreate and onDestroy to the presenter lifecycle, treats a refresh as a
 * new request, and reports a close to the server. Subclasses decide when the first request
 * happens.
 */
package com.zenvinia.onecar.lorretro.component.nps.presenter

import android.content.Context
import android.os.Bundle
import android.view.View

import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel
import com.zenvinia.onecar.lorretro.component.nps.view.container.INpsComponentContainer
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFEndServiceApiRepository
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.EmptyResponse

/**
 * 行程中和结束页 nps 卡片 Presenter 基类
 */
abstract class AbsNpsCardPresenter(context: Context): IPresenter<INpsComponentContainer>(context),
    INpsComponentContainer.NpsCardCallback {
    /**
     * 请求接口获取卡片数据
     */
    abstract fun sendRequest()

    /**
     * 处理接口返回，返回是否展示了
     */
    fun handleResponse(data: NpsModel.NpsQuestionList?): Boolean {
        // Null data and an empty or missing list take the same hide path below.
        val questionList = data?.questionList

        if (data != null && !questionList.isNullOrEmpty()) {
            // Questions without a title are dropped, so three questions with one blank title send
            // two to the view.
            val validQuestionList = questionList.filter {
                it.title.isNotNullOrEmpty()
            }

            // A list made only of untitled questions hides the card just as an empty one does.
            if (validQuestionList.isEmpty()) {
                view.view.visibility = View.GONE
                return false
            }

            view.view.visibility = View.VISIBLE
            view.setData(validQuestionList)
        } else {
            view.view.visibility = View.GONE
            return false
        }
        return true
    }

    /**
     * super runs before view.onCreate, so the container is set up once the base init is done.
     */
    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        view.onCreate()
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        view.onDestroy()
    }

    /**
     * A refresh does the same work as the first load, through whatever sendRequest the subclass
     * supplies.
     */
    override fun onRefresh() {
        sendRequest()
    }

    /**
     * Reports the close as an answer submission of type "1", using an empty string when no order
     * id exists; the response is ignored.
     */
    override fun onClose() {
        val map = linkedMapOf<String, Any>().apply {
            put("oid", CarOrderHelper.getOrderId() ?: "")
            put("close_type", "1")
        }
        KFEndServiceApiRepository.submitNpsQuestionAnswer(map, object : ResponseListener<EmptyResponse>() {})
    }
}
