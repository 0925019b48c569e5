/*
 * SubjectTypeId, SubjectTypeName and DurationText strings; DisplayOrder and
 * HasAlreadyAskForLeaveFlag are boxed Integers that can be null; TraineeList of
 * GetSpecialStudentModel starts out empty.
 */
package cn.com.melrifen.model;

import java.util.ArrayList;

public class GetSpecialLessonModel {
    public String SubjectTypeId;
    public String SubjectTypeName;
    public Integer DisplayOrder;
    public String DurationText;
    public Integer HasAlreadyAskForLeaveFlag;
    public ArrayList<GetSpecialStudentModel> TraineeList = new ArrayList<>();
}
