/*
 * Builds immutable HTTP RPC requests, either set by hand through the builder or derived from a
 * service interface method and its call arguments. forServiceMethod reads the path, parameter,
 * HTTP-method, serialization and deserialization annotations. It rewrites the builder's url into
 * the final URI and installs a body that is serialized only when read. build() copies the
 * builder's fields into a request, and toBuilder() goes the other way so a request can be changed
 * and rebuilt. The chosen deserializer class and response type stay on the request so that
 * HttpRpcResponse can decode the body with them.
 */
package com.didichuxing.foundation.net.rpc.http;

import android.net.Uri;
import android.text.TextUtils;

import com.didichuxing.foundation.io.Deserializer;
import com.didichuxing.foundation.io.Serializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.HttpHeaders;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Delete;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Head;
import com.didichuxing.foundation.net.rpc.http.annotation.Patch;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.net.rpc.http.annotation.Put;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcProtocol;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.PathParameter;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.util.GenericType;
import com.didichuxing.foundation.util.Introspector;
import com.didichuxing.foundation.util.TypeResolver;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adds the HTTP method, client, tag, serializer and decoding settings to the url, headers and
 * entity kept by HttpRpcMessage; responseType alone is not declared final, yet it too is assigned
 * only in the constructor.
 */
public final class HttpRpcRequest extends HttpRpcMessage implements RpcRequest {

    private final HttpMethod method;
    private final RpcClient<?, ?> client;
    private final Object tag;
    private final Serializer<?> serializer;
    private final Class<? extends Deserializer> deserializerClass;
    private Type responseType;

    private HttpRpcRequest(Builder builder) {
        super(builder);
        serializer = builder.serializer;
        deserializerClass = builder.deserializerClass;
        responseType = builder.responseType;
        method = builder.method;
        client = builder.client;
        // With no tag given, the request itself serves as its tag, so getTag never returns null.
        tag = builder.tag != null ? builder.tag : this;
    }

    /**
     * 获得HTTP方法。
     */
    public final HttpMethod getMethod() {
        return method;
    }

    /**
     * 获得标签。
     */
    public final Object getTag() {
        return tag;
    }

    public final HttpRpcClient getHttpClient() {
        // Casts the stored client, so a client of any other RpcClient type makes this throw
        // ClassCastException, while a null client yields null.
        return (HttpRpcClient) client;
    }

    /** The client this request was built for; same as {@link #getHttpClient()}. */
    public final HttpRpcClient getRpcClient() {
        return getHttpClient();
    }

    /**
     * 获得反序列化器类型。
     */
    final Class<? extends Deserializer> getDeserializerClass() {
        return deserializerClass;
    }

    /**
     * 获得响应类型。
     */
    final Type getResponseType() {
        return responseType;
    }

    public final Builder toBuilder() {
        // The new builder gets its own copy of the header list but shares the entity, serializer
        // and client objects with this request.
        return new Builder(this);
    }

    public final Builder newBuilder() {
        return toBuilder();
    }

    /**
     * HTTP请求构建器。
     */
    public static final class Builder extends HttpRpcMessage.Builder<HttpRpcRequest> implements RpcRequest.Builder {

        /**
         * Stays GET until setMethodAndEntity or forServiceMethod changes it.
         */
        private HttpMethod method = HttpMethod.GET;
        private Serializer serializer;
        private Class<? extends Deserializer> deserializerClass;
        private Type responseType;
        private Object tag;
        private RpcClient<?, ?> client;

        /**
         * 构造空请求的构建器实例。
         */
        public Builder() {
            super();
        }

        private Builder(HttpRpcRequest request) {
            super.url = request.url;
            // Headers are copied into this builder's own list, so adding headers here leaves the
            // source request's list as it was.
            super.headers.addAll(request.headers);
            super.entity = request.entity;
            method = request.method;
            serializer = request.serializer;
            deserializerClass = request.deserializerClass;
            responseType = request.responseType;
            tag = request.tag;
            client = request.client;
        }

