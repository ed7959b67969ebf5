/*
 * Turns each incoming push-message intent into a system notification that opens NavigationActivity
 * with the message's uuid, and stores that uuid as a MesNotificationBean in Realm. onHandleIntent
 * opens the default Realm into the shared realm field, calls sendNotification only when the intent
 * has extras, and then closes it. sendNotification writes through that field, so it must run
 * between the open and the close.
 */
package fr.elnobex.safti;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import fr.elnobex.safti.bean.MesNotificationBean;

import io.realm.Realm;

import java.sql.Timestamp;
import java.util.Objects;

public class GcmIntentService extends IntentService {
    /**
     * Every notification is posted with this same id, so only the tag built in sendNotification
     * keeps one from replacing another.
     */
    public static final int NOTIFICATION_ID = 0;
    private String TAG = GcmIntentService.class.getSimpleName();
    /**
     * Opened and closed within each onHandleIntent call and shared with sendNotification.
     */
    Realm realm;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    protected void onHandleIntent(Intent intent) {
        Log.d(this.TAG + "Package name", getPackageName());
        String content = intent.getStringExtra("uuid");
        Bundle extras = intent.getExtras();
        this.realm = Realm.getDefaultInstance();
        String messageType = GoogleCloudMessaging.getInstance(this).getMessageType(intent);
        // Intents without extras post nothing and write nothing, but the Realm instance is still
        // opened and closed.
        if (extras != null && !extras.isEmpty()) {
            Log.d(this.TAG + "messageservice", "____" + intent.getExtras());
            sendNotification(intent.getStringExtra("gcm.notification.body"), content);
        }
        this.realm.close();
    }

    private void sendNotification(String msg, String content) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Intent push = new Intent(this, NavigationActivity.class);
            push.setComponent(new ComponentName(getPackageName(), NavigationActivity.class.getName()));
            Bundle extras = new Bundle();
            extras.putString("FROM", "ALERTS");
            extras.putString("CONTENT", content);
            push.putExtras(extras);
            // One pending intent per uuid, so each notification opens its own content.
            PendingIntent contentIntent = PendingIntent.getActivity(this, Objects.hashCode(content), push, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.logo).setContentTitle(getString(R.string.app_name)).setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setContentText(msg).setAutoCancel(true);
            // The tag comes from the current time, so notifications posted at different times get
            // different tags and stay side by side.
            int millis = (int) System.currentTimeMillis();
            String tag = new Timestamp(millis).toString();
            mBuilder.setContentIntent(contentIntent);
            mNotificationManager.notify(tag, NOTIFICATION_ID, mBuilder.build());
            Log.d(this.TAG + "sendnotify", "______" + push.getExtras());
            // A message without a uuid still shows a notification but is not recorded.
            if (content != null) {
                final MesNotificationBean notification = new MesNotificationBean();
                try {
                    // Begins a transaction only if none is open, so the commit below closes
                    // whichever one is active.
                    if (!this.realm.isInTransaction()) {
                        this.realm.beginTransaction();
                    }
                    notification.setNotificationUuid(content);
                    this.realm.copyToRealmOrUpdate(notification);
                    this.realm.commitTransaction();
                } catch (Exception e) {
                    Log.e(this.TAG + "Realm Error", "error");
                    // Rolls back the partly written record so the shared instance is not left
                    // inside a transaction.
                    this.realm.cancelTransaction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
