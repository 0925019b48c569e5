/*
 * Groups an ImageUrlList of CoachImgeLastModel, a ServiceFeatureList of FeatureListModel and a
 * coachDeclaration string. Both lists are set to empty lists where they are declared.
 */
package cn.com.melrifen.model;

import java.util.ArrayList;

public class GetCoachDetailListModel implements IModelRestful {
    public ArrayList<CoachImgeLastModel> ImageUrlList = new ArrayList<>();
    public ArrayList<FeatureListModel> ServiceFeatureList = new ArrayList<>();
    public String coachDeclaration;
}
