package com.didi.casper.core.business
