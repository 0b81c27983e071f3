package com.didi.android.kfpanel
