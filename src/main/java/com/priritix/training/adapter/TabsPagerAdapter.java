/*
 * Supplies the seven result tabs of a test. Each index in getItem creates one fragment type, and
 * the tabs array gives both the page count and the titles. All fragments share one Bundle holding
 * the catType given to the constructor under "CatType". Titles must stay in the same order as the
 * switch cases, since the title at an index labels whatever fragment that case returns.
 */
package com.priritix.training.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priritix.training.week.questions.FullQuestionAnalysisFragment;
import com.priritix.training.week.questions.FullTestAIRFragment;
import com.priritix.training.week.questions.FullTestExplanationFragment;
import com.priritix.training.week.questions.MyResultFragment;
import com.priritix.training.week.questions.PerformanceFragment;
import com.priritix.training.week.questions.ScoreTimeCompareFragment;
import com.priritix.training.week.questions.StrengthWeaknessFragment;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * getCount returns this array's length, so a title added without a matching case in getItem
	 * leaves that page with a null fragment.
	 */
	private String[] tabs = { "MY RESULT", "ANSWERS", "QUESTION ANALYSIS", "ALL INDIA RANK", "COMPARE", "MY PERFORMANCE", "STRENGTH/WEAKNESS" };

	private int catType = 0;
	private Bundle args = null;

	public TabsPagerAdapter(FragmentManager fm, int catType) {
		super(fm);
		this.catType = catType;
		args = new Bundle();
		// Built once here and handed to every fragment, so each sees the same CatType value.
		args.putInt("CatType", catType);
	}

	@Override
	public Fragment getItem(int index) {
		// FragmentStatePagerAdapter calls this again whenever a destroyed page is needed, so each
		// call creates a fresh fragment.
		switch (index) {
		case 0:
			MyResultFragment mResultFragment = new MyResultFragment();
			mResultFragment.setArguments(args);
			return mResultFragment;
		case 1:
			FullTestExplanationFragment mExplanationFragment = new FullTestExplanationFragment();
			mExplanationFragment.setArguments(args);
			return mExplanationFragment;
		case 2:
			FullQuestionAnalysisFragment mQuestionAnalysisFragment = new FullQuestionAnalysisFragment();
			mQuestionAnalysisFragment.setArguments(args);
			return mQuestionAnalysisFragment;
		case 3:
			FullTestAIRFragment mTestAIRFragment = new FullTestAIRFragment();
			mTestAIRFragment.setArguments(args);
			return mTestAIRFragment;
		case 4:
			ScoreTimeCompareFragment mTimeCompareFragment = new ScoreTimeCompareFragment();
			mTimeCompareFragment.setArguments(args);
			return mTimeCompareFragment;
		case 5:
			PerformanceFragment mPerformanceFragment = new PerformanceFragment();
			mPerformanceFragment.setArguments(args);
			return mPerformanceFragment;
		case 6:
			StrengthWeaknessFragment mStrengthFragment = new StrengthWeaknessFragment();
			mStrengthFragment.setArguments(args);
			return mStrengthFragment;
		}
		return null;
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
