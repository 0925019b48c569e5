/*
 * Coach profile fields. gender and trainingMode are integers, and everything else is a string:
 * name and number, license type, id card, certificate start and end, three image fields, id and
 * name pairs for the driving school and the training field, mobile number, two teaching start
 * values and md5Password.
 */
package cn.com.melrifen.model;

public class PersonalModel implements IModelRestful {
    public String coachName;
    public String coachNo;
    public int gender;
    public String licenseType;
    public String idCard;
    public int trainingMode;
    public String coachingCertBegin;
    public String coachingCertEnd;

    public String coachCertImage;
    public String idCardFrontImage;
    public String idCardBackImage;

    public String drivingSchoolId;
    public String drivingSchoolName;

    public String trainingFieldId;
    public String trainingFieldName;

    public String mobileNo;
    public String teachingStartTime;
    public String teachingStartAt;
    public String md5Password;
}
