/*
 * Checks how the navigation activity swaps its home layout for fragment screens. Each route tested
 * here is a home card, a drawer entry or a launch intent. Each must put a given fragment class in
 * replaceFrameLayout, hide accueil_layout and set the action bar title. Back or the Accueil entry
 * must bring the home layout back.
 */
package fr.elnobex.safti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import fr.elnobex.safti.TrouverBien.trouverbien.TrouverBienFragment;
import fr.elnobex.safti.conseillers.ConseillerFragment;
import fr.elnobex.safti.fragment.VendreBienFragment;
import fr.elnobex.safti.mes.MesFragment;
import fr.elnobex.safti.mes.MesNotificationsFragment;
import fr.elnobex.safti.mes.MesRechercheFragment;
import fr.elnobex.safti.nousRejoindre.NousRejoindreFragment;
import fr.elnobex.safti.quisommens.QuiFragment;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    /**
     * Built when JUnit creates the test instance, which it does for each test method, so every
     * test starts on a fresh activity.
     */
    private final NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();

    private void assertShows(Class<? extends Fragment> screen, String title) {
        // Idling one second lets the fragment transaction commit before findFragmentById is
        // called.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment content = activity.getSupportFragmentManager().findFragmentById(R.id.replaceFrameLayout);
        assertEquals(screen, content.getClass());
        assertEquals(View.GONE, activity.findViewById(R.id.accueil_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.replaceFrameLayout).getVisibility());
        assertEquals(title, activity.getSupportActionBar().getTitle().toString());
    }

    private void assertHome() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.accueil_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.replaceFrameLayout).getVisibility());
        assertEquals("Accueil", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void homeCardsOpenTheirScreenAndBackReturnsHome() {
        // Each row holds the clicked view id, the expected fragment class and the expected title.
        // Nous rejoindre keeps the "Accueil" title.
        Object[][] cards = {
                {R.id.trouver_un_bien_cardview, TrouverBienFragment.class, "Trouver un bien"},
                {R.id.trouver_un_conseiller_cardview, ConseillerFragment.class, "Conseillers"},
                {R.id.vendre_un_bien_cardview, VendreBienFragment.class, "Vendre un bien"},
                {R.id.qui_sommes_cardview, QuiFragment.class, "Qui sommes-nous ?"},
                {R.id.accueil_fragment_nous_rejoindre_linearlayout_button, NousRejoindreFragment.class, "Accueil"},
        };
        for (Object[] card : cards) {
            activity.findViewById((Integer) card[0]).performClick();
            assertShows((Class<? extends Fragment>) card[1], (String) card[2]);
            // Back must return to the home layout before the next row, as assertHome checks.
            activity.onBackPressed();
            assertHome();
        }
    }

    @Test
    public void drawerEntriesOpenTheirScreen() {
        NavigationView drawer = activity.findViewById(R.id.nvView);
        // No back press between rows, so each entry replaces the previous screen directly. The
        // four Mes entries share MesFragment and differ only by title. Safti_nous and Safti_offre
        // both open NousRejoindreFragment.
        Object[][] entries = {
                {R.id.Recherche_Trouver_un_bien, TrouverBienFragment.class, "Trouver un bien"},
                {R.id.Recherche_Vender_un_bien, VendreBienFragment.class, "Vendre un bien"},
                {R.id.Recherche_Trouver_un_conseiller, ConseillerFragment.class, "Conseillers"},
                {R.id.Mes_Mes_Recherches, MesFragment.class, "Mes recherches"},
                {R.id.Mes_Mes_Annonces, MesFragment.class, "Mes annonces"},
                {R.id.Mes_Mes_Notifications, MesFragment.class, "Mes notifications"},
                {R.id.Mes_Mes_Conseillers, MesFragment.class, "Mes conseillers"},
                {R.id.Safti_qui, QuiFragment.class, "Qui sommes-nous ?"},
                {R.id.Safti_nous, NousRejoindreFragment.class, "Accueil"},
                {R.id.Safti_offre, NousRejoindreFragment.class, "Accueil"},
        };
        for (Object[] entry : entries) {
            drawer.getMenu().performIdentifierAction((Integer) entry[0], 0);
            assertShows((Class<? extends Fragment>) entry[1], (String) entry[2]);
        }
        // The Accueil entry must leave the last screen and show the home layout again.
        drawer.getMenu().performIdentifierAction(R.id.Accueil, 0);
        assertHome();
    }

    @Test
    public void mesEntriesOpenTheirTab() {
        NavigationView drawer = activity.findViewById(R.id.nvView);
        drawer.getMenu().performIdentifierAction(R.id.Mes_Mes_Recherches, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Mes recherches puts MesRechercheFragment in the nested mes_replace_layout, which the
        // outer assertShows check would not reach.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mes_replace_layout) instanceof MesRechercheFragment);
    }

    @Test
    public void alertsIntentOpensMesNotifications() {
        // FROM set to ALERTS makes the activity open straight on Mes notifications. The CONTENT
        // extra is passed along but not checked here.
        Intent push = new Intent().putExtra("FROM", "ALERTS").putExtra("CONTENT", "uuid-1");
        NavigationActivity alerts = Robolectric.buildActivity(NavigationActivity.class, push).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, alerts.findViewById(R.id.accueil_layout).getVisibility());
        assertTrue(alerts.getSupportFragmentManager().findFragmentById(R.id.mes_replace_layout) instanceof MesNotificationsFragment);
        assertEquals("Mes notifications", alerts.getSupportActionBar().getTitle().toString());
        // Back from the notifications screen must restore the home layout and hide the fragment
        // container.
        alerts.onBackPressed();
        assertEquals(View.VISIBLE, alerts.findViewById(R.id.accueil_layout).getVisibility());
        assertEquals(View.GONE, alerts.findViewById(R.id.replaceFrameLayout).getVisibility());
    }

    @Test
    public void recentSearchesButtonOpensSearchActivity() {
        activity.findViewById(R.id.button_selector_accueil_heading).performClick();
        // The search activity is only recorded as started, not built.
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
