/*
 * OkGo converter that turns an OkHttp response into the type given to the constructor or declared
 * by a subclass. `convertResponse` resolves that type, then sends it to one of three parsers by
 * the kind of Type. Plain strings and org.json objects are read whole, and everything else is read
 * with the shared Gson from `Convert`. A `BaseResponse` whose `error` field is not 0 is turned
 * into an exception instead of a result.
 */
package com.easy.module.net;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T> implements Converter<T> {

    private Class<T> clazz;
    private Type type;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // An explicit Type wins over a Class. With neither, the type comes from the subclass's
        // generic superclass and is cached in `type`, so this only works for a subclass such as
        // `new JsonConvert<Foo>(){}`.
        if (type == null) {
            if (clazz == null) {
                //从子类声明的泛型父类中取实际的类型参数
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                return parseClass(response, clazz);
            }
        }
        if (type instanceof ParameterizedType) {
            return parseParameterized(response, (ParameterizedType) type);
        } else if (type instanceof Class) {//不带泛型
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }

    private T parseClass(Response response,
            Class<?> rawType) throws Exception {
        if (rawType == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());

        // These three types read the whole body as text instead of going through Gson.
        if (rawType == String.class) {
            return (T) body.string();
        } else if (rawType == JSONObject.class) {
            return (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            return (T) new JSONArray(body.string());
        } else {
            T t = Convert.fromJson(jsonReader, rawType);
            response.close();
            return t;
        }
    }

    private T parseParameterized(Response response,
            ParameterizedType type) throws Exception {
        if (type == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());

        //有数据层的消息，需要判断是否请求成功，不成功时抛出异常
        if (type.getRawType() == BaseResponse.class) {
            BaseResponse baseResponse = Convert.fromJson(jsonReader, type);
            if (baseResponse.error == 0) {
                response.close();
                return (T) baseResponse;
            } else {
                response.close();
                throw new IllegalStateException((baseResponse.message));
            }
        } else {
            T t = Convert.fromJson(jsonReader, type);
            response.close();
            return t;
        }
    }

    /**
     * Handles Types that are neither ParameterizedType nor Class, such as a generic array type, by
     * passing them straight to Gson.
     */
    private T parseType(Response response,
            Type type) throws Exception {
        if (type == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        T t = Convert.fromJson(jsonReader, type);
        response.close();
        return t;
    }
}
