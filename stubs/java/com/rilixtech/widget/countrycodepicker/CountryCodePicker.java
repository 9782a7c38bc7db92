// Stand-in for the country code picker widget (com.rilixtech:ccp), which no registry serves here: a
// spinner of the calling codes the phone sign-in accepts, with the two members the app calls.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

public class CountryCodePicker extends Spinner {
    private static final String[] CODES = {"91", "1", "44", "61", "62"};

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] labels = new String[CODES.length];
        for (int i = 0; i < CODES.length; i++) labels[i] = "+" + CODES[i];
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, labels));
    }

    /** The selected calling code without the "+", e.g. "91". */
    public String getSelectedCountryCode() {
        return CODES[Math.max(getSelectedItemPosition(), 0)];
    }

    /** The number is typed in this field, as digits only. */
    public void registerPhoneNumberTextView(TextView textView) {
        textView.setInputType(InputType.TYPE_CLASS_PHONE);
    }
}
