/*
 * Runs a started service that builds the app's floating overlay menu and wires up its controls.
 * onCreate creates a FloatingWidgetView and reads the private "app_setting" preferences to decide
 * which entries are visible, collapsed (GONE) or blanked (INVISIBLE). It also fills in the
 * currency and day-count labels and attaches click listeners; nearly all of them call hideMenu on
 * the widget view first and then start an activity with FLAG_ACTIVITY_NEW_TASK, because the start
 * comes from a service context. Up to fifteen shortcut buttons are then configured from a
 * tab-separated file in the app's private files directory. A receiver registered in onCreate and
 * unregistered in onDestroy passes a rotation to the widget view on configuration changes, and
 * onDestroy detaches both overlay views from the window manager.
 */
package all.example.allmytrip02;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;

/**
 * Preferences are read only in onCreate, which runs once per service instance, so a changed
 * setting shows in the menu only after the service is created again; nothing binds to it.
 */
public class FloatingWidgetService extends Service {

    /**
     * Fetched in onCreate and used only in onDestroy to detach the two overlay views; when it is
     * null, onDestroy skips the removal step entirely.
     */
    private WindowManager mWindowManager;
    /**
     * Owner of the overlay: its mFloatingView_shown holds the expanded menu whose children
     * onCreate finds by id, and its mFloatingView_hidden is the other view removed in onDestroy.
     * It must be built before any lookup in onCreate runs.
     */
    private FloatingWidgetView floatingWidgetView;
    /**
     * Static reference to the running service, assigned as the first statement of onCreate, before
     * the superclass call.
     */
    private static Context mContext;

    /**
     * Bookmark control from the expanded menu, kept as a field rather than a local; onCreate
     * assigns it and gives it its click listener.
     */
    ImageView bookmarkButton;

    /**
     * Log tag shared by the lifecycle messages and the configuration receiver.
     */
    private static final String TAG = "MyOwnService";
    /**
     * Same text as the platform's Intent.ACTION_CONFIGURATION_CHANGED action; used both to build
     * the receiver's filter and to recognise the action inside onReceive.
     */
    private static final String BCAST_CONFIGCHANGED = "android.intent.action.CONFIGURATION_CHANGED";

