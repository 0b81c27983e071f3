package com.didi.sdk.foundation.logger
