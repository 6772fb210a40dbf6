/*
 * Runs runtime permission requests and shows one shared error dialog for permission denials and
 * for network and server failures. A caller sets the callback with setCallBack, then calls
 * requestAppPermissions, which stores the permissions and request code and asks through the app's
 * current activity. onRequestPermissionsResult reports a full grant to the callback; otherwise it
 * opens the dialog variant for a plain denial or for a "never ask again" denial. The dialog's main
 * button either asks for the stored permissions again or opens the app's settings page, and
 * onResume rechecks location when the user comes back from there.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.permissions;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.callbacks.ErrorCallback;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.permissions.PermissionCallback;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants;
import com.raltebex.nmc.java.ApplicationClass;

public class PermissionManager extends AppCompatActivity implements ErrorCallback {

    /**
     * Holds the most recently opened dialog; onResume dismisses it once location has been granted
     * in Settings.
     */
    Dialog errorDialog = null;
    /**
     * Set by requestAppPermissions, so the dialog's grant button can repeat exactly the last
     * request.
     */
    String[] pendingPermissions;
    int pendingRequestCode;
    private PermissionCallback mPermissionCallback;
    /**
     * Type of the most recently opened dialog; onResume reads it to decide whether location must
     * be rechecked.
     */
    private int mErrorType;
    /**
     * Maps each request code to the error type passed with it in requestAppPermissions.
     */
    private SparseIntArray mErrorTypes;
    /**
     * Set when the settings page is opened from a "never ask" dialog, so that the next onResume
     * rechecks the permission.
     */
    private boolean mSettingsFlag = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only here, so requestAppPermissions must not be called before onCreate.
        mErrorTypes = new SparseIntArray();

    }

    public void setCallBack(PermissionCallback mPermissionCallback) {
        this.mPermissionCallback = mPermissionCallback;
    }

    // check for permission
    public boolean checkForPermissions(String[] permissions) {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when every
        // permission is granted; for example {0, -1} sums to -1. An empty array sums to 0 and
        // counts as granted.
        int resultSum = 0;
        for (String permission : permissions) {
            resultSum = resultSum + ContextCompat.checkSelfPermission(this, permission);
        }
        return resultSum == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The dialogs opened by this class pass the class itself as the callback, so their retry
     * actions land in this empty body.
     */
    @Override
    public void retryOnGettingNetwork(int requestCode) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the user returns from the settings page opened by a "never ask" dialog.
        if (mSettingsFlag) {
            if (mErrorType == AppConstants.ErrorType.LOCATION_PERMISSION_DENIED || mErrorType == AppConstants.ErrorType.LOCATION_PERMISSION_DENIED_NEVER_ASK) {
                // If location is still not granted, the flag is cleared and the "never ask" dialog
                // is shown again; its button sets the flag again when it reopens Settings.
                if (ActivityCompat.checkSelfPermission(ApplicationClass.getInstance().getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    mSettingsFlag = false;
                    openCommonErrorDialog(AppConstants.ErrorType.LOCATION_PERMISSION_DENIED_NEVER_ASK, PermissionManager.this, AppConstants.tag.LOCATION_PERMISSION);
                } else {
                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                }
            }
        }

    }

    /**
     * The permissions are requested through the app's current activity, so the result is delivered
     * to that activity's onRequestPermissionsResult, not necessarily to this one.
     */
    public void requestAppPermissions(String[] requestedPermissions, final int requestCode, int errorType) {

        pendingPermissions = requestedPermissions;
        pendingRequestCode = requestCode;
        mErrorTypes.put(requestCode, errorType);
        ActivityCompat.requestPermissions(ApplicationClass.getInstance().getCurrentActivity(), requestedPermissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Uses the same sum test as checkForPermissions: any -1 entry makes the sum negative.
        int resultSum = 0;

        for (int grantResult : grantResults) {
            resultSum = resultSum + grantResult;
        }

        // An empty grantResults array, which happens when the request is interrupted, fails the
        // length check and takes the denial path. mPermissionCallback must already be set through
        // setCallBack.
        if ((grantResults.length > 0) && resultSum == PackageManager.PERMISSION_GRANTED) {
            mPermissionCallback.onPermissionGranted(requestCode);
        } else {
            // Each request code maps to one permission: PERMISSION_LOCATION, CALL, READ_CONTACTS,
            // CAMERA_ACCESS. The third argument becomes the code passed to
            // retryOnGettingNetwork.
            switch (requestCode) {
                // After a denial, shouldShowRequestPermissionRationale returns false when the user
                // chose "never ask again", so the NEVER_ASK variant, whose button opens Settings,
                // is shown instead of the plain re-request variant.
                case AppConstants.PermissionConstants.CAMERA_ACCESS:
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        openCommonErrorDialog(AppConstants.ErrorType.CAMERA_PERMISSION_DENIED_NEVER_ASK, PermissionManager.this, AppConstants.tag.CAMERA_PERMISSION);

                    } else {
                        openCommonErrorDialog(AppConstants.ErrorType.CAMERA_PERMISSION_DENIED, PermissionManager.this, AppConstants.tag.CAMERA_PERMISSION);
                    }

                    break;
                case AppConstants.PermissionConstants.READ_CONTACTS:
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                        openCommonErrorDialog(AppConstants.ErrorType.READ_CONTACTS_DENIED_NEVER_ASK, PermissionManager.this, AppConstants.tag.READ_CONTACTS);

                    } else {
                        openCommonErrorDialog(AppConstants.ErrorType.READ_CONTACTS_DENIED, PermissionManager.this, AppConstants.tag.READ_CONTACTS);
                    }

                    break;

                case AppConstants.PermissionConstants.PERMISSION_LOCATION:
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        //Already user has denied this permission with never ask again
                        // Just redirect to Settings to change for user
                        openCommonErrorDialog(AppConstants.ErrorType.LOCATION_PERMISSION_DENIED_NEVER_ASK, PermissionManager.this, AppConstants.tag.LOCATION_PERMISSION);

                    } else {
                        //Request for permission here only.
                        openCommonErrorDialog(AppConstants.ErrorType.LOCATION_PERMISSION_DENIED, PermissionManager.this, AppConstants.tag.LOCATION_PERMISSION);
                    }

                    break;
                case AppConstants.PermissionConstants.CALL:
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                        //Already user has denied this permission with never ask again
                        openCommonErrorDialog(AppConstants.ErrorType.CALL_NEVER_ASK, PermissionManager.this, AppConstants.tag.CALL_PHONE);

                    } else {
                        openCommonErrorDialog(AppConstants.ErrorType.CALL_PERMISSION_DENIED, PermissionManager.this, AppConstants.tag.CALL_PHONE);

                    }

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * The type selects both the dialog text and what the main button does; requestCode is passed
     * unchanged to callback.retryOnGettingNetwork.
     */
    public void openCommonErrorDialog(final int type, final ErrorCallback callback, final int requestCode) {

        try {

            //Ignore if activity is not proper and NPE not to handle

            if (!isFinishing()) {
                // Recorded before the dialog is built so that onResume can tell which kind of
                // dialog was last shown.
                mErrorType = type;
                // Each call replaces errorDialog; the listeners below dismiss their own dialog.
                errorDialog = new Dialog(PermissionManager.this);
                // The listeners capture this final copy, so each one dismisses its own dialog even
                // if errorDialog is later replaced.
                final Dialog dialog = errorDialog;
                errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                errorDialog.setContentView(R.layout.dialog_error);
                // Stretches the dialog to full screen width; the height wraps its content.
                errorDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


                // All six views must exist in dialog_error; a missing one causes a
                // NullPointerException below, which the outer catch logs, and the dialog is never
                // shown.
                ImageView close = errorDialog.findViewById(R.id.iv_close);
                TextView button1 = errorDialog.findViewById(R.id.tv_action);
                TextView tv_heading = errorDialog.findViewById(R.id.main_text);
                TextView tv_hint = errorDialog.findViewById(R.id.sub_text);
                TextView btn_yes = errorDialog.findViewById(R.id.tv_action_yes);
                TextView btn_no = errorDialog.findViewById(R.id.tv_action_no);


                switch (type) {
                    case AppConstants.ErrorType.RESET_DATA:
                        tv_heading.setText(getResources().getString(R.string.reset_settings));

                        tv_hint.setText(getResources().getString(R.string.clear_info));
                        button1.setText(getResources().getString(R.string.reset));

                        break;
                    case AppConstants.ErrorType.NO_INTERNET_CONNECTION:
                        close.setVisibility(View.GONE);
                        tv_heading.setText(getResources().getString(R.string.text_connection_error_heading));
                        tv_hint.setText(getResources().getString(R.string.text_connection_error_message));
                        button1.setText(getResources().getString(R.string.retry));
                        break;
                    case AppConstants.ErrorType.NO_DATA_FROM_SERVER:
                        tv_heading.setText(getResources().getString(R.string.server_error));
                        tv_hint.setText(getResources().getString(R.string.something_went_wrong));
                        button1.setText(getResources().getString(R.string.retry));
                        break;
                    // Not cancelable, and the close icon is hidden, so back presses and outside
                    // taps cannot dismiss it; only a button can.
                    case AppConstants.ErrorType.LOCATION_PERMISSION_DENIED:
                        errorDialog.setCancelable(false);
                        close.setVisibility(View.GONE);
                        tv_heading.setText(getResources().getString(R.string.no_location_permission_head));
                        tv_hint.setText(getResources().getString(R.string.no_location_permission_msg));
                        button1.setText(getResources().getString(R.string.grant));
                        break;
                    case AppConstants.ErrorType.ETA_LESS_REMINDER:
                        tv_heading.setText(getResources().getString(R.string.eta_less_reminder_heading));
                        tv_hint.setText(getResources().getString(R.string.eta_less_reminder));
                        button1.setText(getResources().getString(R.string.text_ok));
                        break;
                    // Same text as the plain denial, but the button below opens Settings instead
                    // of asking again.
                    case AppConstants.ErrorType.LOCATION_PERMISSION_DENIED_NEVER_ASK:
                        errorDialog.setCancelable(false);
                        close.setVisibility(View.GONE);
                        tv_heading.setText(getResources().getString(R.string.no_location_permission_head));
                        tv_hint.setText(getResources().getString(R.string.no_location_permission_msg));
                        button1.setText(getResources().getString(R.string.grant));
                        break;
                    case AppConstants.ErrorType.NO_ROUTE_FROM_SERVER:
                        tv_heading.setVisibility(View.GONE);
                        tv_hint.setText(getResources().getString(R.string.route_geometry_error));
                        button1.setText(getResources().getString(R.string.retry));
                        break;
                    case AppConstants.ErrorType.NO_ETA_DATA_FROM_SERVER:
                        tv_heading.setText(getResources().getString(R.string.server_error));
                        tv_hint.setText(getResources().getString(R.string.something_went_wrong));
                        button1.setVisibility(View.GONE);
                        break;
                    case AppConstants.ErrorType.NO_ETA_DATA_FOR_BUS:
                        tv_heading.setVisibility(View.GONE);
                        tv_hint.setText(getResources().getString(R.string.no_eta_for_bus));
                        button1.setVisibility(View.GONE);
                        break;
                    // Camera, contacts and call types have no case here, so those dialogs keep the
                    // default texts from the layout.
                    default:
                        break;
                }
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });

                // The yes button always dismisses and then calls retry, whatever the type.
                btn_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        callback.retryOnGettingNetwork(requestCode);
                    }
                });

                // Dismisses first and then acts on the type. RESET_DATA and ETA_LESS_REMINDER have
                // no case in the switch below, so for them the button only closes the dialog.
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        switch (type) {
                            case AppConstants.ErrorType.NO_ROUTE_FROM_SERVER:
                                callback.retryOnGettingNetwork(requestCode);

                                break;
                            case AppConstants.ErrorType.NO_INTERNET_CONNECTION:
                                //Once user dismiss the Check Connection Error Dialog
                                callback.retryOnGettingNetwork(requestCode);
                                break;
                            case AppConstants.ErrorType.NO_DATA_FROM_SERVER:
                                callback.retryOnGettingNetwork(requestCode);
                                break;
                            // Asks again for the permissions stored by the last
                            // requestAppPermissions call, whichever of these four types was shown.
                            case AppConstants.ErrorType.LOCATION_PERMISSION_DENIED:
                            case AppConstants.ErrorType.CAMERA_PERMISSION_DENIED:
                            case AppConstants.ErrorType.READ_CONTACTS_DENIED:
                            case AppConstants.ErrorType.CALL_PERMISSION_DENIED:
                                ActivityCompat.requestPermissions(ApplicationClass.getInstance().getCurrentActivity(), pendingPermissions, pendingRequestCode);
                                break;
                            case AppConstants.ErrorType.LOCATION_PERMISSION_DENIED_NEVER_ASK:
                            case AppConstants.ErrorType.CAMERA_PERMISSION_DENIED_NEVER_ASK:
                            case AppConstants.ErrorType.READ_CONTACTS_DENIED_NEVER_ASK:
                            case AppConstants.ErrorType.CALL_NEVER_ASK:
                                // For example, location denied with "never ask": the button opens
                                // Settings, and when the user returns without granting, onResume
                                // shows this dialog again.
                                mSettingsFlag = true;
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                // The settings action needs a URI of the form package:<name> to
                                // open this app's details page.
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out
                                // of the back stack and out of the recent apps list once the user
                                // leaves it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                PermissionManager.this.startActivity(intent);

                                break;
                        }
                    }
                });


                errorDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
