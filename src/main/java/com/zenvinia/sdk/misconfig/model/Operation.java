/*
 * Gson-mapped model of one entry in MisConfigConcreteInfo's opEnter array: a name, an h5link,
 * start and end times, a numeric id and two icon strings. Every field has a getter and setter.
 * equals and hashCode cover all seven fields, so Arrays.equals on the containing array reacts to a
 * change in any of them.
 */
package com.zenvinia.sdk.misconfig.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 运营活动卡片
 *
 */
public class Operation implements Serializable
{
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "name")
    private String mName;

    @SerializedName(value = "h5link")
    private String mH5Link;

    /**
     * startTime and endTime are read as plain longs; nothing here checks their unit or that start
     * precedes end.
     */
    @SerializedName(value = "startTime")
    private long mStartTime;

    @SerializedName(value = "endTime")
    private long mEndTime;

    @SerializedName(value = "id")
    private long mId;

    @SerializedName(value = "openterIcon")
    private String mOpenterIcon;

    @SerializedName(value = "openterSudokuIcon")
    private String mOpenterSudokuIcon;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getH5Link() {
        return mH5Link;
    }

    public void setH5Link(String h5Link) {
        this.mH5Link = h5Link;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public String getOpenterIcon() {
        return mOpenterIcon;
    }

    public void setOpenterIcon(String openterIcon){
        this.mOpenterIcon = openterIcon;
    }

    public String getOpenterSudokuIcon() {
        return mOpenterSudokuIcon;
    }

    public void setOpenterSudokuIcon(String openterSudokuIcon) {
        this.mOpenterSudokuIcon = openterSudokuIcon;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // A getClass comparison rather than instanceof keeps subclass instances from equaling
        // plain ones.
        if (o == null || getClass() != o.getClass()) return false;

        Operation operation = (Operation) o;

        // The cheap long comparisons run before the string checks, and the string checks treat two
        // nulls as equal.
        if (mStartTime != operation.mStartTime) return false;
        if (mEndTime != operation.mEndTime) return false;
        if (mId != operation.mId) return false;
        if (mName != null ? !mName.equals(operation.mName) : operation.mName != null) return false;
        if (mH5Link != null ? !mH5Link.equals(operation.mH5Link) : operation.mH5Link != null)
            return false;

        if (mOpenterIcon != null ? !mOpenterIcon.equals(operation.mOpenterIcon) : operation.mOpenterIcon != null) {
            return false;
        }

        return mOpenterSudokuIcon != null ? mOpenterSudokuIcon.equals(operation.mOpenterSudokuIcon) : operation.mOpenterSudokuIcon == null;
    }

    @Override
    public int hashCode()
    {
        // Null strings contribute 0, and each later step multiplies the running value by 31 with
        // wrapping int overflow.
        int result = mName != null ? mName.hashCode() : 0;
        result = 31 * result + (mH5Link != null ? mH5Link.hashCode() : 0);
        // Folds a long into an int by XORing its high and low halves, as Long.hashCode does:
        // 4294967298 (2^32 + 2) gives 1 ^ 2 = 3.
        result = 31 * result + (int) (mStartTime ^ (mStartTime >>> 32));
        result = 31 * result + (int) (mEndTime ^ (mEndTime >>> 32));
        result = 31 * result + (int) (mId ^ (mId >>> 32));
        result = 31 * result + (mOpenterIcon != null ? mOpenterIcon.hashCode() : 0);
        result = 31 * result + (mOpenterSudokuIcon != null ? mOpenterSudokuIcon.hashCode() : 0);

        return result;
    }

    @Override
    public String toString()
    {
        // Each string is wrapped in quotes, so a null prints as 'null' and looks the same as the
        // literal text null.
        return "Operation{" +
                "mName='" + mName + '\'' +
                ", mH5Link='" + mH5Link + '\'' +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mId=" + mId +
                ", mOpenterIcon='" + mOpenterIcon + '\'' +
                ", mOpenterSudokuIcon='" + mOpenterSudokuIcon + '\'' +
                '}';
    }
}
