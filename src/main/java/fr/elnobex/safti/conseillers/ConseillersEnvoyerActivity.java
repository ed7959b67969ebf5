/*
 * Lists the advisers for a query passed in the "REQUEST_URL" extra, such as the postcode query
 * built by VendreBienFragment. The whole content view is handed to ConseillerListLoader, which
 * loads the first page at once and further pages on scroll.
 */
package fr.elnobex.safti.conseillers;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import fr.elnobex.safti.R;

/**
 * The advisers matching the "REQUEST_URL" query (cp=…&nom=…).
 */
public class ConseillersEnvoyerActivity extends AppCompatActivity {
    Toolbar toolbar;
    ConseillerListLoader conseillerListLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conseillers_envoyer_activity);
        toolbar = findViewById(R.id.navigation_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.Conseillers);
        String request = getIntent().getStringExtra("REQUEST_URL");
        // A missing extra becomes an empty query, so the request still goes out for the base
        // advisers URL.
        conseillerListLoader = new ConseillerListLoader(this, findViewById(android.R.id.content), request == null ? "" : request);
        conseillerListLoader.loadFirstPage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
