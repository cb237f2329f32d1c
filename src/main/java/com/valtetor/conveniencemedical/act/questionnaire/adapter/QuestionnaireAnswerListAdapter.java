/*
 * Shows the answer slots of one questionnaire question as list rows, with one row layout per
 * answer type: free text, date, integer slider, integer buttons and single-choice radio. getView
 * fills each row from the shared QuestionnaireDate.myAnswer_list, where answers are keyed by
 * answer id plus the id of the question at QuestionnaireDate.questionPosition. If nothing is saved
 * it falls back to the answer's default, and every edit is written back into that list through
 * putAnswer. Alongside, CanUpList keeps a filled flag per position, which callers read through
 * isCanUp. Choosing a radio option hides and clears the answers that option disables, and it
 * replaces QuestionnaireDate.removerQuestionId_list with the question ids the option disables.
 */
package com.valtetor.conveniencemedical.act.questionnaire.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valtetor.conveniencemedical.act.questionnaire.answer.DateDialogTools;
import com.valtetor.conveniencemedical.act.questionnaire.answer.OnSelectItemListen;
import com.valtetor.conveniencemedical.act.questionnaire.answer.QuestionnaireDate;
import com.valtetor.conveniencemedical.act.questionnaire.fragment.NewItemButton;
import com.valtetor.conveniencemedical.act.questionnaire.fragment.NewItemRadio;
import com.valtetor.conveniencemedical.util.MrCodeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.zendetro.cma.R;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveyAnswer;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveyOption;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveySheetValue;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasSurveyAnswerType;

/**
 * The answer list must keep its size while the adapter is in use, because CanUpList and views are
 * sized from it once, in the constructor, and both are indexed by position.
 */
public class QuestionnaireAnswerListAdapter  extends BaseAdapter{

    private LayoutInflater mLayoutInflater;
    /**
     * Kept for the date picker, which getView opens with it.
     */
    private Context mContext;

    /**
     * The value of the slider row built most recently. Slider rows' listeners keep the value
     * object of their own row; the other types hold theirs in a local of getView.
     */
    private CmasSurveySheetValue seekSv;

    /**
     * This is rebuilt every time an INT_ITEM row is bound, so it only describes the newest such
     * row.
     */
    private ArrayList<Integer> itemList;

    /**
     * The answers of the shown question, in row order; rows, flags and views all use these same
     * positions.
     */
    private List<CmasSurveyAnswer> list;
    /**
     * Holders of the row of each type bound last. They are overwritten on every binding, and
     * hideDisabledAnswers reuses item_holder, so no listener reads these fields; each listener
     * keeps its own row's objects instead.
     */
    private Item_INPUT_TEXT_Holder edit_holder = null;
    private Item_INPUT_DATE_Holder date_holder = null;
    private Item_INT_SLIDE_Holder slide_holder = null;
    private Item_INT_ITEM_Holder item_holder = null;
    private Item_RADIO_Holder radio_holder = null;
    /**
     * Last text seen in any row of the matching type, read through the getters; with several rows
     * of one type only the latest write is kept.
     */
    private String EdtiText = null, DateText = null, SeekText = null;
    /**
     * Slider value shared by all slider rows. The minus and plus buttons recompute it from their
     * own seek bar's progress before using it, so a value left by another row does not carry over.
     */
    private int SeekNum;

    /**
     * Maximum minus minimum of the latest slider bound with a maximum; it becomes that seek bar's
     * top and is captured per row as rowMax.
     */
    private int itemValue;

    /**
     * Indexed by list position, one slot per answer from the start; a position whose row has not
     * been shown yet counts as not filled.
     */
    private ArrayList<Boolean> CanUpList;

    /**
     * Rebuilt from the answer's options on each radio binding and passed to the radio view.
     */
    private ArrayList<CmasSurveyOption> radio_list;
    /**
     * Answer ids disabled by the chosen radio option; getView hides any row whose answer id
     * appears here.
     */
    private ArrayList<String> removeId_list = new ArrayList<>();
    /**
     * Indexed by list position: the view that currently shows that position, or null if none
     * does. A recycled view is taken off the position it showed before.
     */
    private ArrayList<View> views = new ArrayList();

