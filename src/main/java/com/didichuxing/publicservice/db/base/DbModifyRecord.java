/*
 * Pairs a schema version with the tables recreated when upgrading past it.
 */
package com.didichuxing.publicservice.db.base;

import java.util.HashSet;

public class DbModifyRecord {
    /**
     * Holds BaseModel instances.
     */
    public HashSet tables;
    public int version;
}
