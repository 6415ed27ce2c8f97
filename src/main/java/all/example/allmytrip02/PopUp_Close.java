/*
 * A confirm dialog for closing the floating widget: OK stops FloatingWidgetService and closes the
 * dialog, while Cancel only closes it and leaves the widget running.
 */
package all.example.allmytrip02;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

//위젯 종료 확인 창: 확인을 누르면 위젯 서비스를 멈춤
public class PopUp_Close extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_close);

        findViewById(R.id.btn_close_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service is stopped by class, so no reference to the running instance is
                // needed, and the widget ends even though this screen goes away right after.
                stopService(new Intent(PopUp_Close.this, FloatingWidgetService.class));
                finish();
            }
        });
        findViewById(R.id.btn_close_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
