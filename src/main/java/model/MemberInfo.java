/*
 * Gson fills both fields from the JSON keys named in the annotations, and a key missing from the
 * answer leaves its field null.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A key and its value, looked up by key. */
public class MemberInfo extends BaseModel {

    @Expose @SerializedName("key") private String key;
    @Expose @SerializedName("value") private String value;

    public String getKey() { return key; }
    public String getValue() { return value; }
}
