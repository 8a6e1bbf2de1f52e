/*
 * Serializes any Iterable into an ArrayList of converted elements and rebuilds collections from
 * input of class a. deserialize picks a concrete collection for the requested raw class, then
 * converts each element with JsonConverter.convert against the first type argument. A target type
 * without type arguments is rejected with IllegalArgumentException.
 */
package json.converter;

import org.json.alipay.a;

import sdk.json.mapper.util.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

public final class CollectionConverter implements TypeAdapter, Serializer {

    private static Collection<Object> createCollection(Class<?> clazz, Type type) {
        Collection collection;
        // Order matters because each test asks whether the concrete class fits the requested type:
        // Collection or Set gives HashSet, SortedSet gives TreeSet, and List gives ArrayList.
        // EnumSet takes its element class from the first type argument. Any other class is
        // instantiated directly.
        if (clazz == AbstractCollection.class)
            collection = new ArrayList();
        else if (clazz.isAssignableFrom(HashSet.class))
            collection = new HashSet();
        else if (clazz.isAssignableFrom(LinkedHashSet.class))
            collection = new LinkedHashSet();
        else if (clazz.isAssignableFrom(TreeSet.class))
            collection = new TreeSet();
        else if (clazz.isAssignableFrom(ArrayList.class))
            collection = new ArrayList();
        else if (clazz.isAssignableFrom(EnumSet.class))
            collection = EnumSet.noneOf((Class) ((type instanceof ParameterizedType)
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class));
        else
            try {
                collection = (Collection) clazz.newInstance();
            } catch (Exception e) {
                // An instantiation failure, such as for an interface or a class without a
                // no-argument constructor, surfaces as IllegalArgumentException naming the class.
                throw new IllegalArgumentException("create instane error, class " + clazz.getName());
            }
        return collection;
    }

    @Override
    public final Object serialize(Object obj) {
        List list = new ArrayList();
        for (Object o : ((Iterable) obj)) {
            list.add(JsonSerializer.toJsonValue(o));
        }
        return list;
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }

    @Override
    public final Object deserialize(Object json, Type type) {
        if (!json.getClass().equals(a.class))
            return null;
        Class clazz = TypeUtils.getRawClass(type);
        a array = ((a) json);
        Collection<Object> collection = createCollection(clazz, type);
        if ((type instanceof ParameterizedType)) {
            Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
            // Each element is added as convert returns it, including null.
            for (int i = 0; i < array.a(); i++) {
                Object element = JsonConverter.convert(array.a(i), elementType);
                collection.add(element);
            }
            return collection;
        } else {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }
    }
}
