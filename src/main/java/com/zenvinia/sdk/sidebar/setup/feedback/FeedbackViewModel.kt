/*
 * Holds the picked feedback pictures as LiveData. Both methods change the current list in place
 * and post the same instance again, so observers receive a list that was already altered. The
 * first add falls back to mFirstPics. removePic needs an idx that is valid in the posted list.
 */
package com.zenvinia.sdk.sidebar.setup.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FeedbackViewModel : ViewModel() {

    private val mPicList: MutableLiveData<ArrayList<PicModel>> = MutableLiveData()

    private val mFirstPics: ArrayList<PicModel> = arrayListOf()

    val picList: LiveData<ArrayList<PicModel>>
        get() {
            return mPicList
        }

    fun addPic(model: PicModel) {
        val list = mPicList.value ?: mFirstPics
        list.add(model)
        mPicList.postValue(list)
    }

    fun removePic(idx: Int) {
        val list = mPicList.value ?: arrayListOf()
        list.removeAt(idx)
        mPicList.postValue(list)
    }
}
