/*
 * Shows the trainees of coach Info.userID whose progressStatus is 1 in a list, and lets the user
 * move a row to progressStatus 2 or open a chat with that trainee. getData posts a
 * GET_STUDENT_BY_PROGRESS request. onSuccess appends each returned trainee to four parallel lists,
 * and SudentAdpaterTwo reads two of them by reference. A row's state button asks for confirmation,
 * stores the row in flag and calls update, which posts UPDATE_STUDENT_PROGRESS. A true reply to
 * that clears the lists and calls getData again, and both replies come back through onSuccess,
 * told apart by the apicode string.
 */
package cn.com.melrifen.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.activity.ChattingActivity;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.model.GetStateListModel;
import cn.com.melrifen.model.GetStateModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.network.RequestListener;
import cn.com.melrifen.util.AlertUtils;
import cn.com.melrifen.util.ChangeDate;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;

/******************************************************
 *                                                     *
 * ## FragmentTwo类的功能：按进度状态获取学员列表，并可将学员状态更改为科目二
 *
 * I     提供的接口有
 *
 * 1.onCreateView()：获取布局
 * 2、init()：初始化时内部调用
 * 3.getData()：发送网络数据请求
 * 4.onSuccess():处理请求到的数据
 * 5.onError():请求数据出错
 * 6.onFailure()：请求数据失败
 *
 * 　II    内部接口有
 * 7.update()：学员进度状态的更新
 *
 * III   自定义适配器类型：
 * 8.SudentAdpaterTwo:学员列表适配器
 * 9.ViewHolder
**********************************************/
public class FragmentTwo extends Fragment implements RequestListener {
    /**
     * Root view inflated in onCreateView; init looks up the list inside it, so it must be assigned
     * before init runs.
     */
    View view;
    private ListView lv_two;
    private SudentAdpaterTwo adpaterTwo;

    /**
     * The four arr_ lists are parallel and indexed by row position: entry i of each belongs to the
     * same trainee, so every add and clear touches all four together.
     */
    private ArrayList<String> arr_name = new ArrayList<>();
    /**
     * update and the send button read the trainee id at the row's position from here.
     */
    private ArrayList<String> arr_name_id = new ArrayList<>();

