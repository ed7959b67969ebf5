/*
 * Tests the pages opened from the home cards: the selling form, Nous rejoindre and Qui
 * sommes-nous, on a w320dp-h360dp screen. Online tests wait for ApiStub answers. Offline tests
 * clear the active network and expect a toast, no started activity and the no-data view where
 * there is one.
 */
package fr.elnobex.safti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import fr.elnobex.safti.conseillers.ConseillersEnvoyerActivity;
import fr.elnobex.safti.quisommens.QuiWebView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h360dp")
public class PagesTest {
    private NavigationActivity home;

    @Before
    public void startHome() {
        home = Api.home();
    }

    private void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app's connectivity checks see the device as offline for
        // the rest of the test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    private View open(int card) {
        home.findViewById(card).performClick();
        // Idling 300 ms lets the fragment commit before its view is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return home.getSupportFragmentManager().findFragmentById(R.id.replaceFrameLayout).getView();
    }

    @Test
    public void vendreOpensTheAdvisersOfThePostcode() {
        View vendre = open(R.id.vendre_un_bien_cardview);
        // With an empty postcode the tap must show a toast and start nothing.
        vendre.findViewById(R.id.vendre_envoyer).performClick();
        assertEquals(home.getString(R.string.conseillerEnvoyer_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        ((TextView) vendre.findViewById(R.id.vendre_code_postal)).setText("69");
        vendre.findViewById(R.id.vendre_envoyer).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The request carries the postcode typed, "69", and an empty name.
        assertEquals("cp=69&nom=", intent.getStringExtra("REQUEST_URL"));
        ConseillersEnvoyerActivity lyon = Robolectric.buildActivity(ConseillersEnvoyerActivity.class, intent).setup().get();
        RecyclerView grid = lyon.findViewById(R.id.conseiller_recherche_grid_view);
        // The adviser list fills from the network answer, and three advisers are expected for
        // "69".
        Api.waitFor(() -> grid.getAdapter().getItemCount() == 3);
    }

    @Test
    public void nousRejoindreShowsTheMeetingsAndSteps() {
        View nous = open(R.id.accueil_fragment_nous_rejoindre_linearlayout_button);
        LinearLayout reunions = nous.findViewById(R.id.nous_rejoindre_reunions);
        LinearLayout etapes = nous.findViewById(R.id.nous_rejoindre_etapes);
        // Both lists fill from the network answer. The first meeting shows date, time and contacts
        // in one text on two lines.
        Api.waitFor(() -> reunions.getChildCount() == 3 && etapes.getChildCount() == 3);
        assertEquals("2030-01-22 à 10:00\n0800000001 · recrutement@example.com", ((TextView) reunions.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, nous.findViewById(R.id.nodata_found).getVisibility());
    }

    @Test
    public void nousRejoindreOfflineShowsTheToastAndNoData() {
        offline();
        View nous = open(R.id.accueil_fragment_nous_rejoindre_linearlayout_button);
        assertEquals(home.getString(R.string.data_connection), ShadowToast.getTextOfLatestToast());
        // Offline, the no-data view stays visible.
        assertEquals(View.VISIBLE, nous.findViewById(R.id.nodata_found).getVisibility());
    }

    @Test
    public void quiLinksOpenTheirPagesAndTheImageScrollsInParallax() {
        View qui = open(R.id.qui_sommes_cardview);
        // Each pair holds a clicked link's view id and the string resource holding the URL its
        // page must load.
        int[][] links = {{R.id.qui_notice, R.string.qui_webviewAPI}, {R.id.qui_schedule, R.string.qui_schedule_URL},
                {R.id.qui_data_protection_policy, R.string.qui_data_protection_policy_url}};
        for (int[] link : links) {
            qui.findViewById(link[0]).performClick();
            // The recorded intent is built into the page, so the WebView loads and its shadow
            // records the last URL.
            QuiWebView page = Robolectric.buildActivity(QuiWebView.class, shadowOf(home).getNextStartedActivity()).setup().get();
            WebView webView = page.findViewById(R.id.qui_webview);
            assertEquals(home.getString(link[1]), shadowOf(webView).getLastLoadedUrl());
        }

        View image = qui.findViewById(R.id.qui_sommons_img);
        qui.findViewById(R.id.parallax_scroll_view).scrollTo(0, 100);
        // The parallax moves the image by half the scroll: scrolling 100 gives a translation of
        // about 50, within 0.5.
        assertEquals(qui.findViewById(R.id.parallax_scroll_view).getScrollY() / 2f, image.getTranslationY(), 0.5f);
        assertEquals(true, image.getTranslationY() > 0);
    }

    @Test
    public void quiOfflineShowsTheToastAndOpensNothing() {
        offline();
        // Offline, the notice link shows the internet check toast and starts no page.
        open(R.id.qui_sommes_cardview).findViewById(R.id.qui_notice).performClick();
        assertEquals(home.getString(R.string.interent_Check), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
