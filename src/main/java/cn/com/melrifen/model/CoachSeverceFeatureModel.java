/*
 * DicKey and DicValue string pair, tagged with both IModelLocal and IModelRestful.
 */
package cn.com.melrifen.model;

public class CoachSeverceFeatureModel implements IModelLocal, IModelRestful {
    public String DicKey;
    public String DicValue;
}
