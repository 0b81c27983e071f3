/*
 * Sends opaque byte payloads to the route endpoints declared in NewRpcLinkRouteService and returns
 * the raw response bytes. Each public method builds an anonymous RequestExecutor that supplies the
 * payload and picks one endpoint on routeService, then passes it to the static executeRequest.
 * executeRequest wraps the bytes in a form-typed body, runs the call synchronously, and returns
 * the body bytes or null. Calls share no state beyond the routeService given to the constructor.
 */
package com.sdk.poibase.carrot;

import android.content.Context;

import com.didichuxing.foundation.io.ByteArrayDeserializer;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class NewLinkServicePorxy extends AbsServiceProxy {

    /**
     * Set once in the constructor, and every wrapper creates its Call through it; if it is null,
     * createCall throws inside executeRequest's try and the wrapper returns null.
     */
    public final NewRpcLinkRouteService routeService;

    public NewLinkServicePorxy(Context context,NewRpcLinkRouteService routeService) {
        this.routeService = routeService;
    }

    // 以表单方式发送请求体，成功时返回响应字节，失败或异常时返回null
    public static byte[] executeRequest(RequestExecutor executor) {
        try {
            // The bytes are labelled as form-urlencoded but sent exactly as given; nothing here
            // encodes them into key=value pairs.
            MediaType mediaType = MediaType.get("application/x-www-form-urlencoded");
            RequestBody body = RequestBody.create(mediaType, executor.getPayload());
            Call<ResponseBody> call = executor.createCall(body);
            // Runs synchronously and blocks the calling thread until the server answers or the
            // client's timeouts expire; network errors arrive as exceptions and end in the catch
            // below.
            Response<ResponseBody> execute = call.execute();

            // Only a 2xx status with a body returns data; for example, a 500 response goes to the
            // else branch and the method returns null.
            if (execute.isSuccessful() && execute.body() != null) {
                try {
                    byte[] response = new ByteArrayDeserializer().deserialize(execute.body().byteStream());
                    return response;
                } finally {
                    // The bytes are read before closing, and closing releases the connection
                    // back to the client even when the read fails.
                    execute.body().close();
                }
            } else {
                if (execute.body() != null) {
                    execute.body().close();
                }
            }
        } catch (Exception ignored) {
        }
        // Reached on a non-2xx status, a missing body or any exception, such as a null payload or
        // a null Call, so a caller cannot tell these cases apart from the null alone.
        return null;
    }

    /**
     * Each wrapper from here down follows one pattern: it captures the payload in an anonymous
     * RequestExecutor whose createCall picks the matching routeService endpoint, and
     * executeRequest returns the response bytes or null.
     */
    public byte[] getBubblePageData(final byte[] payload) {
        return executeRequest(new RequestExecutor() {
            @Override
            public byte[] getPayload() {
                return payload;
            }

            @Override
            public Call<ResponseBody> createCall(RequestBody body) {
                return routeService.getBubblePageData(body);
            }
        });
    }

    public byte[] getBubblePreferenceData(final byte[] payload) {
        return executeRequest(new RequestExecutor() {
            @Override
            public byte[] getPayload() {
                return payload;
            }

            @Override
            public Call<ResponseBody> createCall(RequestBody body) {
                return routeService.getBubblePreferenceData(body);
            }
        });
    }

    public byte[] getEndServiceDriverRoutePath(final byte[] payload) {
        return executeRequest(new RequestExecutor() {
            @Override
            public byte[] getPayload() {
                return payload;
            }

            @Override
            public Call<ResponseBody> createCall(RequestBody body) {
                return routeService.getEndServiceDriverRoutePath(body);
            }
        });
    }

    public byte[] getPassengerMultiRouter(final byte[] payload) {
        return executeRequest(new RequestExecutor() {
            @Override
            public byte[] getPayload() {
                return payload;
            }

            @Override
            public Call<ResponseBody> createCall(RequestBody body) {
                return routeService.getPassengerMultiRouter(body);
            }
        });
    }

    public byte[] getPassengerOrderRouter(final byte[] payload) {
        return executeRequest(new RequestExecutor() {
            @Override
            public byte[] getPayload() {
                return payload;
            }

            @Override
            public Call<ResponseBody> createCall(RequestBody body) {
                return routeService.getPassengerOrderRouter(body);
            }
        });
    }

    public byte[] getRoutePath(final byte[] payload) {
        return executeRequest(new RequestExecutor() {
            @Override
            public byte[] getPayload() {
                return payload;
            }

            @Override
            public Call<ResponseBody> createCall(RequestBody body) {
                return routeService.getRoutePath(body);
            }
        });
    }

    public byte[] routeCollection(final byte[] payload) {
        return executeRequest(new RequestExecutor() {
            @Override
            public byte[] getPayload() {
                return payload;
            }

            @Override
            public Call<ResponseBody> createCall(RequestBody body) {
                return routeService.routeCollection(body);
            }
        });
    }

    public byte[] selectRoutePath(final byte[] payload) {
        return executeRequest(new RequestExecutor() {
            @Override
            public byte[] getPayload() {
                return payload;
            }

            @Override
            public Call<ResponseBody> createCall(RequestBody body) {
                return routeService.selectRoutePath(body);
            }
        });
    }

    /**
     * executeRequest calls getPayload first and then createCall with the body built from those
     * bytes. A Retrofit Call can be executed only once, so createCall must return a new Call each
     * time.
     */
    public interface RequestExecutor {
        byte[] getPayload();

        Call<ResponseBody> createCall(RequestBody body);
    }
}
