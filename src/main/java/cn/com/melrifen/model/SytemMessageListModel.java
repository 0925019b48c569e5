/*
 * ArrayList subclass of SytemMessageModel, giving a single Class object for such lists.
 */
package cn.com.melrifen.model;

import java.util.ArrayList;

public class SytemMessageListModel extends ArrayList<SytemMessageModel>{
}
