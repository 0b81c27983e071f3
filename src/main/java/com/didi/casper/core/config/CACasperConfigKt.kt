package com.didi.casper.core.config
