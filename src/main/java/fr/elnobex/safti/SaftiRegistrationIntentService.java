/*
 * Obtains a GCM instance ID token for the sender id in the push_Sender_id string resource, stores
 * it through PreferenceManager.setDeviceID and subscribes it to each topic in TOPICS. The work
 * runs on the IntentService worker thread, which keeps the blocking token and subscribe calls off
 * the UI thread. Any failure in the sequence is logged and dropped, so a token can be stored even
 * when subscription fails.
 */
package fr.elnobex.safti;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import fr.elnobex.safti.common.PreferenceManager;

import java.io.IOException;

public class SaftiRegistrationIntentService extends IntentService {

    private static final String TAG = SaftiRegistrationIntentService.class.getSimpleName();
    String SENDER_ID = "";
    private static final String[] TOPICS = {"global"};

    public SaftiRegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            SENDER_ID = getResources().getString(R.string.push_Sender_id);
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(SENDER_ID,
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            Log.i(TAG, "GCM Registration Token: " + token);
            PreferenceManager.setDeviceID(token,SaftiRegistrationIntentService.this);

            sendRegistrationToServer(token);
            subscribeTopics(token);
        } catch (Exception e) {
            Log.e(TAG, "Failed to complete token refresh => " + e);
        }
    }

    /**
     * Does nothing; the token is only stored locally.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }

    /**
     * Subscribe to the GCM topics defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws java.io.IOException if the subscription fails
     */
    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            // Each topic is addressed as "/topics/" plus its name, so "global" becomes
            // "/topics/global".
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

}
