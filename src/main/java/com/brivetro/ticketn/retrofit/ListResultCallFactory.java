/*
 * Single-method factory yielding a Retrofit Call whose body is ApiResponse<T>.
 */
package com.brivetro.ticketn.retrofit;

import response.ApiResponse;

import retrofit2.Call;

public interface ListResultCallFactory<T>{
    Call<ApiResponse<T>> request();
}
