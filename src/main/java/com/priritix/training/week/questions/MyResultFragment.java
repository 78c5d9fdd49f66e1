/*
 * Shows a finished quiz or test result. It counts attempted and correct answers from the question
 * list in the host activity's intent, fills the score, rank, time and accuracy views, and stores
 * the attempt count in shared preferences. While the views are built it posts a rank request whose
 * tag (101 for quizzes, 102 for tests) comes back to getResponseData, which updates the shown
 * rank, the shared SelectQuiz and the local database. A tap either shares a text summary or asks
 * the host, which must implement TopRankListeners, to move to the rank list.
 */
package com.priritix.training.week.questions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.model.QuestionList;
import com.priritix.training.model.SelectQuiz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyResultFragment extends Fragment implements APIResponseHandler, View.OnClickListener{
    /**
     * Host activity, captured in onAttach; onClick calls it directly when the Top Ranks link is
     * tapped.
     */
    private TopRankListeners mListener;
    /**
     * Read from the activity intent in onCreateView; rank responses overwrite its rank and taken
     * count, so later share text uses the newest values.
     */
    private SelectQuiz quizDetail;
    /**
     * Kept so a later rank response can rewrite the rank text; null until initUiSetup runs.
     */
    private TextView airValue = null;
    /**
     * Fragment argument CatType: 4 selects the test rank request, and 3 or 4 makes the shared text
     * about rank instead of marks.
     */
    private int catType;
    private MyGkApplication application;

    public MyResultFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_result, container, false);
        // Bundle.getInt returns 0 when CatType is absent, which leads to the quiz request and the
        // marks share text.
        catType=getArguments().getInt("CatType");
        quizDetail=(SelectQuiz) getActivity().getIntent().getSerializableExtra("QuizDetail");
        application = ((MyGkApplication) getActivity().getApplication());
        application.showEventInGA("MY RESULT SCREEN");
        initUiSetup(rootView);
        return rootView;
    }

    private void initUiSetup(View v){
        ArrayList<QuestionList> quizQuestionList=(ArrayList<QuestionList>) getActivity().getIntent().getSerializableExtra("QuizTestData");
        int totalAttemted=0;
        int totalCurrect=0;
        // A question counts as attempted only when its chosen answer is not 0, and as correct when
        // that choice equals the stored answer; e.g. choices 2,0,3 against keys 2,1,1 give 2
        // attempted and 1 correct.
        for(int i=0;i<quizQuestionList.size();i++){
            if(quizQuestionList.get(i).getMyAnswer()!=0){
                if(quizQuestionList.get(i).getAnswer()==quizQuestionList.get(i).getMyAnswer()) {
                    totalCurrect++;
                }
                totalAttemted++;
            }
        }
        // Stores the count under TotalAttempt in the private myPrefs file, replacing any earlier
        // value; apply() writes it in the background.
        SharedPreferences.Editor editor=getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit();
        editor.putInt("TotalAttempt",totalAttemted);
        editor.apply();
        TextView tv=(TextView) v.findViewById(R.id.air_title);
        tv.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        tv=(TextView)v.findViewById(R.id.score_title);
        tv.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        airValue=(TextView)v.findViewById(R.id.air_value);
        airValue.setTypeface(MyGkApplication.ROBOTO_BOLD);
        // The first rank text uses the rank and count already in the intent; getResponseData
        // replaces it when the server answers.
        airValue.setText(quizDetail.getMyRank()+"/"+quizDetail.getTestTakenCount());
        tv=(TextView)v.findViewById(R.id.top_air_list);
        tv.setText(Html.fromHtml("<u>Top Ranks</u>"));
        tv.setOnClickListener(this);
        tv.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        tv=(TextView)v.findViewById(R.id.score_value);
        tv.setTypeface(MyGkApplication.ROBOTO_BOLD);
        tv.setText(""+quizDetail.getMyscore());
        tv=(TextView)v.findViewById(R.id.time_taken);
        tv.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        // getqTimeTaken is treated as minutes, possibly fractional: 2.5 becomes 150000 ms, shown
        // as 2 min (whole minutes mod 60) and 30 sec (150 s mod 60).
        float timeTakenMillis=quizDetail.getqTimeTaken()*60 * 1000;
        tv.setText("Time: "+(int)((timeTakenMillis / (1000 * 60)) % 60) + " min "+
                (int) (timeTakenMillis / 1000) % 60 + " sec");

        tv=(TextView)v.findViewById(R.id.q_accuracy_title);
        tv.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        tv=(TextView)v.findViewById(R.id.q_accuracy_value);
        tv.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        // Percentage of attempted questions answered correctly, 0 when none were attempted so
        // there is no division by zero; 7 of 8 gives 87.50%.
        float temp=totalAttemted==0?0f:(float)totalCurrect/totalAttemted*100f;
        tv.setText(String.format("%.02f",temp)+"%");

        tv=(TextView)v.findViewById(R.id.q_correct_title);
        tv.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        tv=(TextView)v.findViewById(R.id.q_correct_value);
        tv.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        tv.setText(totalCurrect+"");

        tv=(TextView)v.findViewById(R.id.q_attempt_title);
        tv.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        tv=(TextView)v.findViewById(R.id.q_attempt_value);
        tv.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        // Attempted count over the quiz's total question count, e.g. 8/10.
        tv.setText(totalAttemted+"/"+quizDetail.getTotalQuestion());

        tv=(TextView)v.findViewById(R.id.share_your_score);
        tv.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        tv.setOnClickListener(this);
        // The request goes out only after airValue is assigned, so the reply can update it.
        if(catType==4){
            getMyRankTestData(quizDetail.getQuizId(), MyGkApplication.user_id);
        }else{
            getMyRankQuizData(quizDetail.getQuizId(), MyGkApplication.user_id);
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once if the host cannot receive the top-rank callback, because onClick uses
        // mListener without checking it.
        if (context instanceof TopRankListeners) {
            mListener = (TopRankListeners) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }



    /**
     * Callback to the host activity; this fragment passes 3 as the type when Top Ranks is tapped.
     */
    public interface  TopRankListeners {
        void moveToRankPosition(int type);
    }

    /**
     * Both progress callbacks are left empty, so nothing is shown while a rank request runs.
     */
    @Override
    public void startProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    /**
     * Handles both rank requests, told apart by the tag set in getMyRankQuizData (101) or
     * getMyRankTestData (102). Only a success reply with a non-zero rank and a non-zero taken
     * count changes anything; JSON errors are caught and printed, leaving the earlier rank on
     * screen.
     */
    @Override
    public void getResponseData(String responseData,String url,int code) {
        try {
            if (responseData != null) {
                JSONObject obj = new JSONObject(responseData);
                if(code==102){
                    if(obj.has("success") && obj.getBoolean("success")){
                        // Test replies name the count total_test_taken, while quiz replies use
                        // total_quiz_taken.
                        int totalQuiz=obj.getInt("total_test_taken");
                        int air=obj.getInt("my_rank");
                        if(air!=0 && totalQuiz!=0) {
                            quizDetail.setMyRank(air);
                            quizDetail.setTestTakenCount(totalQuiz);
                            if(airValue!=null){
                                airValue.setText(quizDetail.getMyRank()+"/"+quizDetail.getTestTakenCount());
                            }
                            // Writes the new rank and taken count, along with the current score,
                            // to the local test record.
                            DataBaseFunctions dff=new DataBaseFunctions();
                            dff.updateScoreForTest(quizDetail.getQuizId(), quizDetail.getMyscore(), 3,
                                    -1f, quizDetail.getMyRank(), quizDetail.getTestTakenCount());
                        }
                    }
                }else if(code==101){
                    if(obj.has("success") && obj.getBoolean("success")){
                        int totalQuiz=obj.getInt("total_quiz_taken");
                        int myRank=obj.getInt("my_rank");
                        if(myRank!=0 && totalQuiz!=0) {
                            if(quizDetail!=null){
                                quizDetail.setMyRank(myRank);
                                quizDetail.setTestTakenCount(totalQuiz);
                                if(airValue!=null){
                                    airValue.setText(quizDetail.getMyRank()+"/"+quizDetail.getTestTakenCount());
                                }
                                // Same write for quizzes, through the quiz method, whose argument
                                // order differs from updateScoreForTest.
                                DataBaseFunctions dff=new DataBaseFunctions();
                                dff.updateMyRankQuiz(quizDetail.getQuizId(),quizDetail.getMyRank(),
                                        quizDetail.getTestTakenCount(),quizDetail.getMyscore(),-1f,3);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Errors are ignored, so the rank taken from the intent stays on screen.
     */
    @Override
    public void getResponseError(String responseData,String url,int code) {

    }

    /**
     * Sends quiz_id and customer_id as HTTP headers; tag 101 routes the reply in getResponseData.
     */
    private void getMyRankQuizData(int quizId,String user_id) {
        Map<String,String> headerDetails=new HashMap<>();
        headerDetails.put("quiz_id", quizId + "");
        headerDetails.put("customer_id", user_id + "");
        new MConnection().postRequestWithHttpHeaders(getActivity(),"service/score.php?opt=my_quiz_rank",
                this,headerDetails, 101) ;
    }

    /**
     * Same as the quiz request but with test_id and tag 102.
     */
    private  void getMyRankTestData(int testId,String user_id) {
        Map<String,String> headerDetails=new HashMap<>();
        headerDetails.put("test_id", testId + "");
        headerDetails.put("customer_id", user_id + "");
        new MConnection().postRequestWithHttpHeaders(getActivity(),"service/score.php?opt=my_test_score",
                this,headerDetails, 102) ;
    }

    /**
     * Each handled tap is also reported through updateAction with the quiz title.
     */
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.share_your_score) {
            shareScore();
            application.updateAction("My Result", "Share", quizDetail.getTitle());
        }else if(view.getId()==R.id.top_air_list){
            mListener.moveToRankPosition(3);
            application.updateAction("My Result", "AIRList", quizDetail.getTitle());
        }
    }

    private void shareScore(){
        try {
            String shareBody="";
            // Categories 3 and 4 share the rank out of the taken count; every other category
            // shares marks.
            if (catType == 3 || catType == 4) {
                shareBody = "I got " + quizDetail.getMyRank() + " All India rank out of " +
                        quizDetail.getTestTakenCount() +
                        " in " + quizDetail.getTitle() + "\r\n\r\n";
                shareBody += "\r\nCheck your rank now, take these free All India tests, check this app.. app-link.example/quiz";
            } else {
                shareBody = "I got " + quizDetail.getMyscore() + " marks in " + quizDetail.getTitle() + "\r\n\r\n";
                shareBody += "\r\nGet quality questions daily, check this app.. app-link.example/quiz";
            }
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.setType("text/plain");
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(sharingIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
