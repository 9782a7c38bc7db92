/*
 * The choices live in the gender and bdate fields and are packed into the result only when Next is
 * pressed with a non-blank, trimmed name. Gender defaults to "male", and bdate stays empty if no
 * date was picked. The "type" extra is passed back unchanged so the caller can tell which flow
 * started this screen.
 */
package com.albelor.mrewards;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

/**
 * Asks a new user's name, gender and birth date and returns them, with the "type" it was started
 * with, to PhoneLoginActivity.onActivityResult.
 */
public class ProfileInfo extends AppCompatActivity {

    TextInputLayout nameContainer;
    EditText nameET;
    ImageView maleIv, femaleIv;
    TextView dobTv;
    /**
     * bdate is day-month-year, so 5 March 1999 becomes "05-03-1999".
     */
    String gender = "male", bdate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_info);

        nameContainer = findViewById(R.id.name_container);
        nameET = findViewById(R.id.name_edittext);
        maleIv = findViewById(R.id.male_iv);
        femaleIv = findViewById(R.id.female_iv);
        dobTv = findViewById(R.id.dob_tv);

        maleIv.setOnClickListener(v -> setGender("male"));
        femaleIv.setOnClickListener(v -> setGender("female"));
        // Paints both icons for the default before any tap.
        setGender(gender);

        dobTv.setOnClickListener(v -> new DatePickerDialog(this, (picker, year, month, day) -> {
            // DatePicker months are zero-based, hence month + 1.
            bdate = String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year);
            dobTv.setText(bdate);
        }, 2000, 0, 1).show());

        findViewById(R.id.next_btn).setOnClickListener(v -> {
            String name = nameET.getText().toString().trim();
            if (name.isEmpty()) {
                nameContainer.setError("Enter your name");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("type", getIntent().getStringExtra("type"));
            intent.putExtra("username", name);
            intent.putExtra("gender", gender);
            intent.putExtra("bdate", bdate);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void setGender(String gender) {
        this.gender = gender;
        // Exactly one icon shows as selected, since only "male" and "female" are ever passed in.
        maleIv.setImageResource(gender.equals("male") ? R.drawable.ic_male_selected : R.drawable.ic_male_unselected);
        femaleIv.setImageResource(gender.equals("female") ? R.drawable.ic_female_selected : R.drawable.ic_female_unselected);
    }
}