    private ArrayList<String> arr_time = new ArrayList<>();
    private ArrayList<Integer> arr_state = new ArrayList<>();
    /**
     * ## RequestCallBack类型定义：
     * (1) 有GET_STUDENT_BY_PROGRESS、UPDATE_STUDENT_PROGRESS两类请求：分别表示获取学员列表和更新学员进度状态
     * (2) 每次请求前都重新实例化
     */
    private RequestCallBack callBack;
    /**
     * Request body for the list fetch; getData replaces it with a new map on every call.
     */
    private HashMap<String, Object> map;
    /**
     * Row position picked in the confirm dialog; update reads the trainee id at this index, so
     * flag must be set before update is called.
     */
    private int flag;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lay2, container, false);
        init();
        return view;
    }

    /**
     * The lists are cleared before the first fetch because getData only appends, and the fields
     * outlive a recreated view, so old rows would otherwise show twice.
     */
    private void init() {
        lv_two = (ListView) view.findViewById(R.id.lv_two_1);
        arr_name.clear();
        arr_name_id.clear();
        arr_time.clear();
        arr_state.clear();
        getData();
        lv_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    /**
     * The callback is built with GetStateListModel.class, and onSuccess later casts response.model
     * to a list of GetStateModel. The body asks for progressStatus 1 for this coach.
     */
    private void getData() {
        callBack = new RequestCallBack(this, "GET_STUDENT_BY_PROGRESS", GetStateListModel.class);
        map = new HashMap<>();
        map.put("progressStatus", 1);
        map.put("coachId", Info.userID);
        MainClient.postData(getActivity(), map, callBack);
    }

    /**
     * Example: a list reply with two trainees leaves each of the four lists with two entries, so
     * the new adapter's getCount returns 2.
     */
    @Override
    public void onSuccess(BaseModel<Object> response, String apicode) {
        if (apicode == "GET_STUDENT_BY_PROGRESS") {
            // A null model shows a toast and empties the list, whose rows were cleared before.
            ArrayList<GetStateModel> getStateModels = (ArrayList<GetStateModel>) response.model;
            if (getStateModels != null) {
                for (int i = 0; i < getStateModels.size(); i++) {
                    arr_name.add(getStateModels.get(i).traineeName);
                    arr_name_id.add(getStateModels.get(i).traineeId);
                    arr_time.add(ChangeDate.getStrTime(getStateModels.get(i).progressTime));
                    arr_state.add(getStateModels.get(i).progressStatus);
                }
                // The adapter keeps the same arr_name and arr_time objects, not copies, so later
                // clear calls on those lists empty what it shows.
                adpaterTwo = new SudentAdpaterTwo(getActivity(), arr_name, arr_time);
                lv_two.setAdapter(adpaterTwo);
            } else {
                lv_two.setAdapter(null);
                AlertUtils.showToast(getActivity(), "暂无人员！");
            }
        }

        if (apicode == "UPDATE_STUDENT_PROGRESS") {
            // The update callback was built with Object.class, and its model is read here as a
            // Boolean success flag.
            if ((boolean) response.model) {
                AlertUtils.showToast(getActivity(), "成功!");
                // All four lists are cleared before the refetch so the reloaded rows do not stack
                // on the old ones, and the list is told so.
                arr_name.clear();
                arr_name_id.clear();
                arr_time.clear();
                arr_state.clear();
                // adpaterTwo is set by now, because the state button that leads to update exists
                // only in rows this adapter drew.
                adpaterTwo.notifyDataSetChanged();
                getData();
            } else {
                AlertUtils.showToast(getActivity(), "失败!");
            }
        }
    }

    @Override
    public void onError(RetrofitError error) {

    }

    @Override
    public void onFailure(BaseModel<Object> response, String apicode) {

    }

    /**
     * Uses its own callback and map, so the list request's fields stay as they were. The trainee
     * id comes from flag, the status sent is 2, and the reply returns to onSuccess as
     * UPDATE_STUDENT_PROGRESS.
     */
    private void update() {

        RequestCallBack callBack_update = new RequestCallBack(this, "UPDATE_STUDENT_PROGRESS", Object.class);
        HashMap<String, Object> map_update = new HashMap<>();
        map_update.put("traineeId", arr_name_id.get(flag));
        map_update.put("progressStatus", 2);
        MainClient.postData(getActivity(), map_update, callBack_update);

    }

    /**
     * Draws one row per entry in mName with a name, a time and two buttons. As an inner class it
     * reaches the fragment's arr_name, arr_name_id, flag and update directly, using the same row
     * position.
     */
    class SudentAdpaterTwo extends BaseAdapter {
        private ArrayList<String> mName;
        private ArrayList<String> mTime;
         private Context mContext;

        public SudentAdpaterTwo(Context context, ArrayList<String> name, ArrayList<String> time) {
            this.mContext = context;
            this.mName = name;
            this.mTime = time;
        }

        @Override
        public int getCount() {
            // Row count follows mName only; getView reads mTime at the same index, so both lists
            // must stay the same length.
            return mName.size();
        }

        @Override
        public Object getItem(int position) {
            return mName.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position also serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row inflates its layout and caches its four child views in a ViewHolder on the
            // tag; a recycled row reuses that holder and skips the findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.student_teo_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tx_name = (TextView) convertView.findViewById(R.id.name1);
                viewHolder.tx_time = (TextView) convertView.findViewById(R.id.time1);
                viewHolder.btn_state = (Button) convertView.findViewById(R.id.state);
                viewHolder.btn_send = (Button) convertView.findViewById(R.id.send);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SudentAdpaterTwo.ViewHolder) convertView.getTag();
            }
            viewHolder.tx_name.setText(mName.get(position));
            // Both branches set the text, so a recycled row never keeps the time of the row it
            // showed before.
            if (mTime.get(position) == null) {
                viewHolder.tx_time.setText(null);
            } else {
                viewHolder.tx_time.setText(mTime.get(position));
            }
            // Listeners are set again on every call because a recycled view may have shown another
            // position, and each handler captures this call's position. The chosen name and id go
            // into static fields on Info; the Intent itself carries nothing.
            viewHolder.btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Info.choose_message_arr_send_name = arr_name.get(position);
                    Info.choose_message_arr_send_id = arr_name_id.get(position);
                    Intent intent = new Intent(getActivity(), ChattingActivity.class);
                    startActivity(intent);
                }
            });
            viewHolder.btn_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The confirm dialog acts only on its positive button; the negative button
                    // just closes it.
                    AlertDialog.Builder erroBuilder = new AlertDialog.Builder(mContext);
                    erroBuilder.setMessage("更改状态为科目二?");
                    erroBuilder.setPositiveButton("确定",

                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // flag is assigned before update runs, because update reads
                                    // the trainee id at index flag.
                                    flag = position;
                                    dialog.cancel();

                                    update();
                                }
                            });

                    erroBuilder.setNegativeButton("取消",

                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();

                                }
                            });

                    erroBuilder.show();

                }
            });

            return convertView;
        }

        /**
         * Keeps one row's child views so a recycled row can be refilled without looking them up
         * again.
         */
        class ViewHolder {
            TextView tx_name;
            TextView tx_time;
            Button btn_state;//状态
            Button btn_send;//发送
        }
    }
}
