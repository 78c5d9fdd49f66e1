/*
 * Lets the user choose months of one competition's subscription, keeps a running basket total and
 * hands the selection to the payment screen. onCreate calls initUiSetup, which reads the
 * SubscriptionItem and per-month price from the intent, binds the views and then calls
 * getMonthListForThisCompetition to load months from the local database and preselect the first
 * one. Each row tap flips that month's selected flag, adjusts itemCount and calls
 * refreshBasketData, which recomputes total as itemCount times price. The payment button sends
 * total and the whole month list to PaymentOptionsActivity, but only when total is above zero.
 */
package com.priritix.training.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.MySubscriptionPurchaseAdapter;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.model.SubMonthItem;
import com.priritix.training.model.SubscriptionItem;
import com.priritix.training.utils.Utility;

import java.util.ArrayList;

public class SubscriptionActivity extends AppCompatActivity implements View.OnClickListener{

    private MySubscriptionPurchaseAdapter mAdapter = null;
    private ListView mySubList = null;
    /**
     * Per-month price from the "Price" extra, 0 when the extra is absent; refreshBasketData
     * multiplies it by the selected count.
     */
    private int price = 0;
    private TextView priceDetails;
    /**
     * Replaced by an empty SubscriptionItem when the extra is missing, so the later
     * getCompetitionId and getTitle calls have an object to work on.
     */
    private SubscriptionItem subscriptionDetails = null;


    private DataBaseFunctions df = null;
    /**
     * Month rows with a selected flag of 1 or 0; the whole list, not just the selected rows, is
     * attached to the item sent on to payment.
     */
    private ArrayList<SubMonthItem> monthArray;

    private MyGkApplication application;


    private TextView itemTitle;
    private TextView itemPrice;
    private TextView itemTotal;
    private TextView itemTotalPrice;

    /**
     * Last basket amount written by refreshBasketData; onClick reads it to decide whether payment
     * may start.
     */
    private int total;

    /**
     * Number of rows currently flagged selected; set to 1 when the list loads non-empty and
     * changed by one on each tap.
     */
    private int itemCount=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        initUiSetup();
    }

    /**
     * Extras are read before the views are filled because priceDetails shows price, and the month
     * list is loaded last because it writes to priceDetails, mySubList and the basket views.
     */
    private void initUiSetup() {
        ActionBar actionBar = getSupportActionBar();

        application = (MyGkApplication) getApplication();
        df = new DataBaseFunctions();
        subscriptionDetails = (SubscriptionItem) getIntent().getSerializableExtra("SubscriptionItem");
        if(subscriptionDetails == null)
            subscriptionDetails = new SubscriptionItem();
        price = getIntent().getIntExtra("Price",0);

        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Select Month");
        }


        itemTitle = (TextView) findViewById(R.id.item_title);
        itemTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        itemPrice = (TextView) findViewById(R.id.item_price);
        itemPrice.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        itemTotal = (TextView) findViewById(R.id.total_item_title);
        itemTotal.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        itemTotalPrice = (TextView) findViewById(R.id.total_item_price);
        itemTotalPrice.setTypeface(MyGkApplication.ROBOTO_REGULAR);


        priceDetails = (TextView) findViewById(R.id.test_price);
        priceDetails.setText(Html.fromHtml("This subscription is only for \u20B9"+price));
        priceDetails.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        LinearLayout paymentBtn = (LinearLayout) findViewById(R.id.payment_btn);
        paymentBtn.setOnClickListener(this);

        mySubList = (ListView)findViewById(R.id.month_list);
        mySubList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a selected row clears it and decrements the count, and any other tap
                // sets it and increments, keeping itemCount equal to the number of selected rows.
                if(monthArray.get(position).getSelected()==1){
                    monthArray.get(position).setSelected(0);
                    itemCount--;
                }
                else{
                    monthArray.get(position).setSelected(1);
                    itemCount++;
                }
                mAdapter.refreshAdapter(monthArray);

                refreshBasketData(itemCount);
            }
        });

        getMonthListForThisCompetition(subscriptionDetails.getCompetitionId());


    }

    /**
     * A null result from the database is treated as an empty list so the adapter and size check
     * always have a list.
     */
    private void getMonthListForThisCompetition(int competition_id) {
        monthArray = df.getMonthOfTest(competition_id);
        if(monthArray == null)
            monthArray = new ArrayList<SubMonthItem>();

        if(monthArray.size()>0) {
            // Preselecting the first month makes the basket open at one month times price instead
            // of zero.
            monthArray.get(0).setSelected(1);
            itemCount=1;
        }
        else{
            // With no months itemCount stays 0, so total becomes 0 and the payment button only
            // shows the select-a-month toast.
            priceDetails.setText("WOW You don't have any month subscription available for this exam.");
        }

        mAdapter = new MySubscriptionPurchaseAdapter(getApplicationContext(),monthArray);
        mySubList.setAdapter(mAdapter);

        refreshBasketData(itemCount);

    }

    /**
     * The parameter shadows the field of the same name. For 3 selected months at price 50 this
     * shows "3 x selected month", "₹3x50" and sets total to 150, shown as "₹150".
     */
    private void refreshBasketData(int itemCount) {

        itemTitle.setText(itemCount+" x selected month");

        itemPrice.setText("\u20B9"+itemCount+"x"+price);

        total = itemCount*price;

        itemTotalPrice.setText("\u20B9"+total);

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.payment_btn){
            // Zero selected months and a zero price both leave total at 0 and block payment.
            if(total>0){
                application.updateAction("Subscription","PaymentClick",subscriptionDetails.getTitle());
                Intent pIntent = new Intent(SubscriptionActivity.this,PaymentOptionsActivity.class);
                pIntent.putExtra("CatType",7);
                pIntent.putExtra("Price",total);
                pIntent.putExtra("CatTitle",subscriptionDetails.getTitle());

                // Each row keeps its selected flag, so the receiving screen can tell which months
                // were chosen from the full list.
                subscriptionDetails.setSubMonthItemArrayList(monthArray);
                pIntent.putExtra("SubscriptionItem",subscriptionDetails);
                // With CLEAR_TOP, any PaymentOptionsActivity already in the task has the screens
                // above it cleared, and finish() removes this screen so back does not return to
                // it.
                pIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(pIntent);
                finish();
            }
            else{
                Utility.showToast(getApplicationContext(),"Please select a month.");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_base_back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Daily Current Affairs & GK");
                sendIntent.putExtra(Intent.EXTRA_TEXT,"I found this great app for Daily GK and current affairs. I am getting a very high score, check your." + " (https://goo.gl/ujLnXz)");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                application.updateAction("Subscription","share",subscriptionDetails.getTitle());
                break;
        }
        // True is returned for every item, including ones neither case handles.
        return true;
    }
}
