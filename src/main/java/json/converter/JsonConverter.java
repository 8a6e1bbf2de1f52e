/*
 * Central dispatch for turning parsed input into Java values of a requested type. convert tries
 * the registered adapters in order and returns the first non-null result from an adapter whose
 * supports accepts the raw class, or null if none gives one. fromJson trims a string, wraps
 * bracketed text in a and braced text in b, and passes any other text to convert as the string
 * itself.
 */
package json.converter;

import org.json.alipay.a;
import org.json.alipay.b;

import sdk.json.mapper.util.TypeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class JsonConverter {

    /**
     * Registration order is the priority: BeanConverter supports every class, so it sits last as
     * the fallback.
     */
    static List<TypeAdapter> converters = new ArrayList<>();

    static {
        converters.add(new SimpleTypeConverter());
        converters.add(new EnumConverter());
        converters.add(new DateConverter());
        converters.add(new ArrayConverter());
        converters.add(new MapConverter());
        converters.add(new CollectionConverter());
        converters.add(new JsonObjectConverter());
        converters.add(new BeanConverter());
    }

    public static final <T> T convert(Object json, Type type) {
        for (TypeAdapter converter : converters) {
            if (converter.supports(TypeUtils.getRawClass(type))) {
                T result = (T) converter.deserialize(json, type);
                if (result != null) {
                    return result;
                }
            }
        }

        return null;
    }


    public final static Object fromJson(String json, Type type) {
        // Null or empty input gives null without consulting any adapter.
        if (json == null || json.length() == 0) {
            return null;
        } else {
            json = json.trim();

            Object objJson = json;

            if (json.startsWith("[") && json.endsWith("]")) {
                objJson = new a(json);
            } else if (json.startsWith("{") && json.endsWith("}")) {
                objJson = new b(json);
            } else {
                return convert(json, type);
            }

            return convert(objJson, type);
        }
    }
}
