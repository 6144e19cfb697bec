/*
 * Serializable pair of a username and a password, both null until set and readable as public
 * fields.
 */
package model;

public class Credentials extends BaseModel {
    public String username=null;
    public String password=null;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
