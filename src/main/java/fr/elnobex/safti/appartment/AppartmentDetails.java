/*
 * Shows a swipeable detail view over a list of listings. onCreate takes the serialized
 * PagerResponseBean list, the title and the from value from the intent, and opens the pager at the
 * given position. For each page the adapter first binds the listing from the JSON already held in
 * the bean; detailsRequest then fetches the full record, binds it again, and adds the description,
 * the first photo and a tap that opens all the photos. bind is the shared renderer, so both passes
 * fill the same views and the second pass overwrites the first.
 */
package fr.elnobex.safti.appartment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.squareup.picasso.Picasso;

import fr.elnobex.safti.R;
import fr.elnobex.safti.bean.AppartmentBean;
import fr.elnobex.safti.bean.PagerResponseBean;
import fr.elnobex.safti.common.ApiRequest;
import fr.elnobex.safti.common.CommonMethods;
import fr.elnobex.safti.common.SaftiApplication;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Pages over the listings of the "pagerList" extra, opened at "currentIdpos". Each page shows the
 * listing read from its JSON, then fetches api/biens/{id} for its photos and description.
 */
public class AppartmentDetails extends AppCompatActivity {
    Toolbar toolbar;
    ViewPager appartment_details_pager;
    /**
     * Replaced by the intent's list when one is present. Otherwise it stays empty and the pager
     * has no pages.
     */
    ArrayList<PagerResponseBean> pagerList = new ArrayList<>();
    /**
     * Only used to choose between the rented and sold wording for status "1". It defaults to
     * empty, which selects the sold wording.
     */
    String from = "";
    /**
     * Turns a listing JSONObject into an AppartmentBean, both for the cached JSON and for the
     * fetched record.
     */
    AppartmentAPIGeneration app_api = new AppartmentAPIGeneration();
    CommonMethods commonMethods_decimalformat = new CommonMethods();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appartment_details);
        toolbar = findViewById(R.id.navigation_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("typebien"));
        from = getIntent().getStringExtra("from") == null ? "" : getIntent().getStringExtra("from");
        ArrayList<PagerResponseBean> extra = (ArrayList<PagerResponseBean>) getIntent().getSerializableExtra("pagerList");
        if (extra != null) {
            pagerList = extra;
        }
        appartment_details_pager = findViewById(R.id.appartment_details_pager);
        appartment_details_pager.setAdapter(new DetailsPagerAdapter());
        // currentIdpos is an index into pagerList (default 0), set after the adapter is attached.
        appartment_details_pager.setCurrentItem(getIntent().getIntExtra("currentIdpos", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class DetailsPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pagerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the inflated view itself, since instantiateItem returns the view
            // it added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(AppartmentDetails.this).inflate(R.layout.appartment_details_page, container, false);
            page.setTag(pagerList.get(position).getId());
            try {
                // A parse failure on the cached JSON is only printed, so the page is still added
                // and still gets its network fetch.
                bind(page, app_api.Appartment_API_generation(new JSONObject(pagerList.get(position).getResponse())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every call to instantiateItem sends a fresh request, so a page destroyed by the
            // pager and shown again is fetched again.
            detailsRequest(page, pagerList.get(position).getId());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are not reused: a removed page is dropped and rebuilt when it returns.
            container.removeView((View) object);
        }
    }

    /** Shows the listing as the results do: price, type, rooms and surface, place, reference, status, features. */
    void bind(View page, AppartmentBean bean) {
        TextView price = page.findViewById(R.id.lyon_appartment_price);
        try {
            // A formatted value of "0", or any failure such as an unparsable prix, shows the
            // appartment_price text instead. Commas become spaces, so a formatted "250,000" is
            // shown as "250 000" followed by the euro string.
            String decimal_price = commonMethods_decimalformat.doubleprix_conv(Double.valueOf(bean.getApp_prix()));
            if (decimal_price.equals("0")) {
                price.setText(R.string.appartment_price);
            } else {
                price.setText(decimal_price.replaceAll(",", " ") + " " + getString(R.string.euro));
            }
        } catch (Exception e) {
            price.setText(R.string.appartment_price);
        }
        // The first letter is upper case and the rest lower case, so "APPARTEMENT" becomes
        // "Appartement". An empty type is left as is.
        String type = bean.getApp_type_bien();
        ((TextView) page.findViewById(R.id.lyon_appartment_type)).setText(type.isEmpty() ? type : type.substring(0, 1).toUpperCase() + type.substring(1).toLowerCase());
        ((TextView) page.findViewById(R.id.lyon_appartment_piecesurface)).setText(Html.fromHtml(bean.getApp_nb_pieces() + getString(R.string.appartment_subtitle) + bean.getApp_surface() + " " + getString(R.string.super_value)));
        ((TextView) page.findViewById(R.id.lyon_appartment_cp)).setText(bean.getApp_ville() + " / " + bean.getApp_cp());
        // For example "1234" is shown as "Réf. 1234", and "Réf. 1234" is kept unchanged.
        String reference = bean.getApp_reference_agence_bien();
        // Favourites hand on the reference as shown, "Réf. " included.
        ((TextView) page.findViewById(R.id.lyon_appartment_reference)).setText(reference.startsWith("R\u00e9f. ") ? reference : "R\u00e9f. " + reference);

        TextView exclusivite = page.findViewById(R.id.exclusivite);
        // bind runs twice per page, so visibility is reset on every call instead of being kept
        // from the earlier pass. Only the default case hides the badge again.
        exclusivite.setVisibility(View.VISIBLE);
        switch (bean.getApp_mandat_en_exclu()) {
            case "3":
                exclusivite.setText(R.string.appartment_exclusivite);
                exclusivite.setBackgroundColor(Color.parseColor("#44B7BE"));
                break;
            case "2":
                exclusivite.setText(R.string.appartment_sous);
                exclusivite.setBackgroundColor(Color.parseColor("#e65e20"));
                break;
            case "1":
                // With from equal to "louer" in any letter case, status "1" reads as rented;
                // otherwise it reads as sold.
                exclusivite.setText(from.equalsIgnoreCase("louer") ? R.string.appartment_loué : R.string.appartment_vendu);
                exclusivite.setBackgroundColor(Color.parseColor("#e65e20"));
                break;
            default:
                exclusivite.setVisibility(View.GONE);
        }

        // Each pair is a label and the bean value that turns it on, and their order here is the
        // display order.
        String[][] features = {
                {"Ascenseur", bean.getApp_particulatire_ascenseur()}, {"Digicode", bean.getApp_digicode()},
                {"Interphone", bean.getApp_interphone()}, {"Gardien", bean.getApp_gardien()},
                {"Jardin", bean.getApp_particulatire_jardin()}, {"Piscine", bean.getApp_particulatire_piscine()},
                {"Alarme", bean.getApp_particulatire_alarme()}, {"Cheminée", bean.getApp_particulatire_cheminee()},
                {"Climatisation", bean.getApp_particulatire_climatisation()}, {"Parquet", bean.getApp_particulatire_parquet()},
                {"Balcon", bean.getApp_particulatire_balcon()}, {"Terrasse", bean.getApp_particulatire_terrasse()},
                {"Cave", bean.getApp_cave()}, {"Garage", bean.getApp_particulatire_box()}, {"Parking", bean.getApp_nb_parkings()},
                {"Sud", bean.getApp_particulatire_orientation_sud()}, {"Est", bean.getApp_particulatire_orientation_est()},
                {"Ouest", bean.getApp_particulatire_orientation_ouest()}, {"Nord", bean.getApp_particulatire_orientation_nord()}};
        StringBuilder set = new StringBuilder();
        for (String[] feature : features) {
            // A feature is listed when its value is non-null, non-empty and not "0". A parking
            // count of "2" therefore lists "Parking" once, with no count.
            if (feature[1] != null && !feature[1].isEmpty() && !feature[1].equals("0")) {
                // The separator goes only between items, as in "Ascenseur · Cave". With no
                // features the text becomes empty.
                set.append(set.length() > 0 ? " · " : "").append(feature[0]);
            }
        }
        ((TextView) page.findViewById(R.id.appartment_details_features)).setText(set.toString());
    }

    /** Fetches the whole listing: the page then shows its photos, description and full record. */
    private void detailsRequest(final View page, String id) {
        // Uses the single-argument ApiRequest, so a failed fetch is only logged and the page keeps
        // what was bound from the cached JSON.
        ApiRequest request = new ApiRequest(getString(R.string.Live_URL) + "api/biens/" + id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects {"data":{"bien":{...}}}, and the fetched record is bound over the
                    // cached one.
                    JSONObject bien = new JSONObject(response).getJSONObject("data").getJSONObject("bien");
                    bind(page, app_api.Appartment_API_generation(bien));
                    final ArrayList<String> photo_list = new ArrayList<>();
                    // Reads photo_1, photo_2 and so on, and stops at the first missing index, so
                    // any photos after a gap are not read.
                    for (int i = 1; bien.has("photo_" + i); i++) {
                        photo_list.add(bien.getString("photo_" + i));
                    }
                    ((TextView) page.findViewById(R.id.appartment_details_description)).setText(bien.optString("description"));
                    ImageView photo = page.findViewById(R.id.appartment_details_photo);
                    // With no photos nothing is loaded here, yet the click handlers below are
                    // still set and pass an empty list.
                    if (!photo_list.isEmpty()) {
                        Picasso.with(AppartmentDetails.this).load(photo_list.get(0)).placeholder(R.drawable.noimage_building).into(photo);
                    }
                    View.OnClickListener openPhotos = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AppartmentDetails.this, AppartmentPhotosWhole.class);
                            // The ArrayList goes in as a Serializable extra under "photo_list".
                            intent.putExtra("photo_list", photo_list);
                            startActivity(intent);
                        }
                    };
                    // The photo and the photos control share one listener, and both open
                    // AppartmentPhotosWhole with the full list.
                    photo.setOnClickListener(openPhotos);
                    page.findViewById(R.id.appartment_details_photos).setOnClickListener(openPhotos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        SaftiApplication.getInstance().addToRequestQueue(request);
    }
}
