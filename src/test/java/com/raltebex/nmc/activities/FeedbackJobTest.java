/*
 * Robolectric tests of registration, one-time password (OTP) and feedback, each driven through
 * AppDriver against the backend from AppDriver.server(). Each test starts at home(), which
 * launches the app and accepts the terms, then reaches a form through drawer items named by id.
 * Small helpers type into fields, pick rows in list dialogs, answer the date and time pickers, and
 * press a dialog's OK. The backend is started once per JVM and kept between tests, so each
 * registration test uses its own phone number and the server's last OTP for that number belongs to
 * that test alone.
 */
package com.raltebex.nmc.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.raltebex.nmc.AppDriver;
import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.home.HomeActivity;
import com.raltebex.nmc.activities.nextbus.BusFeedBackFragment;
import com.raltebex.nmc.activities.nextbus.BusStopFragmentBaseActivity;
import com.raltebex.nmc.activities.nextbus.FeedbackFragmentBaseActivity;
import com.raltebex.nmc.util.AppConstant;
import com.raltebex.nmc.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration, OTP, resend, then feedback (the drawers' gate), and the feedback form itself. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    /** Registration from the NextBus drawer; then, registered, the bus-stop drawer goes straight to feedback. */
    @Test
    public void registerVerifyAfterResendThenFeedback() {
        // Location is granted and a fix is given before launch, so Home starts with a location.
        AppDriver.fix(21.15, 79.09);
        AppDriver app = home();
        // Report Issue is chosen from the NextBus screen's drawer; no number is registered yet, so
        // the sign-up form opens.
        app.menu("nav_next_bus");
        app.menu("nav_report_issue");
        assertTrue(app.screen(), app.screen().contains("[Sign Up]"));

        app.click("selectAgeType");
        // The row must equal String.valueOf of the adapter item exactly, including its leading
        // characters.
        pickItem("\u25cf  25 - 40");
        app.click("radio_female");
        app.click("chk_tc");
        type(app, "edt_username", "Meera Joshi");
        type(app, "edt_phone_no", "9000000011");
        type(app, "edt_useremail", "meera@example.in");
        // Sign-up sends a request, and the settle that follows gives the background reply time to
        // come back before the screen is read.
        app.click("btn_signup");
        app.settle(1500);
        assertTrue(app.screen(), app.screen().contains("[OTP sent to 9000000011]"));
        // The OTP the server recorded for this number, kept so it can be sent again later after it
        // has gone stale.
        String first = AppDriver.server().lastOtp("9000000011");
        assertNotNull(first);

        // Resend makes the server issue a new code, so the first code should now be refused.
        app.click("btn_resend");
        app.settle(1500);
        assertTrue(app.screen(), app.screen().contains("A new OTP has been sent to 9000000011."));
        app.click("button_cancel");
        String second = AppDriver.server().lastOtp("9000000011");
        assertNotEquals(first, second);

        // The stale first code must produce the invalid-OTP dialog rather than a verification.
        type(app, "edit_otp", first);
        app.click("btn_verify");
        app.settle(1500);
        assertTrue(app.screen(), app.screen().contains("Invalid OTP. Please try again."));
        app.click("button_cancel");

        type(app, "edit_otp", second);
        app.click("btn_verify");
        app.settle(1500);
        assertTrue(app.screen(), app.screen().contains("Your mobile number is verified."));
        // OK on the verified dialog moves on to the feedback fragment in mainContainer.
        ok(app);
        app.settle(1500);
        assertTrue(shown(app) instanceof BusFeedBackFragment);
        assertTrue(app.screen(), app.screen().contains("[Select Date]"));

        // Now that the number is registered, the bus-stop screen's drawer must go straight to
        // feedback, with no sign-up step.
        app.click("btn_back");
        assertEquals(HomeActivity.class, app.current().getClass());
        app.click("btn_bus_stop");
        app.settle(1500);
        assertEquals(BusStopFragmentBaseActivity.class, app.current().getClass());
        app.menu("nav_report_issue");
        app.settle(1000);
        assertTrue(shown(app) instanceof BusFeedBackFragment);
    }

    /** Feedback from Home's drawer: the server's bus complaint types, both pickers, submit, thank-you. */
    @Test
    public void feedbackFromHomeDrawer() {
        AppDriver app = home();
        app.menu("nav_report_issue");
        app.settle(1000);
        // Home's own drawer opens the feedback screen directly, with no registration.
        assertEquals(FeedbackFragmentBaseActivity.class, app.current().getClass());

        app.click("complaintType");
        String types = app.screen();
        // The rows must appear together and in this order in the screen text; types from the other
        // services must be absent.
        assertTrue(types, types.contains("[Bus did not stop] [Rash driving] [Overcrowding]"));
        assertFalse("dtc and metro types are not offered: " + types,
                types.contains("Late bus") || types.contains("Ticket machine"));
        pickItem("Overcrowding");

        // The date is yesterday, so it passes the past-time check. 12:05 on the 24-hour clock
        // shows as "12:05 PM" on the time button.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 12);
        yesterday.set(Calendar.MINUTE, 5);
        pick(app, yesterday);
        // The date button's text is expected in this English pattern: day name, day, short month,
        // year.
        String day = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH).format(yesterday.getTime());
        assertEquals(day, ((TextView) app.view("btn_date")).getText().toString());
        assertEquals("12:05 PM", ((TextView) app.view("btn_time")).getText().toString());

        type(app, "edit_name", "Asha Rao");
        type(app, "edit_mob", "9876543210");
        type(app, "edit_bus_no", "MH31 AB 1234");
        type(app, "edit_route_no", "12");
        type(app, "comment", "Too many standing at the door");
        app.click("btn_submit");
        app.settle(1500);
        // Only the prefix is checked, because the rest of the reference number comes from the
        // server.
        assertTrue(app.screen(), app.screen().contains("Your complaint has been registered. Reference number: CMP-"));
        ok(app);
        app.settle(500);
        assertEquals(HomeActivity.class, app.current().getClass());
    }

    /** The registration checks, each shown alone and in this order; none sends the form. */
    @Test
    public void registrationChecksInOrder() {
        AppDriver app = home();
        app.menu("nav_next_bus");
        app.menu("nav_report_issue");

        app.click("btn_signup");
        // With the terms box unticked, sign-up shows the agree dialog before any field is checked.
        assertTrue(app.screen(), app.screen().contains(text(app, R.string.text_agree_dialog)));
        app.click("button_cancel");
        app.click("chk_tc");

        // Each expectToast fills one more field and expects the next check's message, which shows
        // the checks run in this order. "90000" fails as too short, "r2@droid" fails as an email,
        // and the name "R2 D2" is refused only last, once everything else passes.
        expectToast(app, "btn_signup", R.string.enter_name);
        type(app, "edt_username", "R2 D2");
        expectToast(app, "btn_signup", R.string.enter_mobile);
        type(app, "edt_phone_no", "90000");
        expectToast(app, "btn_signup", R.string.enter_valid_mobile);
        type(app, "edt_phone_no", "9000000012");
        expectToast(app, "btn_signup", R.string.enter_email_id);
        type(app, "edt_useremail", "r2@droid");
        expectToast(app, "btn_signup", R.string.enter_valid_email_id);
        type(app, "edt_useremail", "r2@droid.in");
        expectToast(app, "btn_signup", R.string.enter_valid_name);
        app.settle(500);
        // No OTP is recorded for this number, so none of the presses sent the form.
        assertNull(AppDriver.server().lastOtp("9000000012"));
        assertTrue(app.screen(), app.screen().contains("[Sign Up]"));
    }

    /** An empty OTP is refused without a request; a pending OTP reopens the OTP screen from the drawer. */
    @Test
    public void emptyOtpThenPendingOtpGate() {
        AppDriver app = home();
        app.menu("nav_next_bus");
        app.menu("nav_report_issue");
        app.click("chk_tc");
        type(app, "edt_username", "Ravi Kumar");
        type(app, "edt_phone_no", "9000000013");
        type(app, "edt_useremail", "ravi@example.in");
        app.click("btn_signup");
        app.settle(1500);
        String otp = AppDriver.server().lastOtp("9000000013");

        // An empty OTP gets a toast, no dialog opens, and the server's last OTP stays the same, so
        // no request went out.
        expectToast(app, "btn_verify", R.string.invalid_otp);
        app.settle(500);
        assertFalse(app.screen(), app.screen().contains("dialog:"));
        assertEquals(otp, AppDriver.server().lastOtp("9000000013"));

        // A second launch in the same test must reopen the pending OTP screen, without the sign-up
        // fields.
        AppDriver again = new AppDriver();
        again.launch();
        again.menu("nav_next_bus");
        again.menu("nav_report_issue");
        assertTrue(again.screen(), again.screen().contains("[OTP sent to 9000000013]"));
        assertTrue(again.screen(), again.view("edt_username") == null);
    }

    /** The feedback checks in order, a date and time in the future among them; none sends. */
    @Test
    public void feedbackChecksInOrder() {
        AppDriver app = home();
        app.menu("nav_report_issue");
        app.settle(1000);

        // The checks are name, mobile, valid mobile, route number and date, in that order; each
        // step fixes one field.
        expectToast(app, "btn_submit", R.string.enter_name);
        type(app, "edit_name", "Asha Rao");
        expectToast(app, "btn_submit", R.string.enter_mobile);
        type(app, "edit_mob", "98765");
        expectToast(app, "btn_submit", R.string.enter_valid_mobile);
        type(app, "edit_mob", "9876543210");
        expectToast(app, "btn_submit", R.string.enter_route_no);
        type(app, "edit_route_no", "12");
        expectToast(app, "btn_submit", R.string.enter_date);

        // The time is two minutes ahead. The date and time are both taken from this same Calendar,
        // so a time near midnight still stays in the future, and the valid_time check refuses it.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 2);
        pickDate(app, soon);
        expectToast(app, "btn_submit", R.string.enter_time);
        pickTime(app, soon);
        expectToast(app, "btn_submit", R.string.valid_time);

        // Three hours back is in the past even just after midnight. For example, at 01:00 the pair
        // is yesterday at 22:00, so only the complaint-type check is left to fail.
        Calendar past = Calendar.getInstance();
        past.add(Calendar.HOUR_OF_DAY, -3);
        pick(app, past);
        expectToast(app, "btn_submit", R.string.complaint_type);
        app.settle(500);
        assertFalse(app.screen(), app.screen().contains("dialog:"));
        assertEquals(FeedbackFragmentBaseActivity.class, app.current().getClass());
    }

    // ---------------------------------------------------------------- helpers

    private static AppDriver home() {
        // Launches the app, ticks the terms and proceeds. Each click already settles for 300 ms.
        AppDriver app = new AppDriver();
        app.launch();
        app.click("chk_tc");
        app.click("btn_procced");
        return app;
    }

    /**
     * Sets the text directly, without key events. A missing view or one that is not an EditText
     * throws.
     */
    private static void type(AppDriver app, String id, String text) {
        ((EditText) app.view(id)).setText(text);
    }

    private static String text(AppDriver app, int res) {
        return app.current().getString(res);
    }

    private static void expectToast(AppDriver app, String button, int res) {
        // The reset stops a toast from an earlier step from satisfying this assertion. The
        // expected text is read in the current activity's locale.
        ShadowToast.reset();
        app.click(button);
        assertEquals(text(app, res), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row with this text in the showing list dialog. */
    private static void pickItem(String row) {
        // The latest dialog must be an AlertDialog with a list. The first matching row is clicked,
        // and if no row matches an AssertionError is thrown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter adapter = dialog.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (row.equals(String.valueOf(adapter.getItem(i)))) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    private static void ok(AppDriver app) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button1 is the positive button of the most recent dialog.
        dialog.findViewById(android.R.id.button1).performClick();
        app.settle(300);
    }

    private static void pick(AppDriver app, Calendar when) {
        pickDate(app, when);
        pickTime(app, when);
    }

    /** Opens the fragment's date picker and hands its listener the date, as the picker's OK does. */
    private static void pickDate(AppDriver app, Calendar when) {
        // The listener is called directly instead of through the picker's OK. The dialog is then
        // dismissed, because view() searches a showing dialog first and would otherwise miss the
        // form's fields.
        app.click("btn_date");
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).getOnDateSetListenerCallback().onDateSet(dialog.getDatePicker(),
                when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        dialog.dismiss();
        app.settle(100);
    }

    /** Opens the fragment's time picker, sets the time on it and presses OK. */
    private static void pickTime(AppDriver app, Calendar when) {
        app.click("btn_time");
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // onClick with BUTTON_POSITIVE goes through the framework's own path to the
        // OnTimeSetListener.
        dialog.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
        app.settle(100);
    }

    private static androidx.fragment.app.Fragment shown(AppDriver app) {
        // The current activity must be a FragmentActivity; returns the fragment held in
        // mainContainer.
        return ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    /** With another app language the date text still reads, so a past journey is sent. */
    @Test
    public void feedbackSentWithHindiLanguage() {
        // The JVM default Locale is saved and restored in finally, so a change made under the "hi"
        // setting cannot reach later tests.
        Locale before = Locale.getDefault();
        try {
            AppDriver app = home();
            // The language preference is set before the drawer opens, so the feedback screen is
            // built under it.
            AppUtil.saveStringValueInPrefrence(app.current(), AppConstant.PREF_LANGUAGE, "hi");
            app.menu("nav_report_issue");
            app.settle(1000);
            app.click("complaintType");
            pickItem("Overcrowding");
            fillAndSubmit(app);
            assertTrue(app.screen(), app.screen().contains("Your complaint has been registered."));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** The type picked before a rotation stays in the form and is sent after it. */
    @Test
    public void typePickedBeforeRotationIsSent() {
        AppDriver app = home();
        app.menu("nav_report_issue");
        app.settle(1000);
        app.click("complaintType");
        pickItem("Overcrowding");
        // Recreates the topmost activity, the feedback screen, as a configuration change would.
        // The type must still be selected without being picked again.
        app.stack.get(app.stack.size() - 1).recreate();
        app.settle(1000);
        fillAndSubmit(app);
        assertTrue(app.screen(), app.screen().contains("Your complaint has been registered."));
    }

    private static void fillAndSubmit(AppDriver app) {
        // A time three hours back passes the date and time checks. The bus number and comment are
        // left empty, and the callers still expect the complaint to be registered.
        Calendar past = Calendar.getInstance();
        past.add(Calendar.HOUR_OF_DAY, -3);
        pick(app, past);
        type(app, "edit_name", "Asha Rao");
        type(app, "edit_mob", "9876543210");
        type(app, "edit_route_no", "12");
        app.click("btn_submit");
        app.settle(1500);
    }
}
