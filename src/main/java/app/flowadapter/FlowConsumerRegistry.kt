/*
 * Connects Kotlin flows to callback consumers: connect starts one collecting coroutine per
 * consumer on the given executor, and disconnect cancels and forgets it. One lock guards the
 * shared job map.
 */
package app.flowadapter

import androidx.core.util.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.util.LinkedHashMap
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class FlowConsumerRegistry {
  private val lock = ReentrantLock()
  private val consumerJobs: MutableMap<Consumer<*>, Job> = LinkedHashMap()

  fun <T> connect(executor: Executor, consumer: Consumer<T>, flow: Flow<T>) {
    lock.withLock {
      // A consumer that is already connected keeps its first job, and the new executor and flow
      // are ignored until it is disconnected.
      if (consumerJobs[consumer] == null) {
        val scope = CoroutineScope(executor.asCoroutineDispatcher())
        consumerJobs[consumer] = scope.launch {
          flow.collect { consumer.accept(it) }
        }
      }
    }
  }

  fun disconnect(consumer: Consumer<*>) {
    lock.withLock {
      consumerJobs[consumer]?.cancel()
      consumerJobs.remove(consumer)
    }
  }
}
