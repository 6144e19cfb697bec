/*
 * Serializable set of extra user details from a response: name, type, contact number, status,
 * remarks, address, city and pin code. Each is a public string that starts as null.
 */
package model;

public class ResponseExtras extends BaseModel {
    public String userName=null;
    public String userType=null;
    public String contactNumber=null;
    public String status=null;
    /**
     * Has a setter but no getter, so it is read through the public field.
     */
    public String remarks=null;
    public String address=null;
    public String city=null;
    public String pinCode=null;

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    /**
     * Returns the raw status string; no mapping to a label happens here.
     */
    public String getStatus() {
        return status;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }
}
