package app.translation

import kotlin.reflect.jvm.internal.impl.types.z0_2

/**
 * The list is stored by reference, so later caller changes show through.
 */
class TranslatorHolder(val translators: List<z0_2>)
