/*
 * Gson fills each field from the lowercase JSON key in its annotation; any key the answer omits
 * leaves its field null.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** An operator of the dashboard's OP answer: code, name, icon, label, category and whether it is enabled. */
public class OperatorRecord extends BaseModel {

    @Expose @SerializedName("providercode") private String providerCode;
    @Expose @SerializedName("providername") private String providerName;
    @Expose @SerializedName("providericon") private String providerIcon;
    @Expose @SerializedName("providerlabel") private String providerLabel;
    @Expose @SerializedName("providertype") private String providerType;
    /**
     * The enabled flag stays the raw string the server sends, so callers compare text rather than
     * test a boolean.
     */
    @Expose @SerializedName("isenabled") private String isEnabled;

    public String getProviderCode() { return providerCode; }
    public String getProviderName() { return providerName; }
    public String getProviderIcon() { return providerIcon; }
    public String getProviderLabel() { return providerLabel; }
    public String getProviderType() { return providerType; }
    public String getIsEnabled() { return isEnabled; }
}
