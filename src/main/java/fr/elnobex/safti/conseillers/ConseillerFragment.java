/*
 * Runs the advisor search screen. It has two tabs in a ViewPager, nearby advisors and favourites,
 * which are set up only if the GPS provider is enabled, plus a form that sends a postal-code and
 * name search to ConseillersEnvoyerActivity. onCreateView wires the views, chooses between the
 * tabs and a no-data message, reads a location from GPSTracker and sends a "search-advisor" screen
 * view to Google Analytics. onStart and onStop report the activity start and stop, and onResume
 * refreshes the coordinates. The inner pager adapter creates the two tab fragments and keeps
 * references to them.
 */
package fr.elnobex.safti.conseillers;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;

import fr.elnobex.safti.R;
import fr.elnobex.safti.common.CommonMethods;
import fr.elnobex.safti.common.GPSTracker;
import fr.elnobex.safti.common.PreferenceManager;
import fr.elnobex.safti.common.SaftiApplication;
import fr.elnobex.safti.mes.MesConseillersFragment;

public class ConseillerFragment extends Fragment {
    private ViewPager conseillers_fragment_pager;
    private TabLayout conseillers_fragment_tab_layout;
    private ConseillerProximiteFragment mConseillerProximiteFragment;
    private MesConseillersFragment mesConseillersFragment;

    /**
     * The order matches the positions in getItem, and the array length sets the tab count.
     */
    private String[] TITLES = {"à proximité", "favoris"};
    CommonMethods commonMethods;
    /**
     * These stay null until GPSTracker can supply a location. They are reread on every resume.
     */
    Double latitude, longitude;
    private EditText code_postal, name_conseiller;
    private Button  conseiller_envoyer;
    /**
     * Rebuilt from both fields on each accepted submit.
     */
    private String REQUEST_URL="";
    // GPSTracker class
    GPSTracker gps;
    Context mcontext;
    TextView  conseiller_nodata_found;
    LocationManager mlocManager;
    boolean enabled;
    private Tracker mTracker;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conseillers_fragment, container, false);
        mcontext = getActivity();
        mlocManager = (LocationManager)
                mcontext.getSystemService(Context.LOCATION_SERVICE);
        // GPS state is read only when the view is created. Turning GPS on later does not set up
        // the tabs until the view is recreated, because onResume leaves the pager alone.
        enabled = mlocManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        code_postal = view.findViewById(R.id.code_postal);
        name_conseiller = view.findViewById(R.id.name_conseiller);

        conseiller_nodata_found=view.findViewById(R.id.nodata_found);

        conseillers_fragment_tab_layout = view.findViewById(R.id.conseillers_fragment_tab_layout);
        conseillers_fragment_pager = view.findViewById(R.id.conseillers_fragment_pager);
        conseiller_envoyer=view.findViewById(R.id.conseiller_envoyer);
        //This is used to track application specific analytics
        mTracker = ((SaftiApplication) getActivity().getApplication()).getDefaultTracker();

        // With GPS off, a toast explains why, the no-data text is shown and the pager is hidden.
        if (enabled) {
            conseillers_fragment_pager.setAdapter(new ConseillerFragmentAdapter(getChildFragmentManager()));
            conseillers_fragment_tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);
            conseillers_fragment_tab_layout.setupWithViewPager(conseillers_fragment_pager);
        } else {
            Toast.makeText(getActivity(), Html.fromHtml(getString(R.string.GPS_Connection)), Toast.LENGTH_LONG).show();
            conseiller_nodata_found.setVisibility(View.VISIBLE);
            conseillers_fragment_pager.setVisibility(View.GONE);
        }
        // Must run after setupWithViewPager, which creates the tab views whose text this restyles.
        changeTabsFont();
        // create class object
        gps = new GPSTracker(mcontext);
        // check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
        conseiller_envoyer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // At least one field must be non-empty; a postal code alone or a name alone is
                // enough.
                if (code_postal.getText().toString().length()==0 && name_conseiller.getText().toString().length()==0){
                    Toast.makeText(mcontext, getResources().getString(R.string.conseillerEnvoyer_empty), Toast.LENGTH_LONG).show();
                } else {
                    // Example: postal code "75001" with an empty name gives "cp=75001&nom=". Both
                    // values are URL-encoded, so "Léa" is sent as "L%C3%A9a".
                    REQUEST_URL = "cp=" + Uri.encode(code_postal.getText().toString()) + "&nom=" + Uri.encode(name_conseiller.getText().toString());
                    Log.d("url", "______" + REQUEST_URL);
                    // The encoded query string reaches the results screen as the "REQUEST_URL"
                    // extra.
                    Intent i = new Intent(getActivity(), ConseillersEnvoyerActivity.class);
                    i.putExtra("REQUEST_URL", REQUEST_URL);
                    startActivity(i);
                }
            }
        });
        PreferenceManager.setTrackerClass("conseillers", getActivity());
        Log.d("HELLO","search-advisor");
        // The screen name is set before the hit is built, so this and later hits carry it. A hit
        // is sent each time the view is created.
        mTracker.setScreenName("search-advisor");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        return view;
    }

    /**
     * Walks the TabLayout's first child, which holds the tab views, and then each tab's children.
     * Every TextView found gets Roboto Regular, 14sp and all caps.
     */
    private void changeTabsFont() {

        ViewGroup vg = (ViewGroup) conseillers_fragment_tab_layout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(SaftiApplication.getRobotoRegular());
                    ((TextView) tabViewChild).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    ((TextView) tabViewChild).setAllCaps(true);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so analytics can measure time spent on this
        // screen.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        // create class object
        gps = new GPSTracker(getActivity());

        // check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();


        }

    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position. The two
     * fields therefore hold the instances most recently created there.
     */
    public class ConseillerFragmentAdapter extends FragmentPagerAdapter {
        public ConseillerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    mConseillerProximiteFragment = new ConseillerProximiteFragment();
                    return mConseillerProximiteFragment;
                case 1:
                    mesConseillersFragment = new MesConseillersFragment();
                    return mesConseillersFragment;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes TITLES directly: 0 gives "à proximité" and 1 gives "favoris".
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }
    }
}
