/*
 * Opens one adviser from the "ID" extra, shows the sectors passed by the caller at once, then
 * fills the photo, name, phone, presentation and testimonials from the detail response. The
 * favourite heart reads and writes the Realm entry keyed by conseillerId through stored(); the
 * entry is built from the photo, name and phone fields that the response sets. Until that response
 * arrives, those fields are empty strings, so the order matters for both the favourite copy and
 * the phone number used by the call. The Realm instance opened in onCreate is closed in onDestroy.
 */
package fr.elnobex.safti.conseillers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.squareup.picasso.Picasso;

import fr.elnobex.safti.R;
import fr.elnobex.safti.bean.ConseillerDetailTestimonialBean;
import fr.elnobex.safti.bean.MesConseillersBean;
import fr.elnobex.safti.common.ApiRequest;
import fr.elnobex.safti.common.SaftiApplication;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One adviser ("ID" extra) from api/conseillers/{ID}: photo, name, sectors, phone, presentation and
 * testimonials. The heart stores or removes the adviser in "Mes conseillers".
 */
public class ConseillersDetailActivity extends AppCompatActivity {
    Toolbar toolbar;
    Realm realm;
    String conseiller_id, principal, autres;
    /**
     * Start as empty strings and are replaced by detailRequest; toggleFavourite and the call
     * listener read whatever value they hold at click time.
     */
    String photo = "", name = "", telephone = "";
    ImageView conseiller_detail_photo, conseiller_detail_favoris;
    TextView conseiller_detail_name, conseiller_detail_secteur, conseiller_detail_phonetext, conseiller_detail_presentation;
    LinearLayout conseiller_detail_temoignages;
    /**
     * Rebuilt from each detail response; the testimonial rows on screen are inflated from it.
     */
    ArrayList<ConseillerDetailTestimonialBean> testimonial_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conseillers_detail_activity);
        toolbar = findViewById(R.id.navigation_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.Conseillers);
        realm = Realm.getDefaultInstance();
        conseiller_id = getIntent().getStringExtra("ID");
        // A missing extra becomes "", so the equals check and the concatenation below never meet
        // null.
        principal = getIntent().getStringExtra("principal") == null ? "" : getIntent().getStringExtra("principal");
        autres = getIntent().getStringExtra("autres") == null ? "" : getIntent().getStringExtra("autres");

        conseiller_detail_photo = findViewById(R.id.conseiller_detail_photo);
        conseiller_detail_favoris = findViewById(R.id.conseiller_detail_favoris);
        conseiller_detail_name = findViewById(R.id.conseiller_detail_name);
        conseiller_detail_secteur = findViewById(R.id.conseiller_detail_secteur);
        conseiller_detail_phonetext = findViewById(R.id.conseiller_detail_phonetext);
        conseiller_detail_presentation = findViewById(R.id.conseiller_detail_presentation);
        conseiller_detail_temoignages = findViewById(R.id.conseiller_detail_temoignages);

        // As in the lists: the main sector, or "principal et autres".
        conseiller_detail_secteur.setText(autres.equals("") ? principal : principal + " et " + autres);
        // Set before the network call, from the local store alone, so the heart is correct even
        // offline.
        showFavourite();
        conseiller_detail_favoris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavourite();
            }
        });
        View.OnClickListener call = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same call confirmation as the adviser lists.
                new ConseillerEnvoyerAdapter(ConseillersDetailActivity.this, 0, null).makeCall(telephone);
            }
        };
        findViewById(R.id.conseiller_detail_phone).setOnClickListener(call);
        conseiller_detail_phonetext.setOnClickListener(call);
        detailRequest();
    }

    /**
     * Null when the adviser is not in "Mes conseillers"; both showFavourite and toggleFavourite
     * decide from it.
     */
    private MesConseillersBean stored() {
        return realm.where(MesConseillersBean.class).equalTo("conseillerId", conseiller_id).findFirst();
    }

    private void showFavourite() {
        conseiller_detail_favoris.setImageResource(stored() != null ? R.drawable.btn_favoris : R.drawable.btn_nonfavoris);
    }

    private void toggleFavourite() {
        try {
            // Joins a transaction already open instead of starting a nested one, which Realm
            // refuses; in both cases it is committed below.
            if (!realm.isInTransaction()) {
                realm.beginTransaction();
            }
            if (stored() != null) {
                // Removes one stored entry for this id, the last match.
                realm.where(MesConseillersBean.class).equalTo("conseillerId", conseiller_id).findAll().deleteLastFromRealm();
            } else {
                MesConseillersBean mesConseillersBean = new MesConseillersBean();
                mesConseillersBean.setConseillerId(conseiller_id);
                mesConseillersBean.setConseillerPhoto(photo);
                mesConseillersBean.setConseillerName(name);
                // The address field of the stored entry gets the main sector.
                mesConseillersBean.setConseillerAddress(principal);
                mesConseillersBean.setConseillerPhone(telephone);
                // copyToRealmOrUpdate writes the entry, updating it when one with the same primary
                // key already exists.
                realm.copyToRealmOrUpdate(mesConseillersBean);
            }
            realm.commitTransaction();
        } catch (Exception e) {
            Log.e("Realm Error", "error");
            // Rolls back the half-done change so the store and the heart stay in agreement.
            realm.cancelTransaction();
        }
        // Read back from the store after the change, so the icon shows what was actually saved.
        showFavourite();
    }

    private void detailRequest() {
        // Only a success listener is given, so on a network error the screen keeps the sectors
        // from the extras and empty fields.
        ApiRequest request = new ApiRequest(getString(R.string.Live_URL) + "api/conseillers/" + conseiller_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject conseiller = new JSONObject(response).getJSONObject("data").getJSONObject("conseiller");
                    photo = conseiller.getString("photo");
                    name = conseiller.getString("prenom") + " " + conseiller.getString("nom");
                    telephone = conseiller.getString("telephone");
                    Picasso.with(ConseillersDetailActivity.this).load(photo).into(conseiller_detail_photo);
                    conseiller_detail_name.setText(name);
                    conseiller_detail_phonetext.setText(telephone);
                    conseiller_detail_presentation.setText(conseiller.optString("presentation"));
                    JSONArray temoignages = conseiller.getJSONArray("temoignages");
                    // Both the list and the views are cleared first, so a second response replaces
                    // the testimonials instead of doubling them.
                    testimonial_list.clear();
                    conseiller_detail_temoignages.removeAllViews();
                    for (int i = 0; i < temoignages.length(); i++) {
                        ConseillerDetailTestimonialBean testimonial = new ConseillerDetailTestimonialBean();
                        testimonial.setConseillerdetailTestimonialTitle(temoignages.getJSONObject(i).getString("titre"));
                        testimonial.setConseillerdetailTestimonialDescription(temoignages.getJSONObject(i).getString("description"));
                        testimonial.setConseillerdetailTestimonialDate(temoignages.getJSONObject(i).getString("date"));
                        testimonial_list.add(testimonial);
                        View row = LayoutInflater.from(ConseillersDetailActivity.this).inflate(R.layout.conseiller_testimonial_item, conseiller_detail_temoignages, false);
                        ((TextView) row.findViewById(R.id.testimonial_title)).setText(testimonial.getConseillerdetailTestimonialTitle());
                        ((TextView) row.findViewById(R.id.testimonial_description)).setText(testimonial.getConseillerdetailTestimonialDescription());
                        ((TextView) row.findViewById(R.id.testimonial_date)).setText(testimonial.getConseillerdetailTestimonialDate());
                        // Each row is inflated with the container as parent but not attached, then
                        // added here in the JSON order.
                        conseiller_detail_temoignages.addView(row);
                    }
                } catch (Exception e) {
                    // A missing key stops the filling where it happened; fields already set stay
                    // on screen.
                    e.printStackTrace();
                }
            }
        });
        SaftiApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Closes the instance opened in onCreate; stored() and toggleFavourite cannot be used
        // after this.
        realm.close();
        super.onDestroy();
    }
}
