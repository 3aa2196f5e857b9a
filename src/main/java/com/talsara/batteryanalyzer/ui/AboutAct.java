/*
 * Shows the about screen and routes its taps. onCreate binds the views, loads a fixed-size ad into
 * the rectangle slot through the inherited loadBanner, reads the installed version name into the
 * static APP_VERSION, and registers this activity as click listener for the about text and the
 * four rows. onClick then dispatches by view id to a popup, a feedback email, the developer store
 * page, this app's store page or a share chooser. Store links start with the market: scheme and
 * fall back to the https store URL when no activity handles that scheme.
 */
package com.talsara.batteryanalyzer.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsara.batteryanalyzer.R;

public class AboutAct extends AdsImplimentation implements View.OnClickListener{
    LinearLayout shareLayout,feedbackLayout,recommendedLayout,rateUsLayout;
    TextView aboutText,appVersionText;
    private TextView text_ads;
    PopupWindow aboutPopup;
    RelativeLayout contentLayout;
    LinearLayout mainCardLayout,adLayoutTop,adLayoutBottom;
    private Context context;
    /**
     * Screen size in pixels, filled in onCreate; both stay 0 before that, which would make every
     * size computed in setDimensions 0.
     */
    private int deviceHeight=0,deviceWidth=0;
    /**
     * Static, so the version read by the most recently created instance can be read from other
     * classes without an instance.
     */
    public static String APP_VERSION;
    private LinearLayout mAdnative_one;

    /**
     * Returns true as soon as any network from getAllNetworkInfo is in the CONNECTED state; a
     * missing ConnectivityManager, a null array, or networks that are all connecting or
     * disconnected give false.
     */
    public static boolean isConnectingToInternet(Context context){

        ConnectivityManager managor = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (managor != null) {
            NetworkInfo[] networkInfos = managor.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo network : networkInfos) {
                    if (network.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;

    }

    /**
     * Opens this app's own listing, built from its package name; the market: URI needs a store app
     * to resolve, and when none does, ActivityNotFoundException retries with the https URL so a
     * browser can open it.
     */
    private void rateUs() {
        final String appPackageName = getPackageName(); // package name
        try {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id="
                            + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }

    }

    private void recommededApps() {
        try {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789")));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shared by the about text and the four row layouts registered in onCreate; any other view
     * given this listener matches no case and the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.about:
                showAbout();
                break;

            case R.id.feedback:
                sendFeedbackEmail();
                break;

            case R.id.recommended:
                recommededApps();
                break;

            case R.id.rateus:
                rateUs();
                break;

            case R.id.sharewithfrnds:
                shareWithFrnds();
                break;
        }
    }

    /**
     * Scales the card to 90% of screen width by 30% of height and each ad slot to 90% width by 12%
     * height, multiplying before dividing so integer math only truncates at the end: on 1080x1920
     * the card is 972x576 and each slot 972x230 (1920*12/100 = 230.4).
     */
    private void setDimensions() {

        // The cast requires the card's parent to be a FrameLayout; another parent type throws
        // ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainCardLayout.getLayoutParams();
        params.height = deviceHeight *30/100;
        params.width = deviceWidth*90/100;
        mainCardLayout.setLayoutParams(params);


        // Same requirement for the ad slots, whose parent must be a LinearLayout for these casts
        // to succeed.
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) adLayoutTop.getLayoutParams();
        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) adLayoutBottom.getLayoutParams();
        topParams.height = deviceHeight *12/100;
        bottomParams.height = deviceHeight *12/100;

        bottomParams.width = deviceWidth*90/100;
        topParams.width = deviceWidth*90/100;

        adLayoutTop.setLayoutParams(topParams);
        adLayoutBottom.setLayoutParams(bottomParams);

    }

