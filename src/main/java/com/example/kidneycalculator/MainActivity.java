/*
 * Computes an estimated glomerular filtration rate from age, serum creatinine, sex and an
 * ethnicity option when the button is pressed, then hides the soft keyboard. onCreate binds the
 * views and registers the activity as the button's listener. WertRechnen reads the fields through
 * tryParse, applies the eGFR formula and writes the value and its unit line. When the normwert box
 * is clear, the result is rescaled to a body surface area computed from weight and height;
 * onCheckBoxClick hides those two fields while the box is checked.
 */
package com.example.kidneycalculator;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    private Button bt_rechnen;

    private CheckBox cb_Normwert;

    private RadioButton cb_Male, cb_Female, cb_Schwarz;

    private EditText eingabealter, eingabecreatinin, texteingabegewicht, texteingabegroesse;

    private TextView textresult1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //findViewById ---> Alles, was auf dem Screen ist.      setContenteView, den Screen mit den id's im R verbinden, verschachtelt wo es sein soll
        eingabealter = findViewById(R.id.editTexteingabealter);
        eingabecreatinin = findViewById(R.id.editTexteingabecreatinin);
        texteingabegewicht = findViewById(R.id.editTexteingabegewicht);
        texteingabegroesse = findViewById(R.id.editTexteingabegroesse);
        textresult1 = findViewById(R.id.Ergebnis);
        cb_Male = findViewById(R.id.radioButtonMann);
        cb_Female = findViewById(R.id.radioButtonFrau);
        cb_Schwarz = findViewById(R.id.radioButtonSchwarz);
        cb_Normwert = findViewById(R.id.checkBoxnormwert);
        bt_rechnen = findViewById(R.id.buttonrechnen);
        // The activity itself is the listener, so onClick tells the button apart from other views
        // by identity.
        bt_rechnen.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view == bt_rechnen){
        WertRechnen();
        CloseKeyboard();
        }

    }

    private void CloseKeyboard(){
        // getCurrentFocus returns null when no view has focus, and then there is no window token
        // to hide the keyboard from.
        View view = this.getCurrentFocus();
        if (view!=null){
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    private void WertRechnen() {
        //Werte auslesen von Eingabe, ungültige Eingaben werden zu 0.
        Double alter = tryParse(eingabealter.getText().toString(), 0);

        Double creatinin = tryParse(eingabecreatinin.getText().toString(), 0);
        // Zero or negative creatinine stops here, before the divisions and powers below, and the
        // unit line keeps its previous text.
        if (creatinin <= 0){
            textresult1.setText("Creatinin ungültig");
            return;
        }

        //Aufteilen in männlich oder weiblich
        Double wahl = 0.0;
        if (cb_Female.isChecked()){
            wahl = 0.7;
        }
        else{
            wahl = 0.9;
        }


        Double potenz = 0.0;
        if (cb_Female.isChecked()){
            potenz = -0.329;
        }
        else{
            potenz = -0.411;
        }

        //eGFR-Formel
        Double wahlmin = Math.min(creatinin / wahl , 1.0);

        wahlmin = StrictMath.pow(wahlmin, potenz);

        Double wahlmax = Math.max(creatinin / wahl, 1.0);

        wahlmax = StrictMath.pow(wahlmax, -1.209);

        Double alterpoten = StrictMath.pow(0.993, alter);
        Double result = wahlmin * 141 * wahlmax * alterpoten;

        if (cb_Female.isChecked()){
            result *= 1.018;
        }

        if (cb_Schwarz.isChecked()){
            result *= 1.159;
        }

        Double bsa;
        TextView textViewErgebnisFoot = findViewById(R.id.textViewErgebnisFoot);
        // With normwert clear, an invalid weight or height parses to 0, which makes bsa 0 and so
        // the result 0.
        if(cb_Normwert.isChecked() == false) {

            //Ab hier für BSA
            Double eingabegewicht = tryParse(texteingabegewicht.getText().toString(), 0);
            Double eingabegroesse = tryParse(texteingabegroesse.getText().toString(), 0);

            bsa = StrictMath.pow(eingabegewicht, 0.425) * StrictMath.pow(eingabegroesse, 0.725) * 7.184e-3;

            // Dividing by 1.73 and then multiplying by bsa turns the value per 1.73 m² into one
            // per the computed area.
            result /= 1.73;
            result *= bsa;

            textViewErgebnisFoot.setText("ml/min/"+new DecimalFormat("0.00").format(bsa)+" m\u00B2");

        }else{
            bsa = 1.73;
            textViewErgebnisFoot.setText("ml/min/"+bsa+" m\u00B2");
        }


        // Printed with Double.toString, so unlike the area it is not rounded.
        textresult1.setText(result.toString());


    }

    public void onCheckBoxClick(View view){
        boolean checked = ((CheckBox) view).isChecked();

        switch(view.getId()){
            case R.id.checkBoxnormwert:
                if(checked == true){
                    // The fields are also disabled, and WertRechnen does not read them while the
                    // box is checked.
                    texteingabegroesse.setVisibility(View.INVISIBLE);
                    texteingabegewicht.setVisibility(View.INVISIBLE);
                    texteingabegroesse.setEnabled(false);
                    texteingabegewicht.setEnabled(false);
                }else{
                    texteingabegroesse.setVisibility(View.VISIBLE);
                    texteingabegewicht.setVisibility(View.VISIBLE);
                    texteingabegroesse.setEnabled(true);
                    texteingabegewicht.setEnabled(true);
                }
        }
    }


    //Zahl parsen, bei ungültiger Eingabe den Standardwert liefern
    public double tryParse(String value, double defaultVal) {
        try {
            // Empty text, or text with a decimal comma such as "1,5", throws NumberFormatException
            // and so yields the default.
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }
}
