/*
 * Two-tab screen for finding a course summary: tab 0 holds SelectionDepartmetFragment and tab 1
 * holds SearchToBookFragment in a ViewPager. init must find the views and create the fragments
 * before buildToTab adds them to the adapter and before the listeners are registered, because both
 * steps use those fields. Text from txtSearch is passed to the search fragment either on an editor
 * action or on a search-button click. The tab listener swaps which of the two header layouts is
 * visible.
 */
package tr.edu.torrilio.ozetoku.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import tr.edu.torrilio.ozetoku.R;
import tr.edu.torrilio.ozetoku.ui.adapters.ViewPagerOfMainAdapter;
import tr.edu.torrilio.ozetoku.ui.fragments.SearchToBookFragment;
import tr.edu.torrilio.ozetoku.ui.fragments.SelectionDepartmetFragment;

/**
 * selection to ebook **
 */
public class ChooseToEBookActivity extends ActionBarActivity {
    EditText txtSearch;
    ImageButton btnSearch;
    TabLayout tablayout;
    ViewPager viewpager;

    LinearLayout tmpSearch;
    LinearLayout tmpSelection;

    ViewPagerOfMainAdapter mTabAdapter;
    SearchToBookFragment mSearchToBookFragment;
    SelectionDepartmetFragment mSelectionDepartmetFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_to_ebook);
        init();
        buildToTab();
        registerHandler();

    }

    private void registerHandler() {
        tablayout_SelectedTab();
        btnSearch_Click();
        txtSearch_EditorAction();
    }

    /**
     * Every editor action, such as the keyboard's done or search key, runs a search with the
     * current text. Returning false leaves the event unconsumed, so default action handling still
     * applies.
     */
    private void txtSearch_EditorAction() {
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (mSearchToBookFragment != null)
                    mSearchToBookFragment.buildToBook(txtSearch.getText().toString());
                return false;
            }
        });
    }

    private void btnSearch_Click() {
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mSearchToBookFragment != null && txtSearch != null)
                        mSearchToBookFragment.buildToBook(txtSearch.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Position 0 is the course-selection fragment, the first one added in buildToTab: it hides
     * tmpSearch and shows tmpSelection. Any other tab does the reverse, so changing the tab order
     * in buildToTab also requires changing this check.
     */
    private void tablayout_SelectedTab() {
        tablayout.setOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    txtSearch.performClick();
                    tmpSearch.setVisibility(View.GONE);
                    tmpSelection.setVisibility(View.VISIBLE);
                } else {
                    tmpSelection.setVisibility(View.GONE);
                    tmpSearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Tab order and titles follow insertion order here. setupWithViewPager builds the tabs from
     * the adapter, so it must come after setAdapter.
     */
    private void buildToTab() {
        mTabAdapter.AddFragment(mSelectionDepartmetFragment, "Ders Seçimi");
        mTabAdapter.AddFragment(mSearchToBookFragment, "Ders Adı İle Arama");

        viewpager.setAdapter(mTabAdapter);

        tablayout.setupWithViewPager(viewpager);
    }

    private void init() {
        txtSearch = findViewById(R.id.txtSearch);
        btnSearch = findViewById(R.id.btnSearch);
        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);

        tmpSearch = findViewById(R.id.tmpSearch);
        tmpSelection = findViewById(R.id.tmpSelection);

        // Each fragment is created once per onCreate and kept in a field. This lets the search
        // handlers call buildToBook on the same instance the pager shows.
        mTabAdapter = new ViewPagerOfMainAdapter(getSupportFragmentManager());
        mSearchToBookFragment = new SearchToBookFragment();
        mSelectionDepartmetFragment = new SelectionDepartmetFragment();
    }


}
