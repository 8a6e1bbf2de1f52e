package json.converter;

/**
 * Serializes any value with the first of JsonConverter's converters that supports its class.
 */
public final class JsonSerializer {

    private JsonSerializer() {
    }

    public static Object toJsonValue(Object value) {
        if (value == null) {
            return null;
        }
        for (TypeAdapter converter : JsonConverter.converters) {
            if (converter instanceof Serializer && converter.supports(value.getClass())) {
                return ((Serializer) converter).serialize(value);
            }
        }
        return null;
    }
}
