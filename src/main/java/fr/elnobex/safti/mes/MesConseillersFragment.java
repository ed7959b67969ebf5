/*
 * Shows the advisers stored in the default Realm database as a two-column staggered grid, or a
 * no-data message when none are stored. onCreateView builds the views through initializeUI, fills
 * the grid through mesApiResult and sends an analytics screen view when the stored tracker class
 * is "mes-conseillers". onResume reloads the list so that changes made elsewhere appear. At most
 * one Realm instance is held: each reload closes the previous one before opening another, and
 * onDestroyView closes the last. Analytics start and stop are reported alongside the fragment's
 * own start and stop.
 */
package fr.elnobex.safti.mes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import fr.elnobex.safti.R;
import fr.elnobex.safti.bean.ConseillerData;
import fr.elnobex.safti.bean.MesConseillersBean;
import fr.elnobex.safti.common.CommonMethods;
import fr.elnobex.safti.common.PreferenceManager;
import fr.elnobex.safti.common.SaftiApplication;

import io.realm.Realm;

import java.util.ArrayList;

public class MesConseillersFragment extends Fragment {
    public ProgressBar conseiller_progressBar_loadmore_first, conseiller_progressBar_loadmore;
    Activity mActivity;
    /**
     * Both hold the hosting activity. mcontext is the one the rest of this class reads, and it is
     * set in initializeUI.
     */
    Context mContext, mcontext;
    RecyclerView conseiller_conseillers_grid_view;
    Realm realm;
    private LayoutInflater inflater = null;
    ViewGroup container;
    Toolbar mes_conseiller_toolbar;
    TextView mesconseillers_nodata_found;
    MesConseillersAdapter mesConseillersAdapter;
    /**
     * Cleared and refilled in place on each reload, then passed to the adapter.
     */
    ArrayList<MesConseillersBean> mes_api_conseiller_list = new ArrayList<>();
    ArrayList<String> mes_api_annonces_idlist = new ArrayList<>();
    ArrayList<ConseillerData> ConseillerDataList = new ArrayList<>();
    View view;
    private StaggeredGridLayoutManager layoutManager;
    CommonMethods commonMethods;
    private Tracker mTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        mContext = getActivity();
        mActivity = getActivity();
        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initializeUI();
        mesApiResult();
        // initializeUI must run first, because this check reads mcontext and uses mTracker, and
        // both are set there.
        if (PreferenceManager.getTrackerClass(mcontext).equals("mes-conseillers")) {
            Log.d("HELLO", "mes-conseillers");
            mTracker.setScreenName("mes-conseillers");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        return view;
    }

    private void initializeUI() {
        // Relies on onCreateView having stored the inflater and container first.
        view = inflater.inflate(R.layout.conseillers_envoyer_activity, container, false);
        mcontext = getActivity();
        mesconseillers_nodata_found = view.findViewById(R.id.nodata_found);
        conseiller_conseillers_grid_view = view.findViewById(R.id.conseiller_recherche_grid_view);
        conseiller_progressBar_loadmore_first = view.findViewById(R.id.conseiller_progressBar_loadmore_first);
        conseiller_progressBar_loadmore = view.findViewById(R.id.conseiller_progressBar_loadmore);
        mes_conseiller_toolbar = view.findViewById(R.id.navigation_toolbar);
        mes_conseiller_toolbar.setVisibility(View.GONE);
        // Two spans, matching the two columns used to compute the card width in mesApiResult.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        conseiller_conseillers_grid_view.setLayoutManager(layoutManager);
        conseiller_conseillers_grid_view.setHasFixedSize(true);
        mTracker = ((SaftiApplication) getActivity().getApplication()).getDefaultTracker();
    }

    private void mesApiResult() {
        // Closing the previous instance first keeps repeated resumes from leaving extra Realm
        // instances open.
        if (realm != null) {
            realm.close();
        }
        realm = Realm.getDefaultInstance();
        mes_api_conseiller_list.clear();
        // Realm returns managed objects, readable only while this instance stays open. That is why
        // the instance is kept in a field and closed only on the next reload or in onDestroyView.
        mes_api_conseiller_list.addAll(realm.where(MesConseillersBean.class).findAll());
        Log.d("mes_api_conseiller_list", "____" + mes_api_conseiller_list.size());
        if (mes_api_conseiller_list.size() != 0) {
            conseiller_conseillers_grid_view.setVisibility(View.VISIBLE);
            mesconseillers_nodata_found.setVisibility(View.GONE);
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int totalSpacing = (int) (mcontext.getResources().getDimension(R.dimen.spacing_medium));
            int columnsCount = 2;
            // getDimension returns pixels, truncated here to an int. For example, a 1080 px screen
            // with 16 px spacing gives (1080 - 16) / 2 = 532 px per card.
            int itemWidth = (screenWidth - totalSpacing) / columnsCount;
            // A new adapter is built on each reload, which also resets its scroll-in animation
            // state.
            mesConseillersAdapter = new MesConseillersAdapter(mcontext, itemWidth, mes_api_conseiller_list);
            conseiller_conseillers_grid_view.setAdapter(mesConseillersAdapter);
        } else {
            conseiller_conseillers_grid_view.setVisibility(View.GONE);
            mesconseillers_nodata_found.setVisibility(View.VISIBLE);
            mesconseillers_nodata_found.setText(getString(R.string.mes_conseillers_nodata));
        }
    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of MesConseillers");
        // Reloads from Realm on every resume, including the first, which follows the load in
        // onCreateView.
        mesApiResult();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Setting the field to null lets a later mesApiResult open a fresh instance without
        // closing this one again.
        realm.close();
        realm = null;
        super.onDestroyView();
    }
}
