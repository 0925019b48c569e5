/*
 * Shows the lesson items fetched from the server and lets the user check at most one of them. The
 * pick is stored in shared static fields of Info, and the user then moves on to the person screen.
 * onCreate binds the views and posts a "GET_COURSEITEM_LIST" request. The base activity hands the
 * reply to onSuccess, which fills parallel name and id lists and builds the list adapter. Each
 * row's checkbox clears every other row in isSelected, and the next button proceeds only when
 * Info.choose_lesson is non-null.
 */
package cn.com.melrifen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.adpater.LessonAdpater;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.model.GetLessonListModel;
import cn.com.melrifen.model.GetlessonModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.util.AlertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseLessonActivity extends BaseActivity implements View.OnClickListener{
	private ListView list_lesson ;
	private Button btn_next_01;
	private RequestCallBack callBack;
	private HashMap<String, Object> requestArgs;
	/**
	 * lesson_name and lesson_id are parallel lists: index i of both comes from the same server
	 * item, and an adapter position indexes both.
	 */
	private List<String> lesson_name;
	private List<String> lesson_id;
	private RelativeLayout relative_back_11;
	private LessonAdpater adpater;
	ListAdapter adapter;
	/**
	 * Cleared on every checkbox click and then given the checked name, if any, so it holds at most
	 * one entry.
	 */
	private List beSelectedData = new ArrayList(); // 用于保存被选中数据的List对象，默认为无选中的数据
	/**
	 * Maps each row position to its checked state; initList rebuilds it with every row set to
	 * false.
	 */
	private Map<Integer, Boolean> isSelected;
	public static int temp=-1;
	/**
	 * init must run before getLesson, because the reply handler later uses list_lesson through
	 * initList.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_lesson);
		init();
		getLesson();
	}
	
	private void init()
	{
		list_lesson=(ListView)findViewById(R.id.list_lesson);
		btn_next_01=(Button)findViewById(R.id.btn_next_01);
		relative_back_11=(RelativeLayout)findViewById(R.id.relative_back_11);
		btn_next_01.setOnClickListener(this);
		relative_back_11.setOnClickListener(this);
	}
	
	private void getLesson()
	{
		// The api code string passed here tags the request, and onSuccess matches the same string
		// to route the reply.
		callBack=new RequestCallBack<GetLessonListModel>(this, "GET_COURSEITEM_LIST",GetLessonListModel.class);
		requestArgs = new HashMap<String,Object>();
		requestArgs.put("DicType", 2);
		MainClient.postData(this, requestArgs, callBack);
	}
	public void onSuccess(BaseModel<Object> response, String apicode)
	{	
		super.onSuccess(response, apicode);
		// Replies with any other api code get only the base class handling.
		if(apicode=="GET_COURSEITEM_LIST")
		{
			ArrayList<GetlessonModel> getlessonModels=(ArrayList<GetlessonModel>) response.model;
			lesson_name=new ArrayList<String>();
			lesson_id=new ArrayList<String>();
			// A null model is treated as an empty list, so initList then returns early and the
			// ListView is not touched.
			int size=getlessonModels==null?0:getlessonModels.size();
			for(int i=0;i<size;i++)
			{
				lesson_name.add(getlessonModels.get(i).DicValue);
				lesson_id.add(getlessonModels.get(i).DicKey);
			}
			initList();
		}
	}

	
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.relative_back_11:
			onBackPressed();
			break;
		case R.id.btn_next_01:
			// Info.choose_lesson is set or cleared only by the row checkbox handler, so this stays
			// blocked until a row is checked.
			if(Info.choose_lesson==null)
			{
				AlertUtils.showToast(this, "请选择课程项目！");
			}
			else
			{
				Intent intent=new Intent(ChooseLessonActivity.this,ChoosePersonActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Resets every row to unchecked and attaches a fresh adapter; with an empty lesson list it
	 * returns first and leaves any earlier adapter in place.
	 */
	void initList() {
        if (lesson_name == null || lesson_name.size() == 0)
            return;
        if (isSelected != null) {
            isSelected = null;
        }
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < lesson_name.size(); i++) {
            isSelected.put(i, false);
        }
        // Empties the old selection so it cannot refer to rows from a previous list.
        if (beSelectedData.size() > 0) {
            beSelectedData.clear();
        }
        // The adapter reads isSelected and lesson_id from the activity, so both must be filled
        // before any row is drawn, which the code above ensures.
        adapter = new ListAdapter(this, lesson_name); // 创建一个ListAdapter对象，把全部数据传入这个自定义的Adapter对象中
        list_lesson.setAdapter(adapter);
        list_lesson.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter.notifyDataSetChanged();
        list_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }
	class ListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<String> mData;
        private Context mContext;
        public ListAdapter(Context context, List<String> data) {
            mContext = context;
            mData = data;
            mInflater = LayoutInflater.from(context);
            // ListAdapter has no init of its own, so this calls the enclosing activity's init,
            // which looks up the views again and re-registers the same click listeners.
            init();
        }
        @Override
        public int getCount() {
            return mData.size();
        }
        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_person_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.cBox = (CheckBox) convertView.findViewById(R.id.cb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(mData.get(position));
            /* 根据isSelected来设置checkbox的选中状况 */
            holder.cBox.setChecked((isSelected.get(position)));
            // A new listener is set on each bind so that the captured position matches the row the
            // recycled view now shows.
            holder.cBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	boolean checked;
                    /*
                     * 把该checkbox的选中状态取反，并取消其它已经被选中的checkbox的选中状态
                     */
                    if (!isSelected.get(position))
                        checked = true;
                    else
                    	checked=false;
                    // Clears all rows before setting the clicked one. For example, if row 2 is
                    // checked and the user taps row 0, the map becomes {0:true, 1:false, 2:false};
                    // tapping row 0 again leaves every row false.
                    for (Integer p : isSelected.keySet()) {
                        isSelected.put(p, false);                 	
                    }
                    isSelected.put(position, checked);
                    // Redraws the list so the other rows' checkboxes show their cleared state.
                    ListAdapter.this.notifyDataSetChanged();
                    beSelectedData.clear();
                    if (checked== true) {
                        beSelectedData.add(mData.get(position));
                        // These shared fields are read by the next button and by
                        // ChoosePersonActivity, which sends choose_lesson_id to the server.
                        Info.choose_lesson=mData.get(position);
                        Info.choose_lesson_id=lesson_id.get(position);
                    } else {
                        beSelectedData.clear();
                        Info.choose_lesson=null;
                        Info.choose_lesson_id=null;
                    }
                    Log.i("qqqq", ""+lesson_name.get(position));  
                    Log.i("qqqq1", ""+Info.choose_lesson_id);
                }
            });
            return convertView;
        }
        public class ViewHolder { // 自定义控件集合
            public TextView title;
            public CheckBox cBox;
        }
    }
}
