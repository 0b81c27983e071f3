package com.didichuxing.publicservice.resourcecontrol.pojo;

import java.io.Serializable;

/** A resource handed to a resource fragment: its id, kind, content and link. */
public class Resource implements Serializable {
    public String id;
    public int type;
    public String title;
    public String image;
    public String link;
}
