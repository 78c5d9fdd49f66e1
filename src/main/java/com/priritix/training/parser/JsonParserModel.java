/*
 * Converts server JSON responses into lists of model objects for quiz dates, scores, comments,
 * rankings, competition features and subscriptions. Each parser creates its result list before
 * parsing, fills it element by element and catches parse errors, so a failure yields the items
 * read before it rather than null. Array elements are read as strings and reparsed as objects
 * throughout. getAIRRecords also writes best scores through DataBaseFunctions and compares entries
 * with MyGkApplication.user_id to move the current user's record to the front.
 */
package com.priritix.training.parser;

import com.priritix.training.MyGkApplication;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.model.AIRFullScoreDetails;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.Competition;
import com.priritix.training.model.NewQuizList;
import com.priritix.training.model.Option;
import com.priritix.training.model.SubscriptionItem;
import com.priritix.training.model.TopScore;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserModel {

    /**
     * There are two type of json parsing , one is array based (req. JSONArray)
     * other is comma separated values by object name (req. JSONObject)
     */
    public static ArrayList<NewQuizList> QuizDatesListResult(final String result) {
        // The list is created before any parsing can throw, so a null result gives an empty list
        // and the method never returns null.
        ArrayList<NewQuizList> Datelistquiz = null;
        try {

            Datelistquiz = new ArrayList<NewQuizList>();
            JSONObject jObject = null;
            if (result != null) {
                jObject = new JSONObject(result);
                // A missing "dates" key throws JSONException, which is caught, leaving the list
                // empty.
                JSONArray array = new JSONArray(jObject.getString("dates"));
                NewQuizList quiz;
                for (int i = 0; i < array.length(); i++) {
                    quiz = new NewQuizList();
                    jObject = new JSONObject(array.getString(i));
                    quiz.title = jObject.getString("date_available");
                    quiz.categoryid = jObject.getString("quizcategory_id");
                    Datelistquiz.add(quiz);

                }
            }

        } catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);


        }
        return Datelistquiz;
    }

    /**
     * Same shape as QuizDatesListResult but reads the "scores" array; a null result returns an
     * empty list.
     */
    public static ArrayList<TopScore> getTopScreResult(final String result) {
        ArrayList<TopScore> TopScoreList = null;
        try {
            TopScoreList = new ArrayList<TopScore>();
            JSONObject jObject = null;
            if (result != null) {
                jObject = new JSONObject(result);
                JSONArray array = new JSONArray(jObject.getString("scores"));
                TopScore score;
                for (int i = 0; i < array.length(); i++) {
                    score = new TopScore();
                    jObject = new JSONObject(array.getString(i));
                    score.quiz_id = jObject.getString("quizcategory_id");

                    score.name = jObject.getString("name");
                    score.telephone = jObject.getString("mobile");
                    // A score string that is not a number throws NumberFormatException, which the
                    // JSONException catch below does not handle, so it reaches the caller.
                    score.quiz_score = Float.valueOf(jObject.getString("score"));
                    score.date = jObject.getString("date");
                    TopScoreList.add(score);

                }
            }


        } catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);

        }
        return TopScoreList;

    }

    /**
     * A null result or a response without a "comments" key gives an empty list.
     */
    public static ArrayList<Option> getComments(final String result) {

        ArrayList<Option> comments = null;
        try {

            comments = new ArrayList<Option>();
            JSONObject jsonObject = null;
            if (result != null) {

                jsonObject = new JSONObject(result);

                if (jsonObject.has("comments")) {
                    JSONArray array = new JSONArray(jsonObject.getString("comments"));

                    Option option;
                    for (int i = 0; i < array.length(); i++) {
                        option = new Option();
                        jsonObject = new JSONObject(array.getString(i));

                        // comment_id is optional, while author, comment and date_added are
                        // required; a missing one ends parsing with the comments read so far.
                        if (jsonObject.has("comment_id"))
                            option.setCampaign_id(jsonObject.getString("comment_id"));
                        // The comment fields go into Option's general slots: author as title,
                        // comment as description and date_added as option.
                        option.setTitle(jsonObject.getString("author"));
                        option.setDescription(jsonObject.getString("comment"));
                        option.setOption(jsonObject.getString("date_added"));
                        comments.add(option);
                    }
                }

            }

        } catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return comments;

    }

    /**
     * Returns the ranking with slot 0 reserved for the current user, followed by the other entries
     * in response order. Example: entries for customers A, U and B, where U equals
     * MyGkApplication.user_id, give [U, A, B]. Without a "scores" key the list is empty and has no
     * reserved slot.
     */
    public ArrayList<AIRFullScoreDetails> getAIRRecords(String result) {
        ArrayList<AIRFullScoreDetails> scoreDetails = new ArrayList<AIRFullScoreDetails>();
        try {

            JSONObject jObject = new JSONObject(result);

            if(jObject.has("scores"))
            {
                JSONArray jsonArray = new JSONArray(jObject.getString("scores"));
                // This placeholder stays a blank AIRFullScoreDetails if no entry belongs to the
                // current user.
                scoreDetails.add(new AIRFullScoreDetails());

                DataBaseFunctions dataBaseFunctions = new DataBaseFunctions();

                for(int i = 0 ; i < jsonArray.length() ; i++){
                    JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                    AIRFullScoreDetails details = new AIRFullScoreDetails();
                    // quizcategory_id takes precedence over competition_id; with neither present,
                    // the category id keeps its default.
                    if(jsonObject.has("quizcategory_id")){
                        details.setQuizCategoryId(jsonObject.getInt("quizcategory_id"));
                    }else if(jsonObject.has("competition_id")){
                        details.setQuizCategoryId(jsonObject.getInt("competition_id"));
                    }
                    details.setName(jsonObject.getString("name"));
                    details.setMobile(jsonObject.getString("mobile"));
                    details.setScore(Float.valueOf(jsonObject.getString("score")));
                    details.setAttempted(jsonObject.getInt("attempted"));
                    details.setWrnog(jsonObject.getInt("wrong"));
                    details.setTimeTaken(Float.valueOf(jsonObject.getString("time_taken")));
                    details.setDate(jsonObject.getString("date"));
                    details.setCustomerId(jsonObject.getString("customer_id"));
                    details.setRank(jsonObject.getInt("rank"));

                    // Only a rank 1 entry updates the stored best score, keyed by test_id when
                    // present and otherwise by quiz_id, which must then exist or parsing stops
                    // here.
                    if(details.getRank() == 1){
                        if(jsonObject.has("test_id"))
                            dataBaseFunctions.updateBestScoreForTest(jsonObject.getInt("test_id"), details.getScore(), details.getTimeTaken());
                        else
                            dataBaseFunctions.updateBestScoreForQuiz(jsonObject.getInt("quiz_id"),details.getScore(), details.getTimeTaken());
                    }

                    // The user id match ignores case; if several entries match, each later one
                    // replaces the earlier in slot 0.
                    if(details.getCustomerId().equalsIgnoreCase(MyGkApplication.user_id)){
                        scoreDetails.set(0, details);
                    }else
                        scoreDetails.add(details);
                }
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return scoreDetails;
    }

    /**
     * Like getTopScreResult but reads the score as a number and catches every exception; a
     * response without "scores" gives an empty list.
     */
    public ArrayList<TopScore> getScoreList(String result) {
        ArrayList<TopScore> scoreDetails = new ArrayList<TopScore>();
        try {

            JSONObject jObject = new JSONObject(result);
            if(jObject.has("scores"))
            {
                JSONArray jsonArray = new JSONArray(jObject.getString("scores"));
                for(int i = 0 ; i < jsonArray.length() ; i++){
                    JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                    TopScore score = new TopScore();
                    score.setQuiz_id(jsonObject.getString("quizcategory_id"));
                    score.setName(jsonObject.getString("name"));
                    score.setTelephone(jsonObject.getString("mobile"));
                    score.setQuiz_score((float) jsonObject.getDouble("score"));
                    score.setDate(jsonObject.getString("date"));
                    scoreDetails.add(score);
                }
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return scoreDetails;
    }

    /**
     * Type 1 lists features by feature_id, type 2 lists sections behind a leading entry with id 0
     * titled "All India Test", and type 3 lists sections alone. The list stays empty when
     * getFeatures() is null, whichever type is asked for.
     */
    public ArrayList<CategoryList> getFeatureData(Competition competition, int type){
        ArrayList<CategoryList> featureList = new ArrayList<CategoryList>();

        if(competition.getFeatures() != null){
            try{
                JSONArray jsonArray = null;
                if(type == 1){
                    jsonArray = new JSONArray(competition.getFeatures());

                }else if(type == 2 ){
                    jsonArray = new JSONArray(competition.getSections());
                    CategoryList cl = new CategoryList();
                    cl.setqCId(0);
                    cl.setqCTitle("All India Test");
                    featureList.add(cl);
                }else if(type == 3){
                    jsonArray = new JSONArray(competition.getSections());
                }
                // For any other type jsonArray is still null here, so length() throws and the
                // catch returns the empty list.
                for(int i = 0 ; i < jsonArray.length(); i++){
                    JSONObject jsonObject = new JSONObject( jsonArray.getString(i));
                    CategoryList list = new CategoryList();
                    if(type == 1)
                    {
                        list.setqCId(jsonObject.getInt("feature_id"));
                        list.setqCTitle(jsonObject.getString("name"));
                    }
                    else{
                        // Types 2 and 3 share this branch and read section_id.
                        list.setqCId(jsonObject.getInt("section_id"));
                        list.setqCTitle(jsonObject.getString("name"));
                    }
                    featureList.add(list);
                }

            }catch (Exception ex){
                ThrowableExtension.printStackTrace(ex);
            }
        }
        return featureList;
    }

    /**
     * Expects a top-level JSON array; fee and discount are read as long values, and a bad element
     * ends the list at the items before it.
     */
    public ArrayList<SubscriptionItem> getSubscriptionList(String result){
        ArrayList<SubscriptionItem> subscriptionList = new ArrayList<SubscriptionItem>();
        try{
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0 ; i < jsonArray.length() ; i++){
                JSONObject jobj = new JSONObject(jsonArray.getString(i));
                SubscriptionItem item = new SubscriptionItem();
                item.setSubscriptionId(jobj.getInt("subscription_id"));
                item.setCompetitionId(jobj.getInt("competition_id"));
                item.setType(jobj.getString("type"));
                item.setFee(jobj.getLong("fee"));
                item.setDiscount(jobj.getLong("discount"));
                item.setTitle(jobj.getString("title"));
                item.setDescription(jobj.getString("description"));
                subscriptionList.add(item);
            }
        }catch (Exception ex){
            ThrowableExtension.printStackTrace(ex);
        }
        return subscriptionList;
    }

}
