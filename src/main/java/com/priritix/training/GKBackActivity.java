/*
 * Shared base activity for screens that need a back-navigating toolbar and a common overflow menu.
 * Overriding setContentView wires up the toolbar as soon as a layout is set, and
 * onPrepareOptionsMenu rebuilds the menu each time so the discussion badge shows the current
 * unread comment count. Menu selections log an event through the application object and open the
 * matching screen. Subclasses can override useToolbar to hide the toolbar.
 */
package com.priritix.training;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.exam.MyExamActivity;
import com.priritix.training.favorites.FavoritesActivity;
import com.priritix.training.favorites.MyDiscussionActivity;
import com.priritix.training.favorites.MyNotificationActivity;
import com.priritix.training.selectquiz.UpdatesActivity;
import com.priritix.training.utils.NightModeHelper;

public class GKBackActivity extends AppCompatActivity {
    private Toolbar mActionBarToolbar;
    private MyGkApplication application;

    /**
     * The toolbar lookup has to follow super.setContentView, since findViewById finds nothing
     * before the layout is inflated.
     */
    @Override
    public void setContentView(final int layoutResId) {
        super.setContentView(layoutResId);
        getActionBarToolbar();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyGkApplication) getApplication();
    }

    /**
     * Finds and caches the toolbar on first call; later calls return the cached view. A layout
     * without R.id.toolbar leaves it null and the lookup is repeated on the next call.
     */
    protected Toolbar getActionBarToolbar() {
        if (mActionBarToolbar == null) {
            mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
            if (mActionBarToolbar != null) {
                mActionBarToolbar.setNavigationContentDescription(getResources().getString(R.string.app_name));
                // Only a toolbar used as the action bar gets menu and Up handling; otherwise it
                // stays in the layout but is hidden.
                if (useToolbar()) {
                    this.setSupportActionBar(mActionBarToolbar);
                } else {
                    mActionBarToolbar.setVisibility(View.GONE);
                }
            }
        }
        return mActionBarToolbar;
    }

    /**
     * Clearing and inflating again on every prepare makes the badge count refresh each time the
     * menu is invalidated, instead of keeping the value from the first inflation.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_base_back, menu);

        try {
            MenuItem item = menu.findItem(R.id.action_discussion);
            // The discussion item gets a custom view so it can show a count badge; a custom action
            // view does not deliver clicks to onOptionsItemSelected, which is why the icon has its
            // own click listener below.
            MenuItemCompat.setActionView(item, R.layout.comment_bage_layout);
            RelativeLayout badgeLayout = (RelativeLayout) MenuItemCompat.getActionView(item);

            ImageView notifIcon = (ImageView) badgeLayout.findViewById(R.id.ic_chat_btn);

            // show unread comment count on the menu badge
            TextView commentCountText = (TextView) badgeLayout.findViewById(R.id.comment_count_txt);
            DataBaseFunctions dff = new DataBaseFunctions();
            int unreadCommentsCount = dff.getUpdatesCommentsCount();
            if ((commentCountText != null)) {
                // Badge rules: 0 hides the text, 1 to 10 show the number, and above 10 the number
                // gets a plus sign, e.g. 11 shows "11+".
                if (unreadCommentsCount == 0) {
                    commentCountText.setText("");
                    commentCountText.setVisibility(View.INVISIBLE);
                } else if (unreadCommentsCount > 10) {
                    commentCountText.setVisibility(View.VISIBLE);
                    commentCountText.setText(unreadCommentsCount + "+");
                } else {
                    commentCountText.setVisibility(View.VISIBLE);
                    commentCountText.setText("" + unreadCommentsCount);
                }
                commentCountText.setPadding(2, 2, 2, 2);
                commentCountText.setTypeface(MyGkApplication.ROBOTO_REGULAR);
            }

            notifIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    application.updateAction("HamburgMenuView", "Select", "Comments");
                    Intent intent = new Intent(getApplicationContext(), MyDiscussionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The result of the superclass onCreateOptionsMenu decides whether the menu is displayed;
        // the menu has already been filled above.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each item logs a HamburgMenuView event and starts its screen. Only the notification item
     * returns true itself; every other branch falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            application.updateAction("HamburgMenuView", "Select", "Share APP");
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Current Affairs in English/Hindi");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "I found this great app for Daily GK and current affairs. I am getting a very high score, check your. (https://goo.gl/ujLnXz)");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Invite A Friend"));
        } else if (id == R.id.action_discussion || id == R.id.comment_item) {
            application.updateAction("HamburgMenuView", "Select", "My Discussion");
            Intent intent = new Intent(getApplicationContext(), MyDiscussionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.action_latest) {
            application.updateAction("HamburgMenuView", "Select", "Latest Updates");
            Intent intent = new Intent(getApplicationContext(), UpdatesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.action_fav) {
            application.updateAction("HamburgMenuView", "Select", "Favorites");
            Intent intent = new Intent(getApplicationContext(), FavoritesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.action_notification) {
            application.updateAction("HamburgMenuView", "Select", "My Notification");
            Intent intent = new Intent(getApplicationContext(), MyNotificationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_profile) {
            application.updateAction("HamburgMenuView", "Select", "Profile");
            Intent profile = new Intent(getApplicationContext(), SignUpActivity.class);
            profile.putExtra("LoginType", 2);
            profile.putExtra("Skip", false);
            startActivity(profile);
        } else if (id == R.id.action_settings) {
            application.updateAction("HamburgMenuView", "Select", "Settings");
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        } else if (id == R.id.action_jobs) {
            application.updateAction("HamburgMenuView", "Select", "My Jobs");
            startActivity(new Intent(getApplicationContext(), MyExamActivity.class));
        } else if (id == R.id.action_night) {
            application.updateAction("HamburgMenuView", "Select", "Night Mode");
            NightModeHelper mNightModeHelper = new NightModeHelper(
                    GKBackActivity.this, R.style.AppTheme_Dark);
            mNightModeHelper.toggle();
        } else if (id == android.R.id.home) {
            // Screens opened from a notification have no app screen behind them, so Up starts the
            // main activity with CLEAR_TOP and finishes this one instead of just going back.
            try {
                if (getIntent().getBooleanExtra("IsNotif", false)) {
                    // Resetting the extra means a second Up press on this same intent takes the
                    // plain back path.
                    getIntent().putExtra("IsNotif", false);
                    Intent in = new Intent(this, GkMainActivity.class);
                    in.putExtra("isStart", true);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                    finish();
                } else {
                    super.onBackPressed();
                }
            } catch (Exception ex) {
                // If anything fails on this path, the activity is still closed so the Up press is
                // not lost.
                ex.printStackTrace();
                finish();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Subclasses return false to keep the toolbar hidden and not install it as the action bar.
     */
    protected boolean useToolbar() {
        return true;
    }
}
