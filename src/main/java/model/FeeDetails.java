package model;

/**
 * A user package: its id and name. Both start as empty strings rather than null, so reads
 * before any set give "".
 */
public class FeeDetails extends BaseModel {
    public String id="";
    public String name="";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
