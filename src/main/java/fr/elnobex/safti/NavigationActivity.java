/*
 * Runs the app's main screen, which switches between a home layout of cards and a container that
 * holds one fragment at a time. Drawer menu items and home card taps both hide the home layout,
 * swap a new fragment into the container, set the toolbar title and record the chosen item in
 * selectedMenuItem. onBackPressed reads that field to decide whether to return to the home layout
 * or to let the activity close. On creation the activity reads push extras and may open the
 * notifications screen directly, clears the stored search filters in Realm, narrows the drawer,
 * restyles its menu titles and asks for location permission. The Realm instance is opened in
 * initialize() and closed in onDestroy().
 */
package fr.elnobex.safti;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.navigation.NavigationView;

import fr.elnobex.safti.TrouverBien.trouverbien.TrouverBienFragment;
import fr.elnobex.safti.bean.PlusFilterBean;
import fr.elnobex.safti.common.CommonMethods;
import fr.elnobex.safti.common.PreferenceManager;
import fr.elnobex.safti.common.SaftiApplication;
import fr.elnobex.safti.conseillers.ConseillerFragment;
import fr.elnobex.safti.fragment.VendreBienFragment;
import fr.elnobex.safti.mes.MesFragment;
import fr.elnobex.safti.nousRejoindre.NousRejoindreFragment;
import fr.elnobex.safti.quisommens.QuiFragment;
import fr.elnobex.safti.typeface.CustomTypefaceSpan;

import io.didomi.sdk.Didomi;
import io.realm.Realm;

/**
 * Registers itself as the click listener for the home cards and buttons, so onClick receives every
 * tap from the home layout.
 */
public class NavigationActivity extends AppCompatActivity implements View.OnClickListener {

    Context mcontext;
    Typeface font;
    LayoutInflater inflater;
    ViewGroup container;
    View view;
    NavigationView nvDrawer;
    private Toolbar navigation_toolbar;
    private DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle drawerToggle;
    RelativeLayout accueil_layout;
    FrameLayout replaceFrameLayout;
    /**
     * Holds the fragment most recently created by any of the three fragment swap paths (push
     * alerts, selectItem, moveToClass).
     */
    Fragment fragment = null;
    /**
     * Set before each fragment swap to the class being shown; the swaps themselves instantiate
     * from their own argument, not from this field.
     */
    Class fragmentClass = null;
    Activity mActivity;
    /**
     * Fetched once when the activity object is built and shared by every fragment replace and pop
     * in this class.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Id of the drawer entry treated as current; onBackPressed goes home for any value other than
     * R.id.Accueil and only then lets the system handle back.
     */
    int selectedMenuItem;
    //Member variable for Realm
    Realm realm;
    CommonMethods commonMethods;
    //Member variables
    CardView Trouver_un_bien, Trouver_conseiller, Vendre_un_bien, Qui_sommes;
    TextView accueil_fragment_nous_rejoindre_button;

