package com.didi.sdk.psgroutechooser;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo;

import java.io.Serializable;

/**
 * Carries the order, passenger, driver, map and device values that a route choice needs, as one
 * Serializable object built through the nested Builder. The constructor copies each Builder field
 * into a private field, sometimes under another spelling, and the getters return those values
 * unchanged. Only five fields have setters, so the rest stay fixed once the object is built.
 * routeType has no Builder field and stays 0 until setRouteType is called, and toString prints
 * every field.
 */
public class ChooseRouteParams
  implements Serializable
{
  /**
   * Filled from Builder.accessKeyId; its getter keeps this underscore spelling, as do those of
   * origin_id, client_type, terminal_id and user_type.
   */
  private int access_key_id;
  private String appVersion;
  private int bizType;
  private String carColorAndBrand;
  /**
   * Transient, so Java serialization skips it and a deserialized copy holds null here even when
   * the original had a bitmap.
   */
  private transient Bitmap carMarkerBitmap;
  private int cityId;
  private long client_type;
  private String destPositionName;
  private String destPositionPoiId;
  private String driverId;
  private String driverName;
  private String driverNum;
  private int etaThreshold;
  private String getOnPositionName;
  private String getOnPositionPoiId;
  private String imei;
  /**
   * One of the five fields that can change after construction, through setFirstUseDriverInfo.
   */
  private boolean isFirstUseDriverInfo;
  private boolean isShowEdaMeter;
  private boolean isShowEstimatedPriceInfo;
  private String licensePlateNum;
  private int mapBizType;
  /**
   * The LatLng and OrderStageInfo fields are not transient, so writing this object with
   * ObjectOutputStream needs their values to be Serializable or null, otherwise
   * NotSerializableException is thrown.
   */
  private LatLng orderDestPosition;
  private LatLng orderGetOnPosition;
  private String orderId;
  private OrderStageInfo orderStageInfo;
  private long origin_id;
  private String passengerId;
  /**
   * Has no getter; outside the class its value shows only in the toString output.
   */
  private String phoneNum;
  /**
   * Filled from Builder.sdkMapType; the upper-case spelling carries over to getSDKMapType.
   */
  private String SDKMapType;
  /**
   * Not copied from the Builder, which has no such field, so it is 0 after build until
   * setRouteType runs.
   */
  private int routeType;
  private long terminal_id;
  private String thirdOrderId;
  private String tipContent;
  private String token;
  private String travelId;
  private long user_type;

  /**
   * The builder must not be null, since its first field read would throw NullPointerException.
   * Each field copies a value or a reference: reassigning a Builder field later does not reach
   * this object, but the same LatLng, OrderStageInfo and Bitmap instances are shared.
   */
  public ChooseRouteParams(Builder builder)
  {
    this.bizType = builder.bizType;
    this.mapBizType = builder.mapBizType;
    this.orderId = builder.orderId;
    this.passengerId = builder.passengerId;
    this.driverId = builder.driverId;
    this.orderGetOnPosition = builder.orderGetOnPosition;
    this.orderDestPosition = builder.orderDestPosition;
    this.getOnPositionName = builder.getOnPositionName;
    this.getOnPositionPoiId = builder.getOnPositionPoiId;
    this.destPositionName = builder.destPositionName;
    this.destPositionPoiId = builder.destPositionPoiId;
    this.imei = builder.imei;
    this.token = builder.token;
    this.appVersion = builder.appVersion;
    this.phoneNum = builder.phoneNum;
    this.licensePlateNum = builder.licensePlateNum;
    this.carColorAndBrand = builder.carColorAndBrand;
    this.driverName = builder.driverName;
    this.driverNum = builder.driverNum;
    this.isFirstUseDriverInfo = builder.isFirstUseDriverInfo;
    this.orderStageInfo = builder.orderStageInfo;
    this.isShowEstimatedPriceInfo = builder.isShowEstimatedPriceInfo;
    this.carMarkerBitmap = builder.carMarkerBitmap;
    this.tipContent = builder.tipContent;
    this.access_key_id = builder.accessKeyId;
    this.origin_id = builder.originId;
    this.client_type = builder.clientType;
    this.user_type = builder.userType;
    this.terminal_id = builder.terminalId;
    this.SDKMapType = builder.sdkMapType;
    this.cityId = builder.cityId;
    this.thirdOrderId = builder.thirdOrderId;
    this.etaThreshold = builder.etaThreshold;
    this.isShowEdaMeter = builder.isShowEdaMeter;
    this.travelId = builder.travelId;
  }

  /**
   * Getters return the stored values directly: a value never set on the Builder reads as 0 for
   * numbers, false for flags and null for objects.
   */
  public int getAccess_key_id()
  {
    return this.access_key_id;
  }

  public String getAppVersion()
  {
    return this.appVersion;
  }

  public int getBizType()
  {
    return this.bizType;
  }

  public String getCarColorAndBrand()
  {
    return this.carColorAndBrand;
  }

  /**
   * Returns null on a deserialized copy, because the field is transient.
   */
  public Bitmap getCarMarkerBitmap()
  {
    return this.carMarkerBitmap;
  }

  public int getCityId()
  {
    return this.cityId;
  }

  public long getClient_type()
  {
    return this.client_type;
  }

  public String getDestPositionName()
  {
    return this.destPositionName;
  }

  public String getDestPositionPoiId()
  {
    return this.destPositionPoiId;
  }

  public String getDriverId()
  {
    return this.driverId;
  }

  public String getDriverName()
  {
    return this.driverName;
  }

  public String getDriverNum()
  {
    return this.driverNum;
  }

  public int getEtaThreshold()
  {
    return this.etaThreshold;
  }

  public String getGetOnPositionName()
  {
    return this.getOnPositionName;
  }

  public String getGetOnPositionPoiId()
  {
    return this.getOnPositionPoiId;
  }

  public String getImei()
  {
    return this.imei;
  }

  public String getLicensePlateNum()
  {
    return this.licensePlateNum;
  }

  public int getMapBizType()
  {
    return this.mapBizType;
  }

  public LatLng getOrderDestPosition()
  {
    return this.orderDestPosition;
  }

  public LatLng getOrderGetOnPosition()
  {
    return this.orderGetOnPosition;
  }

  public String getOrderId()
  {
    return this.orderId;
  }

  /**
   * Returns the same instance the Builder or setOrderStageInfo supplied, so changes made to it are
   * seen by every holder.
   */
  public OrderStageInfo getOrderStageInfo()
  {
    return this.orderStageInfo;
  }

  public long getOrigin_id()
  {
    return this.origin_id;
  }

  public String getPassengerId()
  {
    return this.passengerId;
  }

  /**
   * Reads 0 unless setRouteType was called, as the constructor never sets it.
   */
  public int getRouteType()
  {
    return this.routeType;
  }

  public String getSDKMapType()
  {
    return this.SDKMapType;
  }

  public long getTerminal_id()
  {
    return this.terminal_id;
  }

  public String getThirdOrderId()
  {
    return this.thirdOrderId;
  }

  public String getTipContent()
  {
    return this.tipContent;
  }

  public String getToken()
  {
    return this.token;
  }

  public String getTravelId()
  {
    return this.travelId;
  }

  public long getUser_type()
  {
    return this.user_type;
  }

  public boolean isFirstUseDriverInfo()
  {
    return this.isFirstUseDriverInfo;
  }

  public boolean isShowEdaMeter()
  {
    return this.isShowEdaMeter;
  }

  public boolean isShowEstimatedPriceInfo()
  {
    return this.isShowEstimatedPriceInfo;
  }

  /**
   * The setters change only this object, not the Builder it was built from, and they accept null
   * without checks.
   */
  public void setDriverName(String driverName)
  {
    this.driverName = driverName;
  }

  public void setDriverNum(String driverNum)
  {
    this.driverNum = driverNum;
  }

  public void setFirstUseDriverInfo(boolean isFirstUseDriverInfo)
  {
    this.isFirstUseDriverInfo = isFirstUseDriverInfo;
  }

  /**
   * Replaces the reference; the earlier OrderStageInfo object is left as it was.
   */
  public void setOrderStageInfo(OrderStageInfo orderStageInfo)
  {
    this.orderStageInfo = orderStageInfo;
  }

  public void setRouteType(int routeType)
  {
    this.routeType = routeType;
  }

  @Override
  public String toString()
  {
    // String values are wrapped in single quotes, and a null one prints as the text null inside
    // them: a null orderId gives orderId='null'. cityId, thirdOrderId and the other unquoted
    // entries print null bare.
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("ChooseRouteParams{");
    localStringBuilder.append("bizType=").append(this.bizType);
    localStringBuilder.append(", mapBizType=").append(this.mapBizType);
    localStringBuilder.append(", orderId='").append(this.orderId).append('\'');
    localStringBuilder.append(", passengerId='").append(this.passengerId).append('\'');
    localStringBuilder.append(", driverId='").append(this.driverId).append('\'');
    localStringBuilder.append(", isShowEstimatedPriceInfo=").append(this.isShowEstimatedPriceInfo);
    // The LatLng values and the bitmap print through their own toString, or as null when unset.
    localStringBuilder.append(", orderGetOnPosition=").append(this.orderGetOnPosition);
    localStringBuilder.append(", orderDestPosition=").append(this.orderDestPosition);
    localStringBuilder.append(", getOnPositionName='").append(this.getOnPositionName).append('\'');
    localStringBuilder.append(", getOnPositionPoiId='").append(this.getOnPositionPoiId).append('\'');
    localStringBuilder.append(", destPositionName='").append(this.destPositionName).append('\'');
    localStringBuilder.append(", destPositionPoiId='").append(this.destPositionPoiId).append('\'');
    localStringBuilder.append(", imei='").append(this.imei).append('\'');
    localStringBuilder.append(", token='").append(this.token).append('\'');
    localStringBuilder.append(", appVersion='").append(this.appVersion).append('\'');
    localStringBuilder.append(", phoneNum='").append(this.phoneNum).append('\'');
    localStringBuilder.append(", licensePlateNum='").append(this.licensePlateNum).append('\'');
    localStringBuilder.append(", carColorAndBrand='").append(this.carColorAndBrand).append('\'');
    localStringBuilder.append(", driverName='").append(this.driverName).append('\'');
    localStringBuilder.append(", driverNum='").append(this.driverNum).append('\'');
    localStringBuilder.append(", isFirstUseDriverInfo=").append(this.isFirstUseDriverInfo);
    localStringBuilder.append(", carMarkerBitmap=").append(this.carMarkerBitmap);
    localStringBuilder.append(", orderStageInfo=").append(this.orderStageInfo);
    localStringBuilder.append(", tipContent='").append(this.tipContent).append('\'');
    // Numeric ids print in decimal; a long such as origin_id prints in full with no suffix.
    localStringBuilder.append(", access_key_id=").append(this.access_key_id);
    localStringBuilder.append(", origin_id=").append(this.origin_id);
    localStringBuilder.append(", client_type=").append(this.client_type);
    localStringBuilder.append(", user_type=").append(this.user_type);
    localStringBuilder.append(", terminal_id=").append(this.terminal_id);
    localStringBuilder.append(", SDKMapType='").append(this.SDKMapType).append('\'');
    localStringBuilder.append(", routeType=").append(this.routeType);
    localStringBuilder.append(", driverName=").append(this.driverName);
    localStringBuilder.append(", driverNum=").append(this.driverNum);
    localStringBuilder.append(", isFirstUseDriverInfo=").append(this.isFirstUseDriverInfo);
    localStringBuilder.append(", cityId=").append(this.cityId);
    localStringBuilder.append(", thirdOrderId=").append(this.thirdOrderId);
    localStringBuilder.append(", etaThreshold=").append(this.etaThreshold);
    localStringBuilder.append(", isShowEdaMeter=").append(this.isShowEdaMeter);
    localStringBuilder.append(", driverName=").append(this.driverName);
    localStringBuilder.append(", driverNum=").append(this.driverNum);
    localStringBuilder.append(", isFirstUseDriverInfo=").append(this.isFirstUseDriverInfo);
    localStringBuilder.append(", travelId='").append(this.travelId).append('\'');
    localStringBuilder.append('}');
    return localStringBuilder.toString();
  }

  /**
   * Collects the values for ChooseRouteParams through public fields and chained setters, each of
   * which returns this builder. No field is required and none is validated.
   */
  public static class Builder
  {
    /**
     * The fields start at Java defaults, 0, false or null, and keep them unless a setter or direct
     * assignment changes them.
     */
    public int accessKeyId;
    public String appVersion;
    public int bizType;
    public String carColorAndBrand;
    public Bitmap carMarkerBitmap;
    public int cityId;
    public long clientType;
    public String destPositionName;
    public String destPositionPoiId;
    public String driverId;
    public String driverName;
    public String driverNum;
    public int etaThreshold;
    public String getOnPositionName;
    public String getOnPositionPoiId;
    public String imei;
    public boolean isFirstUseDriverInfo;
    public boolean isShowEdaMeter;
    public boolean isShowEstimatedPriceInfo;
    public String licensePlateNum;
    public int mapBizType;
    public LatLng orderDestPosition;
    public LatLng orderGetOnPosition;
    public String orderId;
    public OrderStageInfo orderStageInfo;
    public long originId;
    public String passengerId;
    public String phoneNum;
    public String sdkMapType;
    public long terminalId;
    public String thirdOrderId;
    public String tipContent;
    public String token;
    public String travelId;
    public long userType;

    /**
     * Stored under the camelCase name here and copied into access_key_id by the constructor.
     */
    public Builder accessKeyId(int accessKeyId)
    {
      this.accessKeyId = accessKeyId;
      return this;
    }

    public Builder appVersion(String appVersion)
    {
      this.appVersion = appVersion;
      return this;
    }

    public Builder bizType(int bizType)
    {
      this.bizType = bizType;
      return this;
    }

    /**
     * Each call makes a new object from the current field values, so one builder can produce
     * several instances, and changes made after a call affect only later builds.
     */
    public ChooseRouteParams build()
    {
      return new ChooseRouteParams(this);
    }

    public Builder carColorAndBrand(String carColorAndBrand)
    {
      this.carColorAndBrand = carColorAndBrand;
      return this;
    }

    /**
     * Kept by reference; the built object holds the same Bitmap but drops it when serialized.
     */
    public Builder carMarkerBitmap(Bitmap carMarkerBitmap)
    {
      this.carMarkerBitmap = carMarkerBitmap;
      return this;
    }

    public Builder cityId(int cityId)
    {
      this.cityId = cityId;
      return this;
    }

    /**
     * clientType, originId, userType and terminalId map to client_type, origin_id, user_type and
     * terminal_id in the built object.
     */
    public Builder clientType(long clientType)
    {
      this.clientType = clientType;
      return this;
    }

    public Builder destPositionName(String destPositionName)
    {
      this.destPositionName = destPositionName;
      return this;
    }

    public Builder destPositionPoiId(String destPositionPoiId)
    {
      this.destPositionPoiId = destPositionPoiId;
      return this;
    }

    public Builder driverId(String driverId)
    {
      this.driverId = driverId;
      return this;
    }

    public Builder driverName(String driverName)
    {
      this.driverName = driverName;
      return this;
    }

    public Builder driverNum(String driverNum)
    {
      this.driverNum = driverNum;
      return this;
    }

    /**
     * Stored as given, with no range check; negative values pass through unchanged.
     */
    public Builder etaThreshold(int etaThreshold)
    {
      this.etaThreshold = etaThreshold;
      return this;
    }

    public Builder getOnPositionName(String getOnPositionName)
    {
      this.getOnPositionName = getOnPositionName;
      return this;
    }

    public Builder getOnPositionPoiId(String getOnPositionPoiId)
    {
      this.getOnPositionPoiId = getOnPositionPoiId;
      return this;
    }

    public Builder imei(String imei)
    {
      this.imei = imei;
      return this;
    }

    /**
     * Unlike most builder setters, the name keeps the "is" prefix of the field it sets.
     */
    public Builder isFirstUseDriverInfo(boolean isFirstUseDriverInfo)
    {
      this.isFirstUseDriverInfo = isFirstUseDriverInfo;
      return this;
    }

    public Builder isShowEdaMeter(boolean isShowEdaMeter)
    {
      this.isShowEdaMeter = isShowEdaMeter;
      return this;
    }

    public Builder isShowEstimatedPriceInfo(boolean isShowEstimatedPriceInfo)
    {
      this.isShowEstimatedPriceInfo = isShowEstimatedPriceInfo;
      return this;
    }

    public Builder licensePlateNum(String licensePlateNum)
    {
      this.licensePlateNum = licensePlateNum;
      return this;
    }

    public Builder mapBizType(int mapBizType)
    {
      this.mapBizType = mapBizType;
      return this;
    }

    /**
     * The position objects are kept by reference, not copied.
     */
    public Builder orderDestPosition(LatLng orderDestPosition)
    {
      this.orderDestPosition = orderDestPosition;
      return this;
    }

    public Builder orderGetOnPosition(LatLng orderGetOnPosition)
    {
      this.orderGetOnPosition = orderGetOnPosition;
      return this;
    }

    public Builder orderId(String orderId)
    {
      this.orderId = orderId;
      return this;
    }

    public Builder orderStageInfo(OrderStageInfo orderStageInfo)
    {
      this.orderStageInfo = orderStageInfo;
      return this;
    }

    public Builder originId(long originId)
    {
      this.originId = originId;
      return this;
    }

    public Builder passengerId(String passengerId)
    {
      this.passengerId = passengerId;
      return this;
    }

    /**
     * The value reaches the built object, but no getter there returns it.
     */
    public Builder phoneNum(String phoneNum)
    {
      this.phoneNum = phoneNum;
      return this;
    }

    /**
     * Copied into the built object's SDKMapType field.
     */
    public Builder sdkMapType(String sdkMapType)
    {
      this.sdkMapType = sdkMapType;
      return this;
    }

    public Builder terminalId(long terminalId)
    {
      this.terminalId = terminalId;
      return this;
    }

    public Builder thirdOrderId(String thirdOrderId)
    {
      this.thirdOrderId = thirdOrderId;
      return this;
    }

    public Builder tipContent(String tipContent)
    {
      this.tipContent = tipContent;
      return this;
    }

    public Builder token(String token)
    {
      this.token = token;
      return this;
    }

    public Builder travelId(String travelId)
    {
      this.travelId = travelId;
      return this;
    }

    public Builder userType(long userType)
    {
      this.userType = userType;
      return this;
    }
  }
}
