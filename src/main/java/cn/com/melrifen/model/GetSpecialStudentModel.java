/*
 * Pairs a traineeId with a traineeName; GetSpecialLessonModel keeps these in TraineeList.
 */
package cn.com.melrifen.model;

public class GetSpecialStudentModel {
    public String traineeId;
    public String traineeName;
}
