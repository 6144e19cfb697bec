/*
 * Serializable string key paired with a string value, both public and null until set.
 */
package model;

public class KeyValue extends BaseModel {

    public String key;
    public String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
