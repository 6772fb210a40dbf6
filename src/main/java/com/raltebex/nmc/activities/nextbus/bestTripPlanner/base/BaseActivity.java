/*
 * Serves as the shared activity base for the trip planner screens. It applies the saved locale
 * when the base context is attached, on create and on resume. It builds a BasePresenter and
 * attaches itself as that presenter's view, so handler results return through onSuccess, onError,
 * showProgress and hideProgress. It also provides helpers for an ETA dialog, toasts, Base64 image
 * decoding, English-locale date and time strings, coordinate parsing and an EditText input filter.
 * Dialogs, toasts and the progress spinner use ApplicationClass's current activity as their
 * context rather than this instance.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.BusStopDialogAdapter;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.EtaDialog;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.LocSettingsActivity;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.LocaleHelper;
import com.raltebex.nmc.java.ApplicationClass;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BaseActivity extends LocSettingsActivity implements BaseMvpView {

    private BasePresenter mBasePresenter;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied again after super.onCreate and again in onResume, on top of the
        // context that attachBaseContext wraps.
        LocaleHelper.setLocale(this);
        // The presenter field is not saved with the instance state, so a recreated activity builds
        // and attaches a fresh presenter.
        if (mBasePresenter == null) {
            mBasePresenter = new BasePresenter();
            // attachView also registers the presenter as its BaseHandler's callback, which is how
            // handler results reach this activity.
            mBasePresenter.attachView(this);
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        // The Context returned by LocaleHelper becomes the base context, so resources resolve in
        // the chosen locale from the start.
        super.attachBaseContext(LocaleHelper.setLocale(base));
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocaleHelper.setLocale(this);
    }

    /**
     * Builds and shows a new dialog on each call. etaDialog is dereferenced for every fromScreen
     * value, so it must not be null.
     */
    public void openBusTimeDialog(AppConstants.EtaDialogConstants.FROM_SCREEN fromScreen, EtaDialog etaDialog) {
        // Nothing is built or shown while this activity is finishing.
        if (!isFinishing()) {
            final Dialog busStopDialog = new Dialog(ApplicationClass.getInstance().getCurrentActivity());
            busStopDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            busStopDialog.setContentView(R.layout.bus_stop_screen_dialog);
            // The window layout is set after setContentView: full width, with the height wrapping
            // the content.
            busStopDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView busImage = busStopDialog.findViewById(R.id.bus_image_dialog);
            TextView routeNo = busStopDialog.findViewById(R.id.route_no_dialog);
            TextView destination = busStopDialog.findViewById(R.id.destination_dialog);
            TextView noEta = busStopDialog.findViewById(R.id.tv_no_eta);
            ImageView closeButton = busStopDialog.findViewById(R.id.close_dialog);
            RecyclerView busTimeList = busStopDialog.findViewById(R.id.bus_time_list_dialog);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    busStopDialog.dismiss();
                }
            });

            // BUS_ROUTE shows the POI marker and the bare destination. BUS_STOP shows the red bus
            // and prefixes the destination with R.string.str_to and a space. Any other value keeps
            // whatever the layout defines.
            if (fromScreen == AppConstants.EtaDialogConstants.FROM_SCREEN.BUS_ROUTE) {
                busImage.setImageResource(R.mipmap.marker_poi);
                routeNo.setText(etaDialog.getBusStopName());
                destination.setText(etaDialog.getDestinationName());

            } else if (fromScreen == AppConstants.EtaDialogConstants.FROM_SCREEN.BUS_STOP) {
                busImage.setImageResource(R.mipmap.bus_red);
                routeNo.setText(etaDialog.getBusStopName());
                destination.setText(ApplicationClass.getInstance().getCurrentActivity().getResources().getString(R.string.str_to) + " " + etaDialog.getDestinationName());
            }
            // A null or empty ETA list shows tv_no_eta and clears the adapter. Otherwise the times
            // fill a four-column grid, so six times take two rows, four and then two.
            if (etaDialog.getEtaList() != null && etaDialog.getEtaList().size() > 0) {
                busTimeList.setLayoutManager(new GridLayoutManager(ApplicationClass.getInstance().getCurrentActivity(), 4));
                BusStopDialogAdapter busStopDialogAdapter = new BusStopDialogAdapter(ApplicationClass.getInstance().getCurrentActivity(), etaDialog.getEtaList());
                busTimeList.setAdapter(busStopDialogAdapter);
            } else {
                noEta.setVisibility(View.VISIBLE);
                busTimeList.setAdapter(null);
            }

            busStopDialog.show();
        }
    }

    @Override
    public void showNetworkDialog(int reqCode) {
    }

    public void showToast(String msg) {
        // The toast is shown on the current activity from ApplicationClass, not necessarily on
        // this one.
        Toast.makeText(ApplicationClass.getInstance().getCurrentActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public Bitmap convertStringToBitmap(String encodedImg) {

        // Android's Base64.decode throws IllegalArgumentException on malformed input.
        // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
        byte[] dataImg = Base64.decode(encodedImg, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(dataImg, 0, dataImg.length);
    }

    public String getCurrentDateTime() {
        // A 12-hour clock with an AM/PM marker, so 15:07 reads 03:07 PM. Locale.ENGLISH keeps day
        // names, month names and the marker in English whatever locale LocaleHelper sets.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy, hh:mm aa", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        return sdf.format(c.getTime());
    }

    public String getCurrentDateTimeForSos() {
        // A 24-hour clock, so 03:07 in the morning and 15:07 in the afternoon differ.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        return sdf.format(c.getTime());
    }

    public String getCurrentDate() {
        Date currentDate = Calendar.getInstance().getTime();
        // Two-digit day, three-letter English month and four-digit year, joined by hyphens.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        return formatter.format(currentDate);
    }

    public String getCurrentTime() {

        Calendar c = Calendar.getInstance();
        // A 12-hour clock, so 15:07 gives "03:07 PM".
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        return sdf.format(c.getTime());
    }

    /**
     * Each entry is "lat<sep>lng". For example, "12.5,45.0" with "," gives LatLng(12.5, 45.0).
     * Entries without the separator, or with a blank half, are skipped. contains matches the
     * separator literally, but split reads it as a regular expression. An entry that throws is
     * skipped, and the loop goes on with the next one.
     */
    public List<LatLng> createLatLongList(List<String> coordinatePointList, String regex) {
        List<LatLng> latLngList = new ArrayList<>();

        // A null list throws here, outside the try. A null entry throws inside the try and is
        // skipped.
        for (int i = 0; i < coordinatePointList.size(); i++) {
            try {
                if (coordinatePointList.get(i).contains(regex)) {
                    String latLong[] = coordinatePointList.get(i).split(regex);
                    String latValue = latLong[0].trim();
                    // "12.5," splits to one element, because trailing empty strings are dropped,
                    // so index 1 throws and the entry is skipped. "1,2,3" uses only 1 and 2.
                    String longValue = latLong[1].trim();
                    if (!TextUtils.isEmpty(latValue) && !TextUtils.isEmpty(longValue)) {
                        // A non-numeric half makes parseDouble throw NumberFormatException, which
                        // is caught below.
                        latLngList.add(new LatLng(Double.parseDouble(latValue), Double.parseDouble(longValue)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return latLngList;
    }

    @Override
    public void onSuccess(Object object, Integer reqCode) {
        // Only TRACK_BUS is examined. The cast throws ClassCastException if the object is not a
        // List.
        if (reqCode == AppConstants.TrackConstants.TRACK_BUS) {
            List<?> busResponseList = (List<?>) object;
            if (busResponseList != null) {
                busResponseList.size();
            }
        }
    }

    @Override
    public void onError(Object object, Integer reqCode) {
        // Errors are only logged under the tag "Volley". A null object prints as "null".
        Log.d("Volley", "Error ->" + object);
    }

    @Override
    public void showProgress(String msg) {
        if (!isFinishing()) {
            // The dialog is created once and reused, bound to whichever activity was current at
            // that first call.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(ApplicationClass.getInstance().getCurrentActivity());
            }
            // While the dialog is showing, repeat calls change nothing, including the message.
            if (!ApplicationClass.getInstance().getCurrentActivity().isFinishing() && !mProgressDialog.isShowing()) {
                // The spinner drawable is taken from a throwaway ProgressBar and mutated, so
                // tinting it leaves other users of that drawable untouched.
                Drawable d = new ProgressBar(ApplicationClass.getInstance().getCurrentActivity()).getIndeterminateDrawable().mutate();
                d.setColorFilter(ContextCompat.getColor(ApplicationClass.getInstance().getCurrentActivity(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                mProgressDialog.setIndeterminateDrawable(d);
                mProgressDialog.setMessage(msg);
                // Back presses and outside taps cannot dismiss it, so only hideProgress closes it.
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }
    }

    @Override
    public void hideProgress() {
        // Checks whether the current activity from ApplicationClass is finishing, not this
        // instance.
        if (!ApplicationClass.getInstance().getCurrentActivity().isFinishing()) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    public void setInputFilterToEdittext(EditText editText, int maxLength) {
        // Filters run in array order, so LengthFilter limits only the characters the first filter
        // keeps.
        editText.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // allow letters, digits, spaces and - & . , '
                        boolean keepOriginal = true;
                        StringBuilder sb = new StringBuilder(end - start);
                        for (int i = start; i < end; i++) {

                            char c = source.charAt(i);
                            if (isCharAllowed(c))
                                sb.append(c);
                            else
                                keepOriginal = false;
                        }
                        // Returning null tells the framework to accept the source as typed.
                        // Otherwise the kept characters replace it, so typing "a#b" inserts "ab".
                        if (keepOriginal)
                            return null;
                        else {
                            // When the source carries spans, the result is rebuilt as a
                            // SpannableString and spans from the source are copied onto it.
                            if (source instanceof Spanned) {
                                SpannableString sp = new SpannableString(sb);
                                TextUtils.copySpansFrom((Spanned) source, start, sb.length(), null, sp, 0);
                                return sp;
                            } else {
                                return sb;
                            }
                        }
                    }

                    private boolean isCharAllowed(char c) {
                        // isLetterOrDigit also accepts non-Latin letters and digits. isSpaceChar
                        // accepts Unicode space, line and paragraph separators, but not tab or
                        // newline.
                        return Character.isLetterOrDigit(c) || Character.isSpaceChar(c)
                                || Character.toString(c).matches("[\\-&.,']+");
                    }
                }, new InputFilter.LengthFilter(maxLength)
        }

        );

    }
}
