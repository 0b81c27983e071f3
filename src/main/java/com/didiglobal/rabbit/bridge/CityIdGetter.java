package com.didiglobal.rabbit.bridge;

public interface CityIdGetter {
    /** Used when the host gives no city: the id is 0 (unknown). */
    CityIdGetter NONE = () -> 0;

    int getId();
}
