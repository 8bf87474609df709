/*
 * Supplies Retrofit with converters that turn response bodies into objects and objects into
 * request bodies, all sharing one Gson instance.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    /**
     * A null Gson is rejected at once with NullPointerException rather than failing later during
     * conversion.
     */
    public static GsonConverterFactory create(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * The adapter for the type is resolved once, when the converter is built; annotations and the
     * Retrofit argument are not used.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                  Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    /**
     * Never returns null, so this factory claims every parameter type offered to it instead of
     * deferring to a later factory.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                 Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