        public final Builder setProtocol(RpcProtocol protocol) {
            super.protocol(protocol);
            return this;
        }

        public final Builder setUrl(String url) {
            super.url = url;
            return this;
        }

        /**
         * 添加头部。
         */
        public final Builder addHeaders(Iterable<HttpHeader> headers) {
            super.headers(headers);
            return this;
        }

        /**
         * 添加头部。
         */
        private Builder addHeaderArray(HttpHeader... headers) {
            super.headers(headers);
            return this;
        }

        /**
         * 添加头部。
         */
        public final Builder addHeader(String name, String value) {
            super.header(name, value);
            return this;
        }

        /**
         * 配置实体。
         */
        public final Builder setMethodAndEntity(HttpMethod method, HttpEntity entity) {
            // A null method falls back to GET; the entity is stored as given, null included.
            this.method = method == null ? HttpMethod.GET : method;
            return setEntity(entity);
        }

        private Builder setEntity(HttpEntity entity) {
            super.entity(entity);
            return this;
        }

        public final Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public final Builder setClient(RpcClient<? extends RpcRequest, ? extends RpcResponse> client) {
            this.client = client;
            return this;
        }

        /**
         * 根据注解配置请求。
         */
        private Builder applyMethodAnnotations(Class<? extends RpcService> serviceClass, Method javaMethod, Object... params) {
            // Precondition: url must already be set, because the final URI starts from its scheme,
            // authority, path, query and fragment; the rebuilt URI replaces url at the end of this
            // method.
            Uri uri = Uri.parse(url);
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(uri.getScheme());
            builder.encodedAuthority(uri.getEncodedAuthority());
            builder.encodedPath(uri.getEncodedPath());
            builder.encodedQuery(uri.getEncodedQuery());
            builder.encodedFragment(uri.getEncodedFragment());

            // service path
            if (serviceClass.isAnnotationPresent(Path.class)) {
                Path annotation = serviceClass.getAnnotation(Path.class);
                String path = either(annotation.value(), annotation.a());
                if (!TextUtils.isEmpty(path)) {
                    String[] paths = path.split("/");
                    if (null != paths && paths.length > 0) {
                        for (String segment : paths) {
                            if (!TextUtils.isEmpty(segment)) {
                                builder.appendPath(segment);
                            }
                        }
                        if (path.endsWith("/")) {
                            builder.appendPath("");
                        }
                    }
                }
            }
            // method path
            if (javaMethod.isAnnotationPresent(Path.class)) {
                Path annotation = javaMethod.getAnnotation(Path.class);
                String path = either(annotation.value(), annotation.a());
                if (!TextUtils.isEmpty(path)) {
                    String[] paths = path.split("/");
                    if (null != paths && paths.length > 0) {
                        for (String segment : paths) {
                            if (!TextUtils.isEmpty(segment)) {
                                builder.appendPath(segment);
                            }
                        }
                        if (path.endsWith("/")) {
                            builder.appendPath("");
                        }
                    }
                }
            }

            List<RpcRequest.Parameter> queryParameters = new ArrayList<RpcRequest.Parameter>();
            List<RpcRequest.Parameter> pathParameters = new ArrayList<RpcRequest.Parameter>();
            List<RpcRequest.Parameter> bodyParameters = new ArrayList<RpcRequest.Parameter>();

            // Only a last argument that is a Callback or CallbackV2 counts as the async callback;
            // it is left out of parameter mapping and decides the response type below.
            Object callback = null;
            if (null != params && params.length > 0) {
                Object reservedParam = params[params.length - 1];
                if (reservedParam instanceof RpcService.Callback || reservedParam instanceof RpcService.CallbackV2) {
                    callback = reservedParam;
                }
            }

            Annotation[][] annotations = javaMethod.getParameterAnnotations();
            if (null != annotations && annotations.length > 0) {
                // Walks one annotation array per declared parameter, skipping the callback slot,
                // and indexes params in step, so params needs at least as many entries as the
                // method declares. Null and JSONObject.NULL arguments are dropped and add no
                // query, path or body entry.
                int limit = annotations.length - (callback == null ? 0 : 1);
                for (int i = 0; i < limit; i++) {
                    Object param = params[i];
                    if (null == param || JSONObject.NULL == param) {
                        continue;
                    }
                    Annotation[] annos = annotations[i];
                    if (null == annos || annos.length <= 0) {
                        continue;
                    }

                    // An argument carrying several of these annotations is added to each matching
                    // list; annotations of any other type are ignored.
                    for (Annotation anno : annos) {
                        Class paramAnnoClass = anno.annotationType();
                        if (QueryParameter.class.equals(paramAnnoClass)) {
                            QueryParameter qp = (QueryParameter) anno;
                            String paramName = either(qp.value(), qp.a());
                            queryParameters.add(new SimpleParameter(paramName, param));
                        } else if (BodyParameter.class.equals(paramAnnoClass)) {
                            BodyParameter bp = (BodyParameter) anno;
                            String paramName = either(bp.value(), bp.a());
                            bodyParameters.add(new SimpleParameter(paramName, param));
                        } else if (PathParameter.class.equals(paramAnnoClass)) {
                            PathParameter pp = (PathParameter) anno;
                            String paramName = either(pp.value(), pp.a());
                            pathParameters.add(new SimpleParameter(paramName, param));
                        }
                    }
                }
            }

            if (queryParameters.size() > 0) {
                // Values are turned to text with String.valueOf and appended in argument order,
                // repeated names included. A single unnamed parameter is expanded first, so an
                // unnamed Map {page=2, size=20} yields page=2&size=20.
                for (RpcRequest.Parameter param : flattenParameters(queryParameters)) {
                    String name = param.getName();
                    String value = String.valueOf(param.getValue());
                    builder.appendQueryParameter(name, value);
                }
            }

            if (pathParameters.size() > 0) {
                for (RpcRequest.Parameter param : flattenParameters(pathParameters)) {
                    String name = param.getName();
                    Object value = param.getValue();

                    // For each path parameter the whole path is rebuilt: the current segments are
                    // read decoded, the path is cleared and every segment is appended again, with
                    // its {name} placeholder replaced when the name matches. With id=42, the
                    // segment user{id}.json becomes user42.json. Empty segments are not appended
                    // again.
                    List<String> segments = builder.build().getPathSegments();
                    builder.encodedPath("");
                    for (String segment : segments) {
                        int i = segment.indexOf('{');
                        int j = segment.indexOf('}');
                        // Only the first '{' and the first '}' of a segment are examined, so each
                        // segment yields at most one placeholder to compare per parameter.
                        if (i >= 0 && j >= 0 && j > i) {
                            String varName = segment.substring(i + 1, j);
                            if (varName.equals(name)) {
                                StringBuilder segmentBuilder = new StringBuilder();
                                if (i > 0) {
                                    segmentBuilder.append(segment.substring(0, i));
                                }
                                segmentBuilder.append(value);
                                if (j < segment.length() - 1) {
                                    segmentBuilder.append(segment.substring(j + 1));
                                }
                                segment = segmentBuilder.toString();
                            }
                        }
                        if (!TextUtils.isEmpty(segment)) {
                            builder.appendPath(segment);
                        }
                    }
                }
            }

            HttpMethod method;
            final String contentType;
            String[] headers;

            // The first annotation found, in the order Get, Post, Put, Patch, Delete, Head,
            // decides the method. With none of them the request is a GET with no content type and
            // no extra headers. GET and HEAD never carry a content type.
            if (javaMethod.isAnnotationPresent(Get.class)) {
                Get methodAnnotation = javaMethod.getAnnotation(Get.class);
                method = HttpMethod.GET;
                contentType = null;
                headers = join(methodAnnotation.headers(), methodAnnotation.b());
            } else if (javaMethod.isAnnotationPresent(Post.class)) {
                Post methodAnnotation = javaMethod.getAnnotation(Post.class);
                method = HttpMethod.POST;
                // The content type is the first non-empty of contentType, value and a.
                contentType = either(methodAnnotation.contentType(), either(methodAnnotation.value(), methodAnnotation.a()));
                headers = join(methodAnnotation.headers(), methodAnnotation.b());
            } else if (javaMethod.isAnnotationPresent(Put.class)) {
                Put methodAnnotation = javaMethod.getAnnotation(Put.class);
                method = HttpMethod.PUT;
                contentType = either(methodAnnotation.contentType(), either(methodAnnotation.value(), methodAnnotation.a()));
                headers = join(methodAnnotation.headers(), methodAnnotation.b());
            } else if (javaMethod.isAnnotationPresent(Patch.class)) {
                Patch methodAnnotation = javaMethod.getAnnotation(Patch.class);
                method = HttpMethod.PATCH;
                contentType = either(methodAnnotation.contentType(), either(methodAnnotation.value(), methodAnnotation.a()));
                headers = join(methodAnnotation.headers(), methodAnnotation.b());
            } else if (javaMethod.isAnnotationPresent(Delete.class)) {
                Delete methodAnnotation = javaMethod.getAnnotation(Delete.class);
                method = HttpMethod.DELETE;
                contentType = either(methodAnnotation.contentType(), either(methodAnnotation.value(), methodAnnotation.a()));
                headers = join(methodAnnotation.headers(), methodAnnotation.b());
            } else if (javaMethod.isAnnotationPresent(Head.class)) {
                Head methodAnnotation = javaMethod.getAnnotation(Head.class);
                method = HttpMethod.HEAD;
                contentType = null;
                headers = join(methodAnnotation.headers(), methodAnnotation.b());
            } else {
                method = HttpMethod.GET;
                contentType = null;
                headers = new String[0];
            }

            for (String header : headers) {
                // Each annotation header string is parsed and added after any headers already on
                // the builder.
                addHeaderArray(HttpHeaders.parseHeader(header));
            }

            Class<? extends Serializer> serializer;
            Class<? extends Deserializer> deserializer;
            Serialization ser = javaMethod.getAnnotation(Serialization.class);
            Deserialization dser = javaMethod.getAnnotation(Deserialization.class);
            // A callback's own generic type wins over the method's return type, because async
            // methods return nothing useful.
            Type responseType = callback != null ? TypeResolver.resolveCallbackType(callback) : javaMethod.getGenericReturnType();
            // A raw callback (new AbsRpcCallback() {...}) names no type: use the one the service
            // method declares for its callback parameter.
            if (callback != null && (responseType == Object.class || responseType instanceof java.lang.reflect.TypeVariable)) {
                Type[] declared = javaMethod.getGenericParameterTypes();
                Type last = declared.length > 0 ? declared[declared.length - 1] : null;
                // For example, a declared last parameter Callback<User> together with a raw
                // anonymous callback resolves to User; a declaration that is not parameterized
                // leaves responseType unchanged.
                if (last instanceof java.lang.reflect.ParameterizedType) {
                    responseType = ((java.lang.reflect.ParameterizedType) last).getActualTypeArguments()[0];
                }
            }
            // An explicit @Serialization class wins, with value taking precedence over a, and
            // Serializer.class in both means unset. Otherwise a content type starting with
            // multipart/ picks MultipartSerializer, and anything else, including no content type,
            // picks FormSerializer.
            if (ser != null && (ser.value() != Serializer.class || ser.a() != Serializer.class)) {
                serializer = ser.value() != Serializer.class ? ser.value() : ser.a();
            } else if (!TextUtils.isEmpty(contentType) && contentType.startsWith("multipart/")) {
                serializer = MultipartSerializer.class;
            } else {
                serializer = FormSerializer.class;
            }
            // Same rule for @Deserialization, with NullDeserializer as the default; a missing or
            // void response type overrides this further down.
            if (dser != null && (dser.value() != Deserializer.class || dser.a() != Deserializer.class)) {
                deserializer = dser.value() != Deserializer.class ? dser.value() : dser.a();
            } else {
                deserializer = NullDeserializer.class;
            }
            if (serializer != null) {
                try {
                    // The serializer is first built through its public (Type) constructor and
                    // given Map<String, Object>, the type of the body map. If that fails, the
                    // public no-arg constructor is used, and if that fails too, an
                    // IllegalArgumentException wraps the error.
                    Constructor<? extends Serializer> ctor = serializer.getConstructor(Type.class);
                    ctor.setAccessible(true);
                    this.serializer = ctor.newInstance(new GenericType<Map<String, Object>>() {
                    }.getType());
                } catch (Exception e) {
                    try {
                        Constructor<? extends Serializer> ctor = serializer.getConstructor();
                        ctor.setAccessible(true);
                        this.serializer = ctor.newInstance();
                    } catch (Exception e1) {
                        throw new IllegalArgumentException(e1);
                    }
                }

                // LinkedHashMap keeps body fields in argument order. A repeated name becomes a
                // list: a=1 then a=2 gives a=[1, 2], and a third a=3 is appended to that same
                // list.
                final Map<String, Object> paramMap = new LinkedHashMap<String, Object>();
                if (!bodyParameters.isEmpty()) {
                    for (RpcRequest.Parameter parameter : flattenParameters(bodyParameters)) {
                        if (paramMap.containsKey(parameter.getName())) {
                            Object paramValue = paramMap.get(parameter.getName());
                            List<Object> values;
                            if (paramValue instanceof List) {
                                values = (List<Object>) paramValue;
                            } else {
                                values = new ArrayList<Object>(Arrays.asList(paramValue));
                            }
                            values.add(parameter.getValue());
                            paramMap.put(parameter.getName(), values);
                        } else {
                            paramMap.put(parameter.getName(), parameter.getValue());
                        }
                    }
                }

                // Only methods whose permitsRequestBody is true get a body; others get a null
                // entity. The body is built lazily: nothing is serialized until getContent is
                // called, and each call runs the serializer over the map again.
                if (method.permitsRequestBody() && this.serializer != null) {
                    setMethodAndEntity(method, new HttpBody() {

                        @Override
                        public void close() throws IOException {
                        }

                        @Override
                        public final MimeType getContentType() {
                            // With no content type in the annotations, the body reports no MIME
                            // type.
                            if (TextUtils.isEmpty(contentType)) {
                                return null;
                            }
                            // A multipart body needs the boundary in its content type, for example
                            // multipart/form-data; boundary=<serializer boundary>, so the
                            // serializer that writes the parts also supplies the boundary.
                            if (contentType.startsWith("multipart/") && Builder.this.serializer instanceof MultipartSerializer) {
                                return MimeType.parse(contentType + "; boundary=" + ((MultipartSerializer) Builder.this.serializer).getBoundary());
                            }
                            return MimeType.parse(contentType);
                        }

                        @Override
                        public final InputStream getContent() throws IOException {
                            return Builder.this.serializer.serialize(paramMap);
                        }

                    });
                } else {
                    setMethodAndEntity(method, null);
                }
            }

            // A null, void or Void response type means there is nothing to decode, so
            // NullDeserializer is used whatever @Deserialization says.
            if (responseType == null || void.class.equals(responseType) || Void.class.equals(responseType)) {
                deserializerClass = NullDeserializer.class;
            } else if (deserializer != null) {
                deserializerClass = deserializer;
            }
            this.responseType = responseType;
            // The rebuilt URI, with its path segments, query parameters and replaced placeholders,
            // overwrites the url that was parsed at the start.
            url = builder.build().toString();

            return this;
        }

