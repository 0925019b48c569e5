/*
 * Lists evaluations of the logged-in user page by page. init prepares the column lists and asks
 * for page 1, and the load-more gesture raises pageNo and asks again. onSuccess appends each
 * answer's rows to the lists shared with JudgeAdpater. Pull-to-refresh only stops the spinner and
 * does not reload. Each request builds a fresh callback tied to the GET_TRAINEEEVALUATION code
 * that onSuccess checks.
 */
package cn.com.melrifen.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.melrifen.R;
import cn.com.melrifen.adpater.JudgeAdpater;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.model.GetJudgeListModel;
import cn.com.melrifen.model.GetJudgeModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.util.AlertUtils;
import cn.com.melrifen.view.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AppraiseActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout relative_back;
	private ListView list_judge;
	HashMap<String, Object> requestArgs;
	RequestCallBack callBack;
	/**
	 * arr_head_path, arr_phone, arr_time, arr_rating and arr_judge are parallel: index i in each
	 * holds one field of the same evaluation. onSuccess appends to all five together, so their
	 * sizes stay equal.
	 */
	private ArrayList<String> arr_head_path;
	private ArrayList<String> arr_phone;
	private ArrayList<String> arr_time;
	private ArrayList<Integer> arr_rating;
	private ArrayList<Integer> arr_secord;
	private ArrayList<String> arr_judge;
	/**
	 * Page number sent with each request; it starts at 1 and grows by one per load-more.
	 */
	private int pageNo=1;
	/**
	 * Set when the first load-more runs and stays true from then on, so afterwards an empty answer
	 * shows the "no more" toast instead of the "none" toast.
	 */
	private boolean isLoading=false;
	JudgeAdpater judgeAdpater;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appraise);
		init();
	}

	private void init() {
		arr_head_path = new ArrayList<String>();
		arr_phone = new ArrayList<String>();
		arr_time = new ArrayList<String>();
		arr_rating = new ArrayList<Integer>();
		arr_secord = new ArrayList<Integer>();
		arr_judge = new ArrayList<String>();
		getData();
		relative_back = (RelativeLayout) findViewById(R.id.relative_back_07);
		list_judge = (ListView) findViewById(R.id.list_judge);
		final RefreshLayout myRefreshListView = (RefreshLayout) findViewById(R.id.refe_apprise);  
		myRefreshListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {  
		    @Override  
		    public void onRefresh() {  
		        myRefreshListView.setRefreshing(false);  
		    }  
		});  
		myRefreshListView.setOnLoadListener(new RefreshLayout.OnLoadListener() {  
		    // 加载逻辑上我顺便写了个延时1500毫秒  
		    @Override  
		    public void onLoad() {  
		        // After a 1500 ms delay, moves to the next page and requests it. setLoading(false)
		        // runs right after the request is sent, not when its answer arrives.
		        myRefreshListView.postDelayed(new Runnable() {  
		            @Override  
		            public void run() {
		            	pageNo++;
		            	isLoading=true;
		            	getData();
		                myRefreshListView.setLoading(false);  
		            }  
		        }, 1500);  
		  
		    }  
		});  
		relative_back.setOnClickListener(this);
	}

	private void getData() {
		callBack = new RequestCallBack<GetJudgeListModel>(this,
				"GET_TRAINEEEVALUATION", GetJudgeListModel.class);
		requestArgs = new HashMap<String, Object>();
		requestArgs.put("evaluationObjectId", Info.userID);
		requestArgs.put("evaluationObjectType", 2);
		requestArgs.put("pageSize", 10);
		// pageNo is read when the map is built, so the increment in onLoad must happen before this
		// call.
		requestArgs.put("pageNo", pageNo);
		MainClient.postData(this, requestArgs, callBack, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_back_07:
			onBackPressed();
			break;
		default:
			break;

		}
	}

	@Override
	public void onSuccess(BaseModel<Object> response, String apicode) {
		super.onSuccess(response, apicode);
		if (apicode == "GET_TRAINEEEVALUATION") {
			@SuppressWarnings("unchecked")
			ArrayList<GetJudgeModel> getJudgeModel = (ArrayList<GetJudgeModel>) response.model;
			// A null model is treated as an empty page: nothing is appended and the adapter is
			// left as it is.
			if (getJudgeModel==null) {
				if(isLoading){
					AlertUtils.showToast(AppraiseActivity.this, "暂无更多评价！");
				}else{
				AlertUtils.showToast(AppraiseActivity.this, "暂无评价！");
				}
			} else {
				int size = getJudgeModel.size();
				for (int i = 0; i < size; i++) {
					arr_head_path.add(getJudgeModel.get(i).StudentImage);
					arr_phone.add(getJudgeModel.get(i).StudentMobile);
					// EvaluationTimeStamp is a count of seconds; getStrTime turns it into a
					// yyyy-MM-dd date string.
					arr_time.add(getStrTime(getJudgeModel.get(i).EvaluationTimeStamp));
					arr_rating.add(Integer.valueOf(getJudgeModel.get(i).EvaluationScore));
					arr_judge.add(getJudgeModel.get(i).EvaluationContent);
				}
				// The first page sets the adapter; later pages add to its lists and keep the scroll.
				if (judgeAdpater == null) {
					judgeAdpater = new JudgeAdpater(this, arr_head_path, arr_phone,
							arr_time, arr_rating, arr_judge);
					list_judge.setAdapter(judgeAdpater);
				} else {
					judgeAdpater.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Treats cc_time as whole seconds since the epoch: 86400 becomes 86,400,000 ms, one day after
	 * the epoch, formatted in the device's default time zone. A null or non-numeric string makes
	 * Long.valueOf throw NumberFormatException.
	 */
	public static String getStrTime(String cc_time) {
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// 例如：cc_time=1291778220
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		return re_StrTime;
	}
}
