/*
 * Name and value pair of strings. It does not extend BaseModel, and name has a setter but no
 * getter.
 */
package model;

public class NamedValue {
    public String name;
    public String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }
}