        /**
         * 根据URL配置请求。
         * 
         * @param url URL
         * @return 自身
         */
        public final Builder get(String url) {
            return setUrl(url).setMethodAndEntity(HttpMethod.GET, null);
        }

        public final Builder post(HttpEntity entity) {
            return setMethodAndEntity(HttpMethod.POST, entity);
        }

        public final Builder post(String url, HttpEntity entity) {
            return setUrl(url).setMethodAndEntity(HttpMethod.POST, entity);
        }

        public final HttpRpcRequest build() {
            // Fields are copied as they are now, so later calls on this builder do not affect the
            // returned request.
            return new HttpRpcRequest(this);
        }

        /** Short names used by some callers: b(url) = setUrl, a(method, entity) = setMethodAndEntity, a() = build. */
        public final Builder b(String url) {
            return setUrl(url);
        }

        public final Builder a(HttpMethod method, HttpEntity entity) {
            return setMethodAndEntity(method, entity);
        }

        public final HttpRpcRequest a() {
            return build();
        }

        // The first non-empty of an annotation's long and short member
        private static String either(String first, String second) {
            // Null and empty both count as empty: either("", "x") returns "x", while either("y",
            // "x") returns "y".
            return TextUtils.isEmpty(first) ? second : first;
        }

        private static String[] join(String[] first, String[] second) {
            // Returns the elements of first followed by those of second; both arrays must be
            // non-null.
            String[] all = Arrays.copyOf(first, first.length + second.length);
            System.arraycopy(second, 0, all, first.length, second.length);
            return all;
        }

