/*
 * ArrayList subclass of GetTrainModel, giving a single Class object for such lists.
 */
package cn.com.melrifen.model;

import java.util.ArrayList;

public class GetTrainListModel extends ArrayList<GetTrainModel>{
}
