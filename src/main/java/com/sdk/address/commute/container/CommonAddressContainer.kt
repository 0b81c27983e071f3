/*
 * Runs the home and company address rows and the backup-server switch on the commute screen. User
 * actions and the initial load go to CommonAddressPresenter, which answers through the IView
 * methods here; these update the rows, the switch and the host's loading state. Address changes
 * made elsewhere arrive through a weakly held listener that is registered with the shared
 * home/company helper in onCreateView and removed in onDestroyView, so that pair must stay
 * balanced. The host learns that the initial load is done through notifyHostActivityResult.
 */
package com.sdk.address.commute.container

import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.sdk.address.R
import com.sdk.address.address.widget.CommonAddressBackupServerLayout
import com.sdk.address.commute.ICommuteItemContract
import com.sdk.address.commute.dialog.ReviseHomeCompanyDialog
import com.sdk.address.commute.presenter.CommonAddressPresenter
import com.sdk.address.commute.presenter.ICommonAddressContract
import com.sdk.address.commute.view.HomeCompanyItemView
import com.sdk.address.util.AddressConvertUtil
import com.sdk.address.util.LogUtils
import com.sdk.poibase.AddressParam
import com.sdk.poibase.homecompany.AddressApiImpl
import com.sdk.poibase.homecompany.IHomeCompanyChargedListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.common.RpcCommonPoi
import java.lang.ref.WeakReference

