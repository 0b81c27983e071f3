/*
 * Hosts the in-service page: it builds its feature components by key, wires them to the panel and
 * to the exhibition controller, and shows one draggable map resource. Setup runs in two stages:
 * createView creates "sxtx" and gives the panel view its bottom container, and onFragmentPause
 * creates the remaining components before linking the operation buoy to the panel presenter. The
 * cash-back, save-card and back-seat cards report visibility, which either removes their exhibit
 * from exhibitionController or adds their tag. mBorder is shared by onXPanelStatusChanged, which
 * updates its bottom, and showMapResource, which passes it to each new DragResourceView.
 */
package com.zenvinia.onecar.lorretro.template.onservice

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.sdk.util.SystemUtil
import com.didichuxing.publicservice.kingflower.fragment.LorreTroWebDialogFragment
import com.zenvinia.onecar.base.IGroupView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.cashback.CashBackCardComponent
import com.zenvinia.onecar.lorretro.component.cashback.view.ICashBackView
import com.zenvinia.onecar.lorretro.component.imgcard.ExImageCardComponent
import com.zenvinia.onecar.lorretro.component.imgcard.ExImageCardView
import com.zenvinia.onecar.lorretro.component.operation.OperationBuoyComponent
import com.zenvinia.onecar.lorretro.component.operation.presenter.OperationBuoyPresenter
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.lorretro.component.savecard.SaveCardComponent
import com.zenvinia.onecar.lorretro.component.savecard.view.ISaveCardView
import com.zenvinia.onecar.lorretro.component.xpanel.FeatureXPanelComponent
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.BackSeatRemindExhibit
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.CashBackExhibit
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.IExhibit
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.SaveCardExhibit
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelCore
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelView
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IXpanelModifier
import com.zenvinia.onecar.lorretro.template.base.FeatureTemplateFragment
import com.zenvinia.onecar.lorretro.utils.density2
import com.zenvinia.onecar.lorretro.widgets.DragResourceView
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

class OnServiceFragment : FeatureTemplateFragment(), IOnServiceView {

    private val mResourceContainer: FrameLayout by lazy { getRootView().findViewById<FrameLayout>(R.id.map_resource_container)!! }
    private val mXpTopContainer: ConstraintLayout by lazy { getRootView().findViewById<ConstraintLayout>(R.id.xpanel_top_container)!! }
    private val mIvBack: ImageView by lazy { getRootView().findViewById<ImageView>(R.id.icon_page_back)!! }
    /**
     * Drag bounds for the map resource, built from density2-scaled offsets rounded to the nearest
     * pixel. With density2 = 3 and a 2000 px tall screen, top = (165.5).toInt() = 165, bottom =
     * (1000 + 180.5).toInt() = 1180, left = 30 and right = screen width − 30, so the left and
     * right margins match.
     */
    private val mBorder: Rect by lazy {
        Rect().apply {
            top = (55 * density2 + 0.5f).toInt()
            bottom = (SystemUtil.getScreenHeight() / 2f + (60 * density2 + 0.5f)).toInt()
            left = (10 * density2 + 0.5f).toInt()
            right = SystemUtil.getScreenWidth() - left
        }
    }

    override fun createPresenterGroup(): PresenterGroup<out IGroupView>? = OnServicePresenter(context, arguments)

    override fun getLayoutId() = R.layout.f_onservice_lorretro

    override fun createView(inflater: LayoutInflater?, parent: ViewGroup?, savedState: Bundle?): View? {
        // "sxtx" is created before super.createView builds the view, while the other components
        // wait until onFragmentPause. The panel gets the bottom container before its presenter
        // starts, so a booked order's prepay shows its pay bar there.
        createComponents("sxtx")
        // The bottom container is looked up only after super.createView has built the root view.
        return super.createView(inflater, parent, savedState).also { uninstallInflaterFactory() }
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // These components are created here rather than in createView. The panel wiring that
        // follows needs them to exist first.
        createComponents("map_line", "modify_dest")
        addBackSeatRemindComponent()
        onFragmentLeaveHome()

        addCashBackComponent()
        addSaveCardComponent()
        setupTitleBack()

        // Runs last, after every component above has been created, so that getComponent can find
        // both the panel and the buoy.
        beforeShow()
    }

    private fun beforeShow() {
        // If the panel, the buoy or the buoy's presenter is missing, the method returns and the
        // buoy is left without a modifier.
        val featureXPanelComponent = (getComponent("xpanel_feature") as FeatureXPanelComponent?)
        val operationBuoyComponent = (getComponent("operation_entrance") as OperationBuoyComponent?)
        if (featureXPanelComponent == null || operationBuoyComponent == null || operationBuoyComponent.presenter == null) {
            return
        }
        (operationBuoyComponent.presenter as OperationBuoyPresenter).let {
            // The panel presenter becomes the buoy presenter's IXpanelModifier, which lets the
            // buoy act on the panel through that interface.
            it.setXpanelModifier(featureXPanelComponent.presenter as IXpanelModifier)
        }


    }

