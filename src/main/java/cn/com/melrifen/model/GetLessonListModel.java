/*
 * ArrayList subclass of GetlessonModel, giving a single Class object for such lists.
 */
package cn.com.melrifen.model;

import java.util.ArrayList;

public class GetLessonListModel extends ArrayList<GetlessonModel> {
}
