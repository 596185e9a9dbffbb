/*
 * Builds view models by comparing the requested class with each initializer it was given and
 * running the matching one with the supplied extras. Matching uses exact class equality, so a
 * subclass or superclass does not match. When nothing matches, create throws
 * IllegalArgumentException.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(
    vararg initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {
    private val factories: Array<out ViewModelInitializer<*>> = initializers

    // lifecycle 2.3.1's Factory has only this create: it runs the initializers with no extras.
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create(modelClass, ViewModelExtras.EmptyExtras)

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> create(modelClass: Class<T>, extras: ViewModelExtras): T {
        var viewModel: T? = null

        // Every initializer is checked and a later match overwrites an earlier one, so with
        // duplicate classes the last registered wins.
        factories.forEach { f ->
            if (f.clazz == modelClass) {
                viewModel = f.initializer.invoke(extras) as? T
            }
        }

        return viewModel
            ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
