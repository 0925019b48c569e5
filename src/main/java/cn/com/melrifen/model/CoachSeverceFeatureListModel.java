/*
 * ArrayList subclass of CoachSeverceFeatureModel, giving a single Class object for such lists.
 */
package cn.com.melrifen.model;

import java.util.ArrayList;

public class CoachSeverceFeatureListModel extends ArrayList<CoachSeverceFeatureModel> {

}
