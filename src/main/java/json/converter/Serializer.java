package json.converter;

/**
 * Turns an object into a JSON value: a Map for an object, a List for an array, or a plain value.
 */
public interface Serializer {

    Object serialize(Object obj);
}
