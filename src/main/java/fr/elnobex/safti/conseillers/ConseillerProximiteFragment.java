/*
 * Shows the advisers near the device, reusing the advisers list layout with its toolbar hidden.
 * The position is read once from GPSTracker, sent as lat/lng in the loader's query, and the list
 * is only requested when a position exists.
 */
package fr.elnobex.safti.conseillers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import fr.elnobex.safti.R;
import fr.elnobex.safti.common.GPSTracker;

/**
 * The "à proximité" tab: the advisers nearest to the position that GPSTracker gives.
 */
public class ConseillerProximiteFragment extends Fragment {
    View view;
    GPSTracker gps;
    ConseillerListLoader conseillerListLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.conseillers_envoyer_activity, container, false);
        view.findViewById(R.id.navigation_toolbar).setVisibility(View.GONE);
        gps = new GPSTracker(getActivity());
        conseillerListLoader = new ConseillerListLoader(getActivity(), view,
                "lat=" + gps.getLatitude() + "&lng=" + gps.getLongitude());
        if (gps.canGetLocation()) {
            conseillerListLoader.loadFirstPage();
        } else {
            // Nothing was loaded, so the list is empty and this shows the no-data text.
            conseillerListLoader.showList();
        }
        return view;
    }
}
