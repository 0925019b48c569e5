/*
 * Lists the trainees that can be selected for the chosen lesson and the current user, and collects
 * a multi-selection before opening SetLessonActivity. getPerson posts the lesson id and user id
 * stored in Info by earlier screens. onSuccess stores the names and ids as parallel lists in Info
 * and attaches a ChoosePersonAdpater over the names. Tapping a row toggles its checkbox, records
 * the state in the adapter's static isSelected map, and adds or removes that trainee in Info's
 * selection lists, whose size the next button checks.
 */
package cn.com.melrifen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.melrifen.R;
import cn.com.melrifen.adpater.ChoosePersonAdpater;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.model.GetTrainListModel;
import cn.com.melrifen.model.GetTrainModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.util.AlertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoosePersonActivity extends BaseActivity
{
	private RequestCallBack callBack;
	private HashMap<String, Object> requestArgs;
	private List<String> lesson_name;
	private List<String> lesson_id;
	private ListView list_person;
	private Button btn_next_02;
	private RelativeLayout relative_back;
	ChoosePersonAdpater adpater;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_person);
		init();
		getPerson();
	}
	
	private void init()
	{
		list_person=(ListView) findViewById(R.id.list_person);
		btn_next_02=(Button)findViewById(R.id.btn_next_02);
		relative_back=(RelativeLayout)findViewById(R.id.relative_back_13);
		btn_next_02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Info.is_choose_driving_people is recreated in onSuccess only when the server
				// returns a list of trainees.
				if(Info.is_choose_driving_people.size()>0)
				{
					Intent intent=new Intent(ChoosePersonActivity.this, SetLessonActivity.class);
					startActivity(intent);
				}
				else
				{
					AlertUtils.showToast(ChoosePersonActivity.this, "请选择上车人员!");
				}
				
			}
		
		});
		relative_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChoosePersonActivity.this.onBackPressed();
			}
		});
	}
	
	private void getPerson()
	{
		callBack=new RequestCallBack<GetTrainListModel>(this,"GET_COACH_CANSELECTED_LISTENER", GetTrainListModel.class);
		requestArgs=new HashMap<String, Object>();
		// Info.choose_lesson_id was set by the checkbox in ChooseLessonActivity.
		requestArgs.put("subjectTypeId", Info.choose_lesson_id);
		requestArgs.put("coachId", Info.userID);
		MainClient.postData(this, requestArgs,callBack);
	}
	public void onSuccess(BaseModel<Object> response, String apicode)
	{
		super.onSuccess(response, apicode);
		if(apicode=="GET_COACH_CANSELECTED_LISTENER")
		{
			// These lists are recreated on every reply, so rows from an earlier reply never mix
			// with new ones; they stay empty when the model is null.
			Info.choose_driving_people=new ArrayList<String>();
			Info.choose_driving_people_id=new ArrayList<String>();
			final ArrayList<GetTrainModel> getTrainModel=(ArrayList<GetTrainModel>)response.model;
			// With no model, both the list and the next button are hidden.
			if(getTrainModel==null)
			{
				AlertUtils.showToast(this, "暂无人员！");
				btn_next_02.setVisibility(View.GONE);
				list_person.setVisibility(View.GONE);
			}
			else
			{
				btn_next_02.setVisibility(View.VISIBLE);
				list_person.setVisibility(View.VISIBLE);
				int size=getTrainModel.size();
				for(int i=0;i<size;i++)
				{
					Info.choose_driving_people.add(getTrainModel.get(i).traineeName);
					Info.choose_driving_people_id.add(getTrainModel.get(i).traineeId);
				}
				Log.i("www=",""+Info.choose_driving_people);
				adpater=new ChoosePersonAdpater(this, Info.choose_driving_people);
				list_person.setAdapter(adpater);
				//初始化
				Info.is_choose_driving_people=new ArrayList<String>();
				Info.is_choose_driving_people_id=new ArrayList<String>();
				list_person.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// Relies on every row view from the adapter carrying a ViewHolder as its
						// tag.
						ChoosePersonAdpater.ViewHolder vHolder = (ChoosePersonAdpater.ViewHolder) view.getTag(); // 取得ViewHolder对象，这样就省去了通过层层的findViewById去实例化我们需要的cb实例的步骤
				        vHolder.cBox.toggle(); // 改变CheckBox的状态
				        // Writing to the adapter's static map keeps the checked state when the row
				        // view is later rebound.
				        ChoosePersonAdpater.isSelected.put(position, vHolder.cBox.isChecked()); // 将CheckBox的选中状况记录下来
				        Log.i("sss",""+vHolder.cBox.isChecked());
				        if(vHolder.cBox.isChecked()==true)
				        {
				        	// The name and id are appended together, so the two selection lists
				        	// stay paired by index.
				        	Info.is_choose_driving_people.add(Info.choose_driving_people.get(position));
				        	Info.is_choose_driving_people_id.add(Info.choose_driving_people_id.get(position));
				        }
				        else
				        {
				        	// The selection lists are in tap order, not row order, so the
				        	// unchecked trainee is found by id. For example, tapping rows 3 and
				        	// then 1 gives the ids [id3, id1].
				        	for(int j=0;j<Info.is_choose_driving_people.size();j++)
				        	{
				        		if(Info.is_choose_driving_people_id.get(j).equals(Info.choose_driving_people_id.get(position)))
				        		{
				        			// The name and id are removed at the same index, which keeps
				        			// the two lists paired.
				        			Info.is_choose_driving_people.remove(j);
				        			Info.is_choose_driving_people_id.remove(j);
				        		}

				        	}
				        }
				        
					}
				});
				
			}
		}
	}
}
