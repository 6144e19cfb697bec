/*
 * Gson-mapped transaction record. It holds the given, pending and received amounts both as strings
 * and as boxed integers, plus a denomination string, a timestamp, a transaction id, a nested list
 * of AmtCollection entries, and one string per note or coin value. Gson fills the fields
 * reflectively by their @SerializedName keys, and the setters let code build the same record by
 * hand. toString prints every field under its JSON key name.
 */
package model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataDetails {
    /**
     * Text forms of the three amounts; the dec* fields below carry them as integers.
     */
    @SerializedName("amtgiven")
    @Expose
    private String amtGiven;
    @SerializedName("amtpending")
    @Expose
    private String amtPending;
    @SerializedName("amtreceived")
    @Expose
    private String amtReceived;
    /**
     * Boxed Integer, so it is null until set, and unboxing it to int before then throws a
     * NullPointerException.
     */
    @SerializedName("decamtgiven")
    @Expose
    private Integer decAmtGiven;
    @SerializedName("decamtpending")
    @Expose
    private Integer decAmtPending;
    @SerializedName("decamtreceived")
    @Expose
    private Integer decAmtReceived;
    @SerializedName("denoms")
    @Expose
    private String denoms;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    @SerializedName("tranid")
    @Expose
    private String tranId;
    /**
     * Null until set. Callers of getAmtCollection must handle a null list as well as an empty one.
     */
    @SerializedName("amtcollection")
    @Expose
    private List<AmtCollection> amtCollection = null;

    /**
     * Per-denomination fields start as "" rather than null, so a freshly constructed record
     * returns "" for each until it is set.
     */
    @SerializedName("two_thousand")
    @Expose
    private String twoThousand = "";
    @SerializedName("one_thousand")
    @Expose
    private String oneThousand = "";
    @SerializedName("five_hundred")
    @Expose
    private String fiveHundred = "";
    @SerializedName("two_hundred")
    @Expose
    private String twoHundred = "";
    @SerializedName("one_hundred")
    @Expose
    private String oneHundred = "";
    @SerializedName("fifty")
    @Expose
    private String fifty = "";
    @SerializedName("twenty")
    @Expose
    private String twenty = "";
    @SerializedName("ten")
    @Expose
    private String ten = "";
    @SerializedName("five")
    @Expose
    private String five = "";
    @SerializedName("two")
    @Expose
    private String two = "";
    @SerializedName("one")
    @Expose
    private String one = "";

    /**
     * Plain setters; none of them validate or convert the value.
     */
    public void setDecAmtPending(Integer decAmtPending) {
        this.decAmtPending = decAmtPending;
    }

    public void setDecAmtReceived(Integer decAmtReceived) {
        this.decAmtReceived = decAmtReceived;
    }

    public void setDenoms(String denoms) {
        this.denoms = denoms;
    }

    public void setFifty(String fifty) {
        this.fifty = fifty;
    }

    public void setFive(String five) {
        this.five = five;
    }

    public void setFiveHundred(String fiveHundred) {
        this.fiveHundred = fiveHundred;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public void setOneHundred(String oneHundred) {
        this.oneHundred = oneHundred;
    }

    public void setOneThousand(String oneThousand) {
        this.oneThousand = oneThousand;
    }

    public void setTen(String ten) {
        this.ten = ten;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public void setTwenty(String twenty) {
        this.twenty = twenty;
    }

    public void setTwo(String two) {
        this.two = two;
    }

    public void setTwoHundred(String twoHundred) {
        this.twoHundred = twoHundred;
    }

    public void setTwoThousand(String twoThousand) {
        this.twoThousand = twoThousand;
    }

    /**
     * Returns the collections, which may be null.
     */
    public List<AmtCollection> getAmtCollection() {
        return amtCollection;
    }

    public String getAmtGiven() {
        return amtGiven;
    }

    public String getAmtPending() {
        return amtPending;
    }

    public String getAmtReceived() {
        return amtReceived;
    }

    public Integer getDecAmtGiven() {
        return decAmtGiven;
    }

    public Integer getDecAmtPending() {
        return decAmtPending;
    }

    public Integer getDecAmtReceived() {
        return decAmtReceived;
    }

    public String getDenoms() {
        return denoms;
    }

    public String getFifty() {
        return fifty;
    }

    public String getFive() {
        return five;
    }

    public String getFiveHundred() {
        return fiveHundred;
    }

    public String getOne() {
        return one;
    }

    public String getOneHundred() {
        return oneHundred;
    }

    public String getOneThousand() {
        return oneThousand;
    }

    public String getTen() {
        return ten;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTranId() {
        return tranId;
    }

    public String getTwenty() {
        return twenty;
    }

    public String getTwo() {
        return two;
    }

    public String getTwoHundred() {
        return twoHundred;
    }

    public String getTwoThousand() {
        return twoThousand;
    }

    @Override
    public String toString() {
        // Strings are quoted and the integers and list are not. The list prints through
        // AmtCollection.toString, for example amtcollection=[AmtCollection{amtreceived='500',
        // ...}].
        return "DataDetails{" +
                "amtgiven='" + amtGiven + '\'' +
                ", amtpending='" + amtPending + '\'' +
                ", amtreceived='" + amtReceived + '\'' +
                ", decamtgiven=" + decAmtGiven +
                ", decamtpending=" + decAmtPending +
                ", decamtreceived=" + decAmtReceived +
                ", denoms='" + denoms + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", tranid='" + tranId + '\'' +
                ", amtcollection=" + amtCollection +
                ", two_thousand='" + twoThousand + '\'' +
                ", one_thousand='" + oneThousand + '\'' +
                ", five_hundred='" + fiveHundred + '\'' +
                ", two_hundred='" + twoHundred + '\'' +
                ", one_hundred='" + oneHundred + '\'' +
                ", fifty='" + fifty + '\'' +
                ", twenty='" + twenty + '\'' +
                ", ten='" + ten + '\'' +
                ", five='" + five + '\'' +
                ", two='" + two + '\'' +
                ", one='" + one + '\'' +
                '}';
    }

    /**
     * Takes a raw List, and its element type is not checked here. Callers must pass AmtCollection
     * elements, or later typed reads through getAmtCollection fail.
     */
    public void setAmtCollection(List amtCollection) {
        this.amtCollection = amtCollection;
    }

    public void setAmtGiven(String amtGiven) {
        this.amtGiven = amtGiven;
    }

    public void setAmtPending(String amtPending) {
        this.amtPending = amtPending;
    }

    public void setAmtReceived(String amtReceived) {
        this.amtReceived = amtReceived;
    }

    public void setDecAmtGiven(Integer decAmtGiven) {
        this.decAmtGiven = decAmtGiven;
    }
}
