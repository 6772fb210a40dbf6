/*
 * Shows a screen of helpline buttons, each opening the phone dialer with a number taken from
 * AppConstant, plus a back button that pops the host activity's fragment back stack. onCreateView
 * first applies the language saved in preferences to the activity's resources, then inflates the
 * layout, fetches the shared analytics tracker and wires the buttons through initUI. Every dial
 * attempt runs inside a try block, so a failure to start the dialer shows a long toast instead of
 * ending the app. onResume reports a screen view under screenName each time the fragment comes
 * back to the foreground.
 */
package com.raltebex.nmc.activities.nextbus;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.AlertDialogManager;
import com.raltebex.nmc.java.ApplicationClass;
import com.raltebex.nmc.util.AppConstant;
import com.raltebex.nmc.util.AppUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

public class HelpLineFragment extends Fragment
{
    /**
     * Inflated layout, kept so initUI can look up the buttons; it is assigned in onCreateView
     * before initUI runs.
     */
    View rootView;
    /**
     * Application-wide analytics tracker, assigned in onCreateView and read in onResume, which the
     * fragment lifecycle runs only after the view has been created.
     */
    private Tracker mTracker;
    /**
     * Name attached to the screen-view hit that onResume sends.
     */
    String screenName = "NextBus Information Screen";
    AlertDialogManager alertDialogManager = new AlertDialogManager();
    /**
     * Host activity captured in onCreateView; it stays null until then.
     */
    private Context myContext = null;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {

        myContext = getActivity();
        String language = AppUtil.getStringValueFromPrefrence( myContext, AppConstant.PREF_LANGUAGE );

        // The locale is applied before the layout is inflated, so strings resolved during
        // inflation come from the chosen language; Locale.setDefault also changes the process-wide
        // default used by formatting calls.
        Locale locale = new Locale( language );
        Locale.setDefault( locale );
        Configuration config = new Configuration();
        config.locale = locale;
        // updateConfiguration changes the activity's Resources in place, so the language also
        // holds for later resource lookups through this activity, not only for this fragment.
        getActivity().getResources().updateConfiguration( config, getActivity().getResources().getDisplayMetrics() );

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate( R.layout.fragment_help_line, container, false );
        // The cast requires the app's Application subclass to be ApplicationClass; otherwise it
        // throws ClassCastException.
        ApplicationClass application = (ApplicationClass)getActivity().getApplicationContext();
        mTracker = application.getDefaultTracker();
        // initUI must come after inflation, because every lookup in it reads rootView.
        initUI();
        return rootView;
    }

