/*
 * Stands for com.google.firebase.iid.FirebaseInstanceId (firebase-iid 20.1.5, served), whose
 * instance ID and push token come from Google Play services, which this host lacks: the device
 * service. It hands the app this installation's token at once, through the served Task and
 * InstanceIdResult types, so the app's calls read as they did.
 */
package id.co.dorvefen.standin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.InstanceIdResult;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String id = UUID.randomUUID().toString();
    /**
     * New on each process start; the real ID and token survive restarts.
     */
    private final String token = "device-" + UUID.randomUUID();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
