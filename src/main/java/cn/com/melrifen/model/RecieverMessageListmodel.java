/*
 * ArrayList subclass of RecieverMessagemodel, giving a single Class object for such lists.
 */
package cn.com.melrifen.model;

import java.util.ArrayList;

public class RecieverMessageListmodel extends ArrayList<RecieverMessagemodel> {
}
