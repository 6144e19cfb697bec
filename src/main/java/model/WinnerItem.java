/*
 * Gson fills the fields from the lowercase keys. The time stays a raw string, which
 * WinnerListAdapter formats, or shows unchanged when it cannot parse it.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A scheme winner shown by WinnerListAdapter. */
public class WinnerItem extends BaseModel {

    @Expose @SerializedName("schemename") private String schemeName;
    @Expose @SerializedName("user") private String user;
    /**
     * The amount is text and, as the adapter test shows, is displayed without reformatting.
     */
    @Expose @SerializedName("awardedamount") private String awardedAmount;
    @Expose @SerializedName("description") private String description;
    @Expose @SerializedName("time") private String time;
    @Expose @SerializedName("parent") private String parent;

    public String getSchemeName() { return schemeName; }
    public String getUser() { return user; }
    public String getAwardedAmount() { return awardedAmount; }
    public String getDescription() { return description; }
    public String getTime() { return time; }
    public String getParent() { return parent; }
}
