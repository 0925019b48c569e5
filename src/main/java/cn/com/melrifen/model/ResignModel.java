/*
 * An integer approveState plus the strings userToken, coachNo, realName, mobileNo,
 * portraitImageUrl, userId and userType.
 */
package cn.com.melrifen.model;

public class ResignModel {
    public int approveState;
    public String userToken;
    public String coachNo;
    public String realName;
    public String mobileNo;
    public String portraitImageUrl;
    public String userId;
    public String userType;
}
