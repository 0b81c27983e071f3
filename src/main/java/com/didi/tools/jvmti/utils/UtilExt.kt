package com.didi.tools.jvmti.utils
