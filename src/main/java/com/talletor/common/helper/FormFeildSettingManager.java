/*
 * Reads per-field form settings from a typed-array resource and applies them to the views of a
 * layout. The constructor resolves each entry's name to a view id and stores a FormDisplayConfig
 * (display, enable, mandatory, type) under that id. initializeFormSetting then finds each
 * configured view by id, hides or disables it according to its type name, and collects the ids of
 * displayed mandatory fields. getVisibleItems returns that list, so it must be called after
 * initializeFormSetting; the isDisplay/isEditable/isVal lookups work from the map alone.
 */
package com.talletor.common.helper;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.talletor.ResourceHelper;
import com.talletor.customviews.Dropdown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FormFeildSettingManager {

    /**
     * Keyed by resolved view id; two entries that resolve to the same id leave only the later one.
     */
    Map<Integer,FormDisplayConfig> formFeildmap = new HashMap<Integer,FormDisplayConfig>();
    public Map<Integer, FormDisplayConfig> getFormFeildmap() {
        return formFeildmap;
    }

    public void setFormFeildmap(Map<Integer, FormDisplayConfig> formFeildmap) {
        this.formFeildmap = formFeildmap;
    }

   /**
    * A non-static inner class, so it can only be created through a manager instance.
    */
   public class FormDisplayConfig{
        String name;
        boolean isDisplay;
        boolean isEnable;
        boolean isMandatory;
       boolean isVal;

       public boolean isVal() {
           return isVal;
       }

       public void setVal(boolean val) {
           isVal = val;
       }

       public FormDisplayConfig(String name, boolean isDisplay, boolean isEnable, boolean isMandatory, String typeName){
            this.name=name;
            this.isDisplay=isDisplay;
            this.isEnable=isEnable;
            // Computed once here as display AND enable AND mandatory; the setters later do not
            // recompute it. For example, display true, enable false and mandatory true give false.
            this.isVal=this.isDisplay&&this.isEnable&&isMandatory;
            this.typeName=typeName;
            this.isMandatory=isMandatory;
        }

        public boolean isMandatory() {
            return isMandatory;
        }

        public void setIsMandatory(boolean isMandatory) {
            this.isMandatory = isMandatory;
        }

        public String getTypeName() {
            return typeName;
        }

        String typeName;
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isDisplay() {
            return isDisplay;
        }

        public void setDisplay(boolean display) {
            isDisplay = display;
        }

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }

    }
    public FormFeildSettingManager(Activity activity,String setStringRef) {

        // Each item holds, in order, the view name, display, enable and mandatory flags (each
        // defaulting to true) and the type name.
        for (TypedArray item: ResourceHelper.getMultiTypedArray(activity,setStringRef)) {
            String resourceName = item.getString(0);
            // getIdentifier returns 0 for an unknown name, so unknown names all share key 0 and
            // the last one wins.
            int resID = activity.getResources().getIdentifier(resourceName, "id", activity.getPackageName());
           formFeildmap.put(resID,new FormDisplayConfig(item.getString(0),item.getBoolean(1,true),item.getBoolean(2,true),item.getBoolean(3,true),item.getString(4)));

        }

    }
/**
 * Stays null until initializeFormSetting runs; it is rebuilt on every call.
 */
ArrayList<Integer> viewList;
    public void initializeFormSetting(View v){
        viewList=new ArrayList<Integer>();
        Iterator it = formFeildmap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            // Each map entry is printed to standard output.
            System.out.println(pair.getKey() + " = " + pair.getValue());
          FormDisplayConfig fconfig=(FormDisplayConfig)pair.getValue();
            // The type name must match one of the four strings exactly; any other value leaves the
            // view untouched, and a null type name throws.
            if(fconfig.getTypeName().equals("EditText")) {
                // Every configured id must exist inside v; otherwise findViewById returns null and
                // the calls below throw.
                EditText ch = (EditText) v.findViewById((Integer) pair.getKey());
                // A hidden field is also made unfocusable, so focus navigation skips it.
                if (!fconfig.isDisplay()) {
                    ch.setVisibility(View.GONE);
                    ch.setFocusable(false);
                    ch.setFocusableInTouchMode(false);
                }
                // A disabled field is greyed and made unfocusable, but stays visible.
                if (!fconfig.isEnable()) {
                    ch.setEnabled(false);
                    ch.setTextColor(Color.GRAY);
                    ch.setFocusable(false);
                    ch.setFocusableInTouchMode(false);
                }
                // The id is added when the field is displayed and mandatory, whether or not it is
                // enabled.
                if (fconfig.isDisplay() &&fconfig.isDisplay()&& fconfig.isMandatory)
                    viewList.add((Integer) pair.getKey());
            }
            else if(fconfig.getTypeName().equals("DropDown")) {
                // The Dropdown, Spinner and RadioGroup branches only hide or disable the view;
                // they do not change focus or colour.
                Dropdown ch = (Dropdown) v.findViewById((Integer) pair.getKey());
                if (!fconfig.isDisplay())
                    ch.setVisibility(View.GONE);
                if (!fconfig.isEnable()) {
                    ch.setClickable(false);
                    ch.setEnabled(false);
                }
                if (fconfig.isDisplay() &&  fconfig.isMandatory())
                    viewList.add((Integer) pair.getKey());
            }
            else if(fconfig.getTypeName().equals("Spinner")) {
                Spinner ch = (Spinner) v.findViewById((Integer) pair.getKey());
                if (!fconfig.isDisplay())
                    ch.setVisibility(View.GONE);
                if (!fconfig.isEnable()) {
                    ch.setClickable(false);
                    ch.setEnabled(false);
                }
                if (fconfig.isDisplay() &&  fconfig.isMandatory())
                    viewList.add((Integer) pair.getKey());
            }
            else if(fconfig.getTypeName().equals("RadioGroup")) {
                RadioGroup ch = (RadioGroup) v.findViewById((Integer) pair.getKey());
                if (!fconfig.isDisplay())
                    ch.setVisibility(View.GONE);
                if (!fconfig.isEnable()) {
                    ch.setClickable(false);
                    ch.setEnabled(false);
                }
                if (fconfig.isDisplay() && fconfig.isMandatory())
                    viewList.add((Integer) pair.getKey());

            }
        }
    }

   /**
    * Returns the ids of displayed mandatory fields, not all visible ones, and returns null before
    * initializeFormSetting.
    */
   public  ArrayList<Integer> getVisibleItems(){
      return viewList;
    }
    /**
     * An id missing from the map makes get return null, and reading the flag then throws.
     */
    public boolean isDisplay(Integer eleName) {
        FormDisplayConfig fconfig=formFeildmap.get(eleName);
       return fconfig.isDisplay;
    }
    public boolean isEditable(Integer eleName) {
        FormDisplayConfig fconfig=formFeildmap.get(eleName);
        return fconfig.isEnable;
    }
    /**
     * Returns the value precomputed in the constructor.
     */
    public boolean isVal(Integer eleName) {
        FormDisplayConfig fconfig=formFeildmap.get(eleName);
        return fconfig.isVal;
    }

}
