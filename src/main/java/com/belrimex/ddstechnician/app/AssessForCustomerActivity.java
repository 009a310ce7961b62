/*
 * Shows an assessment screen with a title bar and three rating bars bound from
 * activity_assessforcustomer. Only the back button gets a listener, so the rating bars take user
 * input without the values being read or sent.
 */
package com.belrimex.ddstechnician.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.ddstechnician.R;

public class AssessForCustomerActivity extends BaseActivity {
    RatingBar ratingBar_forcustomer_allhealth;
    RatingBar ratingBar_forcustomer_renalstate;
    RatingBar ratingBar_forcustomer_paindegree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessforcustomer);
        setView();
        setListener();
    }

    /**
     * Sets up the inherited title and back button fields, then binds the three rating bars.
     */
    private void setView() {
        titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        titlebar_name.setVisibility(View.VISIBLE);
        titlebar_name.setText("评估客户");
        titlebar_back = (Button) findViewById(R.id.titlebar_back);
        titlebar_back.setVisibility(View.VISIBLE);
        ratingBar_forcustomer_allhealth = (RatingBar) findViewById(R.id.ratingBar_forcustomer_allhealth);
        ratingBar_forcustomer_renalstate = (RatingBar) findViewById(R.id.ratingBar_forcustomer_renalstate);
        ratingBar_forcustomer_paindegree = (RatingBar) findViewById(R.id.ratingBar_forcustomer_paindegree);

    }


    /**
     * backClickListener comes from BaseActivity; nothing else is wired here.
     */
    private void setListener() {
        titlebar_back.setOnClickListener(backClickListener);
    }

}
