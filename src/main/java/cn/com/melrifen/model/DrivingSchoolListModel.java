/*
 * ArrayList subclass of DrivingSchoolModel, giving a single Class object for such lists.
 */
package cn.com.melrifen.model;

import java.util.ArrayList;

public class DrivingSchoolListModel extends ArrayList<DrivingSchoolModel> {

}
