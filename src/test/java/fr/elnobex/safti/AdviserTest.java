/*
 * Robolectric tests that drive the adviser finder from the home screen: search by postcode or by
 * name, paging, the nearby tab under a set location, the details screen with favourites, and call
 * confirmation. The helpers run in a fixed order. conseillers opens the finder and sets home, send
 * fills the form and returns the intent home started, list launches the results activity from that
 * intent and waits for data, and rows binds every adapter position into a view so its texts can be
 * read.
 */
package fr.elnobex.safti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import fr.elnobex.safti.conseillers.ConseillerFragment;
import fr.elnobex.safti.conseillers.ConseillerProximiteFragment;
import fr.elnobex.safti.conseillers.ConseillersDetailActivity;
import fr.elnobex.safti.conseillers.ConseillersEnvoyerActivity;
import fr.elnobex.safti.mes.MesConseillersFragment;

@RunWith(RobolectricTestRunner.class)
public class AdviserTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NavigationActivity home;

    private void gps(boolean enabled, double lat, double lng) {
        // Permissions are granted even when the providers are off, so the off case tests only
        // provider state. The last known GPS location is set only when enabled and is null
        // otherwise.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, enabled ? location : null);
    }

    private ConseillerFragment conseillers() {
        // This assigns home, which send, mesConseillersCount and the tests read afterwards, so it
        // has to run before them.
        home = Api.home();
        home.findViewById(R.id.trouver_un_conseiller_cardview).performClick();
        // Idling the main looper lets the card click's fragment change finish before the container
        // is read.
        ShadowLooper.idleMainLooper();
        return (ConseillerFragment) home.getSupportFragmentManager().findFragmentById(R.id.replaceFrameLayout);
    }

    private Intent send(ConseillerFragment fragment, String cp, String nom) {
        ((TextView) fragment.getView().findViewById(R.id.code_postal)).setText(cp);
        ((TextView) fragment.getView().findViewById(R.id.name_conseiller)).setText(nom);
        // The result is null when the click starts no activity, which is how the empty-form case
        // is checked.
        fragment.getView().findViewById(R.id.conseiller_envoyer).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static ConseillersEnvoyerActivity list(Intent intent) {
        ConseillersEnvoyerActivity activity = Robolectric.buildActivity(ConseillersEnvoyerActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.conseiller_recherche_grid_view);
        // The wait ends when at least one adviser is listed or the no-data view shows, so empty
        // results are waited for too.
        Api.waitFor(() -> grid.getAdapter().getItemCount() > 0 || activity.findViewById(R.id.nodata_found).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Binds the adviser at each position the way the grid does. */
    private static List<View> rows(View root) {
        RecyclerView grid = root.findViewById(R.id.conseiller_recherche_grid_view);
        RecyclerView.Adapter adapter = grid.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every position is created with view type 0, which relies on all rows sharing one
            // type. Binding directly also reaches positions that are not on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchByPostcodeOrNameAndPageToTheLast() {
        ConseillerFragment fragment = conseillers();
        Intent byPostcode = send(fragment, "75", "");
        // The two fields become the query string, and an empty name still produces an empty nom
        // parameter.
        assertEquals("cp=75&nom=", byPostcode.getStringExtra("REQUEST_URL"));
        List<View> paris = rows(list(byPostcode).getWindow().getDecorView());
        assertEquals(3, paris.size());
        assertEquals("Claire Martin", text(paris.get(0), R.id.conseillers_approximatefragment_list_item_name));
        assertEquals("Paris 1er", text(paris.get(0), R.id.conseillers_approximatefragment_list_item_address));
        assertEquals("Paris 11e et Paris 12e", text(paris.get(1), R.id.conseillers_approximatefragment_list_item_address));

        // Name search is expected to ignore case and to match accented letters as typed.
        List<View> byName = rows(list(send(fragment, "", "moreau")).getWindow().getDecorView());
        assertEquals(1, byName.size());
        assertEquals("Thomas Moreau", text(byName.get(0), R.id.conseillers_approximatefragment_list_item_name));
        List<View> accented = rows(list(send(fragment, "", "Léa")).getWindow().getDecorView());
        assertEquals("Léa Michel", text(accented.get(0), R.id.conseillers_approximatefragment_list_item_name));

        // Seven names hold an "e": two pages of four, the second loaded at the end of the first.
        ConseillersEnvoyerActivity many = list(send(fragment, "", "e"));
        RecyclerView grid = many.findViewById(R.id.conseiller_recherche_grid_view);
        // Scrolling far past the first page reaches its end, which should load the second page;
        // the wait then expects 4 + 3 = 7 rows.
        grid.scrollBy(0, 100000);
        Api.waitFor(() -> grid.getAdapter().getItemCount() == 7);

        ConseillersEnvoyerActivity none = list(send(fragment, "99", ""));
        assertEquals(View.VISIBLE, none.findViewById(R.id.nodata_found).getVisibility());

        // With both fields empty, no activity starts and the conseillerEnvoyer_empty toast is
        // shown instead.
        assertNull(send(fragment, "", ""));
        assertEquals(home.getString(R.string.conseillerEnvoyer_empty), ShadowToast.getTextOfLatestToast());
    }

    private View proximite(ConseillerFragment fragment) {
        // The nearby tab is looked up among the finder's child fragments, and the test fails if it
        // is absent.
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            if (page instanceof ConseillerProximiteFragment) {
                return page.getView();
            }
        }
        throw new AssertionError("no nearby tab");
    }

    @Test
    public void nearbyListsTheClosestAdvisersFirst() {
        gps(true, 45.76, 4.85);
        View nearby = proximite(conseillers());
        RecyclerView grid = nearby.findViewById(R.id.conseiller_recherche_grid_view);
        // The wait needs only three rows, and those rows must be ordered by distance from the
        // location set by gps.
        Api.waitFor(() -> grid.getAdapter().getItemCount() >= 3);
        List<View> rows = rows(nearby);
        assertEquals("Lyon 3e et Lyon 1er", text(rows.get(0), R.id.conseillers_approximatefragment_list_item_address));
        assertEquals("Lyon 7e", text(rows.get(1), R.id.conseillers_approximatefragment_list_item_address));
        assertEquals("Villeurbanne et Lyon 6e", text(rows.get(2), R.id.conseillers_approximatefragment_list_item_address));
    }

    @Test
    public void gpsOffShowsTheToastAndNoData() {
        gps(false, 0, 0);
        ConseillerFragment fragment = conseillers();
        // With no enabled provider, the finder shows the GPS toast and the no-data view instead of
        // a list.
        assertEquals(home.getString(R.string.GPS_Connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.nodata_found).getVisibility());
    }

    private int mesConseillersCount() {
        NavigationView drawer = home.findViewById(R.id.nvView);
        drawer.getMenu().performIdentifierAction(R.id.Mes_Mes_Conseillers, 0);
        // One second of looper time lets the drawer's fragment switch and its list load settle.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MesConseillersFragment mes = (MesConseillersFragment) home.getSupportFragmentManager().findFragmentById(R.id.mes_replace_layout);
        RecyclerView grid = mes.getView().findViewById(R.id.conseiller_recherche_grid_view);
        // A missing adapter or a hidden grid counts as zero favourites.
        return grid.getAdapter() == null || grid.getVisibility() != View.VISIBLE ? 0 : grid.getAdapter().getItemCount();
    }

    @Test
    public void detailsWithTestimonialsAndFavourite() {
        gps(true, 45.76, 4.85);
        ConseillerFragment fragment = conseillers();
        ConseillersEnvoyerActivity lyon = list(send(fragment, "69", ""));
        rows(lyon.getWindow().getDecorView()).get(0).findViewById(R.id.conseillers_approximatefragment_list_item_image).performClick();
        // This runs 400 ms of queued main-thread work before the started activity is read.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(lyon).getNextStartedActivity();
        // The first postcode-69 result must open the details screen with adviser id 4.
        assertEquals("4", intent.getStringExtra("ID"));

        ConseillersDetailActivity detail = Robolectric.buildActivity(ConseillersDetailActivity.class, intent).setup().get();
        android.widget.LinearLayout temoignages = detail.findViewById(R.id.conseiller_detail_temoignages);
        // Two testimonial views show that the details have loaded.
        Api.waitFor(() -> temoignages.getChildCount() == 2);
        assertEquals("Thomas Moreau", text(detail.getWindow().getDecorView(), R.id.conseiller_detail_name));
        assertEquals("Lyon 3e et Lyon 1er", text(detail.getWindow().getDecorView(), R.id.conseiller_detail_secteur));

        // The favourite button toggles: this first click adds the adviser to Mes Conseillers, and
        // the second click further down removes it.
        detail.findViewById(R.id.conseiller_detail_favoris).performClick();
        assertEquals(1, mesConseillersCount());
        // Going back and reopening the finder checks that its favourites tab lists the same
        // adviser.
        home.onBackPressed();
        home.findViewById(R.id.trouver_un_conseiller_cardview).performClick();
        ShadowLooper.idleMainLooper();
        ConseillerFragment again = (ConseillerFragment) home.getSupportFragmentManager().findFragmentById(R.id.replaceFrameLayout);
        MesConseillersFragment favoris = null;
        for (Fragment page : again.getChildFragmentManager().getFragments()) {
            if (page instanceof MesConseillersFragment) {
                favoris = (MesConseillersFragment) page;
            }
        }
        RecyclerView favorisGrid = favoris.getView().findViewById(R.id.conseiller_recherche_grid_view);
        assertEquals(1, favorisGrid.getAdapter().getItemCount());
        assertEquals("Thomas Moreau", text(rows(favoris.getView()).get(0), R.id.conseillers_approximatefragment_list_item_name));

        detail.findViewById(R.id.conseiller_detail_favoris).performClick();
        assertEquals(0, mesConseillersCount());
    }

    private Intent call(Activity list, int button) {
        rows(list.getWindow().getDecorView()).get(0).findViewById(R.id.conseillers_approximatefragment_list_item_phone).performClick();
        // The phone click must show a confirmation dialog before anything starts.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so each call sees only what its
        // own button started.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void callStartsOnlyWhenConfirmedAndAllowed() {
        ConseillersEnvoyerActivity lyon = list(send(conseillers(), "69", ""));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Confirming with the permission granted starts a direct call to the adviser's number.
        Intent dial = call(lyon, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0601020304", dial.getDataString());
        // Cancelling starts nothing.
        assertNull(call(lyon, DialogInterface.BUTTON_NEGATIVE));
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        // Confirming after the permission is denied starts nothing either.
        assertNull(call(lyon, DialogInterface.BUTTON_POSITIVE));
    }
}
