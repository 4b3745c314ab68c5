/*
 * Single-method factory yielding a Retrofit Call whose body is SimpleResponse<T>.
 */
package com.brivetro.ticketn.retrofit;

import response.SimpleResponse;

import retrofit2.Call;

public interface ResultCallFactory<T>{
    Call<SimpleResponse<T>> request();
}
