/*
 * Serializable holder of a version string that defaults to "1" and is read through getVersion or
 * the public field.
 */
package model;

public class VersionInfo extends BaseModel {
    public String version="1";

    public String getVersion() {
        return version;
    }
}
