/*
 * Runs a synchronous GET or POST through HttpUtils.sendSync and reads the body as a String. The
 * String goes to the caller's IResponse, which parses it with a shared Gson instance and the
 * ErrorCode singleton. HttpException and IOException are routed to IResponse.findError instead.
 * Either way, the caller gets back the same IResponse object it passed in, and other exception
 * types are not caught.
 */
package com.synovo.angel.utils;

import com.synovo.http.errorcode.ErrorCode;
import com.synovo.http.response.IResponse;
import com.google.gson.Gson;
import com.library.HttpUtils;
import com.library.net.RequestParams;
import com.library.net.ResponseStream;
import com.library.net.client.HttpRequest;
import com.library.net.exception.HttpException;
import com.library.utils.LogUtil;

import java.io.IOException;

public class HttpResponseUtils {
        public static final String TAG = HttpResponseUtils.class.getName();
        /**
         * Shared by every call, since Gson instances can be reused across threads.
         */
        private static Gson gson = new Gson();
        private static ErrorCode code = ErrorCode.getInstance();

        public HttpResponseUtils() {
        }

        /**
         * 同步获取response 返回IResponse
         *
         * @param type         返回类型
         * @param url          请求连接
         * @param iResponse    iResponse对象
         * @return             返回IResponse对象
         */
        public static IResponse getResponseSync(int type, String url, IResponse iResponse) {
                LogUtil.d("HttpResponseUtils", "url:" + url);
                ResponseStream responseStream = null;
                try {
                        HttpUtils httpUtils = new HttpUtils();
                        // A null stream leaves iResponse untouched, because neither jsonToObject
                        // nor findError runs.
                        responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.GET, url);
                        if (responseStream != null) {
                                String result = responseStream.readString();
                                // An HttpException or IOException thrown while reading the body is
                                // handled by the catch blocks below, just like one from the
                                // request itself.
                                iResponse.jsonToObject(type, gson, result, code);
                        }

                } catch (HttpException e) {  //请求错误
                        iResponse.findError(code, e);
                } catch (IOException e) {
                        iResponse.findError(code, e);
                } finally {
                        // The stream is closed whether or not reading succeeded. A failure to
                        // close is ignored, since the outcome is already in iResponse.
                        if (responseStream != null) {
                                try {
                                        responseStream.close();
                                } catch (IOException e) {
                                }
                        }
                }

                return iResponse;
        }

        /**
         * post方式同步获取response 返回IResponse
         *
         * @param type         返回类型
         * @param url          请求连接
         * @param params       请求参数
         * @param iResponse    iResponse对象
         * @return             返回IResponse对象
         */
        public static IResponse postResponseSync(int type, String url, RequestParams params, IResponse iResponse) {
                LogUtil.d(TAG, "url:" + url);
                // params must be non-null, because it is dereferenced for logging before the
                // request is sent.
                LogUtil.d(TAG, "params:" + params.toString());

                ResponseStream responseStream = null;
                try {
                        HttpUtils httpUtils = new HttpUtils();
                        // Same flow as getResponseSync, except that params are passed to sendSync.
                        responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, params);
                        if (responseStream != null) {
                                String result = responseStream.readString();
                                iResponse.jsonToObject(type, gson, result, code);
                        }
                } catch (HttpException e) {
                        iResponse.findError(code, e);
                } catch (IOException e) {
                        iResponse.findError(code, e);
                } finally {
                        if (responseStream != null) {
                                try {
                                        responseStream.close();
                                } catch (IOException e) {
                                }
                        }
                }

                return iResponse;
        }
}
