package com.zenvinia.sdk.sidebar.coupon.kcard
