/*
 * Titled group of list items with a subtitle and a count, used as one unit.
 */
package model;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup {
    /**
     * Set separately from items, so it is not kept equal to items.size().
     */
    public int count;
    public String title;
    public String subtitle;
    /**
     * Raw list that starts empty. setItems replaces the list itself and can leave it null.
     */
    public List items=new ArrayList();

    public List getItems() {
        return items;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
