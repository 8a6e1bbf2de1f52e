package json.converter;

import org.json.alipay.a;

import sdk.json.mapper.util.TypeUtils;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Java arrays, from and to JSON arrays; each element goes through JsonConverter.
 */
public final class ArrayConverter implements TypeAdapter, Serializer {

    @Override
    public final Object serialize(Object obj) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < Array.getLength(obj); i++) {
            list.add(JsonSerializer.toJsonValue(Array.get(obj, i)));
        }
        return list;
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return clazz.isArray();
    }

    @Override
    public final Object deserialize(Object json, Type type) {
        if (!json.getClass().equals(a.class)) {
            return null;
        }
        a array = (a) json;
        Type elementType = type instanceof GenericArrayType
                ? ((GenericArrayType) type).getGenericComponentType() : ((Class<?>) type).getComponentType();
        Object result = Array.newInstance(TypeUtils.getRawClass(elementType), array.a());
        for (int i = 0; i < array.a(); i++) {
            Array.set(result, i, JsonConverter.convert(array.a(i), elementType));
        }
        return result;
    }
}
