/*
 * Holds one Announcement and a list of SectionEvent objects; setSections keeps the caller's list
 * itself, so later changes to that list show through getSections.
 */
package id.co.dorvefen.model;

import java.util.List;

public class HomeEventsContent {

    private Announcement announcement;

    private List<SectionEvent> sections;

    public Announcement getAnnouncement() {
        return announcement;
    }

    public List<SectionEvent> getSections() {
        return sections;
    }

    public void setAnnouncement(Announcement announcement) {
        this.announcement = announcement;
    }

    public void setSections(List<SectionEvent> sections) {
        this.sections = sections;
    }
}
