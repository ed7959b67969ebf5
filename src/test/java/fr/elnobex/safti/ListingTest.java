/*
 * Exercises listing cards, the details pager, the photo screens and favourites against ApiStub,
 * starting every test from the home screen that Api.home builds. Most tests reach real results
 * through SearchTest.searchLyon. Follow-on screens are built from the intents the shadowed
 * activity recorded, because Robolectric records started activities instead of launching them.
 * Cards come from calling the grid adapter's getView directly. Clicks on one therefore act on that
 * built view, and state such as favourites or an opened listing carries over to the next step of
 * the same test.
 */
package fr.elnobex.safti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import fr.elnobex.safti.appartment.AppartmentAPIGeneration;
import fr.elnobex.safti.appartment.AppartmentAdapter;
import fr.elnobex.safti.appartment.AppartmentDetails;
import fr.elnobex.safti.appartment.AppartmentPhotoSingle;
import fr.elnobex.safti.appartment.AppartmentPhotosWhole;
import fr.elnobex.safti.appartment.AppartmentTabs;
import fr.elnobex.safti.bean.AppartmentBean;
import fr.elnobex.safti.bean.PagerResponseBean;

@RunWith(RobolectricTestRunner.class)
public class ListingTest {
    /**
     * Rebuilt before each test by startHome.
     */
    private NavigationActivity home;

    @Before
    public void startHome() {
        home = Api.home();
    }

    private AppartmentTabs searchResults() {
        return SearchTest.searchLyon(home);
    }

