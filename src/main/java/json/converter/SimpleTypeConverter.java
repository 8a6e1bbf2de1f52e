package json.converter;

import org.json.alipay.b;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

/**
 * Strings, booleans, characters and numbers (primitive or boxed, BigDecimal, BigInteger).
 */
public final class SimpleTypeConverter implements TypeAdapter, Serializer {

    private static final List<Class<?>> TYPES = Arrays.asList(String.class, Boolean.class, boolean.class,
            Character.class, char.class, Integer.class, int.class, Long.class, long.class, Short.class,
            short.class, Byte.class, byte.class, Float.class, float.class, Double.class, double.class,
            BigDecimal.class, BigInteger.class);

    @Override
    public final Object serialize(Object obj) {
        return obj;
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return TYPES.contains(clazz);
    }

    @Override
    public final Object deserialize(Object json, Type type) {
        if (json == b.a) {
            return null; // JSON null
        }
        String text = json.toString();
        if (type == String.class) {
            return text;
        }
        if (type == Boolean.class || type == boolean.class) {
            return Boolean.valueOf(text);
        }
        if (type == Character.class || type == char.class) {
            return text.charAt(0);
        }
        BigDecimal number = new BigDecimal(text);
        if (type == Integer.class || type == int.class) {
            return number.intValue();
        }
        if (type == Long.class || type == long.class) {
            return number.longValue();
        }
        if (type == Short.class || type == short.class) {
            return number.shortValue();
        }
        if (type == Byte.class || type == byte.class) {
            return number.byteValue();
        }
        if (type == Float.class || type == float.class) {
            return number.floatValue();
        }
        if (type == Double.class || type == double.class) {
            return number.doubleValue();
        }
        if (type == BigInteger.class) {
            return number.toBigInteger();
        }
        return number;
    }
}
