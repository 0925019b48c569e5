/*
 * One Key string paired with a List of String Value entries, tagged IModelRestful.
 */
package cn.com.melrifen.model;

import java.util.List;

public class CoachImgeLastModel implements IModelRestful{

    public String Key;

    public List<String> Value;

}
