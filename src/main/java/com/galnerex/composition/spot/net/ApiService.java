/*
 * Declares a Retrofit endpoint that posts a multipart form and returns the raw response body. Each
 * text part must be built as its own RequestBody by the caller and sent together with the file
 * part.
 */
package com.galnerex.composition.spot.net;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {
    String BASE_IP="http://ocr.provider.example";
    String URL ="/index.php/Controller/";


    /**
     * The part names index, total, uploadFileName, finish and name are the form field names the
     * server receives. The file part's name and filename come from the MultipartBody.Part itself.
     */
    @Multipart
    @POST("getOcrResult")
    Call<ResponseBody> getOcrResult(@Part("index") RequestBody index,
                                    @Part("total") RequestBody total,
                                    @Part("uploadFileName") RequestBody uploadedFileName,
                                    @Part("finish") RequestBody finish,
                                    @Part("name") RequestBody name,
                                    @Part MultipartBody.Part file);
}
