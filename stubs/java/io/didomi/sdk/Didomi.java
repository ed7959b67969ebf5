/*
 * Stand-in for the Didomi consent SDK (io.didomi.sdk): initialize marks it ready and runs the
 * onReady callbacks; no consent notice is shown.
 */
package io.didomi.sdk;

import android.app.Application;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class Didomi {
    private static final Didomi INSTANCE = new Didomi();
    private final List<DidomiCallable> readyCallbacks = new ArrayList<>();
    private boolean ready;

    public interface DidomiCallable {
        void call() throws Exception;
    }

    public static Didomi getInstance() {
        return INSTANCE;
    }

    public void initialize(Application application, String apiKey, String localConfigurationPath,
                           String remoteConfigurationUrl, String providerId, boolean disableDidomiRemoteConfig) {
        ready = true;
        for (DidomiCallable callable : readyCallbacks) {
            run(callable);
        }
        readyCallbacks.clear();
    }

    public void onReady(DidomiCallable callable) {
        if (ready) {
            run(callable);
        } else {
            readyCallbacks.add(callable);
        }
    }

    /**
     * Empty here, so no consent notice or preferences screen ever appears; the Didomi SDK shows
     * its notice when consent is needed.
     */
    public void setupUI(FragmentActivity activity) {
    }

    private void run(DidomiCallable callable) {
        try {
            callable.call();
        } catch (Exception e) {
            Log.e("Didomi", "onReady callback failed", e);
        }
    }
}
