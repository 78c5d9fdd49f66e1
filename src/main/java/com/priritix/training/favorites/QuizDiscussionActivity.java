/*
 * Shows and posts the comment thread for one item, picked by the intent extras QuizQId, Type and
 * CatType, and lets the user report comments as spam. setupView reads those extras, builds the
 * views and, when online, asks for the thread (request code 101) and the user's discussion status
 * (102) through MConnection, which answers by calling getResponseData or getResponseError with the
 * same code. Sending goes through onClick, which checks a chain of gates: terms accepted, signed
 * in, phone on file, not blocked, text present and online. When a dialog or profile update clears
 * a gate, the send button is clicked again to resume. A successful post (103) returns the full
 * thread, which replaces commentsData and gets a new CommentsAdapter; saving a phone number (104)
 * and reporting a comment (105) come back through the same callback.
 */
package com.priritix.training.favorites;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priritix.training.GKBaseActivity;
import com.priritix.training.GkMainActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.SignUpActivity;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.listeners.GeneralEventListeners;
import com.priritix.training.model.Option;
import com.priritix.training.model.QuestionList;
import com.priritix.training.parser.JsonParserModel;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the send button and as the APIResponseHandler passed to every
 * MConnection request, so all replies arrive in getResponseData or getResponseError, told apart
 * only by the integer request code.
 */
public class QuizDiscussionActivity extends GKBaseActivity implements View.OnClickListener,APIResponseHandler {

    /**
     * Built in onCreate before setupView runs, because setupView may start network requests at
     * once.
     */
    private MConnection mConnection;
    private ImageButton sendBtn = null;
    private EditText chatEt = null;
    /**
     * Spinner shown in place of the send button while a post is in flight; the two views are
     * swapped back in both the success and the error paths of request 103.
     */
    private ProgressBar sendProgress ;
    /**
     * Day string of the moment setupView ran, in targetFormat; rows whose date formats to the same
     * string show only a time of day.
     */
    private String currentDate = "";
    private int pageNum = 0;
    /**
     * Phone number held between updateProfile and the 104 reply, so the reply handler can save the
     * number that was actually sent.
     */
    private String phoneStr = "";
    /**
     * True from the moment addCommentOnServer starts until the 103 reply or error arrives; onClick
     * refuses a second post while it is set.
     */
    private boolean isRunning;
    /**
     * type picks the kind of thread and the endpoint; CatType 4 overrides type in every branch
     * that chooses an endpoint or a local status update.
     */
    private int type,CatType;
    /**
     * Current thread as parsed from the last 101 or 103 reply; CommentsAdapter reads it directly,
     * so it must be non-null before an adapter is attached.
     */
    private ArrayList<Option> commentsData = null;
    private DateFormat targetFormat = null;
    private DateFormat df = null;
    /**
     * Server-side id of the thread's item; 0 means none was passed, in which case no local status
     * update is made on send.
     */
    private int quizQId = 0;
    private ListView commentList = null;
    /**
     * Starts from the intent extra isMyDis; 0 means the local status update has not yet been made,
     * and onClick sets it to 1 after the first send so that update runs once.
     */
    private int isMyDisc = 0;
    private TextView discNoTxt = null;
    private boolean isLoadMore;
    /**
     * Set from the 102 reply; when true, onClick shows the blocked alert instead of posting.
     */
    private boolean isUserActive;
    private int firstVisiblePosition;
    private DataBaseFunctions dff = null;
    private ProgressDialog mProgress;
    private Utility uu;
    public SharedPreferences myPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupView runs after the connection exists, since it may call loadComments and
        // checkUserStatus immediately.
        this.setContentView(R.layout.quiz_discussion_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("My Discussion");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mConnection = new MConnection();
        setSupportActionBar(toolbar);
        setupView();
    }

