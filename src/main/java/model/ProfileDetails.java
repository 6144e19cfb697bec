/*
 * Serializable user profile holding first and last name, mobile number, city, pincode and email.
 * Each is a public string that starts as null, with a getter and a setter for each.
 */
package model;

public class ProfileDetails extends BaseModel {
    public String firstName=null;
    public String lastName=null;
    public String mobile=null;
    public String city=null;
    /**
     * Kept as a string, so leading zeros survive.
     */
    public String pincode=null;
    public String email=null;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public String getPincode() {
        return pincode;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
