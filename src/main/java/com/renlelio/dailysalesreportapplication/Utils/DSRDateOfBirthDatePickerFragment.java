package com.renlelio.dailysalesreportapplication.Utils;

import android.annotation.SuppressLint;
import android.widget.EditText;

/**
 * Date picker for the date of birth field of the add employee form.
 */
public class DSRDateOfBirthDatePickerFragment extends DSRDatePickerFragment {

    public DSRDateOfBirthDatePickerFragment(){}
    @SuppressLint("ValidFragment")
    public DSRDateOfBirthDatePickerFragment(EditText mEditText) {
        super(mEditText);
    }
}
