/*
 * Dialog fragment that shows a time picker preset to the current hour and minute and writes the
 * chosen time into an EditText as zero-padded HH:mm. The target field is held directly and,
 * through its view id saved in the arguments, can be found again after the fragment is recreated.
 */
package com.renlelio.dailysalesreportapplication.DSRHome;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TimePicker;

import java.util.Calendar;

public class DSRTimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {
    private EditText mEtTime;

    public DSRTimePickerFragment(){}
    /**
     * The field's id goes into the arguments because arguments survive recreation while the
     * mEtTime reference does not.
     */
    @SuppressLint("ValidFragment")
    public DSRTimePickerFragment(EditText mEditText) {
        mEtTime=mEditText;
        Bundle arguments = new Bundle();
        arguments.putInt("field", mEditText.getId());
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        // The final false makes the picker use a 12-hour display, but the text written back still
        // uses the 24-hour hourOfDay.
        return new TimePickerDialog(getActivity(),this,mHour,mMinute,false);
    }

    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (mEtTime == null) {
            // recreated after a configuration change: the field is found again by its id
            mEtTime = (EditText) getActivity().findViewById(getArguments().getInt("field"));
        }
        // Pads both parts to two digits, so 9 and 5 become "09:05", and 14 and 30 become "14:30".
        mEtTime.setText(String.format("%02d:%02d", hourOfDay, minute));

    }
}
