/*
 * Fetches text over HTTP and turns server JSON into app state. getJSON issues a plain request and
 * getJSONFromUrl posts form-encoded pairs built by getQuery; both read the body through
 * convertStreamToString and return null when the request fails. savUpdateData takes such a
 * response and records update flags and a timestamp in SharedPreferences, while getSectionsList
 * maps a JSON array into SectionData objects. Every method catches its own exceptions and prints
 * the stack trace instead of throwing them to the caller.
 */
package com.priritix.training.parser;

import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.util.Pair;

import com.priritix.training.model.SectionData;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JasonParser {

    private InputStream is = null;
    private String response = "";
    private String responseBody = "";
    public JasonParser() {

    }

    /**
     * Uses the connection's default method, so no request body is sent; any failure while
     * connecting or reading leaves responseString null, which is what the caller gets back.
     */
    public String getJSON(String uri) {
        HttpURLConnection connection = null;
        String responseString = null;

        try {
            connection = (HttpURLConnection) (new URL(uri))
                    .openConnection();

            InputStream in = new BufferedInputStream(connection
                    .getInputStream());
            responseString = convertStreamToString(in);

        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);

        } finally {
            // Disconnecting in finally runs on both success and failure; on success the stream has
            // already been closed by convertStreamToString.
            if (connection != null)
                connection.disconnect();
        }
        return responseString;
    }


    /**
     * Returns the response body as text, or null on any exception, including a null params list,
     * which fails inside getQuery.
     */
    public String getJSONFromUrl(String url,List<Pair<String, String>> params) {
        String responseString = null;
        HttpURLConnection connection = null;
        try {

            connection = (HttpURLConnection) (new URL(url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);


            // Devices above API level 13 ask the server to close the connection after the
            // response, while older ones ask to keep it alive.
            if (Build.VERSION.SDK != null
                    && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)  connection.setRequestProperty("Connection", "close");
            else  connection.setRequestProperty("Connection", "Keep-Alive");


            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

            // The fixed length must match the bytes written exactly or the write fails; URLEncoder
            // output is plain ASCII, so character and byte counts agree. Example: pairs ("a","1")
            // and ("b","x y") give "a=1&b=x+y", nine bytes.
            String query = getQuery(params);
            connection.setFixedLengthStreamingMode(query.getBytes().length);
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(query);
            // Closing the writer flushes the body to the connection before the reply is read.
            out.close();


            InputStream in = new BufferedInputStream(connection
                    .getInputStream());
            responseString = convertStreamToString(in);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
        finally {
            if (connection != null)
                connection.disconnect();
        }
        return responseString;
    }

    /**
     * Joins the pairs as key=value separated by "&", URL-encoding each key and value as UTF-8; the
     * first flag keeps a separator off the front, and an empty list yields an empty string.
     */
    private String getQuery(List<Pair<String, String>> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Pair<String, String> pair : params)
        {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.first, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.second, "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Builds the same encoded string as getQuery, by the same steps.
     */
    private String getConnectionQuery(List<Pair<String, String>> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Pair<String, String> pair : params)
        {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.first, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.second, "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Reads with the platform default charset and appends "\n" after each line, so "\r\n" endings
     * come out as "\n" and any non-empty result ends with a newline. If a read fails, the text
     * gathered so far is returned.
     */
    public String convertStreamToString(InputStream stream) {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(stream));
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        } finally {
            // The stream is closed here whether or not reading succeeded, so callers must not
            // reuse it.
            try {
                stream.close();
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns true when the response parsed and was handled, including a response holding neither
     * an update list nor the known error, where nothing is written; any exception returns false.
     */
    public boolean savUpdateData(String response , SharedPreferences sharedpreferences, long timestamp){
        boolean Status = false;
        try{
            SharedPreferences.Editor editor = sharedpreferences.edit();

            JSONObject jsonObj = new JSONObject(response);
            if(jsonObj.has("update")){
                // The timestamp is stored only together with an update list or the "no update
                // found!" error.
                editor.putLong("TimeStamp", timestamp);
                // Each entry is read as a string and reparsed as an object, and its type is
                // compared without regard to case.
                JSONArray array = new JSONArray(jsonObj.getString("update"));
                for(int i = 0 ; i < array.length() ; i++){
                    jsonObj = new JSONObject(array.getString(i));
                    if(jsonObj.getString("type").equalsIgnoreCase("B")){
                        String value = jsonObj.getString("text");
                        // A "B" entry turns isGoogleAds on only when its text equals "google" in
                        // any case, and off otherwise.
                        if(value != null && value.equalsIgnoreCase("google"))
                            editor.putBoolean("isGoogleAds", true);
                        else
                            editor.putBoolean("isGoogleAds", false);
                    }else if(jsonObj.getString("type").equalsIgnoreCase("P")){
                        String value = jsonObj.getString("text");
                        // A "P" text is tested for each payment name as a case-sensitive
                        // substring, so one entry sets all three flags; for example "paytm,inapp"
                        // enables PayTmEnable and inAppEnable and disables iPayyEnable.
                        if(value.contains("paytm"))
                            editor.putBoolean("PayTmEnable", true);
                        else
                            editor.putBoolean("PayTmEnable", false);

                        if(value.contains("inapp"))
                            editor.putBoolean("inAppEnable", true);
                        else
                            editor.putBoolean("inAppEnable", false);

                        if(value.contains("ipayy"))
                            editor.putBoolean("iPayyEnable", true);
                        else
                            editor.putBoolean("iPayyEnable", false);
                    }else if(jsonObj.getString("type").equalsIgnoreCase("C")){
                        editor.putBoolean("CategoryUpdate", true);
                    }else if(jsonObj.getString("type").equalsIgnoreCase("T")){
                        editor.putBoolean("QuestionTypeUpdate", true);
                    }else if(jsonObj.getString("type").equalsIgnoreCase("A")){
                        // An "A" entry needs a text of 1 to enable FullPageAds; a missing or other
                        // text disables it.
                        if(jsonObj.has("text") && jsonObj.getInt("text")==1)
                            editor.putBoolean("FullPageAds", true);
                        else
                            editor.putBoolean("FullPageAds", false);
                    }
                    else if(jsonObj.getString("type").equalsIgnoreCase("COMPETITION")){
                            // The key carries the entry's modified_id, so modified_id 42 sets
                            // Competition_42; the quiz, test, cutoff, exam pattern, article and
                            // old paper keys below follow the same pattern.
                            editor.putBoolean("Competition_"+jsonObj.getInt("modified_id"), true);
                    }
                    else if(jsonObj.getString("type").equalsIgnoreCase("CTITION")){
                            editor.putBoolean("CompetitionUpdate", true);
                    }else  if(jsonObj.getString("type").equalsIgnoreCase("QUIZ")){
                            editor.putBoolean("QuizUpdate_"+jsonObj.getInt("modified_id"), true);
                    }else  if(jsonObj.getString("type").equalsIgnoreCase("TEST")){
                            editor.putBoolean("TestUpdate_"+jsonObj.getInt("modified_id"), true);
                    }else if(jsonObj.getString("type").equalsIgnoreCase("CUTOFF")){
                            editor.putBoolean("CutOff_"+jsonObj.getInt("modified_id"), true);
                    }else if(jsonObj.getString("type").equalsIgnoreCase("EXAMPATTERN")){
                            editor.putBoolean("ExamPattern_"+jsonObj.getInt("modified_id"), true);
                    }else if(jsonObj.getString("type").equalsIgnoreCase("ARTICLE")){
                            editor.putBoolean("Article_"+jsonObj.getInt("modified_id"), true);
                    }else if(jsonObj.getString("type").equalsIgnoreCase("OLDPAPER")){
                            editor.putBoolean("OldPaper_"+jsonObj.getInt("modified_id"), true);
                    }else if(jsonObj.getString("type").equalsIgnoreCase("SURVEY")){
                        editor.putBoolean("SURVEY", true);
                    }

                    // Changes are applied after every entry, so entries handled before a later
                    // entry throws stay saved even though the method then returns false.
                    editor.apply();
                }
            }
            else if(jsonObj.has("error") && jsonObj.getString("error").equalsIgnoreCase("no update found!")){
                editor.putLong("TimeStamp", timestamp);
                editor.apply();
            }

            Status =  true;
        }catch (Exception ex){
            ThrowableExtension.printStackTrace(ex);
            Status = false;
        }
        return Status;
    }

    /**
     * Expects the response itself to be a JSON array; every field except ideal_score is required
     * for an element to be added.
     */
    public ArrayList<SectionData> getSectionsList(String response){
        ArrayList<SectionData> mySectionList = new ArrayList<SectionData>();
        try{
            JSONArray array = new JSONArray(response);
            for(int i = 0 ; i < array.length() ; i++){
                JSONObject jsonObject = new JSONObject(array.getString(i));
                SectionData sectionData = new SectionData();
                sectionData.setSectionId(jsonObject.getInt("section_id"));
                sectionData.setSectionName(jsonObject.getString("name"));
                sectionData.setSubsection(jsonObject.getInt("subsection"));
                sectionData.setTime(jsonObject.getInt("time"));
                sectionData.setInstruction(jsonObject.getString("instruction"));
                sectionData.setQuestion(jsonObject.getInt("question"));
                // Without ideal_score the SectionData keeps whatever value it was constructed
                // with.
                if(jsonObject.has("ideal_score"))
                    sectionData.setIdealScore(jsonObject.getInt("ideal_score"));
                mySectionList.add(sectionData);
            }

        }catch (Exception ex){
            // A bad element stops the loop, so the caller gets the sections parsed before it
            // rather than an empty list.
            ThrowableExtension.printStackTrace(ex);

        }
        return mySectionList;
    }
}
