/*
 * Holds one selectable entry with an index, a bm label, an optional id and a selected flag; BMMC
 * is a shared table of seven labels with "-" at position 0.
 */
package com.dorbeza.lrapp.wxcw.object;

public class Tdxx {
    public static final String[] BMMC = new String[]{"-"
            , "环境"
            , "表面"
            , "中上"
            , "中部"
            , "中下"
            , "底部",
    };
    private String id;
    private Integer index;
    private String bm;
    private Boolean selected;  // 是否被选中
    /**
     * Sets only index and bm; id and selected stay null, so getSelected must be null-checked
     * before it is unboxed.
     */
    public Tdxx(Integer index, String bm) {
        this.index = index;
        this.bm = bm;
    }

    public String getBm() {
        return bm;
    }

    public String getId() {
        return id;
    }

    public Integer getIndex() {
        return index;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
