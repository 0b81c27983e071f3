package com.fennevex.pay.pay.util;

/**
 * Has no members and parses no JSON itself.
 */
public class JsonUtil {}
