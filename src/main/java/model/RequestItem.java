/*
 * A read-only record that Gson fills from the answer's lowercase keys. Every field stays a string
 * as sent, amount and time included, so callers parse numbers and dates themselves.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A payment request of the REQ answer. */
public class RequestItem extends BaseModel {

    /**
     * Uses the same JSON name as SessionManager's K_REQUEST_ID request key.
     */
    @Expose @SerializedName("requestid") private String requestId;
    @Expose @SerializedName("username") private String username;
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("mode") private String mode;
    @Expose @SerializedName("transfermode") private String transferMode;
    /**
     * The amount is text and null when the key is absent, so parse it before any arithmetic.
     */
    @Expose @SerializedName("amount") private String amount;
    @Expose @SerializedName("type") private String type;
    @Expose @SerializedName("bank") private String bank;
    @Expose @SerializedName("accountnumber") private String accountNumber;
    @Expose @SerializedName("time") private String time;

    public String getRequestId() { return requestId; }
    public String getUsername() { return username; }
    public String getName() { return name; }
    public String getMode() { return mode; }
    public String getTransferMode() { return transferMode; }
    public String getAmount() { return amount; }
    public String getType() { return type; }
    public String getBank() { return bank; }
    public String getAccountNumber() { return accountNumber; }
    public String getTime() { return time; }
}
