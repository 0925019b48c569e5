/*
 * ArrayList subclass of GetStateModel; FragmentTwo passes GetStateListModel.class when it fetches
 * trainees.
 */
package cn.com.melrifen.model;

import java.util.ArrayList;

public class GetStateListModel extends ArrayList<GetStateModel>{
}
