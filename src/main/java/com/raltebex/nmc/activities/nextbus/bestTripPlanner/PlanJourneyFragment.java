/*
 * Lets a rider pick an origin and a destination, each from a text field whose typed text is sent
 * to a remote stop-suggestion service, then opens JourneyListActivity with the two picks and
 * records the pair as a recent journey through PlanJourneyPresenter. Touching a field clears it
 * and turns on lookups. Each keystroke then runs an adapter Filter: its worker-thread step calls
 * autocomplete or autocompleteDestination, and its UI-thread step stores the parsed suggestions
 * for the item-click listeners to copy into origin or destination. The current-location label is
 * accepted as a destination, with coordinates taken from the values onGettingLocation stores in
 * ApplicationClass after the permission flow through BaseActivity. On each resume a fresh
 * presenter loads recent journeys, which come back through onSuccess and fill a RecyclerView whose
 * rows reopen JourneyListActivity. Several steps cast the current activity to BaseActivity or
 * LocSettingsActivity, so the host must be of those types.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.base.BaseActivity;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.callbacks.ErrorCallback;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.callbacks.LocationCallback;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.callbacks.OnItemClickListener;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.permissions.PermissionCallback;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.Journey;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.LocSettingsActivity;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.Suggestion;
import com.raltebex.nmc.java.ApplicationClass;
import com.raltebex.nmc.util.AppConstant;
import com.raltebex.nmc.util.AppUtil;
import com.raltebex.nmc.util.HttpClient;
import com.raltebex.nmc.util.LogManager;
import com.raltebex.nmc.util.UrlConfiguration;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanJourneyFragment extends Fragment implements PlanJourneyMvpView, ErrorCallback, LocationCallback, PermissionCallback {


    /**
     * Names the field that an activity result fills, either "origin" or "detination". Any other
     * value, including the starting one, makes onActivityResult change neither field. It is
     * written to saved state under edittext_selected.
     */
    String selectedTarget = "";
    AutoCompleteTextView originInput;
    AutoCompleteTextView destinationInput;
    RecyclerView recentSearchList;
    LinearLayout noDataLayout;
    @BindView(R.id.tv_recent_search_heading)
    TextView tvRecentSearchHeading;
    ImageView backButton;
    /**
     * Only written to saved state under "type"; nothing in this class changes it from 0.
     */
    private int type = 0;
    /**
     * Gate for remote lookups: both filters call the service only while this is true. Touching
     * either field sets it, and swap clears it so that its setText calls do not start lookups.
     */
    private boolean isAutoSuggestion = false;
    /**
     * Taken from the "source_dest" argument or saved key and written back in onSaveInstanceState.
     */
    private String mOrigDest;
    /**
     * Picked origin with its name and its latitude and longitude strings. searchByDestination
     * compares its name to the field text, and saveAsRecentJourney parses its coordinates.
     */
    private Suggestion origin;
    /**
     * Picked destination, used the same way as origin by searchByDestination and
     * saveAsRecentJourney.
     */
    private Suggestion destination;
    private Suggestion routeNo;
    private Suggestion current;
    private Journey journey;
    /**
     * Last origin row clicked; the click handler copies its three values into origin.
     */
    private SuggestionOrigin webSuggestion;
    private SuggestionDestination webSuggestionDestination;

    /**
     * Results of the last origin lookup that returned a list. The adapter's display strings are
     * built from it in the same order, so a clicked dropdown position indexes both.
     */
    private ArrayList<SuggestionOrigin> allSuggestions;
    /**
     * Destination counterpart of allSuggestions, filled by the destination adapter's
     * publishResults.
     */
    private ArrayList<SuggestionDestination> allSuggestionsDestination;
    /**
     * Replaced with a new, freshly attached instance on every onResume.
     */
    private PlanJourneyPresenter mPlanJourneyPresenter;
    /**
     * Last dialog built by showProgress; hideProgress drops it after dismissing.
     */
    private ProgressDialog mProgressDialog;
    private String mFromScreen;
    /**
     * Strings from arguments or saved state, kept across recreation; they are separate from the
     * double coordinates in ApplicationClass that the current-location paths read.
     */
    private String latitude;
    private String longitude;

    public PlanJourneyFragment() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_plan_journey, container, false);
        // Binding applies the @BindView field and the @OnClick handlers for swap_btn and
        // search_btn. The findViewById calls below then assign the view fields directly,
        // tvRecentSearchHeading included.
        ButterKnife.bind(this, view);
        originInput = view.findViewById(R.id.et_origin);
        destinationInput = view.findViewById(R.id.et_destination);
        recentSearchList = view.findViewById(R.id.lv_recent_searches);
        noDataLayout = view.findViewById(R.id.no_data_layout);
        tvRecentSearchHeading = view.findViewById(R.id.tv_recent_search_heading);
        backButton = view.findViewById(R.id.btn_back);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments take priority: when the fragment has arguments, the saved origin and
        // destination are not read on recreation, only the argument strings.
        if (getArguments() != null) {
            mOrigDest = getArguments().getString("source_dest");
            latitude = getArguments().getString("latitude");
            longitude = getArguments().getString("longitude");

        } else if (savedInstanceState != null) {
            origin = (Suggestion) savedInstanceState.getSerializable("origin");
            // The key "detination" matches the one onSaveInstanceState writes and the intent
            // extras used below; changing its spelling in only one place breaks the round trip.
            destination = (Suggestion) savedInstanceState.getSerializable("detination");
            current = (Suggestion) savedInstanceState.getSerializable("current");
            mOrigDest = savedInstanceState.getString("source_dest");
            latitude = savedInstanceState.getString("latitude");
            longitude = savedInstanceState.getString("longitude");
        }

        // initViews runs after the restore, so its null-only defaults keep any restored origin and
        // destination.
        initViews();
        hideKeyBoard();
    }

    /**
     * Copies the held names into the fields; a null side leaves its field as it is.
     */
    private void setValues() {
        if (origin != null)
            originInput.setText(origin.getLocationName());
        if (destination != null)
            destinationInput.setText(destination.getLocationName());

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("origin", origin);
        outState.putSerializable("detination", destination);
        outState.putString("edittext_selected", selectedTarget);
        outState.putString("source_dest", mOrigDest);
        outState.putString("latitude", latitude);
        outState.putString("longitude", longitude);
        // The journey field is saved under "suggestion_item_selected", the same key
        // onActivityResult reads a Suggestion from.
        outState.putSerializable("suggestion_item_selected", journey);
        outState.putInt("type", type);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityCompat.checkSelfPermission
                (ApplicationClass.getInstance().getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        // A new presenter is created and attached on every resume. getRecentJourneys answers
        // through onSuccess with GET_RECENT_JOURNEYS_TAG.
        mPlanJourneyPresenter = new PlanJourneyPresenter();
        mPlanJourneyPresenter.attachView(this);
        mPlanJourneyPresenter.getRecentJourneys();
        // setValues runs before both fields are cleared, so after each resume the fields show
        // empty text while origin and destination keep their objects.
        setValues();
        originInput.setText("");
        destinationInput.setText("");


    }

    private void initViews() {
        // Empty Suggestion objects are put in place before any pick, so the click handlers'
        // setters and searchByDestination's getLocationName calls have an object to work on.
        if (origin == null)
            origin = new Suggestion();
        if (destination == null)
            destination = new Suggestion();
        LinearLayoutManager layoutManager = new LinearLayoutManager(ApplicationClass.getInstance().getCurrentActivity());
        recentSearchList.setLayoutManager(layoutManager);
        // When the permission is already held, location is requested at once; otherwise
        // onPermissionGranted requests it later.
        checkingLocationPermissions();
        originInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Clearing on touch makes each edit start a fresh lookup. Returning false leaves
                // the touch unconsumed, so focus and cursor handling still happen.
                originInput.setText("");
                isAutoSuggestion = true;
                return false;
            }
        });
        originInput.setAdapter(new PlacesAutoCompleteAdapter(getActivity(),
                R.layout.list_item));
        // A threshold of 1 starts filtering after the first character, so every keystroke can send
        // one network request.
        originInput.setThreshold(1);

        originInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only a key event carrying Enter hides the keyboard and is consumed. A call with
                // a null event, as from an IME action button, returns false and gets default
                // handling.
                if (keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(originInput.getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        originInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes allSuggestions because publishResults builds the adapter
                // strings from that list in the same order.
                webSuggestion = allSuggestions.get(i);
                LogManager.printLog("Trip Origin Suggestion ", webSuggestion.m_suggestion+" , "+
                        webSuggestion.m_latitude+", "+webSuggestion.m_longitude);
                origin.setLocationName(webSuggestion.m_suggestion);
                origin.setLatitude(webSuggestion.m_latitude);
                origin.setLongitude(webSuggestion.m_longitude);
                // Origin coordinates are also stored in preferences; the destination handler does
                // not do this.
                AppUtil.saveStringValueInPrefrence(ApplicationClass.getInstance(), AppConstant.PREF_USER_SEARCH_LAT, webSuggestion.m_latitude);
                AppUtil.saveStringValueInPrefrence(ApplicationClass.getInstance(), AppConstant.PREF_USER_SEARCH_LON, webSuggestion.m_longitude);
            }
        });


        destinationInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                destinationInput.setText("");
                isAutoSuggestion = true;
                return false;
            }
        });
        destinationInput.setAdapter(new PlacesAutoCompleteDestinationAdapter(getActivity(),
                R.layout.list_item));
        destinationInput.setThreshold(1);

        destinationInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(destinationInput.getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        destinationInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i lines up with allSuggestionsDestination for the same reason as the
                // origin handler.
                webSuggestionDestination = allSuggestionsDestination.get(i);
                LogManager.printLog("Trip Destination Suggestion ", webSuggestionDestination.m_suggestion_destination+" , "+
                        webSuggestionDestination.m_latitude_destination+", "+webSuggestionDestination.m_longitude_destination);
                destination.setLocationName(webSuggestionDestination.m_suggestion_destination);
                destination.setLatitude(webSuggestionDestination.m_latitude_destination);
                destination.setLongitude(webSuggestionDestination.m_longitude_destination);
                // The keyboard is hidden after a destination pick, but not after an origin pick.
                hideKeyBoard();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity rather than just removing this fragment.
                getActivity().finish();

            }
        });

    }



    /**
     * Both casts require the current activity to be a BaseActivity. The request uses PERMISSION_LOCATION, and
     * the outcome comes back through PermissionCallback.
     */
    private void checkingLocationPermissions() {
        if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission
                (ApplicationClass.getInstance().getCurrentActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
            ((BaseActivity) ApplicationClass.getInstance().getCurrentActivity()).setCallBack(this);
            ((BaseActivity) ApplicationClass.getInstance().getCurrentActivity()).requestAppPermissions(new
                            String[]{Manifest.permission.
                            ACCESS_FINE_LOCATION},
                    AppConstants.PermissionConstants.PERMISSION_LOCATION, R.string.no_location_permission_msg);
        } else {
            // Permission is already held, so location is fetched without a request.
            gettingLocationData();
        }
    }

    /**
     * Registers this fragment as the location callback before asking for location, so the answer
     * can reach onGettingLocation.
     */
    private void gettingLocationData() {
        ((BaseActivity) ApplicationClass.getInstance().getCurrentActivity()).setmLocationCallback(this);
        ((BaseActivity) ApplicationClass.getInstance().getCurrentActivity()).getLocationInformation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // REQUEST_CODE_SUGGESTION_FOR_PLAN returns the picked Suggestion under "suggestion_item_selected"
            // and the target field under "detination". An empty or missing target keeps the
            // previous selectedTarget. Only "origin" or "detination" updates a field.
            case AppConstants.RequestCode.REQUEST_CODE_SUGGESTION_FOR_PLAN:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The result carries the chosen Suggestion and, optionally, which field it
                        // is for.
                        Suggestion s = (Suggestion) data.getExtras().getSerializable(
                                "suggestion_item_selected");
                        String target = data.getExtras().getString("detination");
                        if (!AppUtil.isEmptyOrNull(target)) {
                            selectedTarget = target;
                        }
                        // Example: with target "origin", origin becomes s and the origin field
                        // shows its name; a string matching neither case leaves both fields
                        // unchanged.
                        switch (selectedTarget) {
                            case "origin":
                                origin = s;
                                originInput.setText(origin.getLocationName());
                                break;
                            case "detination":
                                destination = s;
                                destinationInput.setText(destination.getLocationName());
                                break;
                        }

                    }
                }
                break;
        }
    }

    @OnClick(R.id.swap_btn)
    void swap() {
        // Lookups are turned off first, so the setText calls below do not query the service.
        isAutoSuggestion = false;
        // An origin field showing the current-location label ends the method here, so nothing is
        // swapped.
        if (originInput.getText().toString().trim().equals(ApplicationClass.getInstance().
                getCurrentActivity().getResources().getString(R.string.caps_current_location))) {

            return;
        }
        if(originInput.getText().toString().trim().equals(ApplicationClass.getInstance().
                getCurrentActivity().getResources().getString(R.string.caps_current_location))){
            origin = new Suggestion();
            origin.setLocationName(getString(R.string.caps_current_location));
        }

        // An empty destination field becomes a Suggestion with an empty name, so after the swap
        // the origin field shows empty text.
        if (destinationInput.getText().toString().trim().isEmpty()) {

            destination = new Suggestion();
            destination.setLocationName("");

        }else if(destinationInput.getText().toString().trim().equals(ApplicationClass.getInstance().
                getCurrentActivity().getResources().getString(R.string.caps_current_location))){
            // A destination showing the label becomes a new Suggestion holding only that name, so
            // the label moves to the origin field without coordinates.
            destination = new Suggestion();
            destination.setLocationName(getString(R.string.caps_current_location));
        }

        // Example: origin "A" and destination "B" become origin "B" and destination "A", and both
        // fields are then set from the swapped objects.
        if(origin!=null || destination!=null) {
            Suggestion temp = origin;
            origin = destination;
            destination = temp;
        }
        if (origin != null)
            originInput.setText(origin.getLocationName());

        if (destination != null)
            destinationInput.setText(destination.getLocationName());


    }

    /**
     * Checks run in this order: an origin that is empty, equals the current-location label
     * (case-insensitive) or is not the picked suggestion's name, then a destination that is empty
     * or is neither the picked suggestion's name nor the label, then identical trimmed texts. Each
     * failure shows one toast and goes no further.
     */
    @OnClick(R.id.search_btn)
    void searchByDestination() {
        resetErrors();
        // The untrimmed origin text must equal origin's name, so the origin passes only when its
        // text is exactly a picked suggestion; typed text that was never picked fails.
        if (TextUtils.isEmpty(originInput.getText().toString().trim()) || originInput.getText().toString().trim()
                .equalsIgnoreCase(getString(R.string.caps_current_location))
                || !originInput.getText().toString().equals(origin.getLocationName())) {
            Toast.makeText(ApplicationClass.getInstance().getCurrentActivity(), getString(R.string.error_no_origin), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(destinationInput.getText().toString().trim())
                || (!destinationInput.getText().toString().equals(destination.getLocationName())
                && !destinationInput.getText().toString().equals(getString(R.string.caps_current_location)))) {
            Toast.makeText(ApplicationClass.getInstance().getCurrentActivity(), getString(R.string.error_no_dest), Toast.LENGTH_SHORT).show();
        } else if (originInput.getText().toString().trim().equals(destinationInput.getText().toString().trim())) {
            Toast.makeText(ApplicationClass.getInstance().getCurrentActivity(), getString(R.string.error_same_source_dest), Toast.LENGTH_SHORT).show();

        } else {
            resetErrors();
            Intent intent=new Intent(getActivity(),JourneyListActivity.class);
            if (originInput.getText().toString().equals(ApplicationClass.getInstance().
                    getCurrentActivity().getResources().getString(R.string.caps_current_location))) {
                // A side showing the label is replaced by a Suggestion built from the coordinates
                // stored in ApplicationClass.
                origin=getCurrentLocation(originInput);
            }else if(destinationInput.getText().toString().equals(ApplicationClass.getInstance().
                    getCurrentActivity().getResources().getString(R.string.caps_current_location))){
                destination=getCurrentLocation(destinationInput);
            }
            // JourneyListActivity reads the keys "origin" and "detination"; the recent-journey row
            // click uses the same keys.
            intent.putExtra("origin", origin);
            intent.putExtra("detination", destination);
            startActivity(intent);
            // The recent journey is saved after the start call, from the field texts as they are
            // at that moment.
            saveAsRecentJourney();

        }
    }

    /**
     * Builds a Suggestion from the coordinates stored by onGettingLocation. The name comes from
     * the field text only when both coordinates are nonzero and the text is not empty, but the
     * coordinates are always set as strings. Example: 12.5 and 77.25 give the field text as name
     * with "12.5" and "77.25"; 0.0 and 77.25 give no name with "0.0" and "77.25".
     */
    private Suggestion getCurrentLocation(AutoCompleteTextView input) {
        Suggestion loc=new Suggestion();
        double latitude = ApplicationClass.getInstance().getmLatitude();
        double longitude = ApplicationClass.getInstance().getmLongitude();
        if (latitude != 0.0 && longitude != 0.0) {
            String address = input.getText().toString();
            if (!TextUtils.isEmpty(address))
                loc.setLocationName(address);
        }
        loc.setLatitude(String.valueOf(latitude));
        loc.setLongitude(String.valueOf(longitude));

        return loc;
    }

    /**
     * Builds a Journey from the trimmed field texts and hands it to the presenter. A side showing
     * the current-location label takes the coordinates from ApplicationClass. Any other side
     * parses its picked Suggestion's latitude and longitude strings, so those must be valid
     * decimals or parseDouble throws NumberFormatException.
     */
    private void saveAsRecentJourney() {
        Journey journey = new Journey();
        double latitude = ApplicationClass.getInstance().getmLatitude();
        double longitude = ApplicationClass.getInstance().getmLongitude();
        if (originInput.getText().toString().equals(ApplicationClass.getInstance().
                getCurrentActivity().getResources().getString(R.string.caps_current_location))) {
            if (latitude != 0.0 && longitude != 0.0) {
                String address = "";
                if(!TextUtils.isEmpty(address))
                    journey.setSource("");
                else
                    journey.setSource(originInput.getText().toString().trim());
            } else
                journey.setSource(originInput.getText().toString().trim());
            // A label origin stores the current coordinates even when they are 0.0.
            journey.setSourceLatitude(latitude);
            journey.setSourceLongitude(longitude);

        } else {
            journey.setSource(originInput.getText().toString().trim());
            journey.setSourceLatitude(Double.parseDouble(origin.getLatitude()));
            journey.setSourceLongitude(Double.parseDouble(origin.getLongitude()));
        }

        if (destinationInput.getText().toString().equals(ApplicationClass.getInstance().
                getCurrentActivity().getResources().getString(R.string.caps_current_location))) {
            // With nonzero coordinates the host is cast to LocSettingsActivity and asked for an
            // address, so in this case the host must be of that type.
            if (latitude != 0.0 && longitude != 0.0) {
                ((LocSettingsActivity) ApplicationClass.getInstance().getCurrentActivity()).
                        getLocationAddress(latitude, longitude);
                String address = "";
                if(!TextUtils.isEmpty(address))
                    journey.setDestination("");
                else
                    journey.setDestination(destinationInput.getText().toString().trim());
            } else
                journey.setDestination(destinationInput.getText().toString().trim());
            journey.setDestLatitude(latitude);
            journey.setDestLongitude(longitude);

        } else {
            journey.setDestination(destinationInput.getText().toString().trim());
            journey.setDestLatitude(Double.parseDouble(destination.getLatitude()));
            journey.setDestLongitude(Double.parseDouble(destination.getLongitude()));
        }
        // The presenter does the storing. This class calls getRecentJourneys only from onResume,
        // which is where the list on screen is reloaded.
        mPlanJourneyPresenter.setRecentJourney(journey);
    }

    @Override
    public void onSuccess(Object response, Integer requestType) {
        // Only GET_RECENT_JOURNEYS_TAG (the recent journey list) is handled here. Other types are
        // ignored.
        switch (requestType) {
            case AppConstants.PlanJourneyConstants.GET_RECENT_JOURNEYS_TAG:
                // Unchecked cast: for this tag the presenter must pass a List of Journey.
                List<Journey> journeyList = (List<Journey>) response;
                setRecentSearches(journeyList);
                break;
        }
    }

    private void setRecentSearches(final List<Journey> journeys) {
        // A null or empty list shows the no-data layout, clears the adapter and hides the heading.
        // Otherwise the heading shows and a new adapter wraps the list.
        if (journeys == null || journeys.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            recentSearchList.setAdapter(null);
            tvRecentSearchHeading.setVisibility(View.GONE);
        } else {
            tvRecentSearchHeading.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            RecentSearchAdapter adapter = new RecentSearchAdapter(ApplicationClass.getInstance().getCurrentActivity(), journeys);
            recentSearchList.setAdapter(adapter);
            // The listener is set right after setAdapter; the adapter calls it on row clicks,
            // which come from later touch events.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(int position, Object object, View v) {
                    Intent intent=new Intent(getActivity(),JourneyListActivity.class);
                    // journeys is the same list the adapter shows, so the bound position indexes
                    // it directly.
                    Journey journey=journeys.get(position);
                    // Journey holds double coordinates, which are turned back into strings for
                    // Suggestion; for example 12.5 becomes "12.5".
                    intent.putExtra("origin",new Suggestion(journey.getSource(),"location","",String.valueOf(journey.getSourceLatitude()),String.valueOf(journey.getSourceLongitude())));
                    intent.putExtra("detination", new Suggestion(journey.getDestination(),"location","",String.valueOf(journey.getDestLatitude()),String.valueOf(journey.getDestLongitude())));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onError(Object networkError, Integer requestType) {
        // Errors are only logged, and the recent list keeps what it showed.
        Log.d("Volley", "Error ->" + networkError);
    }

    @Override
    public void showProgress(String msgId) {
        // Each call builds a new dialog and drops the reference to any earlier one, so
        // hideProgress can dismiss only the latest. Showing is skipped when the current activity
        // is finishing.
        mProgressDialog = new ProgressDialog(ApplicationClass.getInstance().getCurrentActivity());
        if (!ApplicationClass.getInstance().getCurrentActivity().isFinishing()
                && !mProgressDialog.isShowing()) {
            final ProgressBar pb = new ProgressBar(ApplicationClass
                    .getInstance().getCurrentActivity());
            // mutate gives this drawable its own state, so the color filter does not tint other
            // spinners sharing the same drawable.
            final Drawable draw = pb.getIndeterminateDrawable().mutate();
            draw.setColorFilter(ContextCompat.getColor(ApplicationClass.getInstance().getCurrentActivity(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            mProgressDialog.setIndeterminateDrawable(draw);
            // msgId is used as the message text itself.
            mProgressDialog.setMessage(msgId);
            mProgressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // A dialog that is not showing is left in place and the field keeps its reference.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Clears error markers on both fields; searchByDestination calls this before its checks.
     */
    private void resetErrors() {
        originInput.setError(null);
        destinationInput.setError(null);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Any granted request code leads to a location fetch.
        gettingLocationData();
    }

    @Override
    public void onGettingLocation(Location location) {
        // The stored coordinates feed getCurrentLocation and saveAsRecentJourney; a null location
        // leaves them as they were.
        if (location != null) {
            ApplicationClass.getInstance().setmLatitude(location.getLatitude());
            ApplicationClass.getInstance().setmLongitude(location.getLongitude());
        }
    }

    @Override
    public void showNetworkDialog(int requestCode) {

    }

    @Override
    public void retryOnGettingNetwork(int requestCode) {
        switch (requestCode) {
            // Opens the system app-details screen for this package so the location permission can
            // be granted there. NO_HISTORY and EXCLUDE_FROM_RECENTS keep that screen out of the
            // back stack and the recent-apps list. Other request codes do nothing.
            case AppConstants.tag.LOCATION_PERMISSION:
                Intent myAppSettings = new Intent();
                myAppSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                myAppSettings.setData(Uri.parse("package:" + ApplicationClass.getInstance().getCurrentActivity().
                        getPackageName()));
                myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                myAppSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                ApplicationClass.getInstance().getCurrentActivity().startActivity(myAppSettings);
                break;
        }
    }

    /**
     * Called from the destination filter's worker thread, because it performs a blocking POST. It
     * returns the parsed predictions, or null when the service status is not "null" or when a step
     * before the loop throws.
     */
    private ArrayList<SuggestionDestination> autocompleteDestination(String input) {

        ArrayList<SuggestionDestination> resultList = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // Request shape: an object holding JN_PARAMETER, an array with one object of device id
            // and typed text, plus JN_METHOD_NAME set to getStopSuggestions.
            JSONArray parameter = new JSONArray();
            JSONObject query = new JSONObject();
            query.put(AppConstant.JN_DEVICE_ID, AppUtil.getDeviceId(getActivity()));
            query.put(AppConstant.JN_TEXT, input);
            parameter.put(query);

            JSONObject request = new JSONObject();
            request.put(AppConstant.JN_PARAMETER, parameter);
            request.put(AppConstant.JN_METHOD_NAME, "getStopSuggestions");

            String requestText = request.toString();
            // The JSON text is encrypted, then URL-encoded as UTF-8 and sent as the single
            // JN_REQSTR form value.
            String encryptedRequest = new AppUtil().getEncription(requestText);
            params.put(AppConstant.JN_REQSTR, URLEncoder.encode(encryptedRequest, "UTF-8"));

            LogManager.printLog("Get Destination Suggestion Request:- ", "" + requestText);

            String encryptedResponse = HttpClient.handleJsonPOSTRequest(UrlConfiguration.BASE_URL + "/GetRequestString", params, null, null);

            // The reply is decrypted with the matching AppUtil call before it is parsed.
            String responseText = new AppUtil().getDecryption(encryptedResponse);

            LogManager.printLog("Get Destination Suggestion Response:- ", "" + responseText);

            // Extract the Place descriptions from the results
            JSONObject jsonObj = new JSONObject(responseText);
            final String status = jsonObj.getString(AppConstant.JN_STATUS);

            // A status holding the text "null", in any letter case, marks success; any other
            // status is shown to the user as a toast.
            if (status.equalsIgnoreCase("null")) {

                JSONArray predsJsonArray = jsonObj.getJSONArray(AppConstant.JN_PREDICTIONS);
                // resultList is assigned before the loop, so if an entry lacks a field and
                // getString throws, the entries parsed so far are still returned. Example: three
                // predictions with the second missing its latitude give a list of one.
                resultList = new ArrayList<SuggestionDestination>(predsJsonArray.length());

                for (int i = 0; i < predsJsonArray.length(); i++) {
                    SuggestionDestination destination = new SuggestionDestination();
                    destination.m_suggestion_destination = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_DESCRIPTION);
                    destination.m_latitude_destination = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_LATITUDE);
                    destination.m_longitude_destination = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_LONGITUDE);
                    resultList.add(destination);
                }
            }else{
                // Toasts need the UI thread, so this worker thread posts through runOnUiThread;
                // the method still returns null here.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    AppUtil.makeToast(getActivity(), status, false);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception, from the network, decryption or parsing, is only logged.
            LogManager.printLog("NextBUs", "Cannot process JSON results" + e);
        }

        return resultList;
    }

    /**
     * One destination prediction: its display text and its latitude and longitude as the strings
     * the service sent.
     */
    private class SuggestionDestination {
        public String m_suggestion_destination;
        public String m_latitude_destination;
        public String m_longitude_destination;
    }

    /**
     * Dropdown for the destination field. resultList holds the strings getItem returns, which the
     * field shows on a click, while getView reads allSuggestionsDestination at the same position.
     */
    private class PlacesAutoCompleteDestinationAdapter extends ArrayAdapter<String> implements Filterable {

        private ArrayList<String> resultList;

        public PlacesAutoCompleteDestinationAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.suggestion_list, parent, false);
            ImageView ivBusIcon = row.findViewById(R.id.img_bus_stop);
            TextView tvBusName = row.findViewById(R.id.text_bus_stop);
            // Any exception here, such as a missing list entry, is swallowed, and the row keeps
            // the text its layout gives it.
            try {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                String textToBeColored = allSuggestionsDestination.get(position).m_suggestion_destination;
                SpannableString ss1 = new SpannableString(allSuggestionsDestination.get(position).m_suggestion_destination);
                ss1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, textToBeColored.length(), 0);
                sb.append(ss1);
                tvBusName.setText(allSuggestionsDestination.get(position).m_suggestion_destination);
            } catch (Exception e) {
            }
            return row;
        }

        @Override
        public int getCount() {
            return resultList.size();
        }

        @Override
        public String getItem(int index) {
            return resultList.get(index);
        }

        @Override
        public Filter getFilter() {
            // A new Filter per call. By the Filter contract, performFiltering runs on a worker
            // thread and publishResults runs on the UI thread.
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // With lookups off or a null constraint the results stay empty, so
                    // publishResults keeps the old lists and invalidates the dropdown.
                    if (constraint != null && isAutoSuggestion) {
                        ArrayList<SuggestionDestination> suggestions = autocompleteDestination(constraint.toString());
                        // A failed lookup (null) leaves no values, so the lists stay as they are.
                        if (suggestions != null) {
                            // Assign the data to the FilterResults
                            filterResults.values = suggestions;
                            filterResults.count = suggestions.size();
                        }
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread, so the two lists change together where they are read.
                    if (results != null && results.values != null) {
                        allSuggestionsDestination = (ArrayList<SuggestionDestination>) results.values;
                        resultList = new ArrayList<String>(allSuggestionsDestination.size());
                        for (int i = 0; i < allSuggestionsDestination.size(); i++) {
                            resultList.add(allSuggestionsDestination.get(i).m_suggestion_destination);
                        }
                    }
                    // Example: a lookup returning an empty list replaces both lists with empty
                    // ones and invalidates because the count is 0; a failed lookup keeps the lists
                    // but also invalidates.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }
    }


    /**
     * Same request, reply and error handling as autocompleteDestination, but it builds
     * SuggestionOrigin entries for the origin field and uses its own log tags.
     */
    private ArrayList<SuggestionOrigin> autocomplete(String input) {
        ArrayList<SuggestionOrigin> resultList = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            JSONArray parameter = new JSONArray();
            JSONObject query = new JSONObject();
            query.put(AppConstant.JN_DEVICE_ID, AppUtil.getDeviceId(getActivity()));
            query.put(AppConstant.JN_TEXT, input);
            parameter.put(query);

            JSONObject request = new JSONObject();
            request.put(AppConstant.JN_PARAMETER, parameter);
            request.put(AppConstant.JN_METHOD_NAME, "getStopSuggestions");

            String requestText = request.toString();
            String encryptedRequest = new AppUtil().getEncription(requestText);
            params.put(AppConstant.JN_REQSTR, URLEncoder.encode(encryptedRequest, "UTF-8"));

            LogManager.printLog("Get Bus Stop Suggestion Request:- ", "" + requestText);

            String encryptedResponse = HttpClient.handleJsonPOSTRequest(UrlConfiguration.BASE_URL + "/GetRequestString", params, null, null);

            String responseText = new AppUtil().getDecryption(encryptedResponse);

            LogManager.printLog("Get Bus Stop Suggestion Response:- ", "" + responseText);

            // Extract the Place descriptions from the results
            JSONObject jsonObj = new JSONObject(responseText);
            final String status = jsonObj.getString(AppConstant.JN_STATUS);

            if (status.equalsIgnoreCase("null")) {

                JSONArray predsJsonArray = jsonObj.getJSONArray(AppConstant.JN_PREDICTIONS);
                resultList = new ArrayList<SuggestionOrigin>(predsJsonArray.length());

                for (int i = 0; i < predsJsonArray.length(); i++) {
                    SuggestionOrigin origin = new SuggestionOrigin();
                    origin.m_suggestion = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_DESCRIPTION);
                    origin.m_latitude = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_LATITUDE);
                    origin.m_longitude = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_LONGITUDE);
                    resultList.add(origin);
                }
            }else{
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.makeToast(getActivity(),status,false);
                    }
                });
            }
        } catch (Exception e) {
            LogManager.printLog("NextBUs", "Cannot process JSON results" + e);
        }
        return resultList;
    }

    /**
     * One origin prediction: display text plus latitude and longitude strings as received.
     */
    private class SuggestionOrigin {

        public String m_suggestion;
        public String m_latitude;
        public String m_longitude;

    }

    /**
     * Origin counterpart of PlacesAutoCompleteDestinationAdapter, backed by allSuggestions and a
     * resultList of display strings.
     */
    private class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

        private ArrayList<String> resultList;

        public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.suggestion_list, parent, false);
            ImageView ivBusIcon = row.findViewById(R.id.img_bus_stop);
            TextView tvBusName = row.findViewById(R.id.text_bus_stop);
            // Any exception here is swallowed, leaving the row as inflated.
            try {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                String textToBeColored = allSuggestions.get(position).m_suggestion;
                SpannableString ss1 = new SpannableString(allSuggestions.get(position).m_suggestion);
                ss1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, textToBeColored.length(), 0);
                sb.append(ss1);
                tvBusName.setText(allSuggestions.get(position).m_suggestion);
            } catch (Exception e) {
            }
            return row;
        }

        @Override
        public int getCount() {
            return resultList.size();
        }

        @Override
        public String getItem(int index) {
            return resultList.get(index);
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // Lookups run only while isAutoSuggestion is set, so text set by swap or by a
                    // result does not reach the service.
                    if (constraint != null && isAutoSuggestion) {
                        ArrayList<SuggestionOrigin> suggestions = autocomplete(constraint.toString());
                        if (suggestions != null) {
                            // Assign the data to the FilterResults
                            filterResults.values = suggestions;
                            filterResults.count = suggestions.size();
                        }
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Rebuilds resultList from allSuggestions in order, so dropdown position i
                    // matches allSuggestions.get(i) in the origin click handler.
                    if (results != null && results.values != null) {
                        allSuggestions = (ArrayList<SuggestionOrigin>) results.values;
                        resultList = new ArrayList<String>(allSuggestions.size());
                        for (int i = 0; i < allSuggestions.size(); i++) {
                            resultList.add(allSuggestions.get(i).m_suggestion);
                        }
                    }
                    // A positive count refreshes the dropdown; zero, whether from an empty reply
                    // or no lookup, invalidates it.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }
    }

    /**
     * This method hides the on screen keyboard
     */
    private void hideKeyBoard() {
        // Works on whichever view holds focus in the host activity, and does nothing when none
        // does. Any exception, such as a null activity, is printed and ignored.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


/**
 * Binds each Journey's source and destination names to a row and forwards row clicks, by position,
 * to the listener given through setOnItemClickListener.
 */
class RecentSearchAdapter extends RecyclerView.Adapter<RecentSearchAdapter.MyViewHolder> {

    OnItemClickListener itemClickListener;
    private Context mContext;
    private List<Journey> recentJourneyList;

    /**
     * Keeps the caller's list reference rather than a copy; getItemCount treats a null list as
     * empty.
     */
    RecentSearchAdapter(Context context, List<Journey> journeyList) {
        recentJourneyList = journeyList;
        mContext = context;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.layout_recent_search_list_item, parent, false);
        return new MyViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        Journey journey = recentJourneyList.get(position);
        holder.originText.setText(journey.getSource());
        holder.destinationText.setText(journey.getDestination());
        // The position is captured at bind time and passed with a null object, so a listener must
        // be set before any row is clicked.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onClick(position, null, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (recentJourneyList != null) return recentJourneyList.size();
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView originText, destinationText;
        RelativeLayout rowLayout;

        /**
         * Looks up the two name fields and the clickable row layout once per inflated row.
         */
        public MyViewHolder(View view) {
            super(view);
            originText = view.findViewById(R.id.tv_origin);
            destinationText = view.findViewById(R.id.tv_destination);
            rowLayout = view.findViewById(R.id.recent_search_row);
        }
    }
}



}