class CommonAddressContainer(hostActivity: ICommuteItemContract.ICommuteActivity) : BaseCommuteContainer(hostActivity),
    ICommonAddressContract.IView, HomeCompanyItemView.IClickHomeCompanyItemCallback {
    private var homeView: HomeCompanyItemView? = null
    private var companyView: HomeCompanyItemView? = null
    private var backupServerLayout: CommonAddressBackupServerLayout? = null
    private var mPresenter: ICommonAddressContract.IPresenter? = null
    private var homeCompanyListener: NoLeakHomeCompanyChangedListener? = null

    override fun onCreateView(
        inflate: LayoutInflater,
        parent: LinearLayout,
        addressParam: AddressParam<*, *>
    ) {
        super.onCreateView(inflate, parent, addressParam)
        // Inflating with a parent attaches the layout and returns the parent, so the lookups below
        // search the whole parent LinearLayout.
        val root = inflate.inflate(R.layout.commute_container_common_address, parent)
        // 3 表示家，4 表示公司
        homeView = root.findViewById(R.id.home_company_item_home_view)
        homeView?.initView(3, this)
        companyView = root.findViewById(R.id.home_company_item_company_view)
        companyView?.initView(4, this)
        backupServerLayout = root.findViewById(R.id.home_company_item_backup_server_view)
        backupServerLayout?.setOnSwitchClickListener {
            // Asks for the opposite state; the switch changes once the server has agreed.
            mPresenter?.syncCommonAddress(!(backupServerLayout?.isSwitchOn ?: false))
        }
        // Created here so it exists before the host calls onLoadData, which the host does only
        // after all onCreateView calls.
        mPresenter = CommonAddressPresenter(this, parent.context, addressParam)
        // The helper is reached through the application context and may outlive this screen; the
        // weak reference keeps it from holding on to this container.
        homeCompanyListener = NoLeakHomeCompanyChangedListener(this)
        AddressApiImpl.getInstance(parent.context.applicationContext).homeCompanyChargedHelper.registerHomeCompanyChargedListener(
            homeCompanyListener
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the same listener object that onCreateView registered.
        AddressApiImpl.getInstance(mHostActivity.getHostActivity().applicationContext).homeCompanyChargedHelper.unregisterHomeCompanyChargedListener(
            homeCompanyListener
        )
        homeCompanyListener = null
    }

    override fun onLoadData(): Boolean {
        mPresenter?.getCommonAddress()
        // Always returns true, so the host keeps its loading dialog until notifyHostActivityResult
        // arrives from the presenter.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPresenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun showLoadingView(cancelable: Boolean) {
        // No cancel listener is passed, so cancelling this dialog does not close the screen the
        // way cancelling the host's initial dialog does.
        mHostActivity.showLoadingView(cancelable)
    }

    override fun hideLoadingView() {
        mHostActivity.hideLoadingView()
    }

    override fun notifyDeleteHomeOrCompanyAddress() {
        mHostActivity.notifyDeleteHomeOrCompanyAddress()
    }

    override fun notifyHostActivityResult(success: Boolean) {
        // Reports the outcome of the initial load; the host records it in its load status map.
        mHostActivity.onInitLoadResult(this, success)
    }

    override fun closeCommuteRemind(onComplete: (ret: Boolean) -> Unit) {
        LogUtils.i(TAG, "closeCommuteRemind()")
        mHostActivity.closeCommuteRemind(onComplete)
    }

    override fun onClickToSet(itemType: Int) {
        LogUtils.i(TAG, "onClickToSet() itemType== $itemType")
        // Passes false here, while the revise menu item passes true for the same type.
        mPresenter?.goToSelectPoi(mHostActivity.getHostActivity(), itemType, false)
    }

    override fun onClickMenu(type: Int) {
        LogUtils.i(TAG, "onClickMenu() itemType== $type")
        // Type 3 picks the home strings; any other type picks the company strings.
        val firstStrId = if (type == 3) {
            R.string.revise_home_address
        } else {
            R.string.revise_company_address
        }
        val secondStrId = if (type == 3) {
            R.string.delete_home_address
        } else {
            R.string.delete_company_address
        }
        // The first item re-selects the address and the second deletes it; each dismisses the
        // dialog after handing off to the presenter.
        ReviseHomeCompanyDialog.Builder()
            .setFirstItemContent(firstStrId)
            .setSecondItemContent(secondStrId)
            .setOnClickListener(object : ReviseHomeCompanyDialog.IClickReviseHCListener {
                override fun onClickFirstItem(dialog: DialogFragment) {
                    mPresenter?.goToSelectPoi(mHostActivity.getHostActivity(), type, true)
                    dialog.dismiss()
                }

                override fun onClickSecondItem(dialog: DialogFragment) {
                    mPresenter?.deleteHomeCompany(type)
                    dialog.dismiss()
                }
            })
            .create()
            .show(mHostActivity.getSupportFragmentManager(), "revise_home_company_tag")
    }

    override fun updateHomeView(homePoi: RpcCommonPoi?) {
        LogUtils.i(TAG, "updateHomeView() displayName== ${homePoi?.displayName}")
        // A null POI is passed straight to the row, which is how deletions clear it.
        homeView?.updateViewWithData(homePoi)
    }

    override fun updateCompanyView(companyPoi: RpcCommonPoi?) {
        LogUtils.i(TAG, "updateCompanyView() displayName== ${companyPoi?.displayName}")
        companyView?.updateViewWithData(companyPoi)
    }

    override fun updateBackupServerSwitch(on: Boolean) {
        LogUtils.i(TAG, "updateBackupServerSwitch() switch== $on")
        backupServerLayout?.setBackupServerSwitch(on)
    }

    companion object {
        private const val TAG = "CommonAddressContainer"
    }

    /**
     * Forwards helper events to the container while it is still reachable. Each update converts
     * RpcPoi with AddressConvertUtil, and each delete passes null. Once the container has been
     * collected, every call does nothing.
     */
    private class NoLeakHomeCompanyChangedListener(container: CommonAddressContainer) : IHomeCompanyChargedListener {
        private val containerRef: WeakReference<CommonAddressContainer> = WeakReference(container)

        override fun onUpdateHome(homePoi: RpcPoi?) {
            containerRef.get()?.updateHomeView(AddressConvertUtil.toCommonPoi(homePoi))
        }

        override fun onDeleteHome() {
            containerRef.get()?.updateHomeView(null)
        }

        override fun onUpdateCompany(companyPoi: RpcPoi?) {
            containerRef.get()?.updateCompanyView(AddressConvertUtil.toCommonPoi(companyPoi))
        }

        override fun onDeleteCompany() {
            containerRef.get()?.updateCompanyView(null)
        }

        override fun onUpdateHomeAndCompany(homePoi: RpcPoi?, companyPoi: RpcPoi?) {
            // get() is read separately for each update, so the container may be gone by the second
            // call.
            containerRef.get()?.updateHomeView(AddressConvertUtil.toCommonPoi(homePoi))
            containerRef.get()?.updateCompanyView(AddressConvertUtil.toCommonPoi(companyPoi))
        }

        override fun onDeleteHomeAndCompany() {
            containerRef.get()?.updateHomeView(null)
            containerRef.get()?.updateCompanyView(null)
        }
    }
}
