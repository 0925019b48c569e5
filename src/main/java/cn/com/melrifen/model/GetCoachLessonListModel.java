/*
 * ArrayList subclass of GetSpecialLessonModel, giving a single Class object for such lists.
 */
package cn.com.melrifen.model;

import java.util.ArrayList;

public class GetCoachLessonListModel extends ArrayList<GetSpecialLessonModel>{
}
