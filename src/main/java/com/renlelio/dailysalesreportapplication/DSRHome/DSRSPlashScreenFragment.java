/*
 * Splash fragment that, as soon as its view is built, checks connectivity and either starts
 * DSRCallTypeActivity or shows a no-internet message. The launch happens inside onCreateView, so
 * the fragment's own view is still returned and remains behind the new activity. The progress bar
 * is looked up but not driven by any code here.
 */
package com.renlelio.dailysalesreportapplication.DSRHome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;

public class DSRSPlashScreenFragment extends Fragment {
    private ProgressBar mProgressBar;
    private View mParentView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("Splash Screen");
    }

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mParentView = inflater.inflate(R.layout.fragment_dsrsplash_screen, container, false);
        initializeViews();
        // Runs on every creation of the view, so recreating the fragment launches the activity
        // again.
        if(new AppCommmonMethods(getActivity()).isNetworkAvailable()){
            startActivity(new Intent(getActivity(), DSRCallTypeActivity.class));
        }else {
            new AppCommmonMethods(getActivity()).showMessage(getActivity().getString(R.string.noInternet));
        }
        return mParentView;
    }
    private void initializeViews() {
        mProgressBar=(ProgressBar)mParentView.findViewById(R.id.pbSplash);

    }
}
