package json.converter;

import org.json.alipay.a;
import org.json.alipay.b;

import java.lang.reflect.Type;

/**
 * Fields typed as the SDK's own JSON object (b) or array (a) keep the parsed JSON as it is.
 */
public final class JsonObjectConverter implements TypeAdapter, Serializer {

    @Override
    public final Object serialize(Object obj) {
        return obj;
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return clazz == b.class || clazz == a.class;
    }

    @Override
    public final Object deserialize(Object json, Type type) {
        return json.getClass().equals(type) ? json : null;
    }
}
