package model;

import com.google.gson.annotations.Expose;

/**
 * A notice of the login answer: its message and type.
 */
public class OutstandingAmounts extends BaseModel {

    @Expose
    private String message;
    @Expose
    private String type;

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }
}
