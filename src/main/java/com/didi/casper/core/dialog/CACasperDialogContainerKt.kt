package com.didi.casper.core.dialog
