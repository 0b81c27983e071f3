package com.didi.safety.god.http.data;

public class GiftBean {
}
