/*
 * Protobuf message holding an ID string, a name string and a GeoPoint, with tags 1 to 3. The
 * Builder collects them, and build() hands itself to the private constructor, which delegates to
 * the public one in tag order. equals checks all three fields, and hashCode folds them with
 * multiplier 37 and caches the result in the inherited hashCode field.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class POIInfo extends Message
{
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_NAME = "";
    /**
     * Declares an explicit serialVersionUID of 0 instead of letting Java derive one from the class
     * shape.
     */
    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String ID;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String name;
    /**
     * The point is another message; its contribution to hashCode comes from GeoPoint's own
     * hashCode.
     */
    @ProtoField(tag = 3)
    public final GeoPoint point;
    
    private POIInfo(final Builder builder) {
        this(builder.ID, builder.name, builder.point);
        this.setBuilder(builder);
    }
    
    public POIInfo(final String id, final String name, final GeoPoint point) {
        this.ID = id;
        this.name = name;
        this.point = point;
    }
    
    public boolean equals(final Object o) {
        final boolean b = true;
        if (o == this) {
            return b;
        }
        if (!(o instanceof POIInfo)) {
            return false;
        }
        final POIInfo poiInfo = (POIInfo)o;
        return this.equals(this.ID, poiInfo.ID) && this.equals(this.name, poiInfo.name) && this.equals(this.point, poiInfo.point) && b;
    }
    
    public int hashCode() {
        int hashCode2;
        final int hashCode = hashCode2 = this.hashCode;
        if (hashCode == 0) {
            int hashCode3;
            if (this.ID != null) {
                hashCode3 = this.ID.hashCode();
            }
            else {
                hashCode3 = 0;
            }
            int hashCode4;
            if (this.name != null) {
                hashCode4 = this.name.hashCode();
            }
            else {
                hashCode4 = 0;
            }
            int hashCode5;
            if (this.point != null) {
                hashCode5 = this.point.hashCode();
            }
            else {
                hashCode5 = 0;
            }
            // For ID "a" (97), name "b" (98) and point null: (97*37+98)*37+0 = 3687*37 = 136419.
            hashCode2 = (hashCode3 * 37 + hashCode4) * 37 + hashCode5;
            this.hashCode = hashCode2;
        }
        return hashCode2;
    }
    
    public static final class Builder extends Message.Builder<POIInfo>
    {
        public String ID;
        public String name;
        public GeoPoint point;
        
        public Builder() {
        }
        
        public Builder(final POIInfo poiInfo) {
            super(poiInfo);
            // A null source leaves all three fields null, the same as the no-argument constructor.
            if (poiInfo == null) {
                return;
            }
            this.ID = poiInfo.ID;
            this.name = poiInfo.name;
            // The GeoPoint reference is shared with the source message, not copied.
            this.point = poiInfo.point;
        }
        
        @Override
        public POIInfo build() {
            return new POIInfo(this);
        }
        
        public Builder ID(final String id) {
            this.ID = id;
            return this;
        }
        
        public Builder name(final String name) {
            this.name = name;
            return this;
        }
        
        public Builder point(final GeoPoint point) {
            this.point = point;
            return this;
        }
    }
}
