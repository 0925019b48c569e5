/*
 * A coachId, an integer JoinGroupCouponFlag and three float amounts: TotalFee, RegistrationFee and
 * TrainingFee.
 */
package cn.com.melrifen.model;

public class PriceModel {
    public String coachId;
    public int JoinGroupCouponFlag;
    public float TotalFee;
    public float RegistrationFee;
    public float TrainingFee;
}
