/*
 * Lists rows from Realm, each a title and budget text paired by position with the saved search a
 * tap runs. Subclasses change only the no-data text through nodataText and the rows through
 * loadRows, calling addRow for each; the rest of the screen stays shared. loadRows runs once in
 * onCreateView, before the empty check, with the Realm instance opened there and closed in
 * onDestroyView.
 */
package fr.elnobex.safti.mes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fr.elnobex.safti.R;
import fr.elnobex.safti.appartment.AppartmentTabs;
import fr.elnobex.safti.bean.MesRecherchesBean;
import fr.elnobex.safti.common.PreferenceManager;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * The "recherches" tab: the saved searches, named and with their budget as in the recent
 * searches. A tap runs the search again.
 */
public class MesRechercheFragment extends Fragment {
    View view;
    ListView recentsearch_list_view;
    TextView mes_nodata_found;
    Realm realm;
    /** The title and budget of each row, and the saved search it runs (null for none). */
    ArrayList<String[]> row_texts = new ArrayList<>();
    /**
     * Kept in step with row_texts, one entry per row at the same index, so a tap position finds
     * its search here.
     */
    ArrayList<MesRecherchesBean> row_searches = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_activity, container, false);
        view.findViewById(R.id.navigation_toolbar).setVisibility(View.GONE);
        recentsearch_list_view = view.findViewById(R.id.recentsearch_list_view);
        mes_nodata_found = view.findViewById(R.id.nodata_found);
        realm = Realm.getDefaultInstance();
        // The subclass hook; it must fill the rows before the empty check below decides what to
        // show.
        loadRows();
        if (row_texts.isEmpty()) {
            recentsearch_list_view.setVisibility(View.GONE);
            mes_nodata_found.setVisibility(View.VISIBLE);
            // nodataText is overridable, so a subclass gets its own empty message with the same
            // layout.
            mes_nodata_found.setText(nodataText());
        } else {
            recentsearch_list_view.setAdapter(new MesRowAdapter());
            recentsearch_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                    // Rows added with a null search, such as a notification whose search is no
                    // longer stored, show but do nothing on tap.
                    if (row_searches.get(position) != null) {
                        runSearch(getActivity(), row_searches.get(position));
                    }
                }
            });
        }
        return view;
    }

    int nodataText() {
        return R.string.mes_recherches_nodata;
    }

    void loadRows() {
        for (MesRecherchesBean recherche : realm.where(MesRecherchesBean.class).findAll()) {
            addRow(recherche.getTrouver_unbien_name(), recherche);
        }
    }

    void addRow(String title, MesRecherchesBean recherche) {
        // A null search gives an empty budget; else e.g. budgets 100000 and 250000 give "100000 €
        // - 250000 €" when the euro string is "€".
        row_texts.add(new String[]{title, recherche == null ? "" : recherche.getTrouver_unbien_initialbudget() + " " + getString(R.string.euro)
                + " - " + recherche.getTrouver_unbien_finalbudget() + " " + getString(R.string.euro)});
        row_searches.add(recherche);
    }

    /** Runs a saved search as SearchActivity runs a recent one: its request and type, then the results. */
    static void runSearch(Context context, MesRecherchesBean recherche) {
        // Both preferences are written before the results screen starts, since it reads the
        // current request and type from them.
        PreferenceManager.setCurrent_Request(recherche.getTrouver_unbien_searchrequest(), context);
        PreferenceManager.setAcheterLouer(recherche.getTrouver_unbien_type(), context);
        context.startActivity(new Intent(context, AppartmentTabs.class));
    }

    private class MesRowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return row_texts.size();
        }

        @Override
        public Object getItem(int position) {
            return row_searches.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, and both texts are set again for the new position.
            View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.accueil_recycler_list, parent, false);
            ((TextView) row.findViewById(R.id.recentsearch_type_Bien)).setText(row_texts.get(position)[0]);
            ((TextView) row.findViewById(R.id.recentsearch_budget)).setText(row_texts.get(position)[1]);
            return row;
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the instance opened in onCreateView, so loadRows must not run outside that span.
        realm.close();
        super.onDestroyView();
    }
}
