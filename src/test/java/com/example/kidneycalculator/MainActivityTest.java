/*
 * Robolectric tests that drive MainActivity through its real views, with a fresh activity built
 * before each test. Each test types into the edit fields, clicks radio buttons, the checkbox and
 * the Rechnen button, then reads the result and footer text views. The rechnen helper bundles that
 * type-click-read sequence. Radio and checkbox choices made in one rechnen call carry into the
 * next call within the same test, and formulaBranches depends on that.
 */
package com.example.kidneycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Expected values: 141 · min(Scr/κ, 1)^α · max(Scr/κ, 1)^-1.209 · 0.993^Alter, with 0.993^50 = 0.70382.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any test touches them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    // Types age and creatinine, clicks the given views, then Rechnen; returns the shown result.
    private double rechnen(String alter, String creatinin, int... clicks) {
        view(R.id.editTexteingabealter).setText(alter);
        view(R.id.editTexteingabecreatinin).setText(creatinin);
        for (int id : clicks) {
            // performClick toggles a checkbox each time, so passing checkBoxnormwert in two calls
            // within one test would uncheck it again.
            view(id).performClick();
        }
        view(R.id.buttonrechnen).performClick();
        // parseDouble throws NumberFormatException on non-numeric text such as the
        // invalid-creatinine message, so rejection cases must read Ergebnis directly instead of
        // using this helper.
        return Double.parseDouble(view(R.id.Ergebnis).getText().toString());
    }

    private String foot() {
        return view(R.id.textViewErgebnisFoot).getText().toString();
    }

    @Test
    public void startShowsWholeForm() {
        assertEquals(View.VISIBLE, view(R.id.editTexteingabegewicht).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.editTexteingabegroesse).getVisibility());
        assertEquals("Rechnen", view(R.id.buttonrechnen).getText().toString());
    }

    @Test
    public void rechnenShowsEgfrAndClosesKeyboard() {
        View alter = view(R.id.editTexteingabealter);
        // The age field is made the current focus and the keyboard is shown for it, so the later
        // assertFalse passes only if Rechnen hides the keyboard.
        shadowOf(activity).setCurrentFocus(alter);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(alter, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // Empty creatinine is rejected
        view(R.id.buttonrechnen).performClick();
        // The rejection message is plain text, so this check reads Ergebnis directly instead of
        // going through rechnen.
        assertEquals("Creatinin ungültig", view(R.id.Ergebnis).getText().toString());

        // Mann, 0.9 mg/dl: 141 · 0.70382
        assertEquals(99.239, rechnen("50", "0.9", R.id.radioButtonMann, R.id.checkBoxnormwert), 1e-3);
        assertEquals("ml/min/1.73 m\u00B2", foot());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void normwertHidesAndShowsWeightAndHeight() {
        View checkBox = view(R.id.checkBoxnormwert);
        // The first click checks the box and the second unchecks it. Both fields must follow each
        // change: invisible and disabled while checked, visible and enabled otherwise.
        for (boolean checked : new boolean[] {true, false}) {
            checkBox.performClick();
            for (int id : new int[] {R.id.editTexteingabegewicht, R.id.editTexteingabegroesse}) {
                assertEquals(checked ? View.INVISIBLE : View.VISIBLE, view(id).getVisibility());
                assertEquals(!checked, view(id).isEnabled());
            }
        }
    }

    @Test
    public void formulaBranches() {
        // Frau, 0.35 mg/dl: 141 · 0.5^-0.329 · 0.70382 · 1.018
        assertEquals(126.902, rechnen("50", "0.35", R.id.radioButtonFrau, R.id.checkBoxnormwert), 1e-3);
        // Mann unchecks Frau; 1.8 mg/dl: 141 · 2^-1.209 · 0.70382
        assertEquals(42.928, rechnen("50", "1.8", R.id.radioButtonMann), 1e-3);
        // Schwarz, 0.9 mg/dl: 141 · 0.70382 · 1.159
        assertEquals(115.018, rechnen("50", "0.9", R.id.radioButtonSchwarz), 1e-3);
        // Empty age counts as 0: 141 · 0.993^0 · 1.159
        assertEquals(163.419, rechnen("", "0.9"), 1e-3);
    }

    @Test
    public void bodySurfaceScalesUncheckedNormwert() {
        // The checkbox is never clicked here, so weight and height stay in use. The result is
        // rescaled from 1.73 m² to the body surface, and the footer shows that surface as 1.85 for
        // 1.8481.
        view(R.id.editTexteingabegewicht).setText("70");
        view(R.id.editTexteingabegroesse).setText("175");
        // DuBois: 0.007184 · 70^0.425 · 175^0.725 = 1.8481 m²; 141 · 0.70382 / 1.73 · 1.8481
        assertEquals(106.016, rechnen("50", "0.9"), 1e-3);
        assertEquals("ml/min/1.85 m\u00B2", foot());
    }
}
