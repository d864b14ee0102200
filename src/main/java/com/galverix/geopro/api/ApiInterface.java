/*
 * Declares two form-encoded POST endpoints relative to ApiClient's base URL. login sends an access
 * type and token and returns a User. syn_all sends a token with groups and measures strings and
 * returns a Synchronous result.
 */
package com.galverix.geopro.api;

import com.galverix.geopro.model.Synchronous;
import com.galverix.geopro.model.User;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("user/login")
    Call<User> login(@Field("access_type") int accessType,
                     @Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("user/syn_all")
    Call<Synchronous> synchronous(@Field("token") String token,
                                  @Field("groups") String groups,
                                  @Field("measures") String measures);
}
