package telephony.util

import com.google.gson.JsonObject
import java.lang.reflect.Modifier

/**
 * A JSON view of an object for values that have no public getter: every no-argument `get*`/`is*`
 * method of [type] that returns a number, boolean or string is called and written under its method
 * name. A method that can't be called is left out.
 */
class TypeTokenBuilder {
    fun build(type: Class<*>, instance: Any): String {
        val json = JsonObject()
        for (method in type.declaredMethods) {
            val name = method.name
            if (method.parameterCount != 0 || Modifier.isStatic(method.modifiers)) continue
            if (!name.startsWith("get") && !name.startsWith("is")) continue
            val value = runCatching {
                method.isAccessible = true
                method.invoke(instance)
            }.getOrNull()
            when (value) {
                is Number -> json.addProperty(name, value)
                is Boolean -> json.addProperty(name, value)
                is String -> json.addProperty(name, value)
            }
        }
        return json.toString()
    }
}
