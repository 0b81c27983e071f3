package com.zenvinia.onecar.lorretro.component.teamrush.presenter

import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.business.car.util.LogicUtils
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse
import com.zenvinia.onecar.lorretro.component.teamrush.model.TeamRushModel
import com.zenvinia.onecar.lorretro.component.teamrush.view.TeamRushState
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel
import com.zenvinia.onecar.lorretro.utils.LorreTroConstant
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.ShareUtils
import com.zenvinia.onecar.lorretro.utils.TimeConvertUtils
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import java.util.HashMap

class TeamRushPresenter(params: ComponentParams) : StatePresenter<TeamRushIntent, TeamRushState>(params) {
    private var activityKey: String? = null
    private var activityInfoViewModel: ActivityInfoViewModel? = null
    private var teamRushModel: TeamRushModel? = null
    var countDownTimer: CountDownTimer? = null
        private set

    override fun onInit(savedInstanceState: Bundle?) {
        activityKey = LorreTroConstant.getPageCode(compParams.sceneType)
        var fragment: Fragment? = null
        // 首页场景从首页入口 Fragment 获取
        if (compParams.sceneType == 1001) {
            val fragmentActivity: FragmentActivity? = compParams.activity as? FragmentActivity
            fragment = fragmentActivity?.supportFragmentManager?.findFragmentById(R.id.home_entrance_view)
        } else {
            fragment = compParams.fragment
        }
        fragment?.let {
            activityInfoViewModel = ViewModelProviders.of(it).get(ActivityInfoViewModel::class.java)
            activityInfoViewModel!!.responseData.observe(it, object :
                Observer<ActivityInfoResponse.ActivityInfoData?> {
                override fun onChanged(data: ActivityInfoResponse.ActivityInfoData?) {
                    LogUtil.logDebugRemote("ActivityInfo TeamRushPresenter observe")
                    val model = data?.teamRush
                    if (model == null) {
                        // 空数据，什么都不显示
                        emitState(TeamRushState.NullDataState.instance)
                        return
                    }
                    teamRushModel = model
                    countDownTimer?.cancel()
                    dispatchState(model)
                }
            })
        }
    }

    override fun handleIntent(intent: TeamRushIntent) {
        when (intent) {
            is TeamRushIntent.OnCardClick -> {
                openLink()
                trackClick("kf_team_status_card_ck", "", false)
            }
            is TeamRushIntent.OnButtonClick -> {
                var isShared = false
                if (teamRushModel?.showType == TeamRushModel.ShowType.CompleteOrFinish) {
                    openLink()
                } else {
                    initScopes()
                    isShared = true
                }
                trackClick("kf_team_status_card_bt_ck", teamRushModel?.buttonText,isShared)
            }
            is TeamRushIntent.OnHeadImgClick -> {
                var isShared = false
                if (intent.isMember) {
                    openLink()
                } else {
                    if (teamRushModel?.showType == TeamRushModel.ShowType.CompleteOrFinish) {
                        openLink()
                    } else {
                        initScopes()
                        trackWechatClick()
                        isShared = true
                    }
                }
                trackClick("kf_team_status_card_bt_ck","",isShared)
            }
        }
    }

    private fun dispatchState(model: TeamRushModel) {
        when (model.showType) {
            TeamRushModel.ShowType.NoTeaming -> {
                // 未组队时只有营销图
                emitState(TeamRushState.ActivityMarket(model.marketingUrl))
                trackCardSwitch(model)
            }
            TeamRushModel.ShowType.Teaming -> {
                emitState(
                    TeamRushState.OnTheMove(
                        model.title,
                        model.headImages,
                        model.endTimeText,
                        model.maxMember,
                        model.buttonText,
                        model.bgUrl
                    )
                )
                startCountDown(model.endTimeText, model.endTime)
                trackCardSwitch(model)
            }
            TeamRushModel.ShowType.CompleteOrFinish -> {
                emitState(
                    TeamRushState.CompleteOrFinish(
                        model.title,
                        model.endTimeText,
                        model.headImages,
                        model.maxMember,
                        model.buttonText,
                        model.bgUrl
                    )
                )
                trackCardSwitch(model)
            }
            else -> {
                // 其他类型，不展示
                emitState(TeamRushState.NullDataState.instance)
            }
        }
    }

    private fun startCountDown(text: String, endDateTime: Long) {
        if (endDateTime <= 0) return
        // 高亮
        val color = ResourcesHelper.getColor(context, R.color.color_FFEA78)
        // CountDownTimer使用的是毫秒级别时间
        val time = endDateTime * 1000L
        // 高亮后的倒计时文案
        val highlightedText = HighlightUtil.highlightWithColor(text, color)
        // 先立即刷新一次文案
        updateCountDownText(time, highlightedText, true)
        // 倒计时每秒刷新一次文案
        countDownTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                updateCountDownText(millisUntilFinished, highlightedText)
            }

            override fun onFinish() {
                countDownTimer?.cancel()
                // 倒计时结束重新拉取接口重新渲染
                activityInfoViewModel?.fetchActivityInfo(activityKey)
            }
        }.apply { start() }
    }

    private fun updateCountDownText(millisUntilFinished: Long, text: CharSequence, isFirst: Boolean = false) {
        val countdownTimeString = TimeConvertUtils.formatClock(millisUntilFinished, "")
        if (text is SpannableStringBuilder) {
            // 替换倒计时，第一次添加，后面刷新就只替换掉末尾的倒计时时间
            if (!isFirst) {
                // 当前文案长度 - 倒计时文案长度
                text.delete(text.length - countdownTimeString.length, text.length)
            }
            text.append(countdownTimeString)
            // 倒计时加粗
            text.setSpan(
                StyleSpan(Typeface.BOLD),
                text.length - countdownTimeString.length,
                text.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        emitState(TeamRushState.RefreshCountDownText(text))
    }

    private fun initScopes(): Boolean {
        teamRushModel?.shareData?.let {
            ShareUtils.share(context, it)
            return true
        }
        return false
    }

    private fun openLink() {
        if (!teamRushModel?.linkUrl.isNullOrBlank()) {
            LogicUtils.openWebPage(context, teamRushModel?.linkUrl)
        }
    }

    override fun onStop() {
        super.onStop()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun trackCardSwitch(model: TeamRushModel){
        val params = HashMap<String,Any?>()
        params["team_status"] = model.showType
        params["team_num"] = model.headImages?.size ?: 0
        LorreTroOmegaHelper.trackOrderEventWithParams(
            "kf_team_status_card_sw",
            params
        )
    }

    private fun trackClick(key:String,bttxt:String?,shared:Boolean){
        val params = HashMap<String,Any?>()
        params["act_id"] = teamRushModel?.activityId
        params["role"] = teamRushModel?.role
        params["team_status"] = teamRushModel?.showType
        params["team_num"] = teamRushModel?.headImages?.size
        params["bt_txt"] = bttxt
        params["is_shared"] = if (shared) 1 else 0
        LorreTroOmegaHelper.trackOrderEventWithParams(
            key,
            params
        )
    }

    private fun trackWechatClick(){
        val params = HashMap<String,Any?>()
        params["act_id"] = teamRushModel?.activityId
        params["role"] = teamRushModel?.role
        LorreTroOmegaHelper.trackOrderEventWithParams(
            "kf_team_common_wechat_ck",
            params
        )
    }
}
