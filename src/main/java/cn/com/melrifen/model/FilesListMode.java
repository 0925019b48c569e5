/*
 * ArrayList subclass of FilesModel, giving a single Class object for such lists.
 */
package cn.com.melrifen.model;

import java.util.ArrayList;

public class FilesListMode extends ArrayList<FilesModel> {
}
