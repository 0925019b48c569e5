/*
 * ArrayList subclass of StudentModel, giving a single Class object for such lists.
 */
package cn.com.melrifen.model;

import java.util.ArrayList;

public class StudentListModel extends ArrayList<StudentModel> {

}
