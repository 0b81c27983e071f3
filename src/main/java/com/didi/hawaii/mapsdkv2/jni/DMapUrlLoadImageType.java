/*
 * Type-safe enum of five image-type constants, each pairing a name with an int code passed to and
 * from native code. Codes come from the shared counter swigNext as the constants are built in
 * declaration order, so they run 0 to 4. swigToEnum turns a code back into its constant, and
 * toString gives the name.
 */
package com.didi.hawaii.mapsdkv2.jni;

public final class DMapUrlLoadImageType
{
    public final static DMapUrlLoadImageType DMapUrlLoadImageTypeDefault = new DMapUrlLoadImageType("DMapUrlLoadImageTypeDefault");
    public final static DMapUrlLoadImageType DMapUrlLoadImageTypeCongestionBubble = new DMapUrlLoadImageType("DMapUrlLoadImageTypeCongestionBubble");
    public final static DMapUrlLoadImageType DMapUrlLoadImageTypeAccidentBubble = new DMapUrlLoadImageType("DMapUrlLoadImageTypeAccidentBubble");
    public final static DMapUrlLoadImageType DMapUrlLoadImageTypeRoadWorkBubble = new DMapUrlLoadImageType("DMapUrlLoadImageTypeRoadWorkBubble");
    public final static DMapUrlLoadImageType DMapUrlLoadImageTypeConstrolBubble = new DMapUrlLoadImageType("DMapUrlLoadImageTypeConstrolBubble");

    public final int swigValue() {
        return swigValue;
    }

    @Override
    public String toString() {
        return swigName;
    }

    public static DMapUrlLoadImageType swigToEnum(int swigValue) {
        // When codes equal array positions, as they do here, the value indexes swigValues
        // directly; for example, 2 yields AccidentBubble. The bounds checks keep negative or
        // too-large values off the array.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
        // A linear scan covers code sets with gaps or explicit values. An unknown value such as 7
        // falls through to the exception.
        for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
            return swigValues[i];
        throw new IllegalArgumentException("No enum " + DMapUrlLoadImageType.class + " with value " + swigValue);
    }

    private DMapUrlLoadImageType(String swigName) {
        this.swigName = swigName;
        // The constant takes the next code and advances the counter, so declaration order fixes
        // each constant's code.
        this.swigValue = swigNext++;
    }

    private DMapUrlLoadImageType(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        // Constants assigned by the counter after this one continue from one past the explicit
        // code.
        swigNext = swigValue+1;
    }

    private DMapUrlLoadImageType(String swigName, DMapUrlLoadImageType swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue+1;
    }

    private static DMapUrlLoadImageType[] swigValues = { DMapUrlLoadImageTypeDefault, DMapUrlLoadImageTypeCongestionBubble, DMapUrlLoadImageTypeAccidentBubble, DMapUrlLoadImageTypeRoadWorkBubble, DMapUrlLoadImageTypeConstrolBubble };
    /**
     * This initializer runs after the constants above, so it resets the counter to 0 once they
     * have taken codes 0 to 4.
     */
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
}
