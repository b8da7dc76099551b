/*
 * Shows a fixed help text describing what the remote device does, how its power-saving mode is
 * left, and the list of spoken commands. The whole text is one literal placed in a single TextView
 * in onCreate, and nothing else on the screen is wired up.
 */
package com.brinetix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Extends plain Activity rather than BaseActivity, unlike the other activities here, so nothing
 * BaseActivity adds applies to this screen.
 */
public class info extends Activity {

    public TextView informationText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // The id informasi must exist in activity_info; otherwise findViewById returns null and
        // the setText call below throws.
        informationText = findViewById(R.id.informasi);

        // The command list is literal text, not built from MainActivity.startPhrase or stopPhrase,
        // so phrases edited in Setingan do not appear here; "\n\n" separates paragraphs and list
        // entries.
        informationText.setText("- Aplikasi ini adalah pengontrol dari alat Wifi Remote Motor.\n" +
                "- Tanpa Alat/hardware WifiRemoteMotor aplikasi ini tidak akan berfungsi.\n" +
                "- Anda harus mempunyai alat Wifi Remote Motor dan dipasang di motor anda\n\n" +
                "Fiture Alat WifiRemoteMotor\n\n" +
                "1. Menghidupkan / mematikan kunci kontak, mesin Motor, central lock dan alarm dari jarak jauh menggunakan tombol di Aplikasi ini.\n\n" +
                "2. Menghidupkan / mematikan kunci kontak, mesin Motor ,Central lock ,dan alarm menggunakan perintah suara.\n\n" +
                "3. Melindungi dari pencurian dengan alarm. jika fitur alarm dihidupkan, maka jika Motor terkena getaran, alarm akan berbunyi.\n\n" +
                "4. Keamanan yang maksimal. Alat ini dilengkapi serial number, nama wifi dan password, jadi hanya android kita saja yang bisa memerintah remote Motor.jika ada orang yang bisa terkoneksi ke remote, pasti tidak akan bisa menggunakan, karena serial number tidak sama.\n\n"+
                "5. Saat HP android dihidupkan dan berada di area remote, maka otomatis akan terkoneksi dengan remote, dan akan berbunyi, yang akan menandakan dan mengetahui posisi dimana Motor kita.\n\n"+
                "6. Mode AMAN , Saat mode AMAN, maka tombol start  di Motor tidak bisa digunakan.Motor hanya bisa diremote menggunakan HP saja.\n\n" +
                "7. Mode HEMAT DAYA , Jika motor tidak digunakan lebih dari 20jam, maka akan masuk ke mode hemat daya, dan hotspot tidak tersambung, untuk kembali ke mode standby , silahkan pejet dan tahan tombol starter selama 8detik sampai bunyi beep, maka akan kembali ke mode stanby dan hotspot akan tersambung kembali.\n\n"+
                "Perintah Suara:\nPerintah suara memakai bahasa indonesia, jadi pastikan anda sudah menginstall bahasa indonesia di google speech\n\n" +
                " - menghidupkan Motor  : \"HIDUPKAN MOTOR\"\n\n" +
                " - mematikan Motor  : \"MATIKAN MOTOR\"\n\n" +
                " - menghidupkan kontak : \"HIDUPKAN KONTAK\"\n\n" +
                " - mematikan  kontak : \"MATIKAN KONTAK\"\n\n" +
                " - menghidupkan mesin : \"HIDUPKAN MESIN\"\n\n" +
                " - mematikan mesin : \"MATIKAN MESIN\"\n\n" +
                " - menghidupkan alarm : \"ALARM HIDUP\"\n\n" +
                " - mematikan alarm : \"ALARM MATI\"\n\n" +
                " - beralih mode AMAN : \"MODE AMAN\"\n\n" +
                " - beralih ke mode NORMAL : \"MODE NORMAL\"\n\n\n"+
                "\n\nBy: Budi Santoso");





    }
}
