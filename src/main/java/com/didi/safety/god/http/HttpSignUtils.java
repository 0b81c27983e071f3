package com.didi.safety.god.http;

public class HttpSignUtils {
}
