package com.pelrizo.support.adp.reward4

/**
 * Reads a field of an SDK object by name, declared on its class or any superclass; null when
 * there is no such field (as with the stand-in SDKs) or it can't be read.
 */
open class FieldReader {
    fun getAdAppNameForKeyAllParent(key: String, target: Any?): Any? {
        var type: Class<*>? = target?.javaClass
        while (type != null) {
            try {
                val field = type.getDeclaredField(key)
                field.isAccessible = true
                return field.get(target)
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            } catch (e: Exception) {
                return null
            }
        }
        return null
    }
}

/** The reader under the names the readers call it by. */
object ReflectFieldReader : FieldReader()

object AdFieldUtils : FieldReader()

object AdFieldReader : FieldReader()