    /**
     * Looks up the eight helpline buttons and the back button and gives each one a click listener;
     * all eight dial handlers follow one pattern and differ only in the AppConstant number they
     * use.
     */
    private void initUI()
    {
        Button btnTransportHelpline = rootView.findViewById( R.id.btn_transport_helpline );
        Button btnTraffic = rootView.findViewById( R.id.btn_traffic );
        Button btnDelhiPolice = rootView.findViewById( R.id.btn_delhi_police_helpline );
        Button btnFire = rootView.findViewById( R.id.btn_fire );
        Button btnAmbulance = rootView.findViewById( R.id.btn_ambulabce );
        Button btnWomenDistress = rootView.findViewById( R.id.btn_women_distress );
        Button btnChild = rootView.findViewById( R.id.btn_child );
        Button btnMetro = rootView.findViewById( R.id.btn_metro );
        // Each id must exist in fragment_help_line, or findViewById returns null and the
        // setOnClickListener call on that button throws.
        ImageButton btnBack = rootView.findViewById( R.id.btn_back );

        btnBack.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                // Pops the newest entry of the host's back stack; with an empty stack nothing is
                // popped. This goes straight to the fragment manager and not through the
                // activity's onBackPressed.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } );
        btnTransportHelpline.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                try
                {
                    // The tel: scheme prefix makes Uri.parse yield a URI that dialer apps accept.
                    String phoneNumber = "tel:" + AppConstant.TRANSPORT;
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to start the call, so no call permission is needed.
                    Intent dialIntent = new Intent( Intent.ACTION_DIAL, Uri.parse( phoneNumber ) );
                    // startActivity throws ActivityNotFoundException when no app handles dialing,
                    // as on devices without telephony; the catch below handles that case.
                    startActivity( dialIntent );
                }
                catch (Exception error)
                {
                    // The catch takes any Exception, so every failure while building the URI or
                    // starting the dialer ends here with this message and a logged stack trace.
                    Toast.makeText( getActivity(), "Your call has failed...", Toast.LENGTH_LONG ).show();
                    error.printStackTrace();
                }
            }
        } );
        btnTraffic.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                try
                {
                    // Traffic number; same dial flow as the transport handler above.
                    String phoneNumber = "tel:" + AppConstant.TRAFFIC;
                    Intent dialIntent = new Intent( Intent.ACTION_DIAL, Uri.parse( phoneNumber ) );
                    startActivity( dialIntent );
                }
                catch (Exception error)
                {
                    Toast.makeText( getActivity(), "Your call has failed...", Toast.LENGTH_LONG ).show();
                    error.printStackTrace();
                }
            }
        } );
        btnDelhiPolice.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                try
                {
                    // Police number, dialed the same way.
                    String phoneNumber = "tel:" + AppConstant.DELHI_POLICE;
                    Intent dialIntent = new Intent( Intent.ACTION_DIAL, Uri.parse( phoneNumber ) );
                    startActivity( dialIntent );
                }
                catch (Exception error)
                {
                    Toast.makeText( getActivity(), "Your call has failed...", Toast.LENGTH_LONG ).show();
                    error.printStackTrace();
                }
            }
        } );
        btnFire.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                try
                {
                    // Fire number, dialed the same way.
                    String phoneNumber = "tel:" + AppConstant.FIRE;
                    Intent dialIntent = new Intent( Intent.ACTION_DIAL, Uri.parse( phoneNumber ) );
                    startActivity( dialIntent );
                }
                catch (Exception error)
                {
                    Toast.makeText( getActivity(), "Your call has failed...", Toast.LENGTH_LONG ).show();
                    error.printStackTrace();
                }
            }
        } );
        btnAmbulance.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                try
                {
                    // Ambulance number, dialed the same way.
                    String phoneNumber = "tel:" + AppConstant.AMBULANCE;
                    Intent dialIntent = new Intent( Intent.ACTION_DIAL, Uri.parse( phoneNumber ) );
                    startActivity( dialIntent );
                }
                catch (Exception error)
                {
                    Toast.makeText( getActivity(), "Your call has failed...", Toast.LENGTH_LONG ).show();
                    error.printStackTrace();
                }
            }
        } );
        btnWomenDistress.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                try
                {
                    // Uses AppConstant.WOMEN, dialed the same way.
                    String phoneNumber = "tel:" + AppConstant.WOMEN;
                    Intent dialIntent = new Intent( Intent.ACTION_DIAL, Uri.parse( phoneNumber ) );
                    startActivity( dialIntent );
                }
                catch (Exception error)
                {
                    Toast.makeText( getActivity(), "Your call has failed...", Toast.LENGTH_LONG ).show();
                    error.printStackTrace();
                }
            }
        } );
        btnChild.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                try
                {
                    // Uses AppConstant.CHILD, dialed the same way.
                    String phoneNumber = "tel:" + AppConstant.CHILD;
                    Intent dialIntent = new Intent( Intent.ACTION_DIAL, Uri.parse( phoneNumber ) );
                    startActivity( dialIntent );
                }
                catch (Exception error)
                {
                    Toast.makeText( getActivity(), "Your call has failed...", Toast.LENGTH_LONG ).show();
                    error.printStackTrace();
                }
            }
        } );
        btnMetro.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                try
                {
                    // Metro number, dialed the same way.
                    String phoneNumber = "tel:" + AppConstant.METRO;
                    Intent dialIntent = new Intent( Intent.ACTION_DIAL, Uri.parse( phoneNumber ) );
                    startActivity( dialIntent );
                }
                catch (Exception error)
                {
                    Toast.makeText( getActivity(), "Your call has failed...", Toast.LENGTH_LONG ).show();
                    error.printStackTrace();
                }
            }
        } );
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The name is set on the shared tracker before send, so the hit built next carries it; a
        // view is recorded on every resume, including each return from the dialer.
        mTracker.setScreenName( screenName );
        mTracker.send( new HitBuilders.ScreenViewBuilder().build() );
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
