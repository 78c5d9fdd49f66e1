/*
 * Builds the home screen as a vertical stack of category rows read from the local database, and
 * downloads category and survey data from the server while their preference flags are still set.
 * When online, onViewCreated calls fetchCategories; the category response (code 101) is saved to
 * the database and, while the "SURVEY" flag is true, chains into the survey request (code 102).
 * Each flag is cleared only after its save succeeds, so a download is not repeated once stored.
 * When the chain finishes, refreshData reloads mainCatData and rebuilds the rows on the UI thread.
 * Taps on rows and grid items are forwarded to the hosting activity held in activity1.
 */
package com.priritix.training.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritix.training.ComptitionListActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.UpdatePullService;
import com.priritix.training.adapter.RecyclerViewAdapter;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.listeners.SubjectActionListeners;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.Competition;
import com.priritix.training.model.MainCategories;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.priritix.training.versioncheck.WVersionManager;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GkDailyFragment extends BaseFragment implements SubjectActionListeners, APIResponseHandler {
    private DataBaseFunctions df = null;                // Database functions object.
    private SharedPreferences myPref = null;            // Shared preferences object(used for storing data in xml format).
    private ImageLoader imageLoader = null;                                // Universal Image Loader Object
    private DisplayImageOptions options = null;                           // To store the configuration of universal image loader.
    /**
     * Root view that onCreateView inflates once; later calls return the same view, so mainLayout
     * and its rows are reused.
     */
    private View convertView = null;
    private LayoutInflater inflater = null;
    private LinearLayout mainLayout;
    /**
     * Rows from the last refreshData call; a null result from the database becomes an empty list,
     * so bindDataOnLayout can loop without a null check.
     */
    private ArrayList<MainCategories> mainCatData;
    private MyGkApplication application;

    public void onCreate(Bundle saveInstance) {
        imageLoader = ImageLoader.getInstance();
        // These image settings are shared by every RecyclerViewAdapter built in bindDataOnLayout.
        // The same placeholder is used while loading, for an empty URI and on failure, and images
        // are cached in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.loading_dummy_image)
                .showImageOnFail(R.drawable.loading_dummy_image)
                .showImageOnLoading(R.drawable.loading_dummy_image).build();

        // The "myPrefs" file holds the flags this fragment reads and writes: FirstUpdate, SURVEY
        // and FirstLang, plus the optional PassCode.
        myPref = getActivity().getSharedPreferences("myPrefs", getActivity().MODE_PRIVATE);
        df = new DataBaseFunctions();
        // Kept for bindDataOnLayout, which inflates one main_cell_view per category outside
        // onCreateView.
        inflater = LayoutInflater.from(getActivity());
        super.onCreate(saveInstance);
    }

    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle saveInstance) {
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.category_fragment, container, false);
        }
        mainLayout = (LinearLayout) convertView.findViewById(R.id.main_layout);
        // Used by the "View all" listener to record actions through updateAction.
        application = (MyGkApplication) getActivity().getApplication();
        return convertView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Offline, nothing is downloaded, and onResume still draws rows from whatever the database
        // already holds.
        if (Utility.isOnline(getActivity())) {
            fetchCategories();
        }
    }

    /**
     * Rebuilds the rows from the database on every resume, offers the language choice until it
     * is answered, then starts the update service if online.
     */
    public void onResume() {
        refreshData();
        showLanguagePopup();
        checkUpdate();
        super.onResume();
    }

    private void showLanguagePopup() {
        // FirstLang defaults to true, so a fresh install shows the language setting on every
        // resume until the flag is stored as false.
        if (myPref.getBoolean("FirstLang", true))
            activity1.showLanguageChangeSetting();
    }

    /**
     * Runs the database read on the calling thread, then posts the rebuild so that rows are always
     * touched on the UI thread, including when this is reached from getResponseData.
     */
    public void refreshData() {
        this.activity1.refreshActionBarTitle("", false, false);
        mainCatData = df.fetchMainCategoriesData();
        if (mainCatData == null)
            mainCatData = new ArrayList<MainCategories>();
        this.activity1.runOnUiThread(new Runnable() {
            public void run() {
                bindDataOnLayout();
            }
        });
    }

    /**
     * Clears mainLayout and adds one main_cell_view per category, choosing its body by catType.
     * Type 2 shows a four-column grid, or an empty panel when its list is null or empty. Types 1
     * and 8 always show the grid. Any other type hides the grid and shows a jobs panel. An
     * exception stops the loop and leaves the rows built so far.
     */
    private void bindDataOnLayout() {
        try {
            mainLayout.removeAllViews();
            for (int i = 0; i < mainCatData.size(); i++) {
                MainCategories mc = mainCatData.get(i);
                View view = inflater.inflate(R.layout.main_cell_view, null);
                RecyclerView list = (RecyclerView) view.findViewById(R.id.parent_layout);
                TextView title = (TextView) view.findViewById(R.id.title);
                title.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
                title.setText(mc.getCatTitle());
                TextView view_all = (TextView) view.findViewById(R.id.view_all);
                view_all.setTypeface(MyGkApplication.ROBOTO_ITALIC);
                // The listener reads the category back from the tag of the clicked view instead of
                // capturing the loop variable.
                view_all.setTag(mainCatData.get(i));
                view_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainCategories mc = (MainCategories) view.getTag();
                        // Type 1 opens ComptitionListActivity with FromType 1. Type 2 opens the
                        // competition drawer with false. Other types do nothing here, which
                        // matches the visibility set below.
                        if (mc != null && mc.getCatType() == 1) {
                            application.updateAction("Home Screen", "Manage", "Subject");
                            Intent intent = new Intent(getActivity(), ComptitionListActivity.class);
                            intent.putExtra("FromType", 1);
                            // CLEAR_TOP closes any activities above an existing
                            // ComptitionListActivity instead of stacking another one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getActivity().startActivity(intent);
                        } else if (mc != null && mc.getCatType() == 2) {
                            activity1.myComptitionDrawerOpen(false);
                            application.updateAction("Home Screen", "Manage", "Exam");
                        }

                    }
                });
                ImageView catImage = (ImageView) view.findViewById(R.id.cat_img);
                if (mainCatData.get(i).getCatType() == 2) {
                    if (mainCatData.get(i).getCatList() != null && mainCatData.get(i).getCatList().size() > 0) {
                        list.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                        list.setHasFixedSize(true);
                        // Exam rows pass myPref to the adapter, while rows of types 1 and 8 below
                        // pass null.
                        list.setAdapter(new RecyclerViewAdapter(mainCatData.get(i).getCatList(), this, imageLoader, options, myPref));
                    } else {
                        LinearLayout emptyView = (LinearLayout) view.findViewById(R.id.empty_layout);
                        emptyView.setVisibility(View.VISIBLE);
                        TextView empty_text = (TextView) emptyView.findViewById(R.id.empty_exam_msg);
                        empty_text.setTypeface(MyGkApplication.ROBOTO_REGULAR);
                        TextView addExam = (TextView) emptyView.findViewById(R.id.add_exam_btn);
                        addExam.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
                        addExam.setTag(mainCatData.get(i));
                        addExam.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // From the empty exams panel the drawer opens with true, whereas
                                // the "View all" path passes false.
                                activity1.myComptitionDrawerOpen(true);
                            }
                        });
                        list.setVisibility(View.GONE);
                    }
                } else if (mainCatData.get(i).getCatType() == 1 || mainCatData.get(i).getCatType() == 8) {
                    list.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                    list.setHasFixedSize(true);
                    list.setAdapter(new RecyclerViewAdapter(mainCatData.get(i).getCatList(), this, imageLoader, options, null));
                } else {
                    // The row heading is replaced by a fixed text, and the category's own title
                    // becomes the panel message.
                    title.setText("Apply for Instant Jobs");
                    LinearLayout emptyView = (LinearLayout) view.findViewById(R.id.empty_layout);
                    emptyView.setVisibility(View.VISIBLE);
                    TextView empty_text = (TextView) emptyView.findViewById(R.id.empty_exam_msg);
                    empty_text.setTypeface(MyGkApplication.ROBOTO_REGULAR);
                    empty_text.setText(mc.getCatTitle());
                    TextView add_btn = (TextView) emptyView.findViewById(R.id.add_exam_btn);
                    add_btn.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
                    add_btn.setText("View & Apply");
                    add_btn.setTag(mainCatData.get(i));
                    add_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainCategories mc = (MainCategories) view.getTag();
                            // Only type 0 reacts, opening the first entry of its list as a quiz.
                            // For example, a category with catType 5 also reaches this branch and
                            // shows the panel, but tapping it does nothing. The same happens for
                            // an empty list.
                            if (mc != null && mc.getCatType() == 0) {
                                ArrayList<CategoryList> catList = mc.getCatList();
                                if (catList != null && catList.size() > 0) {
                                    activity1.getQuizOpenAction(catList.get(0));
                                }
                            }
                        }
                    });
                    list.setVisibility(View.GONE);
                }
                // Only the subjects and exams rows can be managed.
                view_all.setVisibility(mc.getCatType() == 1 || mc.getCatType() == 2 ? View.VISIBLE : View.INVISIBLE);
                // The category image is hidden on every row, whatever the type.
                catImage.setVisibility(View.GONE);
                mainLayout.addView(view);
            }

        } catch (Exception e) {
            // A failing row is logged and swallowed; rows already added stay on screen.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * When online, this re-runs fetchCategories and then asks WVersionManager to compare the app
     * against the version JSON from MConnection. It sets the labels, icon and reminder timer on
     * the prompt before calling checkVersion.
     */
    private void checkVersionUpdate() {
        try {
            if (Utility.isOnline(getActivity())) {
                fetchCategories();
                WVersionManager versionManager = new WVersionManager(getActivity());
                versionManager.setVersionContentUrl(new MConnection().WS_GET_VERSION_JSON);
                versionManager.setUpdateNowLabel("Update now");
                versionManager.setRemindMeLaterLabel("Remind me later");
                versionManager.setUpdateUrl("https://app-updates.example/download");
                versionManager.setReminderTimer(10);
                versionManager.setIcon(getResources().getDrawable(R.mipmap.ic_launcher));
                versionManager.setTitle("Update Required");
                versionManager.checkVersion();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void setMargins(View v, int l, int t, int r, int b) {
        // Only views whose layout params carry margins are changed; others are left untouched.
        // requestLayout makes the new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    public void selectedSubject(CategoryList cl, int position) {
        // Routes a tapped grid item by its catType. Type 6 loads the competition from the database
        // by qCId and starts it as an exam, type 8 starts a survey, and every other type opens the
        // subject view.
        if (cl.getCatType() == 6) {
            Competition mc = df.getMyCompetitionDetails(cl.getqCId());
            activity1.startMyExamAction(mc);
        } else if (cl.getCatType() == 8) {
            activity1.startSurvey(cl);
        } else {
            activity1.openSubjectView(cl, position);
        }
    }

    private void fetchCategories() {
        // Sends at most one request. The category request (101) goes out while FirstUpdate is
        // true; otherwise the survey request (102) goes out while SURVEY is true. With both flags
        // false, nothing is sent and no progress dialog appears.
        if (myPref.getBoolean("FirstUpdate", true)) {
            startProgress();
            MConnection connection = new MConnection();
            Map<String, String> postDataParams = new HashMap<String, String>();
            postDataParams.put("language_id", "1");
            postDataParams.put("parent", "1");
            postDataParams.put("type", Constants.APP_FEATURES_TYPE);
            // The stored PassCode is sent as "campaigner" only when one exists.
            if (myPref.getString("PassCode", null) != null)
                postDataParams.put("campaigner", myPref.getString("PassCode", null));
            connection.postRequestWithHttpHeaders(getActivity(), "service/quiz.php?opt=quiz_category", this, postDataParams, 101);
        } else if (myPref.getBoolean("SURVEY", true)) {
            startProgress();
            MConnection connection = new MConnection();
            Map<String, String> postDataParams = new HashMap<String, String>();
            postDataParams.put("language_id", "1");
            connection.postRequestWithHttpHeaders(getActivity(), "service/survey.php?opt=list", this, postDataParams, 102);
        }
    }

    public void startProgress() {
        activity1.showProgressDialog(true, null);
    }

    public void getResponseData(String result, String target, int requestCode) {
        try {
            if (requestCode == 101) {
                // A failed save leaves FirstUpdate true, so the category download is retried on
                // the next fetch.
                if (df.saveMainCategoriesData(result)) {
                    SharedPreferences.Editor editor = myPref.edit();
                    editor.putBoolean("FirstUpdate", false);
                    editor.apply();
                }
                // Chaining keeps the progress dialog open until the survey response arrives, so
                // the dialog is closed once at the end of the chain.
                if (myPref.getBoolean("SURVEY", true)) {
                    MConnection connection = new MConnection();
                    Map<String, String> postDataParams = new HashMap<String, String>();
                    postDataParams.put("language_id", "1");
                    connection.postRequestWithHttpHeaders(getActivity(), "service/survey.php?opt=list", this, postDataParams, 102);
                } else {
                    refreshData();
                    activity1.showProgressDialog(false, null);
                }
            } else if (requestCode == 102) {
                if (df.saveSurveyData(result)) {
                    SharedPreferences.Editor editor = myPref.edit();
                    editor.putBoolean("SURVEY", false);
                    editor.apply();
                }
                refreshData();
                activity1.showProgressDialog(false, null);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            activity1.showProgressDialog(false, null);
        }
    }


    public void getResponseError(String error, String target, int requestCode) {
        // Errors only close the dialog. Flags stay true and the rows are not rebuilt, so the
        // download is tried again the next time the view is created online.
        activity1.showProgressDialog(false, null);
    }

    public void dismissProgress() {
        activity1.showProgressDialog(false, null);
    }

    private void checkUpdate() {
        try {
            if (Utility.isOnline(getActivity())) {
                // Runs on every resume while online. startService on an already running service
                // delivers another start command rather than a second instance.
                Intent intent = new Intent(getActivity(), UpdatePullService.class);
                getActivity().startService(intent);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void selectedExam(Competition compdata) {

    }

    public void subjectExplore(CategoryList cl) {

    }
}
