package com.galverix.geopro.model;

/**
 * A named group of saved measures, stored by the object store (see Group_ and GroupCursor).
 * localId is the store's key, id the UUID that saved measures refer to through groupId.
 */
public class Group {
    private Long localId;
    private String id;
    private String name;
    private String createDate;
    private long lastModified;
    private int delete;

    public Group() {
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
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

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }
}
