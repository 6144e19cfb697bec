package model;

import com.google.gson.annotations.Expose;

/**
 * Both amounts are kept as text; nothing here parses or adds them.
 */
public class OutstandingAmounts extends BaseModel {

    @Expose
    private String outstanding;
    @Expose
    private String settled;

    public String getOutstanding() {
        return outstanding;
    }

    public String getSettled() {
        return settled;
    }

    public void setOutstanding(String outstanding) {
        this.outstanding = outstanding;
    }

    public void setSettled(String settled) {
        this.settled = settled;
    }
}