    /**
     * Minimum of the latest slider row bound with a minimum, 0 until then; a seek bar's progress
     * is the shown value minus this.
     */
    private int mini = 0;

    /**
     * Starts every position as unfilled and not shown.
     */
    public QuestionnaireAnswerListAdapter(Context ct, List<CmasSurveyAnswer> list) {
        this.mContext = ct;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(ct);
        CanUpList = new ArrayList<>(Collections.nCopies(list.size(), false));
        views.addAll(Collections.nCopies(list.size(), (View) null));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Returns the view that currently shows that position, or null if no view does.
     */
    public View getItemView(int position){
        return views.get(position);
    }

    /**
     * Ids are positions, so they change whenever the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    // 每种答案类型一种行视图，复用的行只交给同类型的位置
    @Override
    public int getViewTypeCount() {
        return CmasSurveyAnswerType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is below getViewTypeCount, as ListView requires. ListView only passes a
        // recycled view to a position of the same type, which is what lets each case below cast
        // getTag to its own holder class.
        return list.get(position).getAnswerType().ordinal();
    }

    public String getEdtiText() {
        return EdtiText;
    }

    public void setEdtiText(String edtiText) {
        EdtiText = edtiText;
    }

    public String getDateText() {
        return DateText;
    }

    public void setDateText(String dateText) {
        DateText = dateText;
    }

    public int getSeekNum() {
        return SeekNum;
    }

    public void setSeekNum(int seekNum) {
        SeekNum = seekNum;
    }

    /**
     * Returns the live list, not a copy, so a caller sees later changes, including those that
     * listeners make after the call.
     */
    public ArrayList<Boolean> isCanUp() {
        return CanUpList;
    }

    public String getSeekText() {
        return SeekText;
    }

    public void setSeekText(String seekText) {
        SeekText = seekText;
    }

    /**
     * Builds or recycles the row for the answer's type and shows the saved value, falling back to
     * the answer's default. A recycled row's listeners from its earlier binding are removed or
     * replaced when the row is bound again.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CmasSurveyAnswer Answer = list.get(position);

        switch (Answer.getAnswerType()) {

            case INPUT_TEXT:
                // getAnswer returns a new object, so the row edits its own copy and the shared
                // list only changes through putAnswer.
                final CmasSurveySheetValue editSv = getAnswer(position);
                editSv.setSheetId(QuestionnaireDate.getSheetId());
                // The question id comes from the shared position, so the row is keyed to whatever
                // question QuestionnaireDate.questionPosition points at when it is bound.
                editSv.setQuestionId(QuestionnaireDate.AllQuestion.get(QuestionnaireDate.questionPosition).getQuestionId());
                editSv.setAnswerId(list.get(position).getAnswerId());
                // A new row starts unfilled; the checks below then set the flag from the value the
                // row ends up showing.
                if (convertView == null) {
                    edit_holder = new Item_INPUT_TEXT_Holder();
                    convertView = mLayoutInflater.inflate(R.layout.questionnaire_type_text, null);
                    edit_holder.editText = (EditText) convertView.findViewById(R.id.questionEditText);
                    convertView.setTag(edit_holder);
                    CanUpList.set(position, false);
                } else {
                    edit_holder = (Item_INPUT_TEXT_Holder) convertView.getTag();
                }
                // The old watcher must go before setText below, or setting this position's text
                // would store it under the position the row showed before. On a new holder the
                // watcher is still null.
                edit_holder.editText.removeTextChangedListener(edit_holder.watcher);
                // The maximum must parse as an integer or this throws NumberFormatException. For
                // example, a maximum of "20" limits the field to 20 characters; with none, the
                // empty filter array drops a limit left by an earlier binding.
                if (!MrCodeUtil.isEmpty(Answer.getMaximumValue())) {
                    edit_holder.editText.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(Integer.parseInt(Answer.getMaximumValue()))
                    });
                } else {
                    edit_holder.editText.setFilters(new InputFilter[0]);
                }
                // A saved value wins over the default. A default that is used is written to the
                // shared list, so it counts as answered without the user typing.
                if (!MrCodeUtil.isEmpty(editSv.getValue())) {
                    setEdtiText(editSv.getValue());
                    edit_holder.editText.setText(getEdtiText());
                    CanUpList.set(position, true);
                    putAnswer(editSv, position);
                } else if (!MrCodeUtil.isEmpty(Answer.getDefaultValue())) {
                    setEdtiText(Answer.getDefaultValue());
                    edit_holder.editText.setText(getEdtiText());
                    editSv.setValue(Answer.getDefaultValue());
                    CanUpList.set(position, true);
                    putAnswer(editSv, position);
                } else {
                    edit_holder.editText.setText("");
                }
                // The filled flag follows this row's own value.
                if (MrCodeUtil.isEmpty(editSv.getValue())) {
                    CanUpList.set(position, false);
                }else {
                    CanUpList.set(position, true);
                }
                edit_holder.editText.addTextChangedListener(edit_holder.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Text is stored after MrCodeUtil.removeSpace. Clearing the field only
                        // drops the flag; the value saved before is left in the shared list.
                        if (!MrCodeUtil.isEmpty(MrCodeUtil.removeSpace(s.toString()))) {
                            editSv.setValue(MrCodeUtil.removeSpace(s.toString()));
                            setEdtiText(MrCodeUtil.removeSpace(s.toString()));
                            putAnswer(editSv, position);
                            CanUpList.set(position, true);
                        } else {
                            CanUpList.set(position, false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                break;

            case INPUT_DATE:

                final CmasSurveySheetValue dateSv = getAnswer(position);

                if (convertView == null) {
                    date_holder = new Item_INPUT_DATE_Holder();
                    convertView = mLayoutInflater.inflate(R.layout.questionnaire_type_date, null);
                    date_holder.textView = (TextView) convertView.findViewById(R.id.questionText);
                    convertView.setTag(date_holder);
                    CanUpList.set(position, false);
                } else {
                    date_holder = (Item_INPUT_DATE_Holder) convertView.getTag();
                }
                // Removed before setText for the same reason as in the text row.
                date_holder.textView.removeTextChangedListener(date_holder.watcher);

                dateSv.setSheetId(QuestionnaireDate.getSheetId());
                dateSv.setQuestionId(QuestionnaireDate.AllQuestion.get(QuestionnaireDate.questionPosition).getQuestionId());
                dateSv.setAnswerId(Answer.getAnswerId());

                if (!MrCodeUtil.isEmpty(dateSv.getValue())) {
                    date_holder.textView.setText(dateSv.getValue());
                    putAnswer(dateSv, position);
                    CanUpList.set(position, true);
                } else if (!MrCodeUtil.isEmpty(Answer.getDefaultValue())) {
                    date_holder.textView.setText(Answer.getDefaultValue());
                    dateSv.setValue(Answer.getDefaultValue());
                    putAnswer(dateSv, position);
                    CanUpList.set(position, true);
                } else {
                    date_holder.textView.setText("");
                }

                // The flag and DateText are taken from the text as it stands when ShowDate
                // returns. A date written to the view after that reaches the watcher below, which
                // stores it. This listener replaces the one from the row's earlier binding.
                date_holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DateDialogTools.ShowDate(mContext, (TextView) view);
                        if (!MrCodeUtil.isEmpty((((TextView) view).getText().toString()))) {
                            CanUpList.set(position,true);
                        }
                        setDateText((((TextView) view).getText().toString()));
                    }
                });

                date_holder.textView.addTextChangedListener(date_holder.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every non-empty change, whether from the dialog or from setText, is
                        // stored under this position.
                        if (!MrCodeUtil.isEmpty(s.toString())) {
                            setDateText(s.toString());
                            dateSv.setValue(s.toString());
                            putAnswer(dateSv,position);
                            CanUpList.set(position,true);
                        } else {
                            CanUpList.set(position, false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;

            // 整数型滑动条
            case INT_SLIDE:
                // The value object goes into the seekSv field, but the listeners below use the
                // reference captured as rowSv, so a later slider binding cannot redirect them.
                seekSv = getAnswer(position);
                seekSv.setSheetId(QuestionnaireDate.getSheetId());
                seekSv.setQuestionId(QuestionnaireDate.AllQuestion.get(QuestionnaireDate.questionPosition).getQuestionId());
                seekSv.setAnswerId(Answer.getAnswerId());
                slide_holder = null;

                if (convertView == null) {
                    slide_holder = new Item_INT_SLIDE_Holder();
                    convertView = mLayoutInflater.inflate(R.layout.questionnaire_type_progress, null);
                    slide_holder.subtraction_btn = (Button) convertView.findViewById(R.id.subtraction_btn);
                    slide_holder.edit_comment = (TextView) convertView.findViewById(R.id.edit_comment);
                    slide_holder.add_btn = (Button) convertView.findViewById(R.id.add_btn);
                    slide_holder.seekBar = (SeekBar) convertView.findViewById(R.id.seekBar);
                    slide_holder.title = (TextView) convertView.findViewById(R.id.title);
                    convertView.setTag(slide_holder);
                    CanUpList.set(position, false);
                } else {
                    slide_holder = (Item_INT_SLIDE_Holder) convertView.getTag();
                }
                // 复用的行先去掉上次绑定的监听，下面设值时不再改别的答案
                slide_holder.edit_comment.removeTextChangedListener(slide_holder.watcher);
                slide_holder.seekBar.setOnSeekBarChangeListener(null);

                slide_holder.title.setText(Answer.getAnswerName());


                // If a minimum is given and the row has neither a saved value nor a default, the
                // value starts at that minimum.
                if (!MrCodeUtil.isEmpty(Answer.getMinimumValue())) {
                    // Must parse as an integer or this throws NumberFormatException.
                    mini = Integer.parseInt(Answer.getMinimumValue());
                    if (MrCodeUtil.isEmpty(seekSv.getValue()) && MrCodeUtil.isEmpty(Answer.getDefaultValue())) {
                        seekSv.setValue(String.valueOf(mini));
                        putAnswer(seekSv, position);
                        CanUpList.set(position, true);
                    }
                }

                // A given maximum must be numeric, or this throws; without one the bar keeps its
                // range. The seek bar range is 0..itemValue. For example, with min 10 and max 20
                // the bar runs 0..10 and progress p shows the value 10+p.
                if (!MrCodeUtil.isEmpty(Answer.getMaximumValue())) {
                    itemValue = Integer.parseInt(Answer.getMaximumValue()) - mini;

                    slide_holder.seekBar.setMax(itemValue);
                }

                // Values are stored as text, and the seek bar shows the value minus the minimum.
                // For example, with minimum 10 a saved "15" gives progress 5, and a default "12"
                // gives progress 2.
                if (!MrCodeUtil.isEmpty(seekSv.getValue())) {
                    slide_holder.edit_comment.setText(seekSv.getValue());
                    slide_holder.seekBar.setProgress(Integer.parseInt(seekSv.getValue()) - mini);
                    CanUpList.set(position, true);
                    putAnswer(seekSv, position);
                } else if (!MrCodeUtil.isEmpty(Answer.getDefaultValue())) {
                    slide_holder.edit_comment.setText(Answer.getDefaultValue());
                    slide_holder.seekBar.setProgress(Integer.parseInt(Answer.getDefaultValue()) - mini);
                    setSeekNum(Integer.parseInt(Answer.getDefaultValue()));
                    seekSv.setValue(Answer.getDefaultValue());
                    CanUpList.set(position, true);
                    putAnswer(seekSv, position);
                }


                // The shown text must be an integer here. It comes from the saved value, the
                // default or the minimum set above; otherwise it is whatever the row's text view
                // already held, and non-numeric text throws NumberFormatException.
                setSeekNum(Integer.parseInt(slide_holder.edit_comment.getText().toString()));
                // Rewrites the text as a plain integer; for example, "07" becomes "7". No watcher
                // is attached yet, so this neither stores a value nor changes the flag.
                slide_holder.edit_comment.setText("" + getSeekNum());

                // 监听只改本行：控件、答案值和范围取建本行时的值
                final Item_INT_SLIDE_Holder rowHolder = slide_holder;
                final CmasSurveySheetValue rowSv = seekSv;
                final int rowMini = mini;
                // rowMax only means something when a maximum was given; the plus button that reads
                // it is wired only in that case.
                final int rowMax = itemValue;

                // The seek bar and both buttons change the stored value only through this watcher:
                // they set the text, which fires it.
                slide_holder.edit_comment.addTextChangedListener(slide_holder.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!MrCodeUtil.isEmpty(s.toString())) {
                            rowSv.setValue(s.toString());
                            setSeekText(s.toString());
                            putAnswer(rowSv,position);
                            CanUpList.set(position,true);
                        } else {
                            CanUpList.set(position, false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                slide_holder.subtraction_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The current value is rebuilt from the progress, then lowered by one
                        // unless progress is already 0. For example, with minimum 10 and progress
                        // 3 the value goes from 13 to 12 and the progress to 2.
                        setSeekNum(rowMini + rowHolder.seekBar.getProgress());
                        if (getSeekNum() - rowMini > 0) {
                            int j = getSeekNum() - rowMini - 1;
                            setSeekNum(rowMini + j);
                        } else {
                            return;
                        }
                        rowHolder.edit_comment.setText("" + getSeekNum());
                        rowHolder.seekBar.setProgress(getSeekNum() - rowMini);
                    }
                });

                slide_holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                        // Fires for user drags and for setProgress calls from the buttons alike.
                        // The value is the minimum plus the progress; for example, minimum 10 and
                        // progress 4 show 14.
                        setSeekNum(rowMini + progress);
                        rowHolder.edit_comment.setText("" + getSeekNum());
                        rowHolder.seekBar.setProgress(getSeekNum() - rowMini);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                if (!MrCodeUtil.isEmpty(Answer.getMaximumValue())) {
                    Integer.parseInt(Answer.getMaximumValue());

                    // Without a maximum, this binding sets no plus listener.
                    slide_holder.add_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            setSeekNum(rowMini + rowHolder.seekBar.getProgress());
                            // Raises the value by one until progress reaches rowMax. For example,
                            // with minimum 10 and maximum 20, rowMax is 10, so the value stops at
                            // 20.
                            if (getSeekNum() - rowMini < rowMax) {
                                int j = getSeekNum() - rowMini + 1;
                                setSeekNum(rowMini + j);
                            } else {
                                return;
                            }
                            rowHolder.edit_comment.setText("" + getSeekNum());
                            rowHolder.seekBar.setProgress(getSeekNum() - rowMini);
                        }
                    });
                }

                break;

            //整数模式选项
            case INT_ITEM:
                final CmasSurveySheetValue itemSv = getAnswer(position);
                itemSv.setSheetId(QuestionnaireDate.getSheetId());
                itemSv.setQuestionId(QuestionnaireDate.AllQuestion.get(QuestionnaireDate.questionPosition).getQuestionId());
                itemSv.setAnswerId(Answer.getAnswerId());
                if (convertView == null) {
                    item_holder = new Item_INT_ITEM_Holder();
                    convertView = mLayoutInflater.inflate(R.layout.questionnaire_type_itembtn, null);
                    item_holder.btn = (NewItemButton) convertView.findViewById(R.id.new_item_btn);
                    convertView.setTag(item_holder);
                    CanUpList.set(position, false);
                } else {
                    item_holder = (Item_INT_ITEM_Holder) convertView.getTag();
                }
                // The options are built on every binding, so a recycled row shows this answer's
                // range and title, with nothing selected. For example, min 1 and max 5 give the
                // buttons 1,2,3,4,5.
                if (!MrCodeUtil.isEmpty(Answer.getMinimumValue()) && !MrCodeUtil.isEmpty(Answer.getMaximumValue())) {
                    int min = Integer.parseInt(Answer.getMinimumValue());
                    int max = Integer.parseInt(Answer.getMaximumValue()) - min;
                    itemList = new ArrayList<Integer>();
                    for (int y = 0; y <= max; y++) {
                        itemList.add(min + y);
                    }
                    item_holder.btn.init(itemList);
                    item_holder.btn.setTitle(Answer.getAnswerName());
                }

                // The stored value must parse as an integer; setSelectButton is given the value
                // itself, not an index.
                if (!MrCodeUtil.isEmpty(itemSv.getValue())) {
                    item_holder.btn.setSelectButton(Integer.parseInt(itemSv.getValue()));
                    putAnswer(itemSv, position);
                    CanUpList.set(position, true);
                } else if (!MrCodeUtil.isEmpty(Answer.getDefaultValue())) {
                    item_holder.btn.setSelectButton(Integer.parseInt(Answer.getDefaultValue()));
                    itemSv.setValue(Answer.getDefaultValue());
                    putAnswer(itemSv, position);
                    CanUpList.set(position, true);
                }

                item_holder.btn.setOnItemListen(new OnSelectItemListen() {
                    @Override
                    public void selected(Integer value) {
                        // A negative value only clears the flag; the value saved before stays in
                        // the shared list.
                        if (value >= 0) {
                            itemSv.setValue("" + value);
                            putAnswer(itemSv, position);
                            CanUpList.set(position, true);
                        } else {
                            CanUpList.set(position, false);
                        }
                    }
                });

                 break;

            //单选
            case RADIO:
                final CmasSurveySheetValue radioSv = getAnswer(position);
                radioSv.setSheetId(QuestionnaireDate.getSheetId());
                radioSv.setQuestionId(QuestionnaireDate.AllQuestion.get(QuestionnaireDate.questionPosition).getQuestionId());
                radioSv.setAnswerId(Answer.getAnswerId());
                if (convertView == null) {
                    radio_holder = new Item_RADIO_Holder();
                    convertView = mLayoutInflater.inflate(R.layout.questionnaire_type_radio, null);
                    radio_holder.radio = (NewItemRadio) convertView.findViewById(R.id.who_group);
                    convertView.setTag(radio_holder);
                    CanUpList.set(position, false);
                } else {
                    radio_holder = (Item_RADIO_Holder) convertView.getTag();
                }
                // 复用的行先去掉上次绑定的监听和选中，再按本答案建选项
                radio_holder.radio.getRadioGroup().setOnCheckedChangeListener(null);
                radio_holder.radio.clearCheck();
                // Arrays.asList requires getOptions to be non-null.
                radio_list = new ArrayList<CmasSurveyOption>();
                radio_list.addAll(Arrays.asList(Answer.getOptions()));
                radio_holder.radio.init(radio_list);
                // The saved option is found by option id, not by value. initRadio then reapplies
                // the answers and questions that option disables, so hidden rows stay hidden after
                // the list is rebound.
                if (!MrCodeUtil.isEmpty(radioSv.getValue())) {
                    for (int i = 0; i < Answer.getOptions().length; i++) {
                        if (Answer.getOptions()[i].getOptionId().equals(radioSv.getOptionId())) {
                            radio_holder.radio.setSelectItem(i);
                            initRadio(position, i);
                        }
                    }
                    putAnswer(radioSv, position);
                    CanUpList.set(position, true);
                } else if (!MrCodeUtil.isEmpty(Answer.getDefaultValue()) && !MrCodeUtil.isEmpty(radioSv.getValue())) {
                    for (int i = 0; i < Answer.getOptions().length; i++) {
                        if (Answer.getOptions()[i].getOptionId().equals(radioSv.getOptionId())) {
                            radio_holder.radio.setSelectItem(i);
                            initRadio(position, i);
                        }
                    }
                    putAnswer(radioSv, position);
                    CanUpList.set(position, true);
                }
                radio_holder.radio.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        // i, the checked id, is used directly as the index into the answer's
                        // options, so the radio view's buttons must have ids equal to their option
                        // index. The value stored is the option's default value, together with its
                        // option id.
                        CanUpList.set(position, true);
                        radioSv.setValue("" + Answer.getOptions()[i].getDefaultValue());
                        radioSv.setOptionId(Answer.getOptions()[i].getOptionId());
                        putAnswer(radioSv, position);
                        // Runs on each change of selection, so choosing another option shows again
                        // the rows that the previous option hid.
                        hideDisabledAnswers(position, i);
                    }
                });
                break;
        }
        // Answers disabled by the chosen radio option, of any type, are hidden and marked as
        // filled, so they do not block the upload. Every other row is shown.
        convertView.setVisibility(View.VISIBLE);
        if (removeId_list.size() > 0) {
            for (int i = 0; i < removeId_list.size(); i++) {
                if (Answer.getAnswerId().equals(removeId_list.get(i))) {
                    convertView.setVisibility(View.GONE);
                    CanUpList.set(position, true);
                }
            }
        }
        // For example, a view that showed position 0 and is now reused for position 7 leaves
        // views[0] null and views[7] pointing at it, so hideDisabledAnswers never changes a row
        // through a stale position.
        Collections.replaceAll(views, convertView, null);
        views.set(position, convertView);
        return convertView;
    }

    /**
     * Applies the option's disabled lists when a saved selection is restored. The answer ids
     * replace removeId_list only when the option disables at least one answer, so a restored
     * option with none leaves that list as it was. The question ids replace the shared list
     * whenever the option has that array. getDisableAnswerIds must not return null.
     */
    private void initRadio(int position,int checkedId) {
        if (list.get(position).getOptions()[checkedId].getDisableAnswerIds().length != 0) {
            removeId_list.clear();
            removeId_list.addAll(Arrays.asList(list.get(position).getOptions()[checkedId].getDisableAnswerIds()));
        }
        if (list.get(position).getOptions()[checkedId].getDisableQuestionIds() != null) {
            QuestionnaireDate.removerQuestionId_list.clear();
            QuestionnaireDate.removerQuestionId_list.addAll(Arrays.asList(list.get(position).getOptions()[checkedId].getDisableQuestionIds()));
        }
    }

    // 隐藏被所选选项禁用的答案，并清除其已填写的值
    private void hideDisabledAnswers(int position,int checkedId) {

        // Order matters here. Empty answers are first marked unfilled, every row is shown again,
        // and only then are the new option's disabled rows hidden and cleared.
        // 每次改选都先清掉上一个选项禁用的答案
        removeId_list.clear();
        // getAnswer reads the shared list, so a position counts as filled here only if a non-empty
        // value is saved under it.
        for (int i = 0; i < list.size(); i++) {
            if (MrCodeUtil.isEmpty(getAnswer(i).getValue())) {
                CanUpList.set(i, false);
            }
        }
        if (list.get(position).getOptions()[checkedId].getDisableAnswerIds().length != 0) {
            for(int j = 0;j < views.size();j++){
                if (getItemView(j) != null) {
                    getItemView(j).setVisibility(View.VISIBLE);
                }
                // notifyDataSetChanged asks the list to rebind its rows on a later layout pass,
                // after this method returns, so getView then sees the new removeId_list.
                notifyDataSetChanged();
            }
            removeId_list.addAll(Arrays.asList(list.get(position).getOptions()[checkedId].getDisableAnswerIds()));
            for (int j = 0; j < list.size(); j++) {
                for (int i = 0; i < removeId_list.size(); i++) {
                    if (list.get(j).getAnswerId().equals(removeId_list.get(i))) {
                        // A row not shown now is hidden when it is bound. Only an INT_ITEM row
                        // has a selection to clear.
                        if (getItemView(j) != null) {
                            getItemView(j).setVisibility(View.GONE);
                            if (getItemView(j).getTag() instanceof QuestionnaireAnswerListAdapter.Item_INT_ITEM_Holder) {
                                item_holder = (QuestionnaireAnswerListAdapter.Item_INT_ITEM_Holder) getItemView(j).getTag();
                                item_holder.btn.cleanSelectButton();
                            }
                        }
                        // Hidden rows are marked filled so they do not block the upload, and their
                        // saved answer is removed from the shared list.
                        CanUpList.set(j, true);
                        removeAnswer(list.get(j).getAnswerId(), QuestionnaireDate.AllQuestion.get(QuestionnaireDate.questionPosition).getQuestionId());
                        notifyDataSetChanged();
                    }
                }
            }
        }else {
            // The new option disables no answers, so every shown row is made visible;
            // removeId_list was already emptied above.
            for(int i = 0;i < views.size();i++){
                if (getItemView(i) != null) {
                    getItemView(i).setVisibility(View.VISIBLE);
                }
                notifyDataSetChanged();
            }
        }

        // Only options that carry a question id array change the shared list of disabled
        // questions; otherwise the previous option's list stays.
        if (list.get(position).getOptions()[checkedId].getDisableQuestionIds() != null) {
            QuestionnaireDate.removerQuestionId_list.clear();
            QuestionnaireDate.removerQuestionId_list.addAll(Arrays.asList(list.get(position).getOptions()[checkedId].getDisableQuestionIds()));
        }
    }

    /**
     * Looks up the saved answer for this position by its answer id and the current question id. It
     * returns a copy of that entry, or an empty object with unset fields when nothing is saved. If
     * several entries match, the last one is copied.
     */
    private CmasSurveySheetValue getAnswer(int position) {
        CmasSurveySheetValue cv = new CmasSurveySheetValue();
        for (int i = 0; i < QuestionnaireDate.myAnswer_list.size(); i++) {
            if (QuestionnaireDate.myAnswer_list.get(i).getAnswerId().equals(list.get(position).getAnswerId())
                    && QuestionnaireDate.myAnswer_list.get(i).getQuestionId().equals(QuestionnaireDate.AllQuestion.get(QuestionnaireDate.questionPosition).getQuestionId())) {
                cv.setValue(QuestionnaireDate.myAnswer_list.get(i).getValue());
                cv.setQuestionId(QuestionnaireDate.myAnswer_list.get(i).getQuestionId());
                cv.setAnswerId(QuestionnaireDate.myAnswer_list.get(i).getAnswerId());
                cv.setSheetId(QuestionnaireDate.myAnswer_list.get(i).getSheetId());
                cv.setOptionId(QuestionnaireDate.myAnswer_list.get(i).getOptionId());
            }
        }
        return cv;
    }

    /**
     * Updates every entry saved under this position's answer id and the current question id with
     * cv's value and option id; the match uses the position, not cv's own ids. When no entry
     * matches, cv itself is added, not a copy, so later changes a listener makes to that object
     * show in the shared list directly.
     */
    private void putAnswer(CmasSurveySheetValue cv, int position) {
        if (QuestionnaireDate.myAnswer_list.size() == 0) {
            QuestionnaireDate.myAnswer_list.add(cv);
        } else {
            boolean isNew = true;
            for (int i = 0; i < QuestionnaireDate.myAnswer_list.size(); i++) {
                if (QuestionnaireDate.myAnswer_list.get(i).getAnswerId().equals(list.get(position).getAnswerId())
                        && QuestionnaireDate.myAnswer_list.get(i).getQuestionId().equals(QuestionnaireDate.AllQuestion.get(QuestionnaireDate.questionPosition).getQuestionId())) {
                    QuestionnaireDate.myAnswer_list.get(i).setValue("" + cv.getValue());
                    QuestionnaireDate.myAnswer_list.get(i).setOptionId(cv.getOptionId());
                    isNew = false;
                }
            }
            if (isNew) {
                QuestionnaireDate.myAnswer_list.add(cv);
            }
        }
    }

    /**
     * Deletes from the shared list the saved entries that carry both given ids.
     */
    private void removeAnswer(String AnswerId, String QuestionId) {
        for (int i = 0; i < QuestionnaireDate.myAnswer_list.size(); i++) {
            if (QuestionnaireDate.myAnswer_list.get(i).getAnswerId().equals(AnswerId)
                    && QuestionnaireDate.myAnswer_list.get(i).getQuestionId().equals(QuestionId)) {
                QuestionnaireDate.myAnswer_list.remove(i);
            }
        }
    }

    /**
     * The watcher is kept so that the next binding of this row can remove exactly the one added
     * before.
     */
    private static class Item_INPUT_TEXT_Holder {
        private EditText editText;
        private TextWatcher watcher;
    }

    private static class Item_INPUT_DATE_Holder {
        private TextView textView;
        private TextWatcher watcher;
    }

    private static class Item_INT_SLIDE_Holder {
        private Button subtraction_btn, add_btn;
        private TextView edit_comment;
        private SeekBar seekBar;
        private TextView title;
        /**
         * Kept for the same reason; the seek bar's listener needs no field because the next
         * binding clears it by setting null.
         */
        private TextWatcher watcher;
    }

    /**
     * No listener reference is kept here, since each binding sets the item listener again.
     */
    private static class Item_INT_ITEM_Holder {
        private NewItemButton btn;
    }

    /**
     * No listener reference is kept here either; each binding first sets the group's listener to
     * null and then sets a new one.
     */
    private static class Item_RADIO_Holder {
        private NewItemRadio radio;
    }
}
