/*
 * Keeps the panel's exhibits in one LiveData list and publishes every change to its observers.
 * Inserts append and then re-sort by the tag's priority in ascending order. Removals work by
 * instance or by tag. Each method edits the held list in place and then assigns it back, and that
 * assignment is what notifies observers.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.exhibition.inner

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.IExhibit

class ExhibitionViewModel(private val context: Context) {
    private val exhibitsLiveData = MutableLiveData<MutableList<IExhibit<*>>>()

    fun getExhibitsLiveData(): MutableLiveData<MutableList<IExhibit<*>>> {
        return exhibitsLiveData
    }

    fun insert(exhibit: IExhibit<*>) {
        // The first insert creates the list; later inserts reuse and mutate the list already held.
        val oldExhibits = exhibitsLiveData.value ?: mutableListOf()
        oldExhibits.add(exhibit)
        // sortBy is stable, so with priorities [1, 2] a new priority-1 exhibit lands after the old
        // one, giving [1, 1, 2].
        if (oldExhibits.size > 1) {
            // 同优先级按照展示的先后顺序排序
            oldExhibits.sortBy { it.getTag().priority }
        }
        // setValue must run on the main thread, so callers of insert must be on it.
        exhibitsLiveData.value = oldExhibits
    }

    fun insertAll(exhibits: List<IExhibit<*>>) {
        val oldExhibits = exhibitsLiveData.value ?: mutableListOf()
        oldExhibits.addAll(exhibits)
        if (oldExhibits.size > 1) {
            oldExhibits.sortBy {
                it.getTag().priority
            }
        }
        exhibitsLiveData.value = oldExhibits
    }

    fun containsExhibit(exhibit: IExhibit<*>): Boolean {
        val oldExhibits = exhibitsLiveData.value ?: return false
        return oldExhibits.contains(exhibit)
    }

    fun remove(exhibit: IExhibit<*>) {
        val oldList = exhibitsLiveData.value ?: return
        // Observers hear of a removal only when the exhibit was actually present.
        if (oldList.remove(exhibit)) {
            exhibitsLiveData.value = oldList
        }
    }

    fun removeAllByTag(tag: IExhibit.Tag) {
        val oldList = exhibitsLiveData.value ?: mutableListOf()
        oldList.removeAll { it.getTag() == tag }
        // Unlike remove, this publishes even when nothing matched or no list existed yet, which
        // hands observers an empty list.
        exhibitsLiveData.value = oldList
    }
}
