package com.zenvinia.travel.psnger.core.model

// 播报配置示例数据
private val broadcastConfigJson = """[
        {
            "ui_type":2,
            "biz_type":2, 
            "duration":-1,
            "text":"本次车费{一口价14元}",
            "confirm_text":"去支付"
        },
        {
            "ui_type":2,
            "biz_type":3,
            "duration":3,
            "text":"安全到达终点后，车费才会转给司机"
        },
        {
            "ui_type":1,
            "biz_type":1,
            "duration":3,
            "icon":"https://gift-static.example/static/kfpub/3197/%E5%B0%8F%E5%96%87%E5%8F%AD@3x.png",
            "text":"一口价订单需按照确定好的起终点及平台规划路线行驶。",
            "confirm_text":"了解详情",
            "confirm_text_color":"#FF5993",
            "confirm_icon":"https://gift-static.example/static/kfpub/3197/Shape@3x.png",
            "url":"https://kfpub.example/static/kfpub/d49dfb0f28f7545b61235f6b89a15576/index.html"
        }
    ]"""
