/*
 * Hosts a tab strip linked to a ViewPager whose two pages come from TrouverCustomSeekBarAdapter.
 * It writes state 0 to PreferenceManager each time its view is created.
 */
package fr.elnobex.safti.TrouverBien.trouverbien;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fr.elnobex.safti.R;
import fr.elnobex.safti.common.PreferenceManager;

import io.realm.Realm;

public class TrouverBienFragment extends Fragment {

    Class<TrouverBienFragment> fragment;
    TabLayout trouver_tablayout;
    boolean pressed=true;
    Realm realm;
    RelativeLayout trouver_lyon_layout;
    TrouverCustomSeekBarAdapter adapter;
    Context mcontext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trouver_fragment, container, false);
        mcontext = getActivity();
        fragment = TrouverBienFragment.class;


        final ViewPager viewPager = rootView.findViewById(R.id.pager);
        trouver_tablayout = rootView.findViewById(R.id.trouver_tab_layout);
        trouver_lyon_layout = rootView.findViewById(R.id.trouver_lyon_layout);

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        adapter = new TrouverCustomSeekBarAdapter(getChildFragmentManager(),getActivity());
        viewPager.setAdapter(adapter);
        trouver_tablayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Linking is posted so it runs after the tab layout is attached; setupWithViewPager builds
        // the tabs from the adapter's page titles.
        trouver_tablayout.post(new Runnable() {
            @Override
            public void run() {
                trouver_tablayout.setupWithViewPager(viewPager);
            }
        });

        PreferenceManager.setState(0,getActivity());

        return rootView;
    }

}
