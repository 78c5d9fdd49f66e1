/*
 * Supplies the eight result tabs of a ViewPager, creating a new fragment for each page. Every
 * fragment gets the same Bundle, which holds the category type under "CatType". The tabs array
 * sets both the page count and the page titles, so it must stay in step with the switch in
 * getItem. instantiateItem records each fragment's tag by position, and getFragment uses that map
 * with the FragmentManager to reach the live fragment for a page.
 */
package com.priritix.training.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.priritix.training.MyGkApplication;
import com.priritix.training.competition.SectionPerformanceFragment;
import com.priritix.training.week.questions.FullQuestionAnalysisFragment;
import com.priritix.training.week.questions.FullTestAIRFragment;
import com.priritix.training.week.questions.FullTestExplanationFragment;
import com.priritix.training.week.questions.MyResultFragment;
import com.priritix.training.week.questions.PerformanceFragment;
import com.priritix.training.week.questions.ScoreTimeCompareFragment;
import com.priritix.training.week.questions.StrengthWeaknessFragment;

import java.util.HashMap;

public class SectionTabPagerAdapter extends FragmentStatePagerAdapter {

    private String mTitle;
    private int catType;
    /**
     * Order matters: index i is the title of the page whose fragment getItem builds in case i.
     */
    private String[] tabs = new String[]{"MY RESULT", "SECTION PERFORMANCE", "ANSWERS", "QUESTION ANALYSIS", "ALL INDIA RANK", "COMPARE", "MY PERFORMANCE", "STRENGTH/WEAKNESS"};
    private Bundle bundle = null;
    private HashMap<Integer, String> mFragmentTags = null;
    private FragmentManager mFragmentManager = null;
    private MyGkApplication mApplication = null;

    /**
     * The bundle is built once here, so catType is fixed for the adapter's lifetime and every
     * fragment receives the same Bundle instance.
     */
    public SectionTabPagerAdapter(FragmentManager fm, int catType) {
        super(fm);
        mFragmentManager = fm;
        mFragmentTags = new HashMap<Integer, String>();
        this.catType = catType;
        bundle = new Bundle();
        bundle.putInt("CatType", this.catType);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                MyResultFragment myResultFragment = new MyResultFragment();
                myResultFragment.setArguments(bundle);
                return myResultFragment;
            case 1:
                SectionPerformanceFragment sectionPerformanceFragment = new SectionPerformanceFragment();
                sectionPerformanceFragment.setArguments(bundle);
                return sectionPerformanceFragment;
            case 2:
                FullTestExplanationFragment fullTestExplanationFragment = new FullTestExplanationFragment();
                fullTestExplanationFragment.setArguments(bundle);
                return fullTestExplanationFragment;
            case 3:
                FullQuestionAnalysisFragment fullQuestionAnalysisFragment = new FullQuestionAnalysisFragment();
                fullQuestionAnalysisFragment.setArguments(bundle);
                return fullQuestionAnalysisFragment;

            case 4:
                FullTestAIRFragment fullTestAIRFragment = new FullTestAIRFragment();
                fullTestAIRFragment.setArguments(bundle);
                return fullTestAIRFragment;
            case 5:
                ScoreTimeCompareFragment scoreTimeCompareFragment = new ScoreTimeCompareFragment();
                scoreTimeCompareFragment.setArguments(bundle);
                return scoreTimeCompareFragment;
            case 6:
                PerformanceFragment performanceFragment = new PerformanceFragment();
                performanceFragment.setArguments(bundle);
                return performanceFragment;
            case 7:
                StrengthWeaknessFragment strengthWeaknessFragment = new StrengthWeaknessFragment();
                strengthWeaknessFragment.setArguments(bundle);
                return strengthWeaknessFragment;
            // Positions outside 0 to 7 return null; getCount keeps the pager inside that range as
            // long as tabs has eight entries.
            default:
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass creates or restores the fragment. The tag read from the returned fragment
        // is then stored by position, replacing any earlier entry for that page.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            // record the fragment tag here.
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            mFragmentTags.put(position, tag);
        }
        return obj;
    }

    public Fragment getFragment(int position) {
        // Returns null for a page that was never instantiated. Otherwise the lookup goes through
        // the FragmentManager, which returns null when no fragment currently has that tag.
        String tag = mFragmentTags.get(position);
        if (tag == null)
            return null;
        return mFragmentManager.findFragmentByTag(tag);
    }

    @Override
    public int getCount() {
        return tabs.length;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }
}
