/*
 * Shows a chooser of four text views and opens DSRLoginActivity with an int extra "key" set to 0
 * for sales, 1 for developer, 2 for back office or 3 for admin. While it builds its views it
 * checks stored boolean flags and jumps to the home screen of the first saved session it finds. A
 * back press starts a two-second window, and a second press inside that window sends the user to
 * the device home screen.
 */
package com.renlelio.dailysalesreportapplication.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelio.dailysalesreportapplication.DSRHome.DSRBackOfficeActivity;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRCallTypeActivity;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRDeveloperAvtivity;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;
import com.renlelio.dailysalesreportapplication.admin.DSRAdminHomeActivitiy;

public class DSRCategoryActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * These codes are the values DSRLoginActivity reads from the "key" extra to choose its
     * greeting and login endpoint, so the two files must agree on them.
     */
    private static final int sales = 0;
    private static final int developer = 1;
    private static final int backOffice = 2;
    private static final int admin = 3;
    private Intent intent;
    private TextView mTvBackOffice, mTvDeveloper, mTvSalesPerson, mTvAdminPanel;
    /**
     * Set by the first back press and cleared by a delayed task two seconds later.
     */
    boolean doubleBackToExitPressedOnce = false;

    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsrcategory);
        initializeViews();

        setTitle("Category Type");
    }

    private void initializeViews()
    {
        mContext=this;
        mTvSalesPerson = (TextView) findViewById(R.id.tvCatSales);
        mTvDeveloper = (TextView) findViewById(R.id.tvCatDeveloper);
        mTvBackOffice = (TextView) findViewById(R.id.tvCatBack);
        mTvAdminPanel=(TextView) findViewById(R.id.tvCatAdmin);

        mTvBackOffice.setOnClickListener(this);
        mTvDeveloper.setOnClickListener(this);
        mTvSalesPerson.setOnClickListener(this);
        mTvAdminPanel.setOnClickListener(this);
        // Only the first true flag, in the order admin, developer, sales, back office, is acted
        // on. The chooser is not finished, so it stays beneath the started screen in the back
        // stack.
        if(AppCommmonMethods.getBooleanRef("admin_login",mContext))
        {
            startActivity(new Intent(mContext,DSRAdminHomeActivitiy.class));

        }
        else if (AppCommmonMethods.getBooleanRef("developerLogin", mContext))
        {
            startActivity(new Intent(mContext, DSRDeveloperAvtivity.class));
        } else if (AppCommmonMethods.getBooleanRef("login", mContext))
        {
            startActivity(new Intent(mContext, DSRCallTypeActivity.class));
        } else if (AppCommmonMethods.getBooleanRef("backOfficeLogin", mContext))
        {
            startActivity(new Intent(mContext, DSRBackOfficeActivity.class));
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {


            // Each case overwrites the shared intent field and differs only in the code put under
            // "key".
            case R.id.tvCatAdmin:
                intent = new Intent(mContext, DSRLoginActivity.class);
                intent.putExtra("key", admin);
                startActivity(intent);
                break;
            case R.id.tvCatSales:
                intent = new Intent(mContext, DSRLoginActivity.class);
                intent.putExtra("key", sales);
                startActivity(intent);
                break;
            case R.id.tvCatDeveloper:
                intent = new Intent(mContext, DSRLoginActivity.class);
                intent.putExtra("key", developer);
                startActivity(intent);
                break;
            case R.id.tvCatBack:
                intent = new Intent(mContext, DSRLoginActivity.class);
                intent.putExtra("key", backOffice);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Starting the HOME category with NEW_TASK brings up the launcher instead of finishing
        // this activity, so the app's task stays in the background.
        if (doubleBackToExitPressedOnce)
        {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else
        {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, R.string.back_button_to_exit, Toast.LENGTH_SHORT).show();
            // The Handler posts to the looper of the thread that created it, here the main thread;
            // if 2000 ms pass without a second press, the flag resets and the next press counts as
            // a first press again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

}
