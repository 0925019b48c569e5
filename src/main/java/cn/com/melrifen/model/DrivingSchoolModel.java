/*
 * Pairs a dsID with a dsName string, tagged with both marker interfaces.
 */
package cn.com.melrifen.model;

public class DrivingSchoolModel implements IModelLocal, IModelRestful {
    public String dsID;
    public String dsName;
}
