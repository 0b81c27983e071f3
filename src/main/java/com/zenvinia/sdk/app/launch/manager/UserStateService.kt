/*
 * Holds the process-wide user authorization level. At startup it restores the level from its own
 * preferences file, then changes it in response to privacy choices, login and logout. Every change
 * goes through updateState, which persists the value and pushes it to analytics and the security
 * manager, and starts ad setup for fully authorized users. dealUserStateBlock must run first
 * because it stores the Context that updateState needs to persist the value.
 */
package com.zenvinia.sdk.app.launch.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.app.privacy.KFOkPrivacy
import com.didi.sdk.logging.LoggerFactory
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.didichuxing.commercial.commom.AdManager
import com.didichuxing.omega.sdk.Omega
import com.didichuxing.omega.sdk.analysis.OMGUserStateSetting
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.app.launch.KFOkPrivacyDialog
import com.zenvinia.sdk.wsg.WirelessSecurityManager

@SuppressLint("StaticFieldLeak")
object UserStateService {

    /**
     * Set by dealUserStateBlock. While it is null, persistence in updateState fails and is only
     * logged.
     */
    var context:Context?=null

    private val logger = LoggerFactory.getLogger("UserStateService")

    var state: UserState = UserState.Undetermined
        private set

    /**
     * The state is assigned first so that isFullAuthorized further down sees the new value.
     */
    private fun updateState(value: UserState) {
        state = value
        try {
            // context!! throws if dealUserStateBlock has not run. The catch logs this, and the
            // in-memory state has already changed.
            val sharedPreferences = SystemUtils.getSharedPreferences(context!!, "sp_user_state", Context.MODE_PRIVATE)
            SystemUtils.commitSharedPreferencesEditor(sharedPreferences.edit().putInt("user_state_server_state", state.value))
        } catch (e: Exception) {
            logger.error("saveLocalUserState", e)
        }
        logger.info("update state==$value")
        Omega.putGlobalKV("pub_user_role", state.value)
        // The only remaining value, FullAuthorized, maps to the full Omega state.
        val omgState = when (value) {
            UserState.Undetermined -> OMGUserStateSetting.OMGUserState.OMGUserStateUndetermined
            UserState.NotAuthorized -> OMGUserStateSetting.OMGUserState.OMGUserStateNotAuthorized
            UserState.PartialAuthorized -> OMGUserStateSetting.OMGUserState.OMGUserStatePartialAuthorized
            else -> OMGUserStateSetting.OMGUserState.OMGUserStateFullAuthorized
        }
        Omega.setUserState(omgState)
        WirelessSecurityManager.updateUserMode(context, value.value)
        if (isFullAuthorized) {
            context?.let {
                AdManager.getInstance().initFromApollo(it, OneLoginFacade.getStore().uid)
            }
        }
    }

    /**
     * 此方法拦截未登录状态
     * @param context 拉登录页传 context
     * @return 已拉登录页 为 true 未拉登录页 为 false
     */
    @JvmStatic
    fun checkUserStateInterceptor(context: Context) =
        (state <= UserState.NotAuthorized && !OneLoginFacade.getStore().isLoginNow())
                && context.apply {
            // context.apply returns the non-null context, so this clause is always true once it is
            // reached and serves only to launch the login page. The whole result is therefore true
            // exactly when the page was started.
            OneLoginFacade.getAction().startOneLogin(context)
        } != null

    /**
     * 此方法判断是否开始定位，未授权以上开始定位
     * @return 开始定位 为 true 未开始定位 为 false
     */
    @JvmStatic
    fun enableLocation(): Boolean {
        // PartialAuthorized (2) and FullAuthorized (3) enable location, while 0 and 1 do not.
        return state.value >= UserState.PartialAuthorized.value
    }

    /**
     * 此方法判断是否是全授权用户
     * @return 全授权返回 true 否则 false
     */
    @JvmStatic
    val isFullAuthorized: Boolean
        get() = state.value == UserState.FullAuthorized.value

