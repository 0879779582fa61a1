package cz.obrirel.inapppurchase.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

object LiveDataUtils {
    /**
     * Convert a nullable [LiveData] to a [NonNullMediatorLiveData].
     *
     * This method is to be used ONLY when working with LiveData<T> for which the generic type is declared as nullable.
     *
     * @return A non-nullable version of this [LiveData]
     */
    fun <T> LiveData<T?>.nonNull(): NonNullMediatorLiveData<T> {
        val mediator = NonNullMediatorLiveData<T>()
        mediator.addSource(this) {
            // Nulls are dropped, so the mediator keeps its last non-null value.
            if (it != null) mediator.setValue(it)
        }
        return mediator
    }

    /**
     * Observe a [NonNullMediatorLiveData] by providing a [LifecycleOwner] and a generic data observer.
     *
     * This method is to be used ONLY when working with LiveData<T> for which the generic type is declared as nullable.
     *
     * @param owner the [LifecycleOwner] which controls the observer
     * @param observer data observer lambda
     */
    fun <T> NonNullMediatorLiveData<T>.observe(owner: LifecycleOwner, observer: (T) -> Unit) {
        // Still checks for null, because a combineLatest combiner may return null.
        this.observe(owner, Observer { if (it != null) observer(it) })
    }

    /**
     * Helper function for combining two liveData in a single [NonNullMediatorLiveData].
     *
     * This method is to be used ONLY when working with LiveData<T> for which the generic type is declared as nullable.
     *
     * @param source1 first LiveData
     * @param source2 second LiveData
     * @param combiner merge function
     */
    @Suppress("UNCHECKED_CAST")
    fun <T1, T2, R> combineLatest(
        source1: LiveData<T1>,
        source2: LiveData<T2>,
        combiner: Function2<T1, T2, R>
    ): NonNullMediatorLiveData<R> {

        // Recomputes from both current values whenever either source emits.
        val result = NonNullMediatorLiveData<R>()

        // Listen to changes in the first source
        result.addSource(source1) {
            // A source that has not emitted yet reads as null; the generic cast is unchecked and
            // lets that null reach the combiner.
            result.value = combiner.apply(source1.value as T1, source2.value as T2)
        }

        // Listen to changes in the second source
        result.addSource(source2) {
            result.value = combiner.apply(source1.value as T1, source2.value as T2)
        }

        return result
    }

    /**
     * [MediatorLiveData] returned by [LiveData.nonNull]
     */
    class NonNullMediatorLiveData<T> : MediatorLiveData<T>()
}