    /**
     * Passing no view to recycle makes each call return a new card for that position, carrying the
     * listeners the adapter attached.
     */
    private static View card(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if the view has no such id.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a listing's photo; after the 300 ms feedback the details open. */
    private static Intent openDetails(View card, android.app.Activity from) {
        card.findViewById(R.id.lyon_image_building_appartment).performClick();
        // Idling 400 ms outlasts the 300 ms feedback delay, so the posted start has run before the
        // recorded intent is read.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // getNextStartedActivity consumes the recorded intent, so each call sees only activities
        // started since the previous read.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(AppartmentDetails.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View page(ViewPager pager, String id) {
        // Pages are looked up by tag, which the test expects to be the listing's id.
        return pager.findViewWithTag(id);
    }

    @Test
    public void detailsPageThroughListingsAndOpenPhotos() {
        AppartmentTabs tabs = searchResults();
        GridView grid = SearchTest.grid(tabs);
        AppartmentBean first = (AppartmentBean) grid.getAdapter().getItem(0);
        AppartmentBean second = (AppartmentBean) grid.getAdapter().getItem(1);

        // The details screen is built from the exact intent that tapping card 0 produced, so it
        // opens on position 0.
        AppartmentDetails details = Robolectric.buildActivity(AppartmentDetails.class, openDetails(card(grid, 0), tabs)).setup().get();
        ViewPager pager = details.findViewById(R.id.appartment_details_pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Appartement Lyon 3e", details.getSupportActionBar().getTitle().toString());
        View page = page(pager, first.getApp_id());
        assertEquals("Réf. REF" + first.getApp_id(), text(page, R.id.lyon_appartment_reference));
        // The description comes from a network answer and is polled for. The reference and title
        // above are already set when the page is built.
        Api.waitFor(() -> !text(page, R.id.appartment_details_description).isEmpty());
        assertTrue(text(page, R.id.appartment_details_features).contains("Ascenseur"));

        pager.setCurrentItem(1);
        // Idling lets the pager create the second page before it is looked up by the second
        // listing's id.
        ShadowLooper.idleMainLooper();
        assertEquals("Lyon 3e / 69003", text(page(pager, second.getApp_id()), R.id.lyon_appartment_cp));

        // The photo tap goes to page 0's view, even though the pager now shows page 1. The photo
        // list must therefore belong to the first listing.
        page.findViewById(R.id.appartment_details_photo).performClick();
        Intent photos = shadowOf(details).getNextStartedActivity();
        ArrayList<String> photoList = photos.getStringArrayListExtra("photo_list");
        // At least two photos are needed, because position 1 is tapped further down.
        assertTrue(photoList.size() >= 2);
        assertTrue(photoList.get(0).endsWith("/photos/bien" + first.getApp_id() + "_1.png"));

        // A rotation recreates the screen with the same photos.
        AppartmentPhotosWhole whole = Robolectric.buildActivity(AppartmentPhotosWhole.class, photos).setup().recreate().get();
        ListView list = whole.findViewById(R.id.appartment_whole_photos_list);
        assertEquals(photoList.size(), list.getAdapter().getCount());
        // Tapping the second photo must pass its index, 1, to the single-photo screen.
        list.getAdapter().getView(1, null, list).findViewById(R.id.appartmentbuildings).performClick();
        Intent single = shadowOf(whole).getNextStartedActivity();
        assertEquals(AppartmentPhotoSingle.class.getName(), single.getComponent().getClassName());
        assertEquals(1, single.getIntExtra("singlephoto", -1));
        assertNotNull(Robolectric.buildActivity(AppartmentPhotoSingle.class, single).setup().get().findViewById(R.id.appartment_photo_single));
    }

    /**
     * Opens "Mes annonces" through the drawer menu, as a tap would. The favourites grid reuses the
     * results grid's id, so it is found on the home activity after the fragment has committed.
     */
    private GridView mesAnnonces() {
        NavigationView drawer = home.findViewById(R.id.nvView);
        drawer.getMenu().performIdentifierAction(R.id.Mes_Mes_Annonces, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return home.findViewById(R.id.lyon_gridview_appartment);
    }

    @Test
    public void favouritesShowInMesAnnoncesUntilRemoved() throws Exception {
        GridView results = SearchTest.grid(searchResults());
        View first = card(results, 0);
        // The first card view is kept, so its price text can be compared with the favourite's card
        // below.
        first.findViewById(R.id.lyon_favoris_icon).performClick();
        card(results, 1).findViewById(R.id.lyon_favoris_icon).performClick();

        GridView mes = mesAnnonces();
        // Two taps on two different results give exactly two favourites.
        assertEquals(2, mes.getAdapter().getCount());
        View favourite = card(mes, 0);
        assertEquals(text(first, R.id.lyon_appartment_price), text(favourite, R.id.lyon_appartment_price));
        assertEquals("Appartement", text(favourite, R.id.lyon_appartment_type));
        assertEquals("Lyon 3e / 69003", text(favourite, R.id.lyon_appartment_cp));

        // The details of a favourite get the stored "225 000 €", "3 p - 75" and "Lyon 3e / 69003" back as fields.
        Intent intent = openDetails(favourite, home);
        // The pager list holds JSON built from what was stored for each favourite. The display
        // formatting must therefore be undone; surface and postcode are trimmed because they may
        // keep padding.
        PagerResponseBean pager = ((ArrayList<PagerResponseBean>) intent.getSerializableExtra("pagerList")).get(0);
        JSONObject read = new JSONObject(pager.getResponse());
        assertEquals("225000", read.getString("prix"));
        assertEquals("3", read.getString("nb_pieces"));
        assertEquals(75, Integer.parseInt(read.getString("surface").trim()));
        assertEquals("Lyon 3e", read.getString("ville"));
        assertEquals("69003", read.getString("cp").trim());

        // Each removal updates the grid at once. The card is rebuilt at position 0 each time
        // because the positions shift. After the second removal the grid is empty and the no-data
        // message shows.
        card(mes, 0).findViewById(R.id.lyon_favoris_icon).performClick();
        assertEquals(1, mes.getAdapter().getCount());
        card(mes, 0).findViewById(R.id.lyon_favoris_icon).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.nodata_found).getVisibility());
        assertEquals(home.getString(R.string.mes_anonnces_nodata), text(home.getWindow().getDecorView(), R.id.nodata_found));
    }

    @Test
    public void anOpenedListingIsDimmedInTheNextResults() {
        GridView results = SearchTest.grid(searchResults());
        // Listing 3 is opened from the results activity itself, which is reached through the
        // grid's context.
        AppartmentBean opened = (AppartmentBean) results.getAdapter().getItem(3);
        openDetails(card(results, 3), (android.app.Activity) results.getContext());

        // A second identical search must flag only the opened id as read. Read cards get alpha 0.5
        // and all others 1, checked within 0.01.
        GridView again = SearchTest.grid(searchResults());
        for (int i = 0; i < again.getAdapter().getCount(); i++) {
            AppartmentBean bean = (AppartmentBean) again.getAdapter().getItem(i);
            assertEquals(bean.getApp_id().equals(opened.getApp_id()), bean.isApp_idopacityreader());
            assertEquals(bean.isApp_idopacityreader() ? 0.5f : 1f, card(again, i).getAlpha(), 0.01);
        }
    }

    @Test
    public void statusCodesRankSoldAboveCompromiseAboveExclusive() throws Exception {
        // The highest stage wins: exclusive alone gives "3", adding sous_compromis gives "2", and
        // adding vendu gives "1". The feature flags are copied as given.
        AppartmentAPIGeneration generation = new AppartmentAPIGeneration();
        assertEquals("3", generation.Appartment_API_generation(new JSONObject("{\"mandat_en_exclu\":\"1\",\"sous_compromis\":\"0\",\"vendu\":\"0\"}")).getApp_mandat_en_exclu());
        assertEquals("2", generation.Appartment_API_generation(new JSONObject("{\"mandat_en_exclu\":\"1\",\"sous_compromis\":\"1\",\"vendu\":\"0\"}")).getApp_mandat_en_exclu());
        assertEquals("1", generation.Appartment_API_generation(new JSONObject("{\"mandat_en_exclu\":\"1\",\"sous_compromis\":\"1\",\"vendu\":\"1\"}")).getApp_mandat_en_exclu());
        AppartmentBean features = generation.Appartment_API_generation(new JSONObject("{\"particulatire_terrasse\":\"1\",\"cave\":\"0\",\"particulatire_parquet\":\"0\"}"));
        assertEquals("1", features.getApp_particulatire_terrasse());
        assertEquals("0", features.getApp_cave());
        assertEquals("0", features.getApp_particulatire_parquet());
    }

    /**
     * Builds one card through a fresh adapter. The from argument is the transaction type, which
     * decides the label for status "1".
     */
    private View badgeAndPrice(String from, String status, String prix) {
        AppartmentBean bean = new AppartmentBean();
        bean.setApp_id("1");
        bean.setApp_type_bien("MAISON");
        bean.setApp_mandat_en_exclu(status);
        bean.setApp_prix(prix);
        bean.setApp_photo("http://127.0.0.1:8090/photos/bien1_1.png");
        ArrayList<AppartmentBean> list = new ArrayList<>();
        list.add(bean);
        GridView grid = new GridView(home);
        AppartmentAdapter adapter = new AppartmentAdapter(home, list, "", new ArrayList<PagerResponseBean>(), from);
        return adapter.getView(0, null, grid);
    }

    @Test
    public void cardsShowStatusByTransactionAndPrice() {
        // Status "1" reads "Vendu" when buying and "Loué" when renting. "2" is "Sous compromis",
        // "3" is "Exclusivité", and "0" hides the badge.
        assertEquals("Vendu", text(badgeAndPrice("acheter", "1", "250000"), R.id.exclusivite));
        assertEquals("Loué", text(badgeAndPrice("louer", "1", "250000"), R.id.exclusivite));
        assertEquals("Sous compromis", text(badgeAndPrice("acheter", "2", "250000"), R.id.exclusivite));
        assertEquals("Exclusivité", text(badgeAndPrice("acheter", "3", "250000"), R.id.exclusivite));
        assertEquals(View.GONE, badgeAndPrice("acheter", "0", "250000").findViewById(R.id.exclusivite).getVisibility());

        View card = badgeAndPrice("acheter", "0", "250000");
        // 250000 becomes "250 000 €", with a space between thousands and no decimal comma. The
        // upper-case MAISON shows as "Maison". A price of "0" falls back to the appartment_price
        // string.
        assertEquals("250 000 €", text(card, R.id.lyon_appartment_price));
        assertEquals("Maison", text(card, R.id.lyon_appartment_type));
        assertEquals(home.getString(R.string.appartment_price), text(badgeAndPrice("acheter", "0", "0"), R.id.lyon_appartment_price));
        assertFalse(text(card, R.id.lyon_appartment_price).contains(","));
    }

    /**
     * A complete listing whose reference is "REF" plus the id and whose photo path follows the
     * ApiStub pattern on port 8090.
     */
    private static AppartmentBean listing(String id, String prix) {
        AppartmentBean bean = new AppartmentBean();
        bean.setApp_id(id);
        bean.setApp_reference_agence_bien("REF" + id);
        bean.setApp_type_bien("Appartement");
        bean.setApp_prix(prix);
        bean.setApp_ville("Lyon 3e");
        bean.setApp_cp("69003");
        bean.setApp_nb_pieces("3");
        bean.setApp_surface("75");
        bean.setApp_photo("http://127.0.0.1:8090/photos/bien" + id + "_1.png");
        return bean;
    }

    private AppartmentAdapter adapter(AppartmentBean... listings) {
        ArrayList<AppartmentBean> list = new ArrayList<>(java.util.Arrays.asList(listings));
        return new AppartmentAdapter(home, list, "", new ArrayList<PagerResponseBean>(), "acheter");
    }

    @Test
    public void aRecycledCardShowsTheNextListingWhateverItLacks() {
        // The second listing has no price, no photo and a null type. Binding it into the first
        // card's view shows whether every field gets overwritten.
        AppartmentBean sparse = listing("2", "");
        sparse.setApp_photo("");
        sparse.setApp_type_bien(null);
        AppartmentAdapter adapter = adapter(listing("1", "250000"), sparse);
        GridView grid = new GridView(home);
        View card = adapter.getView(0, null, grid);
        // The card from position 0 is passed as convertView, so position 1 is bound into the same
        // view.
        adapter.getView(1, card, grid);
        assertEquals(home.getString(R.string.appartment_price), text(card, R.id.lyon_appartment_price));
        assertEquals("", text(card, R.id.lyon_appartment_type));
        assertEquals("Réf. REF2", text(card, R.id.lyon_appartment_reference));
        // The tap on the recycled card must open id "2", so the click target follows the listing
        // bound last.
        assertEquals("2", openDetails(card, home).getStringExtra("Id"));
    }

    @Test
    public void aPriceOnRequestFavouriteKeepsNoPriceAndDetailsGetEachIdOnce() throws Exception {
        // Listing 2 is price on request ("0").
        AppartmentAdapter adapter = adapter(listing("1", "250000"), listing("2", "0"));
        GridView grid = new GridView(home);
        adapter.getView(0, null, grid).findViewById(R.id.lyon_favoris_icon).performClick();
        adapter.getView(1, null, grid).findViewById(R.id.lyon_favoris_icon).performClick();

        GridView mes = mesAnnonces();
        Intent first = openDetails(card(mes, 1), home);
        // Index 1 of the pager list is the price-on-request favourite, and its prix must be empty
        // rather than "0".
        PagerResponseBean onRequest = ((ArrayList<PagerResponseBean>) first.getSerializableExtra("pagerList")).get(1);
        assertEquals("", new JSONObject(onRequest.getResponse()).getString("prix"));
        Intent again = openDetails(card(mes, 1), home);
        // Opening the same favourite a second time must not duplicate ids: the list stays at two.
        assertEquals(2, again.getStringArrayListExtra("id_list").size());
    }
}
