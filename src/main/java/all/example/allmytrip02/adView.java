package all.example.allmytrip02;

import android.content.Context;
import android.view.View;

//adService가 윈도우 매니저에 띄우고 지우는 광고 뷰
public class adView extends View {
    public adView(Context context) {
        super(context);
    }
}
