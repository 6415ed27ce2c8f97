/*
 * Lists name-and-number rows from two parallel string arrays and, on a tap, opens the dialer with
 * that number filled in; ACTION_DIAL leaves the call for the user to place.
 */
package all.example.allmytrip02;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

//전화번호 목록: 누르면 전화 앱에 번호가 입력됨
public class NewCall extends AppCompatActivity {

    /**
     * Not final, so a subclass can point both at other arrays before onCreate reads them.
     */
    int labels = R.array.call_labels;
    int numbers = R.array.call_numbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);

        String[] names = getResources().getStringArray(labels);
        final String[] phones = getResources().getStringArray(numbers);
        // Rows follow the numbers array, so names needs at least as many entries, and a row's
        // position is also its index into phones.
        String[] rows = new String[phones.length];
        for (int i = 0; i < phones.length; i++) {
            rows[i] = names[i] + "  " + phones[i];
        }
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_spinner_dropdown_item, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones[position])));
            }
        });
    }
}
