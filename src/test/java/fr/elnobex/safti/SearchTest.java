/*
 * Drives the "Trouver un bien" search end to end against ApiStub. It fills a tab's form, reads the
 * results intent the search tap records, builds the results screen and polls until Volley's
 * answers arrive. Results come in pages of ten, and scrolling to the end of the grid asks for the
 * next page. The stored request and filters in PreferenceManager are checked as the exact strings
 * the app builds. The static helpers are shared with ListingTest, which reuses the same Lyon 3e
 * search.
 */
package fr.elnobex.safti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.NetworkDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ApiStub;

import fr.elnobex.safti.TrouverBien.trouverbien.TrouverAcheterFragment;
import fr.elnobex.safti.TrouverBien.trouverbien.TrouverBienFragment;
import fr.elnobex.safti.TrouverBien.trouverbien.TrouverLouerFragment;
import fr.elnobex.safti.appartment.AppartmentTabs;
import fr.elnobex.safti.bean.AppartmentBean;
import fr.elnobex.safti.common.PreferenceManager;
import fr.elnobex.safti.common.SaftiApplication;
import fr.elnobex.safti.rangeBar.RangeBar;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private NavigationActivity home;

    @Before
    public void openTheForm() {
        // Each test opens the form from the home card; idling lets the pager's tab fragments
        // attach before form() looks for them.
        home = Api.home();
        home.findViewById(R.id.trouver_un_bien_cardview).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The Acheter (or Louer) tab's form, as the ViewPager of "Trouver un bien" shows it. */
    static <F extends Fragment> F form(AppCompatActivity home, Class<F> tab) {
        // The fragment in replaceFrameLayout must be the TrouverBienFragment, otherwise the cast
        // fails. Its tabs are its child fragments.
        TrouverBienFragment trouver = (TrouverBienFragment) home.getSupportFragmentManager().findFragmentById(R.id.replaceFrameLayout);
        for (Fragment page : trouver.getChildFragmentManager().getFragments()) {
            // Only an exact class match counts; a subclass is not returned.
            if (page.getClass() == tab) {
                return tab.cast(page);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** Fills the form: the types, the commune of the postcode found by its first digits, the budget ticks. */
    static void fill(Fragment form, String[] types, String digits, String cp, int budgetLeft, int budgetRight) {
        View view = form.getView();
        LinearLayout typeBoxes = view.findViewById(R.id.trouver_types_layout);
        for (int i = 0; i < typeBoxes.getChildCount(); i++) {
            CheckBox box = (CheckBox) typeBoxes.getChildAt(i);
            // Boxes whose label is in types are checked and all others unchecked, so any earlier
            // state is reset. An empty array unchecks all.
            box.setChecked(java.util.Arrays.asList(types).contains(box.getText().toString()));
        }
        // Null digits leave the location field as it was, whether empty or holding an earlier
        // choice.
        if (digits != null) {
            ((TextView) view.findViewById(R.id.trouver_code_postal)).setText(digits);
            LinearLayout suggestions = view.findViewById(R.id.trouver_villes_suggestions);
            // Suggestions come from a network answer. The first one whose text contains cp is
            // clicked, and if none does, nothing is chosen and no error is raised.
            Api.waitFor(() -> suggestions.getChildCount() > 0);
            for (int i = 0; i < suggestions.getChildCount(); i++) {
                if (((TextView) suggestions.getChildAt(i)).getText().toString().contains(cp)) {
                    suggestions.getChildAt(i).performClick();
                    break;
                }
            }
        }
        ((RangeBar) view.findViewById(R.id.trouver_budget_rangebar)).setThumbIndices(budgetLeft, budgetRight);
    }

    /** Opens the results screen that the last click started and waits for the first page. */
    static AppartmentTabs results(Intent started) {
        assertEquals(AppartmentTabs.class.getName(), started.getComponent().getClassName());
        AppartmentTabs tabs = Robolectric.buildActivity(AppartmentTabs.class, started).setup().get();
        // The title gets its "(" only when the total count arrives, as in "Annonces - (12)".
        // Waiting on both ensures the first page and the count are in.
        Api.waitFor(() -> grid(tabs).getCount() > 0 && tabs.getSupportActionBar().getTitle().toString().contains("("));
        return tabs;
    }

    static GridView grid(AppCompatActivity tabs) {
        return tabs.findViewById(R.id.lyon_gridview_appartment);
    }

    static List<AppartmentBean> listings(AppCompatActivity tabs) {
        List<AppartmentBean> listings = new ArrayList<>();
        for (int i = 0; i < grid(tabs).getCount(); i++) {
            listings.add((AppartmentBean) grid(tabs).getAdapter().getItem(i));
        }
        return listings;
    }

    /** Scrolls to the end of the grid, which loads the next page when there is one. */
    static void scrollToEnd(AppCompatActivity tabs) {
        GridView grid = grid(tabs);
        // Selecting the last item and then calling the grid's scroll listener with
        // SCROLL_STATE_IDLE stands in for a user scroll, which Robolectric does not perform. The
        // listener decides whether a next page is asked for.
        grid.setSelection(grid.getCount() - 1);
        ShadowLooper.idleMainLooper();
        shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Houses and flats for sale in Lyon 3e between 100 000 and 300 000: 12 listings, newest first. */
    static AppartmentTabs searchLyon(NavigationActivity home) {
        home.findViewById(R.id.trouver_un_bien_cardview).performClick();
        ShadowLooper.idleMainLooper();
        TrouverAcheterFragment form = form(home, TrouverAcheterFragment.class);
        fill(form, new String[]{"Maison", "Appartement"}, "6900", "69003", 2, 6);
        form.getView().findViewById(R.id.trouver_rechercher).performClick();
        return results(shadowOf(home).getNextStartedActivity());
    }

    private Intent search(Fragment form) {
        form.getView().findViewById(R.id.trouver_rechercher).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void buySearchShowsMatchingListingsAndPagesToTheLast() {
        TrouverAcheterFragment form = form(home, TrouverAcheterFragment.class);
        fill(form, new String[]{"Maison", "Appartement"}, "6900", "69003", 2, 6);
        // The count of live Volley dispatcher threads is taken before the search, so the later
        // count can be compared with it.
        long dispatchers = volleyDispatchers();
        AppartmentTabs tabs = results(search(form));

        assertEquals("transaction=acheter&type_bien=Maison,Appartement&cp=69003&prix_min=100000&prix_max=300000"
                + "&surface_min=&surface_max=&nb_pieces=&nb_chambres=", PreferenceManager.getCurrent_Request(tabs));
        assertEquals("Annonces - (12)", tabs.getSupportActionBar().getTitle().toString());
        // The first page holds 10 of the 12 matches.
        assertEquals(10, grid(tabs).getCount());
        scrollToEnd(tabs);
        Api.waitFor(() -> grid(tabs).getCount() == 12);
        for (AppartmentBean bien : listings(tabs)) {
            // Every listing on both pages must match the types, the postcode and the price bounds
            // that were sent.
            assertTrue(bien.getApp_type_bien(), bien.getApp_type_bien().matches("Maison|Appartement"));
            assertEquals("69003", bien.getApp_cp());
            double prix = Double.parseDouble(bien.getApp_prix());
            assertTrue(prix >= 100000 && prix <= 300000);
        }
        // The last page is reached: scrolling again asks nothing more.
        scrollToEnd(tabs);
        ShadowLooper.idleMainLooper();
        assertEquals(12, grid(tabs).getCount());
        // Both pages went through the app's one request queue.
        assertEquals(dispatchers, volleyDispatchers());
    }

    private static long volleyDispatchers() {
        // getRequestQueue is called before counting, so both counts are taken with the app's queue
        // in place.
        SaftiApplication.getInstance().getRequestQueue();
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher && thread.isAlive()).count();
    }

    @Test
    public void pagingSurvivesALostConnectionAndAFailedPage() throws Exception {
        // A stored request holding a whole address is asked as it is, here from a second stand-in.
        ApiStub other = ApiStub.start(8091);
        // The stored request is a full address on port 8091 instead of a query string.
        PreferenceManager.setCurrent_Request("http://127.0.0.1:8091/api/biens?transaction=acheter&type_bien=Maison,Appartement&cp=69003&prix_min=100000&prix_max=300000", home);
        // A plain intent with no extras makes the results screen run the stored request.
        AppartmentTabs tabs = results(new Intent(home, AppartmentTabs.class));
        assertEquals(10, grid(tabs).getCount());

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With the network removed, the scroll shows the connection toast and the grid stays
        // visible.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        scrollToEnd(tabs);
        assertEquals(home.getString(R.string.data_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, grid(tabs).getVisibility());
        // The network info saved before going offline is put back.
        shadowOf(connectivity).setActiveNetworkInfo(online);

        other.stop();
        scrollToEnd(tabs);
        // With 8091 stopped the page fails. Waiting until the load-more spinner hides shows that
        // the failure has been handled, and the count stays at 10.
        Api.waitFor(() -> tabs.findViewById(R.id.progressBar_loadmore).getVisibility() == View.GONE);
        assertEquals(10, grid(tabs).getCount());
        // Restarting on the same port lets the next scroll load the last two listings. finally
        // stops it, so the port is free again.
        other = ApiStub.start(8091);
        try {
            scrollToEnd(tabs);
            Api.waitFor(() -> grid(tabs).getCount() == 12);
        } finally {
            other.stop();
        }
    }

    @Test
    public void rentSearchShowsOnlyRentals() {
        TrouverLouerFragment form = form(home, TrouverLouerFragment.class);
        // Ticks 0 to 6 on the rent form send no price bounds.
        fill(form, new String[]{"Appartement"}, "6900", "69003", 0, 6);
        AppartmentTabs tabs = results(search(form));

        assertTrue(PreferenceManager.getCurrent_Request(tabs).startsWith("transaction=louer&"));
        assertTrue(PreferenceManager.getCurrent_Request(tabs).contains("&prix_min=&prix_max=&"));
        assertEquals("Annonces - (2)", tabs.getSupportActionBar().getTitle().toString());
        for (AppartmentBean bien : listings(tabs)) {
            // Every rental returned is under 2000.
            assertTrue(Double.parseDouble(bien.getApp_prix()) < 2000);
        }
    }

    @Test
    public void noTypeOrNoLocationShowsAToastAndSearchesNothing() {
        TrouverAcheterFragment form = form(home, TrouverAcheterFragment.class);
        // No type checked: the search tap starts nothing and shows the type toast.
        fill(form, new String[]{}, "6900", "69003", 0, 8);
        assertNull(search(form));
        assertEquals(home.getString(R.string.trouver_type_empty), ShadowToast.getTextOfLatestToast());

        TrouverLouerFragment louer = form(home, TrouverLouerFragment.class);
        // The rent tab's location was never filled, so the location toast shows.
        fill(louer, new String[]{"Maison"}, null, null, 0, 6);
        assertNull(search(louer));
        assertEquals(home.getString(R.string.trouver_location_empty), ShadowToast.getTextOfLatestToast());
    }

    private PlusFiltersActivity plusFilters(TrouverAcheterFragment form) {
        form.getView().findViewById(R.id.trouver_plus_filtres).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // from_where tells the filter screen which tab opened it.
        assertEquals("acheter", intent.getStringExtra("from_where"));
        return Robolectric.buildActivity(PlusFiltersActivity.class, intent).setup().get();
    }

    /**
     * Builds the row at that position and clicks the view inside it whose id equals the row index.
     */
    private static void tick(PlusFiltersActivity filters, int row) {
        ListView list = filters.findViewById(R.id.acheter_plus_de_filters_list);
        View item = list.getAdapter().getView(row, null, list);
        item.findViewById(row).performClick();
    }

    @Test
    public void extraFiltersGoIntoTheNextSearch() {
        TrouverAcheterFragment form = form(home, TrouverAcheterFragment.class);
        PlusFiltersActivity filters = plusFilters(form);
        tick(filters, 0); // Ascenseur
        // The tick menu item saves the choice and closes the screen.
        shadowOf(filters).clickMenuItem(R.id.plusfilter_tick_selector);
        assertTrue(filters.isFinishing());

        // The home button closes without saving: Digicode is not added.
        PlusFiltersActivity closed = plusFilters(form);
        tick(closed, 1);
        shadowOf(closed).clickMenuItem(android.R.id.home);
        assertTrue(closed.isFinishing());

        fill(form, new String[]{"Maison", "Appartement"}, "6900", "69003", 2, 6);
        AppartmentTabs tabs = results(search(form));
        // Only the Ascenseur filter was saved, and it narrows the 12 matches to 5.
        assertEquals("&particulatire_ascenseur=1", PreferenceManager.getCurrent_Filters(tabs));
        assertEquals("Annonces - (5)", tabs.getSupportActionBar().getTitle().toString());
        for (AppartmentBean bien : listings(tabs)) {
            assertEquals("1", bien.getApp_particulatire_ascenseur());
        }

        // Saving again replaces what was stored: Ascenseur unticked, Digicode ticked.
        PlusFiltersActivity again = plusFilters(form);
        tick(again, 0);
        tick(again, 1);
        shadowOf(again).clickMenuItem(R.id.plusfilter_tick_selector);
        // The results intent is not opened; only the stored filters are read back.
        search(form);
        assertEquals("&digicode=1", PreferenceManager.getCurrent_Filters(home));
    }

    @Test
    public void recentSearchesListTheSearchesAndRunThemAgain() {
        // Before any search the recent list is empty and shows the no-data view.
        SearchActivity empty = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nodata_found).getVisibility());

        TrouverAcheterFragment form = form(home, TrouverAcheterFragment.class);
        fill(form, new String[]{"Maison", "Appartement"}, "6900", "69003", 2, 6);
        search(form);
        // Null digits keep the commune chosen for the first search. This second search is
        // therefore valid, with only Maison and the full budget range 0 to 8.
        fill(form, new String[]{"Maison"}, null, null, 0, 8);
        search(form);

        SearchActivity recent = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = recent.findViewById(R.id.recentsearch_list_view);
        // Both searches are listed, in the order they were made.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The label joins the types with ", ", then "à", the commune and the postcode. The budget
        // uses the same spaced thousands and euro sign as the cards.
        assertEquals("Maison, Appartement à Lyon 3e 69003", ((TextView) first.findViewById(R.id.recentsearch_type_Bien)).getText().toString());
        assertEquals("100 000 € - 300 000 €", ((TextView) first.findViewById(R.id.recentsearch_budget)).getText().toString());

        // The open-ended search reads its extremes back as no bound.
        shadowOf(list).performItemClick(1);
        Intent second = shadowOf(recent).getNextStartedActivity();
        // The open-ended search's extreme ticks give no BUDGET_MIN or BUDGET_MAX key at all.
        assertFalse(((HashMap<?, ?>) second.getSerializableExtra("type_budget")).containsKey("BUDGET_MIN"));
        assertFalse(((HashMap<?, ?>) second.getSerializableExtra("type_budget")).containsKey("BUDGET_MAX"));

        shadowOf(list).performItemClick(0);
        // Running the first search again must give the same 12 results.
        AppartmentTabs tabs = results(shadowOf(recent).getNextStartedActivity());
        assertEquals("Annonces - (12)", tabs.getSupportActionBar().getTitle().toString());
    }
}
