// Stand-in for the support library's android.support.v4.app.Fragment, which Glide 3.7's
// Glide.with(..) overloads name (a Gradle build Jetifies Glide onto AndroidX instead). Nothing
// makes one: it only lets javac weigh those overloads.
package android.support.v4.app;

public class Fragment {
}
