/*
 * Shows a scrolling list of photos whose URLs arrive in the launching Intent as the string-list
 * extra "photo_list", and opens AppartmentPhotoSingle when one is tapped. onCreate sets the
 * layout, sets up the toolbar, stores the URL list in a field and only then attaches the inner
 * adapter to the ListView. The adapter has no copy of the list; it reads the activity's field on
 * every getCount and getView call. Each row loads its image through Picasso, and a tap sends the
 * whole list plus the tapped index to the single-photo screen.
 */
package fr.elnobex.safti.appartment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import fr.elnobex.safti.R;

import java.util.ArrayList;

public class AppartmentPhotosWhole extends AppCompatActivity {

    ListView appartment_whole_photos_list;
    AppartmentDetailsBuildingsAdapter appartmentDetailsBuildingsAdapter;
    /**
     * Shared with the inner adapter, which reads it directly; onCreate replaces this initial empty
     * list, possibly with null.
     */
    ArrayList<String> appartment_total_photo_list = new ArrayList<>();

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appartment_photo_whole);

        toolbar = findViewById(R.id.navigation_toolbar);
        // Must run after the toolbar lookup, because setSupportActionBar needs that view.
        initToolbar();

        // Extras are read on every creation, so a recreation from saved state shows the same
        // photos.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                appartment_total_photo_list = null;
            } else {
                // getStringArrayList returns null when the key is missing, which getCount also
                // treats as an empty list.
                appartment_total_photo_list = extras.getStringArrayList("photo_list");
                System.out.println("appartment_total_photo_list-->" + appartment_total_photo_list);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the extras are read, so the list field is already set when the ListView first
        // asks the adapter for its count.
        initializeView();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar is only non-null after setSupportActionBar above, so these calls
        // depend on that order.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
    }

    private void initializeView() {
        appartment_whole_photos_list = findViewById(R.id.appartment_whole_photos_list);
        appartmentDetailsBuildingsAdapter = new AppartmentDetailsBuildingsAdapter(AppartmentPhotosWhole.this);
        appartment_whole_photos_list.setAdapter(appartmentDetailsBuildingsAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar's up arrow acts like the back button; the item is still passed on to the
            // superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A non-static inner class, so it reads the activity's photo list and calls the activity's
     * startActivity without holding copies of either.
     */
    public class AppartmentDetailsBuildingsAdapter extends BaseAdapter {

        Context mcontext;
        LayoutInflater inflater;

        public AppartmentDetailsBuildingsAdapter(Context context) {
            mcontext = context;
            inflater = (LayoutInflater) AppartmentPhotosWhole.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The list is null when the activity was started without extras
            if (appartment_total_photo_list == null) {
                return 0;
            }
            return appartment_total_photo_list.size();
        }

        @Override
        public Object getItem(int position) {
            // Has no null check of its own; it relies on getCount returning 0 for a null list, so
            // the ListView asks for no positions.
            return appartment_total_photo_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change if the list order changes.
            return position;
        }

        /**
         * Caches one row's views in the row's tag, so recycled rows skip the findViewById lookups.
         */
        public class Holder {
            ImageView appartmentdetails_showbuildings;
            ProgressBar apparatmentdetails_buildings_loaderimage;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView;
            Holder holder;

            if (convertView == null) {
                holder = new Holder();
                // Inflating with a null parent means the root's layout_ attributes from the row
                // layout are not applied.
                rowView = inflater.inflate(R.layout.appartmentdetails_buildinglinear, null);
                holder.appartmentdetails_showbuildings = rowView.findViewById(R.id.appartmentbuildings);
                holder.apparatmentdetails_buildings_loaderimage = rowView.findViewById(R.id.apparatmentdetails_buildings_loader);
                rowView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
                rowView = convertView;
            }

            try {
                // Picasso loads the URL at this position asynchronously. On a recycled row it
                // replaces any earlier request for the same ImageView, so stale images are not
                // shown.
                Picasso.with(holder.appartmentdetails_showbuildings.getContext()).load(appartment_total_photo_list.get(position))
                        .into(holder.appartmentdetails_showbuildings);
                // The spinner is hidden as soon as the load is requested, not when the image has
                // finished loading.
                holder.apparatmentdetails_buildings_loaderimage.setVisibility(View.GONE);

                // The listener is set again on every bind so that a recycled row opens its current
                // position, not the one it first showed.
                holder.appartmentdetails_showbuildings.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mcontext, AppartmentPhotoSingle.class);
                        // The outgoing key "photolist" differs from the incoming "photo_list". The
                        // index goes under "singlephoto"; for example, tapping the third row sends
                        // 2.
                        intent.putExtra("photolist", appartment_total_photo_list);
                        intent.putExtra("singlephoto", position);
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                // A failure while binding is only printed; the row is still returned, with
                // whatever image and listener it already had.
                e.printStackTrace();
            }

            return rowView;
        }
    }
}
