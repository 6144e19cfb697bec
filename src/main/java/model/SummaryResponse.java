/*
 * Gson-mapped response with overall given, received and outstanding totals, each as display text
 * and as a boxed integer, plus a list of per-user UserSummary rows under the key "data".
 */
package model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SummaryResponse {
    /**
     * Display strings default to a rupee sign and 0.0, so they can be shown before any value
     * arrives.
     */
    @Expose
    @SerializedName("totalamtgiven")
    private String totalAmtGiven = "₹ 0.0";
    @Expose
    @SerializedName("totalamtreceived")
    private String totalAmtReceived = "₹ 0.0";
    @Expose
    @SerializedName("totalamtoutstanding")
    private String totalAmtOutstanding = "₹ 0.0";
    /**
     * Null until set. decTotalAmtReceived has no setter, so only Gson fills it.
     */
    @Expose
    @SerializedName("dectotalamtgiven")
    private Integer decTotalAmtGiven;
    @Expose
    @SerializedName("dectotalamtreceived")
    private Integer decTotalAmtReceived;
    @Expose
    @SerializedName("dectotalamtoutstanding")
    private Integer decTotalAmtOutstanding;
    /**
     * Null until set. setData takes a raw List, so callers must supply UserSummary elements.
     */
    @Expose
    @SerializedName("data")
    private List<UserSummary> data = null;

    public String getTotalAmtGiven() {
        return totalAmtGiven;
    }

    public String getTotalAmtOutstanding() {
        return totalAmtOutstanding;
    }

    public String getTotalAmtReceived() {
        return totalAmtReceived;
    }

    /**
     * Replaces the list reference; the elements are not checked or copied here.
     */
    public void setData(List data) {
        this.data = data;
    }

    public void setDecTotalAmtGiven(Integer decTotalAmtGiven) {
        this.decTotalAmtGiven = decTotalAmtGiven;
    }

    public void setDecTotalAmtOutstanding(Integer decTotalAmtOutstanding) {
        this.decTotalAmtOutstanding = decTotalAmtOutstanding;
    }

    public void setTotalAmtGiven(String totalAmtGiven) {
        this.totalAmtGiven = totalAmtGiven;
    }

    public void setTotalAmtOutstanding(String totalAmtOutstanding) {
        this.totalAmtOutstanding = totalAmtOutstanding;
    }

    public void setTotalAmtReceived(String totalAmtReceived) {
        this.totalAmtReceived = totalAmtReceived;
    }
}
