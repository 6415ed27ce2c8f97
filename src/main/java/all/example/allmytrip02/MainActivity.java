package all.example.allmytrip02;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen: starts the floating widget once the overlay permission is granted, and holds the
 * switches for the widget parts that FloatingWidgetService reads from "app_setting".
 */
public class MainActivity extends AppCompatActivity {

    private static final String[] KEYS = {"travel", "file", "wish_visible", "check_visible", "cal", "curr", "dday", "layout_korean"};
    private static final int[] SWITCHES = {R.id.switch_travel, R.id.switch_file, R.id.switch_wish, R.id.switch_check,
            R.id.switch_cal, R.id.switch_curr, R.id.switch_dday, R.id.switch_korean};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final SharedPreferences pre = getSharedPreferences("app_setting", MODE_PRIVATE);
        for (int i = 0; i < KEYS.length; i++) {
            final String key = KEYS[i];
            Switch part = findViewById(SWITCHES[i]);
            //한국어 메뉴만 기본값이 꺼짐
            part.setChecked(pre.getBoolean(key, !key.equals("layout_korean")));
            part.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    pre.edit().putBoolean(key, checked).apply();
                    restartWidget();
                }
            });
        }

        findViewById(R.id.btn_dday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Setting_dday.class));
            }
        });

        //다른 앱 위에 그리기 권한이 없으면 시스템 설정에서 먼저 받음
        if (!Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        }
    }

    // Back from the permission screen or from Setting_dday, the widget is built again from the
    // current settings.
    @Override
    protected void onResume() {
        super.onResume();
        restartWidget();
    }

    private void restartWidget() {
        if (Settings.canDrawOverlays(this)) {
            Intent widget = new Intent(this, FloatingWidgetService.class);
            stopService(widget);
            startService(widget);
        }
    }
}
