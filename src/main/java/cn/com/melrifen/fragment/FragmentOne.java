/*
 * Lists the trainees at one progress stage for the coach in Info.userID, and lets a row's button
 * open a chat with that trainee. onCreateView inflates lay1 and calls init, which empties the four
 * parallel lists and calls getData to post a GET_STUDENT_BY_PROGRESS request through MainClient.
 * The reply reaches onSuccess, which appends one entry per trainee to each list and only then
 * builds SudentAdpaterOne over the name and time lists. Each row's button reads the outer name and
 * id lists at its position, so those lists and the adapter's lists must stay in step.
 */
package cn.com.melrifen.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class FragmentOne extends Fragment implements RequestListener {
    private ListView lv_one;
    /**
     * The four lists run in parallel: index i in each one belongs to the same trainee from the
     * last reply.
     */
    private ArrayList<String> arr_name = new ArrayList<String>();
    private ArrayList<String> arr_name_id = new ArrayList<String>();
    private ArrayList<String> arr_time = new ArrayList<String>();
    private ArrayList<Integer> arr_state = new ArrayList<Integer>();

    private SudentAdpaterOne adpaterOne;
    private RequestCallBack callBack;
    private HashMap<String, Object> map;
    View view;
    private int flag;
    /**
     * progressStatus is sent as the stage filter in getData. Nothing in this class assigns it, so
     * the request carries its default of 0.
     */
    int progressStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lay1, container, false);
        init();
        return view;
    }

    private void init() {
        lv_one = (ListView) view.findViewById(R.id.lv_one);
        // The adapter is only attached in onSuccess, so the list stays empty until the reply
        // arrives. A recreated view asks again, so the rows it had are dropped first.
        arr_name.clear();
        arr_name_id.clear();
        arr_time.clear();
        arr_state.clear();
        getData();
        lv_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {

            }
        });
    }

    private void getData() {
        // The callback is built with this fragment as listener, the apicode that onSuccess checks,
        // and GetStateListModel as the model class.
        callBack = new RequestCallBack<>(this,
                "GET_STUDENT_BY_PROGRESS", GetStateListModel.class);
        map = new HashMap<String, Object>();
        map.put("progressStatus", progressStatus);
        // coachId is read from Info.userID when the request is built, so it must already be set
        // before init runs.
        map.put("coachId", Info.userID);
        MainClient.postData(getActivity(), map, callBack);
    }

    @Override
    public void onSuccess(BaseModel<Object> response, String apicode) {
        // Both request kinds arrive through this one method and are told apart by apicode.
        if (apicode == "GET_STUDENT_BY_PROGRESS") {

            @SuppressWarnings("unchecked")
            ArrayList<GetStateModel> getStateModels = (ArrayList<GetStateModel>) response.model;

            if (getStateModels != null) {
                // Rows are appended, so the lists are cleared in init before each request.
                for (int i = 0; i < getStateModels.size(); i++) {
                    arr_name.add(getStateModels.get(i).traineeName);
                    arr_name_id.add(getStateModels.get(i).traineeId);
                    // Example: a reply with three trainees adds three entries to each list, and
                    // row 1 then shows arr_name[1] beside arr_time[1], the text
                    // ChangeDate.getStrTime made from progressTime.
                    arr_time.add(ChangeDate.getStrTime(getStateModels.get(i).progressTime));
                    arr_state.add(getStateModels.get(i).progressStatus);
                }
                Log.i("qqqq", arr_time + "");
                // A new adapter is built on each reply over the same list objects, so the rows
                // shown always reflect what the lists hold.
                adpaterOne = new SudentAdpaterOne(getActivity(), arr_name,
                        arr_time);
                lv_one.setAdapter(adpaterOne);
            } else {
                AlertUtils.showToast(getActivity(), "暂无人员！");
            }
        }
        if (apicode == "UPDATE_STUDENT_PROGRESS") {

            if ((Boolean) response.model) {
                AlertUtils.showToast(getActivity(), "成功!");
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

    class SudentAdpaterOne extends BaseAdapter {
        private Context mContext;

        private ArrayList<String> mName;
        private ArrayList<String> mTime;

        public SudentAdpaterOne(Context context, ArrayList<String> name,
                                ArrayList<String> time) {
            mContext = context;

            mName = name;
            mTime = time;
        }

        @Override
        public int getCount() {
            // The row count follows mName, so mTime must have an entry for every name.
            return mName.size();
        }

        @Override
        public Object getItem(int position) {
            return mName.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row view is inflated only when none is recycled, and its ViewHolder is kept in the
            // view's tag so reuse skips the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.student_one_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tx_name = (TextView) convertView
                        .findViewById(R.id.name);
                viewHolder.tx_time = (TextView) convertView
                        .findViewById(R.id.time);
                viewHolder.btn = (Button) convertView
                        .findViewById(R.id.btn_messege_01);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tx_name.setText(mName.get(position));
            // A null time shows as empty text.
            if (mTime.get(position) == null) {
                viewHolder.tx_time.setText(null);
            } else {
                viewHolder.tx_time.setText(mTime.get(position));
            }
            // The listener is set again on every bind, because a recycled button would otherwise
            // keep the position of the row it was first drawn for.
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // These read the outer arr_name and arr_name_id, not mName, and store the
                    // trainee in the Info.choose_* fields before ChattingActivity starts.
                    Info.choose_message_arr_send_name = arr_name.get(position);
                    Info.choose_message_arr_send_id = arr_name_id.get(position);
                    Intent intent = new Intent(getActivity(),
                            ChattingActivity.class);

                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView tx_name;
            TextView tx_time;
            Button btn;

        }
    }

}
