/*
 * Robolectric tests for saved searches, push alerts, push registration and stored-data migration.
 * A saved search is created by running the Lyon search from SearchTest and choosing its save menu
 * item, then read back from the Mes Recherches list. Pushes are delivered by calling the push
 * service's onHandleIntent directly, and the test inspects the last notification posted and the
 * intent it carries. The last two tests write a first-schema store file or run the migration
 * directly to check schema updates.
 */
package fr.elnobex.safti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import fr.elnobex.safti.appartment.AppartmentTabs;
import fr.elnobex.safti.bean.MesNotificationBean;
import fr.elnobex.safti.bean.MesRecherchesBean;
import fr.elnobex.safti.bean.RecentSearchBean;
import fr.elnobex.safti.common.Migration;
import fr.elnobex.safti.common.PreferenceManager;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs a search and saves it from its results; returns the home screen it started from. */
    private NavigationActivity saveASearch() {
        // Returns home because the drawer and the Mes lists tested afterwards belong to it.
        NavigationActivity home = Api.home();
        AppartmentTabs tabs = SearchTest.searchLyon(home);
        shadowOf(tabs).clickMenuItem(R.id.appartment_save_search);
        return home;
    }

    private static ListView mesList(NavigationActivity home) {
        return home.findViewById(R.id.recentsearch_list_view);
    }

    private static String rowTitle(ListView list, int position) {
        // Each call inflates a fresh row view, passing null as the view to recycle, and reads its
        // title.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.recentsearch_type_Bien)).getText().toString();
    }

    @Test
    public void savedSearchShowsInMesRecherchesAndRunsAgain() {
        NavigationActivity home = saveASearch();
        NavigationView drawer = home.findViewById(R.id.nvView);
        drawer.getMenu().performIdentifierAction(R.id.Mes_Mes_Recherches, 0);
        // One second of looper time lets the drawer's fragment switch and its list load finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ListView list = mesList(home);
        assertEquals(1, list.getAdapter().getCount());
        // The title joins the chosen property types with the place and the postcode.
        assertEquals("Maison, Appartement à Lyon 3e 69003", rowTitle(list, 0));
        PreferenceManager.setCurrent_Request("", home);
        shadowOf(list).performItemClick(0);
        AppartmentTabs again = SearchTest.results(shadowOf(home).getNextStartedActivity());
        // Running the saved search again must give the same twelve results.
        assertEquals("Annonces - (12)", again.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void emptyMesTabsShowTheirNoDataText() {
        // A fresh activity with nothing stored leaves the notifications tab empty.
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nvView);
        drawer.getMenu().performIdentifierAction(R.id.Mes_Mes_Notifications, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView nodata = home.findViewById(R.id.nodata_found);
        assertEquals(View.VISIBLE, nodata.getVisibility());
        assertEquals(home.getString(R.string.mes_notifications_nodata), nodata.getText().toString());
    }

    private Notification push(Intent intent) {
        // The created service's onHandleIntent is called directly rather than starting it. The
        // last posted notification is returned, so a push that posts nothing fails with an index
        // error.
        GcmIntentService service = Robolectric.buildService(GcmIntentService.class, intent).create().get();
        service.onHandleIntent(intent);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().get(shadowOf(manager).getAllNotifications().size() - 1);
    }

    @Test
    public void pushForASavedSearchNotifiesAndOpensIt() {
        saveASearch();
        // The push carries the uuid of the search just saved, so it matches that search.
        MesRecherchesBean saved = Realm.getDefaultInstance().where(MesRecherchesBean.class).findFirst();
        Notification notification = push(new Intent().putExtra("uuid", saved.getTrouver_unbien_uuid())
                .putExtra("gcm.notification.body", "3 nouvelles annonces"));
        assertEquals("3 nouvelles annonces", shadowOf(notification).getContentText().toString());

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("ALERTS", open.getStringExtra("FROM"));
        // Launching NavigationActivity with the notification's intent must show the alerts list,
        // which the following lines check.
        NavigationActivity alerts = Robolectric.buildActivity(NavigationActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = mesList(alerts);
        assertEquals("Maison, Appartement à Lyon 3e 69003", rowTitle(list, 0));
        // Activities started during setup are dropped, so the next read sees only what the row
        // click started.
        shadowOf(alerts).clearNextStartedActivities();
        shadowOf(list).performItemClick(0);
        assertEquals(AppartmentTabs.class.getName(), shadowOf(alerts).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushWithoutUuidStillNotifiesAndAnUnknownUuidShowsAsItself() {
        Notification notification = push(new Intent().putExtra("gcm.notification.body", "Bienvenue"));
        assertEquals("Bienvenue", shadowOf(notification).getContentText().toString());
        // A push without a uuid still posts a notification but stores no alert entry.
        assertEquals(0, Realm.getDefaultInstance().where(MesNotificationBean.class).findAll().size());

        push(new Intent().putExtra("uuid", "no-such-search").putExtra("gcm.notification.body", "x"));
        NavigationActivity alerts = Robolectric.buildActivity(NavigationActivity.class, new Intent().putExtra("FROM", "ALERTS")).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = mesList(alerts);
        // An alert whose uuid matches no saved search shows the raw uuid as its title, and
        // clicking it starts nothing.
        assertEquals("no-such-search", rowTitle(list, 0));
        shadowOf(alerts).clearNextStartedActivities();
        shadowOf(list).performItemClick(0);
        assertNull(shadowOf(alerts).getNextStartedActivity());
    }

    @Test
    public void registrationStoresTheTokenAndSubscribesIt() {
        Intent intent = new Intent(app, SaftiRegistrationIntentService.class);
        Robolectric.buildService(SaftiRegistrationIntentService.class, intent).create().get().onHandleIntent(intent);
        String token = PreferenceManager.getDeviceID(app);
        // Registration must store a non-empty device token and subscribe that token to the global
        // topic in the gcm_pubsub preferences.
        assertTrue(token.length() > 0);
        assertTrue(app.getSharedPreferences("gcm_pubsub", Context.MODE_PRIVATE).getStringSet(token, null).contains("/topics/global"));
    }

    @Test
    public void tokenRefreshStartsTheRegistration() {
        // startCommand with flags 0 and start id 1 runs the listener once, and it must hand off to
        // the registration service.
        Robolectric.buildService(SaftiInstanceIDListenerService.class).create().startCommand(0, 1);
        assertEquals(SaftiRegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }


    @Test
    public void pushesForTwoSearchesOpenEachItsOwn() {
        push(new Intent().putExtra("uuid", "search-a").putExtra("gcm.notification.body", "a"));
        SystemClock.sleep(2);
        push(new Intent().putExtra("uuid", "search-b").putExtra("gcm.notification.body", "b"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two pushes with time between them must leave two notifications rather than one replacing
        // the other.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Each notification's content intent must name its own search: body a opens search-a
            // and body b opens search-b.
            assertEquals("search-" + shadowOf(notification).getContentText(), shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("CONTENT"));
        }
    }

    @Test
    public void recentSearchesStoredByTheFirstSchemaSurviveTheUpdate() throws Exception {
        // The first schema's store: version 0, RecentSearchBean without trouver_unbien_type.
        HashMap<String, Object> row = new HashMap<>();
        // Every non-static field of the current bean becomes an empty string except
        // trouver_unbien_type, matching rows stored before that field existed.
        for (Field field : RecentSearchBean.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.getName().equals("trouver_unbien_type")) {
                row.put(field.getName(), "");
            }
        }
        row.put("trouver_unbien_searchrequest", "transaction=acheter&cp=69003");
        row.put("trouver_unbien_type_bien", "Maison");
        LinkedHashMap<String, Object> rows = new LinkedHashMap<>();
        // Rows are keyed by their search request, and tables by the bean's class name.
        rows.put("transaction=acheter&cp=69003", row);
        LinkedHashMap<String, Object> tables = new LinkedHashMap<>();
        tables.put(RecentSearchBean.class.getName(), rows);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(app.getFilesDir(), "default.realm")))) {
            // The version number is written before the table map.
            out.writeLong(0);
            out.writeObject(tables);
        }

        // Opening SearchActivity reads the store, so the old row must survive the schema update
        // and still show its type.
        SearchActivity recent = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = recent.findViewById(R.id.recentsearch_list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Maison", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.recentsearch_type_Bien)).getText().toString());
    }

    @Test
    public void migrationFromALaterVersionLeavesTheSchemaAlone() {
        // A dynamic instance on the default configuration, holding only an empty RecentSearchBean
        // class.
        DynamicRealm later = DynamicRealm.getInstance(new RealmConfiguration.Builder().build());
        later.getSchema().create("RecentSearchBean");
        // Migrating from version 1 must neither create MesNotificationBean nor add
        // trouver_unbien_type. The final addField can succeed only while that field is still
        // missing, since Realm rejects adding a field that already exists.
        new Migration().migrate(later, 1, 2);
        assertNull(later.getSchema().get("MesNotificationBean"));
        later.getSchema().get("RecentSearchBean").addField("trouver_unbien_type", String.class);
    }
}
