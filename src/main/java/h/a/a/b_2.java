package h.a.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import g.f_2;

import h.e_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

final class b_2<T> implements e_2<T, RequestBody> {
    private static final MediaType a = MediaType.b("application/json; charset=UTF-8");
    private static final Charset b = Charset.forName("UTF-8");

    private final Gson c;
    private final TypeAdapter<T> d;

    b_2(Gson gson, TypeAdapter<T> adapter) {
        this.c = gson;
        this.d = adapter;
    }

    /**
     * Writes value as JSON into an in-memory buffer using UTF-8, the same charset declared in
     * media type a.
     */
    @Override
    public RequestBody a(T value) throws IOException {
        f_2 buffer = new f_2();
        Writer writer = new OutputStreamWriter(buffer.e(), b);
        JsonWriter jsonWriter = c.newJsonWriter(writer);
        d.write(jsonWriter, value);
        // Closing the JSON writer flushes the underlying writer; without it, buffered characters
        // would be missing from the body.
        jsonWriter.close();
        return RequestBody.a(a, buffer.u());
    }
}
