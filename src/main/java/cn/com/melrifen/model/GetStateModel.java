/*
 * One FragmentTwo row: trainee id and name, a boxed Integer progressStatus, and a progressTime
 * that FragmentTwo passes through ChangeDate.getStrTime.
 */
package cn.com.melrifen.model;

public class GetStateModel {
    public String traineeId;
    public String traineeName;
    public Integer progressStatus;
    public String progressTime;
}
