/*
 * ArrayList subclass of PriceModel, giving a single Class object for such lists.
 */
package cn.com.melrifen.model;

import java.util.ArrayList;

public class PriceListModel extends ArrayList<PriceModel> {
}