    /**
     * 此方法判断未授权
     * @return 未授权返回 true 否则 false
     */
    @JvmStatic
    fun isNotAuthor(): Boolean {
        return state.value <= UserState.NotAuthorized.value
    }

    /**
     * 此方法判断游客
     * @return 游客返回 true 否则 false
     */
    @JvmStatic
    fun isVisitor(): Boolean {
        // Covers every level below FullAuthorized, including Undetermined.
        return state.value <= UserState.PartialAuthorized.value
    }

    fun dealUserStateBlock(context: Context) {
        this.context = context
        val localState = try {
            val sharedPreferences = SystemUtils.getSharedPreferences(context, "sp_user_state", Context.MODE_PRIVATE)
            // A missing key reads as 0, and unknown numbers also fall back to Undetermined through
            // valueToState.
            UserState.valueToState(sharedPreferences.getInt("user_state_server_state", 0))
        } catch (e: Exception) {
            logger.error("getLocalUserState", e)
            UserState.Undetermined
        }
        updateState(localState)
        // Nothing is stored yet, but an agreement flag already present in default preferences
        // lifts the user to PartialAuthorized.
        if (state == UserState.Undetermined) {
            if (PrivacyHandler.isAgreePrivacyPolicy(context)) {
                logger.info("isAgreePolicy true")
                updateState(UserState.PartialAuthorized)
            } else {
                logger.info("isAgreePolicy false")
            }
        }
        // needSign stays true only while the state is Undetermined. Agreeing maps to
        // PartialAuthorized and refusing maps to NotAuthorized.
        KFOkPrivacy.getInstance().init(object : KFOkPrivacy.AppApi {
            override fun needSign(): Boolean {
                return state.value == UserState.Undetermined.value
            }

            override fun onClick(agree: Boolean) {
                updateState(if (agree) UserState.PartialAuthorized else UserState.NotAuthorized)
            }

            override fun showPrivacyDialog(context: Context) {
                KFOkPrivacyDialog.showPolicyDialog(context)
            }

            override fun splashLayoutId(): Int {
                return R.layout.a_splash
            }
        })
        // A successful login promotes the state to FullAuthorized, and a cancelled login leaves it
        // unchanged.
        OneLoginFacade.getFunction().addLoginListener(object : LoginListeners.LoginListener {
            override fun onSuccess(p0: Activity?, p1: String?) {
                logger.info("LoginSuccess")
                updateState(UserState.FullAuthorized)
            }

            override fun onCancel() {
            }
        })
        // Logout drops the state to PartialAuthorized rather than Undetermined, so needSign stays
        // false and the privacy dialog is not shown again.
        OneLoginFacade.getFunction()
            .addLoginOutListener(
                LoginListeners.LoginOutListener { updateState(UserState.PartialAuthorized) }
            )
    }

    /**
     * Declaration order matches value, so the enum comparison in checkUserStateInterceptor agrees
     * with the numeric comparisons.
     */
    enum class UserState(val value: Int) {
        Undetermined(0),//未决定
        NotAuthorized(1),//未授权
        PartialAuthorized(2),//部分授权
        FullAuthorized(3);//全授权

        companion object{
            /**
             * Looks up each entry in turn. For example, 2 returns PartialAuthorized and 7 returns
             * Undetermined.
             */
            fun valueToState(value: Int,): UserState {
                for (state in UserState.entries) {
                    if (state.value == value) {
                        return state
                    }
                }
                return Undetermined
            }
        }
    }

    /**
     * Only ever promotes: if the login store reports a logged-in user after SDK init, the state
     * becomes FullAuthorized. Otherwise the state is left as it is.
     */
    fun refreshAfterLoginSdkInit() {
        logger.info("refreshAfterLoginSdkInit()")
        if (state.value == UserState.FullAuthorized.value) {
            return
        }
        if (OneLoginFacade.getStore().isLoginNow()) {
            logger.info("refreshAfterLoginSdkInit true")
            updateState(UserState.FullAuthorized)
        }
    }
}
