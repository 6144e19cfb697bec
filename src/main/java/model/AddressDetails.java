/*
 * Serializable holder for one address's ledger figures: balance, credit and debit, its address
 * line, details and a timestamp, all kept as strings. Each field starts as null until its setter
 * runs. Every field is public, so it can be read or written directly as well as through the
 * accessors.
 */
package model;

public class AddressDetails extends BaseModel {
    public String balance=null;
    public String credit=null;
    public String debit=null;
    /**
     * No getter is declared for this field, so it is read through the public field.
     */
    public String addressLine=null;
    public String details=null;
    public String timestamp=null;

    public String getBalance() {
        return balance;
    }

    public String getCredit() {
        return credit;
    }

    public String getDebit() {
        return debit;
    }

    public String getDetails() {
        return details;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
