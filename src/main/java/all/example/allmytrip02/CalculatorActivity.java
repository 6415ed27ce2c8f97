/*
 * A self-contained four-function calculator. A 17-key grid built from KEYS feeds press, which
 * grows the typed entry and folds it into a running total each time an operator or = is pressed.
 * There is no precedence, so 12 + 3 x 2 = gives 30, not 18. The display shows the raw entry while
 * typing and the formatted total after each operator.
 */
package all.example.allmytrip02;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's own calculator, used when the stock one can't be started. Operators apply left to
 * right; results are shown through CurrencyMapper.changeFormat.
 */
public class CalculatorActivity extends AppCompatActivity {

    private static final String KEYS = "789/456x123-C0.+=";

    private CurrencyMapper currencyMapper;
    private TextView display;
    private double total = 0;
    /**
     * 0 means no pending operator: it is 0 at start, after C and after =.
     */
    private char operator = 0;
    private String entry = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        currencyMapper = new CurrencyMapper(this);
        display = findViewById(R.id.calc_display);

        GridLayout keys = findViewById(R.id.calc_keys);
        for (final char key : KEYS.toCharArray()) {
            Button button = new Button(this);
            button.setText(String.valueOf(key));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    press(key);
                }
            });
            keys.addView(button);
        }
    }

    private void press(char key) {
        if (Character.isDigit(key) || key == '.') {
            if (key == '.' && entry.contains(".")) {
                return;
            }
            // A leading point becomes "0.", so the entry always parses as a double; a second point
            // is already dropped just above.
            entry = entry.isEmpty() && key == '.' ? "0." : entry + key;
            display.setText(entry);
        } else if (key == 'C') {
            total = 0;
            operator = 0;
            entry = "";
            display.setText("0");
        } else {
            if (!entry.isEmpty()) {
                double value = Double.parseDouble(entry);
                // With no pending operator, as after =, the new number replaces the total instead
                // of combining with it.
                total = operator == 0 ? value : apply(total, operator, value);
                entry = "";
            }
            // An operator pressed with an empty entry just replaces the pending one.
            operator = key == '=' ? 0 : key;
            display.setText(currencyMapper.changeFormat(total));
        }
    }

    private static double apply(double left, char operator, double right) {
        switch (operator) {
            case '+':
                return left + right;
            case '-':
                return left - right;
            case 'x':
                return left * right;
            default:
                // Only / reaches here, because the stored operator is always one of + - x /.
                // Dividing by zero yields an infinity or NaN, not an exception.
                return left / right;
        }
    }
}
