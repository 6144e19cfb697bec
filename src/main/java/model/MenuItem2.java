/*
 * Immutable after construction. The id is stored but has no getter, so only the icon, title and
 * code can be read back.
 */
package model;

/** A tile of the services grid: id, icon resource, title and the code that tells the tiles apart. */
public class MenuItem2 extends BaseModel {

    private long id;
    private int iconResource;
    private String title;
    private String code;

    public MenuItem2(long id, int iconResource, String title, String code) {
        this.id = id;
        this.iconResource = iconResource;
        this.title = title;
        this.code = code;
    }

    public int getIconResource() { return iconResource; }
    public String getTitle() { return title; }
    public String getCode() { return code; }
}
