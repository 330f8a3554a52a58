/*
 * Drives the launcher activity through Robolectric. The tests cover the three machine buttons,
 * Calcola opening ActivityRisultato with the computed temperature, the Reset round trip back to
 * main, and the settings popup that stores the three offsets in SharedPreferences. Each test gets
 * a freshly launched main from @Before. The calcola helper types a temperature, clicks, and builds
 * the result screen from the captured intent. Clicks always idle the main looper, so assertions
 * see finished work. Default offsets are 6, 9 and 12 for forcella, bracci and spirale.
 */
package com.selrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;
    /**
     * The controller is kept so tests can pause and resume the same main instance later.
     */
    private ActivityController<? extends MainActivity> mainController;

    @Before
    public void launch() throws Exception {
        // The banner task runs in line; with no banner server it finds nothing and changes nothing.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = launchMain();
    }

    private MainActivity launchMain() throws Exception {
        // The started class is the manifest's launcher activity. asSubclass throws if it is not a
        // MainActivity, so this also checks the entry point.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.selrito");
        Class<? extends MainActivity> started = Class.forName(launcher.getComponent().getClassName()).asSubclass(MainActivity.class);
        // setup() takes the activity through create, start and resume, so it is visible and
        // clickable.
        mainController = Robolectric.buildActivity(started, launcher).setup();
        return mainController.get();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs anything the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertLooks(int buttonId, int colorId, int drawableId) {
        Button button = main.findViewById(buttonId);
        // The colour is compared as the resolved value, and the background is compared by the
        // resource id it was created from.
        assertEquals(main.getResources().getColor(colorId), button.getCurrentTextColor());
        assertEquals(drawableId, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    /** Types the ambient temperature, presses Calcola and opens the screen it starts, or returns null. */
    private ActivityRisultato calcola(String typed) {
        ((EditText) main.findViewById(R.id.ActivityTemperaturaET)).setText(typed);
        click(main, R.id.ActivityMainCalcola);
        Intent next = shadowOf(main).getNextStartedActivity();
        // A null here means Calcola started nothing. The tests rely on this for empty or
        // unparsable input.
        return next == null ? null : Robolectric.buildActivity(ActivityRisultato.class, next).setup().get();
    }

    private String shown(ActivityRisultato risultato) {
        return ((TextView) risultato.findViewById(R.id.ActivityMainRisultato)).getText().toString();
    }

    private PopupImpostazioni openSettings(FragmentActivity activity) {
        click(activity, R.id.ActivityImpostazioniIV);
        // The popup is found by the "dialog" tag. The result is null when no such fragment is
        // showing, and the cast fails if the fragment is of another type.
        return (PopupImpostazioni) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private static void fill(View popup, String forcella, String bracci, String spirale) {
        ((EditText) popup.findViewById(R.id.ForcellaET)).setText(forcella);
        ((EditText) popup.findViewById(R.id.BracciET)).setText(bracci);
        ((EditText) popup.findViewById(R.id.SpiraleET)).setText(spirale);
        // Idling lets a successful save dismiss the dialog before the caller checks the fragment
        // manager.
        popup.findViewById(R.id.SalvaBT).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View popup, int id) {
        return ((EditText) popup.findViewById(id)).getText().toString();
    }

    @Test
    public void startSelectsForcellaWithDefaultTemperature() {
        // At start only forcella shows the selected look: white text and the "over" background.
        assertLooks(R.id.ActivityForcellaBT, R.color.bianco, R.drawable.forcella_button_over);
        assertLooks(R.id.ActivityBracciBT, R.color.button_macchina, R.drawable.shape_button_bracci);
        assertLooks(R.id.ActivitySpiraleBT, R.color.button_macchina, R.drawable.shape_button_spirale);
        // 72 - (19 + 20 + 6)
        assertEquals("27 °C", shown(calcola("20")));
    }

    @Test
    public void choosingMachineSwapsLooksAndTemperature() {
        // Selecting one machine must restore the others to their plain shapes, so the test checks
        // each swap.
        click(main, R.id.ActivityBracciBT);
        assertLooks(R.id.ActivityForcellaBT, R.color.button_macchina, R.drawable.shape_button_forcella);
        assertLooks(R.id.ActivityBracciBT, R.color.bianco, R.drawable.tuffanti_button_over);
        click(main, R.id.ActivitySpiraleBT);
        assertLooks(R.id.ActivityBracciBT, R.color.button_macchina, R.drawable.shape_button_bracci);
        assertLooks(R.id.ActivitySpiraleBT, R.color.bianco, R.drawable.spirale_button_over);
        // 72 - (19 + 20 + 12)
        assertEquals("21 °C", shown(calcola("20")));
    }

    @Test
    public void calcolaShowsResultOnlyWithTemperatureTyped() {
        click(main, R.id.ActivityBracciBT);
        // Neither empty text nor a lone "." may start the result screen.
        assertNull(calcola(""));
        assertNull(calcola("."));
        // 72 - (19 + 20 + 9)
        assertEquals("24 °C", shown(calcola("20")));
    }

    @Test
    public void resultKeepsOneDecimalAndNeverGoesBelowZero() {
        click(main, R.id.ActivityBracciBT);
        // These expectations fix the exact one-decimal rounding, so a change of rounding mode
        // would break them.
        assertEquals("15.5 °C", shown(calcola("24.25")));
        assertEquals("15.7 °C", shown(calcola("24.125")));
        // A computed value below zero must show as "0 °C", not as a negative number.
        assertEquals("0 °C", shown(calcola("40")));
    }

    @Test
    public void resetClosesResultAndSelectsForcellaAgain() {
        click(main, R.id.ActivityBracciBT);
        ActivityRisultato risultato = calcola("20");
        click(risultato, R.id.ActivityMainReset);
        assertTrue(risultato.isFinishing());
        // Reset must finish the result screen with RESULT_OK. Main only sees that result once it
        // is delivered by hand, in the next step.
        assertEquals(Activity.RESULT_OK, shadowOf(risultato).getResultCode());

        // receiveResult finds the request code main used for this intent and calls main's
        // onActivityResult. That call must reselect forcella and clear the temperature field.
        shadowOf(main).receiveResult(risultato.getIntent(), Activity.RESULT_OK, null);
        assertLooks(R.id.ActivityForcellaBT, R.color.bianco, R.drawable.forcella_button_over);
        assertLooks(R.id.ActivityBracciBT, R.color.button_macchina, R.drawable.shape_button_bracci);
        assertEquals("", ((EditText) main.findViewById(R.id.ActivityTemperaturaET)).getText().toString());
    }

    @Test
    public void settingsSaveOnlyWithAllThreeFilled() throws Exception {
        PopupImpostazioni popup = openSettings(main);
        View view = popup.getView();
        assertEquals("6", text(view, R.id.ForcellaET));
        assertEquals("9", text(view, R.id.BracciET));
        assertEquals("12", text(view, R.id.SpiraleET));

        fill(view, "", "10", "13");
        // 99999999999 is above Integer.MAX_VALUE (2147483647), so it must be rejected just like an
        // empty field.
        fill(view, "99999999999", "10", "13");
        SharedPreferences prefs = main.getSharedPreferences(main.MY_PREFERENCES, Activity.MODE_PRIVATE);
        assertTrue(popup.getDialog().isShowing());
        // After both bad attempts, the dialog stays open and nothing at all has been written.
        assertTrue(prefs.getAll().isEmpty());

        // One valid save writes all three values and dismisses the dialog. The next calculation
        // then uses forcella 7.
        fill(view, "7", "10", "13");
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertEquals(10, prefs.getInt(main.SP_TEMPERATURA_BRACCI, 0));
        // 72 - (19 + 20 + 7)
        assertEquals("26 °C", shown(calcola("20")));
    }

    @Test
    public void settingsFromResultScreenAreReadByMain() throws Exception {
        ActivityRisultato risultato = calcola("20");
        // The result screen covers main until Reset: main pauses, gets the result, then resumes.
        mainController.pause();
        View view = openSettings(risultato).getView();
        assertEquals("9", text(view, R.id.BracciET));
        // The new values are forcella 10, bracci 9 and spirale 2. The result screen stores them
        // where main reads them.
        fill(view, "10", "9", "2");
        assertNull(risultato.getSupportFragmentManager().findFragmentByTag("dialog"));
        click(risultato, R.id.ActivityMainReset);
        shadowOf(main).receiveResult(risultato.getIntent(), Activity.RESULT_OK, null);
        mainController.resume();
        // 72 - (19 + 20 + 10)
        assertEquals("23 °C", shown(calcola("20")));

        // A second main instance shares the same SharedPreferences, so spirale 2 must persist. It
        // must also prefill the popup.
        main = launchMain();
        click(main, R.id.ActivitySpiraleBT);
        // 72 - (19 + 20 + 2)
        assertEquals("31 °C", shown(calcola("20")));
        assertEquals("2", text(openSettings(main).getView(), R.id.SpiraleET));
    }
}
