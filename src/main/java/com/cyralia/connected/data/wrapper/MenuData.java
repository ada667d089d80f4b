/*
 * Plain holder that pairs an operation label with an int image id. Both are set at construction
 * and can be changed through setters, and the class has no JSON or Parcel mapping.
 */
package com.cyralia.connected.data.wrapper;

public class MenuData {


    private String operation;
    private int imgid;

    public MenuData(String operation, int imgid) {
        this.operation = operation;
        this.imgid = imgid;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public int getImgid() {
        return imgid;
    }

    public void setImgid(int imgid) {
        this.imgid = imgid;
    }
}
