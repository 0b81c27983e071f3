package com.didi.android.kfpanel.behavior
