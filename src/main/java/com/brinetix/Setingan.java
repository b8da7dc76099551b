/*
 * Edits the voice phrases, the password prompt and shake control, all kept in static fields of
 * MainActivity. The fields are filled from those values in onCreate. simpan stores only the two
 * phrases and keeps the screen open. nutup copies both checkbox states and the phrases, saves, and
 * closes. ganti opens MasukkanIp for the address settings.
 */
package com.brinetix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.BaseActivity;

public class Setingan extends BaseActivity {

    public Button nutup,simpan,ganti,infopassword,infohansek;
    public CheckBox showCheckBox, handsFreeCheckBox;
    public TextView hidupkan , matikan ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setingan);

        hidupkan= findViewById(R.id.hidupkan);
        matikan= findViewById(R.id.matikan);
        hidupkan.setText(MainActivity.startPhrase);
        matikan.setText(MainActivity.stopPhrase);


        showCheckBox = findViewById(R.id.tampil);
        // The checkboxes only mirror the current values; MainActivity is not changed until nutup
        // is pressed.
        if (MainActivity.passwordRequired){
            showCheckBox.setChecked(true);
        }else{
            showCheckBox.setChecked(false);
        }

        handsFreeCheckBox = findViewById(R.id.handsek);
        if (MainActivity.shakeEnabled){
            handsFreeCheckBox.setChecked(true);
        }else{
            handsFreeCheckBox.setChecked(false);
        }

        simpan = findViewById(R.id.simpan);
        simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Phrases are lowercased with the default locale before storing, so "Hidupkan
                // Motor" is kept as "hidupkan motor"; an empty field stores an empty phrase.
                MainActivity.startPhrase = hidupkan.getText().toString().toLowerCase();
                MainActivity.stopPhrase = matikan.getText().toString().toLowerCase();
                MainActivity.saveSettings();

                Toast.makeText(Setingan.this, "tersimpan", Toast.LENGTH_SHORT).show();

            }
        });

        // Both info buttons only show long toasts describing the password prompt and the shake
        // option; they change no settings.
        infopassword = findViewById(R.id.infopassword);
        infopassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(Setingan.this, "Meminta password setiap kita buka Aplikasi", Toast.LENGTH_LONG).show();

            }
        });

        infohansek = findViewById(R.id.infohansek);
        infohansek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(Setingan.this, "Menghidupkan dan mematikan motor hanya dengan menggoyangkan HP anda.", Toast.LENGTH_LONG).show();

            }
        });

        nutup = findViewById(R.id.nutup);
        nutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each flag takes its box's checked state.
                if (handsFreeCheckBox.isChecked()) {
                    MainActivity.shakeEnabled = true;
                    handsFreeCheckBox.setChecked(true);
                } else if (!handsFreeCheckBox.isChecked()) {
                    MainActivity.shakeEnabled = false;
                    handsFreeCheckBox.setChecked(false);
                }

                if (showCheckBox.isChecked()) {
                    MainActivity.passwordRequired = true;
                    showCheckBox.setChecked(true);
                } else if (!showCheckBox.isChecked()) {
                    MainActivity.passwordRequired = false;
                    showCheckBox.setChecked(false);
                }

                // Repeats the phrase save from simpan, so closing here also keeps edited phrases.
                MainActivity.startPhrase = hidupkan.getText().toString().toLowerCase();
                MainActivity.stopPhrase = matikan.getText().toString().toLowerCase();
                MainActivity.saveSettings();

                Toast.makeText(Setingan.this, "tersimpan", Toast.LENGTH_SHORT).show();
                finish();

            }
        });

        ganti = findViewById(R.id.ganti);
        ganti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // MasukkanIp opens on top of this screen; on return these fields are not
                // refreshed, since they are read only in onCreate.
                Intent intent = new Intent(Setingan.this, MasukkanIp.class);
                Setingan.this.startActivity(intent);

            }
        });


    }
}
