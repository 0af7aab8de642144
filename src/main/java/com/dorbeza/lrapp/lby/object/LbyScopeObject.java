package com.dorbeza.lrapp.lby.object;

/**
 * The allowed deviation from the design thickness for one component type (table lby_scope).
 */
public class LbyScopeObject implements java.io.Serializable {

    private int index;
    private int subValue;
    private int superValue;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSubValue() {
        return subValue;
    }

    public void setSubValue(int subValue) {
        this.subValue = subValue;
    }

    public int getSuperValue() {
        return superValue;
    }

    public void setSuperValue(int superValue) {
        this.superValue = superValue;
    }
}
