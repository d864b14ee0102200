/*
 * Holds process-wide state for the app. On start it sets up crash reporting, the Facebook SDK and
 * DataStore, records itself as the static instance and opens an ObjectBox store. The signed-in
 * User is kept in a field and mirrored as Gson JSON under the "user" key in DataStore: setUser
 * writes both copies, and getCurrentUser reads the stored copy back when the field is empty.
 */
package com.galverix.geopro;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.galverix.geopro.model.MyObjectBox;
import com.galverix.geopro.model.User;
import com.galverix.geopro.utils.DataStore;

import io.fabric.sdk.android.Fabric;
import io.objectbox.BoxStore;

public class App extends Application {

    private static App mInstance;

    private User mUser;

    private BoxStore mBoxStore;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        FacebookSdk.sdkInitialize(getApplicationContext());
        // DataStore.init must run before anything calls DataStore.getInstance, which includes
        // setUser and getCurrentUser.
        DataStore.init(this);
        // getInstance returns null until this assignment runs in onCreate.
        mInstance = this;

        mBoxStore = MyObjectBox.builder().androidContext(this).build();
    }

    public static App getInstance() {
        return mInstance;
    }

    public void setUser(User mUser) {
        this.mUser = mUser;
        // A null user is stored as null under the same "user" key rather than as a JSON string.
        if (mUser == null){
            DataStore.getInstance().saveString("user",null).commit();
        } else {
            DataStore.getInstance().saveString("user", new Gson().toJson(this.mUser)).commit();
        }
    }

    /**
     * Loads the saved JSON on the first read only; returns null if nothing was stored. Named apart
     * from Context.getUser(), which returns the platform's UserHandle.
     */
    public User getCurrentUser() {
        if (mUser == null) {
            String userJson = DataStore.getInstance().getString("user", null);
            if (userJson != null) {
                mUser = new Gson().fromJson(userJson, User.class);
            }
        }
        return mUser;
    }

    public BoxStore getBoxStore() {
        return mBoxStore;
    }

}
