package com.dorbeza.lrapp.common.object;

/**
 * A banner on the main screen: its title and its picture, a URL or a drawable.
 */
public class Banner {

    private String name;
    private String img;
    private int img_res;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getImg_res() {
        return img_res;
    }

    public void setImg_res(int img_res) {
        this.img_res = img_res;
    }
}
