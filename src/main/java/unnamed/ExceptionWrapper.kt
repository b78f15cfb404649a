package unnamed

import java.lang.reflect.Constructor
import kotlin.jvm.internal.Lambda

// Builds a new exception around a caught one through a reflected constructor;
// mode picks the constructor's parameter shape. Yields null when the constructor fails.
class ExceptionWrapper(val mode: Int, val constructor: Any) : Lambda<Throwable?>(1), (Throwable) -> Throwable? {
    override fun invoke(e: Throwable): Throwable? {
        // Mode picks the constructor shape: 0 is (message, cause), 1 is (cause), 2 is (message)
        // and 3 takes no arguments. Any other mode throws instead of returning null.
        val result = when (mode) {
            0 -> runCatching { (constructor as Constructor<*>).newInstance(e.message, e) as Throwable }
            1 -> runCatching { (constructor as Constructor<*>).newInstance(e) as Throwable }
            2 -> runCatching {
                ((constructor as Constructor<*>).newInstance(e.message) as Throwable)
                        .also { it.initCause(e) }
            }
            // initCause throws if the new exception already has a cause. runCatching turns that
            // failure into null, like a failed constructor.
            3 -> runCatching { ((constructor as Constructor<*>).newInstance() as Throwable).also { it.initCause(e) } }
            else -> throw NullPointerException()
        }
        return result.getOrNull()
    }
}
