/*
 * Serializable, Gson-exposed shipment record with order id, tracking number, courier, delivery
 * address, expected date, delivery status and remarks. Each field is a string that starts as null.
 */
package model;

import com.google.gson.annotations.Expose;

public class ShipmentInfo extends BaseModel {
    /**
     * orderId, expectedDate and remarks have setters but no getters, and they are private, so only
     * Gson's reflective reads or writes reach them besides the setters.
     */
    @Expose
    private String orderId=null;
    @Expose
    private String trackingNumber=null;
    @Expose
    private String courier=null;
    @Expose
    private String deliveryAddress=null;
    @Expose
    private String expectedDate=null;
    @Expose
    private String deliveryStatus=null;
    @Expose
    private String remarks=null;

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getCourier() {
        return courier;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public void setExpectedDate(String expectedDate) {
        this.expectedDate = expectedDate;
    }

    public void setCourier(String courier) {
        this.courier = courier;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }
}
