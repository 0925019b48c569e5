package cn.com.melrifen.fragment;

/**
 * Tab listing trainees at progressStatus 3, the stage FragmentThree moves them to, as FragmentOne
 * lists stage 0.
 */
public class FragmentFour extends FragmentOne {

    public FragmentFour() {
        progressStatus = 3;
    }
}
