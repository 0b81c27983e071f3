package com.didi.hawiinav.core.engine;

import com.didi.map.outer.model.LatLng;

/**
 * Holds one electronic eye on the route with its position, type, speed, grouping, bubble and risk
 * details. equals compares only bubbleType, groupId, eyeType, speed, mapPoint and isHighRisk, so
 * two eyes that differ only in index, distance, weight, description, update flag or the other risk
 * fields count as equal. toString lists every field except isUpdate.
 */
public class NavElectronicEye {
    // 推给个导航界面的index
    public int index;
    public int distance;
    public int eyeType;
    public int speed;
    public LatLng mapPoint;
    public int weight;
    public int groupId;
    public int bubbleType;
    /**
     * Empty by default so toString prints an empty description rather than null.
     */
    public String describe = "";
    public boolean isUpdate = false;
    // 电子眼风险提醒属字段
    public boolean isHighRisk = false;   // 高风险点，用于区分高风险点
    public boolean isSpeedSection = false;  //区间测速
    public int riskType = 0;    // 风险类型
    public int riskLevel = 0;
    public String riskTypeName = ""; // 风险类型名称

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NavElectronicEye)) {
            return false;
        }
        NavElectronicEye otherObj = (NavElectronicEye) obj;
        return bubbleType == otherObj.bubbleType
                && groupId == otherObj.groupId
                && eyeType == otherObj.eyeType
                && speed == otherObj.speed
                && mapPoint.equals(otherObj.mapPoint)
                && isHighRisk == otherObj.isHighRisk;
    }

    @Override
    public String toString() {
        return "NavElectronicEye{" +
                "index=" + index +
                ", distance=" + distance +
                ", eyeType=" + eyeType +
                ", speed=" + speed +
                ", mapPoint=" + mapPoint +
                ", weight=" + weight +
                ", groupId=" + groupId +
                ", bubbleType=" + bubbleType +
                ", describe='" + describe +
                ", isHighRisk=" + isHighRisk +
                ", isSpeedSection=" + isSpeedSection +
                ", riskType=" + riskType +
                ", riskLevel=" + riskLevel +
                ", riskTypeName=" + riskTypeName + "'}";
    }
}
