package com.didi.onehybrid.android.util
