/*
 * Binds a list of surveys to reused rows, each showing the survey name, the user's participation
 * status in a color chosen by that status, and the survey's own status text. getView picks each
 * row's click listener from the participation status. In-progress and not-joined rows open the
 * introduction page with the whole survey, once IsCanMove and a status check pass. Joined rows
 * open the result page with the answer sheet id. IsCanMove checks the end status and answer limits
 * and shows a toast for each check that fails.
 */
package com.valtetor.conveniencemedical.act.questionnaire.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetor.conveniencemedical.act.questionnaire.QuestionnaireIntroduction;
import com.valtetor.conveniencemedical.act.questionnaire.QuestionnaireResultActivity;
import com.valtetor.conveniencemedical.util.MrCodeUtil;

import java.util.List;

import mobi.zendetro.cma.R;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurvey;

public class QuestionnaireMyListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Read by position in every getView, click and IsCanMove call; the reference is kept as
     * passed, so taps see the caller's list as it is at tap time.
     */
    private List<CmasSurvey> list;
    private LayoutInflater mInflater;
    /**
     * Shared by all rows; each click listener puts a new Intent here before adding its extras, so
     * no extras of an earlier tap are carried over.
     */
    private Intent intent;


    public QuestionnaireMyListAdapter(Context mContext, List<CmasSurvey> list) {
        this.mContext = mContext;
        this.list = list;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order, not a survey's identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated and its four views looked up only when no recycled view is given;
        // a recycled view brings its ViewHolder back through the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.questionnaire_list_item, null);
            holder = new ViewHolder();
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
            holder.txt_details = (TextView) convertView.findViewById(R.id.txt_details);
            holder.question_item_layout = (RelativeLayout) convertView.findViewById(R.id.question_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each of the three statuses sets this row's own listener; a status that matches no case
        // keeps the listener from the row's earlier binding.
        holder.txt_title.setText(list.get(position).getSurveyName());
        intent = new Intent();
        // The user's status text is matched exactly against three values; the matching case sets
        // both the status color and the row's listener.
        switch (list.get(position).getCurrentUserStatusName()) {
            case "答题中":
                holder.txt_status.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
                // Only a survey still in progress opens the introduction; a tap on a finished or
                // full survey shows IsCanMove's toast and opens nothing.
                holder.question_item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // IsCanMove runs first, so its toasts appear even when the status check
                        // then fails, and the page opens only if both pass. For example, a survey
                        // with no limit reached whose status is neither in progress nor ended
                        // opens nothing and shows no toast.
                        if (IsCanMove(position)&&"评测进行中".equals(list.get(position).getStatusName())) {
                            intent = new Intent(mContext, QuestionnaireIntroduction.class);
                            intent.putExtra("CmasSurvey", list.get(position));
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
            case "未参与":
                holder.txt_status.setTextColor(mContext.getResources().getColor(R.color.color_light_gray));
                holder.question_item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same gate as the in-progress case; the two cases differ only in the
                        // status text color.
                        if (IsCanMove(position)&&"评测进行中".equals(list.get(position).getStatusName())) {
                            intent = new Intent(mContext, QuestionnaireIntroduction.class);
                            intent.putExtra("CmasSurvey", list.get(position));
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
            case "已参与":
                holder.txt_status.setTextColor(mContext.getResources().getColor(R.color.color_green_text_normal));
                // A participated survey opens the result page whatever the survey's own status and
                // answering limits: IsCanMove only decides whether the questionnaire may be entered.
                    holder.question_item_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        intent = new Intent(mContext, QuestionnaireResultActivity.class);
                        // 点击"已参与"时，直接跳转到答题结果页面
                        intent.putExtra("answerSheetId", list.get(position).getSheetId());
                        mContext.startActivity(intent);
                        }
                    });
                break;
        }
        // Status and detail texts are set after the switch, so rows whose status matches no case
        // still show both.
        holder.txt_status.setText(list.get(position).getCurrentUserStatusName());
        holder.txt_details.setText(list.get(position).getStatusName());
        return convertView;
    }

    /**
     *  【说明】 : 验证评测状态，不进不同状态时，不能进入问卷
     *  【参数】 : position 条目位置
     *  【返回】 : boolean  是否能前进
     */
    private boolean IsCanMove(int position){
        // Starts true and each check can only clear it; no check returns early, so a survey
        // failing several checks shows one toast per failure.
        boolean iscan=true;

        if(list.get(position).getStatusName().equals("评测已结束")){
            iscan=false;
            MrCodeUtil.showToastShort(mContext,"评测已结束");
        }
        // A limit of zero or below skips this check. With a limit of 3, a user with 3 answers is
        // blocked and one with 2 may go on.
        if(list.get(position).getLimitAnswerSheetTimes()>0){
            if(list.get(position).getLimitAnswerSheetTimes()==list.get(position).getCurrentUserAnswerTimes()){
                iscan=false;
                MrCodeUtil.showToastShort(mContext,"答题次数已满");
            }
        }
        // Same rule for the count of people who have answered: a limit of 100 blocks once that
        // count equals 100.
        if(list.get(position).getLimitAnswerSheetCount()>0){
            if(list.get(position).getLimitAnswerSheetCount()==list.get(position).getHasAnswerSheetCount()){
                iscan=false;
                MrCodeUtil.showToastShort(mContext,"答题人数已满");
            }
        }
        return iscan;
    }

    /**
     * Holds a row's views so a recycled row skips findViewById.
     */
    private class ViewHolder {
        TextView txt_title;
        TextView txt_status;
        TextView txt_details;
        RelativeLayout question_item_layout;
    }


}
