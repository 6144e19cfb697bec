/*
 * Gson-mapped record of one received amount and when it was received. @SerializedName ties each
 * camel-case field to the lowercase JSON key. @Expose keeps the field included when Gson is built
 * to exclude fields that lack that annotation.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AmtCollection {
    @SerializedName("amtreceived")
    @Expose
    private String amtReceived;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    public String getAmtReceived() {
        return amtReceived;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAmtReceived(String amtReceived) {
        this.amtReceived = amtReceived;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Prints the JSON key names, not the field names, with each value in single quotes.
        return "AmtCollection{" +
                "amtreceived='" + amtReceived + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
