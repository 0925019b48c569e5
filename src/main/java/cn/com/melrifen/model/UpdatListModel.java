/*
 * ArrayList subclass of GetUpdatModel, giving a single Class object for such lists.
 */
package cn.com.melrifen.model;

import java.util.ArrayList;

public class UpdatListModel extends ArrayList<GetUpdatModel>{
}
