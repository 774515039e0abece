/*
 * Holds stand-alone static helpers on a companion object, each exposed with @JvmStatic, with no
 * shared state and no required call order. Most of them perform a single atomic compare-and-set on
 * another type's field or array slot, which succeeds only when the current value still matches the
 * expected one. Several return that Boolean, while setParentHandle, setCur and setNextCore drop
 * it. The rest turn small integer codes into names, fill strings, JSON builders and maps, or set
 * an HTTP response status.
 */
package javax.jmdns.impl.constants

import androidx.camera.core.`CameraSelector$$ExternalSyntheticOutline0`
import androidx.compose.material3.`ButtonKt$$ExternalSyntheticOutline0`
import com.dokar.quickjs.`QuickJs$$ExternalSyntheticBUOutline0`
import com.google.android.gms.internal.measurement.zzqa
import com.google.android.gms.internal.measurement.zzqe
import com.google.zxing.oned.rss.expanded.decoders.FieldParser.DataLength
import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.RoutingCall
import io.ktor.util.collections.CopyOnWriteHashMap
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Objects
import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.SafePublicationLazyImpl
import kotlin.UNINITIALIZED_VALUE
import kotlin.random.task
import kotlin.reflect.KClass
import kotlin.uuid.Uuid
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.EMPTY_ACTIVE
import kotlinx.coroutines.Empty
import kotlinx.coroutines.JobNode
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.internal.ConcurrentLinkedListNode
import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.LockFreeTaskQueue
import kotlinx.coroutines.internal.LockFreeTaskQueueCore
import kotlinx.coroutines.internal.Segment
import kotlinx.coroutines.scheduling.Task
import kotlinx.coroutines.scheduling.WorkQueue
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import okhttp3.internal.`_UtilJvmKt$$ExternalSyntheticLambda1`

