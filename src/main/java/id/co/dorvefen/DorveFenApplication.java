/*
 * Sets up process-wide services once per app start: a static instance, session storage, the
 * default font, an on-disk HTTP cache, the default Realm database configuration and a notification
 * channel, then installs LeakCanary outside its analyzer process. Other code reaches the app
 * through getInstance and obtains one lazily built Retrofit whose OkHttp client reuses the cache
 * created in onCreate. getRetrofit therefore depends on onCreate having run first.
 */
package id.co.dorvefen;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.squareup.leakcanary.LeakCanary;

import id.co.dorvefen.util.Constants;
import id.co.dorvefen.util.SessionManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class DorveFenApplication extends MultiDexApplication {
    /**
     * Static reference assigned in onCreate; it is null until the application object has been
     * created.
     */
    private static DorveFenApplication instance;
    /**
     * Built on the first getRetrofit call and returned unchanged afterwards.
     */
    private Retrofit retrofit;
    private Cache cache;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the upper size bound handed to the OkHttp disk cache.
     */
    int cacheSize = 10 * 1024 * 1024; // 10 MiB

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the other setup steps so anything below that calls getInstance already
        // sees this object.
        instance = this;

        SessionManager.init(getApplicationContext());

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/FiraSans-Regular.otf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        );

        // Must exist before getRetrofit runs, because that method passes this cache to the OkHttp
        // client; before onCreate the field is null.
        cache = new Cache(getCacheDir(), cacheSize);

        // realm
        Realm.init(this);
        RealmConfiguration.Builder realmConfigBuilder = new RealmConfiguration.Builder();
        realmConfigBuilder.name("paytren_academy.realm");
        realmConfigBuilder.schemaVersion(5L);
        // With this flag Realm drops and recreates a file written under a different schema instead
        // of migrating it, so stored data is lost whenever the schema version or models change.
        realmConfigBuilder.deleteRealmIfMigrationNeeded();
        Realm.setDefaultConfiguration(realmConfigBuilder.build());

        createNotificationChannel();

        // LeakCanary runs its heap analysis in a separate process that also creates this
        // Application, so install is skipped there.
        if(LeakCanary.isInAnalyzerProcess(this)) {
            // Do nothing
        }
        else LeakCanary.install(this);
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel name and description come from string resources and are shown to the user in
            // system settings.
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Notifications posted to this channel must use the same channel id.
            NotificationChannel channel = new NotificationChannel(Constants.NOTIFICATION_CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Returns null if called before onCreate has assigned the instance.
     */
    public static synchronized DorveFenApplication getInstance() {
        return instance;
    }

    public Retrofit getRetrofit() {
        // Lazy setup without a lock on this method: the first caller builds the client, and every
        // later call gets the same object back.
        if (retrofit == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.cache(cache);
            // Read and connect timeouts are both 60 seconds.
            httpClient.readTimeout(60L, TimeUnit.SECONDS);
            httpClient.connectTimeout(60L, TimeUnit.SECONDS);
            httpClient.addInterceptor(logging);
            // Interceptors run in the order added, so BASIC logging of request and response lines
            // happens before Chuck captures the same traffic.
            httpClient.addInterceptor(new ChuckInterceptor(this.getApplicationContext()));

            OkHttpClient client = httpClient.build();

            GsonBuilder gsonBuilder = new GsonBuilder();
            // Date fields in JSON are parsed and written with this year-month-day and 24-hour time
            // pattern.
            gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
            // Lenient mode lets Gson accept some malformed JSON that strict parsing would reject.
            gsonBuilder.setLenient();

            Gson gson = gsonBuilder.create();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // Relative paths in the API interfaces resolve against this base URL, while absolute
            // URLs in annotations replace it.
            retrofitBuilder.baseUrl(Constants.API_URL);
            retrofitBuilder.client(client);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
            retrofit = retrofitBuilder.build();
        }

        return retrofit;
    }


}
