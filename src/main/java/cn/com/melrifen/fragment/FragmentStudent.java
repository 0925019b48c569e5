/*
 * Holds four tab labels above a shared container and swaps the child fragment shown beneath them.
 * init builds FragmentOne, FragmentTwo, FragmentThree and FragmentFour, wires the labels to
 * onClick, and adds only the first to frame_container. setData then paints the first label and
 * underline as selected. A click recolours the labels and underlines for the chosen tab, calls
 * toFragment and records the choice in lastIndex. toFragment relies on lastIndex still naming the
 * tab on screen, so lastIndex is written only after it returns.
 */
package cn.com.melrifen.fragment;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melrifen.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentStudent extends Fragment implements View.OnClickListener {

    private View view;
    /**
     * Labels and underlines pair up by number: tx_student1 with img_line_01 and so on, one pair
     * for each position in fragments.
     */
    private TextView tx_student1, tx_student2, tx_student3, tx_student4;
    private ImageView img_line_01, img_line_02, img_line_03, img_line_04;

    Resources resource;
    ColorStateList csl;
    /**
     * csl colours the selected label and csl_normal colours the others.
     */
    ColorStateList csl_normal;

    private FragmentManager manager;
    FragmentTransaction ft;
    /**
     * lastIndex is the position in fragments of the tab on screen, the one toFragment hides.
     */
    private int lastIndex;

    /**
     * index only carries the chosen position for the second to fourth tabs; the first tab passes 0
     * straight to toFragment.
     */
    private int index = 0;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fg2, container, false);
        init();
        setData();
        return view;
    }

    private void init() {
        // A recreated view starts again from new tabs, with the first one shown.
        fragments.clear();
        lastIndex = 0;
        fragments.add(new FragmentOne());
        fragments.add(new FragmentTwo());
        fragments.add(new FragmentThree());
        fragments.add(new FragmentFour());

        // getResources needs the fragment to be attached, which holds while onCreateView runs.
        resource = getResources();
        csl = resource.getColorStateList(R.color.yellow);
        csl_normal = resource.getColorStateList(R.color.black_color);
        tx_student1 = (TextView) view.findViewById(R.id.text_student);
        tx_student2 = (TextView) view.findViewById(R.id.text_student1);
        tx_student3 = (TextView) view.findViewById(R.id.text_student2);
        tx_student4 = (TextView) view.findViewById(R.id.text_student3);

        img_line_01 = (ImageView) view.findViewById(R.id.img_line_01);
        img_line_02 = (ImageView) view.findViewById(R.id.img_line_02);
        img_line_03 = (ImageView) view.findViewById(R.id.img_line_03);
        img_line_04 = (ImageView) view.findViewById(R.id.img_line_04);

        tx_student1.setOnClickListener(this);
        tx_student2.setOnClickListener(this);
        tx_student3.setOnClickListener(this);
        tx_student4.setOnClickListener(this);
        manager = getFragmentManager();
        // Only the first tab is added here; the others are added on their first click, in
        // toFragment.
        manager.beginTransaction()
                .add(R.id.frame_container, fragments.get(0)).commit();

    }

    private void setData() {
        // setData must run after init, because it uses the views and colour lists that init looks
        // up.
        tx_student1.setTextColor(csl);
        tx_student2.setTextColor(csl_normal);
        tx_student3.setTextColor(csl_normal);
        tx_student4.setTextColor(csl_normal);
        img_line_01.setBackgroundResource(R.drawable.radiobutton_checked);
        img_line_02.setBackgroundResource(R.drawable.radiobutton_normal);
        img_line_03.setBackgroundResource(R.drawable.radiobutton_normal);
        img_line_04.setBackgroundResource(R.drawable.radiobutton_normal);
    }


    @Override
    public void onClick(View v) {

        // Each case gives the chosen label csl and its underline radiobutton_checked, resets the
        // other three to the normal pair, and then switches tabs.
        switch (v.getId()) {
            case R.id.text_student:
                tx_student1.setTextColor(csl);
                tx_student2.setTextColor(csl_normal);
                tx_student3.setTextColor(csl_normal);
                tx_student4.setTextColor(csl_normal);
                img_line_01.setBackgroundResource(R.drawable.radiobutton_checked);
                img_line_02.setBackgroundResource(R.drawable.radiobutton_normal);
                img_line_03.setBackgroundResource(R.drawable.radiobutton_normal);
                img_line_04.setBackgroundResource(R.drawable.radiobutton_normal);
                toFragment(0);
                // lastIndex is written after toFragment, which still needs the old value to know
                // what to hide. Example: from tab 0, tapping the third label hides fragments[0],
                // adds fragments[2] on first use, then sets lastIndex to 2.
                lastIndex=0;


                break;
            case R.id.text_student1:
                tx_student1.setTextColor(csl_normal);
                tx_student2.setTextColor(csl);
                tx_student3.setTextColor(csl_normal);
                tx_student4.setTextColor(csl_normal);
                img_line_01.setBackgroundResource(R.drawable.radiobutton_normal);
                img_line_02.setBackgroundResource(R.drawable.radiobutton_checked);
                img_line_03.setBackgroundResource(R.drawable.radiobutton_normal);
                img_line_04.setBackgroundResource(R.drawable.radiobutton_normal);
                index = 1;
                toFragment(index);
               lastIndex=1;

                break;
            case R.id.text_student2:
                tx_student1.setTextColor(csl_normal);
                tx_student2.setTextColor(csl_normal);
                tx_student3.setTextColor(csl);
                tx_student4.setTextColor(csl_normal);
                img_line_01.setBackgroundResource(R.drawable.radiobutton_normal);
                img_line_02.setBackgroundResource(R.drawable.radiobutton_normal);
                img_line_03.setBackgroundResource(R.drawable.radiobutton_checked);
                img_line_04.setBackgroundResource(R.drawable.radiobutton_normal);
                index = 2;
                toFragment(index);
                lastIndex=2;

                break;
            case R.id.text_student3:
                tx_student1.setTextColor(csl_normal);
                tx_student2.setTextColor(csl_normal);
                tx_student3.setTextColor(csl_normal);
                tx_student4.setTextColor(csl);
                img_line_01.setBackgroundResource(R.drawable.radiobutton_normal);
                img_line_02.setBackgroundResource(R.drawable.radiobutton_normal);
                img_line_03.setBackgroundResource(R.drawable.radiobutton_normal);
                img_line_04.setBackgroundResource(R.drawable.radiobutton_checked);
                index = 3;
                toFragment(index);
                 lastIndex=3;
                break;
            default:
                break;

        }

    }

    // hides the previously shown tab and shows (adding it first if needed) the chosen one
    private void toFragment(int which) {
        // which must be from 0 to 3, the positions filled in init.
        Fragment fragment = fragments.get(which);
        FragmentTransaction ft = manager.beginTransaction();
        // A tab that is already added is only shown again, so it keeps its view and lists. A tab
        // not yet added is added to frame_container here, once.
        if (fragment.isAdded()) {
            ft.hide(fragments.get(lastIndex)).show(fragment).commit();
        } else {
            ft.hide(fragments.get(lastIndex)).add(R.id.frame_container,
                    fragment).commit();
        }
    }


}
