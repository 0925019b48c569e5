/*
 * ArrayList subclass of GetDrivingModel, giving a single Class object for such lists.
 */
package cn.com.melrifen.model;

import java.util.ArrayList;

public class GetDrivingTimeListModel extends ArrayList<GetDrivingModel> {
}
