/*
 * Plain data holder for extra eco-interpretation details: a shape type with its list of point
 * shapes, a show level, a weight, road grades and an access type. @Keep stops code shrinking from
 * removing or renaming the class, and toString labels roadGradeList as roadGrade.
 */
package com.didi.map.core.element;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SCTXEcoExtInterpretInfo {
    public long shapeType;
    public List<SCTXShape> shapeList;
    public long showLevel;
    public long weight;
    public List<Long> roadGradeList;
    public long accessType;

    @Override
    public String toString() {
        return "SCTXEcoExtInterpretInfo{" +
                "shapeType=" + shapeType +
                ", shapeList=" + shapeList +
                ", showLevel=" + showLevel +
                ", weight=" + weight +
                ", roadGrade=" + roadGradeList +
                ", accessType=" + accessType +
                '}';
    }
}
