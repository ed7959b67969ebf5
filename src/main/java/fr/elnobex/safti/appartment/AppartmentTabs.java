/*
 * Hosts the search results. onCreate resets the sort preferences to date_publication descending
 * and, on first creation only, places an AppartmentFragmentDate with the current transaction as
 * its "from" argument. The menu's save action calls saveSearch, which finds the RecentSearchBean
 * whose request equals Current_Request, copies its criteria into a new MesRecherchesBean with a
 * random UUID and writes it to Realm. The Realm instance is open from onCreate to onDestroy.
 */
package fr.elnobex.safti.appartment;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import fr.elnobex.safti.R;
import fr.elnobex.safti.bean.MesRecherchesBean;
import fr.elnobex.safti.bean.RecentSearchBean;
import fr.elnobex.safti.common.PreferenceManager;

import io.realm.Realm;

import java.util.UUID;

/**
 * The results of the running search (Current_Request), newest first, in AppartmentFragmentDate.
 * Its menu action saves the search to "Mes recherches".
 */
public class AppartmentTabs extends AppCompatActivity {
    Toolbar toolbar;
    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appartment_tabs);
        toolbar = findViewById(R.id.navigation_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.appartment_actiobar);
        realm = Realm.getDefaultInstance();

        // Written on every create, including recreation, so the results open sorted by publication
        // date, newest first, whatever order was set before.
        PreferenceManager.setCurrent_OrderBy("date_publication", this);
        PreferenceManager.setCurrent_Ordertype("desc", this);
        // On recreation the fragment manager restores the existing fragment, which is kept instead
        // of being replaced by a new one.
        if (savedInstanceState == null) {
            AppartmentFragmentDate fragment = new AppartmentFragmentDate();
            Bundle args = new Bundle();
            // Carries the transaction value that TrouverAcheterFragment or its rental subclass
            // wrote to the preferences.
            args.putString("from", PreferenceManager.getAcheterLouer(this));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.appartment_tabs_content, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_appartment_tabs, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.appartment_save_search:
                saveSearch();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the running search as a MesRecherchesBean, its criteria copied from the recent search
     * of the same request.
     */
    private void saveSearch() {
        // Matches the exact request string that rechercher stored both in the recent search and in
        // Current_Request. If several records match, findFirst returns one of them.
        RecentSearchBean recent = realm.where(RecentSearchBean.class).equalTo("trouver_unbien_searchrequest", PreferenceManager.getCurrent_Request(this)).findFirst();
        if (recent == null) {
            // Without a matching recent search, nothing is saved and no message is shown.
            return;
        }
        MesRecherchesBean recherche = new MesRecherchesBean();
        recherche.setTrouver_unbien_searchrequest(recent.getTrouver_unbien_searchrequest());
        recherche.setTrouver_unbien_type(recent.getTrouver_unbien_type());
        recherche.setTrouver_unbien_type_bien(recent.getTrouver_unbien_type_bien());
        recherche.setTrouver_unbien_cp(recent.getTrouver_unbien_cp());
        recherche.setTrouver_unbien_city(recent.getTrouver_unbien_city());
        recherche.setTrouver_unbien_displaycp(recent.getTrouver_unbien_displaycp());
        recherche.setTrouver_unbien_initialbudget(recent.getTrouver_unbien_initialbudget());
        recherche.setTrouver_unbien_finalbudget(recent.getTrouver_unbien_finalbudget());
        recherche.setTrouver_unbien_initialsurface(recent.getTrouver_unbien_initialsurface());
        recherche.setTrouver_unbien_finalsurface(recent.getTrouver_unbien_finalsurface());
        recherche.setTrouver_unbien_pieces(recent.getTrouver_unbien_pieces());
        recherche.setTrouver_unbien_chambres(recent.getTrouver_unbien_chambres());
        // Joins the types with ", " and adds the display place: types "Maison,Appartement" and
        // displaycp "Lyon 69001" give "Maison, Appartement à Lyon 69001".
        recherche.setTrouver_unbien_name(recent.getTrouver_unbien_type_bien().replaceAll(",", ", ") + " à " + recent.getTrouver_unbien_displaycp());
        // A fresh UUID on each save gives every saved search its own identifier.
        recherche.setTrouver_unbien_uuid(UUID.randomUUID().toString());
        // from is taken from the preferences, not from the recent search's type, although
        // rechercher writes both from the same transaction() value.
        recherche.setFrom(PreferenceManager.getAcheterLouer(this));
        try {
            // An open transaction is reused, because beginTransaction throws when one is already
            // open.
            if (!realm.isInTransaction()) {
                realm.beginTransaction();
            }
            realm.copyToRealmOrUpdate(recherche);
            realm.commitTransaction();
            // The confirmation appears only after a successful commit.
            Toast.makeText(this, getString(R.string.recherche_saved), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("Realm Error", "error");
            // The write is rolled back and no message is shown to the user.
            realm.cancelTransaction();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the instance opened in onCreate.
        realm.close();
        super.onDestroy();
    }
}
