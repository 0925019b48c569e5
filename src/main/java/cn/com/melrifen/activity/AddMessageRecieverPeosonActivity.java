/*
 * Lets a user pick message recipients from five swipeable pages of trainee lists and leaves the
 * picked names and ids in static fields on Info before opening ChattingActivity. Each page is
 * filled from the server by a request with its own progressStatus value. onCreate builds the tab
 * cursor, the tab labels and the five page views, then binds and loads page 0. After that, every
 * page change in MyOnPageChangeListener resets the shared selection, rebinds that page's list and
 * select-all button, requests its rows and empties the other pages' data. All five requests share
 * one API code, so onSuccess uses change_button_flag to decide which page's parallel lists to fill
 * and which ListView gets a new ChoosePersonAdpater.
 */
package cn.com.melrifen.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.adpater.ChoosePersonAdpater;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.model.GetStateListModel;
import cn.com.melrifen.model.GetStateModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.util.AlertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends BaseActivity and overrides its onSuccess to receive the trainee lists that MainClient
 * posts with this activity passed to each RequestCallBack.
 */
public class AddMessageRecieverPeosonActivity extends BaseActivity {
    /**
     * Cursor under the five tab labels. InitImageView places it under tab 0, and onPageSelected
     * slides it to the chosen tab.
     */
    private ImageView imageView;
    /**
     * Left margin in pixels that centres the cursor bitmap within one fifth of the screen width.
     * It is set by InitImageView and read once when MyOnPageChangeListener is constructed.
     */
    private int offset = 0;
    /**
     * Page the cursor last moved to; it is the start point of the next slide animation.
     */
    private int currIndex = 0;
    /**
     * Width in pixels of the radiobutton_checked bitmap, used as the cursor width in the tab
     * geometry.
     */
    private int bmpW;
    private ViewPager viewPager;
    /**
     * The five page layouts are inflated once in InitViewPager and kept for the activity's life,
     * so each page's ListView and container keep their state while the page is off screen.
     */
    private List<View> views;
    private View view1, view2, view3, view4, view5;
    private TextView textView1, textView2, textView3, textView4, textView5;
    /**
     * The field named finish and the inherited finish() method live in separate Java namespaces,
     * so the click handler can call finish() on the activity without touching this view.
     */
    private TextView finish;
    private RelativeLayout relative_back;
    /**
     * Index 0 to 4 of the page that the next GET_STUDENT_BY_PROGRESS reply fills. onPageSelected
     * sets it before each fetch, and it starts at 0 so the fetch made from onCreate fills page
     * one.
     */
    private int change_button_flag = 0;
    private ListView list_one, list_two, list_three, list_four, list_five;
    /* 第一个界面 */
    private ArrayList<String> arr_name = new ArrayList<String>();
    /**
     * Together with arr_name above and arr_state below, these lists are parallel: index i of each
     * describes the same trainee. The page's adapter is built over arr_name, so ListView position
     * i maps to index i, and the row listener relies on this to look up the id.
     */
    private ArrayList<String> arr_name_id = new ArrayList<String>();
    private ArrayList<String> arr_time = new ArrayList<String>();
    private ArrayList<Integer> arr_state = new ArrayList<Integer>();
    private ChoosePersonAdpater adpaterOne;
    private int checkNum_one;// 记录第一个界面选中条目数量
    /**
     * Select-all button for page one. Its image shows pic_cirl_choose after a select-all and goes
     * back to pic_cirl_nomal when the selection is cleared or any row is unchecked.
     */
    private ImageView img_chooseall;
    private LinearLayout linear_view_one;
    /**
     * Count of select-all clicks on page one since the page was last selected; its parity picks
     * whether the next click selects or clears.
     */
    private int flag_one = 0;
    /* end */

    /* 第二个界面 */
    private ArrayList<String> arr_name_two = new ArrayList<String>();
    /**
     * Page two's parallel id and status lists, aligned with arr_name_two by index and filled only
     * while change_button_flag is 1.
     */
    private ArrayList<String> arr_name_id_two = new ArrayList<String>();
    private ArrayList<String> arr_time_two = new ArrayList<String>();
    private ArrayList<Integer> arr_state_two = new ArrayList<Integer>();
    private ChoosePersonAdpater adpaterTwo;
    private int checkNum_two;// 记录第二个界面选中条目数量
    private ImageView img_chooseall_02;
    private LinearLayout linear_view_two;
    /**
     * Zeroed in onPageSelected case 1, so the first select-all click that finds rows on page two
     * selects them all.
     */
    private int flag_two = 0;

    /* end */

    /* 第三个界面 */
    private ArrayList<String> arr_name_three = new ArrayList<String>();
    /**
     * Page three's parallel lists, aligned by index and filled only while change_button_flag is 2.
     */
    private ArrayList<String> arr_name_id_three = new ArrayList<String>();
    private ArrayList<String> arr_time_three = new ArrayList<String>();
    private ArrayList<Integer> arr_state_three = new ArrayList<Integer>();
    private ChoosePersonAdpater adpaterThree;
    private int checkNum_three;// 记录第三个界面选中条目数量
    private ImageView img_chooseall_03;
    private LinearLayout linear_view_three;
    private int flag_three = 0;

    /* end */

    /* 第四个界面 */
    private ArrayList<String> arr_name_four = new ArrayList<String>();
    /**
     * Page four's parallel lists, aligned by index and filled only while change_button_flag is 3.
     */
    private ArrayList<String> arr_name_id_four = new ArrayList<String>();
    private ArrayList<String> arr_time_four = new ArrayList<String>();
    private ArrayList<Integer> arr_state_four = new ArrayList<Integer>();
    private ChoosePersonAdpater adpaterFour;
    private int checkNum_four;// 记录第四个界面选中条目数量
    private ImageView img_chooseall_04;
    private LinearLayout linear_view_four;
    private int flag_four = 0;

    /* end */

