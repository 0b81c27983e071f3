package com.sdk.address.address.confirm.departure
