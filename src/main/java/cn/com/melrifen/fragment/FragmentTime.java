/*
 * Runs the schedule tab for one chosen day. The day in calendar is formatted into
 * Info.coach_choose_time, and getData sends it with the coach id to fetch that day's lessons.
 * onSuccess flattens each lesson into the five parallel lists and sets a new LessonAdpater over
 * them, and picking another date clears the lists and fetches again. Tapping a row copies that
 * lesson's trainee names and ids into Info for SendMessageActivity.
 */
package cn.com.melrifen.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.activity.SendMessageActivity;
import cn.com.melrifen.activity.SettingDrivingTimeActivity;
import cn.com.melrifen.adpater.LessonAdpater;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.model.GetCoachLessonListModel;
import cn.com.melrifen.model.GetSpecialLessonModel;
import cn.com.melrifen.model.GetSpecialStudentModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.network.RequestListener;
import cn.com.melrifen.util.AlertUtils;
import cn.com.melrifen.util.ChangeDate;
import cn.com.melrifen.util.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import retrofit.RetrofitError;

/**
 * 签到时间：教练选择日期（默认今天），存入 Info.coach_choose_time，
 * 按钮进入 SettingDrivingTimeActivity 为这一天排课；下方显示这一天的课程表，
 * 点击一节课给这节课的学员发消息。
 */
public class FragmentTime extends Fragment implements View.OnClickListener,
        RequestListener {
    private View view;
    private TextView tx_choose_day;
    private Button btn_set_time;
    private ListView lv_lesson;
    /**
     * Holds the selected day: it starts at the current time, and the picker changes only its year,
     * month and day.
     */
    private Calendar calendar;
    // ChangeDate.getTime 解析的格式
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * 按行号对应的课程表数据：时间段、科目、学员名（、分隔）、学员 id（,分隔）、请假标记
     */
    private ArrayList<String> arr_time = new ArrayList<String>();
    private ArrayList<String> arr_lesson = new ArrayList<String>();
    private ArrayList<String> arr_people = new ArrayList<String>();
    private ArrayList<String> arr_people_id = new ArrayList<String>();
    private ArrayList<Integer> arr_leave = new ArrayList<Integer>();
    private LessonAdpater adpater;
    /**
     * Replaced on each getData call, so this field holds only the newest request's callback.
     */
    private RequestCallBack callBack;
    private HashMap<String, Object> map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_time, container, false);
        init();
        return view;
    }

    private void init() {
        tx_choose_day = (TextView) view.findViewById(R.id.tx_choose_day);
        btn_set_time = (Button) view.findViewById(R.id.btn_set_time);
        lv_lesson = (ListView) view.findViewById(R.id.lv_lesson);
        tx_choose_day.setOnClickListener(this);
        btn_set_time.setOnClickListener(this);
        calendar = Calendar.getInstance();
        setDay();
        getData();
        // The listener is set once and reads the lists at tap time, so it always sees the current
        // day's rows.
        lv_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                // An empty id string means the lesson has no trainees, because onSuccess joins
                // nothing for an empty list.
                if (arr_people_id.get(position).length() > 0) {
                    Info.send_people = arr_people.get(position);
                    Info.send_people_id = arr_people_id.get(position);
                    Intent intent = new Intent(getActivity(),
                            SendMessageActivity.class);
                    startActivity(intent);
                } else {
                    AlertUtils.showToast(getActivity(), "暂无人员！");
                }
            }
        });
    }

    private void setDay() {
        // The formatted day goes into Info before any request, because getData reads it from there
        // and not from calendar.
        Info.coach_choose_time = sdf.format(calendar.getTime());
        tx_choose_day.setText(Info.coach_choose_time);
    }

    private void getData() {
        callBack = new RequestCallBack<GetCoachLessonListModel>(this,
                Constant.APICODE.GET_COACH_LESSON, GetCoachLessonListModel.class);
        map = new HashMap<String, Object>();
        map.put("coachId", Info.userID);
        // The request carries the day only as the text Info holds, converted here, so the time of
        // day in calendar plays no part.
        map.put("currentTimeStamp", ChangeDate.getTime(Info.coach_choose_time));
        MainClient.postData(getActivity(), map, callBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_choose_day:
                DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker picker, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                // monthOfYear from the picker is zero-based, like Calendar.MONTH,
                                // so it is stored unchanged.
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                setDay();
                                // onSuccess appends, so the old day's rows go first.
                                arr_time.clear();
                                arr_lesson.clear();
                                arr_people.clear();
                                arr_people_id.clear();
                                arr_leave.clear();
                                // adpater stays null until the first successful response, so the
                                // notify call is skipped before then.
                                if (adpater != null) {
                                    adpater.notifyDataSetChanged();
                                }
                                getData();
                            }
                        }, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dialog.setTitle("选择日期");
                dialog.show();
                break;
            case R.id.btn_set_time:
                Intent intent = new Intent(getActivity(),
                        SettingDrivingTimeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel<Object> response, String apicode) {
        // The api code is compared by reference, so this works only when the callback returns the
        // same String constant that getData passed to RequestCallBack.
        if (apicode == Constant.APICODE.GET_COACH_LESSON) {
            @SuppressWarnings("unchecked")
            ArrayList<GetSpecialLessonModel> lessonModels = (ArrayList<GetSpecialLessonModel>) response.model;
            // A null model shows the no-lesson toast and leaves the lists as they are; an empty
            // list instead installs an adapter with no rows.
            if (lessonModels != null) {
                for (int i = 0; i < lessonModels.size(); i++) {
                    arr_time.add(lessonModels.get(i).DurationText);
                    arr_lesson.add(lessonModels.get(i).SubjectTypeName);
                    // Names are joined with 、 and ids with a comma, as the message screens
                    // expect them.
                    String people = "";
                    String people_id = "";
                    ArrayList<GetSpecialStudentModel> trainees = lessonModels.get(i).TraineeList;
                    // Trainees A (id 7) and B (id 9) give people A、B and people_id 7,9, and no
                    // trainees give two empty strings; TraineeList must not be null.
                    for (int j = 0; j < trainees.size(); j++) {
                        if (j > 0) {
                            people += "、";
                            people_id += ",";
                        }
                        people += trainees.get(j).traineeName;
                        people_id += trainees.get(j).traineeId;
                    }
                    arr_people.add(people);
                    arr_people_id.add(people_id);
                    // The leave flag may be null; LessonAdpater treats only 1 as on leave.
                    arr_leave.add(lessonModels.get(i).HasAlreadyAskForLeaveFlag);
                }
                // A new adapter is created on every response over the same five lists, which the
                // click handler also reads by row.
                adpater = new LessonAdpater(getActivity(), arr_time, arr_lesson,
                        arr_people, arr_leave);
                lv_lesson.setAdapter(adpater);
            } else {
                AlertUtils.showToast(getActivity(), "暂无课程！");
            }
        }
    }

    /**
     * Network errors and failed responses are ignored: no toast is shown, and the list stays as it
     * was, which is empty after a date change.
     */
    @Override
    public void onError(RetrofitError error) {

    }

    @Override
    public void onFailure(BaseModel<Object> response, String apicode) {

    }
}
