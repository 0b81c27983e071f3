/*
 * Public mutable holder for a route entry's type, flags, names and two object lists, each list
 * starting empty.
 */
package com.didi.hawiinav.camera;

import java.util.ArrayList;

public class RouteData {
    public int type;
    public ArrayList<Object> objects = new ArrayList<>();
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<Object> items = new ArrayList<>();
    public int flags = 0;
}
