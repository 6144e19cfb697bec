/*
 * Serializable summary of cash counted by denomination for a collector, with remarks and a total.
 * Every amount is a string starting at "0.0", and the name and remarks start as "". All fields are
 * public.
 */
package model;

public class DenominationSummary extends BaseModel {
    /**
     * Starts as "" rather than null, so it can be displayed before it is set.
     */
    public String remarks = "";
    public String collectorName = "";
    /**
     * Kept as text, so any arithmetic must parse it first. The default "0.0" parses cleanly.
     */
    public String totalAmt = "0.0";
    public String twoThousandAmt = "0.0";
    public String oneThousandAmt = "0.0";
    public String fiveHundredAmt = "0.0";
    public String twoHundredAmt = "0.0";
    public String oneHundredAmt = "0.0";
    public String fiftyAmt = "0.0";
    public String twentyAmt = "0.0";
    /**
     * No getters are declared for tenAmt and fiveAmt, so they are read through the public fields.
     */
    public String tenAmt = "0.0";
    public String fiveAmt = "0.0";

    public String getTwoThousandAmt() {
        return twoThousandAmt;
    }

    public String getFiveHundredAmt() {
        return fiveHundredAmt;
    }

    public String getOneThousandAmt() {
        return oneThousandAmt;
    }

    public String getTwentyAmt() {
        return twentyAmt;
    }

    public String getTwoHundredAmt() {
        return twoHundredAmt;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public String getOneHundredAmt() {
        return oneHundredAmt;
    }

    public String getFiftyAmt() {
        return fiftyAmt;
    }

    public void setTwoThousandAmt(String twoThousandAmt) {
        this.twoThousandAmt = twoThousandAmt;
    }

    public void setFiveHundredAmt(String fiveHundredAmt) {
        this.fiveHundredAmt = fiveHundredAmt;
    }

    public void setOneThousandAmt(String oneThousandAmt) {
        this.oneThousandAmt = oneThousandAmt;
    }

    public void setTwentyAmt(String twentyAmt) {
        this.twentyAmt = twentyAmt;
    }

    public void setTwoHundredAmt(String twoHundredAmt) {
        this.twoHundredAmt = twoHundredAmt;
    }

    public void setFiveAmt(String fiveAmt) {
        this.fiveAmt = fiveAmt;
    }

    public void setTenAmt(String tenAmt) {
        this.tenAmt = tenAmt;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public void setCollectorName(String collectorName) {
        this.collectorName = collectorName;
    }

    public void setOneHundredAmt(String oneHundredAmt) {
        this.oneHundredAmt = oneHundredAmt;
    }

    public void setFiftyAmt(String fiftyAmt) {
        this.fiftyAmt = fiftyAmt;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