        // A single unnamed parameter is expanded into one parameter per map entry or bean property
        private static List<RpcRequest.Parameter> flattenParameters(List<RpcRequest.Parameter> parameters) {
            RpcRequest.Parameter memberParameter = null;
            if (!parameters.isEmpty()) {
                memberParameter = parameters.iterator().next();
            }
            // Expansion happens only for exactly one parameter whose name is null or empty. A Map
            // value is used directly, any other object goes through Introspector.toMap, and the
            // keys are turned to text. In every other case the same list object is returned
            // unchanged.
            if (memberParameter != null && parameters.size() <= 1 && TextUtils.isEmpty(memberParameter.getName())) {
                Object obj = memberParameter.getValue();
                List<RpcRequest.Parameter> list = new ArrayList<RpcRequest.Parameter>();
                Map<String, Object> map = obj instanceof Map ? (Map<String, Object>) obj : Introspector.toMap(obj, true);
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    list.add(new SimpleParameter(String.valueOf(entry.getKey()), entry.getValue()));
                }
                return list;
            }
            return parameters;
        }

        // ~ For RpcRequest.Builder implementation

        @Override
        public final RpcRequest.Builder url(String url) {
            return setUrl(url);
        }

        @Override
        public final HttpRpcMessage.Builder protocol(RpcProtocol protocol) {
            return setProtocol(protocol);
        }

