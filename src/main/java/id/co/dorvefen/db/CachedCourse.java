package id.co.dorvefen.db;

import com.google.gson.Gson;

import id.co.dorvefen.model.Course;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A course saved for offline reading, one copy per user: the key is the user id followed by the
 * course uuid, and the course itself is kept as its JSON.
 */
public class CachedCourse extends RealmObject {

    @PrimaryKey
    private String uuid;
    private String profileId;
    private String courseJson;

    /**
     * Realm needs the public no-argument constructor.
     */
    public CachedCourse() {
    }

    public CachedCourse(Course course, String userId) {
        // The ids are joined with no separator, so user "12" and course "abc" give "12abc".
        this.uuid = userId + course.getUuid();
        this.profileId = userId;
        // The course is saved whole as JSON, and toCourse rebuilds it with Gson.
        this.courseJson = new Gson().toJson(course);
    }

    public Course toCourse() {
        return new Gson().fromJson(courseJson, Course.class);
    }
}
