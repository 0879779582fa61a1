package cz.obrirel.auth.app.accountdialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

private fun CoroutineScope.asLifecycleOwner(): LifecycleOwner {
    val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle {
            return registry
        }
    }
    // Resumes once launched and is destroyed when the scope is cancelled, so observers live only
    // as long as the scope.
    launch {
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        try {
            awaitCancellation()
        } finally {
            owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
    }
    return owner
}
