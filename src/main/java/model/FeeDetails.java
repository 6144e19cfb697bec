package model;

/**
 * Both fees start as empty strings rather than null, so reads before any set give "".
 */
public class FeeDetails extends BaseModel {
    public String processingFee="";
    public String serviceFee="";

    public String getProcessingFee() {
        return processingFee;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setProcessingFee(String processingFee) {
        this.processingFee = processingFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }
}