    /**
     * Sends plain text through a chooser so the user picks the target app; the subject is the app
     * name resource and the body ends with this app's https store link built from the package
     * name.
     */
    private void shareWithFrnds() {

        String appPackageName = getPackageName();// package name
        String string = "https://play.google.com/store/apps/details?id=" + appPackageName;

        Intent sharingIntent = new Intent(
                Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "\nThis is the perfect battery monitor for your phone or tablet. It is simple, beautiful and can be calibrated specially for your device. \n Battery Info App is the give Battery Status,Charging,Voltage and about your phone services. \n "+string;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, ""
                + getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        startActivity(Intent.createChooser(sharingIntent,
                "Share with friends"));
    }

    /**
     * Builds a new popup on every call, after dismissing the one the aboutPopup field held.
     */
    private void showAbout() {
        // Dismissing first keeps a repeated tap on the about text from stacking popups.
        if (aboutPopup != null) aboutPopup.dismiss();

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the PopupWindow, not the activity layout, hosts this
        // view.
        View layout = inflater.inflate(R.layout.custom_about_layout, null);

        Button ok = layout.findViewById(R.id.ok);


        aboutPopup = new PopupWindow(layout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // PopupWindow.setElevation exists only from API 21, so older devices show the popup
        // without a shadow.
        if (Build.VERSION.SDK_INT >= 21){
            aboutPopup.setElevation(5.0f);}

        // contentLayout only supplies the window token; CENTER with zero offsets puts the popup in
        // the middle of the window.
        aboutPopup.showAtLocation(contentLayout, Gravity.CENTER, 0, 0);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field when clicked; it holds the only popup showing.
                aboutPopup.dismiss();
            }
        });

    }

    /**
     * Tries the Gmail component by explicit class name first. If that activity is absent,
     * ActivityNotFoundException switches to a plain mailto SENDTO intent with the same subject and
     * body. With no mail app at all, nothing opens.
     */
    protected void sendFeedbackEmail() {
        Intent _Intent;

        _Intent = new Intent(android.content.Intent.ACTION_SENDTO);
        // Naming an explicit component makes startActivity throw ActivityNotFoundException when
        // that package or activity is not installed, which is what sends control to the catch
        // below.
        _Intent.setClassName("com.google.android.gm",
                "com.google.android.gm.ConversationListActivity");

        _Intent.putExtra(Intent.EXTRA_EMAIL, "");
        _Intent.setData(Uri.parse("mailto:feedback@mail.example"));
        _Intent.putExtra(Intent.EXTRA_SUBJECT, ""
                + getResources().getString(R.string.app_name));
        _Intent.putExtra(Intent.EXTRA_TEXT, "Feedback:- ");
        _Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _Intent.addFlags(Intent.FLAG_FROM_BACKGROUND);

        try {
            startActivity(_Intent);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            _Intent = new Intent(android.content.Intent.ACTION_SENDTO);
            // setData clears any type set before it, so this fallback intent resolves by the
            // mailto scheme alone.
            _Intent.setType("message/rfc822");
            _Intent.putExtra(Intent.EXTRA_EMAIL, "");
            _Intent.setData(Uri.parse("mailto:feedback@mail.example"));
            _Intent.putExtra(Intent.EXTRA_SUBJECT, ""
                    + getResources().getString(R.string.app_name));
            _Intent.putExtra(Intent.EXTRA_TEXT, "Feedback:  ");
            _Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _Intent.addFlags(Intent.FLAG_FROM_BACKGROUND);

            try {
                startActivity(_Intent);
            } catch (android.content.ActivityNotFoundException noMailApp) {
                noMailApp.printStackTrace();
            }
        }

    }

    /**
     * The views must be bound before loadBanner and the listener registrations below, since both
     * use the fields assigned here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_act);

        context = this;
        text_ads = findViewById(R.id.text_ads);

        contentLayout = findViewById(R.id.content_test);

        aboutText = findViewById(R.id.about);
        shareLayout = findViewById(R.id.sharewithfrnds);
        feedbackLayout = findViewById(R.id.feedback);
        recommendedLayout = findViewById(R.id.recommended);
        rateUsLayout = findViewById(R.id.rateus);
        appVersionText = findViewById(R.id.appversion);
        mAdnative_one = findViewById(R.id.ad_view_rect_one);
        // false takes the fixed-size path, which gives this container a medium rectangle because
        // its id is ad_view_rect_one.
        loadBanner(context, mAdnative_one, text_ads, false);



        // Pixel width and height of the default display, kept in the fields that setDimensions
        // scales.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);

        deviceWidth = displayMetrics.widthPixels;
        deviceHeight = displayMetrics.heightPixels;

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        APP_VERSION = pInfo.versionName;

        // Concatenating with an empty string turns a null version name into the text "null"
        // instead of throwing in setText.
        appVersionText.setText(""+APP_VERSION);

        aboutText.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        recommendedLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);





    }
}
