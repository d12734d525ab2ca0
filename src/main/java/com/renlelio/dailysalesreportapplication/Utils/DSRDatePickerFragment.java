package com.renlelio.dailysalesreportapplication.Utils;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker that writes the picked date into its EditText as yyyy-MM-dd, the form that
 * DSRListActivity compares with today.
 */
public class DSRDatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {
    private EditText mEtDate;

    public DSRDatePickerFragment(){}
    @SuppressLint("ValidFragment")
    public DSRDatePickerFragment(EditText mEditText) {
        mEtDate=mEditText;
        Bundle arguments = new Bundle();
        arguments.putInt("field", mEditText.getId());
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(),this,mYear,mMonth,mDay);
    }

    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (mEtDate == null) {
            // recreated after a configuration change: the field is found again by its id
            mEtDate = (EditText) getActivity().findViewById(getArguments().getInt("field"));
        }
        final Calendar c = Calendar.getInstance();
        c.set(year, month, dayOfMonth);
        mEtDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
    }
}
