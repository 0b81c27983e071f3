/*
 * Gives subclasses a Fragment that acts as a BronzeDoor page: each subclass supplies only the page
 * name, and the fragment supplies its context and view lifecycle owner. While the view exists, the
 * fragment is registered with the BronzeDoor singleton as a forever component listener; it
 * registers in onCreateView and unregisters in onDestroyView. Every status and request callback
 * passes straight to the default in IComponentStatusListener or IBDPage, so subclasses override
 * only the callbacks they care about.
 */
package com.didi.sdk.foundation.bronzedoor.widgets

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.didi.sdk.foundation.bronzedoor.BronzeDoor
import com.didi.sdk.foundation.bronzedoor.component.IComponentStatusListener
import com.didi.sdk.foundation.bronzedoor.interfaces.ComponentCallback
import com.didi.sdk.foundation.bronzedoor.model.DataStructure
import com.didi.sdk.foundation.bronzedoor.model.LayoutStructure
import com.didi.sdk.foundation.bronzedoor.model.property.ComponentProperty
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage

abstract class BronzeDoorFragment : Fragment(), IBDPage, IComponentStatusListener,
    ComponentCallback {

    abstract override fun getBDPageName(): String

    /**
     * requireContext throws IllegalStateException when the fragment is not attached, so call this
     * only while attached.
     */
    override fun getBDPageOwnerContext(): Context = requireContext()

    /**
     * This is the view's lifecycle, not the fragment's, and reading it throws when no view exists.
     */
    override fun getBDPageLifecycleOwner(): LifecycleOwner = viewLifecycleOwner

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base Fragment returns null here unless it was built with a content layout id.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Registration is tied to the view lifetime and must stay paired with the unregister in
        // onDestroyView.
        BronzeDoor.getInstance().registerForeverComponentListener(this, this)
        return view
    }

    override fun onDestroyView() {
        // The listener is removed before the base teardown, so no callback arrives after the view
        // is gone.
        BronzeDoor.getInstance().unregisterForeverComponentListener(this, this)
        super.onDestroyView()
    }

    override fun onBDComponentApiTplStatusNotify(
        status: Int,
        bdPage: IBDPage,
        componentProperty: ComponentProperty
    ) {
        super<IComponentStatusListener>.onBDComponentApiTplStatusNotify(
            status,
            bdPage,
            componentProperty
        )
    }

    override fun onBDComponentReqBizError(code: Int, msg: String?) {
        super<IBDPage>.onBDComponentReqBizError(code, msg)
    }

    override fun onBDComponentReqHttpError(exception: Exception) {
        super<IBDPage>.onBDComponentReqHttpError(exception)
    }

    override fun onBDComponentReqSucceed(structure: DataStructure?) {
        super<IBDPage>.onBDComponentReqSucceed(structure)
    }

    override fun onBDComponentDefTplStatusNotify(
        status: Int,
        bdPage: IBDPage,
        componentProperty: ComponentProperty
    ) {
        super<IComponentStatusListener>.onBDComponentDefTplStatusNotify(
            status,
            bdPage,
            componentProperty
        )
    }

    override fun onBDPageReqBizError(code: Int, msg: String?) {
        super<IBDPage>.onBDPageReqBizError(code, msg)
    }

    override fun onBDPageReqHttpError(exception: Exception) {
        super<IBDPage>.onBDPageReqHttpError(exception)
    }

    override fun onBDPageReqSucceed(structure: LayoutStructure?) {
        super<IBDPage>.onBDPageReqSucceed(structure)
    }
}
