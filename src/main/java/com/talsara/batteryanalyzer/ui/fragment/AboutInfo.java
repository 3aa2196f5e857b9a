/*
 * Builds an about screen whose buttons hand the user off to other apps. onCreateView inflates the
 * layout, and get_ids caches the views and asks the hosting MainActivity to fill two banner
 * containers. onActivityCreated then puts the app name into two texts and wires four click
 * targets. Those targets open the store page, a share chooser, a feedback email, or the privacy
 * page when a connection exists. onCreateView must run before onActivityCreated, since the
 * listeners are attached to fields that get_ids assigns.
 */
package com.talsara.batteryanalyzer.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talsara.batteryanalyzer.R;
import com.talsara.batteryanalyzer.ui.MainActivity;
import com.talsara.batteryanalyzer.util.CheckingStatus;

public class AboutInfo extends Fragment {
    private TextView textView;
    private TextView textView2;
    private Button feedback;
    private Button rate;
    private Context context;
    private LinearLayout recmnd_lays, lay_privacy, adView, adView1;
    private View view;
    private TextView text_ads, text_ads1;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reassigned from the host here because get_ids ran in onCreateView, and the click
        // handlers below read this field.
        context = getActivity();



        // Each resource string is a format template, and the app name fills its placeholder; both
        // paragraphs use the same substitution.
        textView.setText(String.format(context.getResources().getString(R.string.abt_one), getResources().getString(R.string.app_name)));
        textView2.setText(String.format(context.getResources().getString(R.string.abt_three), getResources().getString(R.string.app_name)));


        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedbackEmail();
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateUs();
            }
        });

        recmnd_lays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWithFrnds();
            }
        });
        lay_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the fragment's cached host context, so the connectivity check, the toast
                // and startActivity all go through the activity.
                privacy_page(context);
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.about_fragemt, container, false);
        get_ids();


        return view;
    }

    /**
     * Looks up every child view from the freshly inflated root, so it only works after view is set
     * in onCreateView. The host is cast to MainActivity, so any other host throws
     * ClassCastException here.
     */
    private void get_ids() {
        context = getActivity();
        textView = view.findViewById(R.id.abt_frg_text1);
        textView2 = view.findViewById(R.id.abt_frg_text2);
        feedback = view.findViewById(R.id.abt_feedback);
        recmnd_lays = view.findViewById(R.id.recommended_lays);
        rate = view.findViewById(R.id.abt_rateus);
        adView = view.findViewById(R.id.ad_view);
        adView1 = view.findViewById(R.id.ad_view1);
        lay_privacy = view.findViewById(R.id.lays_privacy);

        text_ads = view.findViewById(R.id.text_ads);
        text_ads1 = view.findViewById(R.id.text_ads1);

        ((MainActivity) context).loadBanner(context, adView, text_ads, true);
        ((MainActivity) context).loadBanner(context, adView1, text_ads1, false);

    }


    /**
     * Opens the policy page in whatever app handles ACTION_VIEW for a web link, but only when
     * CheckingStatus reports a connection. Offline, the user gets a short toast from the
     * internet_connect string instead.
     */
    public void privacy_page(Context context) {
        if (CheckingStatus.isConnectingToInternet(context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://privacy-policy.example/home"));
            context.startActivity(intent);

        } else {
            Toast.makeText(context, "" + context.getResources().getString(R.string.internet_connect), Toast.LENGTH_SHORT).show();
        }
    }

    private void rateUs() {
        // Tries the store app's market scheme first. If no app handles it, the
        // ActivityNotFoundException falls through to the web version of the same listing, built
        // from the same package name.
        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    private void shareWithFrnds() {
        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.app_name));
        // The share text ends with a store link built from this app's package name, so the
        // recipient gets the listing for whichever build is installed.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\nBattery Info App is the give important information about your phone services and charging information.\n" + "https://play.google.com/store/apps/details?id=" + appPackageName);
        startActivity(Intent.createChooser(emailIntent, "Share with friends"));
    }

    /**
     * Tries the Gmail activity first by explicit component name. If it is absent, a second mailto
     * intent without a component lets any mail app respond. If that also finds no handler, the
     * exception is only logged, and the user sees nothing.
     */
    protected void sendFeedbackEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ConversationListActivity");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
        emailIntent.setData(Uri.parse("mailto:feedback@example.com"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Feedback:- ");
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            // Gmail is not available, fall back to any mail app
            e.printStackTrace();
            emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
            emailIntent.setData(Uri.parse("mailto:feedback@example.com"));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Feedback:  ");
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(emailIntent);
            } catch (ActivityNotFoundException noMailApp) {
                noMailApp.printStackTrace();
            }

        }
    }
}
