// Stand-in for the support library's android.support.v4.app.FragmentActivity, which Glide 3.7's
// Glide.with(..) overloads name (a Gradle build Jetifies Glide onto AndroidX instead). Only its
// place under Activity is needed: the app's activities reach Glide.with(Activity).
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
