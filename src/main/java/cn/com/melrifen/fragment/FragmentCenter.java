/*
 * Builds the personal centre tab, which shows the coach's head image, name, number and consult
 * phone from Info and opens one screen per menu row. onCreateView inflates the layout before init
 * looks up the views and draws the head. onResume refreshes the three text fields from Info each
 * time the tab comes back. The head is drawn once in init and is redrawn only from the "head"
 * extra that PersonDetailActivity sends back through onActivityResult.
 */
package cn.com.melrifen.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.activity.AboutUsActivity;
import cn.com.melrifen.activity.AppraiseActivity;
import cn.com.melrifen.activity.IdentificationActivity;
import cn.com.melrifen.activity.LookIdentificationActivity;
import cn.com.melrifen.activity.MyWalletActivity;
import cn.com.melrifen.activity.PersonDetailActivity;
import cn.com.melrifen.activity.PersonInfoActivity;
import cn.com.melrifen.activity.SettingPriceActivity;
import cn.com.melrifen.data.Info;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 中心：教练头像、姓名、电话、客服电话，以及进入账户、个人资料、认证、价格、评价、钱包、关于我们的入口
 */
public class FragmentCenter extends Fragment implements View.OnClickListener {
    // PersonDetailActivity 返回时带回 "head"
    private static final int REQUEST_PERSON_DETAIL = 1;
    /**
     * The root view is kept so init can find its child views after inflation.
     */
    private View view;
    private ImageView img_center_head;
    private TextView tx_center_name;
    private TextView tx_center_num;
    private TextView tx_zixun_phone;
    private LinearLayout lin_center_account, lin_center_detail,
            lin_center_identy, lin_center_price, lin_center_appraise,
            lin_center_wallet, lin_center_about;
    /**
     * The shared ImageLoader singleton; init gives it a default configuration before the first
     * displayImage call.
     */
    ImageLoader imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_center, container, false);
        init();
        return view;
    }

    private void init() {
        img_center_head = (ImageView) view.findViewById(R.id.img_center_head);
        tx_center_name = (TextView) view.findViewById(R.id.tx_center_name);
        tx_center_num = (TextView) view.findViewById(R.id.tx_center_num);
        tx_zixun_phone = (TextView) view.findViewById(R.id.tx_zixun_phone);
        lin_center_account = (LinearLayout) view.findViewById(R.id.lin_center_account);
        lin_center_detail = (LinearLayout) view.findViewById(R.id.lin_center_detail);
        lin_center_identy = (LinearLayout) view.findViewById(R.id.lin_center_identy);
        lin_center_price = (LinearLayout) view.findViewById(R.id.lin_center_price);
        lin_center_appraise = (LinearLayout) view.findViewById(R.id.lin_center_appraise);
        lin_center_wallet = (LinearLayout) view.findViewById(R.id.lin_center_wallet);
        lin_center_about = (LinearLayout) view.findViewById(R.id.lin_center_about);
        lin_center_account.setOnClickListener(this);
        lin_center_detail.setOnClickListener(this);
        lin_center_identy.setOnClickListener(this);
        lin_center_price.setOnClickListener(this);
        lin_center_appraise.setOnClickListener(this);
        lin_center_wallet.setOnClickListener(this);
        lin_center_about.setOnClickListener(this);

        // getInstance returns the library-wide singleton, so this fragment and ChatLVAdapter share
        // one loader.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // Only the stored path is drawn here; a later change arrives through onActivityResult, not
        // onResume.
        showHead(Info.img_head_path);
    }

    /**
     * onResume runs after onCreateView, so the text views already exist, and they show whatever
     * other screens last wrote to Info.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Set on every return to the main screen: certification changes the name.
        tx_center_name.setText(Info.user_name);
        tx_center_num.setText(Info.user_num);
        tx_zixun_phone.setText(Info.zixun_phone);
    }

    /**
     * A null or empty path shows the bundled head image, and anything else goes to the loader as a
     * URI string, so a returned null head resets the picture to the default.
     */
    private void showHead(String path) {
        if (TextUtils.isEmpty(path)) {
            img_center_head.setImageResource(R.drawable.center_head);
        } else {
            imageLoader.displayImage(path, img_center_head);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.lin_center_account:
                intent = new Intent(getActivity(), PersonInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_center_detail:
                intent = new Intent(getActivity(), PersonDetailActivity.class);
                // Only this row waits for a result, so the head can be redrawn when the user
                // returns.
                startActivityForResult(intent, REQUEST_PERSON_DETAIL);
                break;
            case R.id.lin_center_identy:
                // 3 is the state MainActivity treats as not certified.
                if (Info.userState == 3) {
                    Info.indenty_flag = 0;
                    intent = new Intent(getActivity(), IdentificationActivity.class);
                } else {
                    // Any userState other than 3, say 1, goes here and leaves indenty_flag
                    // untouched.
                    intent = new Intent(getActivity(), LookIdentificationActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.lin_center_price:
                intent = new Intent(getActivity(), SettingPriceActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_center_appraise:
                intent = new Intent(getActivity(), AppraiseActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_center_wallet:
                intent = new Intent(getActivity(), MyWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_center_about:
                intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PersonDetailActivity returns RESULT_OK with "head" from its back row, the back key and a
        // successful save.
        if (requestCode == REQUEST_PERSON_DETAIL && resultCode == Activity.RESULT_OK) {
            // data is used without a null check, so this relies on RESULT_OK always arriving with
            // an Intent; a missing "head" extra yields null and shows the default head.
            showHead(data.getStringExtra("head"));
        }
    }
}