        @Override
        public final RpcRequest buildRequest() {
            return build();
        }

        @Override
        public final HttpRpcMessage.Builder headers(Iterable headers) {
            return addHeaders(headers);
        }

        @Override
        public final HttpRpcMessage.Builder headers(HttpHeader[] header) {
            return addHeaderArray(header);
        }

        @Override
        public final HttpRpcMessage.Builder header(String headerKey, String headerValue) {
            return addHeader(headerKey, headerValue);
        }

        @Override
        protected final HttpRpcMessage.Builder entity(HttpEntity httpEntity) {
            return setEntity(httpEntity);
        }

        @Override
        public final RpcRequest.Builder client(RpcClient client) {
            return setClient(client);
        }

        @Override
        public final RpcRequest.Builder forServiceMethod(Class serviceClass, Method method, Object[] args) {
            // Entry point for service interface calls; url has to be set on this builder first.
            return applyMethodAnnotations(serviceClass, method, args);
        }
    }

    /**
     * 简单请求参数。
     */
    static final class SimpleParameter implements RpcRequest.Parameter {
        final String name;
        final Object value;

        /**
         * An empty or null name tells flattenParameters to expand the value into one parameter per
         * entry.
         */
        public SimpleParameter(String name, Object value) {
            super();
            this.name = name;
            this.value = value;
        }

        @Override
        public final String getName() {
            return name;
        }

        @Override
        public final Object getValue() {
            return value;
        }
    }
}
