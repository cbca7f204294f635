/*
 * Wraps a list of Regions entries.
 */
package com.talletor.movie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RegionListDataModel implements Serializable
{

/**
 * Null until setRegions is called.
 */
private ArrayList<Regions> Regions = null;

public ArrayList<Regions> getRegions() {
return Regions;
}

public void setRegions(ArrayList<Regions> Regions) {
this.Regions = Regions;
}

}
