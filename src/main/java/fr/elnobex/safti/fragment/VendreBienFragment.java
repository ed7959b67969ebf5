/*
 * Takes a postcode and opens ConseillersEnvoyerActivity with a query built from it, or shows a
 * toast when the field is empty. A "sell" screen view is sent to the analytics tracker each time
 * the view is created.
 */
package fr.elnobex.safti.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import fr.elnobex.safti.R;
import fr.elnobex.safti.common.SaftiApplication;
import fr.elnobex.safti.conseillers.ConseillersEnvoyerActivity;

/**
 * Selling a property means finding the local adviser: the postcode opens the advisers of that
 * postcode.
 */
public class VendreBienFragment extends Fragment {
    View view;
    EditText vendre_code_postal;
    private Tracker mTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vendre_fragment, container, false);
        vendre_code_postal = view.findViewById(R.id.vendre_code_postal);
        view.findViewById(R.id.vendre_envoyer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is refused; any other text, such as letters or spaces, is
                // sent as typed.
                if (vendre_code_postal.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.conseillerEnvoyer_empty), Toast.LENGTH_LONG).show();
                } else {
                    Intent i = new Intent(getActivity(), ConseillersEnvoyerActivity.class);
                    // E.g. "69001" gives "cp=69001&nom=", the empty nom leaving the name
                    // unfiltered; the loader adds this after "?" on every page.
                    i.putExtra("REQUEST_URL", "cp=" + vendre_code_postal.getText().toString() + "&nom=");
                    startActivity(i);
                }
            }
        });
        // Built on each onCreateView, so every return to this tab counts as a new screen view.
        mTracker = ((SaftiApplication) getActivity().getApplication()).getDefaultTracker();
        Log.d("HELLO", "sell");
        mTracker.setScreenName("sell");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        return view;
    }
}
