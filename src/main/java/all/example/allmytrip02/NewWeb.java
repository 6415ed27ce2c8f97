package all.example.allmytrip02;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

//한국어 메뉴 1~6의 검색 페이지를 앱 안에서 보여줌
public class NewWeb extends AppCompatActivity {

    // The widget passes the menu number (1-6) as "category"; its label is the title.
    private static final int[] CATEGORIES = {R.string.menu1, R.string.menu2, R.string.menu3, R.string.menu4, R.string.menu5, R.string.menu6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        setTitle(CATEGORIES[getIntent().getIntExtra("category", 1) - 1]);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
