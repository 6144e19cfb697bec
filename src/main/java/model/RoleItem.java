/*
 * Both fields are set only in the constructor and never change; there are no Gson annotations, so
 * instances are built in code.
 */
package model;

/** A role that may be created: the value sent to the server and the label shown. */
public class RoleItem extends BaseModel {

    private String value;
    private String label;

    public RoleItem(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() { return value; }
    public String getLabel() { return label; }
}
