/*
 * Singleton whose string form is "kotlin.Unit", the same text as Kotlin's Unit.
 */
package unnamed

public object UnitValue {
    override fun toString() = "kotlin.Unit"
}