    /**
     * Builds the whole menu in one pass: register the receiver, get the window manager, create the
     * widget view, then apply each preference and attach each listener. Failures while reading the
     * shortcut file are caught and printed, so a missing or malformed file leaves those buttons as
     * the layout defines them instead of stopping the service.
     */
    @Override
    public void onCreate(){
        // Set before anything else so the static reference is available as soon as onCreate
        // begins.
        mContext = this;
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BCAST_CONFIGCHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver is a field initialised when
        // the service object is constructed, so it already exists at this point.
        registerReceiver(mBroadcastReceiver, intentFilter);
        Log.d(TAG,"Floating Widget Service OnCreate");
        // Stored for onDestroy, where it is needed to remove the overlay views that the widget
        // view owns.
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        //초기 오버레이 뷰 세팅
        floatingWidgetView = new FloatingWidgetView(this);


        //하위메뉴를 보여줄것인지 말것인지 결정. 기본값은 true
        SharedPreferences prev_setting = getSharedPreferences("app_setting",MODE_PRIVATE);
        // A missing key counts as true, so on a fresh install the item-list entry and its label
        // are shown.
        boolean show_travel = prev_setting.getBoolean("travel",true);
        if(show_travel){
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.btn_itemlist).setVisibility(View.VISIBLE);
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.btn_itemlist_text).setVisibility(View.VISIBLE);
            // The handler is attached only in the visible branch; when the setting is off, the
            // button and label are GONE and get no listener from this method.
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.btn_itemlist).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    floatingWidgetView.hideMenu();
                    Intent menu = new Intent(getApplicationContext(), TravelActivity.class);
                    menu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(menu);
                }
            });
        } else {
            // GONE takes the button and its label out of layout so neighbouring views close the
            // gap, unlike the INVISIBLE used for the wish and check lists, which keeps their
            // space.
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.btn_itemlist).setVisibility(View.GONE);
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.btn_itemlist_text).setVisibility(View.GONE);
        }

        // Controls only whether the file entry is shown; its click listener is attached further
        // down regardless of this setting, and a GONE view receives no taps anyway.
        if(prev_setting.getBoolean("file",true)){
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.hidden8).setVisibility(View.VISIBLE);
        } else {
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.hidden8).setVisibility(View.GONE);
        }

        if(prev_setting.getBoolean("wish_visible",true)){
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.wishList).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the wish-list entry's space in the layout, so the rest of the menu
            // does not shift when the setting is off.
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.wishList).setVisibility(View.INVISIBLE);
        }

        if(prev_setting.getBoolean("check_visible",true)){
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.checkList).setVisibility(View.VISIBLE);
        } else {
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.checkList).setVisibility(View.INVISIBLE);
        }


        // The add-on entry has no visibility setting; each tap checks at that moment whether the
        // add-on is installed, so installing it while the service runs takes effect on the next
        // tap without rebuilding the menu.
        floatingWidgetView.mFloatingView_shown.findViewById(R.id.add_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingWidgetView.hideMenu();
                if(isAddOnInstalled()){
                    // Installed: launches the add-on through its launcher intent, adding the
                    // new-task flag because the start comes from a service.
                    Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.allmytrip.addone.moneybook") ;
                    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(LaunchIntent);
                } else{
                    // Not installed: an ACTION_VIEW intent with a market: URI, which the device's
                    // store app handles by opening the add-on's listing page.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.allmytrip.addone.moneybook"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });


        // Attached whether or not the file entry is visible; the preference decides reachability
        // only through visibility.
        floatingWidgetView.mFloatingView_shown.findViewById(R.id.hidden8).setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                floatingWidgetView.hideMenu();

                Intent i = new Intent(getApplicationContext(), FileListActivity.class);

                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(i);

            }

        });
        floatingWidgetView.mFloatingView_shown.findViewById(R.id.weather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingWidgetView.hideMenu();
                // Opens a fixed web search URL through ACTION_VIEW, so whichever installed app
                // handles https links shows the result.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q=%EB%82%A0%EC%94%A8"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // Set even when the wish list is INVISIBLE; an INVISIBLE view receives no touches, so the
        // handler matters only when the preference shows it.
        floatingWidgetView.mFloatingView_shown.findViewById(R.id.wishList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingWidgetView.hideMenu();
                Intent intent = new Intent(getApplicationContext(), WishListActivity.class);
                // CLEAR_TOP with NEW_TASK: when a WishListActivity already sits in its task, the
                // activities above it are finished instead of a second copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // Same launch pattern and flags as the wish list, targeting CheckListActivity.
        floatingWidgetView.mFloatingView_shown.findViewById(R.id.checkList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingWidgetView.hideMenu();
                Intent intent = new Intent(getApplicationContext(), CheckListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // Defaults to true like the other toggles; when false, the button and its label are GONE
        // and receive no listener.
        boolean show_calculator = prev_setting.getBoolean("cal",true);

        if(show_calculator){
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.btn_calculator).setVisibility(View.VISIBLE);
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.btn_cal_text).setVisibility(View.VISIBLE);
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.btn_calculator).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    floatingWidgetView.hideMenu();
                    try{
                        // Targets the platform calculator by explicit component. On a device
                        // without that package or class, startActivity throws and the catch opens
                        // the in-app CalculatorActivity instead, so the entry still works.
                        Intent launch_calculator = new Intent();
                        launch_calculator.setClassName("com.android.calculator2","com.android.calculator2.Calculator");
                        launch_calculator.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launch_calculator);
                    } catch(Exception e){
                        // The fallback also uses NEW_TASK because it is started from a Service context.
                        Intent menu = new Intent(getApplicationContext(), CalculatorActivity.class);
                        menu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(menu);
                    }

                }
            });
        } else {
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.btn_calculator).setVisibility(View.GONE);
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.btn_cal_text).setVisibility(View.GONE);
        }


        // Both labels are filled from preferences whether or not the currency box is visible, so
        // they are already correct if the box is later shown by a rebuilt service.
        TextView currency1_text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.currency1_text);
        TextView currency2_text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.currency2_text);


        // Both codes default to "USD", so with nothing saved the box shows the same currency on
        // both sides.
        String base_string = prev_setting.getString("base_currency","USD");
        String target_string = prev_setting.getString("target_currency","USD");

        currency1_text.setText(base_string);
        currency2_text.setText(target_string);

        //환율환산기능을 보여줄 것인지 말 것인지. 기본값은 true.
        boolean show_currency = prev_setting.getBoolean("curr",true);
        // When shown, the currency box and its settings entry appear and a tap on the entry opens
        // Setting_exchange; when hidden, the box stays INVISIBLE (keeping its space) while the
        // entry is GONE.
        if(show_currency){
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.cur_box).setVisibility(View.VISIBLE);
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.hidden7).setVisibility(View.VISIBLE);
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.hidden7).setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    floatingWidgetView.hideMenu();

                    Intent i = new Intent(getApplicationContext(), Setting_exchange.class);

                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(i);

                }

            });
        } else {
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.cur_box).setVisibility(View.INVISIBLE);
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.hidden7).setVisibility(View.GONE);
        }

        // Label for the signed day count between today and the stored "dday_date" timestamp.
        TextView dday = floatingWidgetView.mFloatingView_shown.findViewById(R.id.dday_text);


        boolean show_dday = prev_setting.getBoolean("dday",true);
        if(show_dday){
            dday.setVisibility(View.VISIBLE);
            // Takes the current moment, then rewinds it to the start of today in the default time
            // zone.
            Calendar cal_now = Calendar.getInstance();
            // Keeps year, month and date and zeroes hour, minute and second, so the count changes
            // at day boundaries rather than at the stored time of day; leftover milliseconds
            // vanish in the division by 1000 below.
            cal_now.set(cal_now.get(Calendar.YEAR), cal_now.get(Calendar.MONTH), cal_now.get(Calendar.DATE), 0, 0, 0);

            Log.d("cal_now", cal_now.getTimeInMillis()+"");
            Log.d("dday_date", prev_setting.getLong("dday_date",Calendar.getInstance().getTimeInMillis()) + "");
            // Whole days from dday_date to today's midnight: both times are cut to seconds,
            // subtracted, and divided by 86400 with long division, which truncates toward zero.
            // Example: a date three days before today's midnight gives 259200 / 86400 = 3; one and
            // a half days ahead gives -129600 / 86400 = -1. With no stored date the default is
            // now, later than midnight, so the gap is under a day and negative, and yields 0.
            int d_intValue =(int)(  (cal_now.getTimeInMillis()/1000 - (prev_setting.getLong("dday_date",Calendar.getInstance().getTimeInMillis()) )/ 1000) / (3600 * 24)  );
            // Zero and past dates get a plus sign, future dates a minus sign; Math.abs removes the
            // sign from the number itself, so 3 shows as "+3", -2 as "-2" and 0 as "+0".
            if(d_intValue>=0){
                dday.setText( "+" + Math.abs(d_intValue));
            } else {
                dday.setText(  "-" + Math.abs(d_intValue));
            }
        } else {
            // INVISIBLE rather than GONE, so the label keeps its space; no day count is calculated
            // in this branch.
            dday.setVisibility(View.INVISIBLE);
        }


        // These four controls are always wired, independent of any preference.
        ImageView closeButton = floatingWidgetView.mFloatingView_shown.findViewById(R.id.close_button);
        ImageView mainButton = floatingWidgetView.mFloatingView_shown.findViewById(R.id.btn_toallmytrip);
        ImageView gmapButton = floatingWidgetView.mFloatingView_shown.findViewById(R.id.btn_google_map);
        bookmarkButton = floatingWidgetView.mFloatingView_shown.findViewById(R.id.btn_bookmark);
        // Closing does not stop the service here; after collapsing the menu it only opens the
        // PopUp_Close activity.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingWidgetView.hideMenu();

                Intent intent = new Intent(FloatingWidgetService.this,PopUp_Close.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // Opens MainActivity from the overlay; the new-task flag is required because the service
        // has no activity task to start it in.
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingWidgetView.hideMenu();
                Intent i = new Intent(FloatingWidgetService.this,MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });

        // Starts the Maps app through its package's launcher intent, to which a "package" extra
        // and a package: data URI are added; unlike the other entries, no flag is added here
        // before starting it.
        gmapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingWidgetView.hideMenu();
                //Start a new Maps activity
                PackageManager pm = getPackageManager();
                Intent i = pm.getLaunchIntentForPackage("com.google.android.apps.maps");
                i.putExtra("package","package" + "com.google.android.apps.maps");
                i.setData(Uri.parse("package:" + "com.google.android.apps.maps"));
                startActivity(i);
            }
        });

        // Opens the bookmark activity, again collapsing the menu first so the overlay does not
        // cover it.
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingWidgetView.hideMenu();
                Intent intent = new Intent(FloatingWidgetService.this, bookmark.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        //한국어 환경인지 결정
        boolean layout_korean = prev_setting.getBoolean("layout_korean",false);
        // Defaults to false, so the six web menus and the scrap, call and taxi entries get
        // handlers only after this preference has been turned on; otherwise this method leaves
        // them without listeners.
        if(layout_korean){
            TextView menu1_text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.new_menu1);
            TextView menu2_text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.new_menu2);
            TextView menu3_text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.new_menu3);
            TextView menu4_text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.new_menu4);
            TextView menu5_text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.new_menu5);
            TextView menu6_text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.new_menu6);
            // Each of the six menus opens NewWeb with a URL string resource and a category number
            // matching its position, e.g. new_menu3 sends menu3_url with category 3, so resource
            // name and number must stay in step when menus are added or reordered.
            menu1_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    floatingWidgetView.hideMenu();
                    Intent intent = new Intent(FloatingWidgetService.this, NewWeb.class);
                    // CLEAR_TASK together with NEW_TASK clears any existing task for NewWeb before
                    // starting it, so choosing another menu replaces the current page instead of
                    // stacking pages.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("url", getString(R.string.menu1_url));
                    intent.putExtra("category",1);
                    startActivity(intent);
                }
            });
            menu2_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    floatingWidgetView.hideMenu();
                    Intent intent = new Intent(FloatingWidgetService.this, NewWeb.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("url",getString(R.string.menu2_url));
                    intent.putExtra("category",2);
                    startActivity(intent);
                }
            });
            menu3_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    floatingWidgetView.hideMenu();
                    Intent intent = new Intent(FloatingWidgetService.this, NewWeb.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("url",getString(R.string.menu3_url));
                    intent.putExtra("category",3);
                    startActivity(intent);
                }
            });
            menu4_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    floatingWidgetView.hideMenu();
                    Intent intent = new Intent(FloatingWidgetService.this, NewWeb.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("url",getString(R.string.menu4_url));
                    intent.putExtra("category",4);
                    startActivity(intent);
                }
            });
            menu5_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    floatingWidgetView.hideMenu();
                    Intent intent = new Intent(FloatingWidgetService.this, NewWeb.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("url",getString(R.string.menu5_url));
                    intent.putExtra("category",5);
                    startActivity(intent);
                }
            });
            menu6_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    floatingWidgetView.hideMenu();
                    Intent intent = new Intent(FloatingWidgetService.this, NewWeb.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("url",getString(R.string.menu6_url));
                    intent.putExtra("category",6);
                    startActivity(intent);
                }
            });
            // Opens NewScrap with only the new-task flag, so unlike the web menus any existing
            // task is left intact.
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.new_scrap).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    floatingWidgetView.hideMenu();
                    Intent intent = new Intent(FloatingWidgetService.this, NewScrap.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            // Opens NewCall the same way, collapsing the menu first.
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.new_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    floatingWidgetView.hideMenu();
                    Intent intent = new Intent(FloatingWidgetService.this, NewCall.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            // Opens NewCallTaxi the same way, collapsing the menu first.
            floatingWidgetView.mFloatingView_shown.findViewById(R.id.new_taxi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    floatingWidgetView.hideMenu();
                    Intent intent = new Intent(FloatingWidgetService.this, NewCallTaxi.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
            });
        }

        // Taps that reach the container itself, outside child controls that handle their own
        // clicks, only collapse the menu.
        floatingWidgetView.mFloatingView_shown.findViewById(R.id.root_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingWidgetView.hideMenu();
            }
        });

        // Each line of apkList.txt: button id, label, package name (tab separated)
        StringBuffer fileString =new StringBuffer();
        FileInputStream file;
        // Path inside the app's private internal files directory; this method only reads the file
        // and never creates or writes it.
        String fname = getFilesDir()+"/apkList.txt";
        try{
            file = new FileInputStream(fname);
            BufferedReader in = new BufferedReader(new InputStreamReader(file));
            String readString;

            // readLine strips both \n and \r\n endings, so appending "\n" normalises line breaks
            // before the buffer is split again below.
            while((readString = in.readLine())!=null){
                fileString.append(readString+"\n");
            }
            in.close();

            String fileall = fileString.toString();
            // split drops trailing empty strings, so the final newline adds no extra element; an
            // empty file yields a single empty string, which matches no case.
            String[] lines = fileall.split("\n");

            // Lines are processed in file order, each inside its own try, so one bad line does not
            // stop the others.
            for(String eachline : lines){
                // A line with too few fields throws ArrayIndexOutOfBoundsException only when a
                // matching case reads the missing field; the per-line catch then skips it.
                String[] fields = eachline.split("\t");
                try{
                    // Keys match exactly and case-sensitively; unknown keys have no effect, and a
                    // key repeated on a later line overrides the earlier icon, label and listener
                    // for that button.
                    switch (fields[0]){
                        case "button1":
                            Button button1 = floatingWidgetView.mFloatingView_shown.findViewById(R.id.button1);
                            // getApplicationIcon throws NameNotFoundException for a package that
                            // isn't installed; because the icon is set first, such a line leaves
                            // the button, its listener and its label unchanged.
                            button1.setForeground(getPackageManager().getApplicationIcon(fields[2]));
                            // Clearing the background leaves the app icon, drawn as the
                            // foreground, as the button's only image.
                            button1.setBackground(null);
                            // The listener captures this line's own fields array, so each button
                            // keeps the package named on its line even as the loop moves on.
                            button1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    floatingWidgetView.hideMenu();
                                    // The launch intent is looked up at tap time, so an app
                                    // removed after the menu was built is noticed only when its
                                    // button is tapped.
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(fields[2]);
                                    // First attempt starts the intent as returned; if that throws,
                                    // the retry adds FLAG_ACTIVITY_NEW_TASK, which a start from a
                                    // service context needs.
                                    try {
                                        startActivity(launchIntent);
                                    } catch (Exception e){
                                        try {
                                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(launchIntent);
                                        } catch (Exception e1){
                                            // Reached when the retry also throws, for instance
                                            // when no launch intent exists for the package and
                                            // addFlags is called on null; the user gets a short
                                            // message instead of a crash.
                                            Toast.makeText(FloatingWidgetService.this, getString(R.string.alert_open_app),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            // The label comes from the second field and is set only after the icon
                            // resolved, so an unresolved package leaves the layout's default
                            // label.
                            TextView button1Text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.textView1);
                            button1Text.setText(fields[1]);
                            break;
                        // button2 through button15 repeat the button1 steps exactly, each paired
                        // with the textView of the same number; a change to the launch logic must
                        // be made in all fifteen cases.
                        case "button2":
                            Button button2 = floatingWidgetView.mFloatingView_shown.findViewById(R.id.button2);
                            button2.setForeground(getPackageManager().getApplicationIcon(fields[2]));
                            button2.setBackground(null);
                            button2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    floatingWidgetView.hideMenu();
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(fields[2]);
                                    try {
                                        startActivity(launchIntent);
                                    } catch (Exception e){
                                        try {
                                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(launchIntent);
                                        } catch (Exception e1){
                                            Toast.makeText(FloatingWidgetService.this, getString(R.string.alert_open_app),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            TextView button2Text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.textView2);
                            button2Text.setText(fields[1]);
                            break;
                        case "button3":
                            Button button3 = floatingWidgetView.mFloatingView_shown.findViewById(R.id.button3);
                            button3.setForeground(getPackageManager().getApplicationIcon(fields[2]));
                            button3.setBackground(null);
                            button3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    floatingWidgetView.hideMenu();
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(fields[2]);
                                    try {
                                        startActivity(launchIntent);
                                    } catch (Exception e){
                                        try {
                                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(launchIntent);
                                        } catch (Exception e1){
                                            Toast.makeText(FloatingWidgetService.this, getString(R.string.alert_open_app),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            TextView button3Text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.textView3);
                            button3Text.setText(fields[1]);
                            break;
                        case "button4":
                            Button button4 = floatingWidgetView.mFloatingView_shown.findViewById(R.id.button4);
                            button4.setForeground(getPackageManager().getApplicationIcon(fields[2]));
                            button4.setBackground(null);
                            button4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    floatingWidgetView.hideMenu();
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(fields[2]);
                                    try {
                                        startActivity(launchIntent);
                                    } catch (Exception e){
                                        try {
                                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(launchIntent);
                                        } catch (Exception e1){
                                            Toast.makeText(FloatingWidgetService.this, getString(R.string.alert_open_app),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            TextView button4Text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.textView4);
                            button4Text.setText(fields[1]);
                            break;
                        case "button5":
                            Button button5 = floatingWidgetView.mFloatingView_shown.findViewById(R.id.button5);
                            button5.setForeground(getPackageManager().getApplicationIcon(fields[2]));
                            button5.setBackground(null);
                            button5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    floatingWidgetView.hideMenu();
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(fields[2]);
                                    try {
                                        startActivity(launchIntent);
                                    } catch (Exception e){
                                        try {
                                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(launchIntent);
                                        } catch (Exception e1){
                                            Toast.makeText(FloatingWidgetService.this, getString(R.string.alert_open_app),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            TextView button5Text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.textView5);
                            button5Text.setText(fields[1]);
                            break;
                        case "button6":
                            Button button6 = floatingWidgetView.mFloatingView_shown.findViewById(R.id.button6);
                            button6.setForeground(getPackageManager().getApplicationIcon(fields[2]));
                            button6.setBackground(null);
                            button6.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    floatingWidgetView.hideMenu();
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(fields[2]);
                                    try {
                                        startActivity(launchIntent);
                                    } catch (Exception e){
                                        try {
                                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(launchIntent);
                                        } catch (Exception e1){
                                            Toast.makeText(FloatingWidgetService.this, getString(R.string.alert_open_app),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            TextView button6Text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.textView6);
                            button6Text.setText(fields[1]);
                            break;
                        case "button7":
                            Button button7 = floatingWidgetView.mFloatingView_shown.findViewById(R.id.button7);
                            button7.setForeground(getPackageManager().getApplicationIcon(fields[2]));
                            button7.setBackground(null);
                            button7.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    floatingWidgetView.hideMenu();
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(fields[2]);
                                    try {
                                        startActivity(launchIntent);
                                    } catch (Exception e){
                                        try {
                                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(launchIntent);
                                        } catch (Exception e1){
                                            Toast.makeText(FloatingWidgetService.this, getString(R.string.alert_open_app),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            TextView button7Text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.textView7);
                            button7Text.setText(fields[1]);
                            break;
                        case "button8":
                            Button button8 = floatingWidgetView.mFloatingView_shown.findViewById(R.id.button8);
                            button8.setForeground(getPackageManager().getApplicationIcon(fields[2]));
                            button8.setBackground(null);
                            button8.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    floatingWidgetView.hideMenu();
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(fields[2]);
                                    try {
                                        startActivity(launchIntent);
                                    } catch (Exception e){
                                        try {
                                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(launchIntent);
                                        } catch (Exception e1){
                                            Toast.makeText(FloatingWidgetService.this, getString(R.string.alert_open_app),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            TextView button8Text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.textView8);
                            button8Text.setText(fields[1]);
                            break;
                        case "button9":
                            Button button9 = floatingWidgetView.mFloatingView_shown.findViewById(R.id.button9);
                            button9.setForeground(getPackageManager().getApplicationIcon(fields[2]));
                            button9.setBackground(null);
                            button9.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    floatingWidgetView.hideMenu();
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(fields[2]);
                                    try {
                                        startActivity(launchIntent);
                                    } catch (Exception e){
                                        try {
                                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(launchIntent);
                                        } catch (Exception e1){
                                            Toast.makeText(FloatingWidgetService.this, getString(R.string.alert_open_app),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            TextView button9Text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.textView9);
                            button9Text.setText(fields[1]);
                            break;
                        case "button10":
                            Button button10 = floatingWidgetView.mFloatingView_shown.findViewById(R.id.button10);
                            button10.setForeground(getPackageManager().getApplicationIcon(fields[2]));
                            button10.setBackground(null);
                            button10.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    floatingWidgetView.hideMenu();
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(fields[2]);
                                    try {
                                        startActivity(launchIntent);
                                    } catch (Exception e){
                                        try {
                                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(launchIntent);
                                        } catch (Exception e1){
                                            Toast.makeText(FloatingWidgetService.this, getString(R.string.alert_open_app),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            TextView button10Text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.textView10);
                            button10Text.setText(fields[1]);
                            break;
                        case "button11":
                            Button button11 = floatingWidgetView.mFloatingView_shown.findViewById(R.id.button11);
                            button11.setForeground(getPackageManager().getApplicationIcon(fields[2]));
                            button11.setBackground(null);
                            button11.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    floatingWidgetView.hideMenu();
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(fields[2]);
                                    try {
                                        startActivity(launchIntent);
                                    } catch (Exception e){
                                        try {
                                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(launchIntent);
                                        } catch (Exception e1){
                                            Toast.makeText(FloatingWidgetService.this, getString(R.string.alert_open_app),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            TextView button11Text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.textView11);
                            button11Text.setText(fields[1]);
                            break;
                        case "button12":
                            Button button12 = floatingWidgetView.mFloatingView_shown.findViewById(R.id.button12);
                            button12.setForeground(getPackageManager().getApplicationIcon(fields[2]));
                            button12.setBackground(null);
                            button12.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    floatingWidgetView.hideMenu();
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(fields[2]);
                                    try {
                                        startActivity(launchIntent);
                                    } catch (Exception e){
                                        try {
                                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(launchIntent);
                                        } catch (Exception e1){
                                            Toast.makeText(FloatingWidgetService.this, getString(R.string.alert_open_app),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            TextView button12Text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.textView12);
                            button12Text.setText(fields[1]);
                            break;
                        case "button13":
                            Button button13 = floatingWidgetView.mFloatingView_shown.findViewById(R.id.button13);
                            button13.setForeground(getPackageManager().getApplicationIcon(fields[2]));
                            button13.setBackground(null);
                            button13.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    floatingWidgetView.hideMenu();
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(fields[2]);
                                    try {
                                        startActivity(launchIntent);
                                    } catch (Exception e){
                                        try {
                                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(launchIntent);
                                        } catch (Exception e1){
                                            Toast.makeText(FloatingWidgetService.this, getString(R.string.alert_open_app),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            TextView button13Text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.textView13);
                            button13Text.setText(fields[1]);
                            break;
                        case "button14":
                            Button button14 = floatingWidgetView.mFloatingView_shown.findViewById(R.id.button14);
                            button14.setForeground(getPackageManager().getApplicationIcon(fields[2]));
                            button14.setBackground(null);
                            button14.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    floatingWidgetView.hideMenu();
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(fields[2]);
                                    try {
                                        startActivity(launchIntent);
                                    } catch (Exception e){
                                        try {
                                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(launchIntent);
                                        } catch (Exception e1){
                                            Toast.makeText(FloatingWidgetService.this, getString(R.string.alert_open_app),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            TextView button14Text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.textView14);
                            button14Text.setText(fields[1]);
                            break;
                        case "button15":
                            Button button15 = floatingWidgetView.mFloatingView_shown.findViewById(R.id.button15);
                            button15.setForeground(getPackageManager().getApplicationIcon(fields[2]));
                            button15.setBackground(null);
                            button15.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    floatingWidgetView.hideMenu();
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(fields[2]);
                                    try {
                                        startActivity(launchIntent);
                                    } catch (Exception e){
                                        try {
                                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(launchIntent);
                                        } catch (Exception e1){
                                            Toast.makeText(FloatingWidgetService.this, getString(R.string.alert_open_app),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            TextView button15Text = floatingWidgetView.mFloatingView_shown.findViewById(R.id.textView15);
                            button15Text.setText(fields[1]);
                            break;
                    }

                } catch(Exception e){
                    // Per-line catch: the failing line is printed and the loop continues with the
                    // next one.
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e){
            // No file yet: the shortcut buttons keep their layout defaults and the rest of the
            // menu is already set up.
            e.printStackTrace();
        } catch (IOException e){
            // A read error after opening ends processing of the whole file; buttons set before the
            // error remain configured.
            e.printStackTrace();
        }
    }



    /**
     * Public field so the same instance is passed to registerReceiver and unregisterReceiver. It
     * reads the orientation from the service's own resources rather than from the broadcast's
     * extras.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the configuration-change action is handled; any other action is ignored.
            if (action.equals(BCAST_CONFIGCHANGED)) {
                Log.d(TAG,"received->" + BCAST_CONFIGCHANGED);
                // Read at delivery time, so the value reflects the configuration that triggered
                // the broadcast.
                int orientation = getResources().getConfiguration().orientation;
                // Landscape passes -90 to the widget view's setRotation, while portrait and any
                // other orientation value pass 90; both calls are wrapped so an exception is only
                // printed.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    try {
                        floatingWidgetView.setRotation(-90);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Log.d(TAG, "PORTRAIT");
                    try {
                        floatingWidgetView.setRotation(90);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    };




    /**
     * Destroying the service: removing the floating views.
     */
    @Override
    public void onDestroy() {
        // Superclass teardown first, then the receiver is unregistered and the overlay detached.
        super.onDestroy();
        Log.d(TAG,"Floating Widget Service OnDestroy");
        // Pairs with the registration in onCreate; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(mBroadcastReceiver);

        // Without a window manager there is nothing to detach, so the whole removal step is
        // skipped.
        if(mWindowManager != null){
            final View view1 = floatingWidgetView.mFloatingView_hidden;
            final View view2 = floatingWidgetView.mFloatingView_shown;
            // Both overlay views must exist; if either is null an IllegalStateException is thrown
            // before any removal is attempted.
            if(view2 == null || view1 == null) {
                throw new IllegalStateException();
            }
            try{
                // Hidden view first, then the shown one, inside one try: if the first removal
                // throws, the second is not attempted and the exception is printed.
                mWindowManager.removeView(view1);
                mWindowManager.removeView(view2);
            } catch (Exception e){
                e.printStackTrace();
            }
        }



    }

    /**
     * Detects the add-on by scanning every launcher activity for a package name starting with the
     * add-on's id, so a package whose name extends that id also counts. Returns false when nothing
     * matches or when reading the list throws. Each call queries the package manager again;
     * nothing is cached.
     */
    public boolean isAddOnInstalled(){
        boolean isExist = false;
        PackageManager pkgMgr = getPackageManager();
        List<ResolveInfo> mApps;
        // MAIN plus LAUNCHER selects only activities with a launcher entry, so an add-on installed
        // without one would not be found.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Flag 0 applies no extra filtering to the query.
        mApps = pkgMgr.queryIntentActivities(mainIntent, 0);
        try{
            for (int i=0; i < mApps.size(); i++) {
                // Stops at the first match; with no match the loop runs over the full list and
                // isExist stays false.
                if(mApps.get(i).activityInfo.packageName.startsWith("com.allmytrip.addone.moneybook")){
                    isExist = true;
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure while walking the results is treated as not installed, which sends the
            // tap to the store listing.
            isExist = false;
        }
        return isExist;
    }

    /**
     * Started-only service: returning null means no client can bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
