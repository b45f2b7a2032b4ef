package bridge.common.platform.args

/** Reads the value of [key] from a platform call's arguments map. */
fun Any.get(key: String): Any? = (this as Map<*, *>)[key]
