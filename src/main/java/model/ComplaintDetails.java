/*
 * Serializable, Gson-exposed complaint record with its id, subject, category, date, resolution,
 * comments and two raw status strings. getStatus turns the status string and the pending flag into
 * a display label. Each field starts as null.
 */
package model;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.annotations.Expose;

public class ComplaintDetails extends BaseModel {
    /**
     * Pattern for a local date and time: year-month-day, a literal T, then 24-hour hours, minutes
     * and seconds, with no zone. Each instance holds its own formatter, together with the
     * parsedDate slot below.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public Date parsedDate = null;

    @Expose
    private String complaintId = null;
    @Expose
    private String subject = null;
    @Expose
    private String category = null;
    @Expose
    private String complaintDate = null;
    @Expose
    private String resolution = null;
    @Expose
    private String pendingFlag = null;
    @Expose
    private String complaintStatus = null;
    @Expose
    private String comments = null;

    public String getComplaintDate() {
        return complaintDate;
    }

    public String getCategory() {
        return category;
    }

    /**
     * complaintStatus must be non-null, because equals is called on it. pendingFlag is only read
     * when the status is "0". "0" with "true" gives "Pending...", "1" gives "Accepted" and "2"
     * gives "Complain Solved". Any other value, including "0" with a different flag, gives
     * "Complain".
     */
    public String getStatus() {
        String status = "Complain";

        if (complaintStatus.equals("0") && pendingFlag.equals("true"))
            status = "Pending...";
        else if (complaintStatus.equals("1"))
            status = "Accepted";
        else if (complaintStatus.equals("2"))
            status = "Complain Solved";
        return status;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSubject() {
        return subject;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public String getComments() {
        return comments;
    }

    public void setComplaintDate(String complaintDate) {
        this.complaintDate = complaintDate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setComplaintStatus(String complaintStatus) {
        this.complaintStatus = complaintStatus;
    }

    public void setPendingFlag(String pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
