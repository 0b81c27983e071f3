package com.didiglobal.carrot.omg;

public interface ICarrotInterceptor {
    void intercept();

    String getTag();
}
