package com.didi.sdk.foundation.bronzedoor.track.model

/**
 * SOURCE retention means this annotation is only a compile-time marker. The codes below are plain
 * Ints at runtime.
 */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
@MustBeDocumented
annotation class ComponentStatus {
    companion object {
        /**
         * api tpl load status: 未知错误
         */
        const val UNKNOWN_ERROR = -1
        /**
         * api tpl load status: 模版加载成功
         */
        const val TPL_LOAD_SUCCESS = 0
        /**
         * api tpl load status: 业务API返回状态
         */
        const val COMPONENT_API_ERROR = 1
        /**
         * api tpl load status: 创建实例异常
         */
        const val TPL_CREATE_INSTANCE_ERROR = 2
        /**
         * api tpl load status: 组件解析错误
         */
        const val TPL_JSON_ERROR = 3
        /**
         * api tpl load status: 模版不存在
         */
        const val TPL_ABSENT = 4
        /**
         * api tpl load status: 模版未注册
         */
        const val TPL_UNREGISTERED_ERROR = 5
        /**
         * api tpl load status: 组件被API服务端移除
         */
        const val COMPONENT_REMOVED_BY_API = 6
        /**
         * old tpl status: 旧模版实例移除出错
         */
        const val OLD_TPL_REMOVE_ERROR = 7
        /**
         * old tpl status: 旧模版视图创建出错
         */
        const val TPL_VIEW_CREATE_ERROR = 8
        /**
         * new tpl status: 新模版数据更新出错
         */
        const val TPL_DATA_UPDATE_ERROR = 9

        /**
         * Maps a status code to its reporting text. Any code outside -1..9 gets the same text as
         * UNKNOWN_ERROR, so an unlisted code can't be told apart from -1 in reports.
         */
        fun convertDesc(code: Int) : String {
            return when (code){
                UNKNOWN_ERROR -> "未知错误"
                TPL_LOAD_SUCCESS -> "模版加载成功"
                COMPONENT_API_ERROR -> "组件所在的业务API出现报错"
                TPL_CREATE_INSTANCE_ERROR -> "创建模版实例失败"
                TPL_JSON_ERROR -> "解析API下发组件数据异常"
                TPL_ABSENT -> "未配置模版"
                TPL_UNREGISTERED_ERROR -> "模版未注册"
                COMPONENT_REMOVED_BY_API -> "组件被API移除"
                OLD_TPL_REMOVE_ERROR -> "移除旧模版异常"
                TPL_VIEW_CREATE_ERROR -> "创建模版视图异常"
                TPL_DATA_UPDATE_ERROR -> "更新模版数据异常"
                else -> "未知错误"
            }
        }
    }
}
