package com.didi.casper.core.activity
