/*
 * Lets the user pick a target day, shows it as yyyy.MM.dd and saves it in the "app_setting"
 * preferences under "dday_date" as epoch milliseconds. The year, month and date fields carry the
 * current choice from the stored value or the picker to the save handler. Saving writes the start
 * of that local day, shows a toast and closes the screen.
 */
package all.example.allmytrip02;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Setting_dday extends AppCompatActivity {
    /**
     * Calendar-style parts of the chosen day; month is zero-based as in Calendar.MONTH, so March
     * is 2.
     */
    int year;
    int month;
    int date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_dday);

        final TextView btn_set_dday = findViewById(R.id.btn_set_dday);
        SharedPreferences pre = getSharedPreferences("app_setting", MODE_PRIVATE);
        // With nothing stored, the default is the current time, so the label shows today.
        btn_set_dday.setText(
                new SimpleDateFormat("yyyy.MM.dd").format(
                        new Date(
                                pre.getLong("dday_date", Calendar.getInstance().getTimeInMillis())
                        )));

        Calendar calendar = Calendar.getInstance();
        // Uses the same default as the label so the fields always describe the day on screen, and
        // saving without picking writes that day.
        calendar.setTimeInMillis(pre.getLong("dday_date", Calendar.getInstance().getTimeInMillis()));

        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.date = calendar.get(Calendar.DATE);

        btn_set_dday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The dialog opens on the current date, and the label changes only when a date is
                // confirmed.
                new DatePickerDialog(Setting_dday.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int date) {

                        // The picker's month is zero-based like Calendar's, so it can be passed to
                        // Calendar.set unchanged.
                        Setting_dday.this.year = year;
                        Setting_dday.this.month = month;
                        Setting_dday.this.date = date;

                        Calendar tempCal = Calendar.getInstance();
                        // tempCal keeps the current time of day, which is harmless because it only
                        // feeds the label.
                        tempCal.set(Setting_dday.this.year, Setting_dday.this.month, Setting_dday.this.date);

                        Date pickedDate = new Date(tempCal.getTimeInMillis());
                        String dDayStr = new SimpleDateFormat("yyyy.MM.dd").format(pickedDate);

                        btn_set_dday.setText(dDayStr);
                    }
                }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE)
                ).show();

            }
        });

        TextView btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor edit = getSharedPreferences("app_setting", MODE_PRIVATE).edit();
                Calendar calendar = Calendar.getInstance();
                // Hour, minute, second and millisecond are zeroed so the stored value is the start
                // of the chosen local day.
                calendar.set(Setting_dday.this.year, Setting_dday.this.month, Setting_dday.this.date, 00, 00, 00);
                calendar.set(Calendar.MILLISECOND, 0);
                // For the day chosen, the stored value is midnight at its start, so two saves of
                // the same day give equal values.
                edit.putLong("dday_date", calendar.getTimeInMillis());
                edit.apply();

                Toast.makeText(Setting_dday.this, getString(R.string.save_alert),Toast.LENGTH_SHORT).show();
                finish();

            }
        });


    }
}
