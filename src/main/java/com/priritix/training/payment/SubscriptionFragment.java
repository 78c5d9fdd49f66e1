/*
 * Loads the subscription offers for the competition in the host activity's intent and lists them,
 * with a tappable message standing in for the list on failure. onCreateView binds the views,
 * reports seeOfferNO(false) to the host and calls fetchSubscriptionList. That method posts the
 * competition and language ids and passes this fragment as the handler, so the result arrives in
 * getResponseData or getResponseError. A non-empty parsed list fills the adapter and sends the
 * first title to the host. The host must implement OffersListeners, which onAttach enforces.
 */
package com.priritix.training.payment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.SubscriptionAdapter;
import com.priritix.training.config.MConnection;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.model.Competition;
import com.priritix.training.model.SubscriptionItem;
import com.priritix.training.parser.JsonParserModel;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubscriptionFragment extends Fragment implements APIResponseHandler{

    /**
     * Set in onAttach and cleared in onDetach, so it is null-checked before each use.
     */
    private OffersListeners mListener;

    private SubscriptionAdapter mAdapter = null;
    private ListView subList = null;
    private TextView yourSub = null;
    private TextView noTxt;

    private Competition mCompetition = null;
    /**
     * Replaced only when a response carries "success" true and a "subscriptions" key.
     */
    private ArrayList<SubscriptionItem> subscriptionList;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SubscriptionFragment() {
    }

    /**
     * Both parameters are ignored and no arguments are set on the fragment.
     */
    @SuppressWarnings("unused")
    public static SubscriptionFragment newInstance(String param1, String param2) {
        SubscriptionFragment fragment = new SubscriptionFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_subscription, container, false);

        // The competition comes from the host activity's intent rather than fragment arguments,
        // and its id is sent with every request.
        mCompetition = (Competition) getActivity().getIntent().getSerializableExtra("CompetitionData");

        yourSub = (TextView)view.findViewById(R.id.your_subscription);
        yourSub.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        noTxt = (TextView)view.findViewById(R.id.no_data_txt);
        noTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        // Tapping the message acts as a retry: it shows a waiting text and repeats the request.
        noTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noTxt.setText("Getting offers for you...");
                fetchSubscriptionList();
            }
        });
        subList = (ListView)view.findViewById(R.id.subscription_list);
        if(mListener!=null)
            mListener.seeOfferNO(false);


        fetchSubscriptionList();

        return view;
    }

    /**
     * When online, the list is shown and the message hidden before the reply arrives; when
     * offline, the network message replaces the list and nothing is sent.
     */
    private void fetchSubscriptionList() {

        if(Utility.isOnline(getActivity())){
            noTxt.setVisibility(View.GONE);
            subList.setVisibility(View.VISIBLE);
            MConnection mConnection = new MConnection();
            Map<String, String> params = new HashMap<String, String>();
            params.put("competition_id", ""+mCompetition.getCompetition_id());
            // The language id is always "1"; 101 is the request code handed back with the
            // response.
            params.put("language_id", "1");
            mConnection.postRequestWithHttpHeaders(getActivity(),"service/subscription.php?opt=list", this, params, 101);
        }
        else{
            noTxt.setText(Constants.NETWORK_FAIl_MESSAGE);
            noTxt.setVisibility(View.VISIBLE);
            subList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OffersListeners makes attachment fail with a
        // RuntimeException.
        if (context instanceof OffersListeners) {
            mListener = (OffersListeners) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OffersListeners {
        void offerMsg(String uri);
        void seeOfferNO(boolean b);
    }

    /**
     * A null response, a reply without success, or an empty list all show the retry text. A parse
     * exception is only printed, leaving the views as fetchSubscriptionList set them.
     */
    @Override
    public void getResponseData(String responseData, String tag, int responseCode) {

        if(responseData!=null){
            try {
                JSONObject responseJson = new JSONObject(responseData);
                if(responseJson.has("success")&&responseJson.getBoolean("success")&&responseJson.has("subscriptions")){
                    JsonParserModel jsonParserModel = new JsonParserModel();
                    subscriptionList = jsonParserModel.getSubscriptionList(responseJson.getString("subscriptions"));
                }

                if(subscriptionList == null)
                    subscriptionList = new ArrayList<SubscriptionItem>();

                if(subscriptionList.size()>0){
                    noTxt.setVisibility(View.GONE);
                    subList.setVisibility(View.VISIBLE);
                    if(mListener!=null)
                        mListener.offerMsg(subscriptionList.get(0).getTitle());
                    mAdapter = new SubscriptionAdapter(getActivity(),subscriptionList);
                    subList.setAdapter(mAdapter);
                }
                else{
                    noTxt.setText("Something wrong. Tap to retry.");
                    noTxt.setVisibility(View.VISIBLE);
                    subList.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            noTxt.setText("Something wrong. Tap to retry.");
            noTxt.setVisibility(View.VISIBLE);
            subList.setVisibility(View.GONE);
        }
    }

    /**
     * Every request error leads to the same tappable retry state.
     */
    @Override
    public void getResponseError(String error, String tag, int responseCode) {
        noTxt.setText("Something wrong. Tap to retry.");
        noTxt.setVisibility(View.VISIBLE);
        subList.setVisibility(View.GONE);
    }

    /**
     * Progress callbacks do nothing, so no indicator is shown while waiting.
     */
    @Override
    public void startProgress() {

    }

    @Override
    public void dismissProgress() {

    }
}
