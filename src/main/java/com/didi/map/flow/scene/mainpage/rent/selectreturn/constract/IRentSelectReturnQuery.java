package com.didi.map.flow.scene.mainpage.rent.selectreturn.constract;

/** Looks up the places where a rented car can be returned. */
public interface IRentSelectReturnQuery {
    void query(IRentSelectReturnDataCallback callback);
}
