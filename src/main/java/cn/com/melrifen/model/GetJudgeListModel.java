/*
 * ArrayList subclass of GetJudgeModel, giving a single Class object for such lists.
 */
package cn.com.melrifen.model;

import java.util.ArrayList;

public class GetJudgeListModel extends ArrayList<GetJudgeModel> {
}
