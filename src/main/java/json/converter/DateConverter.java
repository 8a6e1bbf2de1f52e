/*
 * Maps Date values to and from epoch milliseconds: serialize returns getTime(), and deserialize
 * expects a Long and wraps it in a new Date.
 */
package json.converter;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateConverter implements TypeAdapter, Serializer {

    @Override
    public final Object serialize(Object o) {
        return ((Date) o).getTime();
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return Date.class.isAssignableFrom(clazz);
    }

    @Override
    public final Object deserialize(Object o, Type type) {
        return new Date(((Long) o).longValue());
    }
}
