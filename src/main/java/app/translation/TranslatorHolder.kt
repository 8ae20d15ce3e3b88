/*
 * Holds a list of Translator objects in a single read-only property.
 */
package app.translation

import translate.Translator

class TranslatorHolder(val translators: List<Translator>)
