package id.co.dorvefen.ui.course;

import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Public storage folders as a device gives them: the folder under external storage, not created.
 * Robolectric's own version creates it, so every course folder would look downloaded.
 */
@Implements(Environment.class)
public class DeviceStorageShadow extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        // Nothing creates the folder here, so a course folder exists only after something writes
        // into it.
        return new File(getExternalStorageDirectory(), type);
    }
}
