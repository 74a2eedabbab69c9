package id.co.dorvefen.firebase

import android.app.ActivityManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import id.co.dorvefen.R
import id.co.dorvefen.util.Constants
import id.co.dorvefen.ui.course.detail.CourseDetailActivity
import id.co.dorvefen.ui.event.detail.EventDetailActivity
import id.co.dorvefen.ui.main.MainActivity

/**
 * Receives push messages and either hands them to a running screen as a broadcast or posts a
 * system notification, depending on the "acme" code.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    private fun isAppInForeground(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // From API 21 on the task list holds only the app's own tasks, so the app's process is
        // asked instead: it counts as foreground only while the system ranks it so, which is
        // while one of its own activities is on show.
        return am.runningAppProcesses.orEmpty().any {
            it.processName == packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "onMessageReceived: from = ${remoteMessage.from!!}")
        Log.d(TAG, "onMessageReceived: data = ${remoteMessage.data!!}")
        Log.d(TAG, "onMessageReceived: is foreground = ${isAppInForeground()}")

        val data = remoteMessage.data
        // Rebuilt on every message; sendNotification reads this field for the pop-up extras, so it
        // must be filled before that call.
        bundleData = Bundle()
        for ((key, value) in data) {
            bundleData.putString(key, value)
        }

        // A message without "acme" throws here, so every payload must carry that key.
        val acme = data["acme"]!!

        // Only pop-up messages (code 3) skip the notification, and only while the app is on top;
        // every other case, including code 3 in the background, posts a notification.
        if (acme.equals("3", true) && isAppInForeground()) {
            broadcastData(bundleData)
        } else {
            sendNotification(data)
        }

    }


    private fun sendNotification(data: MutableMap<String, String>) {

        val intent: Intent
        val stackBuilder = TaskStackBuilder.create(this)

        Log.d(TAG, "sendNotification: acme =${data["acme"]!!}")

        /**
         * acme (action code)
         * 0 = open app | 1 = open course | 2 = open event | 3 = pop up
         */
        when (data["acme"]) {
            "0" -> {
                Log.d(TAG, "sendNotification: open app")
                intent = Intent(this, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            "1" -> {
                Log.d(TAG, "sendNotification: open course")
                intent = Intent(this, CourseDetailActivity::class.java)
                intent.putExtra(CourseDetailActivity.getCourseIdKey(), data["uuid"])
                // Adding the parent stack makes Back from the detail screen lead to its declared
                // parent instead of leaving the app.
                stackBuilder.addParentStack(CourseDetailActivity::class.java)
            }
            "2" -> {
                Log.d(TAG, "sendNotification: open event")
                intent = Intent(this, EventDetailActivity::class.java)
                intent.putExtra("uuid", data["uuid"])
                stackBuilder.addParentStack(EventDetailActivity::class.java)
            }
            "3" -> {
                Log.d(TAG, "sendNotification: pop up")
                intent = Intent(this, MainActivity::class.java)
                intent.putExtra("popup", true)
                intent.putExtra("data", bundleData)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            else -> {
                Log.d(TAG, "sendNotification: default")
                intent = Intent(this, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        stackBuilder.addNextIntent(intent)
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, whose extras are replaced by the newest message. Android 12 and later
        // refuse a PendingIntent that does not say whether it is mutable.
        val pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // The channel id passed here is Constants.NOTIFICATION_CHANNEL_ID, so notifications post
        // to the channel registered under that id.
        val notificationBuilder = NotificationCompat.Builder(this, Constants.NOTIFICATION_CHANNEL_ID)
        notificationBuilder.setSmallIcon(R.drawable.ic_notif)
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
        notificationBuilder.setColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
        notificationBuilder.setContentTitle(data["title"])
        notificationBuilder.setContentText(data["text"])
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setSound(defaultSoundUri)
        notificationBuilder.setContentIntent(pendingIntent)

        Log.d(TAG, "sendNotification: image url = ${data["image"]}")
        // Both null and an empty "image" fall through to the text-only style.
        if (data["image"] != null && data["image"] != "") {
            Log.d(TAG, "sendNotification: on if")
            /**Load from url**/
            val mainHandler = Handler(Looper.getMainLooper())

            // The image load is started on the main looper and the notification is posted later
            // from its callbacks, with the picture or, when the load fails, without it.
            mainHandler.post {
                val futureTarget = Glide.with(applicationContext)
                        .load(data["image"])
                        .asBitmap()
                futureTarget.centerCrop()
                futureTarget.into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                        val bigPictureStyle = NotificationCompat.BigPictureStyle()
                        bigPictureStyle.bigPicture(resource)
                        bigPictureStyle.setSummaryText(data["text"])
                        notificationBuilder.setStyle(bigPictureStyle)
                        // The notification id is the numeric "acme" code, so a new message with
                        // the same code replaces the earlier one; a non-numeric code throws here.
                        notificationManager.notify(Integer.valueOf(data["acme"]), notificationBuilder.build())
                    }

                    // An image that cannot be loaded still posts the message, in the text-only
                    // style.
                    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                        notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(data["text"]))
                        notificationManager.notify(Integer.valueOf(data["acme"]), notificationBuilder.build())
                    }
                })
            }

        }
        else {
            Log.d(TAG, "sendNotification: on else")
            /**No image included**/
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(data["text"])
            notificationBuilder.setStyle(bigTextStyle)
            notificationManager.notify(Integer.valueOf(data["acme"]), notificationBuilder.build())
        }
    }


    private fun broadcastData(dataBundle: Bundle) {
        // Receivers must register for this exact action string; the payload travels under the
        // "data" extra.
        val intent = Intent("id.co.dorvefen")
        // Broadcast data
        intent.putExtra("data", dataBundle)
        Log.d("broadcasted =", dataBundle.toString())
        sendBroadcast(intent)
    }

    companion object {
        private val TAG = MyFirebaseMessagingService::class.java.simpleName
    }
    private lateinit var bundleData: Bundle
}
