package com.didi.commoninterfacelib.web;

/** Service key under which the host registers its web page actions; declares no members. */
public interface IPlatformWebPageActionRegister {
}
