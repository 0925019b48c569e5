/*
 * Plain holder of a coachId string with integer userType and approveState fields.
 */
package cn.com.melrifen.model;

public class FastResignModel {
    public String coachId;
    public int userType;
    public int approveState;
}
