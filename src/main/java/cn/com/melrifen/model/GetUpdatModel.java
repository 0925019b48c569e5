/*
 * One Key string paired with an ArrayList of String Value entries; UpdatListModel lists these.
 */
package cn.com.melrifen.model;

import java.util.ArrayList;

public class GetUpdatModel implements IModelRestful{
    public String Key;
    public ArrayList<String> Value;
}
