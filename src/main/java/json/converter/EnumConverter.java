package json.converter;

import org.json.alipay.b;

import java.lang.reflect.Type;

/**
 * Enums, by constant name.
 */
public final class EnumConverter implements TypeAdapter, Serializer {

    @Override
    public final Object serialize(Object obj) {
        return ((Enum<?>) obj).name();
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return Enum.class.isAssignableFrom(clazz);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Object deserialize(Object json, Type type) {
        if (json == b.a) {
            return null; // JSON null
        }
        return Enum.valueOf((Class) type, json.toString());
    }
}
