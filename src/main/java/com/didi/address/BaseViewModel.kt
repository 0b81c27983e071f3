/*
 * Base Android ViewModel holding shared LiveData for refresh, error and loading signals, plus
 * string lookup through the application context.
 */
package com.didi.address

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

open class BaseViewModel(application: Application): AndroidViewModel(application) {
    val refreshEvent = MutableLiveData<Any>()
    val errorEvent = MutableLiveData<Int>()
    val loadingEvent = MutableLiveData<Boolean>()

    /**
     * Reads from the application's resources, so no Activity or view context is needed.
     */
    fun getString(@StringRes id: Int): String {
        return getApplication<Application>().resources.getString(id)
    }
}
