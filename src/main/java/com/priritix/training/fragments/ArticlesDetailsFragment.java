/*
 * Shows one article from a list passed in through the arguments, rendered as HTML in a WebView,
 * with favourite, share, comment and "next article" actions below it. newInstance packs the
 * selected position, the article list and the category into the arguments, and onCreate unpacks
 * them and picks the current article. onCreateView then builds the views, renders that article
 * through refreshData and binds a horizontal strip of the articles. Tapping an item in the strip
 * calls back into articleClickListener, which swaps the current article and re-renders it in
 * place. Every action handler reads the shared current article (mReadItem), and its read and
 * favourite flags are passed to DataBaseFunctions as well as set on the in-memory object.
 */
package com.priritix.training.fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.ArticlesRVAdapter;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.favorites.QuizDiscussionActivity;
import com.priritix.training.listeners.ArticleListeners;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.MustRead;
import com.priritix.training.utils.Utility;

import java.util.ArrayList;

public class ArticlesDetailsFragment extends BaseFragment implements View.OnClickListener, ArticleListeners {

    private WebView contentWebView;
    private LinearLayout bottomLayout,moreLayout;
    private RecyclerView moreDataView;
    private TextView nextArticle;
    private ArticlesRVAdapter adapter = null;
    private DataBaseFunctions df = null;
    private TextView qFavAction,qShareAction,qCommentAction;
    private MyGkApplication application;
    /**
     * position is the index in articleData of the article on screen, and articleClickListener
     * replaces it when another article is picked.
     */
    private int position,scrollValue = 50;
    private MustRead mReadItem;
    private CategoryList mCatData;
    private ArrayList<MustRead> articleData;


    /**
     * Builds a new fragment that carries its inputs as arguments, so they are still there when the
     * system recreates the fragment. The keys "SelPos", "ArticleData" and "CategoryList" must
     * match the ones read back in onCreate.
     */
    public ArticlesDetailsFragment newInstance(int pos, ArrayList<MustRead> data, CategoryList catItemValue){
        ArticlesDetailsFragment fragment = new ArticlesDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("SelPos", pos);
        args.putSerializable("ArticleData",data);
        args.putSerializable("CategoryList",catItemValue);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            position = getArguments().getInt("SelPos");
            mCatData = (CategoryList) getArguments().getSerializable("CategoryList");
            articleData = (ArrayList<MustRead>) getArguments().getSerializable("ArticleData");

            try {
                // The bounds check leaves mReadItem null when the list is missing or the position
                // is past its end. For example, with 3 articles and SelPos 3 nothing is picked,
                // and onCreateView then skips rendering.
                if(articleData != null && position < articleData.size())
                mReadItem = articleData.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The application object is kept for the analytics calls made later in onClick and
        // allSocialShareMessage.
        application = (MyGkApplication) getActivity().getApplication();
        if (application != null) {
            application.showEventInGA("Article Details");
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_articles_details, container, false);
        df = new DataBaseFunctions();


        qFavAction = (TextView) view.findViewById(R.id.q_fav_action);
        qFavAction.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        qShareAction = (TextView) view.findViewById(R.id.q_share_action);
        qShareAction.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        qCommentAction = (TextView) view.findViewById(R.id.q_comment_action);
        qCommentAction.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        nextArticle = (TextView) view.findViewById(R.id.next_article_txt);
        nextArticle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_option_layout);
        moreLayout = (LinearLayout) view.findViewById(R.id.more_layout);
        moreDataView = (RecyclerView) view.findViewById(R.id.more_items);
        contentWebView = (WebView) view.findViewById(R.id.content_web_view);
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }


