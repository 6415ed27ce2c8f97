/*
 * Edits a single free-text note kept under "scrap" in "app_setting". The field starts with the
 * saved text, or empty if there is none, and Save overwrites it and shows a toast.
 */
package all.example.allmytrip02;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

//메모 한 개를 "app_setting"의 "scrap"에 보관
public class NewScrap extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_scrap);

        final SharedPreferences pre = getSharedPreferences("app_setting", MODE_PRIVATE);
        final EditText scrap = findViewById(R.id.scrap_text);
        scrap.setText(pre.getString("scrap", ""));

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply writes in the background; each save replaces the whole note rather than
                // adding to it.
                pre.edit().putString("scrap", scrap.getText().toString()).apply();
                Toast.makeText(NewScrap.this, getString(R.string.save_alert), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
