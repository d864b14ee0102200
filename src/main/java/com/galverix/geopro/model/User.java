package com.galverix.geopro.model;

/**
 * The user that user/login returns; App keeps it as JSON.
 */
public class User {

    private String id;

    private String token;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
