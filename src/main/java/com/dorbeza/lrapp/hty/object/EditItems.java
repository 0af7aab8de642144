/*
 * Bundles references to four EditText inputs, one TableLayout, three TextView labels and a
 * QuxianObject, so they can be passed around as one value. Each field is public and also has a
 * getter and setter pair, and both reach the same field, so the two styles of access never
 * disagree.
 */
package com.dorbeza.lrapp.hty.object;

import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

public class EditItems {

    /**
     * These fields start as null and stay null until assigned, because the class creates no views
     * itself.
     */
    public EditText edit1,edit2,edit3,edit4;

    public TableLayout layoutTable;

    public TextView textMax,textJc,textJz;

    /**
     * setCqqx and direct assignment replace this same reference.
     */
    public QuxianObject cqqx;

    public QuxianObject getCqqx() {
        return cqqx;
    }

    public void setCqqx(QuxianObject cqqx) {
        this.cqqx = cqqx;
    }


    public EditText getEdit1() {
        return edit1;
    }

    public void setEdit1(EditText edit1) {
        this.edit1 = edit1;
    }

    public EditText getEdit2() {
        return edit2;
    }

    public void setEdit2(EditText edit2) {
        this.edit2 = edit2;
    }

    public EditText getEdit3() {
        return edit3;
    }

    public void setEdit3(EditText edit3) {
        this.edit3 = edit3;
    }

    public EditText getEdit4() {
        return edit4;
    }

    public void setEdit4(EditText edit4) {
        this.edit4 = edit4;
    }

    public TableLayout getLayoutTable() {
        return layoutTable;
    }

    public void setLayoutTable(TableLayout layoutTable) {
        this.layoutTable = layoutTable;
    }

    public TextView getTextMax() {
        return textMax;
    }

    public void setTextMax(TextView textMax) {
        this.textMax = textMax;
    }

    public TextView getTextJc() {
        return textJc;
    }

    public void setTextJc(TextView textJc) {
        this.textJc = textJc;
    }

    public TextView getTextJz() {
        return textJz;
    }

    public void setTextJz(TextView textJz) {
        this.textJz = textJz;
    }


}
