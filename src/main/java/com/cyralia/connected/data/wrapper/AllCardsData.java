/*
 * Plain in-memory holder for a card's name, designation, company and an int image id. It has no
 * JSON or Parcel mapping, and every field is set through the constructor and can later be replaced
 * through setters.
 */
package com.cyralia.connected.data.wrapper;

public class AllCardsData {

    private String name;
    private String deesignation;
    private String company;
    /**
     * The caller supplies this int image id, and nothing here checks its value.
     */
    private int imgid;

    public AllCardsData(String name, String deesignation, String company, int imgid) {
        this.name = name;
        this.deesignation = deesignation;
        this.company = company;
        this.imgid = imgid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeesignation() {
        return deesignation;
    }

    public void setDeesignation(String deesignation) {
        this.deesignation = deesignation;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getImgid() {
        return imgid;
    }

    public void setImgid(int imgid) {
        this.imgid = imgid;
    }
}
