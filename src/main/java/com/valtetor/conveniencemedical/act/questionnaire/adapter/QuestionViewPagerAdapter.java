/*
 * Backs the questionnaire ViewPager with the shared static QuestionnaireDate.fragments list: page
 * i is element i, and the count is the list size, so the list should be filled before paging
 * starts.
 */
package com.valtetor.conveniencemedical.act.questionnaire.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valtetor.conveniencemedical.act.questionnaire.answer.QuestionnaireDate;

/**
 * 【说明】：答题页的 ViewPager 适配器，每页为 QuestionnaireDate.fragments 中的一道问题
 */
public class QuestionViewPagerAdapter extends FragmentPagerAdapter {

    public QuestionViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return QuestionnaireDate.fragments.get(position);
    }

    @Override
    public int getCount() {
        return QuestionnaireDate.fragments.size();
    }
}
