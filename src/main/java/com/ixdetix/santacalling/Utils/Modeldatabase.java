/*
 * Plain mutable holder for one saved item's identifiers, title, file path and Uri string. Each
 * field is read and written only through its own getter and setter pair. No field is checked or
 * defaulted beyond Java's null and zero.
 */
package com.ixdetix.santacalling.Utils;

public class Modeldatabase {


    String Id;

    long currentId;
    String currentTitle;
    String path;
    String urisave;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCurrentTitle() {
        return currentTitle;
    }

    public void setCurrentTitle(String currentTitle) {
        this.currentTitle = currentTitle;
    }

    public long getCurrentId() {
        return currentId;
    }

    public void setCurrentId(long currentId) {
        this.currentId = currentId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUrisave() {
        return urisave;
    }

    public void setUrisave(String urisave) {
        this.urisave = urisave;
    }
}
