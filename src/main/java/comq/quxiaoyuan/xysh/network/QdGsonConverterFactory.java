/*
 * Retrofit converter factory. A String response type gets the raw body text, and every other type
 * is handed to a standard GsonConverterFactory.
 */
package comq.quxiaoyuan.xysh.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson 解析返回体；String 类型的返回直接取文本
 */
public class QdGsonConverterFactory extends Converter.Factory {
    private final GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();

    public static QdGsonConverterFactory create() {
        return new QdGsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only the exact type String matches: Call<String> gets the text, while
        // Call<BaseEntity<T>> goes to Gson.
        if (type == String.class) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    // string() reads the whole body into memory and then closes it.
                    return value.string();
                }
            };
        }
        return gsonConverterFactory.responseBodyConverter(type, annotations, retrofit);
    }
}
