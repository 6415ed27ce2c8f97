package all.example.allmytrip02;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager;

/**
 * Service tied to an overlay ad view. It is started, never bound.
 */
public class adService extends Service {

    private WindowManager mWindowManager;
    private adView mAdView;

    public adService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /*액티비티에서 서비스를 중단 시킬 때 실행됨->현재 화면에 보이는 광고 윈도우 뷰를 제거*/
    @Override
    public void onDestroy() {
        super.onDestroy();


        // Removal runs only when the window manager was set, so a never-shown ad is skipped.
        if (mWindowManager != null) {      //서비스 종료시 뷰 제거. *중요 : 뷰를 꼭 제거 해야함.
            if (mAdView == null) throw new IllegalStateException();
            mWindowManager.removeView(mAdView);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }
}
