/*
 * Filled by Gson from the lowercase keys; both balances stay strings as sent, so callers parse
 * them.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A user of the USER answer: username, name and balances. */
public class UserItem extends BaseModel {

    @Expose @SerializedName("username") private String username;
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("balance") private String balance;
    /**
     * A second balance kept apart from the main one, the same pair that
     * SessionManager.saveBalances stores.
     */
    @Expose @SerializedName("dmrbalance") private String dmrBalance;

    public String getUsername() { return username; }
    public String getName() { return name; }
    public String getBalance() { return balance; }
    public String getDmrBalance() { return dmrBalance; }
}
