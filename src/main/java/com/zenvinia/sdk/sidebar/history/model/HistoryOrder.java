/*
 * Holds one history order as Gson maps it from JSON, plus local selection state. The raw
 * extra_data JSON is kept as a JsonElement and parsed on first request into a typed object or a
 * string map, with the results cached in transient fields. Java serialization writes the JSON as
 * text and parses it back, so the caches are rebuilt on demand after a round trip.
 */
package com.zenvinia.sdk.sidebar.history.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

public class HistoryOrder implements Serializable {


    /**
     * Values stored in status, which Gson reads from the classtype key; setStatus accepts any int,
     * not just these two.
     */
    public static final int STATUS_DOING = 1;
    public static final int STATUS_FINISH = 0;

    private String fromAddress;
    private String toAddress;

    @SerializedName("classtype")
    private int status;

    /**
     * Cache for getExtraData; transient, so neither Java serialization nor Gson by default writes
     * or fills it.
     */
    @Deprecated
    private transient HistoryOrderExtraData extraData;

    private transient Map<String, Object> extraMap;

    @SerializedName("hisstatus")
    private String hisStatus;

    private String orderId;

    private int imUnread = 0;

    @SerializedName("prepaid_reminder")
    private String prepaidReminder;

    private String order;

    private boolean isSelected;

    @SerializedName("include_sfc")
    private int isSFCScene;

    private String product;

    @SerializedName("productId")
    private int productId;

    @SerializedName("setuptime")
    private String time;

    @SerializedName("setuptimestamp")
    private long timestamp;

    @SerializedName("jump_action")
    private String jumpAction;

    @SerializedName(value = "extra_data")
    private JsonElement extra;

    private String role;

    /**
     * Starts true for every new instance; no method here changes it, only direct access to the
     * public field.
     */
    public boolean isUnFinishOrder = true;

    public JsonElement getExtra() {
        return extra;
    }

    /**
     * see extraMap
     */
    @Deprecated
    public HistoryOrderExtraData getExtraData() {
        // Parses only when extra exists and nothing is cached yet; a parse failure is swallowed
        // and leaves null, so the next call tries again.
        if (extraData == null && extra != null) {
            try {
                extraData = new Gson().fromJson(extra, HistoryOrderExtraData.class);
            } catch (Exception e) {
            }
        }
        return extraData;
    }

    public Map<String, Object> getExtraMap() {
        if (extraMap == null && extra != null) {
            try {
                // The TypeToken asks for String values, so a successful parse gives string values
                // even though the map is typed with Object; failures are swallowed as in
                // getExtraData.
                extraMap = new Gson().fromJson(extra, new TypeToken<Map<String, String>>(){}.getType());
            } catch (Exception e) {
            }
        }
        return extraMap;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getHisStatus() {
        return hisStatus;
    }

    public int getImUnread() {
        return imUnread;
    }

    public int getIsSFCScene() {
        return isSFCScene;
    }

    public String getJumpAction() {
        return jumpAction;
    }

    public String getOrder() {
        return order;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrepaidReminder() {
        return prepaidReminder;
    }

    public String getProduct() {
        return product;
    }

    public int getProductId() {
        return productId;
    }

    public String getRole() {
        return role;
    }

    public int getStatus() {
        return status;
    }

    @Deprecated
    public String getTime() {
        return time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToAddress() {
        return toAddress;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Replaces the raw JSON and drops any cached extraData or extraMap from an earlier parse.
     */
    public void setExtra(JsonObject extra) {
        this.extra = extra;
        this.extraData = null;
        this.extraMap = null;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public void setHisStatus(String hisStatus) {
        this.hisStatus = hisStatus;
    }

    public void setImUnread(int imUnread) {
        this.imUnread = imUnread;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDoing() {
        this.status = STATUS_DOING;
    }

    public void setStatusFinish() {
        this.status = STATUS_FINISH;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Hides extra from defaultWriteObject and writes it afterwards as JSON text; the finally
        // block restores the field even when writing throws, so the live object is left unchanged.
        JsonElement e = extra;
        extra = null;
        try {
            out.defaultWriteObject();
        } finally {
            extra = e;
        }
        // A null extra is written as a null object, which readObject maps back to null.
        out.writeObject(e == null ? null : e.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Must read in the order writeObject wrote: default fields first, then the JSON text.
        String s = (String) in.readObject();
        extra = s == null ? null : new JsonParser().parse(s);
    }
}
