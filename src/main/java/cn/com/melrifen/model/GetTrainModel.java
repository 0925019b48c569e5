/*
 * Plain holder pairing a traineeId with a traineeName.
 */
package cn.com.melrifen.model;

public class GetTrainModel{
    public String traineeId;
    public String traineeName;
}
