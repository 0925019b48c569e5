/*
 * SysDailyScheduleId and DurationText strings with integer DisplayOrder and IsSelected fields.
 */
package cn.com.melrifen.model;

public class GetDrivingModel {
    public String SysDailyScheduleId;
    public String DurationText;
    public int DisplayOrder;
    public int IsSelected;
}
