package com.didi.drouter.service;

/** Stands in for the router library's catch-all function type: a service usable as any ability. */
public interface AnyAbility {
}
