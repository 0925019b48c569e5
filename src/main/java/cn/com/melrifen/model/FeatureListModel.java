/*
 * FeatureId and FeatureName strings with an integer hasFlag; GetCoachDetailListModel lists these.
 */
package cn.com.melrifen.model;

public class FeatureListModel implements IModelLocal, IModelRestful {
    public String FeatureId;
    public String FeatureName;
    public int hasFlag;
}