    /**
     * Creates helpers and views, reads the intent extras, then either starts loading or shows an
     * offline alert that closes the screen.
     */
    private void setupView() {
        dff = new DataBaseFunctions();
        myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        uu = new Utility();
        // One progress dialog is reused for every request; showProgressDialog changes its message
        // and toggles it.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please wait...");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);
        // All three selectors default to 0 when absent; with type 0 and CatType 0, loading and
        // posting fall through to the last branch of each chain.
        quizQId = getIntent().getIntExtra("QuizQId", 0);
        type =getIntent().getIntExtra("Type", 0);
        CatType = getIntent().getIntExtra("CatType", 0);
        sendProgress = findViewById(R.id.sending_chat);
        TextView loadMoreTxt = findViewById(R.id.load_more_comments);
        loadMoreTxt.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        loadMoreTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        sendBtn = findViewById(R.id.send_chat_btn);
        sendBtn.setOnClickListener(this);
        chatEt = findViewById(R.id.chat_input_et);
        chatEt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        // Pressing Enter triggers the same path as tapping send; returning false leaves the key
        // event unconsumed, so the field still gets it.
        chatEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN keeps one key press from sending twice, once on press and
                // once on release.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    sendBtn.performClick();
                }
                return false;
            }
        });
        targetFormat = new SimpleDateFormat("MMM dd, yyyy");
        // Parser for server timestamps such as 2-digit month and day with a 24-hour time; the
        // English locale keeps parsing independent of the device language.
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Used for comments from today, e.g. a comment stamped 14:05:00 today displays as 02:05
        // PM.
        timeDisplay = new SimpleDateFormat("hh:mm a");
        commentList = findViewById(R.id.fav_list_discussion);
        Date date = new Date();
        // Captured once, so a screen left open past midnight keeps comparing rows against the day
        // it was opened.
        currentDate = targetFormat.format(date);

        TextView questionTxt = (TextView)findViewById(R.id.quis_stmt);
        // The statement is rendered as HTML and is also sent as the title of each posted comment.
        if (getIntent().getStringExtra("QuizQStmt") != null ) {
            questionTxt.setText(Html.fromHtml(getIntent().getStringExtra("QuizQStmt")));
        }
        questionTxt.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        questionTxt.setMovementMethod(new ScrollingMovementMethod());

        discNoTxt = (TextView) findViewById(R.id.disc_no_txt);
        discNoTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        isMyDisc = getIntent().getIntExtra("isMyDis", 0);
        // Both requests run in parallel; their replies are handled independently by request code.
        if (Utility.isOnline(getApplicationContext())) {
            loadComments();
            // An empty USER_ID is still sent, so the status request is made even for a user who
            // has not signed in.
            checkUserStatus(myPrefs.getString("USER_ID", ""));
        } else {
            // Passing true makes the OK button close the screen, since nothing can be shown
            // without a connection.
            showAlert("You are offline now!", "Check your internet connection.", true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Each failed gate either opens a dialog or shows a toast; dialogs that clear a gate end by
     * clicking send again, so this method is re-entered until the post goes out or a gate stops
     * it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_chat_btn) {
            // Without accepted terms, the terms dialog is shown; accepting it stores AcceptTerms
            // and calls back into this method.
            if (myPrefs.getBoolean("AcceptTerms", false)) {
                if ((myPrefs.getString("USER_ID", "")).equalsIgnoreCase("")) {
                    // Dialog with request code 1; pressing its positive button opens
                    // SignUpActivity through mListeners, and onResume resumes the send when the
                    // user comes back with text still typed.
                    uu.showEditFieldDialog(this, "Starting Discussion",
                            "To view details and discuss Sign In", getString(R.string.now_title),
                            getString(R.string.later_title), mListeners, 1, false, null, false);
                } else if ((myPrefs.getString("USER_PHONE", "")).equalsIgnoreCase("")) {
                    // Dialog with request code 2 that collects a phone number; mListeners passes
                    // it to updateProfile, and the 104 reply stores USER_PHONE and clicks send
                    // again.
                    uu.showEditFieldDialog(this, "Starting Discussion", "Add mobile no. ", getString(R.string.now_title), getString(R.string.later_title), mListeners, 2, false, null, true);
                } else {
                    if (!isUserActive) {
                        if (!chatEt.getText().toString().equalsIgnoreCase("")) {
                            if (Utility.isOnline(getApplicationContext())) {
                                // First send on this item marks it locally as discussed; the DB
                                // method depends on CatType and type, with CatType 4 checked
                                // first, e.g. type 5 and type 15 use the same article update with
                                // different table names.
                                if (isMyDisc == 0){
                                    if (quizQId != 0) {
                                        if(CatType == 4){
                                            dff.updateMyDiscussionTestQStatus(1, quizQId);
                                        }else if (type == 1) {
                                            dff.updateMyDiscussionQuizStatus(1, quizQId);
                                        } else if (type == 5) {// for must read article
                                            dff.updateMustReadArticleStatus(quizQId, 1, 3, 1,"MustReadArticles");
                                        } else if (type == 15) {// for article section
                                            dff.updateMustReadArticleStatus(quizQId, 1, 3, 1,"Articles");
                                        } else if (type == 16) {
                                            dff.updateSectionQCommentStatus(1,quizQId);
                                            // Type 16 also rewrites the stored quiz question from
                                            // the intent so its discussion flag is saved too.
                                            updateQuizData();
                                        } else {
                                            dff.updateMyDiscussionnNewStatus(1, quizQId);
                                        }
                                    }
                                    // Set even when quizQId is 0, so the local update is tried at
                                    // most once per screen.
                                    isMyDisc = 1;
                                }
                                try {
                                    // Guards against a second post while the first is in flight,
                                    // e.g. a double tap or Enter followed by a tap.
                                    if (!isRunning) {
                                        addCommentOnServer();
                                    } else {
                                        Utility.showToast(getApplicationContext(), "Already posting your message. Please try later.");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Utility.showToast(getApplicationContext(), "Network is not available. Please try later..");
                            }
                        } else {
                            Utility.showToast(getApplicationContext(), "Please enter comments.");
                        }
                    } else {
                        showAlert("Oops !", "You have been blocked by Admin for spamming. Please contact him.", false);
                    }
                }
            } else {
                termsAndConditionsAccept();
            }
        }
    }

    /**
     * Reads the serialized question passed under SQuestion, sets its discussion flag to 1 and
     * writes it back; if the extra is missing, the resulting null dereference is caught and only
     * logged.
     */
    private void updateQuizData(){
        try{
            if(type == 16) { // for quiz section update question data into dB
                QuestionList questionsList = (QuestionList) getIntent().getSerializableExtra("SQuestion");
                questionsList.setIsMyDiscussion(1);
                dff.updateQuizQuestionQ(questionsList);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Coming back to the screen with text still in the field retries the send; on first start the
     * field is empty, so nothing is sent.
     */
    @Override
    protected void onResume() {
        if(!chatEt.getText().toString().equalsIgnoreCase("")){
            sendBtn.performClick();
        }
        super.onResume();
    }

    /**
     * Shows the terms in a dialog; accepting requires the checkbox, saves AcceptTerms and resumes
     * the send, while cancel just closes the dialog and leaves the send undone.
     */
    private void termsAndConditionsAccept() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.terms_and_condition);
        dialog.setTitle("Terms of Service");
        TextView termTxt = (TextView) dialog.findViewById(R.id.terms_and_condition_txt);
        termTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        termTxt.setText("Terms of Use\n\nPlease read these terms of use carefully (\"Terms\"). These Terms govern and apply to your access and use of Quiz Corner Discussion forum. By accessing or using our Service, you agree comply with and to be bound all of the terms and conditions described in these Terms. If you do not agree to all of these terms and conditions, do not use our Service.\n\nWhen commenting or creating an account don't: as an individual, provide any false personal information to us (including a false username) or create any account for anyone other than yourself without such other person's permission; as a company, provide any false contact information to us (including a false username) or create any account for anyone other than the company you represent without their permission; use another person's or organization's e-mail address and phone number without their permission; use a username that is the name of another person or organization with the intent to impersonate that person or organization;\nuse a username that is subject to rights of another person without appropriate authorization; or use a username that is offensive, vulgar or obscene or otherwise in bad taste.\n\nObjectionable content\n\nOur Service allows you and other users to post and take Content to and from the App. You are responsible for the Content, whether publicly posted or privately transmitted, that you post to the Service, including its legality, reliability, and appropriateness. We monitor all Public Content posted via the Service and allow you and other users to flag inappropriate content. We will remove any inappropriate content, regardless of how it is discovered and in addition will delete accounts of those users that continue to post inappropriate content. However, despite the aforementioned efforts, you understand that by using the Service you may be exposed to Content that might be offensive, harmful, inaccurate, deceptive or inappropriate. Under no circumstances will Quiz Corner be liable in any way for any Content, including, but not limited to, any errors or omissions in any Content, or any loss or damage of any kind incurred as a result of the use of any Content posted, transmitted or otherwise made available via the Service or broadcast elsewhere. You acknowledge sole responsibility for and assume all risk arising from your use or reliance of any Content.\n\nQuiz Corner respects the rights of others. And so should you. You therefore may not upload, post, send or store content that:\n\n1. violates or infringes someone else\u2019s rights of publicity, privacy, copyright, trademark or other intellectual property right; \n\n2. bullies, harasses or intimidates; defames; or\n\n3. spams or solicits Quiz Corner's users.\n\nYou must also respect Quiz Corner\u2019s rights. These Terms do not grant you any right to:\n\nIn short: you may not use the Services or the content on the Services in ways that are not authorised by these Terms. Nor may you help or enable anyone else to do so.\n\n\nActions against hostile users\nWe reserve the right to suspend or terminate your Account if any information provided during the registration process or thereafter proves to be inaccurate, false or misleading or to reclaim any username that you create through the Service that violates our Terms. You are responsible for maintaining the confidentiality of your access to the Account.\n\nWe ask that you respect our on-line community and other users when posting Content and using the Service. When submitting Content to or otherwise using the Service, you agree not to: submit material that violates a third party's proprietary rights, including privacy and publicity rights, or that otherwise violates any applicable law; publish falsehoods or misrepresentations that could damage us, our users or any third party; publish any private information of someone, like their address, phone number, email address, financial information or similar information without their permission; submit material that is unlawful, obscene, defamatory, libelous, threatening, pornographic, harassing, hateful, racially or ethnically offensive, or encourages conduct that would be considered a criminal offense, give rise to civil liability, violate any law, or is otherwise inappropriate; as an individual account holder, post advertisements; impersonate another person or represent yourself as affiliated with us, our staff or other industry professionals; solicit a user's  account information; or\nharvest user names, addresses, or email addresses for any purpose.\n\nThis list is an example and is not intended to be complete or exclusive. We have the right to enable/ disable your access to or use of the Service for the purpose of operating the Service, to ensure your compliance with these Terms, or to comply with applicable law or the order or requirement of a court, administrative agency or other governmental body. We reserve the right, at any time and without prior notice, to remove or disable access to any Content, that we consider, in our sole discretion, to be in violation of these Terms or otherwise harmful to the Service.");
        final CheckBox termsCheck = (CheckBox) dialog.findViewById(R.id.terms_check);
        termsCheck.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        final TextView acceptTxt = (TextView) dialog.findViewById(R.id.accept_txt);
        acceptTxt.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        acceptTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (termsCheck.isChecked()) {
                    SharedPreferences.Editor edit = myPrefs.edit();
                    edit.putBoolean("AcceptTerms", true);
                    edit.apply();
                    dialog.dismiss();
                    // Re-entering onClick now passes the terms gate and goes on to the sign-in and
                    // phone checks.
                    sendBtn.performClick();
                } else {
                    Utility.showToast(getApplicationContext(), "Please accept terms of service.");
                }
            }
        });
        final TextView cancelTxt = (TextView) dialog.findViewById(R.id.cancel_txt);
        cancelTxt.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a one-button alert; isFinish decides whether pressing OK also closes the activity.
     * Failures while building the dialog are caught and logged.
     */
    private void showAlert(String title, String message, final boolean isFinish) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(QuizDiscussionActivity.this);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                    if (isFinish) {
                        finish();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * When opened from a notification, brings the main screen back with CLEAR_TOP before this one
     * closes; the flag is cleared in the intent first so a later back press takes the plain path.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("IsNotif", false)) {
            getIntent().putExtra("IsNotif", false);
            Intent intent = new Intent();
            intent.setClass(this, GkMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Asks for confirmation before reporting a comment; on Yes, sends the comment's id with the
     * current user id as request 105 if online, and otherwise shows a toast.
     */
    private void connectToReport(final Option object) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(QuizDiscussionActivity.this);
            dialog.setTitle("Alert");
            dialog.setMessage("You sure you want to mark it as Spam? ");
            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    mProgress.setMessage("Reporting. Please wait..");
                    if (Utility.isOnline(QuizDiscussionActivity.this)) {
                        // The comment id comes from the Option's campaign id field, which the
                        // parser fills for comments.
                        reportAbuseToAdmin(object.getCampaign_id(), myPrefs.getString("USER_ID", ""));
                    } else {
                        Utility.showToast(getApplicationContext(), "Network is not available. Please try later..");
                    }
                    arg0.dismiss();
                }
            });
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTermsDataFromAssets() {
        String str = null;
        try {
            StringBuilder builder = new StringBuilder();
            InputStream in = getAssets().open("terms_and_condition.txt");
            BufferedReader reader = new BufferedReader( new InputStreamReader(in,"UTF-8"));
            String tempStr;
            while ((tempStr = reader.readLine()) != null) {
                builder.append(tempStr);
            }
            str = builder.toString();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public void showProgressDialog(boolean isVisible, String msgStr) {
        try {
            if (isVisible) {
                if (msgStr != null) {
                    mProgress.setMessage(msgStr);
                } else {
                    mProgress.setMessage("Please wait...");
                }
                mProgress.show();
            } else {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startProgress() {
    }

    @Override
    public void getResponseData(String responseData, String url, int requestCode) {
        if (requestCode == 101) {//get comments
            // A null parse result is replaced by an empty list, so the adapter's getCount never
            // sees null and the empty-state text is shown.
            commentsData = JsonParserModel.getComments(responseData);
            if(commentsData == null){
                commentsData = new ArrayList<Option>();
            }
            if(commentsData.size() == 0){
                discNoTxt.setVisibility(View.VISIBLE);
                commentList.setVisibility(View.GONE);
            }else{
                discNoTxt.setVisibility(View.GONE);
                commentList.setVisibility(View.VISIBLE);
            }
            CommentsAdapter adapter = new CommentsAdapter();
            commentList.setAdapter(adapter);
            // Jumps to the end of the list, so the last rows of the thread are what shows first.
            commentList.setSelection(commentsData.size());

            try {
                // Only these types keep a stored comment count; it is set to the size of the
                // fetched thread.
                if (type == 5 || type == 6 || type == 7 || type == 8 || type == 15) {
                    dff.updateCommentCounter(quizQId, type, commentsData.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 102) {//user status
            if(responseData != null){
                try {
                    JSONObject jobj = new JSONObject(responseData);
                    if (jobj.has("isDiscussion")) {
                        // isUserActive becomes true when isDiscussion is anything but 1, e.g.
                        // isDiscussion 0 turns sending off with the blocked alert; a reply without
                        // the key leaves the flag unchanged.
                        isUserActive = !(jobj.getInt("isDiscussion") == 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 103) {// post Comment
            try {
                JSONObject jobj = new JSONObject(responseData);
                // A successful post reply also carries the whole refreshed thread, which is parsed
                // the same way as a 101 reply.
                if (jobj.has("success") && jobj.getBoolean("success")) {
                    sendProgress.setVisibility(View.GONE);
                    sendBtn.setVisibility(View.VISIBLE);
                    commentsData = JsonParserModel.getComments(responseData);
                    // If the thread cannot be parsed, the old list and adapter stay in place, but
                    // the input is still cleared.
                    if (commentsData != null) {
                        discNoTxt.setVisibility(View.GONE);
                        commentList.setVisibility(View.VISIBLE);
                        CommentsAdapter adapter = new CommentsAdapter();
                        commentList.setAdapter(adapter);
                        commentList.setSelection(commentsData.size());
                        if (type == 5 || type == 6 || type == 7 || type == 8 || type == 15) {
                            dff.updateCommentCounter(quizQId, type, commentsData.size());
                        }
                    }
                    chatEt.setText("");
                } else {
                    sendProgress.setVisibility(View.GONE);
                    sendBtn.setVisibility(View.VISIBLE);
                    Utility.showToast(getApplicationContext(), jobj.getString("error"));
                }
                // Reached on success and on a server error message; a JSON failure goes through
                // getResponseError, which clears the flag itself.
                isRunning = false;
            } catch (Exception e) {
                // Reuses the error path so the spinner is hidden, the send button returns and
                // isRunning is reset even when the reply is not valid JSON.
                getResponseError(responseData, url, requestCode);
                e.printStackTrace();
            }
        } else if (requestCode == 104) {//update profile
            if(responseData != null){
                try {
                    JSONObject jobj = new JSONObject(responseData);
                    // Only the exact success text "Updated!" (any case) saves the phone; any other
                    // reply leaves USER_PHONE empty, so the next send asks for it again.
                    if (jobj.has("success") && jobj.getString("success").equalsIgnoreCase("Updated!")) {
                        SharedPreferences.Editor edit = myPrefs.edit();
                        edit.putString("USER_PHONE", phoneStr);
                        edit.apply();
                        // Resumes the send that was waiting for a phone number.
                        sendBtn.performClick();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 105) {// report to admin by user
            try{
                // Any reply that contains a success key counts as a posted report.
                if(responseData != null && new JSONObject(responseData).has("success")) {
                    showAlert("Alert","Your report has been posted successfully to Admin. Admin will take action on it.",false);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        showProgressDialog(false, null);
    }

    @Override
    public void getResponseError(String error, String url, int requestCode) {
        if (requestCode == 101) {
            showAlert("Alert","Fetching comments problem. Please try again.", true);
        } else if (requestCode == 103) {
            isRunning = false;
            sendProgress.setVisibility(View.GONE);
            sendBtn.setVisibility(View.VISIBLE);
            Utility.showToast(getApplicationContext(), "Comment posting issue. Please try again.");
        } else {
            Utility.showToast(getApplicationContext(), Constants.GENERAL_MESSAGE);
        }
        showProgressDialog(false, null);
    }

    @Override
    public void dismissProgress() {
        showProgressDialog(false, null);
    }

    /**
     * Chooses the thread endpoint and id parameter: CatType 4 first, then type, e.g. type 6 and 7
     * share competition_id but hit the preparation and cutoff endpoints; any type not listed falls
     * through to the news endpoint.
     */
    private void loadComments() {
        showProgressDialog(true, "Loading Comments...");
        Map<String, String> params = new HashMap<String, String>();
        if(CatType == 4){
            params.put("question_id", "" + quizQId);
            mConnection.postRequestWithHttpHeaders(this, "service/comment.php?opt=test_comments", this, params,101);
        }else {
            if (type == 1 || type == 16) {
                params.put("quiz_question_id", "" + quizQId);
                mConnection.postRequestWithHttpHeaders(this, "service/comment.php?opt=comments", this, params, 101);
            } else if (type == 5 || type == 15) {
                params.put("article_id", "" + quizQId);
                params.put("page", "0");
                mConnection.postRequestWithHttpHeaders(this, "service/comment.php?opt=article_comments", this, params, 101);
            } else if (type == 6 || type == 7) {
                params.put("competition_id", "" + quizQId);
                params.put("page", pageNum + "");
                if (type == 6) {
                    mConnection.postRequestWithHttpHeaders(this, "service/competition.php?opt=preparation_comments", this, params, 101);
                } else {
                    mConnection.postRequestWithHttpHeaders(this, "service/competition.php?opt=cutoff_comments", this, params, 101);
                }
            } else if (type == 8) {
                params.put("competition_id", "" + quizQId);
                params.put("page", "0");
                mConnection.postRequestWithHttpHeaders(this, "service/competition.php?opt=competition_comments", this, params, 101);
            } else if (type == 11) {
                params.put("question_paper_id", "" + quizQId);
                params.put("page", "" + pageNum);
                mConnection.postRequestWithHttpHeaders(this, "service/question_paper.php?opt=question_paper_comments", this, params, 101);
            } else {
                params.put("news_id", "" + quizQId);
                params.put("page", "" + pageNum);
                mConnection.postRequestWithHttpHeaders(this, "service/comment.php?opt=news_comments", this, params, 101);
            }
        }
    }

    /**
     * Asks the server whether this user may post; the reply (102) sets isUserActive.
     */
    private void checkUserStatus(String userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("customer_id", userId);
        mConnection.postRequestWithHttpHeaders(this, "service/user.php?opt=abuse", this, params, 102);
    }

    /**
     * Adapter over the activity's commentsData field; it is rebuilt after each fetch or post
     * instead of being notified of changes.
     */
    private class CommentsAdapter extends BaseAdapter {

        public CommentsAdapter() {
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            // Depends on commentsData being non-null, which both places that create this adapter
            // make sure of.
            return commentsData.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.comments_cell_view, null);
            }
            String authorStr = "";
            try {
                authorStr = commentsData.get(position).getTitle();
                // A missing title and the literal text "null" both become an empty author, so no
                // name and no avatar are shown.
                if (authorStr == null) {
                    authorStr = "";
                } else if (authorStr.equalsIgnoreCase("null")) {
                    authorStr = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView authorTxt = (TextView) convertView.findViewById(R.id.c_author_txt);
            authorTxt.setText(Html.fromHtml(authorStr));
            authorTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
            //set alphabet image
            ImageView cAlpha = (ImageView) convertView.findViewById(R.id.c_author_alphabet);
            if (authorStr != null) {
                try {
                    if (authorStr.length() > 0) {
                        // Administrator comments get the app icon; other authors get a raw
                        // resource named by the lower-cased first letter, e.g. an author "Ravi"
                        // looks up the resource named "r".
                        if (authorStr.equalsIgnoreCase("Administrator")) {
                            cAlpha.setBackgroundResource(R.mipmap.ic_launcher);
                        } else {
                            // If no resource has that name, getIdentifier returns 0 and the
                            // background is cleared rather than left from a recycled row.
                            cAlpha.setBackgroundResource(getResources().getIdentifier(authorStr.substring(0, 1).toLowerCase(), "raw", getPackageName()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // The timestamp comes from the Option's option field; if it fails to parse, the
                // exception is logged and the date text keeps whatever the row showed before.
                Date date = df.parse(commentsData.get(position).getOption());
                String dateStr;
                if (currentDate != null && currentDate.equalsIgnoreCase(targetFormat.format(date))) {
                    dateStr = timeDisplay.format(date);
                } else {
                    dateStr = targetFormat.format(date);
                }
                TextView dateTxt = (TextView) convertView.findViewById(R.id.c_date_txt);
                dateTxt.setText(dateStr);
                dateTxt.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView disTxt = (TextView) convertView.findViewById(R.id.c_dis_txt);
            // An apostrophe followed by a double quote is collapsed to a single apostrophe before
            // the text is rendered as HTML.
            disTxt.setText(Html.fromHtml(commentsData.get(position).getDescription().replace("'\"", "'")));
            disTxt.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
            ImageView report = (ImageView) convertView.findViewById(R.id.report_btn);
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when the row was bound, so a tap reports the
                    // comment this row was showing at that time.
                    connectToReport(commentsData.get(position));
                }
            });
            return convertView;
        }
    }

    /**
     * Time-of-day format for comments whose date matches currentDate.
     */
    private DateFormat timeDisplay;

    /**
     * Swaps the send button for the spinner and sets isRunning before sending, so the 103 reply or
     * error must undo both.
     */
    private void addCommentOnServer() {
        try {
            sendProgress.setVisibility(View.VISIBLE);
            sendBtn.setVisibility(View.GONE);
            isRunning = true;
            String chatStr = chatEt.getText().toString();
            // Each word in this fixed list is passed to Utility.replace with "**" as the
            // replacement before the text is posted.
            chatStr = Utility.replace(chatStr, "whatsapp", "**");
            chatStr = Utility.replace(chatStr, "whatapp", "**");
            chatStr = Utility.replace(chatStr, "what'sapp", "**");
            chatStr = Utility.replace(chatStr, "what's app", "**");
            chatStr = Utility.replace(chatStr, "FB", "**");
            chatStr = Utility.replace(chatStr, "fb", "**");
            chatStr = Utility.replace(chatStr, "facebook", "**");
            chatStr = Utility.replace(chatStr, "fuck", "**");
            chatStr = Utility.replace(chatStr, "group", "**");
            Map<String, String> params = new HashMap<String, String>();
            // The question statement from the intent goes along as the comment title; the
            // remaining fields come from the saved user profile.
            params.put("title", getIntent().getStringExtra("QuizQStmt"));
            params.put("comment", chatStr);
            params.put("customer_id", myPrefs.getString("USER_ID", ""));
            params.put("author", myPrefs.getString("USER_NAME", ""));
            // Endpoint and id parameter follow the same CatType and type choice as loadComments,
            // so a comment is posted to the thread that was loaded.
            if (CatType == 4) {
                params.put("question_id", "" + quizQId);
                mConnection.postRequestWithHttpHeaders(this, "service/comment.php?opt=insert_test_comment", this, params, 103);
            } else {
                if (type == 1 || type == 16) {
                    params.put("quiz_question_id", "" + quizQId);
                    mConnection.postRequestWithHttpHeaders(this, "service/comment.php?opt=insert", this, params, 103);
                } else if (type == 5 || type == 15) {
                    params.put("article_id", "" + quizQId);
                    mConnection.postRequestWithHttpHeaders(this, "service/comment.php?opt=insert_article_comment", this, params, 103);
                } else if (type == 6 || type == 7) {
                    params.put("competition_id", "" + quizQId);
                    if (type == 6) {
                        mConnection.postRequestWithHttpHeaders(this, "service/competition.php?opt=insert_preparation_comment", this, params, 103);
                    } else {
                        mConnection.postRequestWithHttpHeaders(this, "service/competition.php?opt=insert_cutoff_comment", this, params, 103);
                    }
                } else if (type == 8) {
                    params.put("competition_id", "" + quizQId);
                    mConnection.postRequestWithHttpHeaders(this, "service/competition.php?opt=insert_competition_comment", this, params, 103);
                } else if (type == 11) {
                    params.put("question_paper_id", "" + quizQId);
                    mConnection.postRequestWithHttpHeaders(this, "service/question_paper.php?opt=insert_question_paper_comment", this, params, 103);
                } else {
                    params.put("news_id", "" + quizQId);
                    // Only the news branch sends a language_id.
                    params.put("language_id", "1");
                    mConnection.postRequestWithHttpHeaders(this, "service/comment.php?opt=insert_news_comment", this, params, 103);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Sends the full saved profile plus the new phone as request 104; the phone is kept in the
     * phoneStr field so the reply can store it once the server confirms.
     */
    private void updateProfile(String phoneStr) {
        this.phoneStr = phoneStr;
        showProgressDialog(true, null);
        Map<String, String> params = new HashMap<String, String>();
        String tokenStr = FirebaseInstanceId.getInstance().getToken();
        if (tokenStr == "" || tokenStr == null) {
            // When no token is available, a fixed placeholder id is sent instead of an empty one.
            tokenStr = "123456notfoundid123456";
        }
        params.put("device", Constants.DEVICE_TYPE);
        params.put("device_id", tokenStr);
        params.put("customer_id", myPrefs.getString("USER_ID", ""));
        params.put("name", myPrefs.getString("USER_NAME", ""));
        params.put("email", myPrefs.getString("USER_EMAIL", ""));
        params.put("mobile", this.phoneStr);
        params.put("mobile_model", Utility.getDeviceDetails());
        // Falls back to 1 when no exam has been saved.
        params.put("competition_id", myPrefs.getInt("USER_EXAM", 1) + "");
        params.put("password", myPrefs.getString("Password", ""));
        mConnection.postRequestWithHttpHeaders(this, "service/user.php?opt=update", this, params, 104);
    }

    /**
     * Reports one comment as request 105; comment_type carries the screen's type so the server can
     * tell which thread the comment belongs to.
     */
    private void reportAbuseToAdmin(String commentId, String customerId) {
        showProgressDialog(true, null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("comment_id", commentId);
        params.put("customer_id", customerId);
        params.put("comment_type", "" + type);
        mConnection.postRequestWithHttpHeaders(this, "service/comment.php?opt=report_abuse", this, params, 105);
    }

    /**
     * Handles the positive buttons of the dialogs opened from onClick, told apart by the request
     * code given when each dialog was shown.
     */
    private GeneralEventListeners mListeners = new GeneralEventListeners() {
        @Override
        public void okListener(int requestCode, Bundle data) {
            try {
                // Code 1 comes from the sign-in prompt; CLEAR_TOP is set on the intent that opens
                // SignUpActivity.
                if (requestCode == 1) { //now
                    Intent intent = new Intent(QuizDiscussionActivity.this, SignUpActivity.class);
                    intent.putExtra("LoginType", 1);
                    intent.putExtra("Skip", false);
                    intent.putExtra("MobileEnable", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (requestCode == 2) { //now
                    // Code 2 comes from the phone prompt; the number is read from the PhoneNo
                    // entry of the returned bundle, and nothing happens when no bundle is
                    // returned.
                    if (data != null) {
                        String mobNumber = data.getString("PhoneNo");
                        if (Utility.isOnline(QuizDiscussionActivity.this)) {
                            updateProfile(mobNumber);
                        } else {
                            // The offline message uses code 4, which no branch here handles, so
                            // pressing OK only closes the message.
                            uu.showMessageDialog(QuizDiscussionActivity.this, "Alert", "Network is not available. Please try later.", mListeners, 4, true, null);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void cancelListener(int requestCode) {
            //cancel button pressed
        }
    };

}
