/*
 * Sets the app password from two entry fields and saves it to MainActivity.password only when both
 * match and are exactly four characters long.
 */
package com.brinetix;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.BaseActivity;

public class settingpassword extends BaseActivity {
    public Button save;
    public TextView password1, password2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingpassword);

        password1 = findViewById(R.id.pass1);
        password2 = findViewById(R.id.pass2);

        save = findViewById(R.id.save);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String pass1 = password1.getText().toString();

                // Matching is checked first, so "1234" against "1235" shows the mismatch toast
                // even though both are four characters; after either failure the screen stays
                // open.
                if (!pass1.equals(password2.getText().toString())){

                    Toast.makeText(settingpassword.this, "Password tidak sama !!", Toast.LENGTH_SHORT).show();

                }else {

                    // Only the length is checked here: "1234" in both fields is saved and closes
                    // the screen, while "123" shows the four-digit prompt.
                    if (pass1.length() == 4) {

                        MainActivity.password = pass1;
                        MainActivity.saveSettings();
                        finish();

                    } else {

                        Toast.makeText(settingpassword.this, "Silahkan masukkan 4 digit", Toast.LENGTH_SHORT).show();
                    }
                }
            }
         });

    }
}
