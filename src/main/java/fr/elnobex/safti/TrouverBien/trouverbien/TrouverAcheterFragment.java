/*
 * Runs the property search form for purchases, and TrouverLouerFragment reuses it for rentals by
 * overriding transaction() and budgetLabels(). onCreateView inflates the layout, adds one checkbox
 * per property type, sets up the budget and surface range bars and the two count spinners, and
 * links the postcode field to villesRequest. villesRequest fills suggestion_list from the API, and
 * showVilles redraws both suggestion_list and chosen_list. rechercher requires at least one type
 * and one commune, builds a query string, stores it in Realm as a RecentSearchBean and writes the
 * request, transaction and extra filters to PreferenceManager before opening AppartmentTabs. The
 * Realm instance opened in onCreateView is closed in onDestroyView.
 */
package fr.elnobex.safti.TrouverBien.trouverbien;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import fr.elnobex.safti.PlusFiltersActivity;
import fr.elnobex.safti.R;
import fr.elnobex.safti.appartment.AppartmentTabs;
import fr.elnobex.safti.bean.AutourdemoiBean;
import fr.elnobex.safti.bean.PlusFilterBean;
import fr.elnobex.safti.bean.RecentSearchBean;
import fr.elnobex.safti.common.ApiRequest;
import fr.elnobex.safti.common.PreferenceManager;
import fr.elnobex.safti.common.SaftiApplication;
import fr.elnobex.safti.rangeBar.RangeBar;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "Acheter" search form: property types, communes looked up by postcode, budget and surface
 * range bars, rooms and bedrooms. "Rechercher" stores the search and opens the results.
 */
public class TrouverAcheterFragment extends Fragment {
    View view;
    LinearLayout trouver_types_layout, trouver_villes_suggestions, trouver_villes_chosen;
    EditText trouver_code_postal;
    RangeBar trouver_budget_rangebar, trouver_surface_rangebar;
    TextView trouver_budget_text, trouver_surface_text;
    Spinner trouver_pieces_spinner, trouver_chambres_spinner;
    /**
     * Communes returned for the current postcode. The list is rebuilt on each answer and cleared
     * when the field holds fewer than two characters.
     */
    ArrayList<AutourdemoiBean> suggestion_list = new ArrayList<>();
    /**
     * Communes the user picked. The list survives postcode changes, supplies the cp and city lists
     * of the query, and must not be empty for a search to run.
     */
    ArrayList<AutourdemoiBean> chosen_list = new ArrayList<>();
    /**
     * Kept from onCreateView so that rechercher maps range-bar indices back to the same labels the
     * bars were built with.
     */
    String[] budget_labels, surface_labels;
    /**
     * Opened in onCreateView and closed in onDestroyView, so rechercher can only use it while the
     * view exists.
     */
    Realm realm;

    /** "acheter" here, "louer" on the Louer tab. */
    String transaction() {
        // This value is sent as the transaction parameter, passed to the extra filters screen as
        // from_where, and stored both in PreferenceManager and in the recent search.
        return "acheter";
    }

    /** The budget scale's labels; the first and last mean no bound. */
    int budgetLabels() {
        return R.array.trouver_budget_acheter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.trouver_acheter_fragment, container, false);
        // Each onCreateView opens a new instance, which onDestroyView releases.
        realm = Realm.getDefaultInstance();
        trouver_types_layout = view.findViewById(R.id.trouver_types_layout);
        trouver_villes_suggestions = view.findViewById(R.id.trouver_villes_suggestions);
        trouver_villes_chosen = view.findViewById(R.id.trouver_villes_chosen);
        trouver_code_postal = view.findViewById(R.id.trouver_code_postal);
        trouver_budget_rangebar = view.findViewById(R.id.trouver_budget_rangebar);
        trouver_surface_rangebar = view.findViewById(R.id.trouver_surface_rangebar);
        trouver_budget_text = view.findViewById(R.id.trouver_budget_text);
        trouver_surface_text = view.findViewById(R.id.trouver_surface_text);
        trouver_pieces_spinner = view.findViewById(R.id.trouver_pieces_spinner);
        trouver_chambres_spinner = view.findViewById(R.id.trouver_chambres_spinner);