            // Links tapped inside the article open in this same WebView instead of handing the URL
            // to another app, because returning true tells the WebView the load was handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            // The request-based overload leaves the decision to the default WebViewClient
            // behaviour.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view,request);

            }


        });
        WebSettings webSettings = contentWebView.getSettings();
        // Pinch zoom is turned on, but the on-screen zoom buttons stay hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Lollipop and later get a larger minimum font size, 40 instead of 30.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMinimumFontSize(40);
        } else {
            webSettings.setMinimumFontSize(30);
        }
        webSettings.setJavaScriptEnabled(true);
        contentWebView.setInitialScale(90);
        // Consume long clicks so the content cannot be selected
        contentWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        contentWebView.setLongClickable(false);

        // Listeners are attached here and again in onResume. Both use the same views and this
        // fragment as the handler, so attaching twice just replaces the listener.
        initListeners();

        try {
            if (mReadItem != null) {
                refreshData();
            }

            // An empty list hides the whole "more articles" section. Otherwise the horizontal
            // strip is bound to the same list the current article came from.
            if(articleData.isEmpty()) {
                moreLayout.setVisibility(View.GONE);
            } else {
                moreLayout.setVisibility(View.VISIBLE);
                bindArticleData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setHasOptionsMenu(true);
        // This call relies on the host being a SelectQuizActivity, because that is the only case
        // in which BaseFragment.onCreate sets activity2. The action bar title comes from the
        // category passed in the arguments.
        activity2.refreshActionBarTitle(mCatData.getqCTitle(), true, false, 2, mCatData);
        return view;
    }

    @Override
    public void onResume() {
        initListeners();
        super.onResume();
    }

    private void initListeners() {
        qFavAction.setOnClickListener(this);
        qCommentAction.setOnClickListener(this);
        qShareAction.setOnClickListener(this);
        nextArticle.setOnClickListener(this);
    }

    /**
     * Renders mReadItem. It marks the article read when its flag is 0, picks the filled or empty
     * favourite icon, loads the HTML, and shows the comment count in brackets. For example, 3
     * comments gives "(3)" and 0 gives an empty label.
     */
    private void refreshData() {
        try {
            scrollValue = 50;
            if (mReadItem.getIsRead() == 0) {
                df.updateMustReadArticleStatus(mReadItem.getArticleId(), 1, mReadItem.getIsMyFavorites(), mReadItem.getIsMyDiscussion(),"Articles");
            }


            if (mReadItem.getIsMyFavorites() == 1) {
                qFavAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_sel_img, 0, 0, 0);
            } else {

                qFavAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_icon, 0, 0, 0);
            }


            loadContentOnWebView(mReadItem);
            if (mReadItem.getComment() != 0) {

                qCommentAction.setText("(" + mReadItem.getComment() + ")");
            } else {
                qCommentAction.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lays the article list out horizontally. Passing this fragment as the ArticleListeners means
     * taps on an item come back to articleClickListener.
     */
    private void bindArticleData() {
        try {
        moreDataView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        moreDataView.setLayoutManager(layoutManager);
        adapter = new ArticlesRVAdapter(getActivity(), articleData, this);
        moreDataView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the HTML for the article (its title in bold, two line breaks, then its description)
     * and loads it. It also writes the read status itself when the article's read flag is still 0.
     */
    public void loadContentOnWebView(MustRead article) {
        if (article.getIsRead() == 0) {
            df.updateMustReadArticleStatus(article.getArticleId(), 1, article.getIsMyFavorites(), article.getIsMyDiscussion(),"Articles");
        }

        // This title and description text is the default. The branches below only replace it when
        // lSelIndex is 2 and the gethTitle/gethDescription fields are usable.
        String text = "<b>" + article.getTitle() + "</b><br/><br/>" + article.getDescription();

        if(MyGkApplication.lSelIndex == 1 && article.getDescription() != null) {
         text = "<b>" + article.getTitle() + "</b><br/><br/>" + article.getDescription();
        } else if(MyGkApplication.lSelIndex  == 2 && article.gethTitle() != null && article.gethDescription() != null && article.gethDescription().trim().length() > 0){
            text = "<b>" + article.gethTitle() + "</b><br/><br/>"
                    + article.gethDescription();
        }

        // The HTML is passed as-is with a UTF-8 encoding, so characters such as '%' and '#' in
        // the text are shown literally.
        contentWebView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);


    }


    @Override
    public void onClick(View view) {
        // Each action also calls application.updateAction with the category title, an action name
        // and the article title. That call is skipped when the application or the current article
        // is null.
        switch (view.getId()) {

            case R.id.next_article_txt:
                if(application != null && mReadItem != null) {
                    application.updateAction(mCatData.getqCTitle(),"More Article",mReadItem.getTitle());
                }
                // The "next article" label only shows or hides the strip of articles and does not
                // move to another article by itself.
                if(moreDataView.getVisibility() == View.VISIBLE) {
                    moreDataView.setVisibility(View.GONE);
                } else {
                    moreDataView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.q_fav_action:
                qFavAction();
                if(application != null && mReadItem != null) {
                    application.updateAction(mCatData.getqCTitle(),"FavManage",mReadItem.getTitle());
                }
                break;
            case R.id.q_share_action:
                allSocialShareMessage();
                if(application != null && mReadItem != null) {
                    application.updateAction(mCatData.getqCTitle(),"Share",mReadItem.getTitle());
                }
                break;
            case R.id.q_comment_action:
                viewCommentData();
                if(application != null && mReadItem != null) {
                    application.updateAction(mCatData.getqCTitle(),"Comment",mReadItem.getTitle());
                }
                break;
        }
    }



    /**
     * Flips the favourite state between 0 and 1. It passes the new value to DataBaseFunctions,
     * swaps the icon, updates the in-memory article and shows a toast.
     */
    private void qFavAction() {
        try {
            if (mReadItem.getIsMyFavorites() == 0) {
                new DataBaseFunctions().updateMustReadFavoritesStatus(mReadItem.getArticleId(),1,"Articles");
                qFavAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_sel_img, 0, 0, 0);
                // Updating the in-memory flag means the next tap takes the opposite branch, and a
                // later refreshData shows the matching icon.
                mReadItem.setIsMyFavorites(1);
                Utility.showToast(getActivity(),"Article saved in your favourites.");
            } else {
                new DataBaseFunctions().updateMustReadFavoritesStatus(mReadItem.getArticleId(),0,"Articles");
                qFavAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_icon, 0, 0, 0);
                mReadItem.setIsMyFavorites(0);
                Utility.showToast(getActivity(),"Article removed in your favourites.");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Sends the article title and an app promotion line as plain text through the system share
     * chooser, then records a share event.
     */
    protected void allSocialShareMessage() {
        try {
            String shareMsg = "Article: "+mReadItem.getTitle();
            String shareBody = shareMsg + "\r\n\r\n";
            shareBody = shareBody + "\r\nDownload app and find out more articles... app-download.example/articles";
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sendIntent.setType("text/plain");
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, not from an activity.
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().getApplicationContext().startActivity(sendIntent);
            application.updateAction(mReadItem.getTitle(),"Share","Article Share");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Opens the discussion screen for the current article. It passes the title, the article id,
     * the discussion flag and a fixed Type of 15 as extras.
     */
    private void viewCommentData() {
        try {
            Intent intent = new Intent(getActivity(), QuizDiscussionActivity.class);
            intent.putExtra("QuizQStmt", mReadItem.getTitle());
            intent.putExtra("QuizQId", mReadItem.getArticleId());
            intent.putExtra("isMyDis", mReadItem.getIsMyDiscussion());
            intent.putExtra("Type", 15);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    /**
     * Called by the adapter when an item in the strip is tapped. It makes that item the current
     * article, hides the strip, re-renders, and then refreshes the adapter.
     */
    @Override
    public void articleClickListener(int pos) {
        try {
                position = pos;
                mReadItem = articleData.get(pos);
                moreDataView.setVisibility(View.GONE);
                refreshData();
                // The read flag is set only after refreshData, so refreshData still sees 0 and
                // writes the read status. The adapter is then refreshed with the updated list, so
                // it can show the item as read.
                articleData.get(pos).setIsRead(1);
                adapter.refreshData(articleData);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
