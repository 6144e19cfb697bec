package model;

/**
 * All fields start null. addressLine has a setter but no getter.
 */
public class AddressDetails extends BaseModel {
    public String country=null;
    public String city=null;
    public String state=null;
    public String addressLine=null;
    public String postalCode=null;
    public String landmark=null;

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }
}