        // One checkbox per entry, in array order, carrying only its label. rechercher reads every
        // child of trouver_types_layout back as a CheckBox, so nothing else may be added to this
        // layout.
        for (String type : getResources().getStringArray(R.array.trouver_types)) {
            CheckBox checkBox = new CheckBox(getActivity());
            checkBox.setText(type);
            trouver_types_layout.addView(checkBox);
        }
        // budgetLabels() is called here, so a subclass override decides which scale both the
        // budget bar and rechercher use.
        budget_labels = getResources().getStringArray(budgetLabels());
        surface_labels = getResources().getStringArray(R.array.trouver_surface);
        // The unit follows each label in the range text: with labels A and B under the thumbs, the
        // text reads "A<unit> - B<unit>". The surface bar gets an empty unit, so its labels show
        // as they stand.
        setupRangeBar(trouver_budget_rangebar, trouver_budget_text, budget_labels, " " + getString(R.string.euro));
        setupRangeBar(trouver_surface_rangebar, trouver_surface_text, surface_labels, "");
        // Both spinners show the same trouver_nombre list, but each gets its own adapter instance.
        for (Spinner spinner : new Spinner[]{trouver_pieces_spinner, trouver_chambres_spinner}) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.trouver_nombre));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        }

        trouver_code_postal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Communes are looked up from the second digit on.
                if (s.length() >= 2) {
                    villesRequest(s.toString());
                } else {
                    // Tapping a suggestion empties the field, which also lands here, so the
                    // suggestions disappear right after a choice.
                    suggestion_list.clear();
                    showVilles();
                }
            }
        });

        view.findViewById(R.id.trouver_plus_filtres).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PlusFiltersActivity.class);
                // rechercher later appends every PlusFilterBean row found in Realm to the request
                // it stores as Current_Filters.
                intent.putExtra("from_where", transaction());
                startActivity(intent);
            }
        });
        view.findViewById(R.id.trouver_rechercher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechercher();
            }
        });
        return view;
    }

    private void setupRangeBar(RangeBar rangeBar, final TextView text, final String[] labels, final String unit) {
        // The listener is attached before the tick count is set. Because there is one tick per
        // label, every index the listener receives is a valid position in labels.
        rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // The thumb indices are used directly as positions in labels, which is why
                // setTickCount below uses labels.length.
                text.setText(labels[leftThumbIndex] + unit + " - " + labels[rightThumbIndex] + unit);
            }
        });
        rangeBar.setTickCount(labels.length);
    }

    /**
     * Each edit that leaves two or more characters sends its own request, and none of the earlier
     * requests is cancelled. That is why onResponse compares cp with the text the field holds now.
     */
    private void villesRequest(final String cp) {
        ApiRequest request = new ApiRequest(getString(R.string.Live_URL) + "api/villes?cp=" + cp, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A late answer for an older postcode is dropped.
                    if (getActivity() == null || !cp.equals(trouver_code_postal.getText().toString())) {
                        return;
                    }
                    suggestion_list.clear();
                    // Expects {"data":{"villes":[{"ville":...,"cp":...}]}}. A missing key throws,
                    // and the exception ends in the catch below.
                    JSONArray villes = new JSONObject(response).getJSONObject("data").getJSONArray("villes");
                    for (int i = 0; i < villes.length(); i++) {
                        AutourdemoiBean bean = new AutourdemoiBean();
                        bean.setAutour_city_name(villes.getJSONObject(i).getString("ville"));
                        bean.setAutour_city_cp(villes.getJSONObject(i).getString("cp"));
                        // One entry per city name, as AutourdemoiBean.equals says.
                        if (!suggestion_list.contains(bean)) {
                            suggestion_list.add(bean);
                        }
                    }
                    showVilles();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("TAG", "error connect - " + error);
                // The error can arrive after the fragment has been detached, and the Toast needs
                // an activity, hence this check.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The request goes on the application-wide Volley queue. Volley delivers responses on the
        // main thread, so the callbacks can touch the views directly.
        SaftiApplication.getInstance().addToRequestQueue(request);
    }

    /** Lists the suggestions (a tap chooses one) and the chosen communes (a tap removes one). */
    private void showVilles() {
        // Both containers are emptied and rebuilt from the lists on each call, so the lists hold
        // the state and the views hold none.
        trouver_villes_suggestions.removeAllViews();
        for (final AutourdemoiBean bean : suggestion_list) {
            TextView suggestion = villeView(bean);
            suggestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // contains uses AutourdemoiBean.equals, so a commune whose name is already
                    // chosen is not added again, even with a different postcode.
                    if (!chosen_list.contains(bean)) {
                        chosen_list.add(bean);
                    }
                    // Emptying the field fires afterTextChanged with a length of 0. That clears
                    // suggestion_list and calls showVilles, and this redraw is what makes the new
                    // choice appear in the chosen list.
                    trouver_code_postal.setText("");
                }
            });
            trouver_villes_suggestions.addView(suggestion);
        }
        trouver_villes_chosen.removeAllViews();
        for (final AutourdemoiBean bean : chosen_list) {
            TextView chosen = villeView(bean);
            chosen.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            chosen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove also uses equals and drops the first chosen entry with the same name.
                    // showVilles is called directly here because the postcode field does not
                    // change.
                    chosen_list.remove(bean);
                    showVilles();
                }
            });
            trouver_villes_chosen.addView(chosen);
        }
    }

    private TextView villeView(AutourdemoiBean bean) {
        TextView ville = new TextView(getActivity());
        // The label reads "name (cp)", for example "Lyon (69001)".
        ville.setText(bean.getAutour_city_name() + " (" + bean.getAutour_city_cp() + ")");
        ville.setPadding(16, 16, 16, 16);
        return ville;
    }

    /** The bound a label gives as a number: "100 000" gives "100000", the extremes give "". */
    static String bound(String[] labels, int index) {
        // The extremes are detected by index, not by their text, so the first and last entries of
        // the array may hold any wording.
        return index == 0 || index == labels.length - 1 ? "" : labels[index].replaceAll("[^0-9]", "");
    }

    private void rechercher() {
        ArrayList<String> types = new ArrayList<>();
        // Each child is cast to CheckBox, which relies on onCreateView having added only
        // checkboxes to this layout.
        for (int i = 0; i < trouver_types_layout.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) trouver_types_layout.getChildAt(i);
            if (checkBox.isChecked()) {
                types.add(checkBox.getText().toString());
            }
        }
        // A missing type is reported before a missing commune, and either one stops the search
        // before anything is stored.
        if (types.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.trouver_type_empty), Toast.LENGTH_LONG).show();
            return;
        }
        if (chosen_list.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.trouver_location_empty), Toast.LENGTH_LONG).show();
            return;
        }
        ArrayList<String> cps = new ArrayList<>();
        ArrayList<String> cities = new ArrayList<>();
        for (AutourdemoiBean bean : chosen_list) {
            cps.add(bean.getAutour_city_cp());
            cities.add(bean.getAutour_city_name());
        }
        int budgetLeft = trouver_budget_rangebar.getLeftIndex(), budgetRight = trouver_budget_rangebar.getRightIndex();
        int surfaceLeft = trouver_surface_rangebar.getLeftIndex(), surfaceRight = trouver_surface_rangebar.getRightIndex();
        // The spinner item is its label. Every "+" is removed for the query, so "5+" is sent as
        // "5", while the recent search keeps "5+".
        String pieces = trouver_pieces_spinner.getSelectedItem().toString();
        String chambres = trouver_chambres_spinner.getSelectedItem().toString();
        // Example: types Maison and Appartement, communes 69001 and 69002, budget thumbs at index
        // 0 and at an index labelled "300 000" give
        // transaction=acheter&type_bien=Maison,Appartement&cp=69001,69002&prix_min=&prix_max=300000&...
        // up to nb_chambres.
        String request = "transaction=" + transaction()
                + "&type_bien=" + String.join(",", types)
                + "&cp=" + String.join(",", cps)
                + "&prix_min=" + bound(budget_labels, budgetLeft)
                + "&prix_max=" + bound(budget_labels, budgetRight)
                + "&surface_min=" + bound(surface_labels, surfaceLeft)
                + "&surface_max=" + bound(surface_labels, surfaceRight)
                + "&nb_pieces=" + pieces.replace("+", "")
                + "&nb_chambres=" + chambres.replace("+", "");

        // AppartmentTabs.saveSearch finds this record again by comparing its searchrequest with
        // Current_Request, so both must hold the same request string.
        RecentSearchBean recentSearchBean = new RecentSearchBean();
        recentSearchBean.setTrouver_unbien_searchrequest(request);
        recentSearchBean.setTrouver_unbien_type(transaction());
        recentSearchBean.setTrouver_unbien_type_bien(String.join(",", types));
        recentSearchBean.setTrouver_unbien_cp(String.join(",", cps));
        recentSearchBean.setTrouver_unbien_city(String.join(",", cities));
        // Only the first chosen commune is shown. Choosing Lyon 69001 and then another commune
        // still gives "Lyon 69001".
        recentSearchBean.setTrouver_unbien_displaycp(cities.get(0) + " " + cps.get(0));
        // The raw labels are stored for display, not the numeric bounds, so the extremes keep
        // their no-bound wording.
        recentSearchBean.setTrouver_unbien_initialbudget(budget_labels[budgetLeft]);
        recentSearchBean.setTrouver_unbien_finalbudget(budget_labels[budgetRight]);
        recentSearchBean.setTrouver_unbien_initialsurface(surface_labels[surfaceLeft]);
        recentSearchBean.setTrouver_unbien_finalsurface(surface_labels[surfaceRight]);
        recentSearchBean.setTrouver_unbien_pieces(pieces);
        recentSearchBean.setTrouver_unbien_chambres(chambres);
        try {
            // An open transaction is reused rather than begun again, because Realm's
            // beginTransaction throws when a transaction is already open.
            if (!realm.isInTransaction()) {
                realm.beginTransaction();
            }
            realm.copyToRealmOrUpdate(recentSearchBean);
            realm.commitTransaction();
        } catch (Exception e) {
            Log.e("Realm Error", "error");
            // On failure the write is rolled back, and the search still goes on to the results.
            realm.cancelTransaction();
        }

        StringBuilder filters = new StringBuilder();
        // Each row adds "&" plus its send data, so two rows "a=1" and "b=2" give "&a=1&b=2". The
        // filters are kept apart from the request in Current_Filters.
        for (PlusFilterBean filter : realm.where(PlusFilterBean.class).findAll()) {
            filters.append("&").append(filter.getPlus_filter_senddata());
        }
        // AppartmentTabs reads the transaction and the request from these preferences, so they are
        // written before startActivity.
        PreferenceManager.setCurrent_Request(request, getActivity());
        PreferenceManager.setAcheterLouer(transaction(), getActivity());
        PreferenceManager.setCurrent_Filters(filters.toString(), getActivity());
        startActivity(new Intent(getActivity(), AppartmentTabs.class));
    }

    @Override
    public void onDestroyView() {
        // Releases the instance opened in onCreateView. If the view is created again, a new one is
        // opened.
        realm.close();
        super.onDestroyView();
    }
}
