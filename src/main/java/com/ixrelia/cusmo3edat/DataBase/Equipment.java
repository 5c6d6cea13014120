/*
 * Defines the Realm model for one equipment row, which DBHelper creates, finds by eqId, updates
 * and deletes.
 */
package com.ixrelia.cusmo3edat.DataBase;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Equipment extends RealmObject {

    /**
     * DBHelper fills this with a random UUID when it creates the row.
     */
    @PrimaryKey
    private String id;
    /**
     * DBHelper matches rows on this value. It is neither a key nor an index, so several rows may
     * share it.
     */
    private int eqId;
    private int categoryId;
    /**
     * These three fields read 0 unless a setter has stored another value. DBHelper.workType
     * returns isFixed from the first row.
     */
    private int isFixed = 0;
    private int toolId = 0;
    private int count = 0;
    private String image;
    private String name;

    public Equipment() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getIsFixed() {
        return isFixed;
    }

    public void setIsFixed(int isFixed) {
        this.isFixed = isFixed;
    }

    public int getToolId() {
        return toolId;
    }

    public void setToolId(int toolId) {
        this.toolId = toolId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setEqId(int eqId) {
        this.eqId = eqId;
    }

    public int getEqId() {
        return eqId;
    }
}
