package com.didi.onehybrid.business
