/*
 * Lets the user enter the serial number that every module command carries. Save refuses fewer than
 * six characters with a toast and leaves the screen open; otherwise it puts the entry into
 * MainActivity's static serialNumber, has MainActivity save its settings, and closes.
 */
package com.brinetix;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.BaseActivity;

/**
 * Serial-number screen. Every command carries the saved serial, which MainActivity takes as none
 * while it is shorter than 6 characters.
 */
public class serial extends BaseActivity {
    public Button save;
    public TextView serialText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serial);

        serialText = findViewById(R.id.serialnya);
        save = findViewById(R.id.simpan);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String number = serialText.getText().toString();
                // The check counts characters, not digits: an empty box gives 0 and is refused,
                // and any six characters pass.
                if (number.length() < 6) {
                    Toast.makeText(serial.this, "Serial number minimal 6 digit", Toast.LENGTH_SHORT).show();
                } else {
                    MainActivity.serialNumber = number;
                    MainActivity.saveSettings();
                    finish();
                }
            }
        });
    }
}
