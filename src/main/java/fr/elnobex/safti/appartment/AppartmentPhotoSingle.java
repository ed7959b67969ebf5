/*
 * Shows one photo full screen: it reads a list of URLs and an index from the intent and loads that
 * URL with Picasso into the single ImageView.
 */
package fr.elnobex.safti.appartment;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import fr.elnobex.safti.R;

import java.util.ArrayList;

/**
 * Shows photo "singlephoto" of the "photolist" extra full screen.
 */
public class AppartmentPhotoSingle extends AppCompatActivity {
    ImageView appartment_photo_single;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appartment_photo_single);
        appartment_photo_single = findViewById(R.id.appartment_photo_single);
        ArrayList<String> photolist = getIntent().getStringArrayListExtra("photolist");
        int singlephoto = getIntent().getIntExtra("singlephoto", 0);
        // Nothing is loaded when the list is absent or the index is at or past its size, for
        // example index 3 with three photos.
        if (photolist != null && singlephoto < photolist.size()) {
            Picasso.with(this).load(photolist.get(singlephoto)).into(appartment_photo_single);
        }
    }
}
