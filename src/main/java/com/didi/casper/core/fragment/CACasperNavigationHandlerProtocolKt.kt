package com.didi.casper.core.fragment
