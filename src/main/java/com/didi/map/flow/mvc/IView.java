package com.didi.map.flow.mvc;

//MVC
public interface IView {
}
