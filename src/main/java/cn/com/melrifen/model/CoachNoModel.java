/*
 * Plain holder pairing a CoachNo string with an integer ApproveStatus.
 */
package cn.com.melrifen.model;

public class CoachNoModel {
    public String CoachNo;
    public int ApproveStatus;
}
