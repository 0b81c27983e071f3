package com.didi.aoe.extensions.support.utils
