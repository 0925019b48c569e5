/*
 * One evaluation entry: student account, mobile and image strings, EvaluationTime plus a separate
 * EvaluationTimeStamp string, the content, and an integer score.
 */
package cn.com.melrifen.model;

public class GetJudgeModel implements IModelRestful {
    public String StudentAccount;
    public String StudentMobile;
    public String StudentImage;
    public String EvaluationTime;
    public String EvaluationTimeStamp;
    public String EvaluationContent;
    public int EvaluationScore;
}
