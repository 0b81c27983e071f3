package com.sdk.address

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * Description: ViewModel基类
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * 通知刷新
     */
    val refreshEvent: MutableLiveData<Any> = MutableLiveData()

    /**
     * 错误事件
     */
    val errorEvent: MutableLiveData<Int> = MutableLiveData()

    //通知控制loading的显示隐藏
    val loadingEvent: MutableLiveData<Boolean> = MutableLiveData()
}
