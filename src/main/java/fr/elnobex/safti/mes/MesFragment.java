/*
 * Hosts the Mes section: four header tabs (recherches, annonces, notifications, conseillers) above
 * a container where the matching child fragment is swapped in. The first tab comes from the saved
 * Mes selection preference, and later taps arrive through onClick. Both paths follow the same
 * order. A visibility helper sets the action bar title and shows one underline bar, the fragment
 * class is recorded, an instance is created reflectively and it replaces the content of
 * mes_replace_layout. Choosing the conseillers tab also stores "mes-conseillers" as the tracker
 * class, which MesConseillersFragment reads to decide whether to send its screen view.
 */
package fr.elnobex.safti.mes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import fr.elnobex.safti.R;
import fr.elnobex.safti.bean.MesRecherchesBean;
import fr.elnobex.safti.common.PreferenceManager;

import java.util.ArrayList;

/**
 * Mes section fragment
 */
public class MesFragment extends Fragment implements View.OnClickListener {
    Activity mActivity;
    Context mContext;
    RelativeLayout mes_recherches_layout, mes_annonces_layout, mes_notifications_layout, mes_conseiller_layout;
    ImageView mes_recherches_bar, mes_annonces_bar, mes_notifications_bar, mes_conseillers_bar;
    ViewGroup container;
    ArrayList<MesRecherchesBean> mes_api_result_list = new ArrayList<>();
    View view;
    private LayoutInflater inflater = null;
    /**
     * State shared by mesVisibility and onClick. It holds the most recent tab's class and the
     * instance created from it.
     */
    Fragment fragment = null;
    Class fragmentClass = null;

    public MesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        mContext = getActivity();
        mActivity = getActivity();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initializeUI();
        mesVisibility();
        return view;
    }

    private void initializeUI() {
        view = inflater.inflate(R.layout.mes_details_fragment, container, false);
        mes_annonces_layout = view.findViewById(R.id.mes_annonces_layout);
        mes_recherches_layout = view.findViewById(R.id.mes_recherches_layout);
        mes_notifications_layout = view.findViewById(R.id.mes_notifications_layout);
        mes_conseiller_layout = view.findViewById(R.id.mes_conseillers_layout);
        mes_recherches_bar = view.findViewById(R.id.mes_recherches_bar);
        mes_annonces_bar = view.findViewById(R.id.mes_annonces_bar);
        mes_notifications_bar = view.findViewById(R.id.mes_notifications_bar);
        mes_conseillers_bar = view.findViewById(R.id.mes_conseillers_bar);
        mes_recherches_layout.setOnClickListener(this);
        mes_annonces_layout.setOnClickListener(this);
        mes_notifications_layout.setOnClickListener(this);
        mes_conseiller_layout.setOnClickListener(this);
    }

    private void mesVisibility() {
        int mesVisibilityId = -1;
        // Maps the stored selection to a tab index. Any other value leaves -1, so no branch of the
        // next switch runs.
        switch (PreferenceManager.getMesSelection(getActivity())) {
            case "recherches":
                mesVisibilityId = 0;
                break;
            case "annonces":
                mesVisibilityId = 1;
                break;
            case "notifications":
                mesVisibilityId = 2;
                break;
            case "conseillers":
                mesVisibilityId = 3;
                break;
        }
        switch (mesVisibilityId) {
            case 0:
                mesRecherchesVisibility();
                fragmentClass = MesRechercheFragment.class;
                break;
            case 1:
                mesAnnoncesVisibility();
                fragmentClass = MesAnnoncesFragment.class;
                break;
            case 2:
                mesNotificationsVisibility();
                fragmentClass = MesNotificationsFragment.class;
                break;
            case 3:
                mesConseillersVisibility();
                fragmentClass = MesConseillersFragment.class;
                break;
        }
        try {
            // newInstance needs a public no-argument constructor on the child fragment. A failure
            // is printed and the fragment field keeps its previous value.
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // commit schedules the replacement on the activity's fragment manager rather than running
        // it immediately.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mes_replace_layout, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Only the four tab layouts register this listener, so these are the only ids received.
        // Tapping the current tab again creates a fresh instance of its fragment.
        switch (v.getId()) {
            case R.id.mes_annonces_layout:
                mesAnnoncesVisibility();
                fragmentClass = MesAnnoncesFragment.class;
                break;
            case R.id.mes_recherches_layout:
                mesRecherchesVisibility();
                fragmentClass = MesRechercheFragment.class;
                break;
            case R.id.mes_conseillers_layout:
                mesConseillersVisibility();
                fragmentClass = MesConseillersFragment.class;
                break;
            case R.id.mes_notifications_layout:
                mesNotificationsVisibility();
                fragmentClass = MesNotificationsFragment.class;
                break;
        }
        try {
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mes_replace_layout, fragment).commit();
    }

    /**
     * Each visibility helper sets the section title and shows exactly one of the four underline
     * bars. This one and the annonces helper print any exception instead of throwing it.
     */
    private void mesRecherchesVisibility() {
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.Mes_1));
            mes_recherches_bar.setVisibility(View.VISIBLE);
            mes_annonces_bar.setVisibility(View.GONE);
            mes_notifications_bar.setVisibility(View.GONE);
            mes_conseillers_bar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mesAnnoncesVisibility() {
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.Mes_2));
            mes_recherches_bar.setVisibility(View.GONE);
            mes_annonces_bar.setVisibility(View.VISIBLE);
            mes_notifications_bar.setVisibility(View.GONE);
            mes_conseillers_bar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mesNotificationsVisibility() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.Mes_3));
        mes_recherches_bar.setVisibility(View.GONE);
        mes_notifications_bar.setVisibility(View.VISIBLE);
        mes_annonces_bar.setVisibility(View.GONE);
        mes_conseillers_bar.setVisibility(View.GONE);
    }

    private void mesConseillersVisibility() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.Mes_4));
        mes_recherches_bar.setVisibility(View.GONE);
        mes_annonces_bar.setVisibility(View.GONE);
        mes_notifications_bar.setVisibility(View.GONE);
        mes_conseillers_bar.setVisibility(View.VISIBLE);
        // The only tab change that writes the tracker class in this section;
        // MesConseillersFragment compares it when its view is created.
        PreferenceManager.setTrackerClass("mes-conseillers", mContext);
    }
}
