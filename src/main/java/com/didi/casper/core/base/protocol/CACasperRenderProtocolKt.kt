package com.didi.casper.core.base.protocol
