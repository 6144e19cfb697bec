/*
 * Gson fills each field from the answer key in its annotation. All fields are strings, the amounts
 * and timestamp included, and any absent key leaves null.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A downline recharge of the DOWN answer. */
public class TransactionItem extends BaseModel {

    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("provider") private String provider;
    @Expose @SerializedName("type") private String type;
    @Expose @SerializedName("number") private String number;
    @Expose @SerializedName("amount") private String amount;
    /**
     * The charged amount is a separate key from amount, so the two can differ per row; neither is
     * derived from the other here.
     */
    @Expose @SerializedName("amountcharged") private String amountCharged;
    @Expose @SerializedName("status") private String status;
    /**
     * Three ids arrive separately: the operator transaction id, the transaction id and the request
     * id. None is checked against the others or combined here.
     */
    @Expose @SerializedName("optxnid") private String opTxnId;
    @Expose @SerializedName("txnid") private String txnId;
    @Expose @SerializedName("reqid") private String reqId;
    @Expose @SerializedName("timestamp") private String timestamp;

    public String getName() { return name; }
    public String getProvider() { return provider; }
    public String getType() { return type; }
    public String getNumber() { return number; }
    public String getAmount() { return amount; }
    public String getAmountCharged() { return amountCharged; }
    public String getStatus() { return status; }
    public String getOpTxnId() { return opTxnId; }
    public String getTxnId() { return txnId; }
    public String getReqId() { return reqId; }
    public String getTimestamp() { return timestamp; }
}
