package fr.elnobex.safti.conseillers;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fr.elnobex.safti.R;

public class ConseillersDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conseillers_envoyer_activity);
    }
}
