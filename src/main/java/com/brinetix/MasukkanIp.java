/*
 * Lets the user choose between automatic and manual device addressing and writes the choice into
 * static fields of MainActivity. The useAutoIp flag sets the initial layout and decides what
 * simpen does. In auto mode it writes fixed address values. In manual mode two typed numbers
 * complete a 192.168.x.y address. The autoip button flips the flag in MainActivity at once, while
 * simpen and batal each close the screen.
 */
package com.brinetix;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.BaseActivity;

public class MasukkanIp extends BaseActivity {

    public Button simpen, batal, autoip;
    public TextView ipnya, ipnya2;
    public LinearLayout layoutmanual;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masukkan_ip);

        ipnya       = findViewById(R.id.ipnya);
        ipnya2      = findViewById(R.id.ipnya2);
        autoip      = findViewById(R.id.autoip);
       layoutmanual = findViewById(R.id.layoutmanual);

        // The layout follows the current flag each time the screen opens, so the manual fields
        // stay hidden while auto mode is on.
        if (MainActivity.useAutoIp){
            autoip.setText("Auto IP");
           layoutmanual.setVisibility(View.GONE);
        }else {
            autoip.setText("Manual IP");
           layoutmanual.setVisibility(View.VISIBLE);

        }


        simpen = findViewById(R.id.simpen);
        simpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MainActivity.useAutoIp) {
                    MainActivity.ipAddress = "123";
                    MainActivity.baseUrl = " ";
                    MainActivity.saveAllSettings();
                } else {
                    // Only the first field is checked here; if it is empty the screen stays open
                    // and nothing is changed.
                    if (ipnya.getText().toString().isEmpty()) {
                        return;
                    }

                    MainActivity.ipAddress = "192.168." + ipnya.getText().toString() + "." + ipnya2.getText().toString();
                    MainActivity.baseUrl = "http://" + MainActivity.ipAddress;

                    MainActivity.connectionText.setText("ip: " + MainActivity.ipAddress);

                    MainActivity.saveAllSettings();

                    Toast.makeText(MasukkanIp.this, "tersimpan", Toast.LENGTH_SHORT).show();

                }
                finish();
            }
        });

        batal = findViewById(R.id.batal);
        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The flag changes on each tap, not on save, so leaving through batal keeps the new mode
        // in MainActivity.
        autoip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.useAutoIp) {
                    MainActivity.useAutoIp = false;
                    autoip.setText("Manual IP");
                   layoutmanual.setVisibility(View.VISIBLE);
                } else {
                    MainActivity.useAutoIp = true;
                    autoip.setText("Auto IP");
                  layoutmanual.setVisibility(View.GONE);
                }
            }
        });
    }

}
