/*
 * Lists the coach's trainees at progress status 2, reloads on a pull, and lets each row move its
 * trainee to status 3 or open a chat. init empties the four parallel lists and calls getData,
 * which posts GET_STUDENT_BY_PROGRESS with status 2. onSuccess appends the reply to the lists and
 * attaches a new SudentAdpaterThree. A row's state button asks for confirmation, stores the row's
 * position in flag and calls update, which posts UPDATE_STUDENT_PROGRESS for that trainee.
 * onSuccess handles that apicode too and reloads the list when the model is true.
 */
package cn.com.melrifen.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import cn.com.melrifen.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;

public class FragmentThree extends Fragment implements RequestListener {
    private ListView lv_three;
    /**
     * Index i in all four lists is the same trainee; arr_name_id supplies the id that update and
     * the chat button use.
     */
    private ArrayList<String> arr_name = new ArrayList<String>();
    private ArrayList<String> arr_name_id = new ArrayList<String>();
    private ArrayList<String> arr_time = new ArrayList<String>();
    private ArrayList<Integer> arr_state = new ArrayList<Integer>();

    private SudentAdpaterThree adpaterThree;
    private RequestCallBack callBack;
    private HashMap<String, Object> map;
    View view;
    /**
     * flag is the row position confirmed in the state dialog. update reads it, so it must be set
     * first.
     */
    private int flag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lay3, container, false);
        init();
        return view;
    }

    private void init() {

        lv_three = (ListView) view.findViewById(R.id.lv_three);
        arr_name.clear();
        arr_name_id.clear();
        arr_time.clear();
        arr_state.clear();
        getData();
        final RefreshLayout myRefreshListView = (RefreshLayout) view.findViewById(R.id.refe_three);
        // A pull shows a loading toast, then reloads through the delayed block below.
        myRefreshListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Toast.makeText(getActivity(), "正在加载...", Toast.LENGTH_SHORT).show();
                // The reload runs 1500 ms after the pull. The lists are cleared first because
                // onSuccess appends, and a list already shown is told so. setRefreshing(false)
                // runs right after the request is sent, not when the reply arrives.
                myRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        arr_name.clear();
                        arr_name_id.clear();
                        arr_time.clear();
                        arr_state.clear();
                        if (adpaterThree != null) {
                            adpaterThree.notifyDataSetChanged();
                        }
                        getData();

                        myRefreshListView.setRefreshing(false);
                    }
                }, 1500);
            }
        });
        lv_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {

            }
        });
    }

    private void getData() {
        callBack = new RequestCallBack<>(this,
                "GET_STUDENT_BY_PROGRESS", GetStateListModel.class);
        map = new HashMap<String, Object>();
        // The status filter is fixed at 2 for this tab, and coachId is read from Info.userID when
        // the request is built.
        map.put("progressStatus", 2);
        map.put("coachId", Info.userID);
        MainClient.postData(getActivity(), map, callBack);
    }

    @Override
    public void onSuccess(BaseModel<Object> response, String apicode) {
        // Both request kinds share this method and are told apart by apicode.
        if (apicode == "GET_STUDENT_BY_PROGRESS") {

            @SuppressWarnings("unchecked")
            ArrayList<GetStateModel> getStateModels = (ArrayList<GetStateModel>) response.model;

            // A null model shows a toast and no rows. Otherwise a new adapter over the same lists
            // replaces the old one.
            if (getStateModels != null) {
                for (int i = 0; i < getStateModels.size(); i++) {
                    arr_name.add(getStateModels.get(i).traineeName);
                    arr_name_id.add(getStateModels.get(i).traineeId);
                    // Example: a reply with two trainees adds two entries to each list, so the
                    // adapter shows two rows, row 0 with arr_name[0] and arr_time[0].
                    arr_time.add(ChangeDate.getStrTime(getStateModels.get(i).progressTime));
                    arr_state.add(getStateModels.get(i).progressStatus);
                }
                Log.i("arr_time", arr_time + "");
                adpaterThree = new SudentAdpaterThree(getActivity(), arr_name,
                        arr_time);
                lv_three.setAdapter(adpaterThree);
            } else {
                lv_three.setAdapter(null);
                AlertUtils.showToast(getActivity(), "暂无人员！");
            }
        }
        if (apicode == "UPDATE_STUDENT_PROGRESS") {

            // The model is unboxed as a Boolean; true shows one toast and reloads, false shows the
            // other toast.
            if ((Boolean) response.model) {
                AlertUtils.showToast(getActivity(), "成功!");
                // On success the list reloads, so the trainee now at status 3 drops out of this
                // status-2 list. The clear is needed because onSuccess appends, and the list is
                // told of it.
                arr_name.clear();
                arr_name_id.clear();
                arr_time.clear();
                arr_state.clear();
                adpaterThree.notifyDataSetChanged();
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

    class SudentAdpaterThree extends BaseAdapter {
        private Context mContext;

        private ArrayList<String> mName;
        private ArrayList<String> mTime;

        public SudentAdpaterThree(Context context, ArrayList<String> name,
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder viewHolder;
            // A row view is inflated only when none is recycled, and its four child views are
            // cached in a ViewHolder kept in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.student_three_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tx_name = (TextView) convertView
                        .findViewById(R.id.name2);
                viewHolder.tx_time = (TextView) convertView
                        .findViewById(R.id.time2);
                viewHolder.btn_state = (Button) convertView
                        .findViewById(R.id.state2);
                viewHolder.btn_send = (Button) convertView
                        .findViewById(R.id.send2);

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
            // Both button listeners are set again on every bind, because a recycled row's buttons
            // would otherwise act on the position they were first bound to.
            viewHolder.btn_state.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final AlertDialog.Builder erroBuilder = new AlertDialog.Builder(mContext);
                    erroBuilder.setMessage("更改状态为科目三?");
                    erroBuilder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The position goes into flag before update runs, since update
                                    // looks up the trainee id through flag. Example: confirming on
                                    // row 2 sends arr_name_id[2] with progressStatus 3.
                                    flag = position;
                                    Log.i("qqqqqq", flag + "");
                                    dialog.cancel();
                                    update();
                                }

                            });
                    erroBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling only closes the dialog; flag and the lists stay as they
                            // were.
                            dialog.cancel();
                        }
                    });

                    erroBuilder.show();

                }
            });
            viewHolder.btn_send.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The chat button reads the outer arr_name and arr_name_id at this position
                    // and stores them in the Info.choose_* fields before ChattingActivity starts.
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

            Button btn_state, btn_send;
        }

    }

    private void update() {
        // The update reply is keyed by UPDATE_STUDENT_PROGRESS, with Object as the model class;
        // onSuccess reads that model as a Boolean.
        RequestCallBack callBack_update = new RequestCallBack<Object>(this, "UPDATE_STUDENT_PROGRESS", Object.class);
        HashMap<String, Object> map_update = new HashMap<String, Object>();
        // flag must still fall inside the current lists; if they were emptied between the
        // confirmation and this call, get throws IndexOutOfBoundsException.
        map_update.put("traineeId", arr_name_id.get(flag));
        map_update.put("progressStatus", 3);
        MainClient.postData(getActivity(), map_update, callBack_update);

    }
}