abstract class EnumUnboxingLocalUtility {
	companion object {
		@JvmStatic
		fun intValues(): IntArray = `CameraSelector$$ExternalSyntheticOutline0`.values(5)

		// Unmodifiable one-element set
		@JvmStatic
		fun singleton(element: String): Set<Any>? {
			val set = HashSet<Any>(1)
			Objects.requireNonNull(element)
			if (set.add(element)) {
				// The set is wrapped read-only, so callers cannot add or remove entries.
				return Collections.unmodifiableSet(set)
			}
			`_UtilJvmKt$$ExternalSyntheticLambda1`.`m$4`(`ButtonKt$$ExternalSyntheticOutline0`.m("duplicate element: ", element))
			return null
		}

		@JvmStatic
		fun casLockFreeNext(
			parent: LockFreeLinkedListNode,
			expected: LockFreeLinkedListNode?,
			newNext: LockFreeLinkedListNode?
		): Boolean = LockFreeLinkedListNode.`_next$volatile$FU`.compareAndSet(parent, expected, newNext)

		@JvmStatic
		fun stringValueOf(value: Int): String {
			// Codes 1 to 4 map to names. Any other code, including 0 or a negative one, returns
			// the four-letter text "null", not a null reference; for example, 3 gives "QUEUED".
			return when (value) {
				1 -> "IDLE"
				2 -> "QUEUING"
				3 -> "QUEUED"
				4 -> "RUNNING"
				else -> "null"
			}
		}

		/**
		 * Codes 1 to 5 follow the same scheme as stringValueOf: 5 gives "REGISTER_ERROR", and 6
		 * gives the text "null".
		 */
		@JvmStatic
		fun stringValueOfStatus(status: Int): String = when (status) {
			1 -> "ATTEMPT_MIGRATION"
			2 -> "NOT_GENERATED"
			3 -> "UNREGISTERED"
			4 -> "REGISTERED"
			5 -> "REGISTER_ERROR"
			else -> "null"
		}

		@JvmStatic
		fun buildUuidString(
			restId: Uuid,
			next: String,
			after: String,
			useId: String,
			key: String
		): StringBuilder {
			// Parts are joined in the order next, restId, after, useId, key. With next "a/", after
			// "/b/", useId "c" and key "d", the result is "a/" + restId + "/b/cd". The builder
			// comes back unfinished, so more can be appended.
			return StringBuilder(next)
				.append(restId).append(after)
				.append(useId).append(key)
		}

		@JvmStatic
		fun putJsonObject(details: LinkedHashMap<String, JsonElement>, builder: JsonObjectBuilder, field: String): LinkedHashMap<String, JsonElement> {
			// The collected entries are stored as one object under field. The caller's map is left
			// as it is, and a new empty map is returned to start the next group.
			builder.put(field, JsonObject(details))
			return LinkedHashMap()
		}

		@JvmStatic
		fun appendJson(builder: StringBuilder, details: JsonObject, text: String): String {
			// The object is appended as its JSON text, followed by the suffix. The builder keeps
			// both, and the returned string is everything it holds so far.
			builder.append(details)
			builder.append(text)
			return builder.toString()
		}

		@JvmStatic
		fun createPair(
			args: Array<out Any?>,
			first: String,
			second: Int,
			to: String,
			key: String
		): Pair<String, Map<String, Any?>> {
			// The spread passes each entry of args as a separate vararg after second and first.
			val element = task(second, first, *args)
			// The result nests one level, so key "k" and to "t" give ("k", {"t": element}).
			val map = mapOf(Pair(to, element))
			return Pair(key, map)
		}

		@JvmStatic
		fun setStatusAndGetClass(details: Map<*, *>, call: RoutingCall, code: HttpStatusCode, status: Class<*>): KClass<*> {
			// The status is set before the class is returned, so the response code is already in
			// place whatever the caller does next.
			call.response.status(code)
			return status.kotlin
		}

		@JvmStatic
		fun putVariableLengths(
			firstLen: Int,
			lengthMap: HashMap<String, DataLength>,
			firstKey: String,
			secLen: Int,
			secKey: String
		) {
			// If firstKey equals secKey, the second put replaces the first, leaving one entry with
			// secLen.
			lengthMap[firstKey] = DataLength.variable(firstLen)
			lengthMap[secKey] = DataLength.variable(secLen)
		}

		@JvmStatic
		fun setParentHandle(
			receiver: CancellableContinuationImpl<Any>,
			block: DisposableHandle
		) {
			// The handle is installed only when none is set yet. A lost race passes silently
			// because the Boolean result is dropped.
			CancellableContinuationImpl.`_parentHandle$volatile$FU`.compareAndSet(receiver, null, block)
		}

		@JvmStatic
		fun setCur(
			receiver: LockFreeTaskQueue<Any>,
			curCore: LockFreeTaskQueueCore<Any>,
			removed: LockFreeTaskQueueCore<Any>
		) {
			// cur moves from curCore to removed only if no other thread has changed it first, and
			// the outcome is not reported.
			LockFreeTaskQueue.`_cur$volatile$FU`.compareAndSet(receiver, curCore, removed)
		}

		@JvmStatic
		fun setNextCore(
			receiver: LockFreeTaskQueueCore<Any>,
			newCore: LockFreeTaskQueueCore<Any?>
		) {
			// The first writer wins: next is set only while it is still null.
			LockFreeTaskQueueCore.`_next$volatile$FU`.compareAndSet(receiver, null, newCore)
		}

		/**
		 * map is published only if current still equals expected. A false result means another
		 * writer changed it first.
		 */
		@JvmStatic
		fun setCurrentMap(
			receiver: CopyOnWriteHashMap<Any?, Any?>,
			expected: Any?,
			map: HashMap<Any?, Any?>
		) = CopyOnWriteHashMap.`current$FU`.compareAndSet(receiver, expected, map)

		/**
		 * The slot is cleared only while it still holds expected, so a task stored in between is
		 * left in place.
		 */
		@JvmStatic
		fun clearLastScheduledTask(receiver: Any, expected: Task) = WorkQueue.`lastScheduledTask$volatile$FU`.compareAndSet(receiver, expected, null)

		/**
		 * The index is filled only while it is empty. An index outside the array throws
		 * IndexOutOfBoundsException.
		 */
		@JvmStatic
		fun setIfNullAt(
			receiver: AtomicReferenceArray<Any>,
			index: Int,
			value: zzqe
		) = receiver.compareAndSet(index, null, value)

		@JvmStatic
		fun clearTaskAt(
			self: AtomicReferenceArray<Task>,
			i: Int,
			expected: Task
		) = self.compareAndSet(i, expected, null)

		/**
		 * The slot is fixed at 2, so the array needs at least three elements.
		 */
		@JvmStatic
		fun setIfNullAtIndexTwo(
			receiver: AtomicReferenceArray<Any>,
			value: zzqa
		): Boolean = receiver.compareAndSet(2, null, value)

		/**
		 * This succeeds only while the lazy is still uninitialized, so the first value stored
		 * stays and later attempts return false.
		 */
		@JvmStatic
		fun casValue(
			receiver: SafePublicationLazyImpl<Any>,
			newValue: Any?
		): Boolean = SafePublicationLazyImpl.valueUpdater.compareAndSet(receiver, UNINITIALIZED_VALUE, newValue)

		/**
		 * An Empty state is replaced by node, and the swap fails once the state has moved on.
		 */
		@JvmStatic
		fun casState(
			self: JobSupport,
			expected: Empty,
			node: Any?
		) = JobSupport.`_state$volatile$FU`.compareAndSet(self, expected, node)

		/**
		 * The state goes back to EMPTY_ACTIVE only while expected is still the current node.
		 */
		@JvmStatic
		fun casStateToEmpty(self: JobSupport, expected: JobNode) = JobSupport.`_state$volatile$FU`.compareAndSet(self, expected, EMPTY_ACTIVE)

		@JvmStatic
		fun casBufferEndSegment(
			receiver: BufferedChannel<Any>,
			expected: Segment<Any?>,
			newHead: Segment<Any?>
		) = BufferedChannel.`bufferEndSegment$volatile$FU`.compareAndSet(receiver, expected, newHead)

		/**
		 * The prev link is swung only if it still equals expected.
		 */
		@JvmStatic
		fun casConcurrentPrev(
			receiver: ConcurrentLinkedListNode<Any?>,
			expected: Any?,
			prev: ConcurrentLinkedListNode<Any?>?
		) = ConcurrentLinkedListNode.`_prev$volatile$FU`.compareAndSet(receiver, expected, prev)

		/**
		 * This is the same guarded swap as casConcurrentPrev, applied to the prev link of a
		 * LockFreeLinkedListNode.
		 */
		@JvmStatic
		fun casLockFreePrev(
			receiver: LockFreeLinkedListNode,
			expected: LockFreeLinkedListNode?,
			prev: LockFreeLinkedListNode?
		) = LockFreeLinkedListNode.`_prev$volatile$FU`.compareAndSet(receiver, expected, prev)

		@JvmStatic
		fun requireNonNullNode(field: LockFreeLinkedListNode?) {
			// A non-null node returns at once, so only null reaches the call below.
			if (field != null) {
				return
			}
			`QuickJs$$ExternalSyntheticBUOutline0`.`m$1`()
		}
	}
}
