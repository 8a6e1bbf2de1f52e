package json.converter;

import java.lang.reflect.Type;

/**
 * Turns a JSON value (org.json.alipay.b object, org.json.alipay.a array, String, Number, Boolean) into
 * an instance of a type; JsonConverter asks each adapter in turn.
 */
public interface TypeAdapter {

    /** Whether this adapter builds values of the raw class. */
    boolean supports(Class<?> clazz);

    /** The value of type built from json, or null when json is not of a shape this adapter reads. */
    Object deserialize(Object json, Type type);
}
