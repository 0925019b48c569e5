/*
 * Pairs a tfID with a tfName string, tagged with both marker interfaces.
 */
package cn.com.melrifen.model;

public class FilesModel implements IModelRestful, IModelLocal {
    public String tfID;
    public String tfName;
}
