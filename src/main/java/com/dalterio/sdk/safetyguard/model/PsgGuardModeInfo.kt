/*
 * Serializable model for the passenger guard-mode panel. It holds an optional top board with a
 * risk type, texts, colours and action buttons, and lists of function cards and tools. It also
 * holds event nodes, each with styled detail lines. PsgMainDialog shows its guard view whenever
 * the dashboard response carries this object.
 */
package com.dalterio.sdk.safetyguard.model

import java.io.Serializable

class PsgGuardModeInfo : Serializable {

    val topBoard: TopBoard? = null
    var eventTitle: String? = null
    var safetyFunctionCards = emptyList<SafeFunction>()
    var safetyFunctionTools = emptyList<SafeFunction>()
    var eventNodes = emptyList<EventNodeInfo>()

    class TopBoard: Serializable {
        // Sent by PsgMainDialog to onSafetyPanelDialogShow when the guard panel opens. It stays 0
        // unless the data sets it.
        var riskType = 0
        var icon: String? = null
        var background: String? = null
        var iconBackground: String? = null
        var title: String? = null
        var subtitle: String? = null
        var buttons: List<Button>? = emptyList()
        class Button : Serializable {
            var type = 0
            var text: String? = null
            var bgColor: String? = null
            var fontColor: String? = null
            var link: String? = null

            var reportKey: String? = null
            var reportValue: Int? = null
        }
    }

    class SafeFunction: Serializable {
        var icon: String? = null
        var title: String? = null
        var subtitle: String? = null
        var buttonText: String? = null
        var buttonTextColor: String? = null
        var buttonLink: String? = null
    }

    /*事件节点信息*/
    class EventNodeInfo: Serializable {
        var title: String? = null
        var fontColor: String? = null

        // 取值见 POINT_TYPE_*，默认 -1
        var pointType = -1

        var list: List<EventDetail>? = null
        class EventDetail : Serializable {
            var text: String? = null
            var fontColor: String? = null
        }

        /**
         * Values for pointType. The default of -1 matches none of them.
         */
        companion object {
            const val POINT_TYPE_FEATURE = 0
            const val POINT_TYPE_PAST = 1
            const val POINT_TYPE_DOING = 2
        }
    }
}