    SpannableStringBuilder SS;
    LinearLayoutManager llm;
    /**
     * Starts as an empty string but onCreate always overwrites it, with null when the launch
     * intent has no extras.
     */
    String from_push = "";
    String push_data = "";
    LinearLayout accueil_button_recherches, accueil_fragment_nous_rejoindre_linearlayout_button;
    /**
     * Drawer item that is currently checked, so the next selection can uncheck it before checking
     * a new one.
     */
    private MenuItem previousMenuItem;
    private Tracker mTracker;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Consent UI setup is attached to this activity before the layout is set.
        Didomi.getInstance().setupUI(this);
        setContentView(R.layout.navigation_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mcontext = this;
        // Must run before setupDrawerContent and the drawer sizing below, because it assigns
        // nvDrawer, the layouts and the tracker they use.
        initialize();

        // Setup drawer view
        setupDrawerContent();


        //get the data from push notification
        try {
            // Reads the "FROM" and "CONTENT" extras set by whatever started the activity, such as
            // a push notification.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                from_push = extras.getString("FROM");
                push_data = extras.getString("CONTENT");
            } else {
                // With no extras both values become null, which sends the code below down the home
                // branch.
                from_push = null;
                push_data = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("push_info", "___" + from_push + "___" + push_data);

        // Only a non-null "FROM" equal to "ALERTS" opens the notifications screen; any other
        // value, or none, shows the home layout.
        if (from_push != null) {
            if (from_push.equals("ALERTS") == true) {

                //navigate to alerts frag
                try {

                    //initialize the visibility of the home and container layouts
                    accueil_layout.setVisibility(View.GONE);
                    replaceFrameLayout.setVisibility(View.VISIBLE);
                    // Stores the "notifications" choice the same way the drawer's notifications
                    // entry does, before MesFragment is created.
                    PreferenceManager.setMesSelection("notifications", mcontext);

                    fragmentClass = MesFragment.class;

                    /*Load the tool bar by passing the string name*/
                    initToolbar(getResources().getString(R.string.Mes_3));

                    //Load the corresponding fragment
                    // Insert the fragment by replacing any existing fragment
                    fragment = (Fragment) fragmentClass.newInstance();
                    // Pops any existing entry first, so the replace that follows leaves one entry
                    // on the back stack rather than piling them up.
                    fragmentManager.popBackStack();
                    fragmentManager.beginTransaction().replace(R.id.replaceFrameLayout, fragment).addToBackStack(fragment.getClass().toString()).commit();


                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // A push with any other "FROM" value falls back to the home layout.
                accueilShow();
            }
        } else {
            accueilShow();
        }

        // Sends the "accueil" screen hit; this needs mTracker, which initialize() has already set.
        trackerCall();
        //To shrink the drawer view to three quarters of the screen
        //Get the width of the screen and assign three quarters of the width to navigation drawer
        final int width = getResources().getDisplayMetrics().widthPixels;
        // Gives the drawer three quarters of the screen width using integer division; for a 1080
        // px screen this is 1080 - 270 = 810 px, and for 1001 px it is 1001 - 250 = 751 px.
        final int currentWidth = width - (width / 4);
        //getting the layout params and assigning the width
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) nvDrawer.getLayoutParams();
        params.width = currentWidth;
        nvDrawer.setLayoutParams(params);

        //initilize the font for menus and submenus
        try {
            //Gets the Menu object from nvDrawer
            Menu m = nvDrawer.getMenu();
            // Walks the top-level drawer items and the items of any submenu, restyling each title
            // with the semibold font.
            for (int i = 0; i < m.size(); i++) {
                MenuItem mi = m.getItem(i);

                // for Submenus
                SubMenu subMenu = mi.getSubMenu();
                // Submenu items get the font only, without the grey colour applied to top-level
                // headings.
                if (subMenu != null && subMenu.size() > 0) {
                    for (int j = 0; j < subMenu.size(); j++) {
                        MenuItem subMenuItem = subMenu.getItem(j);
                        applyFontToSubMenuItem(subMenuItem);
                    }
                }
                // The item whose title text is "Accueil" is styled like a submenu item, so it
                // keeps its own colour instead of the grey heading colour.
                if (mi.toString().trim().equals("Accueil")) {
                    applyFontToSubMenuItem(mi);
                } else {
                    applyFontToMenuItem(mi);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        //call filter DB call
        filterDB();
        // On the alerts path the notifications entry is the selected one, so a back press from
        // there returns to the home layout.
        try {
            // Check for home view initially
            selectedMenuItem = "ALERTS".equals(from_push) ? R.id.Mes_Mes_Notifications : R.id.Accueil;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Asks for location permission at startup; the answer arrives in
        // onRequestPermissionsResult.
        allowpermission();

        // Still null only on the alerts path, where homeSelected() never ran; pointing it at the
        // first drawer item lets the next selection uncheck that item.
        if (previousMenuItem == null) {
            previousMenuItem = nvDrawer.getMenu().getItem(0);
        }


    }

    /**
     * Checks the home drawer entry and shows the home layout in place of the fragment container.
     */
    private void accueilShow() {
        homeSelected();

        accueil_layout.setVisibility(View.VISIBLE);
        replaceFrameLayout.setVisibility(View.GONE);
    }

    //*************clear the stored search filters ****************************************
    private void filterDB() {
        // Opens a transaction only when none is already open, deletes every stored PlusFilterBean
        // and commits; any error is printed and the activity carries on.
        try {
            if (!realm.isInTransaction()) {
                realm.beginTransaction();
            }
            realm.delete(PlusFilterBean.class);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * *************************setup on create method ********************************
     */

    private void initialize() {
        // Default Realm instance used by filterDB and closed in onDestroy.
        realm = Realm.getDefaultInstance();
        replaceFrameLayout = findViewById(R.id.replaceFrameLayout);

        mDrawerLayout = findViewById(R.id.drawer_layout);

        nvDrawer = findViewById(R.id.nvView);

        //add a drawer toggle
        drawerToggle = setUpDrawerToggle();

        navigation_toolbar = findViewById(R.id.navigation_toolbar);
        // Needs navigation_toolbar assigned on the line before, since initToolbar installs it as
        // the action bar.
        initToolbar(getResources().getString(R.string.home_tool_bar_title));

        accueil_layout = findViewById(R.id.accueil_layout);

        Trouver_un_bien = findViewById(R.id.trouver_un_bien_cardview);
        Trouver_conseiller = findViewById(R.id.trouver_un_conseiller_cardview);
        Vendre_un_bien = findViewById(R.id.vendre_un_bien_cardview);
        Qui_sommes = findViewById(R.id.qui_sommes_cardview);


        accueil_fragment_nous_rejoindre_button = findViewById(R.id.accueil_fragment_nous_rejoindre_button);
        accueil_button_recherches = findViewById(R.id.button_selector_accueil_heading);
        accueil_fragment_nous_rejoindre_linearlayout_button = findViewById(R.id.accueil_fragment_nous_rejoindre_linearlayout_button);
        llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        Trouver_un_bien.setOnClickListener(this);
        Trouver_conseiller.setOnClickListener(this);
        Vendre_un_bien.setOnClickListener(this);
        Qui_sommes.setOnClickListener(this);
        accueil_fragment_nous_rejoindre_linearlayout_button.setOnClickListener(this);
        accueil_button_recherches.setOnClickListener(this);

        // Uses the semibold typeface held by the application class for the join button label.
        accueil_fragment_nous_rejoindre_button.setTypeface(SaftiApplication.getSansSemi());


        //On inicializing the initialize tracker for google analytics
        mTracker = ((SaftiApplication) getApplication()).getDefaultTracker();
    }

    /**
     * ******************TO change drawer menu and submenus fonts*********************
     **/

    /*
    * Method:applyFontToMenuItem
    * Purpose: For changing the navigation drawer menu font
    * */
    private void applyFontToMenuItem(MenuItem mi) {

        // Loads the font from assets on each call, then wraps the whole title in that typeface and
        // a fixed grey colour before setting it back on the item.
        font = Typeface.createFromAsset(getAssets(), "OpenSans-Semibold.ttf");
        SS = new SpannableStringBuilder(mi.getTitle());
        SS.setSpan(new CustomTypefaceSpan("", font), 0, SS.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        SS.setSpan(new ForegroundColorSpan(Color.parseColor("#C1BCC7")), 0, SS.length(), 0);
        mi.setTitle(SS);
    }

    /*
        * Method:applyFontToSubMenuItem
        * Purpose: For changing the navigation drawer submenu font
        * */
    private void applyFontToSubMenuItem(MenuItem mi) {

        // Same as applyFontToMenuItem but without the colour span, so the item keeps the colour
        // the menu gives it.
        font = Typeface.createFromAsset(getAssets(), "OpenSans-Semibold.ttf");
        SS = new SpannableStringBuilder(mi.getTitle());
        SS.setSpan(new CustomTypefaceSpan("", font), 0, SS.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(SS);
    }

    /**
     * ***************To change drawer menu and submenus fonts**********************
     */


    /**
     * *******************Setup drawer and tool bar********************
     */

    private void initToolbar(String message) {

        // Builds a title in the Roboto Medium font spanning the whole message, then reinstalls the
        // toolbar as the action bar with title and up button enabled.
        font = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        SpannableStringBuilder SS = new SpannableStringBuilder(message);
        SS.setSpan(new CustomTypefaceSpan("", font), 0, SS.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        setSupportActionBar(navigation_toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        //Check the os version before using the styled title
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The styled title is used only on API 18 and above; older versions get the plain
            // message string.
            getSupportActionBar().setTitle(SS);
        } else {
            getSupportActionBar().setTitle(message);
        }
    }

    private ActionBarDrawerToggle setUpDrawerToggle() {
        // The toggle is used for state sync in onPostCreate, configuration changes and options
        // item handling.
        return new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
    }

    private void setupDrawerContent() {
        nvDrawer.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Returning true tells NavigationView that the tap was handled and the
                        // item may be shown as selected.
                        selectDrawerItem(menuItem);
                        return true;
                    }
                });
    }

    private void selectDrawerItem(MenuItem menuItem) {
        // Recorded before the switch, so even an id with no case below changes what onBackPressed
        // sees.
        selectedMenuItem = menuItem.getItemId();
        font = Typeface.createFromAsset(getAssets(), "OpenSans-Semibold.ttf");
        SS = new SpannableStringBuilder(getString(R.string.app_name));
        SS.setSpan(new CustomTypefaceSpan("", font), 0, SS.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        int id = menuItem.getItemId();
        switch (id) {
            // Home entry: shows the home layout directly, closes the drawer, resets the toolbar
            // title and sends a screen hit, with no fragment transaction.
            case R.id.Accueil:
                accueil_layout.setVisibility(View.VISIBLE);
                replaceFrameLayout.setVisibility(View.GONE);

                // Set action bar title
                setTitle(menuItem.getTitle());
                // Close the navigation drawer
                mDrawerLayout.closeDrawers();

                initToolbar(getResources().getString(R.string.home_tool_bar_title));
                //trackerCall to push data to google analytics
                trackerCall();

                break;

            // Each content entry hides the home layout, shows the container and calls selectItem,
            // which closes the drawer and swaps the fragment after a short delay.
            case R.id.Recherche_Trouver_un_bien:

                //initialize the visibility of the home and container layouts
                accueil_layout.setVisibility(View.GONE);
                replaceFrameLayout.setVisibility(View.VISIBLE);

                fragmentClass = TrouverBienFragment.class;
                //Load the corresponding fragment
                selectItem(menuItem, TrouverBienFragment.class);
                /*Load the tool bar by passing the string name*/
                initToolbar("Trouver un bien");
                break;

            case R.id.Recherche_Vender_un_bien:


                //initialize the visibility of the home and container layouts
                accueil_layout.setVisibility(View.GONE);
                replaceFrameLayout.setVisibility(View.VISIBLE);

                fragmentClass = VendreBienFragment.class;
                //Load the corresponding fragment
                selectItem(menuItem, VendreBienFragment.class);
                /*Load the tool bar by passing the string name*/
                initToolbar("Vendre un bien");
                break;
            case R.id.Recherche_Trouver_un_conseiller:

                //initialize the visibility of the home and container layouts
                accueil_layout.setVisibility(View.GONE);
                replaceFrameLayout.setVisibility(View.VISIBLE);

                fragmentClass = ConseillerFragment.class;
                //Load the corresponding fragment
                selectItem(menuItem, ConseillerFragment.class);
                /*Load the tool bar by passing the string name*/
                initToolbar("Conseillers");
                break;

            case R.id.Mes_Mes_Annonces:

                //initialize the visibility of the home and container layouts
                accueil_layout.setVisibility(View.GONE);
                replaceFrameLayout.setVisibility(View.VISIBLE);
                // The Mes entries all open MesFragment and differ only in the key stored here
                // ("annonces", "recherches", "conseillers", "notifications") and the toolbar
                // title.
                PreferenceManager.setMesSelection("annonces", mcontext);

                fragmentClass = MesFragment.class;

                //Load the corresponding fragment
                selectItem(menuItem, MesFragment.class);
                /*Load the tool bar by passing the string name*/
                initToolbar(getResources().getString(R.string.Mes_2));
                // Close the navigation drawer

                mDrawerLayout.closeDrawers();

                break;

            case R.id.Mes_Mes_Recherches:
                //initialize the visibility of the home and container layouts
                accueil_layout.setVisibility(View.GONE);
                replaceFrameLayout.setVisibility(View.VISIBLE);
                PreferenceManager.setMesSelection("recherches", mcontext);

                fragmentClass = MesFragment.class;

                //Load the corresponding fragment
                selectItem(menuItem, MesFragment.class);
                /*Load the tool bar by passing the string name*/
                initToolbar(getResources().getString(R.string.Mes_1));
                // Close the navigation drawer
                mDrawerLayout.closeDrawers();

                break;

            case R.id.Mes_Mes_Conseillers:
                //initialize the visibility of the home and container layouts
                accueil_layout.setVisibility(View.GONE);
                replaceFrameLayout.setVisibility(View.VISIBLE);
                PreferenceManager.setMesSelection("conseillers", mcontext);

                fragmentClass = MesFragment.class;

                //Load the corresponding fragment
                selectItem(menuItem, MesFragment.class);
                /*Load the tool bar by passing the string name*/
                initToolbar(getResources().getString(R.string.Mes_4));
                // Close the navigation drawer
                mDrawerLayout.closeDrawers();

                break;

            case R.id.Mes_Mes_Notifications:
                //initialize the visibility of the home and container layouts
                accueil_layout.setVisibility(View.GONE);
                replaceFrameLayout.setVisibility(View.VISIBLE);
                PreferenceManager.setMesSelection("notifications", mcontext);

                fragmentClass = MesFragment.class;

                //Load the corresponding fragment
                selectItem(menuItem, MesFragment.class);
                /*Load the tool bar by passing the string name*/
                initToolbar(getResources().getString(R.string.Mes_3));
                // Close the navigation drawer
                mDrawerLayout.closeDrawers();

                break;

            // Both this entry and Safti_nous open NousRejoindreFragment with the home title.
            case R.id.Safti_offre:
                //initialize the visibility of the home and container layouts
                accueil_layout.setVisibility(View.GONE);
                replaceFrameLayout.setVisibility(View.VISIBLE);

                fragmentClass = NousRejoindreFragment.class;
                selectItem(menuItem, NousRejoindreFragment.class);
                initToolbar(getResources().getString(R.string.home_tool_bar_title));
                break;

            case R.id.Safti_nous:
                //initialize the visibility of the home and container layouts
                accueil_layout.setVisibility(View.GONE);
                replaceFrameLayout.setVisibility(View.VISIBLE);

                fragmentClass = NousRejoindreFragment.class;
                selectItem(menuItem, NousRejoindreFragment.class);
                initToolbar(getResources().getString(R.string.home_tool_bar_title));
                break;


            case R.id.Safti_qui:

                //initialize the visibility of the home and container layouts
                accueil_layout.setVisibility(View.GONE);
                replaceFrameLayout.setVisibility(View.VISIBLE);

                fragmentClass = QuiFragment.class;
                selectItem(menuItem, QuiFragment.class);
                initToolbar(getResources().getString(R.string.accueill_grid_four));
                break;

            // Any other id leaves the layouts as they were, although selectedMenuItem was already
            // updated above.
            default:
                break;
        }


    }

    /**
     * Always reports the screen name "accueil", whichever screen is showing.
     */
    private void trackerCall() {
        Log.d("HELLO", "accueil");
        //Set the analytics to app
        mTracker.setScreenName("accueil");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Closes the drawer, then after 300 ms replaces the container content with a new instance of
     * newClass and sets the activity title from the menu item.
     */
    private void selectItem(final MenuItem menuItem, final Class newClass) {

        // Close the navigation drawer
        mDrawerLayout.closeDrawers();

        // A Handler made without a looper uses the calling thread's looper, here the main thread,
        // so the fragment swap runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {


                    //Load the corresponding fragment
                    // Insert the fragment by replacing any existing fragment
                    fragment = (Fragment) newClass.newInstance();
                    fragmentManager.popBackStack();
                    fragmentManager.beginTransaction().replace(R.id.replaceFrameLayout, fragment).addToBackStack(fragment.getClass().toString()).commit();
                    // Set action bar title
                    setTitle(menuItem.getTitle());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's home button opens the drawer from the start edge before the toggle
            // gets a chance to handle the tap.
            case android.R.id.home:
                mDrawerLayout.openDrawer(Gravity.START);
                return true;
        }

        // Lets the drawer toggle handle the item before falling back to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * *********Setup drawer and tool bar***********************
     */

    @Override
    public void onClick(View v) {

        // Each home card checks its matching drawer entry by position (group 1 submenu items 0 to
        // 2, group 3 submenu items 0 and 1), so these indices must follow the order in the drawer
        // menu resource.
        switch (v.getId()) {
            case R.id.trouver_un_bien_cardview:
                selectedMenuItem = R.id.Recherche_Trouver_un_bien;
                otherMenuSelected(nvDrawer.getMenu().getItem(1).getSubMenu().getItem(0));
                accueil_layout.setVisibility(View.GONE);
                replaceFrameLayout.setVisibility(View.VISIBLE);
                fragmentClass = TrouverBienFragment.class;
                // Swaps the fragment right away, without the delay used by selectItem, since no
                // drawer is open to wait for.
                moveToClass(TrouverBienFragment.class);
                initToolbar("Trouver un bien");

                break;

            case R.id.vendre_un_bien_cardview:
                selectedMenuItem = R.id.Recherche_Vender_un_bien;
                otherMenuSelected(nvDrawer.getMenu().getItem(1).getSubMenu().getItem(1));
                nvDrawer.getMenu().getItem(2).setChecked(true);
                accueil_layout.setVisibility(View.GONE);
                replaceFrameLayout.setVisibility(View.VISIBLE);
                fragmentClass = VendreBienFragment.class;
                moveToClass(VendreBienFragment.class);
                initToolbar("Vendre un bien");
                break;

            case R.id.trouver_un_conseiller_cardview:
                selectedMenuItem = R.id.Recherche_Trouver_un_conseiller;
                otherMenuSelected(nvDrawer.getMenu().getItem(1).getSubMenu().getItem(2));
                accueil_layout.setVisibility(View.GONE);
                replaceFrameLayout.setVisibility(View.VISIBLE);
                fragmentClass = ConseillerFragment.class;
                moveToClass(ConseillerFragment.class);
                initToolbar("Conseillers");

                break;

            case R.id.qui_sommes_cardview:
                selectedMenuItem = R.id.Safti_qui;
                otherMenuSelected(nvDrawer.getMenu().getItem(3).getSubMenu().getItem(0));
                accueil_layout.setVisibility(View.GONE);
                replaceFrameLayout.setVisibility(View.VISIBLE);
                fragmentClass = QuiFragment.class;
                moveToClass(QuiFragment.class);
                initToolbar(getResources().getString(R.string.accueill_grid_four));

                break;

            case R.id.accueil_fragment_nous_rejoindre_linearlayout_button:
                selectedMenuItem = R.id.Safti_nous;
                otherMenuSelected(nvDrawer.getMenu().getItem(3).getSubMenu().getItem(1));
                accueil_layout.setVisibility(View.GONE);
                replaceFrameLayout.setVisibility(View.VISIBLE);
                fragmentClass = NousRejoindreFragment.class;
                moveToClass(NousRejoindreFragment.class);
                initToolbar(getResources().getString(R.string.home_tool_bar_title));
                break;

            case R.id.button_selector_accueil_heading:
                // Opens the search screen as a separate activity without touching the layouts or
                // selectedMenuItem.
                startActivity(new Intent(this, SearchActivity.class));
                break;

        }

    }

    /**
     * Same swap as in selectItem but immediate and without setting a title: pop the previous
     * entry, then replace and record the new one.
     */
    private void moveToClass(Class newClass) {
        try {
            // Insert the fragment by replacing any existing fragment
            fragment = (Fragment) newClass.newInstance();
            fragmentManager.popBackStack();
            fragmentManager.beginTransaction().replace(R.id.replaceFrameLayout, fragment).addToBackStack(fragment.getClass().toString()).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // From home, back behaves as usual; from anywhere else it first returns home. For example,
        // after a card opens "Trouver un bien", the first back shows the home cards and the second
        // reaches the default handling.
        if (selectedMenuItem == R.id.Accueil) {
            super.onBackPressed();

        } else {
            selectedMenuItem = R.id.Accueil;
            homeSelected();
            initToolbar(getResources().getString(R.string.home_tool_bar_title));
            // Pops the fragment entry added by the last swap, and the lines after it hide the
            // container.
            getSupportFragmentManager().popBackStack();
            accueil_layout.setVisibility(View.VISIBLE);
            replaceFrameLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Unchecks the last checked entry, then checks the first drawer item and remembers it as
     * current.
     */
    private void homeSelected() {
        if (previousMenuItem != null) {
            previousMenuItem.setChecked(false);
        }

        nvDrawer.getMenu().getItem(0).setChecked(true);
        previousMenuItem = nvDrawer.getMenu().getItem(0);
    }

    /**
     * Moves the checked state from the previous entry to the given one, so only one entry stays
     * checked across these calls.
     */
    private void otherMenuSelected(MenuItem clicked) {
        if (previousMenuItem != null) {
            previousMenuItem.setChecked(false);
        }

        clicked.setChecked(true);
        previousMenuItem = clicked;
    }


    //----------------------For permission available or not---------------------------
    private void allowpermission() {
        // Runtime permissions exist only from API 23; below that nothing is asked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // Both branches ask for fine and coarse location together under the same
                        // request code.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST);

                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST);

                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Permission Granted", "Permission Granted");
                } else {
                    Log.d("Permission Denied", "Permission Denied");

                }

            }
        }
    }
    //--------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the activity's start and stop to Google Analytics for automatic activity
        // tracking.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        // Closes the Realm instance opened in initialize() before the activity is destroyed.
        realm.close();
        super.onDestroy();
    }

}
