/*
 * Response type whose body holds a list of components, each carrying an NPS question list under
 * the JSON key data. The setters are private, so the values are set only by Gson deserialization.
 */
package com.zenvinia.onecar.lorretro.component.nps.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MarketingPerceptionResponse : BaseResponse<MarketingPerceptionResponse.MarketingPerceptionModel>() {

    class NpsComponent : Serializable {
        @SerializedName("data")
        var npsComponentData: NpsModel.NpsQuestionList? = null
            private set
    }

    class MarketingPerceptionModel : Serializable {
        @SerializedName("components")
        var npsComponent: List<NpsComponent>? = null
            private set
    }
}
