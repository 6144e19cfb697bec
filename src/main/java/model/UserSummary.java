/*
 * Gson-mapped per-user row of a summary. It holds the user's name, id, role and parent, plus the
 * given, outstanding and received amounts as text and as boxed integers. Each @SerializedName maps
 * a camel-case field to a lowercase JSON key such as "userid" or "amtoutstanding".
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSummary {
    @Expose
    @SerializedName("user")
    private String user;
    @Expose
    @SerializedName("userid")
    private String userId;
    @Expose
    @SerializedName("rolename")
    private String roleName;
    @Expose
    @SerializedName("amtgiven")
    private String amtGiven;
    @Expose
    @SerializedName("amtoutstanding")
    private String amtOutstanding;
    @Expose
    @SerializedName("amtreceived")
    private String amtReceived;
    /**
     * The integer amounts have no accessors here, so only Gson's reflective writes fill them. They
     * stay null otherwise.
     */
    @Expose
    @SerializedName("decamtgiven")
    private Integer decAmtGiven;
    @Expose
    @SerializedName("decamtoutstanding")
    private Integer decAmtOutstanding;
    @Expose
    @SerializedName("decamtreceived")
    private Integer decAmtReceived;
    /**
     * Stored as text under the key "parent".
     */
    @Expose
    @SerializedName("parent")
    private String parent;


    public String getAmtGiven() {
        return amtGiven;
    }

    public String getAmtOutstanding() {
        return amtOutstanding;
    }

    public String getAmtReceived() {
        return amtReceived;
    }

    public String getParent() {
        return parent;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public void setAmtGiven(String amtGiven) {
        this.amtGiven = amtGiven;
    }

    public void setAmtOutstanding(String amtOutstanding) {
        this.amtOutstanding = amtOutstanding;
    }

    public void setAmtReceived(String amtReceived) {
        this.amtReceived = amtReceived;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
