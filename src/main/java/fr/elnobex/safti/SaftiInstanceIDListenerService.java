package fr.elnobex.safti;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * On token refresh, this starts the registration service, which fetches and stores the new token.
 */
public class SaftiInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = SaftiInstanceIDListenerService.class.getSimpleName();

    /**
     * Called when the InstanceID token is updated; starts the registration service
     * to fetch the new token.
     */
    @Override
    public void onTokenRefresh() {
        startService(new Intent(this, SaftiRegistrationIntentService.class));
    }
}
