/*
 * Shows the verification methods a user can pick from during login and passes the chosen one to
 * the presenter. createContentView inflates the layout and keeps a title, a current-user label and
 * a list. updateView asks the presenter for the methods only in the multi-factor scene, and
 * refreshResponse fills the views from a GetVerifyTypesResponse. The inner adapter binds each
 * VerifyData to a row and sends row taps to presenter.toVerify.
 */
package com.didi.unifylogin.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.base.net.LoginScene
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse
import com.didi.unifylogin.base.view.AbsLoginBaseFragment
import com.didi.unifylogin.base.view.FragmentBgStyle
import com.didi.unifylogin.presenter.SelectVerifyTypePresenter
import com.didi.unifylogin.presenter.ability.ISelectVerifyTypePresenter
import com.didi.unifylogin.utils.LoginLog
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.utils.highLight
import com.didi.unifylogin.view.ability.ISelectVerifyTypeView

/**
 * 选择验证方式页面
 */
class SelectVerifyTypeFragment: AbsLoginBaseFragment<ISelectVerifyTypePresenter>(), ISelectVerifyTypeView{

    /**
     * These are null until createContentView runs, and every use goes through a safe call, so
     * calls made before inflation do nothing.
     */
    private var verifyTypeRecyclerView: RecyclerView? = null
    private var titleView: TextView? = null
    private var currentUserView: TextView? = null

    override fun onCreatePresenter(): ISelectVerifyTypePresenter {
        LoginLog.write("$tag bindPresenter preScene:${messenger.scene?.sceneNum}")
        return SelectVerifyTypePresenter(this, context)
    }

    override fun getFragmentBgStyle() = FragmentBgStyle.LOGIN_STYLE

    override fun getState() = LoginState.STATE_SELECT_VERIFY_TYPE

    override fun initListener() {
    }

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        val rootView = inflater?.inflate(R.layout.login_unify_fragment_select_verify_type, container, false)
        verifyTypeRecyclerView = rootView?.findViewById(R.id.rv_verify_type_recycler_view)
        titleView = rootView?.findViewById(R.id.tv_title)
        currentUserView = rootView?.findViewById(R.id.tv_current_user)
        verifyTypeRecyclerView?.layoutManager = LinearLayoutManager(verifyTypeRecyclerView?.context)
        return rootView
    }

    override fun refreshResponse(verifyTypesResponse: GetVerifyTypesResponse) {
        // 设置标题
        titleView?.let { text ->
            text.text = verifyTypesResponse.title ?: getString(R.string.login_unify_verify_method_title)
        }
        // Masks the cell number for display. A null or empty number gives "****". A number of 11
        // or more characters keeps the first three characters and everything from index 7, so
        // "13812345678" becomes "138****5678". Shorter numbers are shown as they are.
        val phone = messenger.cell
        var phoneValue: String?
        if (phone.isNullOrEmpty()) {
            phoneValue = "****"
        } else {
            phoneValue = phone
            if (phone.length >= 11) {
                val head = phone.substring(0, 3)
                var end = phone.substring(7)
                phoneValue = "$head****$end"
            }
        }
        val current = getString(R.string.login_unify_current_user_login, phoneValue)
        currentUserView?.let { text ->
            text.highLight(current)
        }
        // 设置类型
        if (verifyTypesResponse.verifyComments.isNullOrEmpty()) {
            // 没有验证方式，结束流程
            onFlowFinish(-1)
        } else {
            // This branch is reached only when verifyComments is non-empty, so the !! below holds.
            // A null or empty list ends the flow through onFlowFinish(-1) instead.
            verifyTypeRecyclerView?.let {
                it.adapter = VerifyTypeAdapter(verifyTypesResponse.verifyComments!!)
            }
        }
    }

    override fun updateView() {
        super.updateView()
        // Verification types are requested only in the multi-factor scene; other scenes leave the
        // list untouched.
        if (messenger.scene == LoginScene.SCENE_MULTI_FACTOR) {
            presenter.getCommonVerifyTypes()
        }
    }

    inner class VerifyTypeAdapter(data: List<GetVerifyTypesResponse.VerifyData>) : RecyclerView.Adapter<VerifyTypeViewHolder>() {

        val verifyTypes = data

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerifyTypeViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.login_unify_item_verify_type, parent, false)
            return VerifyTypeViewHolder(view)
        }

        override fun getItemCount(): Int {
            return verifyTypes.size
        }

        override fun onBindViewHolder(holder: VerifyTypeViewHolder, position: Int) {
            val verifyType = verifyTypes[position]
            // Only items whose type equals "5" are visible, labelled with the phone string. All
            // others are bound as GONE but still take adapter positions and count in getItemCount.
            if (verifyType.type == "5") {
                holder.verifyTxt.text = getString(R.string.login_unify_verify_phone)
                holder.itemView.visibility = View.VISIBLE
            } else {
                holder.itemView.visibility = View.GONE
            }
            // In the multi-factor scene the label is replaced by the item's content, but the
            // visibility set above still applies, so rows not of type "5" stay hidden.
            if (messenger.scene == LoginScene.SCENE_MULTI_FACTOR) {
                holder.verifyTxt.text = verifyType.content
            }
            // Each bind sets a new listener that captures this position's item, so a recycled
            // holder reports the item it currently shows.
            holder.itemView.setOnClickListener {
                presenter?.toVerify(verifyType)
            }
        }
    }

    inner class VerifyTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val verifyTxt: TextView = itemView.findViewById(R.id.tv_verify_info)
    }
}
