package com.raltebex.nmc.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.raltebex.nmc.R;

import java.util.HashMap;

/**
 * Sends one form request off the UI thread and hands the answer to an AsyncRequestCallBack on the
 * UI thread. Started with execute(url, ""); the second argument is not used. The callback always
 * runs, also when the request fails, and then gets "" as the response.
 */
public class AsyncRequest extends AsyncTask<String, Void, String> {

    private final Context context;
    private final String method;
    private final HashMap<String, String> params;
    private final boolean showProgress;
    private final AsyncRequestCallBack callBack;
    private ProgressDialog progressDialog;
    private String statusText = "";

    /**
     * @param context      the calling screen; the progress dialog needs an Activity
     * @param method       HTTP method, "POST" at every caller
     * @param params       form fields, values already URL-encoded
     * @param showProgress true to show a progress dialog while the request runs
     * @param callBack     receives the response body and the status text
     */
    public AsyncRequest(Context context, String method, HashMap<String, String> params,
                        boolean showProgress, AsyncRequestCallBack callBack) {
        this.context = context;
        this.method = method == null ? "POST" : method;
        this.params = params;
        this.showProgress = showProgress;
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A dialog needs a live Activity window; for any other context, or a closing screen, the
        // request runs without one.
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            try {
                progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } catch (Exception e) {
                progressDialog = null;
                LogManager.printLog("AsyncRequest", "Progress dialog not shown: " + e);
            }
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        if (urls == null || urls.length == 0 || urls[0] == null) {
            statusText = "No URL";
            return "";
        }
        try {
            HttpClient.Response response = HttpClient.execute(method, urls[0], params, null,
                    AppConstant.connectionDataTimeOut);
            statusText = response.statusText();
            return response.isSuccessful() ? response.body : "";
        } catch (Exception e) {
            statusText = e.toString();
            LogManager.printLog("AsyncRequest", "Request to " + urls[0] + " failed: " + e);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        dismissProgress();
        if (callBack != null) {
            callBack.asyncResponse(result == null ? "" : result, statusText);
        }
    }

    @Override
    protected void onCancelled(String result) {
        dismissProgress();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            try {
                // The screen may have been closed meanwhile; dismissing a detached window throws.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogManager.printLog("AsyncRequest", "Progress dialog not dismissed: " + e);
            }
            progressDialog = null;
        }
    }
}
