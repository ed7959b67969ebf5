/*
 * Owns one advisers grid and its paging state. loadFirstPage asks the base URL with the query,
 * each response appends advisers to the bean's list and stores the meta links, and reaching the
 * grid's bottom calls loadNextPage with the stored "next" link. The isLoading flag keeps a single
 * request in flight at a time, and showList switches between the grid and the no-data text after
 * each reply, success or failure. The query string is kept for the whole life of the loader and is
 * added to every page URL.
 */
package fr.elnobex.safti.conseillers;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import fr.elnobex.safti.R;
import fr.elnobex.safti.bean.ConseillerBean;
import fr.elnobex.safti.bean.ConseillerData;
import fr.elnobex.safti.common.ApiRequest;
import fr.elnobex.safti.common.SaftiApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills a conseillers_envoyer_activity view with the advisers of api/conseillers for a query, in
 * ConseillerEnvoyerAdapter's two-column grid, and loads the next page at the end of the grid.
 * ConseillersEnvoyerActivity and ConseillerProximiteFragment both show their list through it.
 */
class ConseillerListLoader {
    private final Activity mActivity;
    private final String query;
    private final RecyclerView conseiller_recherche_grid_view;
    private final ProgressBar conseiller_progressBar_loadmore_first, conseiller_progressBar_loadmore;
    private final TextView conseiller_nodata_found;
    /**
     * Holds the paging links and the advisers list; the adapter gets this same list, so adding to
     * it and calling notifyDataSetChanged is how new rows appear.
     */
    private final ConseillerBean conseillerBean = new ConseillerBean();
    private final ConseillerEnvoyerAdapter conseillerEnvoyerAdapter;
    /**
     * True from the start of a request until its success or error callback, so scroll events in
     * between do not start a second request for the same page.
     */
    private boolean isLoading = false;

    ConseillerListLoader(Activity activity, View root, String query) {
        mActivity = activity;
        this.query = query;
        conseiller_recherche_grid_view = root.findViewById(R.id.conseiller_recherche_grid_view);
        conseiller_progressBar_loadmore_first = root.findViewById(R.id.conseiller_progressBar_loadmore_first);
        conseiller_progressBar_loadmore = root.findViewById(R.id.conseiller_progressBar_loadmore);
        conseiller_nodata_found = root.findViewById(R.id.nodata_found);

        // Column width as in MesConseillersFragment.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Half the screen width less one spacing, e.g. a 1080 px wide screen and a 16 px spacing
        // give (1080 - 16) / 2 = 532 px per column.
        int itemWidth = (metrics.widthPixels - (int) activity.getResources().getDimension(R.dimen.spacing_medium)) / 2;
        conseillerEnvoyerAdapter = new ConseillerEnvoyerAdapter(activity, itemWidth, conseillerBean.getConseillerDataList());
        conseiller_recherche_grid_view.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        conseiller_recherche_grid_view.setAdapter(conseillerEnvoyerAdapter);
        conseiller_recherche_grid_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Also called after each layout, so a first page that does not fill the screen
                // is followed by the next one.
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
    }

    void loadFirstPage() {
        // The first page always goes to the base URL; an empty query still ends with "?".
        request(mActivity.getString(R.string.Live_URL) + "api/conseillers?" + query, conseiller_progressBar_loadmore_first);
    }

    void loadNextPage() {
        // A null next link means the last page was reached, or no page has loaded yet, so
        // scrolling then requests nothing.
        if (!isLoading && conseillerBean.getMeta_next() != null) {
            // The stored next link is used as given, with the same query added after "?", so every
            // page keeps the original filters or coordinates.
            request(conseillerBean.getMeta_next() + "?" + query, conseiller_progressBar_loadmore);
        }
    }

    private void request(String url, final ProgressBar progressBar) {
        isLoading = true;
        // The caller picks the bar: the first-page one or the load-more one at the grid's bottom.
        progressBar.setVisibility(View.VISIBLE);
        ApiRequest request = new ApiRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so a response that fails to parse still lets the next
                // scroll retry.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject meta = json.getJSONObject("meta");
                    conseillerBean.setMeta_first(meta.optString("first"));
                    conseillerBean.setMeta_last(meta.optString("last"));
                    // isNull is checked because optString would turn a JSON null into the text
                    // "null", which would then be requested as a URL.
                    conseillerBean.setMeta_next(meta.isNull("next") ? null : meta.getString("next"));
                    conseillerBean.setMeta_prev(meta.isNull("prev") ? null : meta.getString("prev"));
                    JSONArray conseillers = json.getJSONObject("data").getJSONArray("conseillers");
                    for (int i = 0; i < conseillers.length(); i++) {
                        JSONObject conseiller = conseillers.getJSONObject(i);
                        ConseillerData data = new ConseillerData();
                        data.setId(conseiller.getString("id"));
                        data.setPhoto(conseiller.getString("photo"));
                        data.setPrenom(conseiller.getString("prenom"));
                        data.setNom(conseiller.getString("nom"));
                        data.setSecteur_principal(conseiller.getString("secteur_principal"));
                        data.setSecteur_autres(conseiller.getString("secteur_autres"));
                        data.setTelephone(conseiller.getString("telephone"));
                        // Appends rather than replaces, so pages pile up in the order they arrive.
                        conseillerBean.getConseillerDataList().add(data);
                    }
                } catch (Exception e) {
                    // A parse error stops the loop; advisers already added from this page stay in
                    // the list.
                    e.printStackTrace();
                }
                // Runs whether or not parsing worked, so an empty first page shows the no-data
                // text.
                showList();
                conseillerEnvoyerAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("TAG", "error connect - " + error);
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                // After a failed request the list is left as it was, so a failed first page shows
                // the no-data text and a failed later page keeps the rows already shown.
                showList();
            }
        });
        SaftiApplication.getInstance().addToRequestQueue(request);
    }

    /** The grid when there are advisers, else the no-data text. */
    void showList() {
        boolean none = conseillerBean.getConseillerDataList().isEmpty();
        conseiller_nodata_found.setVisibility(none ? View.VISIBLE : View.GONE);
        conseiller_recherche_grid_view.setVisibility(none ? View.GONE : View.VISIBLE);
    }
}
