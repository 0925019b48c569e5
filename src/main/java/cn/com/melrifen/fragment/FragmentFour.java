package cn.com.melrifen.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Tab listing trainees at progressStatus 3, the stage FragmentThree moves them to. It uses
 * FragmentOne's layouts, and each row's button opens a chat with that trainee.
 */
public class FragmentFour extends Fragment implements RequestListener {
    private ListView lv_four;
    /**
     * Parallel lists, filled in the same order per reply entry.
     */
    private ArrayList<String> arr_name = new ArrayList<String>();
    private ArrayList<String> arr_name_id = new ArrayList<String>();
    private ArrayList<String> arr_time = new ArrayList<String>();

    private SudentAdpaterFour adpaterFour;
    private RequestCallBack callBack;
    private HashMap<String, Object> map;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lay1, container, false);
        init();
        return view;
    }

    private void init() {
        lv_four = (ListView) view.findViewById(R.id.lv_one);
        getDate();
    }

    private void getDate() {
        callBack = new RequestCallBack<>(this,
                "GET_STUDENT_BY_PROGRESS", GetStateListModel.class);
        map = new HashMap<String, Object>();
        // 3 selects this tab's stage.
        map.put("progressStatus", 3);
        map.put("coachId", Info.userID);
        MainClient.postData(getActivity(), map, callBack);
    }

    @Override
    public void onSuccess(BaseModel<Object> response, String apicode) {
        if (apicode == "GET_STUDENT_BY_PROGRESS") {

            @SuppressWarnings("unchecked")
            ArrayList<GetStateModel> getStateModels = (ArrayList<GetStateModel>) response.model;

            if (getStateModels != null) {
                for (int i = 0; i < getStateModels.size(); i++) {
                    arr_name.add(getStateModels.get(i).traineeName);
                    arr_name_id.add(getStateModels.get(i).traineeId);
                    arr_time.add(ChangeDate.getStrTime(getStateModels.get(i).progressTime));
                }
                adpaterFour = new SudentAdpaterFour(getActivity(), arr_name,
                        arr_time);
                lv_four.setAdapter(adpaterFour);
            } else {
                AlertUtils.showToast(getActivity(), "暂无人员！");
            }
        }
    }

    @Override
    public void onError(RetrofitError error) {

    }

    @Override
    public void onFailure(BaseModel<Object> response, String apicode) {

    }

    class SudentAdpaterFour extends BaseAdapter {
        private Context mContext;

        private ArrayList<String> mName;
        private ArrayList<String> mTime;

        public SudentAdpaterFour(Context context, ArrayList<String> name,
                                 ArrayList<String> time) {
            mContext = context;
            mName = name;
            mTime = time;
        }

        @Override
        public int getCount() {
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
            viewHolder.tx_time.setText(mTime.get(position));
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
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
