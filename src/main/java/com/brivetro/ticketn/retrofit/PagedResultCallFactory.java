/*
 * Single-method factory yielding a Retrofit Call whose body is SingleResponse<T>.
 */
package com.brivetro.ticketn.retrofit;

import response.SingleResponse;

import retrofit2.Call;

public interface PagedResultCallFactory<T> {
    Call<SingleResponse<T>> request();
}
