/*
 * Shows a contact screen with a message box, a floating send button and four link buttons, and
 * reports each screen open and each tap to the app analytics tracker. onViewCreated wires every
 * button to the single onClick, which switches on the view id. The send button passes the typed
 * text to an email chooser, and the other buttons open a web address from string resources through
 * openUrl. The send button is found in the activity's layout and is shown half a second after the
 * view is built.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.elrilia.nextlauncher.theme.xokromiumred.AnalyticsTrackers;
import com.elrilia.nextlauncher.theme.xokromiumred.MainActivity;
import com.elrilia.nextlauncher.theme.xokromiumred.R;

/**
 * Acts as the click listener for all five buttons, so a new button needs both a registration in
 * onViewCreated and a case in onClick.
 */
public final class ContactFragment extends Fragment implements View.OnClickListener {

    EditText emailInput;
    FloatingActionButton fab;

    /**
     * Bound to the looper of the thread that constructs the fragment; used only to delay showing
     * the send button.
     */
    private Handler handler = new Handler();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).actionBar.setTitle(getString(R.string.drawer_social));
        // Looked up through the activity rather than the fragment's own view, so the button must
        // exist in the activity layout.
        fab = (FloatingActionButton) getActivity().findViewById(R.id.fab_contact);
        fab.setOnClickListener(this);
        emailInput = (EditText) view.findViewById(R.id.editText);
        // Clearing the box here and again in onResume means earlier text is not kept when the
        // screen comes back.
        emailInput.setText("");

        view.findViewById(R.id.web_chrome).setOnClickListener(this);
        view.findViewById(R.id.social_gplus).setOnClickListener(this);
        view.findViewById(R.id.social_twitter).setOnClickListener(this);
        view.findViewById(R.id.web_blog).setOnClickListener(this);

        // The 500 ms delay makes the button appear after the fragment is on screen rather than
        // with it.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                fab.show();
            }
        }, 500);
    }

    @Override
    public final void onStart() {
        super.onStart();
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP)
                .send(new HitBuilders.EventBuilder("UI", "Open").setLabel("contact").build());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Empties the box on every resume, for example after returning from the email chooser.
        emailInput.setText("");
    }

    @Override
    public final void onClick(View view) {
        // An id that matches no case is ignored.
        switch (view.getId()) {
            case R.id.fab_contact:
                AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP)
                        .send(new HitBuilders.EventBuilder("UX", "Button").setLabel("contact_email").build());
                // Read at tap time, so whatever is in the box, including an empty string, becomes
                // the message body.
                String emailText = emailInput.getText().toString();
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                // EXTRA_EMAIL takes an array of recipients; here it holds the single address from
                // the app_email string.
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getActivity().getResources().getString(R.string.app_email)});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Theme Support for " + getActivity().getResources().getString(R.string.app_name));
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailText);
                // Wrapped in a chooser so the user picks the mail app each time.
                getActivity().startActivity(Intent.createChooser(emailIntent, "Send eMail.."));
                break;
            case R.id.web_chrome:
                AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP)
                        .send(new HitBuilders.EventBuilder("UX", "Button").setLabel("visit_website").build());
                openUrl(getString(R.string.app_website));
                break;
            case R.id.social_gplus:
                AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP)
                        .send(new HitBuilders.EventBuilder("UX", "Button").setLabel("visit_gplus").build());
                openUrl(getString(R.string.app_gplus));
                break;
            case R.id.social_twitter:
                AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP)
                        .send(new HitBuilders.EventBuilder("UX", "Button").setLabel("visit_twitter").build());
                openUrl(getString(R.string.app_twitter));
                break;
            case R.id.web_blog:
                AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP)
                        .send(new HitBuilders.EventBuilder("UX", "Button").setLabel("visit_blog").build());
                openUrl(getString(R.string.app_blog));
                break;
        }
    }

    /**
     * ActivityNotFoundException is a RuntimeException, so a link that no app can open is caught
     * here, printed and reported to Crashlytics instead of ending the screen.
     */
    private void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
        } catch (RuntimeException e) {
            e.printStackTrace();
            Crashlytics.getInstance().core.logException(e);
        }
    }

    @Override
    public final Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Returning null on enter gives no animator when the fragment appears; only leaving plays
        // the slide-left exit animation.
        return enter ? null : AnimatorInflater.loadAnimator(getActivity(), R.animator.fragment_slide_left_exit);
    }

}
