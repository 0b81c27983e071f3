package com.didi.unifylogin.base.model;

/** Marks the classes the login screens get their data from. */
public interface ILoginBaseModel {
}
