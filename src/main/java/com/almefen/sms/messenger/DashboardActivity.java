/*
 * Hosts a two-page ViewPager, with FirstFragment at position 0 and SecondFragment at position 1,
 * and sends each edit of the search field to whichever page is current. It does this through
 * static listener slots that the fragments fill. onCreate empties those slots before the pager
 * creates fresh fragments. onResume clears the search, resets both Util search flags and asks the
 * bound list listener to reload. isActivityVisible reports whether the dashboard is between
 * onResume and onPause.
 */
package com.almefen.sms.messenger;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.almefen.sms.messenger.Fragments.FirstFragment;
import com.almefen.sms.messenger.Fragments.SecondFragment;
import com.almefen.sms.messenger.Interfaces.ListViewUpdateListener;
import com.almefen.sms.messenger.Interfaces.chatSearchListener;
import com.almefen.sms.messenger.Interfaces.contactSearchListener;
import com.almefen.sms.messenger.Util.Util;

/**
 * The app's start: the conversations and contacts tabs, with one search field above them that
 * searches the tab on show.
 */
public class DashboardActivity extends FragmentActivity {

    /**
     * Static so the fragments can bind themselves without a reference to this activity.
     */
    private static chatSearchListener mChatSearchListener;
    private static contactSearchListener mContactSearchListener;
    /**
     * Called on every resume. It stays null until a fragment binds it, and while it is null the
     * reload is skipped.
     */
    private static ListViewUpdateListener listViewUpdateListener;
    /**
     * True from onResume to onPause. Because it is static, it holds whatever the last dashboard
     * instance to resume or pause set.
     */
    private static boolean activityVisible;

    ViewPager viewPager;
    EditText editTextSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Listeners bound by an earlier dashboard's fragments are stale; this one's fragments bind
        // themselves when their views are made.
        bindChatSearchListener(null);
        bindContactSearchListener(null);
        bindListViewListener(null);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when its fragment manager has no
                // fragment yet for that position. So each newInstance runs once per page, not on
                // every swipe.
                return position == 0 ? FirstFragment.newInstance("") : SecondFragment.newInstance("");
            }

            @Override
            public int getCount() {
                // Must agree with getItem and getPageTitle. Both map any position other than 0 to
                // the contacts page.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.conversations : R.string.contacts);
            }
        });

        editTextSearch = findViewById(R.id.editTextSearch);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag tells the tab's click handler that its rows now come from the search.
                if (viewPager.getCurrentItem() == 0 && mChatSearchListener != null) {
                    Util.booleanChatSearch = true;
                    mChatSearchListener.chatSearchListener(s.toString());
                } else if (viewPager.getCurrentItem() == 1 && mContactSearchListener != null) {
                    Util.booleanContactSearch = true;
                    mContactSearchListener.contactSearchListener(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityVisible = true;
        // Back from a chat: the search starts afresh and the conversations reload, so a read
        // chat's unread count shows as cleared.
        editTextSearch.setText("");
        // The setText above can fire onTextChanged, which sets a page's flag to true. Clearing
        // both flags after it leaves them false whatever that call did, so these lines must stay
        // below it.
        Util.booleanChatSearch = false;
        Util.booleanContactSearch = false;
        // Skipped when no fragment has bound a listener since onCreate cleared the slot.
        if (listViewUpdateListener != null) {
            listViewUpdateListener.onListViewUpdate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityVisible = false;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void bindChatSearchListener(chatSearchListener listener) {
        // Passing null unbinds the slot, and typing on the conversations page is then ignored.
        mChatSearchListener = listener;
    }

    public static void bindContactSearchListener(contactSearchListener listener) {
        mContactSearchListener = listener;
    }

    public static void bindListViewListener(ListViewUpdateListener listener) {
        listViewUpdateListener = listener;
    }
}
