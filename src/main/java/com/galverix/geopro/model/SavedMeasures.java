/*
 * Holds one saved measure as a plain bean with no logic. Each of its fourteen fields has a getter
 * and a setter, and the no-argument constructor leaves numbers at 0 and strings at null. Because
 * it is Serializable, the whole object, including the points text, can travel in an Intent.
 */
package com.galverix.geopro.model;

import java.io.Serializable;

/**
 * A saved distance (type 1) or area (type 2) measure, stored by the object store (see
 * SavedMeasures_ and SavedMeasuresCursor). It travels in an Intent under "save_measure".
 */
public class SavedMeasures implements Serializable {
    /**
     * Read and written through getLocalId and setLocalId.
     */
    private long localId;
    /**
     * Text id, set through setId.
     */
    private String id;
    private String name;
    private int type;
    private double distance;
    private double area;
    /**
     * The list adapter ticks the "show" check box only when this is 1.
     */
    private int checkShow;
    /**
     * Kept as text; nothing here parses it.
     */
    private String createDate;
    private long lastModified;
    private String url;
    private String path;
    /**
     * Holds the id of the Group that this measure belongs to, not that group's localId.
     */
    private String groupId;
    /**
     * The points are kept as a single string, so callers turn them into objects and back.
     */
    private String points;
    private int delete;

    /**
     * Used by the object store and callers, who then fill the fields through the setters.
     */
    public SavedMeasures() {
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public int getCheckShow() {
        return checkShow;
    }

    public void setCheckShow(int checkShow) {
        this.checkShow = checkShow;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }
}
