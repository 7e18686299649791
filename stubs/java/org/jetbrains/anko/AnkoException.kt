// Stand-in for Anko's AnkoException (Anko 0.10 not served).
package org.jetbrains.anko

open class AnkoException(message: String = "") : RuntimeException(message)