    private fun uninstallInflaterFactory() {
        // The view found here is the same bottom_container that the comment in createView says is
        // used for the prepay pay bar.
        val flowerRoot = getRootView().findViewById<FrameLayout>(R.id.bottom_container)
        (getComponent("xpanel_feature") as FeatureXPanelComponent?)?.apply {
            (view as IFeatureXPanelView).setBottomContainer(flowerRoot)
        }

    }

    /**
     * Returns without a listener if the component or its ExImageCardView is null. The container is
     * read once, when the listener is set up.
     */
    private fun addBackSeatRemindComponent() {
        val component = createComponent<ExImageCardComponent>("back_seat_remind", null, null, null)
        val view = component?.view as ExImageCardView? ?: return
        val container = view.view
        view.setOnResultListener {
            // On a true result, the exhibit wrapping the card's view is removed, but only if that
            // view is non-null. On a false result, the BackSeatRemind tag is added instead.
            if (it) {
                if (container != null) {
                    exhibitionController.removeExhibit(BackSeatRemindExhibit(container))
                }
            } else {
                exhibitionController.addTag(IExhibit.Tag.BackSeatRemind)
            }
        }
    }

    /**
     * Uses the same visibility-to-exhibit pattern as the save card. The view is read again inside
     * the callback, so the exhibit wraps whatever view the component holds at that moment.
     */
    private fun addCashBackComponent() {
        val component = createComponent<CashBackCardComponent>("cash_back", null, null, null) ?: return
        (component.view as ICashBackView?)?.setVisibleChangedListener(object : ICashBackView.ViewVisibleChangedListener {
            override fun onVisibleChanged(visible: Boolean) {
                if (visible) {
                    val view = (component.view as ICashBackView).view
                    if (view != null) {
                        exhibitionController.removeExhibit(CashBackExhibit(view))
                    }
                } else {
                    exhibitionController.addTag(IExhibit.Tag.CashBack)
                }
            }
        })
    }

    /**
     * Becoming visible removes the SaveCardExhibit for the current view. Becoming hidden adds the
     * SaveCard tag.
     */
    private fun addSaveCardComponent() {
        val component = createComponent<SaveCardComponent>("SAVE_CARD", null, null, null) ?: return
        (component.view as ISaveCardView?)?.setVisibleChangedListener(object : ISaveCardView.ViewVisibleChangedListener {
            override fun onVisibleChanged(visible: Boolean) {
                if (visible) {
                    val view = (component.view as ISaveCardView).view
                    if (view != null) {
                        exhibitionController.removeExhibit(SaveCardExhibit(view))
                    }
                } else {
                    exhibitionController.addTag(IExhibit.Tag.SaveCard)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any open LorreTroWebDialogFragment when the view is torn down; with none open,
        // the safe call does nothing.
        LorreTroWebDialogFragment.getFragment()?.close()
    }

    private fun setupTitleBack() {
        (getComponent("xpanel_feature") as FeatureXPanelComponent?)?.apply {
            (view as IFeatureXPanelView).setTitleBack(getRootView().findViewById(R.id.icon_page_back))
        }
    }

    override fun onXPanelStatusChanged(from: IFeatureXPanelCore.Status, to: IFeatureXPanelCore.Status) {
        super.onXPanelStatusChanged(from, to)
        // The top container is hidden only in the EXPANDED state and shown in every other state.
        mXpTopContainer.visibility = if (to == IFeatureXPanelCore.Status.EXPANDED) {
            View.GONE
        } else {
            View.VISIBLE
        }

        LogUtil.logDebug("MapResource onXpanelStatusChanged ${from.name} > ${to.name}")
        if (to == IFeatureXPanelCore.Status.NORMAL) {
            LogUtil.logDebug("MapResource border <<<<< ${mBorder.top} , ${mBorder.bottom}")
            // The update is posted so it runs after the top container has been laid out in the new
            // state. Otherwise top could still hold its old position.
            mXpTopContainer.post(Runnable {
                // The drag area's lower edge is moved up to the top of the top container, so the
                // resource cannot be dragged beneath it.
                mBorder.bottom = mXpTopContainer.top
                LogUtil.logDebug("MapResource border >>>>> ${mBorder.top} , ${mIvBack.bottom}")
            })
        }
    }

    override fun showMapResource(resModel: LorreTroResExtendModel, scrollX: Int, scrollY: Int, width: Int, height: Int) {
        if (context == null) {
            // do not add view
            return
        }
        LogUtil.logDebug("MapResource addMapResource ${mXpTopContainer.top}")
        // Clears the previous resource first, so the container holds at most one DragResourceView.
        mResourceContainer.removeAllViews()
        DragResourceView(context!!).apply {
            bindResource(resModel, mBorder, width, height)
            // Index 0 places the resource beneath any other children of the container.
            mResourceContainer.addView(this, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // The scroll values are applied as translation, which offsets the view without
            // changing its layout position.
            translationX = scrollX.toFloat()
            translationY = scrollY.toFloat()
        }
    }

    override fun getPageId(): Int = 1010
}
