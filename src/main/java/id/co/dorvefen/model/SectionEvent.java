/*
 * Groups a titled list of Event items under an integer type code, with nothing beyond plain
 * accessors.
 */
package id.co.dorvefen.model;

import java.util.List;

public class SectionEvent {

    public static final int COURSES = 0;
    public static final int EVENTS = 1;
    public static final int LEARNING_PATH = 4;
    public static final int COMMUNITY = 5;
    public static final int BANNER = 99;

    private List<Event> items;
    private String title;
    /**
     * Intended to hold one of the constant codes above, which skip 2 and 3; nothing here checks
     * the value.
     */
    private int type;

    public List<Event> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setItems(List<Event> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
