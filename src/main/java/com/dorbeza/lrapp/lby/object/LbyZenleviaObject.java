package com.dorbeza.lrapp.lby.object;

/**
 * One slab-thickness record (table lby_zenlevia).
 */
public class LbyZenleviaObject {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
