/*
 * Converts plain objects to and from maps by reflection over the declared fields of the class and
 * each superclass up to Object. serialize builds a name-sorted map of every non-static, non-null
 * field, with each value run through JsonSerializer.toJsonValue. deserialize only accepts input of
 * class b, creates the target with its no-argument constructor, and sets each non-static field for
 * which b(key) is true to a(key) converted by JsonConverter.convert against the field's generic
 * type. supports accepts any class.
 */
package json.converter;

import org.json.alipay.b;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public final class BeanConverter implements TypeAdapter, Serializer {

    @Override
    public final Object serialize(Object target) {
        try {
            // TreeMap sorts output keys by name; when a subclass and a superclass declare the same
            // field name, the superclass value wins because superclasses are visited later and
            // overwrite the entry.
            Map<String, Object> map = new TreeMap<>();

            Class clazz = target.getClass();
            do {
                Field[] beanFields = clazz.getDeclaredFields();

                // Fields of Object itself are never read; they are fetched and then discarded when
                // the walk ends here.
                if (clazz.equals(Object.class))
                    break;
                clazz = clazz.getSuperclass();
                if ((beanFields != null) && (beanFields.length > 0))
                    for (Field field : beanFields) {
                        Object fieldValue = null;

                        // this$0 is the hidden reference an inner class keeps to its enclosing
                        // instance, so skipping it keeps the outer object out of the output.
                        if ((field != null) && (target != null) && (!"this$0".equals(field.getName())) && !Modifier.isStatic(field.getModifiers())) {
                            boolean accessible = field.isAccessible();
                            field.setAccessible(true);
                            Object temp = field.get(target);
                            if (temp == null)
                                continue;
                            field.setAccessible(accessible);

                            fieldValue = JsonSerializer.toJsonValue(temp);
                        }
                        if (fieldValue != null) {
                            map.put(field.getName(), fieldValue);
                        }
                    }
            }
            while (true);
            return map;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object deserialize(Object json, Type type) {
        try {

            if (!json.getClass().equals(b.class)) {
                return null;
            } else {

                b jsonObj = ((b) json);

                Class clazz = (Class) type;

                Object bean = clazz.newInstance();

                do {
                    Field[] baseFields = clazz.getDeclaredFields();
                    if (clazz.equals(Object.class))
                        break;
                    clazz = clazz.getSuperclass();

                    if ((baseFields != null) && (baseFields.length > 0)) {

                        for (Field field : baseFields) {

                            String key = field.getName();
                            Type fieldType = field.getGenericType();

                            // Fields for which b(key) is false keep the value the constructor gave
                            // them.
                            if ((jsonObj.b(key)) && !Modifier.isStatic(field.getModifiers())) {
                                field.setAccessible(true);
                                field.set(bean, JsonConverter.convert(jsonObj.a(key), fieldType));
                            }
                        }
                    }
                } while (true);

                return bean;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked reflection exceptions without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception, checked or not, propagates
        // unwrapped; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
