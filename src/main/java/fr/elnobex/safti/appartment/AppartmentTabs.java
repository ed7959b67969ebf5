package fr.elnobex.safti.appartment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fr.elnobex.safti.R;

public class AppartmentTabs extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appartment_photo_whole);
    }
}