    /* 第五个界面 */
    private ArrayList<String> arr_name_five = new ArrayList<String>();
    /**
     * Page five's parallel lists, aligned by index and filled only while change_button_flag is 4.
     */
    private ArrayList<String> arr_name_id_five = new ArrayList<String>();
    private ArrayList<String> arr_time_five = new ArrayList<String>();
    private ArrayList<Integer> arr_state_five = new ArrayList<Integer>();
    private ChoosePersonAdpater adpaterFive;
    private int checkNum_five;// 记录第五个界面选中条目数量
    private ImageView img_chooseall_05;
    /**
     * Container for page five, looked up by the id linear_view_fiver. onSuccess shows it when a
     * model arrives and hides it when none does.
     */
    private LinearLayout linear_view_fiver;
    private int flag_five = 0;
    /* end */

    private RequestCallBack callBack, callBack_two, callBack_three,
            callBack_four, callBack_five;
    /**
     * Request parameters for each page's fetch. Every getData call rebuilds its callback and map,
     * and each map holds progressStatus and coachId.
     */
    private HashMap<String, Object> map, map_two, map_three, map_four,
            map_five;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_message_person);
        // Order matters. InitImageView sets offset and bmpW before InitViewPager creates
        // MyOnPageChangeListener, whose tabWidth is computed once from them. InitTextView gives
        // Info fresh lists before any list listener can add to them.
        InitImageView();
        InitTextView();
        InitViewPager();

        // viewPager.setCurrentItem(0) runs before the page listener is attached, so no
        // onPageSelected fires for the first page. Page 0 is therefore bound and fetched here
        // directly, matching change_button_flag's starting value of 0. initOne must follow
        // InitViewPager because it looks up widgets inside view1.
        initOne();
        getDataOne();
    }

    /**
     * Posts a GET_STUDENT_BY_PROGRESS request for this coach's trainees with progressStatus 0. The
     * reply comes back through onSuccess, which files it under page one only while
     * change_button_flag is still 0. A reply that arrives after the user has moved to another page
     * is filed under whatever page the flag names at that moment.
     */
    private void getDataOne() {
        callBack = new RequestCallBack<GetStateListModel>(this,
                "GET_STUDENT_BY_PROGRESS", GetStateListModel.class);
        map = new HashMap<String, Object>();
        map.put("progressStatus", 0);
        map.put("coachId", Info.userID);

        // The callback carries the API code that onSuccess checks. All five pages send the same
        // code and differ only in progressStatus.
        MainClient.postData(this, map, callBack);
    }

    /**
     * Looks up page one's list, container and select-all button inside view1 and installs the
     * select-all and row listeners. It runs from onCreate and again each time page 0 is selected,
     * replacing the earlier listeners on the same views.
     */
    private void initOne() {
        list_one = (ListView) view1.findViewById(R.id.list_message_people);
        linear_view_one = (LinearLayout) view1
                .findViewById(R.id.linear_view_one);
        img_chooseall = (ImageView) view1.findViewById(R.id.img_chooseall_01);
        img_chooseall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A page with no rows, none or not loaded yet, has nothing to select.
                if (arr_name.isEmpty()) {
                    return;
                }
                // Every select-all click starts from an empty shared selection, so select-all
                // never merges with rows picked one by one or with picks left from another page.
                Info.choose_message_arr_send_id = null;
                Info.choose_message_arr_send_name = null;
                Info.choose_message_chat_people_id.clear();
                Info.choose_message_chat_people_name.clear();
                // Odd counts select every row and even counts clear them. The counter starts
                // again at 0 each time the page is selected.
                flag_one++;
                if (flag_one % 2 == 1) {
                    // Marks each row selected in the adapter's static isSelected map, keyed by row
                    // position. It also copies every id and name in list order, so the two Info
                    // lists stay index-aligned.
                    for (int i = 0; i < arr_name.size(); i++) {
                        ChoosePersonAdpater.isSelected.put(i, true);
                        Info.choose_message_chat_people_id.add(arr_name_id
                                .get(i));
                        Info.choose_message_chat_people_name.add(arr_name
                                .get(i));
                    }
                    // Joins names with '、' and ids with ';', each with a trailing separator. For
                    // ids 7 and 9 and names A and B, the loop builds '7;9;' and 'A、B、'.
                    String chat_people = "";
                    String chat_people_id = "";
                    for (int i = 0; i < Info.choose_message_chat_people_name
                            .size(); i++) {
                        chat_people += Info.choose_message_chat_people_name
                                .get(i) + "、";
                        chat_people_id += Info.choose_message_chat_people_id
                                .get(i) + ";";
                    }

                    // Drops the trailing separator and then turns ';' into ','. '7;9;' becomes
                    // '7;9' and then '7,9', and the names become 'A、B'. The isEmpty check above
                    // ensures each string holds at least one separator, so the substring end is
                    // never negative.
                    Info.choose_message_arr_send_id = chat_people_id.substring(
                            0, chat_people_id.length() - 1).replaceAll(";", ",");
                    Info.choose_message_arr_send_name = chat_people.substring(
                            0, chat_people.length() - 1);
                    img_chooseall.setImageResource(R.drawable.pic_cirl_choose);
                    checkNum_one = arr_name.size();
                    // Redraws the rows so their check boxes show the new isSelected values.
                    adpaterOne.notifyDataSetChanged();
                } else {
                    // On an even click every row's mark is cleared, and checkNum_one is lowered
                    // once per row.
                    for (int i = 0; i < arr_name.size(); i++) {
                        ChoosePersonAdpater.isSelected.put(i, false);
                        checkNum_one--;
                    }
                    Info.choose_message_chat_people_id.clear();
                    Info.choose_message_chat_people_name.clear();
                    img_chooseall.setImageResource(R.drawable.pic_cirl_nomal);
                    adpaterOne.notifyDataSetChanged();

                    // Leaves both joined strings null, which the finish button treats as nothing
                    // selected.
                    Info.choose_message_arr_send_id = null;
                    Info.choose_message_arr_send_name = null;
                }

            }
        });
        list_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Assumes the clicked row's tag holds a ChoosePersonAdpater.ViewHolder; any other
                // tag fails this cast.
                ChoosePersonAdpater.ViewHolder vHolder = (ChoosePersonAdpater.ViewHolder) view
                        .getTag();
                // Flips the row's check box and records its new state in isSelected at this
                // position, so later redraws of the row keep the choice.
                vHolder.cBox.toggle();
                ChoosePersonAdpater.isSelected.put(position, vHolder.cBox
                        .isChecked());
                if (vHolder.cBox.isChecked()) {
                    // A checked row appends its id and name at the end of the shared lists,
                    // keeping the two lists in step.
                    Info.choose_message_chat_people_id.add(arr_name_id
                            .get(position));
                    Info.choose_message_chat_people_name.add(arr_name
                            .get(position));
                } else {
                    // Once a row is unchecked, not every row is selected, so the select-all icon
                    // returns to pic_cirl_nomal.
                    img_chooseall.setImageResource(R.drawable.pic_cirl_nomal);
                    for (int i = 0; i < Info.choose_message_chat_people_id
                            .size(); i++) {
                        // remove(Object) drops entries equal to this row's name and id by value,
                        // not by position, because the Info lists are in click order rather than
                        // row order.
                        Info.choose_message_chat_people_name.remove(arr_name
                                .get(position));
                        Info.choose_message_chat_people_id
                                .remove(arr_name_id.get(position));
                    }
                }
                // Rebuilds both joined strings from the whole shared selection after each click.
                // For example, selections [A, B] with ids [7, 9] give 'A、B' and '7,9', and
                // unchecking B then gives 'A' and '7'.
                String chat_people = "";
                String chat_people_id = "";
                if (Info.choose_message_chat_people_name.size() > 0) {
                    for (int i = 0; i < Info.choose_message_chat_people_name
                            .size(); i++) {
                        chat_people += Info.choose_message_chat_people_name
                                .get(i) + "、";
                        chat_people_id += Info.choose_message_chat_people_id
                                .get(i) + ";";
                    }

                    Info.choose_message_arr_send_id = chat_people_id.substring(
                            0, chat_people_id.length() - 1).replaceAll(";", ",");
                    Info.choose_message_arr_send_name = chat_people.substring(
                            0, chat_people.length() - 1);
                    Log.i("yyyy", "" + Info.choose_message_arr_send_id);
                    Log.i("yyyy1", "" + Info.choose_message_arr_send_name);

                } else {
                    // With nothing left selected, the strings go back to null, and the finish
                    // button then refuses to open the chat.
                    Info.choose_message_arr_send_id = null;
                    Info.choose_message_arr_send_name = null;
                }
            }
        });
    }

    /**
     * Same request as getDataOne, but with progressStatus 1.
     */
    private void getDataTwo() {
        callBack_two = new RequestCallBack<GetStateListModel>(this,
                "GET_STUDENT_BY_PROGRESS", GetStateListModel.class);
        map_two = new HashMap<String, Object>();
        map_two.put("progressStatus", 1);
        map_two.put("coachId", Info.userID);
        MainClient.postData(this, map_two, callBack_two);
    }

    /**
     * Binds page two's widgets from view2 and installs its two listeners. It runs on each
     * selection of page 1, before getDataTwo, so list_two and linear_view_two exist by the time
     * onSuccess sets the adapter and visibility.
     */
    private void initTwo() {
        linear_view_two = (LinearLayout) view2
                .findViewById(R.id.linear_view_two);
        list_two = (ListView) view2.findViewById(R.id.list_message_02);
        img_chooseall_02 = (ImageView) view2.findViewById(R.id.img_chooseall_02);
        img_chooseall_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks while page two has no rows. Otherwise the joined strings below
                // would be empty, and substring(0, -1) would throw.
                if (arr_name_two.isEmpty()) {
                    return;
                }
                Info.choose_message_arr_send_id = null;
                Info.choose_message_arr_send_name = null;
                Info.choose_message_chat_people_id.clear();
                Info.choose_message_chat_people_name.clear();
                // Parity of flag_two picks the branch. Clicks 1, 3 and 5 select all rows, and
                // clicks 2 and 4 clear them.
                flag_two++;
                if (flag_two % 2 == 1) {
                    for (int i = 0; i < arr_name_two.size(); i++) {
                        ChoosePersonAdpater.isSelected.put(i, true);
                        Info.choose_message_chat_people_id.add(arr_name_id_two
                                .get(i));
                        Info.choose_message_chat_people_name.add(arr_name_two
                                .get(i));
                    }
                    String chat_people = "";
                    String chat_people_id = "";
                    for (int i = 0; i < Info.choose_message_chat_people_name
                            .size(); i++) {
                        chat_people += Info.choose_message_chat_people_name
                                .get(i) + "、";
                        chat_people_id += Info.choose_message_chat_people_id
                                .get(i) + ";";
                    }

                    Info.choose_message_arr_send_id = chat_people_id.substring(
                            0, chat_people_id.length() - 1).replaceAll(";", ",");
                    Info.choose_message_arr_send_name = chat_people.substring(
                            0, chat_people.length() - 1);
                    img_chooseall_02
                            .setImageResource(R.drawable.pic_cirl_choose);
                    // Records the full row count as the number of checked rows on page two.
                    checkNum_two = arr_name_two.size();
                    adpaterTwo.notifyDataSetChanged();
                } else {
                    // This branch does not null the joined strings itself; they are already null
                    // from the top of the click handler, so clearing leaves them null.
                    for (int i = 0; i < arr_name_two.size(); i++) {
                        ChoosePersonAdpater.isSelected.put(i, false);
                        checkNum_two--;
                    }
                    Info.choose_message_chat_people_id.clear();
                    Info.choose_message_chat_people_name.clear();
                    img_chooseall_02
                            .setImageResource(R.drawable.pic_cirl_nomal);
                    adpaterTwo.notifyDataSetChanged();
                }

            }
        });
        list_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same toggle-and-rebuild steps as page one, but the clicked position indexes
                // arr_name_id_two and arr_name_two.
                ChoosePersonAdpater.ViewHolder vHolder = (ChoosePersonAdpater.ViewHolder) view
                        .getTag();
                vHolder.cBox.toggle();
                ChoosePersonAdpater.isSelected.put(position, vHolder.cBox
                        .isChecked());
                if (vHolder.cBox.isChecked()) {
                    Info.choose_message_chat_people_id.add(arr_name_id_two
                            .get(position));
                    Info.choose_message_chat_people_name.add(arr_name_two
                            .get(position));
                } else {
                    img_chooseall_02
                            .setImageResource(R.drawable.pic_cirl_nomal);
                    for (int i = 0; i < Info.choose_message_chat_people_id
                            .size(); i++) {
                        Info.choose_message_chat_people_name
                                .remove(arr_name_two.get(position));
                        Info.choose_message_chat_people_id
                                .remove(arr_name_id_two.get(position));
                    }
                }
                String chat_people = "";
                String chat_people_id = "";
                // Both loops run to the name list's size, so the id list must have the same
                // length. That holds while ids and names are added and removed in pairs.
                if (Info.choose_message_chat_people_name.size() > 0) {
                    for (int i = 0; i < Info.choose_message_chat_people_name
                            .size(); i++) {
                        chat_people += Info.choose_message_chat_people_name
                                .get(i) + "、";
                        chat_people_id += Info.choose_message_chat_people_id
                                .get(i) + ";";
                    }

                    Info.choose_message_arr_send_id = chat_people_id.substring(
                            0, chat_people_id.length() - 1).replaceAll(";", ",");
                    Info.choose_message_arr_send_name = chat_people.substring(
                            0, chat_people.length() - 1);

                } else {
                    Info.choose_message_arr_send_id = null;
                    Info.choose_message_arr_send_name = null;
                }
            }
        });
    }

    /**
     * Same request as getDataOne, but with progressStatus 2.
     */
    private void getDataThree() {
        callBack_three = new RequestCallBack<GetStateListModel>(this,
                "GET_STUDENT_BY_PROGRESS", GetStateListModel.class);
        map_three = new HashMap<String, Object>();
        map_three.put("progressStatus", 2);
        map_three.put("coachId", Info.userID);

        MainClient.postData(this, map_three, callBack_three);
    }

    /**
     * Runs on selection of page 2. The list's adapter is not set here. It is set in onSuccess once
     * rows for change_button_flag 2 arrive, so until then the list has no rows to click.
     */
    private void initThree() {
        linear_view_three = (LinearLayout) view3
                .findViewById(R.id.linear_view_three);
        list_three = (ListView) view3.findViewById(R.id.list_message_03);
        img_chooseall_03 = (ImageView) view3
                .findViewById(R.id.img_chooseall_03);
        img_chooseall_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the substring calls below, which need at least one selected name to cut
                // off a separator.
                if (arr_name_three.isEmpty()) {
                    return;
                }
                Info.choose_message_arr_send_id = null;
                Info.choose_message_arr_send_name = null;
                Info.choose_message_chat_people_id.clear();
                Info.choose_message_chat_people_name.clear();
                flag_three++;
                if (flag_three % 2 == 1) {
                    for (int i = 0; i < arr_name_three.size(); i++) {
                        // Only positions 0 to size-1 of the shared static isSelected map are set
                        // true. Entries beyond that count, written earlier by a longer page, are
                        // left as they were.
                        ChoosePersonAdpater.isSelected.put(i, true);
                        Info.choose_message_chat_people_id
                                .add(arr_name_id_three.get(i));
                        Info.choose_message_chat_people_name
                                .add(arr_name_three.get(i));
                    }
                    String chat_people = "";
                    String chat_people_id = "";
                    for (int i = 0; i < Info.choose_message_chat_people_name
                            .size(); i++) {
                        chat_people += Info.choose_message_chat_people_name
                                .get(i) + "、";
                        chat_people_id += Info.choose_message_chat_people_id
                                .get(i) + ";";
                    }

                    Info.choose_message_arr_send_id = chat_people_id.substring(
                            0, chat_people_id.length() - 1).replaceAll(";", ",");
                    Info.choose_message_arr_send_name = chat_people.substring(
                            0, chat_people.length() - 1);
                    img_chooseall_03
                            .setImageResource(R.drawable.pic_cirl_choose);
                    // Records the full row count of page three as the number of checked rows.
                    checkNum_three = arr_name_three.size();
                    adpaterThree.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < arr_name_three.size(); i++) {
                        ChoosePersonAdpater.isSelected.put(i, false);
                        checkNum_three--;
                    }
                    Info.choose_message_chat_people_id.clear();
                    Info.choose_message_chat_people_name.clear();
                    img_chooseall_03
                            .setImageResource(R.drawable.pic_cirl_nomal);
                    adpaterThree.notifyDataSetChanged();
                }

            }
        });
        list_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same toggle-and-rebuild steps as page one, indexing page three's lists by the
                // clicked position.
                ChoosePersonAdpater.ViewHolder vHolder = (ChoosePersonAdpater.ViewHolder) view
                        .getTag();
                vHolder.cBox.toggle();
                ChoosePersonAdpater.isSelected.put(position, vHolder.cBox
                        .isChecked());
                if (vHolder.cBox.isChecked()) {
                    Info.choose_message_chat_people_id
                            .add(arr_name_id_three.get(position));
                    Info.choose_message_chat_people_name
                            .add(arr_name_three.get(position));
                } else {
                    img_chooseall_03
                            .setImageResource(R.drawable.pic_cirl_nomal);
                    for (int i = 0; i < Info.choose_message_chat_people_id
                            .size(); i++) {
                        Info.choose_message_chat_people_name
                                .remove(arr_name_three.get(position));
                        Info.choose_message_chat_people_id
                                .remove(arr_name_id_three.get(position));
                    }
                }
                Log.i("size1", "" + Info.choose_message_chat_people_name.size());
                Log.i("size2", "" + Info.choose_message_chat_people_id.size());

                String chat_people = "";
                String chat_people_id = "";
                // The inner size check repeats the outer one, so the joining body runs exactly
                // when at least one name is selected.
                if (Info.choose_message_chat_people_name.size() > 0) {
                    if (Info.choose_message_chat_people_name.size() > 0) {
                        for (int i = 0; i < Info.choose_message_chat_people_name
                                .size(); i++) {
                            chat_people += Info.choose_message_chat_people_name
                                    .get(i) + "、";
                            chat_people_id += Info.choose_message_chat_people_id
                                    .get(i) + ";";
                        }

                        // Same join as the other pages: the ids end up comma-separated and the
                        // names '、'-separated, each without a trailing separator.
                        Info.choose_message_arr_send_id = chat_people_id
                                .substring(0, chat_people_id.length() - 1)
                                .replaceAll(";", ",");
                        Info.choose_message_arr_send_name = chat_people
                                .substring(0, chat_people.length() - 1);
                    }

                } else {
                    Info.choose_message_arr_send_id = null;
                    Info.choose_message_arr_send_name = null;
                }
            }
        });
    }

    /**
     * Same request as getDataOne, but with progressStatus 3.
     */
    private void getDataFour() {
        callBack_four = new RequestCallBack<GetStateListModel>(this,
                "GET_STUDENT_BY_PROGRESS", GetStateListModel.class);
        map_four = new HashMap<String, Object>();
        map_four.put("progressStatus", 3);
        map_four.put("coachId", Info.userID);

        MainClient.postData(this, map_four, callBack_four);
    }

    /**
     * Runs on selection of page 3 and binds page four's list, container and select-all button from
     * view4. It must run before getDataFour so the reply has a ListView to attach its adapter to.
     */
    private void initFour() {
        linear_view_four = (LinearLayout) view4
                .findViewById(R.id.linear_view_four);
        list_four = (ListView) view4.findViewById(R.id.list_message_04);
        img_chooseall_04 = (ImageView) view4.findViewById(R.id.img_chooseall_04);
        img_chooseall_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page four may have no rows yet, or the server may have returned none. In both
                // cases there is nothing to select and the joining code cannot run.
                if (arr_name_four.isEmpty()) {
                    return;
                }
                Info.choose_message_arr_send_id = null;
                Info.choose_message_arr_send_name = null;
                Info.choose_message_chat_people_id.clear();
                Info.choose_message_chat_people_name.clear();
                flag_four++;
                if (flag_four % 2 == 1) {
                    for (int i = 0; i < arr_name_four.size(); i++) {
                        ChoosePersonAdpater.isSelected.put(i, true);
                        Info.choose_message_chat_people_id
                                .add(arr_name_id_four.get(i));
                        Info.choose_message_chat_people_name
                                .add(arr_name_four.get(i));
                    }
                    String chat_people = "";
                    String chat_people_id = "";
                    for (int i = 0; i < Info.choose_message_chat_people_name
                            .size(); i++) {
                        chat_people += Info.choose_message_chat_people_name
                                .get(i) + "、";
                        chat_people_id += Info.choose_message_chat_people_id
                                .get(i) + ";";
                    }

                    Info.choose_message_arr_send_id = chat_people_id.substring(
                            0, chat_people_id.length() - 1).replaceAll(";", ",");
                    Info.choose_message_arr_send_name = chat_people.substring(
                            0, chat_people.length() - 1);
                    img_chooseall_04
                            .setImageResource(R.drawable.pic_cirl_choose);
                    // Records the full row count of page four as the number of checked rows.
                    checkNum_four = arr_name_four.size();
                    adpaterFour.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < arr_name_four.size(); i++) {
                        ChoosePersonAdpater.isSelected.put(i, false);
                        checkNum_four--;
                    }
                    Info.choose_message_chat_people_id.clear();
                    Info.choose_message_chat_people_name.clear();
                    img_chooseall_04
                            .setImageResource(R.drawable.pic_cirl_nomal);
                    adpaterFour.notifyDataSetChanged();
                }

            }
        });
        // Same toggle-and-rebuild steps as page one, indexing page four's lists by the clicked
        // position.
        list_four.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ChoosePersonAdpater.ViewHolder vHolder = (ChoosePersonAdpater.ViewHolder) view
                        .getTag();
                vHolder.cBox.toggle();
                ChoosePersonAdpater.isSelected.put(position, vHolder.cBox
                        .isChecked());
                if (vHolder.cBox.isChecked()) {
                    Info.choose_message_chat_people_id
                            .add(arr_name_id_four.get(position));
                    Info.choose_message_chat_people_name
                            .add(arr_name_four.get(position));
                } else {
                    img_chooseall_04
                            .setImageResource(R.drawable.pic_cirl_nomal);
                    for (int i = 0; i < Info.choose_message_chat_people_id
                            .size(); i++) {
                        Info.choose_message_chat_people_name
                                .remove(arr_name_four.get(position));
                        Info.choose_message_chat_people_id
                                .remove(arr_name_id_four.get(position));
                        Log.i("qqq", "" + Info.choose_message_chat_people_name.size());
                        Log.i("qqq1", "" + Info.choose_message_chat_people_id.size());
                    }
                }
                Log.i("qqq3", "" + Info.choose_message_chat_people_id.size());
                Log.i("qqq2", "" + Info.choose_message_chat_people_name.size());

                String chat_people = "";
                String chat_people_id = "";
                // A non-empty selection produces the comma-joined ids and '、'-joined names; an
                // empty one resets both to null.
                if (Info.choose_message_chat_people_name.size() > 0) {
                    for (int i = 0; i < Info.choose_message_chat_people_name
                            .size(); i++) {
                        chat_people += Info.choose_message_chat_people_name
                                .get(i) + "、";
                        chat_people_id += Info.choose_message_chat_people_id
                                .get(i) + ";";
                    }

                    Info.choose_message_arr_send_id = chat_people_id.substring(
                            0, chat_people_id.length() - 1).replaceAll(";", ",");
                    Info.choose_message_arr_send_name = chat_people.substring(
                            0, chat_people.length() - 1);
                } else {
                    Info.choose_message_arr_send_id = null;
                    Info.choose_message_arr_send_name = null;
                }

            }
        });
    }

    /**
     * Page five sends progressStatus 5 with the same coachId; the other four pages send 0 to 3.
     */
    private void getDataFive() {
        callBack_five = new RequestCallBack<GetStateListModel>(this,
                "GET_STUDENT_BY_PROGRESS", GetStateListModel.class);
        map_five = new HashMap<String, Object>();
        map_five.put("progressStatus", 5);
        map_five.put("coachId", Info.userID);
        MainClient.postData(this, map_five, callBack_five);
    }

    /**
     * Runs on selection of page 4 and binds page five's widgets from view5, including the
     * container that onSuccess shows or hides for this page.
     */
    private void initFive() {
        linear_view_fiver = (LinearLayout) view5
                .findViewById(R.id.linear_view_fiver);
        list_five = (ListView) view5.findViewById(R.id.list_message_05);
        img_chooseall_05 = (ImageView) view5
                .findViewById(R.id.img_chooseall_05);
        img_chooseall_05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on an empty page five return before the counter moves, so an empty page
                // does not shift the select/clear parity.
                if (arr_name_five.isEmpty()) {
                    return;
                }
                Info.choose_message_arr_send_id = null;
                Info.choose_message_arr_send_name = null;
                Info.choose_message_chat_people_id.clear();
                Info.choose_message_chat_people_name.clear();
                flag_five++;
                if (flag_five % 2 == 1) {
                    for (int i = 0; i < arr_name_five.size(); i++) {
                        ChoosePersonAdpater.isSelected.put(i, true);
                        Info.choose_message_chat_people_id
                                .add(arr_name_id_five.get(i));
                        Info.choose_message_chat_people_name
                                .add(arr_name_five.get(i));
                    }
                    String chat_people = "";
                    String chat_people_id = "";
                    for (int i = 0; i < Info.choose_message_chat_people_name
                            .size(); i++) {
                        chat_people += Info.choose_message_chat_people_name
                                .get(i) + "、";
                        chat_people_id += Info.choose_message_chat_people_id
                                .get(i) + ";";
                    }

                    Info.choose_message_arr_send_id = chat_people_id.substring(
                            0, chat_people_id.length() - 1).replaceAll(";", ",");
                    Info.choose_message_arr_send_name = chat_people.substring(
                            0, chat_people.length() - 1);
                    img_chooseall_05
                            .setImageResource(R.drawable.pic_cirl_choose);
                    // Records the full row count of page five as the number of checked rows.
                    checkNum_five = arr_name_five.size();
                    adpaterFive.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < arr_name_five.size(); i++) {
                        ChoosePersonAdpater.isSelected.put(i, false);
                        checkNum_five--;
                    }
                    Info.choose_message_chat_people_id.clear();
                    Info.choose_message_chat_people_name.clear();
                    img_chooseall_05
                            .setImageResource(R.drawable.pic_cirl_nomal);
                    adpaterFive.notifyDataSetChanged();
                }

            }
        });
        // Same toggle-and-rebuild steps as page one, indexing page five's lists by the clicked
        // position.
        list_five.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ChoosePersonAdpater.ViewHolder vHolder = (ChoosePersonAdpater.ViewHolder) view
                        .getTag();
                vHolder.cBox.toggle();
                ChoosePersonAdpater.isSelected.put(position, vHolder.cBox
                        .isChecked());
                if (vHolder.cBox.isChecked()) {
                    Info.choose_message_chat_people_id
                            .add(arr_name_id_five.get(position));
                    Info.choose_message_chat_people_name
                            .add(arr_name_five.get(position));
                } else {
                    img_chooseall_05
                            .setImageResource(R.drawable.pic_cirl_nomal);
                    for (int i = 0; i < Info.choose_message_chat_people_id
                            .size(); i++) {
                        Info.choose_message_chat_people_name
                                .remove(arr_name_five.get(position));
                        Info.choose_message_chat_people_id
                                .remove(arr_name_id_five.get(position));
                    }
                }
                String chat_people = "";
                String chat_people_id = "";
                // Rebuilding from the shared lists means the joined strings always describe the
                // full current selection, not just the clicked row.
                if (Info.choose_message_chat_people_name.size() > 0) {
                    for (int i = 0; i < Info.choose_message_chat_people_name
                            .size(); i++) {
                        chat_people += Info.choose_message_chat_people_name
                                .get(i) + "、";
                        chat_people_id += Info.choose_message_chat_people_id
                                .get(i) + ";";
                    }

                    Info.choose_message_arr_send_id = chat_people_id.substring(
                            0, chat_people_id.length() - 1).replaceAll(";", ",");
                    Info.choose_message_arr_send_name = chat_people.substring(
                            0, chat_people.length() - 1);
                } else {
                    Info.choose_message_arr_send_id = null;
                    Info.choose_message_arr_send_name = null;
                }

            }
        });
    }

    /**
     * Inflates all five page layouts up front, with no parent, and lets MyViewPagerAdapter attach
     * and detach them. Page k of the pager is view k+1, and onPageSelected relies on that mapping
     * to pick which init and getData pair to call.
     */
    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        views = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        view1 = inflater.inflate(R.layout.add_one, null);
        view2 = inflater.inflate(R.layout.add_two, null);
        view3 = inflater.inflate(R.layout.add_three, null);
        view4 = inflater.inflate(R.layout.add_four, null);
        view5 = inflater.inflate(R.layout.add_five, null);

        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        views.add(view5);
        viewPager.setAdapter(new MyViewPagerAdapter(views));
        viewPager.setCurrentItem(0);
        // Creating the listener reads offset and bmpW, which InitImageView has already set.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Besides binding the tab labels and the finish and back controls, this gives Info fresh,
     * empty selection lists and null joined strings. That way nothing picked on an earlier visit
     * carries into this screen.
     */
    private void InitTextView() {
        Info.choose_message_chat_people_id = new ArrayList<String>();
        Info.choose_message_chat_people_name = new ArrayList<String>();
        Info.choose_message_arr_send_id = null;
        Info.choose_message_arr_send_name = null;
        textView1 = (TextView) findViewById(R.id.text1);
        textView2 = (TextView) findViewById(R.id.text2);
        textView3 = (TextView) findViewById(R.id.text3);
        textView4 = (TextView) findViewById(R.id.text4);
        textView5 = (TextView) findViewById(R.id.text5);
        finish = (TextView) findViewById(R.id.finish);
        relative_back = (RelativeLayout) findViewById(R.id.relative_back_20);

        // Each tab label switches the pager to its page; the resulting onPageSelected does the
        // binding and fetching.
        textView1.setOnClickListener(new MyOnClickListener(0));
        textView2.setOnClickListener(new MyOnClickListener(1));
        textView3.setOnClickListener(new MyOnClickListener(2));
        textView4.setOnClickListener(new MyOnClickListener(3));
        textView5.setOnClickListener(new MyOnClickListener(4));
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("maz", "=" + Info.chat_name);
                // A non-null joined name string means at least one trainee is selected. The intent
                // carries no extras, so the selection stays only in the static Info fields, and
                // this screen closes itself after starting the chat.
                if (Info.choose_message_arr_send_name != null) {
                    Intent intent = new Intent(
                            AddMessageRecieverPeosonActivity.this,
                            ChattingActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // With no selection, the screen stays open and shows a toast instead.
                    AlertUtils.showToast(AddMessageRecieverPeosonActivity.this,
                            "请选择学员！");
                }

            }
        });
        relative_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area behaves like the system back key.
                onBackPressed();
            }
        });
    }

    /**
     * Sizes the cursor for five equal tabs, with offset centring the bitmap in one fifth of the
     * screen. With a 1080 px screen and a 40 px bitmap, (1080 / 5 - 40) / 2 = (216 - 40) / 2 = 88.
     * Integer division truncates, and a bitmap wider than a fifth of the screen makes offset
     * negative.
     */
    private void InitImageView() {
        imageView = (ImageView) findViewById(R.id.cursor);
        // The bitmap is decoded only to read its width.
        bmpW = BitmapFactory.decodeResource(getResources(),
                R.drawable.radiobutton_checked).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        offset = (screenW / 5 - bmpW) / 2;
        Matrix matrix = new Matrix();
        // Shifts the cursor image right by offset so it starts under tab 0. setImageMatrix affects
        // drawing only when the ImageView's scale type is MATRIX.
        matrix.postTranslate(offset, 0);
        imageView.setImageMatrix(matrix);
    }

    /**
     * Slides the cursor and loads the newly selected page. Its width fields are evaluated once,
     * when InitViewPager constructs it, so later changes to offset or bmpW do not reach it. With
     * offset 88 and bmpW 40, tabWidth is 216 and twoTabWidths is 432.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * tabWidth is the width of a single tab slot: the cursor bitmap plus the offset margin on
         * each side. twoTabWidths is derived from it as twice that width.
         */
        int tabWidth = offset * 2 + bmpW;
        int twoTabWidths = tabWidth * 2;

        /**
         * The scroll callbacks are left empty. The cursor moves only once a page is selected, not
         * while the user drags.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The cursor slides from the old tab to the new one in steps of one slot. With tabWidth
            // = 216, moving from page 0 to page 2 animates x from 0 to 432 px.
            Animation animation = new TranslateAnimation(tabWidth * currIndex, tabWidth
                    * position, 0, 0);
            // currIndex is updated only after the animation's start point has been taken from it.
            currIndex = position;
            // setFillAfter keeps the cursor at its end position after the 300 ms slide. Without
            // it, the view would snap back to its laid-out place under tab 0.
            animation.setFillAfter(true);
            animation.setDuration(300);
            imageView.startAnimation(animation);
            // Every case follows the same order. It drops the shared selection, then sets
            // change_button_flag before the fetch so onSuccess fills this page, and starts this
            // page's select-all toggle again. It rebinds this page's views and listeners and
            // requests its data, then empties the other four pages' lists. Re-running the init
            // method replaces the earlier listeners rather than adding to them.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    Info.choose_message_chat_people_id.clear();
                    Info.choose_message_chat_people_name.clear();
                    Info.choose_message_arr_send_id = null;
                    Info.choose_message_arr_send_name = null;
                    change_button_flag = 0;
                    flag_one = 0;
                    initOne();
                    getDataOne();
                    // Page one's own lists are not cleared here. They were emptied when another
                    // page was last selected, or were still empty on the first visit, so onSuccess
                    // appends into empty lists.
                    clearDataTwo();
                    clearDataThree();
                    clearDataFour();
                    clearDataFive();
                    break;
                case 1:
                    Info.choose_message_chat_people_id.clear();
                    Info.choose_message_chat_people_name.clear();
                    Info.choose_message_arr_send_id = null;
                    Info.choose_message_arr_send_name = null;
                    change_button_flag = 1;
                    flag_two = 0;
                    initTwo();
                    getDataTwo();
                    clearDataOne();
                    clearDataThree();
                    clearDataFour();
                    clearDataFive();
                    break;
                case 2:
                    Info.choose_message_chat_people_id.clear();
                    Info.choose_message_chat_people_name.clear();
                    Info.choose_message_arr_send_id = null;
                    Info.choose_message_arr_send_name = null;
                    change_button_flag = 2;
                    flag_three = 0;
                    initThree();
                    getDataThree();
                    clearDataOne();
                    clearDataTwo();
                    clearDataFour();
                    clearDataFive();
                    break;
                case 3:
                    Info.choose_message_chat_people_id.clear();
                    Info.choose_message_chat_people_name.clear();
                    Info.choose_message_arr_send_id = null;
                    Info.choose_message_arr_send_name = null;
                    change_button_flag = 3;
                    flag_four = 0;
                    initFour();
                    getDataFour();
                    clearDataOne();
                    clearDataTwo();
                    clearDataThree();
                    clearDataFive();
                    break;
                case 4:
                    Info.choose_message_chat_people_id.clear();
                    Info.choose_message_chat_people_name.clear();
                    Info.choose_message_arr_send_id = null;
                    Info.choose_message_arr_send_name = null;
                    change_button_flag = 4;
                    flag_five = 0;
                    initFive();
                    getDataFive();
                    clearDataOne();
                    clearDataTwo();
                    clearDataThree();
                    clearDataFour();

                    break;
            }
        }
    }

    /**
     * Serves the fixed list of pre-inflated page views, using each view itself as the page key.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page's view from the pager but keeps it in mListViews, so
            // instantiateItem can later attach the same view with its list and container state
            // intact.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position), 0);
            // Returns the view itself as the key object, which is why isViewFromObject compares by
            // identity.
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            // Five pages, one per inflated layout.
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Holds one fixed page index from 0 to 4 for a single tab label.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Only moves the pager; binding and loading happen in onPageSelected when the
            // selection changes.
            viewPager.setCurrentItem(index);

        }

    }

    /**
     * Receives each GET_STUDENT_BY_PROGRESS reply after BaseActivity's own handling and routes it
     * to one page by change_button_flag. response.model is cast to a list of GetStateModel. Each
     * entry's traineeName, traineeId and progressStatus are appended at the same index of that
     * page's three lists, and then a new adapter over the name list replaces the old one.
     */
    @Override
    public void onSuccess(BaseModel<Object> response, String apicode) {
        super.onSuccess(response, apicode);
        if (apicode == "GET_STUDENT_BY_PROGRESS") {
            if (change_button_flag == 0) {
                ArrayList<GetStateModel> getStateModels = (ArrayList<GetStateModel>) response.model;
                // A null model hides the page container and shows a toast. A non-null but empty
                // list shows the container with no rows, and select-all then ignores clicks.
                if (getStateModels != null) {
                    for (int i = 0; i < getStateModels.size(); i++) {
                        arr_name.add(getStateModels.get(i).traineeName);
                        arr_name_id.add(getStateModels.get(i).traineeId);
                        arr_state.add(getStateModels.get(i).progressStatus);
                    }
                    // A new adapter is built on every reply rather than notifying the old one, and
                    // the ListView is rebound to it.
                    adpaterOne = new ChoosePersonAdpater(this, arr_name);
                    list_one.setAdapter(adpaterOne);
                    linear_view_one.setVisibility(View.VISIBLE);
                } else {
                    linear_view_one.setVisibility(View.GONE);
                    AlertUtils.showToast(this, "暂无人员！");
                }
            } else if (change_button_flag == 1) {
                ArrayList<GetStateModel> getStateModels = (ArrayList<GetStateModel>) response.model;
                if (getStateModels != null) {
                    for (int i = 0; i < getStateModels.size(); i++) {

                        // Appends rather than replaces. clearDataTwo emptied these lists when
                        // another page was selected, so they start empty unless two replies arrive
                        // while the flag stays 1.
                        arr_name_two.add(getStateModels.get(i).traineeName);
                        arr_name_id_two.add(getStateModels.get(i).traineeId);
                        arr_state_two.add(getStateModels.get(i).progressStatus);

                    }
                    adpaterTwo = new ChoosePersonAdpater(this, arr_name_two);
                    list_two.setAdapter(adpaterTwo);
                    linear_view_two.setVisibility(View.VISIBLE);
                } else {
                    AlertUtils.showToast(this, "暂无人员！");
                    linear_view_two.setVisibility(View.GONE);
                }

            } else if (change_button_flag == 2) {
                ArrayList<GetStateModel> getStateModels = (ArrayList<GetStateModel>) response.model;
                if (getStateModels != null) {
                    for (int i = 0; i < getStateModels.size(); i++) {

                        arr_name_three.add(getStateModels.get(i).traineeName);
                        arr_name_id_three.add(getStateModels.get(i).traineeId);
                        arr_state_three.add(getStateModels.get(i).progressStatus);

                    }
                    // Page three's ListView is rebound to a fresh adapter over arr_name_three, so
                    // row positions match that list's indexes.
                    adpaterThree = new ChoosePersonAdpater(this, arr_name_three);
                    list_three.setAdapter(adpaterThree);
                    linear_view_three.setVisibility(View.VISIBLE);
                } else {
                    AlertUtils.showToast(this, "暂无人员！");
                    linear_view_three.setVisibility(View.GONE);
                }
            } else if (change_button_flag == 3) {
                ArrayList<GetStateModel> getStateModels = (ArrayList<GetStateModel>) response.model;
                if (getStateModels != null) {
                    for (int i = 0; i < getStateModels.size(); i++) {

                        arr_name_four.add(getStateModels.get(i).traineeName);
                        arr_name_id_four.add(getStateModels.get(i).traineeId);
                        arr_state_four.add(getStateModels.get(i).progressStatus);

                    }

                    // Page four's ListView is rebound to a fresh adapter over arr_name_four, so
                    // row positions match that list's indexes.
                    adpaterFour = new ChoosePersonAdpater(this, arr_name_four);
                    list_four.setAdapter(adpaterFour);
                    linear_view_four.setVisibility(View.VISIBLE);
                } else {
                    AlertUtils.showToast(this, "暂无人员！");
                    linear_view_four.setVisibility(View.GONE);
                }

            } else if (change_button_flag == 4) {
                ArrayList<GetStateModel> getStateModels = (ArrayList<GetStateModel>) response.model;
                if (getStateModels != null) {
                    for (int i = 0; i < getStateModels.size(); i++) {

                        arr_name_five.add(getStateModels.get(i).traineeName);
                        arr_name_id_five.add(getStateModels.get(i).traineeId);
                        arr_state_five.add(getStateModels.get(i).progressStatus);

                    }
                    // Page five's ListView is rebound to a fresh adapter over arr_name_five, so
                    // row positions match that list's indexes.
                    adpaterFive = new ChoosePersonAdpater(this, arr_name_five);
                    list_five.setAdapter(adpaterFive);
                    linear_view_fiver.setVisibility(View.VISIBLE);
                } else {
                    // With no model for page five, its container is hidden after the toast, so no
                    // stale rows remain visible.
                    AlertUtils.showToast(this, "暂无人员！");
                    linear_view_fiver.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Empties page one's three parallel lists so its next reply starts fresh. arr_time is left
     * alone, and neither the adapter nor the isSelected map is touched here.
     */
    private void clearDataOne() {
        arr_name.clear();
        arr_name_id.clear();
        arr_state.clear();
    }

    /**
     * Empties page two's parallel lists; it is called whenever a page other than page two is
     * selected.
     */
    private void clearDataTwo() {
        arr_name_two.clear();
        arr_name_id_two.clear();
        arr_state_two.clear();
    }

    /**
     * Empties page three's parallel lists; it is called whenever a page other than page three is
     * selected.
     */
    private void clearDataThree() {
        arr_name_three.clear();
        arr_name_id_three.clear();
        arr_state_three.clear();
    }

    /**
     * Empties page four's parallel lists; it is called whenever a page other than page four is
     * selected.
     */
    private void clearDataFour() {
        arr_name_four.clear();
        arr_name_id_four.clear();
        arr_state_four.clear();
    }

    /**
     * Empties page five's parallel lists; it is called whenever a page other than page five is
     * selected.
     */
    private void clearDataFive() {
        arr_name_five.clear();
        arr_name_id_five.clear();
        arr_state_five.clear();
    }
}
