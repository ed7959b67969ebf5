/*
 * Stand-in for Google Cloud Messaging topics (com.google.android.gms.gcm): records each topic a
 * token is subscribed to, in the app's preferences.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {
    private final Context context;

    private GcmPubSub(Context context) {
        this.context = context;
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    public void subscribe(String token, String topic, Bundle extras) throws IOException {
        if (token == null || !topic.startsWith("/topics/")) {
            throw new IOException("Invalid topic subscription: " + topic);
        }
        Set<String> topics = new HashSet<>(context.getSharedPreferences("gcm_pubsub", Context.MODE_PRIVATE).getStringSet(token, new HashSet<String>()));
        topics.add(topic);
        // Only records the topic in local preferences, whereas GCM's subscribe sends the
        // subscription to the GCM servers.
        context.getSharedPreferences("gcm_pubsub", Context.MODE_PRIVATE).edit().putStringSet(token, topics).commit();
    }
}
