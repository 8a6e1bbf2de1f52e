package json.converter;

import org.json.alipay.b;

import sdk.json.mapper.util.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Maps, from and to JSON objects; keys and values go through JsonConverter with the map's type
 * arguments.
 */
public final class MapConverter implements TypeAdapter, Serializer {

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> createMap(Class<?> clazz) {
        if (clazz.isAssignableFrom(HashMap.class)) {
            return new HashMap<>();
        }
        if (clazz.isAssignableFrom(TreeMap.class)) {
            return new TreeMap<>();
        }
        try {
            return (Map<Object, Object>) clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("create instance error, class " + clazz.getName());
        }
    }

    @Override
    public final Object serialize(Object obj) {
        Map<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
            map.put(String.valueOf(entry.getKey()), JsonSerializer.toJsonValue(entry.getValue()));
        }
        return map;
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return Map.class.isAssignableFrom(clazz);
    }

    @Override
    public final Object deserialize(Object json, Type type) {
        if (!json.getClass().equals(b.class)) {
            return null;
        }
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }
        Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
        b object = (b) json;
        Map<Object, Object> map = createMap(TypeUtils.getRawClass(type));
        Iterator<?> keys = object.a();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            map.put(JsonConverter.convert(key, arguments[0]), JsonConverter.convert(object.a(key), arguments[1]));
        }
        return map;
    }
}
