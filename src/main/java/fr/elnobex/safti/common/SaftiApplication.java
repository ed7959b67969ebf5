package fr.elnobex.safti.common;

import android.app.Application;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.didomi.sdk.Didomi;
import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Process-wide state. Fonts, the analytics tracker, the Volley queue and the default Realm
 * configuration are all set up here.
 */
public class SaftiApplication extends Application {

	public static final String TAG = SaftiApplication.class
			.getSimpleName();

	private static SaftiApplication mInstance;

	private RequestQueue mRequestQueue;
	
	public static boolean isAlertOpened = false;

	public static Typeface robotoregular;
	public static Typeface robotobold;
	public static Typeface robotomedium;
	public static Typeface openregular;
	public static Typeface opensemibold;
	public static Typeface openitalic;

	private Tracker mTracker;

	/**
	 * Gets the default {@link Tracker} for this {@link Application}.
	 * 
	 * @return tracker
	 */
	synchronized public Tracker getDefaultTracker() {
		// Created once on first call. Synchronization keeps two threads from building two
		// trackers.
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			//dispatchperiod
			analytics.setLocalDispatchPeriod(5);
			
			mTracker = analytics.newTracker("UA-XXXXXXXX-X");
		}
		return mTracker;
	}

	Realm realm;

	/**
	 * Application dedicated creator
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// Set first so that getInstance() works for the rest of startup. It returns null before
		// this runs.
		mInstance = this;

		// createFromAsset throws if a font file is missing from assets, which stops onCreate
		// before the database is configured. The static getters return null until these lines run.
		robotoregular = Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf");
		robotobold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		robotomedium = Typeface
				.createFromAsset(getAssets(), "Roboto-Medium.ttf");
		openregular = Typeface.createFromAsset(getAssets(),
				"OpenSans-Regular.ttf");
		opensemibold = Typeface.createFromAsset(getAssets(),
				"OpenSans-Semibold.ttf");
		openitalic = Typeface.createFromAsset(getAssets(),
				"OpenSans-Italic.ttf");

		// Didomi
		try {
			// Consent SDK failures are logged and swallowed so that startup still reaches
			// buildDatabase().
			Didomi.getInstance().initialize(this, "YOUR_DIDOMI_API_KEY", null, null,null, false);
			Didomi.getInstance().onReady(() -> {
			});

		} catch (Exception e) {
			Log.e("SaftiAPP", "Error while initializing the Didomi SDK", e);
		}

		buildDatabase();

	}
	
	private void buildDatabase() {

		// Realm.init must run before a RealmConfiguration.Builder is created.
		Realm.init(this);

		// A store from schema version 0 is upgraded by Migration, so saved recent searches and all
		// other Realm data are kept.
		RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
				.schemaVersion(1)
				.migration(new Migration())
				.build();

		Realm.setDefaultConfiguration(realmConfiguration);
	}

	public static Typeface getRobotoRegular() {
		return robotoregular;
	}

	public static Typeface getRobotobold() {
		return robotobold;
	}

	public static Typeface getRobotomedium() {
		return robotomedium;
	}

	public static Typeface getSansRegular() {
		return openregular;
	}

	public static Typeface getSansSemi() {
		return opensemibold;
	}

	public static Typeface getSansItalic() {
		return openitalic;
	}

	/**
	 * Provides synchronized access to this application
	 * 
	 * @return the unique instance of this application
	 */
	public static synchronized SaftiApplication getInstance() {
		return mInstance;
	}

	/**
	 * If necessary creates and only then provides access to the Volley request
	 * queue
	 * 
	 * @return the queue to which newly created volley requests must be added
	 */
	public RequestQueue getRequestQueue() {

		if (mRequestQueue == null) {
			// Using the application context keeps the queue from holding on to an activity.
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return mRequestQueue;
	}

	/**
	 * For adding new requests to the queue if applicable depending on the
	 * request tag
	 * 
	 * @param <T>
	 *            the volley request type
	 * @param req
	 *            the volley request
	 * @param tag
	 *            the volley request tag
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// set tag
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		// An empty or null tag falls back to TAG, so cancelPendingRequests(TAG) also cancels these
		// requests.
		getRequestQueue().add(req);
	}

	/**
	 * For adding default requests to the queue if applicable depending on the
	 * request tag
	 * 
	 * @param <T>
	 *            the volley request type
	 * @param req
	 *            the default volley request
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		// set tag
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	/**
	 * Cancels pending requests
	 * 
	 * @param tag
	 *            the volley request tag
	 */
	public void cancelPendingRequests(Object tag) {
		// Nothing is cancelled if no request was ever queued. cancelAll matches tags with equals.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}
}
