/*
 * Shows the message rows kept in the shared Info lists, and opens a chat or a system message when
 * a row is tapped. onCreateView inflates fg3 and calls init. init binds the views, builds a
 * MessageAdapter over the Info lists and calls refresh to show or hide the empty-state text. A row
 * tap copies that row's entries from the parallel Info lists into the Info.choose_* fields, then
 * starts ChattingActivity or SystemActivity according to the row's type. refresh may be called
 * from outside; it does nothing until init has run.
 */
package cn.com.melrifen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.activity.AddMessageRecieverPeosonActivity;
import cn.com.melrifen.activity.ChattingActivity;
import cn.com.melrifen.activity.SystemActivity;
import cn.com.melrifen.adpater.MessageAdapter;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.network.RequestListener;

import retrofit.RetrofitError;

public class FragmentMessage extends Fragment implements View.OnClickListener, RequestListener {

    private ListView lv_message;
    private MessageAdapter adapter;
    private RelativeLayout img_add;

    private View view;
    private TextView message_no_have;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fg3, container, false);
        init();
        return view;
    }

    private void init() {
        // message_no_have is looked up before refresh runs at the end of init, because refresh
        // sets its visibility.
        message_no_have = (TextView) view.findViewById(R.id.message_no_have);
        lv_message = (ListView) view.findViewById(R.id.lv_message);
        img_add = (RelativeLayout) view.findViewById(R.id.relative_add);
        img_add.setOnClickListener(this);

        // The adapter is handed the shared Info lists, not copies made here, which is why refresh
        // only has to notify it after those lists change.
        adapter = new MessageAdapter(getActivity(), Info.message_arr_url,
                Info.message_arr_send_name, Info.message_arr_content,
                Info.message_arr_send_time, Info.message_arr_total);
        lv_message.setAdapter(adapter);
        refresh();

        lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {

                Log.i("type", Info.message_type + "");

                // position indexes several parallel Info lists, so message_type, message_head and
                // the send-name list must line up with the rows shown. A shorter list throws
                // IndexOutOfBoundsException on tap.
                Info.message_type_choose = Info.message_type.get(position);
                Info.choose_message_arr_send_name = Info.message_arr_send_name
                        .get(position);
                Info.choose_message_arr_send_head_url = Info.message_head
                        .get(position);
                // type "1" is a chat message, anything else is a system message
                if (Info.message_type.get(position).equals("1")) {
                    // Only chat rows copy the sender id and bianhao, so after a system-row tap
                    // those two choose fields keep whatever an earlier tap left in them.
                    Info.choose_message_arr_send_id = Info.message_arr_send_id
                            .get(position);
                    Info.choose_message_arr_bianhao = Info.message_arr_bianhao
                            .get(position);
                    Log.i("id=", Info.choose_message_arr_send_id + "");
                    Intent intent = new Intent(getActivity(),
                            ChattingActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),
                            SystemActivity.class);
                    startActivity(intent);

                }

            }
        });
    }

    /** Shows the lists again after MainActivity has refilled them, and 暂无消息 when they are empty. */
    public void refresh() {
        // adapter stays null until init has run, so an early call from outside leaves the screen
        // untouched.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // The size of message_arr_send_name stands for the row count when choosing between the
            // list and the empty-state text.
            if (Info.message_arr_send_name.size() > 0) {
                message_no_have.setVisibility(View.GONE);
            } else {
                message_no_have.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * None of the request callbacks does anything, and this fragment sends no request of its own.
     */
    @Override
    public void onSuccess(BaseModel<Object> response, String apicode) {

    }

    @Override
    public void onError(RetrofitError error) {

    }

    @Override
    public void onFailure(BaseModel<Object> response, String apicode) {

    }

    @Override
    public void onClick(View v) {
        // Only the add area is registered with this listener; any other id falls to the default
        // case.
        switch (v.getId()) {
            case R.id.relative_add:
                Intent intent = new Intent(getActivity(),
                        AddMessageRecieverPeosonActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

}
