/*
 * Lists the recent searches stored in Realm and, when one is tapped, rebuilds that search's
 * filters from the stored record and opens AppartmentTabs with them. onCreate loads every
 * RecentSearchBean once into search_list, shows either the list or a no-data message, and attaches
 * SearchAdapter to draw the rows. On a click, the handler clears the shared filter fields.
 * getRangeBarData turns the stored range bounds into the four range strings, and separate blocks
 * fill the budget, surface, property-type, location and spinner maps. PreferenceManager then
 * stores the request and buy/rent type before the activity starts. The Realm instance opened in
 * onCreate stays open until onDestroy.
 */
package fr.elnobex.safti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import fr.elnobex.safti.appartment.AppartmentTabs;
import fr.elnobex.safti.bean.RecentSearchBean;
import fr.elnobex.safti.common.PreferenceManager;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends AppCompatActivity {


    Toolbar mToolbar;
    Activity mActivity;
    Context mContext;
    ListView recentsearch_list_view;
    /**
     * Filled once in onCreate and never refreshed; both the adapter and the click handler index it
     * by the row position.
     */
    ArrayList<RecentSearchBean> search_list = new ArrayList<RecentSearchBean>();
    Realm realm;
    TextView recentsearch_nodata_found;
    SearchAdapter Search_Adapter;
    /**
     * Assigned by the SearchAdapter constructor, so it is null until an adapter has been built.
     */
    private LayoutInflater inflater = null;
    /**
     * These five maps are shared by all clicks and cleared at the start of each one; they are sent
     * to AppartmentTabs as serializable extras.
     */
    HashMap<String, String> type_de_bien = new HashMap<String, String>();
    HashMap<String, String> type_budget = new HashMap<String, String>();
    HashMap<String, String> type_surface = new HashMap<String, String>();
    HashMap<String, String> type_auttor_de_moi = new HashMap<String, String>();
    HashMap<String, String> type_spinner = new HashMap<String, String>();
    /**
     * Keys used inside type_budget, type_surface and type_spinner.
     */
    String BUDGET_MIN = "BUDGET_MIN";
    String BUDGET_MAX = "BUDGET_MAX";
    String SURFACE_MIN = "SURFACE_MIN";
    String SURFACE_MAX = "SURFACE_MAX";
    String NB_PIECES = "NB_PIECES";
    String NB_CHAMBERS = "NB_CHAMBERS";
    /**
     * Set by getRangeBarData; an empty string means that bound is at the slider's open end and is
     * left out of the filter maps.
     */
    String final_range_budgetdata = "", initial_rangebudgetdata = "", initial_range_surfacedata = "", final_range_surfacedata = "";
    ArrayList<RecentSearchBean> arraylist;

    /**
     * Comma-joined postal codes and city names built for the clicked search, without a leading
     * comma.
     */
    String concat_location_no = "", concat_city = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mActivity = this;
        mContext = this;
        mToolbar = findViewById(R.id.navigation_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.accueil_headtext);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        recentsearch_list_view = findViewById(R.id.recentsearch_list_view);
        recentsearch_nodata_found = findViewById(R.id.nodata_found);

        recentsearch_list_view.setVisibility(View.VISIBLE);
        // The Realm instance is held for the activity's lifetime and closed in onDestroy.
        realm = Realm.getDefaultInstance();
        search_list.addAll(realm.where(RecentSearchBean.class).findAll());
        // With no stored searches the adapter is never created, so the list stays empty and only
        // the no-data text shows.
        if (search_list.size() != 0) {
            recentsearch_list_view.setVisibility(View.VISIBLE);
            recentsearch_nodata_found.setVisibility(View.GONE);
            Search_Adapter = new SearchAdapter(mActivity, search_list);
            recentsearch_list_view.setAdapter(Search_Adapter);

        } else {
            recentsearch_list_view.setVisibility(View.GONE);
            recentsearch_nodata_found.setVisibility(View.VISIBLE);
        }


        arraylist = new ArrayList<RecentSearchBean>();
        arraylist.addAll(search_list);

        // The position i indexes search_list directly, which matches the rows because the adapter
        // was built on the same list.
        recentsearch_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                try {

                    // start from a clean state so a previously clicked search does not leak into this one
                    concat_location_no = "";
                    concat_city = "";
                    type_de_bien.clear();
                    type_budget.clear();
                    type_surface.clear();
                    type_auttor_de_moi.clear();
                    type_spinner.clear();

                    // Must run before the budget and surface blocks, which read the range fields
                    // it sets.
                    getRangeBarData(i);

                    try {

                        // Each filter block has its own try, so a null getter or bad value skips
                        // only that filter. BUDGET_MIN is set only when either stored bound is
                        // non-empty, while the BUDGET_MAX check runs regardless. Example: "0€" to
                        // "500 000+€" gives two empty range strings, so type_budget stays empty.
                        if (search_list.get(i).getTrouver_unbien_initialbudget().length() > 0 ||
                                search_list.get(i).getTrouver_unbien_finalbudget().length() > 0) {

                            if (!initial_rangebudgetdata.equals("")) {
                                type_budget.put(BUDGET_MIN, initial_rangebudgetdata);
                            } else {
                                type_budget.remove(BUDGET_MIN);
                            }

                        }
                        if (!final_range_budgetdata.equals("")) {
                            type_budget.put(BUDGET_MAX, final_range_budgetdata);
                        } else {
                            type_budget.remove(BUDGET_MAX);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {

                        // Both surface keys are set only when either stored bound is non-empty;
                        // "0m2" and "500+m2" become empty and are left out.
                        if (search_list.get(i).getTrouver_unbien_initialsurface().length() > 0 ||
                                search_list.get(i).getTrouver_unbien_finalsurface().length() > 0) {

                            if (!initial_range_surfacedata.equals("")) {
                                type_surface.put(SURFACE_MIN, initial_range_surfacedata);
                            } else {
                                type_surface.remove(SURFACE_MIN);
                            }
                            if (!final_range_surfacedata.equals("")) {
                                type_surface.put(SURFACE_MAX, final_range_surfacedata);
                            } else {
                                type_surface.remove(SURFACE_MAX);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {


                        // Splits the stored comma list into numbered entries, e.g. "A,B" becomes
                        // {"0":"A","1":"B"}.
                        if (!search_list.get(i).getTrouver_unbien_type_bien().equals("")) {

                            String type_de_bien_parts[] = search_list.get(i).getTrouver_unbien_type_bien().toString().split(",");
                            for (int j = 0; j < type_de_bien_parts.length; j++) {
                                type_de_bien.put(String.valueOf(j), type_de_bien_parts[j]);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        // Both strings are split before the null check below, so a null cp or city
                        // throws here and the catch leaves both concat strings empty.
                        String concat_location_no_parts[] = search_list.get(i).getTrouver_unbien_cp().toString().split(",");
                        String concat_city_parts[] = search_list.get(i).getTrouver_unbien_city().toString().split(",");

                        Log.d("cpsearch", "____" + search_list.get(i).getTrouver_unbien_cp().toString() + "______" + search_list.get(i).getTrouver_unbien_city().toString());
                        if (!(search_list.get(i).getTrouver_unbien_city().equals("")) &&
                                !(search_list.get(i).getTrouver_unbien_city() == null)) {
                            if (search_list.get(i).getTrouver_unbien_city().length() > 0 &&
                                    search_list.get(i).getTrouver_unbien_cp().length() > 0) {
                                // Postal codes and cities are paired by position, so the city list
                                // needs at least as many entries as the cp list; otherwise the
                                // index error ends this block through the catch.
                                for (int j = 0; j < concat_location_no_parts.length; j++) {
                                    // Each part is prefixed with a comma, so "75001,69001" builds
                                    // ",75001,69001"; the leading comma is stripped below.
                                    concat_location_no = concat_location_no + "," + concat_location_no_parts[j];
                                    concat_city = concat_city + "," + concat_city_parts[j];
                                    // Maps each postal code to its city with the first character
                                    // kept and the rest lower-cased, e.g. "PARIS" becomes "Paris";
                                    // an empty city part makes substring throw.
                                    type_auttor_de_moi.put(concat_location_no_parts[j],
                                            concat_city_parts[j].substring(0, 1) + concat_city_parts[j].substring(1, concat_city_parts[j].length()).toLowerCase());
                                }

                                if (!(concat_location_no.length() == 0) && !(concat_location_no.equals(""))) {

                                    // Drops the single leading comma added by the loop.
                                    if (concat_location_no.toString().substring(0, 1).equals(",")) {
                                        concat_location_no = concat_location_no.substring(1, concat_location_no.length());

                                    }

                                }

                                if (!(concat_city.length() == 0) && !(concat_city.equals(""))) {

                                    // Same leading-comma strip for the city list.
                                    if (concat_city.toString().substring(0, 1).equals(",")) {
                                        concat_city = concat_city.substring(1, concat_city.length());

                                    }

                                }
                            }
                            Log.d("concat_location_no", "_____" + concat_location_no + "___" + concat_city);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Unlike the blocks above, these checks are not in their own try; a null value
                    // here throws to the outer catch and the activity is never started.
                    if (!search_list.get(i).getTrouver_unbien_pieces().equals("")) {

                        if (search_list.get(i).getTrouver_unbien_pieces().length() > 0) {

                            type_spinner.put(NB_PIECES, search_list.get(i).getTrouver_unbien_pieces());
                        }

                    }
                    if (!search_list.get(i).getTrouver_unbien_chambres().equals("")) {

                        if (search_list.get(i).getTrouver_unbien_chambres().length() > 0) {

                            type_spinner.put(NB_CHAMBERS, search_list.get(i).getTrouver_unbien_chambres());
                        }

                    }

                    // The budget and surface extras carry the raw stored bounds, units included,
                    // joined by "-", while the maps carry the normalised values.
                    Intent intent = new Intent(mActivity, AppartmentTabs.class);
                    Log.d("budget&surface", "____" + search_list.get(i).getTrouver_unbien_initialbudget() + "-" +
                            search_list.get(i).getTrouver_unbien_finalbudget() + "_____" + search_list.get(i).getTrouver_unbien_initialsurface() + "-" +
                            search_list.get(i).getTrouver_unbien_finalsurface());
                    // Stored before the launch so AppartmentTabs can read the current request from
                    // preferences.
                    PreferenceManager.setCurrent_Request(search_list.get(i).getTrouver_unbien_searchrequest(), mContext);
                    intent.putExtra("budget", search_list.get(i).getTrouver_unbien_initialbudget() + "-" +
                            search_list.get(i).getTrouver_unbien_finalbudget());
                    intent.putExtra("surface", search_list.get(i).getTrouver_unbien_initialsurface() + "-" +
                            search_list.get(i).getTrouver_unbien_finalsurface());
                    intent.putExtra("location", search_list.get(i).getTrouver_unbien_city().toString());
                    intent.putExtra("type_bien", search_list.get(i).getTrouver_unbien_type_bien().toString());
                    // Tells AppartmentTabs that it was opened from a recent search.
                    intent.putExtra("from_which_recherches", "recherches");
                    // Restores the search's buy/rent type in preferences.
                    PreferenceManager.setAcheterLouer(search_list.get(i).getTrouver_unbien_type(), mContext);
                    intent.putExtra("type_auttor_de_moi_city", concat_city);
                    intent.putExtra("type_auttor_de_moi_cp", concat_location_no);
                    intent.putExtra("singlecp", search_list.get(i).getTrouver_unbien_displaycp());
                    intent.putExtra("type_de_bien", type_de_bien);
                    intent.putExtra("type_budget", type_budget);
                    intent.putExtra("type_surface", type_surface);
                    intent.putExtra("type_auttor_de_moi", type_auttor_de_moi);
                    intent.putExtra("type_spinner", type_spinner);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Strips the unit from each stored bound and compares it with the slider's extreme. An
            // extreme becomes "", and any other value keeps the original string with its unit.
            // Example: a final budget of "150 000€" becomes "150 000", which is not "500 000+", so
            // final_range_budgetdata is "150 000€".
            private void getRangeBarData(int i) {

                String final_budget = search_list.get(i).getTrouver_unbien_finalbudget().replace("€", "");


                if (final_budget.equalsIgnoreCase("500 000+")) {
                    final_range_budgetdata = "";
                } else {
                    final_range_budgetdata = search_list.get(i).getTrouver_unbien_finalbudget();
                }

                String initial_budget = search_list.get(i).getTrouver_unbien_initialbudget().replace("€", "");
                if (initial_budget.equalsIgnoreCase("0")) {
                    initial_rangebudgetdata = "";
                } else {
                    initial_rangebudgetdata = search_list.get(i).getTrouver_unbien_initialbudget();
                }
                String final_surface = search_list.get(i).getTrouver_unbien_finalsurface().replace("m2", "");


                if (final_surface.equalsIgnoreCase("500+")) {
                    final_range_surfacedata = "";
                } else {
                    final_range_surfacedata = search_list.get(i).getTrouver_unbien_finalsurface();

                }
                String initial_surface = search_list.get(i).getTrouver_unbien_initialsurface().replace("m2", "");

                if (initial_surface.equalsIgnoreCase("0")) {
                    initial_range_surfacedata = "";

                } else {
                    initial_range_surfacedata = search_list.get(i).getTrouver_unbien_initialsurface();
                }

            }
        });

    }

    /**
     * Inflates menu_search into the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Closes the Realm instance opened in onCreate before the activity is torn down.
        realm.close();
        super.onDestroy();
    }

    /**
     * Draws one row per recent search, showing the property types with location and the budget
     * range.
     */
    public class SearchAdapter extends BaseAdapter {

        Activity mActivity;
        ArrayList<RecentSearchBean> recentsearch_list;

        /**
         * Must be built before any getView call, since getView inflates rows with the inflater set
         * here.
         */
        public SearchAdapter(Activity activity, ArrayList<RecentSearchBean> searchlist) {

            recentsearch_list = searchlist;
            this.mActivity = activity;
            // Sets the activity's inflater that getView uses. getView therefore depends on this
            // constructor having run.
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return recentsearch_list.size();
        }

        /**
         * Returns the position, not the bean; callers needing the search read search_list
         * themselves.
         */
        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup vg) {

            // Each call inflates a fresh row and ignores the recycled view, so Holder only groups
            // this call's view lookups.
            final Holder holder = new Holder();
            View rowView;

            rowView = inflater.inflate(R.layout.accueil_recycler_list, null);

            holder.recentsearch_type_Bien = rowView.findViewById(R.id.recentsearch_type_Bien);
            holder.recentsearch_budget = rowView.findViewById(R.id.recentsearch_budget);
            holder.recentsearch_layout = rowView.findViewById(R.id.recentsearch_layout);

            try {
                // Rows whose search request is null keep the layout's default texts.
                if (!((search_list.get(pos).getTrouver_unbien_searchrequest()) == null)) {

                    if ((!(search_list.get(pos).getTrouver_unbien_city() == null) && !(search_list.get(pos)
                            .getTrouver_unbien_city().equals("")))) {


                        // Shows the comma-spaced types, a greyed "à", and the display postal code;
                        // the HTML font tag supplies the colour.
                        holder.recentsearch_type_Bien.setText(Html.fromHtml(search_list.get(pos).getTrouver_unbien_type_bien().replaceAll(",", ", ") + " " + "<font color='#574f5e'>à</font>" + " " + search_list.get(pos).getTrouver_unbien_displaycp()));

                    } else {
                        // Without a city, only the types are shown, with no location part.
                        holder.recentsearch_type_Bien.setText(search_list.get(pos).getTrouver_unbien_type_bien().replaceAll(",", ", "));
                    }

                    // Shows both budget bounds, each followed by the euro string resource.
                    holder.recentsearch_budget.setText(recentsearch_list.get(pos).getTrouver_unbien_initialbudget() + " " + getString(R.string.euro) + " - " + recentsearch_list.get(pos).getTrouver_unbien_finalbudget() + " " + getString(R.string.euro));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }

        /**
         * Row views found in getView; it is not stored as a view tag.
         */
        public class Holder {
            TextView recentsearch_type_Bien;
            TextView recentsearch_budget;
            LinearLayout recentsearch_layout;
        }
    }
}
