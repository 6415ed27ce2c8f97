package all.example.allmytrip02;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * The floating widget's two overlay windows: the bubble (mFloatingView_hidden) and the menu
 * (mFloatingView_shown). Only one of them shows at a time; the menu starts hidden.
 */
public class FloatingWidgetView {

    View mFloatingView_shown;
    View mFloatingView_hidden;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mBubbleParams;

    public FloatingWidgetView(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        mFloatingView_shown = inflater.inflate(R.layout.floating_widget_menu, null);
        mFloatingView_hidden = inflater.inflate(R.layout.floating_widget_bubble, null);

        //한국어 메뉴는 설정이 켜져 있을 때만 보임
        boolean layout_korean = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).getBoolean("layout_korean", false);
        mFloatingView_shown.findViewById(R.id.korean_menu).setVisibility(layout_korean ? View.VISIBLE : View.GONE);

        mFloatingView_shown.setVisibility(View.GONE);
        mWindowManager.addView(mFloatingView_shown, overlayParams(WindowManager.LayoutParams.MATCH_PARENT));

        mBubbleParams = overlayParams(WindowManager.LayoutParams.WRAP_CONTENT);
        mBubbleParams.gravity = Gravity.TOP | Gravity.START;
        mBubbleParams.y = 100;
        mWindowManager.addView(mFloatingView_hidden, mBubbleParams);

        //버블을 누르면 메뉴가 열림
        mFloatingView_hidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFloatingView_hidden.setVisibility(View.GONE);
                mFloatingView_shown.setVisibility(View.VISIBLE);
            }
        });
    }

    //메뉴를 닫고 버블을 다시 보여줌
    public void hideMenu() {
        mFloatingView_shown.setVisibility(View.GONE);
        mFloatingView_hidden.setVisibility(View.VISIBLE);
    }

    /**
     * Called with -90 after a turn to landscape and 90 after a turn to portrait. Either way the
     * screen's width and height trade places, so the bubble's x and y are swapped to keep it on
     * screen.
     */
    public void setRotation(int degrees) {
        int x = mBubbleParams.x;
        mBubbleParams.x = mBubbleParams.y;
        mBubbleParams.y = x;
        mWindowManager.updateViewLayout(mFloatingView_hidden, mBubbleParams);
    }

    private static WindowManager.LayoutParams overlayParams(int size) {
        return new WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }
}
