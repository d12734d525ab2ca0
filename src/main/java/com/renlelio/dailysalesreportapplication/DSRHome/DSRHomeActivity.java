/*
 * Entry screen that requests coarse location permission, shows the splash fragment once it is
 * granted and, on every resume, opens either the call-type screen or the role picker according to
 * the stored "login" flag. After a denial the permission callback either offers the request again
 * through a snackbar or points the user to the app's settings page. The screen finishes itself on
 * resume only when the network check passes and the permission is already granted. While the
 * permission dialog is pending, it therefore stays beneath the screen it just opened.
 */
package com.renlelio.dailysalesreportapplication.DSRHome;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;
import com.renlelio.dailysalesreportapplication.login.DSRCategoryActivity;

public class DSRHomeActivity extends AppCompatActivity {

    private Context mContext;
    /**
     * Request code sent with each permission request; the result callback does not check it.
     */
    private final static int LOCATION_PERMISSION_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContext = this;
        getPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is read, matching the single permission requested. An empty result
        // array, as when the request is interrupted, falls through to the superclass.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getPermission();
            getFragment();
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // True after an ordinary denial, so the snackbar's OK asks again; false after a denial
            // with "don't ask again", which takes the settings branch.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.permission_required),
                        Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(DSRHomeActivity.this,
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE);

                    }
                }).setActionTextColor(ContextCompat.getColor(mContext, R.color.blackText)).show();
            } else {
                Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.denied_permission),
                        Snackbar.LENGTH_INDEFINITE).setAction("Setting", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Go to app settings
                        Intent intentSettings = new Intent();
                        intentSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intentSettings.addCategory(Intent.CATEGORY_DEFAULT);
                        intentSettings.setData(Uri.parse("package:" + mContext.getPackageName()));
                        intentSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intentSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        mContext.startActivity(intentSettings);
                    }
                }).setActionTextColor(ContextCompat.getColor(mContext, R.color.black_text)).show();

            }
        } else {


            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    private void getFragment() {
        final Fragment fragment = new DSRSPlashScreenFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replace swaps out any fragment already in the container, so repeated calls still leave a
        // single splash fragment.
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commit();
    }

    private void getPermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE);

        } else {

            getFragment();
        }
    }

    /**
     * This routes to the next screen and then leaves the back stack, unless the location request
     * still waits for its answer. When offline, the user only sees a message and stays here.
     */
    @Override
    protected void onResume() {
        super.onResume();


        // Runs on every resume, including the one that follows the permission dialog closing. A
        // user with the "login" flag set goes to the call-type screen and any other user to the
        // role picker.
        if (new AppCommmonMethods(mContext).isNetworkAvailable()) {
            boolean isLoggedIn = AppCommmonMethods.getBooleanRef("login", mContext);
            if (isLoggedIn) {
                Intent intent = new Intent(mContext, DSRCallTypeActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, DSRCategoryActivity.class);
                startActivity(intent);
            }
            // Finishing only when permission is granted keeps this screen alive while the request
            // is pending, so its result callback can still arrive here.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        } else {
            new AppCommmonMethods(mContext).showMessage(getString(R.string.noInternet));
        }
    }
}
